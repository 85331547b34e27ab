/*
 * Request body for the VIP coupons of one ovId for a user.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class VipCouponParams extends BaseParams {

    public int ovId;
    public String userNo;
}
