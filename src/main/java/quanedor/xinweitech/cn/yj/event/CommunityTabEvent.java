package quanedor.xinweitech.cn.yj.event;

/*
 * Tab items for the community interface are resumed after being reported successfully.
 * */
public class CommunityTabEvent {
    public int position;


    /**
     * Carries the tab index to restore.
     */
    public CommunityTabEvent(int position){
        this.position = position;
    }
}
