/*
 * Event carrying a list position and an integer isPrised value.
 */
package quanedor.xinweitech.cn.yj.event;

public class CommentDeleteEvent {
    public int position;
    public int isPrised;

}
