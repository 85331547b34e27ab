/*
 * Public-field holder for a position and a group id, with no constructor logic.
 */
package quanedor.xinweitech.cn.yj.event;

public class StatusbarEvent {
    public int position;
    public String groupId;
}
