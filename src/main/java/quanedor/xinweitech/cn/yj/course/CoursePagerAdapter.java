/*
 * Pager adapter with three fixed tabs. Each page comes from CourseFragmentFactory, using its
 * position and the fragment id given at construction, and each title comes from the titles array.
 */
package quanedor.xinweitech.cn.yj.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CoursePagerAdapter extends FragmentPagerAdapter {

    /**
     * Both the page count and the titles come from this array, so positions 0 to 2 each have a
     * title.
     */
    String[] titles = {"精选","乐理","我的"};
    int mFragmentId;

    public CoursePagerAdapter(FragmentManager fm,int id) {
        super(fm);
        mFragmentId = id;
    }

    @Override
    public Fragment getItem(int position) {
        return CourseFragmentFactory.createFragment(position,mFragmentId);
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
