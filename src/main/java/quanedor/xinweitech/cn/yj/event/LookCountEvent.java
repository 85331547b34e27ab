/*
 * Event carrying one list position, set once through the constructor.
 */
package quanedor.xinweitech.cn.yj.event;

public class LookCountEvent {
    public int position;

    public LookCountEvent(int position){
        this.position = position;
    }
}
