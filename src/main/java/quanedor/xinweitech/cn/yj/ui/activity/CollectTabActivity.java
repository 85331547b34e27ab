/*
 * Hosts a three-tab collection screen: a NoScrollViewPager fed by CollectPagerAdapter, and a
 * header row in mTypeLayout whose child index equals the page index (theory 0, sing 1, ear 2).
 * Page changes arrive from the pager's onPageSelected and from header clicks in typeClickAction.
 * Both paths move mCurrentType into mLastType, store the new index and then call changeTypeBg,
 * which restyles just those two headers.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.custom.NoScrollViewPager;
import quanedor.xinweitech.cn.yj.profile.CollectPagerAdapter;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

public class CollectTabActivity extends BaseActivity  {

    @Override
    public void initArgs() {

    }

    static final String TAG = "index_practice";
    @BindView(R.id.collect_tab_root)
    RelativeLayout mRootLayout;
    @BindView(R.id.collect_tab_layout)
    public LinearLayout mTypeLayout;
    @BindView(R.id.collect_tab_viewpager)
    public NoScrollViewPager mViewPager;

    public static final int TYPE_INDEX_THEORY = 0;
    public static final int TYPE_INDEX_SING = 1;
    public static final int TYPE_INDEX_EAR = 2;
    /**
     * Both colors are resolved through BaseApplication once, when the activity object is
     * constructed.
     */
    public int selectedTextColor = BaseApplication.getResColor(R.color.text_blue);
    public int unSelectedTextColor = BaseApplication.getResColor(R.color.tab_unselected);

    Bundle bundle;
    /**
     * initView builds the layout, the listeners and the adapter only while this is true.
     */
    boolean mIsFirstLoad = true;
    public int mCurrentType = TYPE_INDEX_THEORY;
    /**
     * -1 means no header has been highlighted yet, so changeTypeBg has nothing to reset.
     */
    private int mLastType = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        if (mIsFirstLoad) {
            setContentView(R.layout.collect_tab);
            ButterKnife.bind(this);
            mRootId = mRootLayout.getId();
            mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
            StatusBarUtil.setStatusBarColor(this, R.color.white_color);
            StatusBarUtil.StatusBarLightMode(this);

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mLastType = mCurrentType;
                    // The pager position is used directly as a header index, which requires the
                    // adapter's page order to match the header children.
                    mCurrentType = position;
                    changeTypeBg();
                }
            });
            // The adapter receives the root layout id together with the support fragment manager.
            CollectPagerAdapter mTabPagerAdapter = new CollectPagerAdapter(getSupportFragmentManager(),mRootLayout.getId());
            mViewPager.setAdapter(mTabPagerAdapter);
            // On first load mLastType is -1 and mCurrentType is 0, so only the theory header gets
            // highlighted.
            changeTypeBg();

        }
    }

    /**
     * Stores type under the extra key array.
     */
    public static void actionStart(Context context, String[] type) {
        Intent intent = new Intent(context, CollectTabActivity.class);
        intent.putExtra("array", type);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.collect_tab_title_back)
    public void back() {
        finish();
    }

    @Override
    public void clear() {

    }

    @OnClick({R.id.collect_tab_ear_layout, R.id.collect_tab_theory_layout, R.id.collect_tab_sing_layout})
    public void typeClickAction(View v) {
        // The clicked header's tag must be an integer string from 0 to 2. A null tag throws
        // NullPointerException and a non-numeric tag throws NumberFormatException.
        int index = Integer.valueOf(v.getTag().toString());
        // Clicking the header that is already selected does nothing.
        if (index != mCurrentType) {
            mViewPager.setCurrentItem(index);
            mLastType = mCurrentType;
            mCurrentType = index;
            // Whether or not the pager's onPageSelected also runs for this change, this final call
            // leaves only header index highlighted. Example: from 0 to 2, a prior onPageSelected
            // already reset 0 and lit 2, and this call resets 2 and lights it again.
            changeTypeBg();
        }
    }

    /**
     * Each header is a RelativeLayout whose child 0 is the label TextView and child 1 an indicator
     * shown only when selected. Example: with mLastType 0 and mCurrentType 1, header 0 gets
     * unSelectedTextColor and a hidden indicator, and header 1 gets selectedTextColor and a
     * visible indicator.
     */
    public void changeTypeBg() {
        if (mLastType != -1) {
            RelativeLayout layout = (RelativeLayout) mTypeLayout.getChildAt(mLastType);
            ((TextView) layout.getChildAt(0)).setTextColor(unSelectedTextColor);
            layout.getChildAt(1).setVisibility(View.GONE);
        }
        RelativeLayout layout = (RelativeLayout) mTypeLayout.getChildAt(mCurrentType);
        ((TextView) layout.getChildAt(0)).setTextColor(selectedTextColor);
        layout.getChildAt(1).setVisibility(View.VISIBLE);
    }
}
