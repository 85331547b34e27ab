package quanedor.xinweitech.cn.yj.event;

/*
 * Update recommended group label information.
 * */
public class RecommendGroupChangeEvent {
    public String type;

    /**
     * type stays null unless assigned after construction.
     */
    public RecommendGroupChangeEvent(){

    }
}
