/*
 * Serializable request naming a user, an attachId and an integer version.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/*
 * Course set details bean.
 * */
public class ResPackageDetailReq implements Serializable {

    public String userNo;
    public int attachId;
    public int version;
}
