package quanedor.xinweitech.cn.yj.event;

/*
 * My Collection: Countdown question number event, collection type, to remove collection.
 * */
public class CollectTypeEvent {
    public int type;

    /**
     * Carries the collection type as an int.
     */
    public CollectTypeEvent(int type){
        this.type = type;
    }
}
