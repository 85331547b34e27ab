package quanedor.xinweitech.cn.yj.http.request;

import com.google.gson.annotations.SerializedName;

import quanedor.xinweitech.cn.yj.model.common.PayExtend;

/**
 * Joins a course by assoId and assoType at the given price.
 */
public class JionClassParams extends UserNoParams {
    public int assoId;//关联课程主键
    public int assoType;//:关联课程类型
    public float price;//单独课程金额
    public int type;// 2

    /**
     * "extends" is a Java keyword and cannot be a field name, so the field is named extend and
     * mapped here.
     */
    @SerializedName("extends")
    public PayExtend extend;

    public String ip;

}
/*{
   "userNo":"2522",
   "assoId":555,
   "assoType":1,
   "price":5.0,
   "type":2,
   "extends":{
           "mediaSource":1,
           "userNo":"2522",
           "memberId":444,// coupon_member_id
           "couponId":"0"
           },
           "ip":"192.168.0.111"
           }*/
