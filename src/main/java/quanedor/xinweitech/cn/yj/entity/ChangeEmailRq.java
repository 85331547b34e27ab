package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/**
 * Entity of mobile.user.info.edit that sets the user's email.
 */
public class ChangeEmailRq implements Serializable {

    public String userNo;
    public String email;

    public ChangeEmailRq(String userNo, String email) {
        this.userNo = userNo;
        this.email = email;
    }
}
