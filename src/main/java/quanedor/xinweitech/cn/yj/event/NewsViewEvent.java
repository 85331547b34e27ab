/*
 * Event carrying a list position, a view count and a collect flag.
 */
package quanedor.xinweitech.cn.yj.event;

public class NewsViewEvent {
    public int position;
    public int viewCount;
    public boolean isCollect;
}
