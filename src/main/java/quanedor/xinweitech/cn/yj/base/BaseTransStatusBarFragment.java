/*
 * Makes the host activity's status bar transparent every time the fragment starts, before the base
 * onStart runs.
 */
package quanedor.xinweitech.cn.yj.base;

import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

/**
 * 状态栏透明的fragment
 */

public abstract class BaseTransStatusBarFragment extends BaseFragment {

    @Override
    public void onStart() {
        StatusBarUtil.transparencyBar(getActivity());
        super.onStart();
    }

}
