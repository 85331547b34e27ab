/*
 * Runs the practice tab: a pager with three pages linked to a tab layout, plus a level label, a
 * VIP icon and a class entry in the header. The level label shows a per-role cached selection
 * whose JSON is parsed into mData; the bottom dialog opened from the label writes a new choice
 * back to that cache and posts change events. The fragment listens on EventBus from onCreate to
 * onDestroy and reacts to level-check, VIP, role and level events on the main thread. Its root
 * view is kept across view recreation, so the pager and its adapter are only set up on the first
 * load.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.custom.NoScrollViewPager;
import quanedor.xinweitech.cn.yj.entity.City;
import quanedor.xinweitech.cn.yj.event.ChangeExamLevelEvent;
import quanedor.xinweitech.cn.yj.event.ChangeLevelEvent;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.event.CheckUserLevelEvent;
import quanedor.xinweitech.cn.yj.event.UpdateHonorEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.event.VipStatusEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CheckLevelResponse;
import quanedor.xinweitech.cn.yj.http.response.TheoryLevelResponse;
import quanedor.xinweitech.cn.yj.manager.TheoryLevelCacheManager;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevelCache;
import quanedor.xinweitech.cn.yj.profile.VipFragment;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.task.MyClassListFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class PracticeTabFragment extends BaseWhiteStatusBarFragment  {

    /**
     * Used both to look up an existing instance in the current activity and to add it, so repeated
     * add calls reuse one fragment.
     */
    static final String TAG = "index_practice";
    /**
     * Read from the "fragment_id" argument and passed on to the pager adapter and to the VIP, VIP
     * privilege and class list screens.
     */
    public int mFragmentId;

    LayoutInflater mInflater;
    /**
     * Recomputed in onCreateView: it is true only when no root view was cached yet, and it gates
     * the one-time pager setup in initView.
     */
    boolean mIsFirstLoad = true;
    @BindView(R.id.practice_tab_viwepager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.practice_tab_layout)
    public TabLayout mTypeLayout;
    @BindView(R.id.index_practice_level_select)
    TextView mLevelSelectTxt;
    @BindView(R.id.index_practice_vip_icon)
    public ImageView mVipIcon;
    @BindView(R.id.index_practice_class)
    ImageView mClassEnter;

    /**
     * Per-role cached level record: type 1 means the first kpList entry is chosen, and type 2
     * means the chList entry at position/subPosition.
     */
    TheoryLevelCache mTheoryLevelCache;
    /**
     * Parsed from mTheoryLevelCache.levelStr in getTheoryLevelCache and read by changeSelect and
     * showLevelDialog.
     */
    TheoryLevelResponse.Data mData;
    RelativeLayout mRootLayout;
    /**
     * Set to the selected pager page by the page change listener, with the earlier value moved to
     * mLastType. A role change resets it to 0.
     */
    public int mCurrentType = 0;
    public static final int TYPE_INDEX_THEORY = 0;
    public static final int TYPE_INDEX_SING = 1;
    public static final int TYPE_INDEX_EAR = 2;

    /**
     * -1 means no earlier page has been recorded.
     */
    private int mLastType = -1;
    Handler mHandler = new Handler();
    /**
     * Last chapter and range picked in the dialog list; changeSelect reads these fields, not its
     * own arguments.
     */
    int mSelectPosition = 0;
    Dialog levelDialog;
    int mSelectSubPosition = 0;
    /**
     * The city grid in the level dialog uses six cells per row.
     */
    int column = 6;
    int mImageMargin = Dp2PxUtils.dp2px(8);
    /**
     * Computed once when the fragment is constructed, so BaseApplication.mScreenWidth must already
     * be set. For example, on a 1080px screen where 8dp is 24px and 34dp is 102px, each cell is
     * (1080 - 24 - 102) / 6 = 159px wide.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - mImageMargin * 1 - CommonUtil.dip2px(34)) / column ;
    int mImageHeight = CommonUtil.dip2px(40);
    /**
     * Read from preferences in initView. It is the key for the level cache query, and a value
     * above 2 hides the level label.
     */
    int mRole;

    /**
     * Does nothing when there is no current activity. An existing fragment found by TAG is reused
     * as is, so the new type is only applied when a fresh instance is created. Afterwards the
     * status bar is set to white with light-mode icons.
     */
    public static void add(int type)
    {
        Bundle args = new Bundle();
        args.putInt("fragment_id",type);
        if(ActivityCollector.getCurrent()!=null)

        {

            Fragment fragment = ((BaseActivity) ActivityCollector.getCurrent()).getFragmentByTag(TAG);
            if(fragment==null)
            {
                fragment = Fragment.instantiate(BaseApplication.mContext,
                        PracticeTabFragment.class.getName(), args);
            }
            ((BaseActivity) ActivityCollector.getCurrent()).addInTab(fragment, TAG);

            StatusBarUtil.setStatusBarColor(ActivityCollector.getCurrent(), R.color.white_color);
            StatusBarUtil.StatusBarLightMode(ActivityCollector.getCurrent());


        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events keep arriving between
        // onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * EventBus calls this on the main thread for every posted object, and it dispatches by type;
     * other types are ignored. A level check runs only for a logged-in user. A role change reruns
     * initView, which rebuilds the pager only on first load. ChangeLevelEvent is also posted by
     * changeSelect, so this fragment reloads the cache it has just written.
     */
    public void onEventMainThread(Object obj)
    {
        if(obj instanceof CheckUserLevelEvent)
        {
            if(BaseApplication.checkLogin())
            {
                checkUserLevel();
                checkPracticeTask();
            }
        }else if(obj instanceof VipStatusEvent)
        {
            checkVipStatus();
        }else if(obj instanceof ChangeRoleEvent)
        {
            mCurrentType = 0;
            initView();
            mLastType = -1;
        }else if(obj instanceof ChangeLevelEvent)
        {
            getTheoryLevelCache();
        }
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();



    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void initArgs(Bundle bundle) {
        // The key matches the one written by add. A missing key gives 0, the getInt default.
        mFragmentId = bundle.getInt("fragment_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // On a second onCreateView the cached root must first be detached from its old parent,
        // because a view with a parent cannot be added to another and addView would throw.
        mIsFirstLoad = mRootLayout == null;
        mInflater = inflater;
        if(mRootLayout==null)
        {
            mRootLayout =(RelativeLayout) inflater.inflate(R.layout.index_practice, container, false);
        }else
        {
            ViewGroup parent = (ViewGroup) mRootLayout.getParent();
            if (parent != null) {
                parent.removeView(mRootLayout);
            }
        }

        // Binding runs on every call so the fields point into the returned root.
        ButterKnife.bind(this, mRootLayout);
        initView();
        return mRootLayout;

    }

    /**
     * Loads the role, checks the user level when logged in, and sets up the header. Roles above 2
     * get no level label and no level cache. Other roles load the cache and may get the level
     * dialog. The class entry is shown for every role.
     */
    public void initView()
    {

        mRole = SharedPreferencesUtil.getRole(BaseApplication.mContext);
        if(BaseApplication.checkLogin())
        {
            checkUserLevel();

        }
        if(mRole>2)
        {
            mClassEnter.setVisibility(View.VISIBLE);
            mLevelSelectTxt.setVisibility(View.GONE);
        }else
        {
            getTheoryLevelCache();
            mClassEnter.setVisibility(View.VISIBLE);
            // The dialog opens by itself only when the secret flag is off and the first-level flag
            // is on. dialogAnimator calls setLevelfirst when the dialog closes.
            if(!SharedPreferencesUtil.getSecretFlag(BaseApplication.mContext)&&SharedPreferencesUtil.getLevelfirst(BaseApplication.mContext))
            {
                showLevelDialog();
            }
        }

        checkVipStatus();
        if(mIsFirstLoad)
        {


            // Records the previous and current page indexes for mLastType and mCurrentType.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {


                }

                @Override
                public void onPageSelected(int position) {
                    mLastType = mCurrentType;
                    mCurrentType = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            PracticePagerAdapter adapter = new PracticePagerAdapter(
                    getChildFragmentManager(), mFragmentId);
            mViewPager.setAdapter(adapter);

            mTypeLayout.setupWithViewPager(mViewPager);

            // The pager starts on page index 2, TYPE_INDEX_EAR.
            mViewPager.setCurrentItem(TYPE_INDEX_EAR);
        }

    }
    /**
     * A null user counts as non-VIP, and only isVip == 1 selects the VIP branch. The click
     * listener is replaced on every call, so the icon always opens the screen for the latest
     * status and logs the matching analytics flag.
     */
    public void checkVipStatus()
    {
        if(BaseApplication.getInstance().getUser()!=null&&BaseApplication.getInstance().getUser().isVip==1)
        {

            mVipIcon.setSelected(true);
            mVipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.umengEvent("practice_vip", "isVip", "1");
                    VipFragment.add(mFragmentId, true);
                }
            });
        }else
        {
            mVipIcon.setSelected(false);
            mVipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.umengEvent("practice_vip", "isVip", "0");
                    VipPrivilegeFragment.add(mFragmentId,false);
                }
            });
        }
    }


    /**
     * Asks the server for the user's level. A successful response with data always posts profile
     * and honor update events. A level-up dialog is shown only when levelEx > 0 and newLevel.key
     * >= 1. When medals exist, the first medal is passed to that dialog and shown again in a medal
     * dialog 1000 ms after it is dismissed. Failures are ignored.
     */
    public void checkUserLevel()
    {
        HttpResponseCallBack<CheckLevelResponse> callback = new HttpResponseCallBack<CheckLevelResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, final CheckLevelResponse response) {
                if(CommonUtil.responseSuccess(response)&&response.data!=null)
                {
                    if(response.data.levelEx>0&& response.data.newLevel.key>=1)
                    {
                        if(response.data.medalList!=null&&!response.data.medalList.isEmpty())
                        {
                            ((BaseActivity)getActivity()).showShareLevelDialog(response.data,response.data.medalList.get(0)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The fragment may be detached during the one-second
                                            // delay; getActivity then returns null and the medal
                                            // dialog is skipped.
                                            if(getActivity()==null)
                                            {
                                                return;
                                            }
                                            ((BaseActivity)getActivity()).showShareMedalDialog(response.data.medalList.get(0));
                                        }
                                    },1000);

                                }
                            });


                        }else
                        {
                            ((BaseActivity)getActivity()).showShareLevelDialog(response.data,null);
                        }
                    }
                    EventBus.getDefault().post(new UpdateProfileEvent(false));

                    EventBus.getDefault().post(new UpdateHonorEvent());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, CheckLevelResponse checkLevelResponse) {

            }

            @Override
            public CheckLevelResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isJson) {
                return new Gson().fromJson(responseString,CheckLevelResponse.class);
            }
        };

        HttpManager.getInstance().checkUserLevel(BaseApplication.getInstance().getUserNo(),callback);
    }


    @Override
    public void clear() {

    }
    /**
     * Acts only when isReLoad is true and a cache is loaded. Type 2 stores the dialog's chapter
     * and range indexes, and labels with the chapter name followed by the range text when the
     * chapter index is inside chList. Any other type labels with the first kpList name. The record
     * is then saved, and ChangeLevelEvent and ChangeExamLevelEvent are posted.
     */
    public void changeSelect(int type,int position,int subPosition,boolean isReLoad)
    {
        if(isReLoad)
        {
            if(mTheoryLevelCache!=null)
            {
                mTheoryLevelCache.type = type;
                if(type==2)
                {
                    mTheoryLevelCache.position = mSelectPosition;
                    mTheoryLevelCache.subPosition = mSelectSubPosition;
                    if(mData.chList!=null&&mSelectPosition<mData.chList.size()&&mData.chList.size()>0&&mData.chList.get(mSelectPosition).gradeRanges!=null)
                    {
                        DicMap dicMap = mData.chList.get(mSelectPosition).gradeRanges.get(mSelectSubPosition);
                        mLevelSelectTxt.setText(mData.chList.get(mSelectPosition).name + dicMap.text );
                    }

                }else
                {

                    if(mData.kpList!=null&&mData.kpList.size()>0)
                    {
                        mLevelSelectTxt.setText(mData.kpList.get(0).name);
                    }
                }
                TheoryLevelCacheManager.getInstance().insertOrUpdate(mTheoryLevelCache);
                EventBus.getDefault().post(new ChangeLevelEvent());
                EventBus.getDefault().post(new ChangeExamLevelEvent());
            }
        }
    }
    /**
     * Returns early if the dialog is already showing, so taps cannot stack dialogs. Cache type 1
     * marks the knowledge-point row, hides the list and shows the city grid. Any other loaded
     * cache shows the chapter list. With no cache only the knowledge-point row is set up.
     */
    protected void showLevelDialog()
    {
        if (levelDialog != null && levelDialog.isShowing()) return;
        levelDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_level, null);
        final LinearLayout root = (LinearLayout) view.findViewById(R.id.dialog_level_root);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_level_list);
        final RelativeLayout kpointLayout = (RelativeLayout) view.findViewById(R.id.dialog_level_kpoint);
        final ImageView subSelected = (ImageView) view.findViewById(R.id.sub_selected);
        final TextView subTitle = (TextView) view.findViewById(R.id.sub_title);
        ImageView closeButton = (ImageView) view.findViewById(R.id.dialog_level_close);
        final RelativeLayout cityLayout = (RelativeLayout) view.findViewById(R.id.rl_city);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAnimator(root,levelDialog);
            }
        });

        kpointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to the handler runs changeSelect in a later main-loop message, after
                // this click returns and the close animation has started.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        changeSelect(1,mSelectPosition,mSelectSubPosition,true);
                    }
                });
                dialogAnimator(root,levelDialog);
            }
        });

        // Disabled by default and enabled only when kpList has at least one entry, whose name
        // becomes the row title.
        kpointLayout.setEnabled(false);
        if(mData!=null&&mData.kpList!=null&&mData.kpList.size()>0)
        {
            kpointLayout.setEnabled(true);
            subTitle.setText(mData.kpList.get(0).name);
        }
        if(mTheoryLevelCache!=null&&mTheoryLevelCache.type==1)
        {
            kpointLayout.setSelected(true);
            subSelected.setVisibility(View.VISIBLE);
            subTitle.setSelected(true);
            recyclerView.setVisibility(View.GONE);
            fillCityItem(cityLayout,root,levelDialog);
        }else if(mTheoryLevelCache!=null)
        {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            DialogLevelAdapter adapter = new DialogLevelAdapter(mTheoryLevelCache,mInflater);
            recyclerView.setAdapter(adapter);
            // A list pick saves both indexes into the fields before changeSelect runs, because
            // changeSelect reads the fields.
            adapter.setActionCallBack(new DialogLevelAdapter.ActionCallBack() {
                @Override
                public void onItemClick(int position, int subPosition) {
                    mSelectPosition = position;
                    mSelectSubPosition = subPosition;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            changeSelect(2, mSelectPosition, mSelectSubPosition, true);
                        }
                    });
                    dialogAnimator(root,levelDialog);
                }
            });
        }
        levelDialog.setContentView(view);
        levelDialog.setCanceledOnTouchOutside(true);
        Window window = levelDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // The window fills the whole screen with a transparent background and no decor padding, so
        // only the dialog layout is visible, anchored at the bottom.
        window.setLayout(BaseApplication.mScreenWidth, BaseApplication.mScreenHeight);
        levelDialog.show();
    }

    /**
     * With no cache for the role, mData and the label keep their earlier values. For type 2 the
     * stored position and subPosition index straight into chList and gradeRanges. For any other
     * type the first kpList entry is used. The label is made visible only when the matching list
     * is non-null.
     */
    private void getTheoryLevelCache()
    {
        mTheoryLevelCache = (TheoryLevelCache) TheoryLevelCacheManager.getInstance().queryById(mRole);
        if(mTheoryLevelCache!=null)
        {

            mData = new Gson().fromJson(mTheoryLevelCache.levelStr,TheoryLevelResponse.Data.class);
            if(mTheoryLevelCache.type==2)
            {
                if(mData.chList!=null)
                {
                    mLevelSelectTxt.setVisibility(View.VISIBLE);
                    DicMap dicMap = mData.chList.get(mTheoryLevelCache.position).gradeRanges.get(mTheoryLevelCache.subPosition);
                    mLevelSelectTxt.setText(mData.chList.get(mTheoryLevelCache.position).name +dicMap.text);
                }
            }else
            {

                if(mData.kpList!=null)
                {
                    mLevelSelectTxt.setVisibility(View.VISIBLE);
                    mLevelSelectTxt.setText(mData.kpList.get(0).name);
                }
            }
        }

    }


    /**
     * Sends the practice-task request for the current user. Both callbacks are empty, so the
     * parsed response is not used here.
     */
    public void checkPracticeTask()
    {
        HttpResponseCallBack<CheckLevelResponse> callback = new HttpResponseCallBack<CheckLevelResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, CheckLevelResponse response) {

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, CheckLevelResponse checkLevelResponse) {

            }

            @Override
            public CheckLevelResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isJson) {
                return new Gson().fromJson(responseString,CheckLevelResponse.class);
            }
        };

        HttpManager.getInstance().checkPracticeTask(BaseApplication.getInstance().getUserNo(),callback);
    }

    /**
     * The level label opens the dialog only when a cache is loaded and otherwise shows a data
     * error toast. The class entry opens the class list for a logged-in user and the login screen
     * for anyone else.
     */
    @OnClick({R.id.index_practice_level_select,R.id.index_practice_class})
    public void selectLevle(View view)
    {
        switch (view.getId())
        {
            case R.id.index_practice_level_select:
                if(mTheoryLevelCache!=null)
                {
                    showLevelDialog();
                }else
                {
                    BaseApplication.showToast("数据错误");
                }

                break;
            case R.id.index_practice_class:
                if(BaseApplication.checkLogin())
                {
                    MyClassListFragment.add(mFragmentId);
                }else
                {
                    LoginMobileActivity.show(getActivity());
                }

                break;
            default:break;

        }
    }

    /**
     * Reads city.json from assets, parses it into a City list and rebuilds the layout as a grid of
     * column-wide rows, placing cells with RelativeLayout rules that refer to sibling ids.
     */
    public void fillCityItem(RelativeLayout layout,final LinearLayout root,final Dialog dialog) {
        RelativeLayout tempItem;
        TextView title;
        String json = CommonUtil.readAssertFile(getActivity(),"city.json");

        Type type = new TypeToken<List<City>>(){}.getType();
        final List<City> cityList = new Gson().fromJson(json, type);
        layout.removeAllViews();
        for (int i = 0, j = cityList.size(); i < j; i++) {
            tempItem = (RelativeLayout) mInflater.inflate(R.layout.level_sub_item, null);
            title = (TextView) tempItem.findViewById(R.id.sub_title);
            ImageView selectView = (ImageView) tempItem.findViewById(R.id.sub_selected);
            City city = cityList.get(i);
            title.setText(city.city);

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);

            // grid placement: item ids start at 1, so the item above is i - column + 1 and the one to the left is i
            int row = i / column;
            int columns = i % column;
            // For example, i = 7 gives row 1, column 1, so the cell sits below id 2 (item 1) and
            // right of id 7 (item 6).
            if (row != 0) {
                relativeParams.addRule(RelativeLayout.BELOW, i - column + 1);
            }
            if (columns != 0) {
                // Cells after the first in a row get a left gap, and every cell gets a bottom gap
                // of mImageMargin.
                relativeParams.setMargins(mImageMargin, 0, 0, mImageMargin);
                relativeParams.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                relativeParams.setMargins(0, 0, 0, mImageMargin);
            }

            // Marks the tapped cell selected, shows its second child, and closes the dialog. The
            // field levelDialog is the same dialog the only caller passes in.
            tempItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    ((RelativeLayout) v).getChildAt(1).setVisibility(View.VISIBLE);
                    dialogAnimator(root,levelDialog);
                }
            });
            // Ids start at 1 so that every RELATIVE anchor above refers to an id that has been
            // set, since item i uses id i + 1.
            tempItem.setId(i + 1);
            layout.addView(tempItem, relativeParams);
        }
    }

    /**
     * Shrinks the dialog content toward the level label from a top-left pivot, then closes it. X
     * scales to labelWidth / rootWidth, and Y to half of labelHeight / rootHeight. The content
     * moves up by its top minus half the status bar height and right by 10dp. For example, a 300px
     * label in a 1080px root gives scaleX of about 0.28.
     */
    public void dialogAnimator(final View root, final Dialog dialog)
    {
        float scalex = (float) mLevelSelectTxt.getWidth()/root.getWidth();
        float scaley = (float) mLevelSelectTxt.getHeight()/root.getHeight();
        float destY = root.getTop() - BaseApplication.mStatusBarHeight/2;

        root.setPivotX(0);
        root.setPivotY(0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(root, "scaleX", 1f, scalex);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(root, "scaleY", 1f, scaley/2);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(root, "translationY", 0F, -destY);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(root, "translationX", 0F,CommonUtil.dip2px(10));
        AnimatorSet set = new AnimatorSet();
        // The set's duration overrides each child's, so all four animations run for 1000 ms
        // together.
        set.setDuration(1000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(scaleY,scaleX,translateY,translateX);
        set.start();
        // Attaching the listener after start still works because the animation ends later. Only
        // translateY is watched, and it ends with the others since they share a duration. On end
        // the first-level flag is set and the dialog is dismissed.
        translateY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SharedPreferencesUtil.setLevelfirst(BaseApplication.mContext);
                dialog.dismiss();
            }
        });

    }
}
