/*
 * Pager adapter for the live screen's two fixed pages. Each page is created by LiveFragmentFactory
 * from its position plus the container id, course id, discuss flag and group id.
 */
package quanedor.xinweitech.cn.yj.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class LivePagerAdapter extends FragmentPagerAdapter {

    int mFragmentId;

    int mCount;

    boolean mIsShowDiscuss;

    int mBid;

    String mGroupId;

    public LivePagerAdapter(FragmentManager fm, int fragmentId, boolean isShowDiscuss, int bid) {
        super(fm);
        mFragmentId = fragmentId;
        mCount = 2;
        mIsShowDiscuss = isShowDiscuss;
        mBid = bid;
    }

    /**
     * Must be set before a page is first created, because a fragment that already exists keeps the
     * group id it was given.
     */
    public void setmGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public Fragment getItem(int position) {
        return LiveFragmentFactory.createFragment(position, mFragmentId, mBid, mIsShowDiscuss, mGroupId);
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException from the base finishUpdate is logged and swallowed instead of
            // propagating to the pager.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            LogUtil.d("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

}
