/*
 * Maps a tab root index to the fragment for that tab and passes the tab index to it as
 * fragment_id.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.OrganizationFragment_;

public class CourseFragmentFactory {

    /**
     * Roots 0 to 3 select CourseFragment_, CourseTheoryFragment, MyCourseFragment_ and
     * OrganizationFragment_; any other value returns null.
     */
    public static Fragment createFragment(int rootId, int currentTabIndex) {
        Bundle arg = new Bundle();
        arg.putInt("fragment_id", currentTabIndex);
        Fragment fragment;
        switch (rootId) {
            case 0:
                fragment = Fragment.instantiate(BaseApplication.mContext, CourseFragment_.class.getName(), arg);
                break;
            case 1:
                // The theory tab is embedded without a title, with type 2 and the in-tab flag set.
                arg.putBoolean("is_show_title", false);
                arg.putInt("type", 2);
                arg.putBoolean("is_in_tab", true);
                fragment = Fragment.instantiate(BaseApplication.mContext, CourseTheoryFragment.class.getName(), arg);
                break;
            case 2:
                fragment = Fragment.instantiate(BaseApplication.mContext, MyCourseFragment_.class.getName(), arg);
                break;
            case 3:
                // The organization tab loads a fixed page address passed under "url".
                arg.putString("url", "https://homepage.example/mp/homepage?hid=7");
                fragment = Fragment.instantiate(BaseApplication.mContext, OrganizationFragment_.class.getName(), arg);
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }
}
