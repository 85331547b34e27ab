/*
 * The login fields are package-private and are set one by one through setters, with no constructor
 * or getters. Any string left unset stays null, and role and mediaSource stay 0.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * Login by mobile number or email with the MD5 of the password.
 */
public class LoginParams extends BaseParams {

    String loginName;
    String password;
    String tsUserId; // 推送用户id
    int role;
    int mediaSource;
    String equipId;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTsUserId(String tsUserId) {
        this.tsUserId = tsUserId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setMediaSource(int mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setEquipId(String equipId) {
        this.equipId = equipId;
    }
}
