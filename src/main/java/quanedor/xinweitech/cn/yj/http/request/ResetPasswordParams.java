package quanedor.xinweitech.cn.yj.http.request;

/**
 * Checks an SMS code, or sets a new password (MD5) with it.
 */
public class ResetPasswordParams extends BaseParams {

    String mobile;
    String validateNo; // 验证码
    String password;
    int role;
    public String smsId;
    public int type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setValidateNo(String validateNo) {
        this.validateNo = validateNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
