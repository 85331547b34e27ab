/*
 * Holds a position, a boolean isCollect and an int isPrised.
 */
package quanedor.xinweitech.cn.yj.event;

public class WeikeLoveEvent {
    public int position;
    public boolean isCollect;
    public int isPrised;
}
