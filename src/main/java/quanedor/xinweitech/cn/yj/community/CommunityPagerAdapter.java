/*
 * Supplies a ViewPager with one fragment per group, built by CommunityFragmentFactory.
 */
package quanedor.xinweitech.cn.yj.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.data.TGroup;

public class CommunityPagerAdapter extends FragmentPagerAdapter {
	int mFragmentId;
	List<TGroup> mItems;

	public CommunityPagerAdapter(FragmentManager fm, int fragmentId, List<TGroup> list) {
		super(fm);
		mFragmentId = fragmentId;
		// The list is stored as the caller passed it, not copied.
		mItems = list;
	}

	@Override
	public Fragment getItem(int position) {
		int count = mItems.size();
		// Joins all group ids with commas and no trailing comma, for example 3, 7 and 9 give
		// "3,7,9". Each page receives its own group id, this joined string and the total count.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(mItems.get(i).groupId);
			if (i != count - 1) {
				sb.append(",");
			}
		}
		return CommunityFragmentFactory.createFragment(position, mFragmentId, mItems.get(position).groupId, sb.toString(), mItems.size());
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

}
