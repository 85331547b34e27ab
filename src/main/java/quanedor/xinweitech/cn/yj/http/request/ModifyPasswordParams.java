package quanedor.xinweitech.cn.yj.http.request;

/**
 * Changes a password: MD5 of the old and of the new one.
 */
public class ModifyPasswordParams extends BaseParams {

    String userNo;
    String oldPassword;
    String newPassword;

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
