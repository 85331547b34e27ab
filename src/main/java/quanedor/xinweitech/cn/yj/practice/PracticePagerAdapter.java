/*
 * Pager adapter with three pages. The titles array fixes the page count, and each position is
 * passed to PracticeFragmentFactory together with the shared fragment id.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PracticePagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match the factory's cases: index 0 is the theory tab, and indexes 1 and 2 are
     * TabSingEarFragment with scene 0 and scene 1.
     */
    String[] titles = {"乐理", "视唱", "练耳"};

    int mFragmentId;

    public PracticePagerAdapter(FragmentManager fm, int fragmentId) {
        super(fm);
        this.mFragmentId = fragmentId;

    }


    @Override
    public Fragment getItem(int position) {

        return PracticeFragmentFactory.createFragment(position, mFragmentId);

    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
