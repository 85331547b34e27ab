/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package quanedor.xinweitech.cn.yj.event;

public class RoleChangeEvent {

}
