package quanedor.xinweitech.cn.yj.event;

/*
 * My question bookmark: Refresh to try to listen to the event.
 * */
public class PlayAnswerEvent {
    public int position;

    /**
     * Carries the position of the entry to refresh.
     */
    public PlayAnswerEvent(int position){
        this.position = position;
    }
}
