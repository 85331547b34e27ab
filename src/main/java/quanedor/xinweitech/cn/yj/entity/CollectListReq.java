/*
 * Paged request by user number and qcsId; scene stays zero unless assigned.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

public class CollectListReq implements Serializable {

    public String userNo;
    public int start;
    public int limit;
    public int qcsId;
    public int scene = 0;

}
