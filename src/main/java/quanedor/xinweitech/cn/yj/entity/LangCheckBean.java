package quanedor.xinweitech.cn.yj.entity;

/**
 * A language choice of the language screen; the screen only declares a list of them.
 */
public class LangCheckBean {
}
