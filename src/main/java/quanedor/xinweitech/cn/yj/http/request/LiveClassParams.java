/*
 * Adds a live id bId and a list of coupon id strings to the user number.
 */
package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

public class LiveClassParams extends UserNoParams {

    public int bId;
    public List<String> couponIdList;

}
/*  "bId":3,
        "couponIdList":["453","522"]
        }*/
