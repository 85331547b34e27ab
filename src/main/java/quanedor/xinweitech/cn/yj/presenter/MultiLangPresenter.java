/*
 * Contract for a presenter that sets up multi-language support when asked.
 */
package quanedor.xinweitech.cn.yj.presenter;

public interface MultiLangPresenter {
    void initMultiLang();
}
