/*
 * Event built from a qcsId; position stays zero unless it is assigned afterwards.
 */
package quanedor.xinweitech.cn.yj.event;

/*
 * Event:Collection Update
 * */
public class CollectDeleteEvent {
    public int qcsId;
    public int position;

    public CollectDeleteEvent(int qcsId){
        this.qcsId = qcsId;
    }
}
