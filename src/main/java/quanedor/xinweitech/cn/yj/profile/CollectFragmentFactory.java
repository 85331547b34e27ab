/*
 * Maps a pager position to a collection fragment, passing the container id to each as
 * "fragment_id". Position 0 gives the theory list, while positions 1 and 2 both give
 * CollectSingFragment and differ only by a "scene" argument of 0 or 1.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.ui.fragment.CollectSingFragment;
import quanedor.xinweitech.cn.yj.ui.fragment.CollectTheoryFragment;

public class CollectFragmentFactory {
    public static Fragment createFragment(int page, int mFragmentId) {
        Fragment ret = null;
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", mFragmentId);

        switch (page) {

            case 0:
                ret = Fragment.instantiate(BaseApplication.mContext, CollectTheoryFragment.class.getName(), bundle);
                break;
            case 1:
                // "scene" is what lets the two pages that share one fragment class behave
                // differently.
                bundle.putInt("scene", 0);
                ret = Fragment.instantiate(BaseApplication.mContext, CollectSingFragment.class.getName(), bundle);
                break;
            case 2:
                bundle.putInt("scene", 1);
                ret = Fragment.instantiate(BaseApplication.mContext, CollectSingFragment.class.getName(), bundle);
                break;
        }
        // Any page outside 0–2 falls through and returns null.
        return ret;
    }
}
