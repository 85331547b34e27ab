package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * Buys the course set mscId for price, using the listed coupons.
 */
public class SeriesCourseBuyParams extends BaseParams {
    public String userNo;
    public float price; //支付金额
    public int type; // pay_type,支付类型1微信支付,2支付宝支付,3钱包,4易支付
    public int mscId; //套课ID
    public List<SeriesCourseCoupon> coupons;
    public String ip;


    /**
     * Each coupon names its oucId and what it belongs to. The sample sends two in one purchase.
     */
    public static class SeriesCourseCoupon {
        public int assoType; // coupon_association_type,关联业务,0系统发放 1直播 2课程
        public int assoId; //关联ID 0--为非关联优惠券 1--关联直播ID；2--关联课程ID
        public int oucId; //参与优惠的优惠券ID
    }
    /*{

            "userNo":"2522",
                "price":5,
                "type":3,
                "mscId":1,
                "coupons":[
        {
            "assoType":1,
                "assoId":3,
                "oucId":4466
        },
        {
            "assoType":1,
                "assoId":3,
                "oucId":4566
        }],
        "ip":"10.10.0.17"
    }*/
}
