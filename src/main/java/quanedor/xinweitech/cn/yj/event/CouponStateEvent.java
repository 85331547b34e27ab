/*
 * Event whose hasNew flag is copied from the constructor's isNew argument.
 */
package quanedor.xinweitech.cn.yj.event;

public class CouponStateEvent {
    public boolean hasNew;

    public CouponStateEvent(boolean isNew){
        hasNew = isNew;
    }
}
