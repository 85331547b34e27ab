/*
 * Pager adapter for the series course screen that hands each page to SeriesCourseFragmentFactory.
 */
package quanedor.xinweitech.cn.yj.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SeriesPagerAdapter extends FragmentPagerAdapter {
    String mGroupId;//讨论组ID

    int mFragmentId;
    int mCount;
    boolean mIsShowDiscuss;
    int mscId;

    public SeriesPagerAdapter(FragmentManager fm, int fragmentId, boolean isShowDiscuss, int mscId) {
        super(fm);
        mFragmentId = fragmentId;
        // Three pages with the discussion tab and two without, so the chat page at position 2
        // exists only when discussion is shown.
        mCount = isShowDiscuss ? 3 : 2;
        mIsShowDiscuss = isShowDiscuss;
        this.mscId = mscId;
    }

    /**
     * getItem reads mGroupId when it creates a page, so only fragments created after this call get
     * the group id.
     */
    public void setmGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    @Override
    public Fragment getItem(int position) {
        return SeriesCourseFragmentFactory.createFragment(position, mFragmentId, mscId, mIsShowDiscuss, mGroupId);
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
