/*
 * Event carrying whether the continuous lock switch is turned on.
 */
package quanedor.xinweitech.cn.yj.event;

/*
 * Switch event: Continuous locking.
 * */
public class ContinueLockEvent {
    public boolean iscontinue;

    public ContinueLockEvent(boolean iscontinue){
        this.iscontinue = iscontinue;
    }
}
