/*
 * Empty class with no fields, constructors or methods of its own.
 */
package quanedor.xinweitech.cn.yj.event;

public class UpdateInfoEvent {
}
