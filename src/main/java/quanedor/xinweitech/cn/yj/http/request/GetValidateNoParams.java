package quanedor.xinweitech.cn.yj.http.request;

/**
 * Asks for an SMS code for mobile; type 0 registers, other types reset or bind.
 */
public class GetValidateNoParams extends BaseParams {

    String mobile;
    int role;
    int type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setType(int type) {
        this.type = type;
    }
}
