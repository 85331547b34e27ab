/*
 * Serializable request carrying a bill number, an integer pay status and a user number.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

public class CallbackReq implements Serializable {

    public String billNum;
    public int payStatus;
    public String userNo;

}
