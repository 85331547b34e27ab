/*
 * Serializable paged request carrying a user number, a start value and a limit.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

public class PackageEndListReq implements Serializable {

    public String userNo;
    public int start;
    public int limit;

}
