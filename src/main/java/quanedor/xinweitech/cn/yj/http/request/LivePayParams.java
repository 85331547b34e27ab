package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * Pays for live session bId. cids applies only to paid courses.
 */
public class LivePayParams extends UserNoParams{
    public int bId; //关联直播ID
    public List<Integer> cids;// 章ID 只针对付费课程,免费课程不用传入该参数
    public String ip;
    public float price;// 支付金额
    public int type;
}
/*  "bId":3,
        "cids":[1],
        "ip":"192.168.0.1",
        "price":50,
        "type":1*/
