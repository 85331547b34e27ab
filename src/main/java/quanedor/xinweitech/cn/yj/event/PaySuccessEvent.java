/*
 * Event carrying payType and bussType; the one-argument constructor leaves bussType at zero.
 */
package quanedor.xinweitech.cn.yj.event;

public class PaySuccessEvent {
    public int payType;
    public int bussType;

    public PaySuccessEvent(int type){
        payType = type;
    }

    public PaySuccessEvent(int payType, int bussType){
        this.payType = payType;
        this.bussType = bussType;
    }
}
