/*
 * Marker event with no fields; its type is the only signal.
 */
package quanedor.xinweitech.cn.yj.event;

public class LoadSoundFinishEvent {
    public LoadSoundFinishEvent(){

    }
}
