/*
 * Gives the host activity a white status bar in light mode on every start, and lets subclasses pad
 * a root layout by the status bar height.
 */
package quanedor.xinweitech.cn.yj.base;

import android.os.Build;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

/**
 * 状态栏白色的fragment
 */

public abstract class BaseWhiteStatusBarFragment extends BaseFragment {

    @Override
    public void onStart() {
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
        StatusBarUtil.StatusBarLightMode(getActivity());
        super.onStart();
    }

    public void fitsSystemWindows(RelativeLayout rootView) {
        // Below Lollipop the root padding is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.setPadding(0,BaseApplication.getResDimen(R.dimen.status_bar_height),0,0);
        }
    }
}
