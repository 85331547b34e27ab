/*
 * Serializable request pairing a user number with an integer voice value; both are set at
 * construction and stay publicly mutable.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/*
 * Profile settings: set user type bean.
 * */
public class ChangeVoiceRq implements Serializable {
    public String userNo;
    public int voice;

    public ChangeVoiceRq(String userNo, int voice){
        this.userNo = userNo;
        this.voice = voice;
    }
}
