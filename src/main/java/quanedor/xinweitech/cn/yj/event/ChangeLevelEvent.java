package quanedor.xinweitech.cn.yj.event;

/*
 * The list of learning has been updated, and label
 * information needs to be refreshed.
 * */
public class ChangeLevelEvent {
    /**
     * Carries no data; only its arrival matters.
     */
    public ChangeLevelEvent(){

    }
}
