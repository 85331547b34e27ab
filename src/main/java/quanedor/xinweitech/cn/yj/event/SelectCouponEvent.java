/*
 * Carries a coupon list, an index and a single Coupon in public fields; both constructors set the
 * list.
 */
package quanedor.xinweitech.cn.yj.event;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.Coupon;

public class SelectCouponEvent {
    public List<Coupon> couponList;
    public int vipIndex;
    /**
     * Neither constructor sets this, so it stays null until assigned directly.
     */
    public Coupon coupon;

    public SelectCouponEvent(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public SelectCouponEvent(List<Coupon> couponList, int vipIndex) {
        this.couponList = couponList;
        this.vipIndex = vipIndex;
    }
}
