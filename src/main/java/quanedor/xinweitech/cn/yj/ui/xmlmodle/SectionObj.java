/*
 * Declares SectionObj with no fields or methods, so instances carry no state.
 */
package quanedor.xinweitech.cn.yj.ui.xmlmodle;

public class SectionObj {
}
