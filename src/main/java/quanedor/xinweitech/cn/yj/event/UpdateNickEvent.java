/*
 * Carries one nick string given to its only constructor.
 */
package quanedor.xinweitech.cn.yj.event;

public class UpdateNickEvent {
    public String nick;
    public UpdateNickEvent(String nick){
        this.nick = nick;
    }
}
