/*
 * Course screen shell: a ViewPager of three course pages with a tab strip, an organization entry
 * shown only for role 1, and a role selector. Views are bound before initView runs. initView
 * re-reads the stored role on every call, but sets up the pager, tabs and role label once per
 * view, tracked by isFirstLoad. EventBus events on the main thread switch the page
 * (ChangeTabEvent) or refresh role-dependent views (ChangeRoleEvent); registration spans onCreate
 * to onDestroy. add() shows a single instance under a fixed tag in the current activity's tab
 * area.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.event.ChangeTabEvent;
import quanedor.xinweitech.cn.yj.profile.MessageListFragment;
import quanedor.xinweitech.cn.yj.ui.activity.RoleSettingActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment(R.layout.index_course)
public class CourseTabFragment extends BaseWhiteStatusBarFragment implements View.OnClickListener {

    LayoutInflater mInflater;

    @ViewById(R.id.course_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.course_viewpager)
    ViewPager mViewPager;

    @ViewById(R.id.course_tab_layout)
    TabLayout mTypeLayout;

    @ViewById(R.id.organization_layout)
    RelativeLayout mOrganizationLayout;

    @ViewById(R.id.index_course_role_select)
    TextView mRoleSelectTxt;

    @ColorRes(R.color.text_blue)
    int selectedTextColor;
    @ColorRes(R.color.tab_unselected)
    int unSelectedTextColor;
    public static final int TYPE_INDEX_VIDEO = 0;

    private static final String TAG = "course_tab";

    /**
     * Index of the selected page, updated by the page listener; starts at page 0.
     */
    public int mCurrentType = TYPE_INDEX_VIDEO;

    /**
     * Previously selected page index, -1 until the first page change.
     */
    private int mLastType = -1;

    public boolean isFirstLoad = true;

    int mRole;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events can arrive while no view exists;
        // onEventMainThread checks for that.
        EventBus.getDefault().register(this);
    }

    public static void add(int fragmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        // A fragment already held under TAG is reused with its original fragment_id argument; the
        // new bundle is used only when none is found.
        Fragment fragment = ((BaseActivity)ActivityCollector.getCurrent()).getFragmentByTag(TAG);
        if (fragment == null) {
            fragment = Fragment.instantiate(BaseApplication.mContext, CourseTabFragment_.class.getName(), bundle);
        }
        ((BaseActivity)ActivityCollector.getCurrent()).addInTab(fragment,TAG);

        // The status bar is made white with dark icons to match this screen.
        StatusBarUtil.setStatusBarColor(ActivityCollector.getCurrent(), R.color.white_color);
        StatusBarUtil.StatusBarLightMode(ActivityCollector.getCurrent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        // mRootLayout is null on a fresh instance and after onDestroyView, so the one-time setup
        // in initView runs again whenever a new view is built. Returning null here lets the
        // subclass inflate the layout.
        isFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @AfterViews
    protected void initView() {
        // Role is re-read on every call, including calls from ChangeRoleEvent. The setup below
        // runs only while isFirstLoad is true, and clears it once done.
        mRole = SharedPreferencesUtil.getRole(BaseApplication.mContext);
        if (isFirstLoad) {
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The old index moves into mLastType before being overwritten, so the two stay
                    // one step apart; going from page 0 to 2 gives mLastType 0 and mCurrentType 2.
                    mLastType = mCurrentType;
                    mCurrentType = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The child fragment manager ties the page fragments to this fragment's lifecycle.
            CoursePagerAdapter adapter = new CoursePagerAdapter(getChildFragmentManager(),mFragmentId);
            mViewPager.setAdapter(adapter);
            // setupWithViewPager creates one tab per adapter page, titled from getPageTitle.
            mTypeLayout.setupWithViewPager(mViewPager);
            mViewPager.setCurrentItem(TYPE_INDEX_VIDEO);
            changeTab();

            mRoleSelectTxt.setOnClickListener(this);

            // The label text comes from the role read at the top of this call.
            mRoleSelectTxt.setText(CommonUtil.buildRoleDic(mRole).text);
            isFirstLoad = false;
        }

    }

    protected void initListener() {
    }

    protected void initData() {
    }

    public void changeTab() {
        // Stored role 1 shows the organization entry; any other role hides it.
        if (SharedPreferencesUtil.getRole(BaseApplication.mContext) == 1) {
            mOrganizationLayout.setVisibility(View.VISIBLE);
        } else {
            mOrganizationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_course_role_select:
                // The current role is passed on to the role settings screen.
                RoleSettingActivity.show(false, mRole);
                break;
            case R.id.message_icon:
                MessageListFragment.add(mFragmentId);
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        checkNetWorkOnResume();
        super.onResume();
    }

    public void onEventMainThread(Object event) {
        // mViewPager is null while no view is bound, before binding or after onDestroyView, so
        // events arriving then are dropped.
        if (mViewPager == null) {
            return;
        }
        if (event instanceof ChangeTabEvent) {
            ChangeTabEvent changeTabEvent = (ChangeTabEvent) event;
            mViewPager.setCurrentItem(changeTabEvent.position);
        } else if (event instanceof ChangeRoleEvent) {
            // isFirstLoad is already false here, so initView only refreshes mRole. The label then
            // shows the role carried by the event, not the stored one.
            initView();
            changeTab();
            ChangeRoleEvent changeRoleEvent = (ChangeRoleEvent) event;
            mRoleSelectTxt.setText(CommonUtil.buildRoleDic(changeRoleEvent.role).text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs(Bundle bundle) {
        // Reads the id that add() puts in the bundle; if the key is missing, getInt returns 0.
        mFragmentId = bundle.getInt("fragment_id");
    }

    @Click(R.id.organization_layout)
    public void typeClickAction(View view) {
        // The clicked view's tag must hold a decimal integer; a null tag or non-numeric text
        // throws. When the tag equals the selected page index the click does nothing; otherwise
        // the organization view opens OrganizationActivity.
        if (Integer.valueOf(view.getTag().toString()) == mCurrentType) {
            //如果是当前tab则不改变
            return;
        }
        switch (view.getId()) {
        case R.id.organization_layout:
            OrganizationActivity.show(getActivity(),"艺考培训机构","https://organization.example/homepage");
            break;
        }
    }
}
