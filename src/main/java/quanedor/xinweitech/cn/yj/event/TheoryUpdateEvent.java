/*
 * Holds section, position and isMaster in public fields, defaulting to 0 and false.
 */
package quanedor.xinweitech.cn.yj.event;

public class TheoryUpdateEvent {
    public int section;
    public int position;
    public boolean isMaster;
}
