/*
 * Event carrying a list position, an integer isPrised value and a collection flag.
 */
package quanedor.xinweitech.cn.yj.event;

public class ActiveLoveEvent {
    public int position;
    public int isPrised;
    public boolean isCollection;
}
