/*
 * Serializable paged request carrying a user number, a start value, a limit and an integer type
 * value.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

/*
 * Course set list bean.
 * */
public class ResPackageListReq implements Serializable {

    public String userNo;
    public int start;
    public int limit;
    public int type;
}
