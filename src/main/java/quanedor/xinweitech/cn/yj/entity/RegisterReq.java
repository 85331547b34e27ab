package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/**
 * Entity of mobile.user.register: email, MD5 of the password and sex.
 */
public class RegisterReq implements Serializable {

    public String email;
    public String password;
    public int sex;

    public RegisterReq(String email, String password, int sex) {
        this.email = email;
        this.password = password;
        this.sex = sex;
    }
}
