package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/**
 * Entity of mobile.user.info.edit that sets the user's birthday.
 */
public class ChangeBirthdayRq implements Serializable {

    public String userNo;
    public String birthday;

    public ChangeBirthdayRq(String userNo, String birthday) {
        this.userNo = userNo;
        this.birthday = birthday;
    }
}
