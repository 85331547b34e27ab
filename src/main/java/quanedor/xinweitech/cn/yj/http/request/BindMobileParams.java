package quanedor.xinweitech.cn.yj.http.request;

/**
 * Binds a mobile number to the user with an SMS code and sets a password (MD5).
 */
public class BindMobileParams extends BaseParams {

    String userNo;
    String mobile;
    String validateNo; // 验证码
    int role;
    public String smsId;
    public int type;
    public String password;

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setValidateNo(String validateNo) {
        this.validateNo = validateNo;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
