package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/**
 * Entity of mobile.user.info.edit that sets the user's nick.
 */
public class ChangeNickRq implements Serializable {

    public String userNo;
    public String nick;

    public ChangeNickRq(String userNo, String nick) {
        this.userNo = userNo;
        this.nick = nick;
    }
}
