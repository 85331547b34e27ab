/*
 * Serializable request pairing a user number with a tsUserId string.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

public class GetuiBindReq implements Serializable {

    public String userNo;
    public String tsUserId;
}
