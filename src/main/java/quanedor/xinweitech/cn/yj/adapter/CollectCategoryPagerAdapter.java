/*
 * Supplies one pager page per tab title. Each page is a fragment that FragmentFactory builds from
 * the page position and the scene given at construction, and the page count and titles come
 * straight from the tabs array.
 */
package quanedor.xinweitech.cn.yj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import quanedor.xinweitech.cn.yj.ui.fragment.FragmentFactory;

public class CollectCategoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Passed unchanged to every FragmentFactory.createFragment call.
     */
    public int scene;
    private static final String TAG = "CollectCategoryPagerAdapter";
    //标签的数组
    private String[] tabs;
    public CollectCategoryPagerAdapter(FragmentManager fm, String[] tabs,int mscene) {
        super(fm);
        this.tabs = tabs;
        scene = mscene;
    }

    //加载Item（每个item对应一个标签）的方法
    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createFragment(position,scene);
    }

    //标签项的个数
    @Override
    public int getCount() {
        return tabs.length;
    }

    //获取标签的方法
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

}
