/*
 * Field-less marker event; its type is the only information it carries.
 */
package quanedor.xinweitech.cn.yj.event;

public class MidiPlayFinishEvent {
    public MidiPlayFinishEvent(){

    }
}
