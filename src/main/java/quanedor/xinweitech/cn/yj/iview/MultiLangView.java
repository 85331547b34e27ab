/*
 * Defines one no-argument callback, onInitMultiLang, for implementing views.
 */
package quanedor.xinweitech.cn.yj.iview;

public interface MultiLangView {
    void onInitMultiLang();
}
