/*
 * Serializable request pairing a user number with a role, both set by the constructor and
 * changeable through the accessors.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/*
 * Profile setting: select role bean.
 * */
public class ChangeRoleRq implements Serializable {
    private String userNo;
    /**
     * Stored under the name role1, but the constructor, getRole and setRole all read or write this
     * field as the role.
     */
    private int role1;

    public ChangeRoleRq(String userNo, int role){
        this.userNo = userNo;
        this.role1 = role;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public int getRole() {
        return role1;
    }

    public void setRole(int role) {
        this.role1 = role;
    }
}
