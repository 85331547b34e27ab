/*
 * Event carrying a list position, an integer isPrised value and a collect flag.
 */
package quanedor.xinweitech.cn.yj.event;

public class NewsLoveEvent {
    public int position;
    public int isPrised;
    public boolean isCollect;
}
