package quanedor.xinweitech.cn.yj.event;

/*
 * update group message event
 * */
public class GroupMessageEvent {

    /**
     * Carries no data; only its arrival matters.
     */
    public GroupMessageEvent(){

    }
}
