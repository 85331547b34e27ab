/*
 * Maps a practice pager position to a new tab fragment whose arguments carry the given fragment
 * id. Position 0 gives the theory tab. Positions 1 and 2 both use TabSingEarFragment and differ
 * only by a "scene" value of 0 or 1.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import quanedor.xinweitech.cn.yj.base.BaseApplication;

public class PracticeFragmentFactory {

    public static Fragment createFragment(int page, int fragmentId) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);

        switch (page) {
            case 0:
                fragment = Fragment.instantiate(BaseApplication.mContext, TabTheoryFragment.class.getName(), bundle);
                break;
            case 1: {
                fragment = Fragment.instantiate(BaseApplication.mContext, TabSingEarFragment.class.getName(), bundle);
                // The scene value is written into the same bundle that was passed to instantiate.
                bundle.putInt("scene", 0);
            }
            break;
            case 2: {
                fragment = Fragment.instantiate(BaseApplication.mContext, TabSingEarFragment.class.getName(), bundle);
                bundle.putInt("scene", 1);
            }
            break;
        }

        // Any position other than 0, 1 or 2 returns null.
        return fragment;
    }
}
