/*
 * Event carrying a play count and the list position it applies to.
 */
package quanedor.xinweitech.cn.yj.event;

public class LibraryReadEvent {
    public int playCount;
    public int position;
}
