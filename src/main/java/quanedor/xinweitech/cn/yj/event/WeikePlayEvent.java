/*
 * Holds a position and a play count as public ints.
 */
package quanedor.xinweitech.cn.yj.event;

public class WeikePlayEvent {
    public int position;
    public int playCount;
}
