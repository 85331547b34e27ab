/*
 * Holds one public name string, null until assigned directly.
 */
package quanedor.xinweitech.cn.yj.event;

public class UpdateLoginStatusEvent {
    public String name;
}
