/*
 * Supplies three pager pages by delegating each position to CollectFragmentFactory with the stored
 * container id.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CollectPagerAdapter extends FragmentPagerAdapter {
    int mFragmentId;

    public CollectPagerAdapter(FragmentManager fm, int fragmentId) {
        super(fm);
        mFragmentId = fragmentId;
    }

    @Override
    public Fragment getItem(int position) {
        return CollectFragmentFactory.createFragment(position, mFragmentId);
    }

    @Override
    public int getCount() {
        // Must match the factory's cases 0–2; a larger count would make getItem return null.
        return 3;
    }
}
