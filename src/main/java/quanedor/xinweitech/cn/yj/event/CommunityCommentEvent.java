/*
 * Event carrying a list position together with a comment count.
 */
package quanedor.xinweitech.cn.yj.event;

public class CommunityCommentEvent {
    public int position;
    public int commentCount;
}
