/*
 * Marker event with no data; receivers act on its type alone.
 */
package quanedor.xinweitech.cn.yj.event;

public class LoginSuccessEvent {
    public LoginSuccessEvent(){

    }
}
