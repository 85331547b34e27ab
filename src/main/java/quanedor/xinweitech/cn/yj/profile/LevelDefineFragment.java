/*
 * Shows the user's level screen: a header with avatar, level text, achievement points and a row of
 * neighbouring level numbers, above a two-page ViewPager whose pages come from
 * LevelDefinePagerAdapter. Setup runs in initView, which the subclass calls once it has bound the
 * @ViewById fields. Tab clicks and page swipes both move the old index into mLastType and the new
 * one into mCurrentType before changeTypeBg repaints the tabs. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy, and level events received in between rewrite
 * the level and point texts.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.event.LevelDefineEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.common.Live;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@SuppressLint("InflateParams")
@EFragment(R.layout.level_define)
public class LevelDefineFragment extends BaseFragment {

    static final String TAG = "level_define";

    /**
     * Tab indices that double as ViewPager page positions, child indices in mTabLayout and the
     * values the tab views' tags must parse to in typeClickAction.
     */
    public final static int LEVEL_DEFINE_TAB_TRACE = 0;
    public final static int LEVEL_DEFINE_TAB_STRATEGY = 1;

    public int mCurrentType = LEVEL_DEFINE_TAB_TRACE;
    /**
     * -1 means no tab was selected before, so the first changeTypeBg call skips un-highlighting.
     */
    private int mLastType = -1;


    @ViewById(R.id.level_define_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.level_define_pager)
    ViewPager mViewPager;

    @ViewById(R.id.level_define_tab_layout)
    LinearLayout mTabLayout;

    @ViewById(R.id.level_define_current_point)
    TextView mCurrentPoint;

    @ViewById(R.id.level_define_title_level)
    TextView mLevelTxt;

    @ViewById(R.id.level_define_avatar)
    CircleImageView mAvatar;

    @ViewById(R.id.level_define_trace_layout)
    RelativeLayout mTraceLayout;
    @ViewById(R.id.level_define_left_layout)
    LinearLayout mLeftLayout;
    @ViewById(R.id.level_define_right_layout)
    LinearLayout mRightLayout;

    Handler mHandler;

    @ColorRes(R.color.text_blue)
    int selectedTextColor;

    @ColorRes(R.color.text_color_title)
    int unSelectedTextColor;

    LayoutInflater mInflater;

    /**
     * Set in onCreateView; true when no root view is bound yet, and it gates the one-time setup in
     * initView.
     */
    boolean mIsFirstLoad = true;

    /**
     * Opens this screen in the current activity under the tag "level_define", storing the
     * container id under "fragment_id" so initArgs can read it back for backAction.
     */
    public static void add(int fragmentId) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("fragment_id", fragmentId);
        Fragment fragment = LevelDefineFragment_.instantiate(
                BaseApplication.mContext, LevelDefineFragment_.class.getName(), mBundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, LevelDefineFragment_.TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        // Registration precedes super.onCreate and is undone in onDestroy; without the unregister
        // the bus would keep a reference to the destroyed fragment and keep delivering to it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        // Runs on every start, not just the first, so the transparent status bar is reapplied each
        // time the fragment becomes visible again.
        StatusBarUtil.transparencyBar(getActivity());
        super.onStart();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // Before views are bound mRootLayout is null, so the call returns null and records a first
        // load; a root that is already bound would be returned as is, and initView would then skip
        // setup.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    /**
     * With an Object parameter EventBus delivers every posted event here on the main thread, and
     * only LevelDefineEvent is handled. At level 16 only the point total is shown; at other levels
     * the text also states upPoint, the points still needed, e.g. curDotNum 120 and upPoint 30
     * gives the total followed by a 30-point gap.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof LevelDefineEvent) {
            LevelDefineEvent mEvent = (LevelDefineEvent) event;
            mLevelTxt.setText("Lv." + mEvent.level);
            if (mEvent.level == 16) {
                mCurrentPoint.setText("成就点数" + mEvent.curDotNum);
            } else {
                mCurrentPoint.setText("成就点数" + mEvent.curDotNum + "，还差" + mEvent.upPoint + "点升级");
            }
        }
    }

    /**
     * Writes level-2, level-1, level+1 and level+2 into the third child of the left slots (left
     * children 1 and 2) and the right slots (right children 0 and 1), then hides whatever would
     * fall below 0 or above 16. Example: level 1 writes -1, 0, 2, 3 and hides the left layout's
     * first child and the -1 slot; level 15 hides the 17 slot and the right layout's third child.
     * Hiding uses INVISIBLE, so the space is kept and the row does not shift.
     */
    public void changeLevle(int level) {
        RelativeLayout smallLeft = (RelativeLayout) mLeftLayout.getChildAt(1);
        RelativeLayout bigLeft = (RelativeLayout) mLeftLayout.getChildAt(2);
        RelativeLayout smallRight = (RelativeLayout) mRightLayout.getChildAt(0);
        RelativeLayout bigRight = (RelativeLayout) mRightLayout.getChildAt(1);

        TextView sl = (TextView) smallLeft.getChildAt(2);
        TextView bl = (TextView) bigLeft.getChildAt(2);
        TextView sr = (TextView) smallRight.getChildAt(2);
        TextView br = (TextView) bigRight.getChildAt(2);

        sl.setText(String.valueOf(level - 2));
        bl.setText(String.valueOf(level - 1));
        sr.setText(String.valueOf(level + 1));
        br.setText(String.valueOf(level + 2));

        // left
        if (level == 0) {
            mLeftLayout.setVisibility(View.INVISIBLE);
        } else if (level == 1) {
            mLeftLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            smallLeft.setVisibility(View.INVISIBLE);
        } else if (level == 2) {
            mLeftLayout.getChildAt(0).setVisibility(View.INVISIBLE);
        }

        if (level == 16) {
            mRightLayout.setVisibility(View.INVISIBLE);
        } else if (level == 15) {
            bigRight.setVisibility(View.INVISIBLE);
            mRightLayout.getChildAt(2).setVisibility(View.INVISIBLE);
        } else if (level == 14) {
            mRightLayout.getChildAt(2).setVisibility(View.INVISIBLE);
        }
    }

    @AfterViews
    public void initView() {
        // Skipped when a root was already bound, so the listener and adapter are not attached
        // twice.
        if (mIsFirstLoad) {
            // A user with no level is drawn as level 0, which hides the whole left side; mLevelTxt
            // then keeps its layout text.
            if (BaseApplication.getInstance().getUser().level != null) {
                changeLevle(BaseApplication.getInstance().getUser().level.key);
                mLevelTxt.setText("Lv." + BaseApplication.getInstance().getUser().level.key);
            } else {
                changeLevle(0);
            }

            HttpManager.getInstance().loadCircleImage(mAvatar, BaseApplication.getInstance().getUser().headerImgUrl, CommonUtil.dip2px(53.0f));


            // setOnClickListener makes the view clickable even with a null listener, so taps on
            // the root are consumed instead of reaching views beneath it.
            mRootLayout.setOnClickListener(null);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    mLastType = mCurrentType;
                    mCurrentType = position;
                    changeTypeBg();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The pages live in the child fragment manager and receive this screen's mFragmentId
            // through the factory.
            LevelDefinePagerAdapter mAdapter = new LevelDefinePagerAdapter(getChildFragmentManager(), mFragmentId);
            mViewPager.setAdapter(mAdapter);

            // mLastType is still -1 here, so this first call only highlights the initial tab.
            changeTypeBg();
        }
    }

    @Click({R.id.level_define_tab_strategy_layout, R.id.level_define_tab_trace_layout})
    public void typeClickAction(View v) {
        // The tag must hold the tab index as text; a non-numeric tag throws NumberFormatException.
        final int type = Integer.valueOf(v.getTag().toString());
        if (type != mCurrentType) {
            mViewPager.setCurrentItem(type);
            mLastType = mCurrentType;
            mCurrentType = type;
            changeTypeBg();
        }
    }

    /**
     * Each tab is a RelativeLayout whose first child is the label, recoloured here, and whose
     * second child is visible only for the selected tab.
     */
    public void changeTypeBg() {
        if (mLastType != -1) {
            RelativeLayout mTabView = (RelativeLayout) mTabLayout.getChildAt(mLastType);
            ((TextView) mTabView.getChildAt(0)).setTextColor(unSelectedTextColor);
            mTabView.getChildAt(1).setVisibility(View.GONE);
        }
        RelativeLayout mTabView = (RelativeLayout) mTabLayout.getChildAt(mCurrentType);
        ((TextView) mTabView.getChildAt(0)).setTextColor(selectedTextColor);
        mTabView.getChildAt(1).setVisibility(View.VISIBLE);

    }

    /**
     * Leaves the screen through backAction, using the container id read in initArgs.
     */
    @Click(R.id.level_define_title_back)
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.level_define_title_back:
                backAction(mFragmentId);
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    @Override
    public void clear() {

    }

    public void setHeaderView(Live live) {

    }

}
