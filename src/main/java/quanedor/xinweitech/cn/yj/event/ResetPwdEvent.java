/*
 * Event carrying one email address string, set at construction.
 */
package quanedor.xinweitech.cn.yj.event;

public class ResetPwdEvent {
    public String email;

    public ResetPwdEvent(String email){
        this.email = email;
    }
}
