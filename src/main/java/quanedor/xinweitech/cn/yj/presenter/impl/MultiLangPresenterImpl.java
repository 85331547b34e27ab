/*
 * Keeps the MultiLangView given to the constructor; initMultiLang has an empty body, so calling it
 * changes nothing.
 */
package quanedor.xinweitech.cn.yj.presenter.impl;

import quanedor.xinweitech.cn.yj.iview.MultiLangView;
import quanedor.xinweitech.cn.yj.presenter.MultiLangPresenter;

public class MultiLangPresenterImpl implements MultiLangPresenter {

    private MultiLangView multiLangView;
    public MultiLangPresenterImpl(MultiLangView multiLangView){
        this.multiLangView = multiLangView;
    }
    @Override
    public void initMultiLang() {

    }
}
