/*
 * Maps a ViewPager position of the level screen to its page fragment and passes the host's
 * container id to each page under "fragment_id".
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;

public class LevelDefineFragmentFactory {

    /**
     * @param title 0：LevelTraceFragment；1：LevelGrowFragment
     */
    public static Fragment createFragment(int title, int fragmentId) {
        // Remains null for any position other than the two tab constants, so asking for a third
        // page yields null.
        Fragment fragment = null;

        Bundle mBundle = new Bundle();
        mBundle.putInt("fragment_id", fragmentId);

        switch (title) {
            case LevelDefineFragment.LEVEL_DEFINE_TAB_TRACE:
                fragment = LevelTraceFragment_.instantiate(
                        BaseApplication.mContext, LevelTraceFragment_.class.getName(), mBundle);
                break;
            case LevelDefineFragment.LEVEL_DEFINE_TAB_STRATEGY:
                // The strategy page is a web page fragment with its title bar hidden, while the
                // trace page gets only the container id.
                mBundle.putString("url", CONSTANT.LEVEL_GROW_URL);
                mBundle.putBoolean("is_show_title", false);
                fragment = LevelGrowFragment_.instantiate(
                        BaseApplication.mContext, LevelGrowFragment_.class.getName(), mBundle);
                break;
        }
        return fragment;
    }
}
