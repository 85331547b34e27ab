/*
 * Hosts a tab strip over a ViewPager of collection-category pages, with one tab per name in the
 * sing or ear string array chosen by mScene. initArgs reads fragment_id and scene from the
 * arguments. init builds the pager only when a mobile or wifi connection is reported; otherwise
 * nothing is built and only a log line is written. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy, and its event handler ignores every event.
 */
package quanedor.xinweitech.cn.yj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.CollectCategoryPagerAdapter;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.utils.NetManager;

public class CollectSingFragment extends BaseMusicFragment {
    private final static String TAG = "CollectSingFragment";
    @BindView(R.id.tab_favorite)
    TabLayout tabFavorite;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private CollectCategoryPagerAdapter adapter;
    int mScene = 0;

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mScene = bundle.getInt("scene");
        }
    }

    private String[] tabs;

    @Nullable
    @Override
    protected View setContentView() {
        return mLayoutInflater.inflate(R.layout.collect_sing, null);
    }

    @Override
    protected void init() {
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            Log.d(TAG,"no net");
        } else {
            initView();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clear() {
    }

    private void initView() {
        // Scene 0 uses sing_tab_names; any other value uses ear_tab_names.
        if (mScene == 0) {
            tabs = BaseApplication.mContext.getResources().getStringArray(R.array.sing_tab_names);
        } else {
            tabs = BaseApplication.mContext.getResources().getStringArray(R.array.ear_tab_names);
        }
        // The child fragment manager makes the page fragments children of this fragment. The
        // adapter receives the tab names and the scene.
        adapter = new CollectCategoryPagerAdapter(getChildFragmentManager(), tabs, mScene);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Scrollable mode lets a long row of tabs scroll sideways. setupWithViewPager takes tab
        // titles from the adapter and keeps tab and page selection in step.
        tabFavorite.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabFavorite.setupWithViewPager(viewPager);
    }

    /**
     * Gives the EventBus registration in onCreate a handler method; every event is ignored.
     */
    public void onEventMainThread(Object event) {

    }
}
