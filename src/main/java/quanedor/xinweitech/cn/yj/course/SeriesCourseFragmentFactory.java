/*
 * Builds the fragment for one series course pager page and hands each fragment the same argument
 * bundle.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import quanedor.xinweitech.cn.yj.base.BaseApplication;

public class SeriesCourseFragmentFactory {
    public static final int FRAG_CLASS = 0;
    public static final int FRAG_INTRODUCTION = 1;
    public static final int FRAG_CHAT = 2;
    /**
     * groupId may be null, as it is in SeriesPagerAdapter before setmGroupId is called; the bundle
     * stores it as given.
     */
    public static Fragment createFragment(int position, int fragmentId, int mscId, boolean isShowProduct, String groupId) {
        Fragment fragment = null;
        // SeriesCourseIntroductionFragment.initArgs reads fragment_id and msc_id back from this
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);//fragment存放的activity中的容器id
        bundle.putBoolean("is_show_product",isShowProduct);
        bundle.putInt("msc_id", mscId);
        bundle.putString("group_id", groupId);
        // Positions 0, 1 and 2 pick the class, introduction and chat fragment; any other position
        // falls through and null is returned.
        switch (position) {

            case FRAG_CLASS:
                fragment = Fragment.instantiate(BaseApplication.mContext
                        ,CourseClassFragment_.class.getName(), bundle);
                break;
            case FRAG_INTRODUCTION:
                fragment = Fragment.instantiate(BaseApplication.mContext
                        , SeriesCourseIntroductionFragment_.class.getName(), bundle);
                break;
            case FRAG_CHAT:
                fragment = Fragment.instantiate(BaseApplication.mContext
                        , ChatFragment.class.getName(), bundle);
                break;
        }

        return fragment;
    }
}
