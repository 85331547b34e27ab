/*
 * Carries one email string given to its only constructor.
 */
package quanedor.xinweitech.cn.yj.event;

public class UpdateEmailEvent {
    public String email;

    public UpdateEmailEvent(String email){
        this.email = email;
    }
}
