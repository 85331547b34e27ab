package quanedor.xinweitech.cn.yj.event;

/*
 * The tab items of the settings interface, after the setup is completed,
 * need to be restored to the starting state.
 * */
public class ChangeTabEvent {
    public int position;

    /**
     * Carries the tab index to switch back to.
     */
    public ChangeTabEvent(int position){
        this.position = position;
    }
}
