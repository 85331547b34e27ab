/*
 * Supplies the two pages of the level screen's ViewPager and delegates their creation to
 * LevelDefineFragmentFactory with the host's container id.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class LevelDefinePagerAdapter extends FragmentPagerAdapter{

    int mFragmentId;

    public LevelDefinePagerAdapter(FragmentManager fm, int fragmentId) {
        super(fm);
        mFragmentId = fragmentId;
    }

    @Override
    public Fragment getItem(int position) {
        return LevelDefineFragmentFactory.createFragment(position, mFragmentId);
    }

    @Override
    public int getCount() {
        // Must equal the number of positions the factory handles; a larger count would hand null
        // pages to the pager.
        return 2;
    }
}
