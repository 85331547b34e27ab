/*
 * Event carrying a list position, its view count and a collect flag.
 */
package quanedor.xinweitech.cn.yj.event;

public class ActiveViewEvent {
    public int position;
    public int viewCount;
    public boolean isCollect;
}
