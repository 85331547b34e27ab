/*
 * Carries one isVip flag given to its only constructor.
 */
package quanedor.xinweitech.cn.yj.event;

public class VipStatusEvent {
    public boolean isVip;
    public VipStatusEvent(boolean isVip){
        this.isVip = isVip;
    }
}
