/*
 * Request body for a VIP purchase: an ovId, client ip, payment type, price and an optional coupon.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class VipBuyParams extends BaseParams {
  
    public String userNo;
    public int ovId;
    public String ip;
    public int payType;
    public float cPayPrice;
    public VipCoupon coupon;

    /**
     * Identifies the coupon by association and oucId; the coupon field stays null when none is
     * used.
     */
    public static class VipCoupon{

        public int assoType;
        public int assoId;
        public int oucId;
    }

}
