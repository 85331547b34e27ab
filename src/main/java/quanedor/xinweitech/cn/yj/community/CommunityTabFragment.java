/*
 * Shows the community section as a row of group tabs above a pager of group pages, with the group
 * list fetched from the server for the current user. add() reuses the fragment found under TAG or
 * instantiates a new one, then places it in the current activity's tab area. onCreateView keeps
 * one root layout across view recreations and calls initView, which reads the stored role,
 * attaches the page listener and requests the tab list; a successful response rebuilds the tab
 * row, the pager adapter and the highlight. A ChangeRoleEvent resets the selection and reloads,
 * and with it a ChangeGroupEvent carrying the new list is posted. Tab taps, page swipes and
 * changeTypeBg share mCurrentType and mLastType, which are child indexes into mTypeLayout.
 */
package quanedor.xinweitech.cn.yj.community;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.camera.CommunityPublishActivity;
import quanedor.xinweitech.cn.yj.course.OrganizationActivity;
import quanedor.xinweitech.cn.yj.custom.NoScrollViewPager;
import quanedor.xinweitech.cn.yj.event.ChangeGroupEvent;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.event.CommunityTabEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.TabGroupResponse;
import quanedor.xinweitech.cn.yj.model.data.TGroup;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RoleSettingActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class CommunityTabFragment extends BaseFragment {

    /**
     * Used both to look up an existing instance in add() and to add it, so a repeat call re-adds
     * the found fragment rather than building another.
     */
    static final String TAG = "community_tab";
    @BindView(R.id.index_community_tab_layout)

    public LinearLayout mTypeLayout;
    @BindView(R.id.index_community_tab_viwepager)
   public  NoScrollViewPager mViewPager;
    @BindView(R.id.index_role_level_select)
    TextView mRoleSelectTxt;
    Bundle bundle;
    public int mFragmentId;
    String mGroupId;
    RelativeLayout mRootLayout;
    LayoutInflater mInflater;
    Handler mHandler;
    /**
     * Read once when the fragment object is constructed; changeTypeBg pairs the selected colour
     * with 15sp text and the unselected one with 13sp.
     */
    public int selectedTextColor = BaseApplication.getResColor(R.color.text_light_blue);
    public int unSelectedTextColor = BaseApplication.getResColor(R.color.tab_unselected);
    /**
     * True only when onCreateView had no kept root layout; initView attaches the page listener
     * only while it is true, so a reused root does not get a second listener.
     */
    boolean mIsFirstLoad = true;
    /**
     * Index of the highlighted tab and pager page; changeTypeBg highlights the mTypeLayout child
     * at this index.
     */
    public int mCurrentType = TYPE_INDEX_THEORY;
    /**
     * Previously highlighted index; -1 means there is no earlier tab to restyle.
     */
    private int mLastType = -1;
    private int total;
    CommunityPagerAdapter mPageAdaper;
    public static final int TYPE_INDEX_THEORY = 0;
    /**
     * Replaced wholesale by each successful tab-list response; onPageSelected reads the group id
     * at the page position from it.
     */
    List<TGroup> mGroupList = new ArrayList<TGroup>();
    /**
     * Set while filling the tab row to the index of the tab whose groupId equals mGroupId; the
     * pager opens on it. If no tab matches, it keeps its last value.
     */
    int mCurrentIndex;
    int mRole;

/**
 * The bundle only reaches a newly instantiated fragment; a fragment found under TAG keeps the
 * arguments it already had. The current activity must be a BaseActivity because of the casts, and
 * the status bar is then set to white with light-mode icons.
 */
public static void add(final int fragmentId,final String groupId){

    Bundle bundle = new Bundle();
    bundle.putInt("fragment_id", fragmentId);
    bundle.putString("group_id", groupId);
    Fragment fragment = ((BaseActivity)ActivityCollector.getCurrent()).getFragmentByTag(TAG);
    if(fragment==null) {
        fragment = Fragment.instantiate(BaseApplication.mContext, CommunityTabFragment.class.getName(), bundle);
    }
    ((BaseActivity)ActivityCollector.getCurrent()).addInTab(fragment, TAG);
    StatusBarUtil.setStatusBarColor(ActivityCollector.getCurrent(), R.color.white_color);
    StatusBarUtil.StatusBarLightMode(ActivityCollector.getCurrent());

}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so events keep arriving
        // while only the view is recreated.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * EventBus delivers every posted type here on the main thread, and only ChangeRoleEvent is
     * acted on. Clearing mGroupId makes the reload pick the first group of the new list, and
     * initView(true) makes the response post a ChangeGroupEvent.
     */
    public void onEventMainThread(Object o) {
        if (o instanceof ChangeRoleEvent) {
            mGroupList.clear();
            mCurrentType = TYPE_INDEX_THEORY;
            mLastType = -1;
            mGroupId = null;
            if (mPageAdaper != null) {
                mPageAdaper.notifyDataSetChanged();
            }
            initView(true);
            // initView has just set the label from the stored role; this overwrites it with the
            // role carried by the event.
            ChangeRoleEvent changeRoleEvent = (ChangeRoleEvent) o;
            mRoleSelectTxt.setText(CommonUtil.buildRoleDic(changeRoleEvent.role).text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initArgs(Bundle bundle) {
        mFragmentId = bundle.getInt("fragment_id");
        mGroupId = bundle.getString("group_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // After the first inflate the same root is returned again; it is first detached from its
        // old parent, since a view can have only one parent.
        mIsFirstLoad = mRootLayout == null;
        this.mInflater = inflater;
        if (mRootLayout == null) {
            mRootLayout = (RelativeLayout) inflater.inflate(R.layout.index_community, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootLayout.getParent();
            if (parent != null) {
                parent.removeView(mRootLayout);
            }
        }
        // Rebinds the annotated fields to the kept root on every view creation.
        ButterKnife.bind(this, mRootLayout);
        initView(false);
        return mRootLayout;
    }

    /**
     * needEvent is passed on to getTabList: false when the view is created, true after a role
     * change.
     */
    public void initView(boolean needEvent) {
        mRole = SharedPreferencesUtil.getRole(BaseApplication.mContext);
        mRoleSelectTxt.setText(CommonUtil.buildRoleDic(mRole).text);
        if (mIsFirstLoad) {
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // A page change moves the current index into mLastType and takes the group id
                    // at that position when groups are loaded. It then restyles the tabs and
                    // broadcasts the new position as a CommunityTabEvent.
                    mLastType = mCurrentType;
                    mCurrentType = position;
                    if(mGroupList.size()!=0) {
                        mGroupId = mGroupList.get(position).groupId;
                    }
                    changeTypeBg();
                    EventBus.getDefault().post(new CommunityTabEvent(position));
                }
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        getTabList(needEvent);

    }

    public void getTabList(final boolean needEvent) {
        // Everything the UI shows from the server is rebuilt inside onSuccess; onFailure leaves
        // the current tabs and pager as they are.
        HttpResponseCallBack<TabGroupResponse> responseHandler = new HttpResponseCallBack<TabGroupResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, TabGroupResponse response) {
                // With no parsed response or no data, the server's error message is shown when
                // there is a response object, and the UI is not touched.
                if (response == null||response.data==null) {
                    if (response != null) {
                        BaseApplication.showToast(response.getErrMsg());
                    }
                    return;
                }
                mGroupList = response.data;
                // An empty group list also leaves the existing tabs and pager in place.
                if (mGroupList.size() <= 0) {
                    return;
                }
                // A group id passed in through the arguments is kept; otherwise the first group is
                // chosen. Example: groups A, B, C with mGroupId "B" make fillItemLayout set
                // mCurrentIndex to 1, so the pager opens on the second page.
                if(TextUtils.isEmpty(mGroupId)){
                    mGroupId = mGroupList.get(0).groupId;
                }
                // Group tabs are added first and the extra tab after them, so tab index i matches
                // pager page i for every group.
                fillItemLayout(response.data, mTypeLayout);
                fillNewsItemLayout(mTypeLayout);
                mPageAdaper = new CommunityPagerAdapter(getChildFragmentManager(), mFragmentId, response.data);
                mViewPager.setAdapter(mPageAdaper);
                mViewPager.setCurrentItem(mCurrentIndex);
                changeTypeBg();
                // Only set after a role change; other listeners then receive the new group list.
                if(needEvent){
                    ChangeGroupEvent groupEvent =new ChangeGroupEvent();
                    groupEvent.groupList= mGroupList;
                    EventBus.getDefault().post(groupEvent);
                }
            }

            @Override
            public TabGroupResponse parseResponse(int statusCode, String responseString, Headers headers, boolean turnFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseString, TabGroupResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String errorResponse, TabGroupResponse response) {

            }
        };
        HttpManager.getInstance().getTabGroupList(BaseApplication.getInstance().getUserNo(),responseHandler);
    }

    /**
     * Clears the row and inflates one item per group, so a reload replaces the old tabs. Each
     * group must have a non-null groupId and code, because both are called on directly.
     */
    public void fillItemLayout(List<TGroup> list, LinearLayout linearLayout) {
        if(list==null){
            return;
        }
        int tabHeight = CommonUtil.dip2px(50);
        int leftMargin = CommonUtil.dip2px(15);
        linearLayout.removeAllViews();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            TGroup tGroup = list.get(i);
            if(tGroup.groupId.equals(mGroupId)){
                mCurrentIndex=i;
            }
            RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.community_tab_item, null);
            TextView textView = (TextView) itemLayout.findViewById(R.id.community_tab_item_name);
            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.community_tab_item_select_icon);
            ImageView vipV = (ImageView) itemLayout.findViewById(R.id.community_tab_item_vip_icon);

            textView.setText(tGroup.name);
            // Only the first tab starts in the selected colour, and only while mCurrentType is 0;
            // changeTypeBg applies the real highlight after the adapter is set.
            if(i==(0)&&mCurrentType == TYPE_INDEX_THEORY) {

                textView.setTextColor(selectedTextColor);
            }else {
                textView.setTextColor(unSelectedTextColor);
            }
            // The group code is kept on the text view, which the click handler reaches as child 0
            // of the item. The item itself holds its index as its tag and has index + 1 as its
            // view id.
            textView.setTag(tGroup.code);
            // Any code containing "vip" shows the VIP badge, and the click handler gates the same
            // tabs.
            if (tGroup.code.indexOf("vip") > -1) {
                vipV.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    tabHeight
            );
            itemParam.setMargins(0, 0, 0, 0);
            itemLayout.setTag(i);
            itemLayout.setId((i+1));
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads back the index stored on the tapped item.
                    int position = Integer.valueOf(view.getTag().toString());
                    RelativeLayout layout = (RelativeLayout) view;
                    View itemView = layout.getChildAt(0);
                    String tag = (String) itemView.getTag();
                    // VIP tabs require a logged-in VIP user
                    if(tag.indexOf("vip")>-1) {
                        if (!BaseApplication.checkLogin()) {
                            LoginMobileActivity.show(getActivity());
                            return;
                        }
                        if (!BaseApplication.checkVip()) {
                            VipPrivilegeFragment.add(mFragmentId, false);
                            return;
                        }
                    }

                    // Tapping the tab that is already selected does nothing after the VIP checks.
                    if (position == mCurrentType) {
                        return;
                    }
                    // Moving the pager fires the page listener, which updates the group id and
                    // restyles the tabs.
                    mViewPager.setCurrentItem(position);
                    mLastType = mCurrentType;
                    mCurrentType = position;
                }
            });
            linearLayout.addView(itemLayout, itemParam);
        }

    }


    // Extra tab that opens the news page for the current role
    public void fillNewsItemLayout( LinearLayout linearLayout) {
        int tabHeight = CommonUtil.dip2px(50);
        int leftMargin = CommonUtil.dip2px(15);


            // This tab has no index tag or code and is added after the group tabs, so it is left
            // out of the pager and of the VIP gate.
            RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.community_tab_item, null);
            TextView textView = (TextView) itemLayout.findViewById(R.id.community_tab_item_name);
            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.community_tab_item_select_icon);
            ImageView vipV = (ImageView) itemLayout.findViewById(R.id.community_tab_item_vip_icon);
            textView.setText("资讯");

            ((TextView)itemLayout.getChildAt(0)).setTextColor(unSelectedTextColor);
            ((TextView)itemLayout.getChildAt(0)).setTextSize(13);
            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    tabHeight
            );
            itemParam.setMargins(0, 0, 0, 0);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  Bundle bundle = new Bundle();

                  // The role is read at tap time, so it follows role changes without a reload.
                  // Roles 1, 2 and 3 each get their own page; any other value keeps the default
                  // one.
                  int role = SharedPreferencesUtil.getRole(BaseApplication.mContext);
                    String url ="https://news.example/homepage?hid=6";
                  if(role==1){
                      url="https://news.example/homepage?hid=3";
                  }else  if(role==2){
                        url="https://news.example/homepage?hid=1";
                    }else if(role==3){
                        url="https://news.example/homepage?hid=5";
                    }
                  // Opens the page with the tab's label as the screen title.
                  OrganizationActivity.show(getActivity(),"资讯",url);

                }
            });
            linearLayout.addView(itemLayout, itemParam);


    }

    @Override
    public void clear() {

    }

    /**
     * Tells the two bound views apart by id. Role settings open with the role read in initView;
     * publishing gets mGroupId, which stays null until a group is chosen when no group_id argument
     * was given.
     */
    @OnClick({R.id.community_tab_publish, R.id.index_role_level_select})
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.index_role_level_select:
                RoleSettingActivity.show(false, mRole);
                break;
            case R.id.community_tab_publish:
                CommunityPublishActivity.show(getActivity(), mGroupId);
                break;
        }
    }

    /**
     * Child 0 of each tab item is its text and child 1 its select icon. Example: going from tab 0
     * to tab 2 gives tab 0 13sp unselected text and a hidden icon, and tab 2 15sp selected text
     * and a visible icon. Both indexes must be within the tab row.
     */
    public void changeTypeBg() {
        if(mLastType!=-1) {
            RelativeLayout v = (RelativeLayout) mTypeLayout.getChildAt(mLastType);
            ((TextView) v.getChildAt(0)).setTextColor(unSelectedTextColor);
            ((TextView) v.getChildAt(0)).setTextSize(13);
            v.getChildAt(1).setVisibility(View.GONE);
        }
        RelativeLayout v = (RelativeLayout) mTypeLayout.getChildAt(mCurrentType);
        ((TextView) v.getChildAt(0)).setTextColor(selectedTextColor);
        ((TextView) v.getChildAt(0)).setTextSize(15);
        v.getChildAt(1).setVisibility(View.VISIBLE);
    }

}
