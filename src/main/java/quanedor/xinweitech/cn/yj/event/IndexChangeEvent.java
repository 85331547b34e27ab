/*
 * Event pairing a position with an optional group id.
 */
package quanedor.xinweitech.cn.yj.event;

/*
 * Update role departmental information
 * */
public class IndexChangeEvent {
    public int position;
    public String groupId;

    public IndexChangeEvent(int position){
        // The one-argument form delegates to the other constructor with a null groupId.
        this(position, null);
    }

    public IndexChangeEvent(int position, String id){
        this.position = position;
        groupId = id;
    }
}
