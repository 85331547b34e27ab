/*
 * Shows a pull-to-refresh list of music theory categories and routes taps on their sub-items to
 * question screens, VIP screens or a paid unlock flow. getCategoryList builds a filter object
 * (mTK) from the saved role and cached level choice, fetches the categories through HttpManager
 * and feeds categoryList to TabTheoryAdapter. EventBus events for login, level, role, payment and
 * VIP changes re-run that load, and mIsLoading drops calls that overlap a request in flight. A
 * banner shows the last practice record and can reopen it. The unlock path runs showLockDialog,
 * then showBuyDialog, then getWXPayInfo or getZFBPayInfo. That path ends either in WrapWechat or
 * in PayUtil, whose result comes back through payHandler.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.entity.PayZfbResponse;
import quanedor.xinweitech.cn.yj.event.ChangeLevelEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.event.RoleChangeEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.event.VipStatusEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.SingCategoryParams;
import quanedor.xinweitech.cn.yj.http.response.TheoryCategoryResponse;
import quanedor.xinweitech.cn.yj.http.response.TheoryLevelResponse;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.manager.TheoryLevelCacheManager;
import quanedor.xinweitech.cn.yj.model.TheoryCategory;
import quanedor.xinweitech.cn.yj.model.TheorySubCategory;
import quanedor.xinweitech.cn.yj.model.Zhifubao;
import quanedor.xinweitech.cn.yj.model.common.TKPayExtend;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevel;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevelCache;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;
import quanedor.xinweitech.cn.yj.profile.VipFragment;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.PayResult;
import quanedor.xinweitech.cn.yj.utils.PayUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import okhttp3.Headers;

public class TabTheoryFragment extends BaseFragment {
    /**
     * Tag passed to BaseActivity.add when this fragment is attached by add().
     */
    static final String TAG = "tab_theory";

    LayoutInflater mInflater;
    /**
     * Created in onCreate. initView uses it to delay the first load, and the praise click uses it
     * to delay savehighopionin.
     */
    Handler mHandler;
    /**
     * Kept across onCreateView calls. Once it is non-null the layout is not inflated again and
     * initView does not run again for this instance.
     */
    @BindView(R.id.tab_theory_root)
    RelativeLayout mRootLayout;
    @BindView(R.id.tab_theory_list)
    PullToRefreshListView mPullToRefreshListView;

    TabTheoryAdapter mAdapter;
    /**
     * Decides whether getCategoryList resets paging, shows the progress bar and clears
     * categoryList. This file sets it only to load_first (initView) and load_refresh (pull
     * gesture).
     */
    CONSTANT.LoadType mLoadType;

    @BindView(R.id.tab_theory_progress)
    RelativeLayout mProgressLayout;
    /**
     * initView does its one-time setup only while this is true.
     */
    boolean mIsFirstLoad = true;
    /**
     * The adapter is given this same list object, and onItemClick indexes into it by adapter
     * position. Its order is the server order, followed by the optional appended resource entry.
     */
    List<TheoryCategory> categoryList = new ArrayList<>();

    /**
     * Builds the fragment with its container id as an argument and adds it to the current
     * activity. The current activity must be a BaseActivity or the cast fails.
     */
    public static void add(int fragmentId) {
        Bundle data = new Bundle();
        data.putInt("fragment_id", fragmentId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, TabTheoryFragment.class.getName(), data);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }

    /**
     * mFragmentId is read here and reused as the container id for every screen this fragment
     * opens.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    public TabTheoryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posted
        // events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for every event posted to the default bus. Only the types tested
     * below cause any work, and every other object is ignored.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof LastView) {
            LastView event = (LastView) object;
            // Scene 2 matches the id 2 that disPalyLastView queries. Once the user closes the
            // banner, later LastView events do not bring it back.
            if (event.scene == 2) {
                if (!mIsClose) {
                    disPalyLastView();
                }
            }
        } else if (object instanceof LoginSuccessEvent) {
            // A login event reloads only when a user object is present.
            if (BaseApplication.getInstance().getUser() != null) {
                getCategoryList();
            }
        } else if (object instanceof ChangeLevelEvent || object instanceof RoleChangeEvent
                || object instanceof PaySuccessEvent || object instanceof VipStatusEvent) {
            // Repeated events are safe, because getCategoryList returns early while mIsLoading is
            // set.
            getCategoryList();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        mInflater = inflater;
        // First call only: inflate the layout, bind the ButterKnife fields and views to it, then
        // run initView.
        if (mRootLayout == null) {
            mRootLayout = (RelativeLayout) mInflater.inflate(R.layout.tab_theory_list, null);
            ButterKnife.bind(this, mRootLayout);
            initView();
        }

        // A View may have only one parent, and the reused root can still be attached to the
        // previous container. It is detached so that the caller's addView does not throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootLayout.getParent();
        if (parent != null) {
            parent.removeView(mRootLayout);
        }
        return mRootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @BindView(R.id.tab_sing_pop)
    RelativeLayout mPopView;
    @BindView(R.id.last_practice_title)
    TextView mPopTitleTxt;
    @BindView(R.id.last_practice_close)
    ImageView mPopTitleClose;
    @BindView(R.id.tab_theory_empty_layout)
    RelativeLayout mEmptyLayout;
    /**
     * Set only by the banner's close button. It stops LastView events from re-showing the banner,
     * but initView's direct call to disPalyLastView does not check it.
     */
    boolean mIsClose;

    /**
     * Looks up the stored record with id 2. If found, it shows the banner with the bracketed label
     * inside the formatted title highlighted in light blue, and wires the open and close actions.
     * Otherwise the banner is hidden.
     */
    public void disPalyLastView() {
        LastView lastView = (LastView) LastViewManager.getInstance().queryById(2);
        if (lastView != null) {
            mPopView.setVisibility(View.VISIBLE);
            String title = BaseApplication.getResString(R.string.last_practice_title);
            String tmpTitle = String.format(title, "[乐理]");
            mPopTitleTxt.setText(CommonUtil.spannableColor(R.color.text_light_blue, tmpTitle, "[乐理]"));

            mPopTitleTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("display yqcId::" + lastView.qcsId + ",index::" + lastView.questionIndex);
                    if(BaseApplication.checkLogin()){
                        // Only the part of rdmUrl before the first "?" is passed on. For example
                        // "path/q?x=1" becomes "path/q". With no "?", index is -1 and the tap
                        // opens nothing.
                        int index = lastView.rdmUrl.indexOf("?");

                        if (index > -1) {
                            String url = lastView.rdmUrl.substring(0, index);
                            TheoryQuestionWebViewFragment.add(mFragmentId, lastView.yqcId, url, lastView.title);
                        }
                    }else {
                        LoginMobileActivity.show(getActivity());
                    }

                }
            });
            mPopTitleClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopView.setVisibility(View.GONE);
                    mIsClose = true;
                }
            });
        } else {

            // No stored record, so the banner stays hidden.
            mPopView.setVisibility(View.GONE);
        }
    }

    // init  View
    public void initView() {
        if (mIsFirstLoad) {
            disPalyLastView();

            // View.setOnClickListener makes the view clickable even with a null listener. Taps on
            // empty parts of the root are therefore consumed here and do not reach views behind
            // it.
            mRootLayout.setOnClickListener(null);

            mAdapter = new TabTheoryAdapter();
            mPullToRefreshListView.addFoot(false);
            mPullToRefreshListView.setAdapter(mAdapter);
            CommonUtil.umengEvent("tab_change","mClsType","乐理");
            // The position argument indexes categoryList (the parent) and three is the tapped
            // sub-item. isTk is supplied by the adapter.
            mAdapter.setActionCallBack(new TabTheoryAdapter.ActionCallBack() {
                @Override
                public void onItemClick(int position, TheorySubCategory three, boolean isTk) {
                    TheoryCategory parent =  categoryList.get(position);

                    // A VIP sub-item needs a logged-in user, and opens if the user is VIP or the
                    // sub-item's lock equals 1. Otherwise a priced parent shows the unlock dialog
                    // and an unpriced one opens the VIP privilege screen. Example: not VIP, lock
                    // 0, parent.price 12 gives showLockDialog. The same with price 0 gives
                    // VipPrivilegeFragment.add(mFragmentId, true).
                    if(three.isVip == 1){
                        if(BaseApplication.checkLogin()){
                                if(BaseApplication.checkVip()||three.lock == 1){
                                    // kpcType 0 opens the web question view with the sub-item's
                                    // rdmUrl. Any other value opens NewQuestionFragment with the
                                    // current filter serialized to JSON.
                                    if(parent.kpcType == 0){
                                        TheoryQuestionWebViewFragment.add(mFragmentId,three.yqcId,three.rdmUrl,three.name);
                                    }else {
                                        // mTK is the filter built by the latest getCategoryList
                                        // call. The question screen therefore receives the same
                                        // subject, press and grade filter that produced this list.
                                        String tkStr = new Gson().toJson(mTK);
                                        NewQuestionFragment.add(mFragmentId, three.name,three.yqcId, three.code, 1, tkStr,parent.yqcId,2,parent.kpcType);
                                    }

                                }else {
                                    if(parent.price > 0){
                                        showLockDialog(parent,three,true);
                                    }else {
                                        VipPrivilegeFragment.add(mFragmentId, true);
                                    }
                                }
                        }else {
                            LoginMobileActivity.show(getActivity());
                        }
                    }else {
                        // For a non-VIP sub-item, isTk opens the paper list without looking at
                        // kpcType. Otherwise the same kpcType split as above applies, with no
                        // login check.
                        if (isTk) {
                            CommonUtil.umengEvent("taoti_list");
                            ZhenTiListFragment.add(mFragmentId);
                        } else {
                            if(categoryList.get(position).kpcType == 0){
                                TheoryQuestionWebViewFragment.add(mFragmentId,three.yqcId,three.rdmUrl,three.name);
                            }else {
                                String tkStr = new Gson().toJson(mTK);
                                NewQuestionFragment.add(mFragmentId, three.name,three.yqcId, three.code, 1, tkStr,parent.yqcId,2,parent.kpcType);
                            }

                        }
                    }
                }

                @Override
                public void onAvatorClick(long userId) {
                }
            });

            // load_first makes the first request reset paging and show the progress overlay. The
            // request is posted 300 ms later rather than run inside onCreateView.
            mLoadType = CONSTANT.LoadType.load_first;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCategoryList();
                }
            }, 300);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull refresh resets paging without showing the progress overlay. The
                    // list's own refresh indicator is stopped by afterLoading.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getCategoryList();
                }
            });
        }
    }

    /**
     * Kept in a field so its button listeners can dismiss it.
     */
    Dialog vipDialog;

    /**
     * Centered dialog, screen width minus 100 dp wide. The action opens VipFragment, and both
     * buttons dismiss it.
     */
    protected void showVipDialog() {
        vipDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.vip_dialog, null);

        TextView cancelTv = (TextView) view.findViewById(R.id.vip_dialog_cancel);

        TextView actionTv = (TextView) view.findViewById(R.id.vip_dialog_action);
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipFragment.add(mFragmentId, true);
                vipDialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vipDialog.dismiss();
            }
        });

        vipDialog.setContentView(view);
        vipDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = vipDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(100), ViewGroup.LayoutParams.WRAP_CONTENT);
        vipDialog.show();
    }

    /**
     * Data from the most recent payment-info response. Its result string is what gets handed to
     * the payment call.
     */
    Zhifubao mZhifubao;

    /**
     * Rebuilt from scratch on every getCategoryList call, before the request is sent.
     */
    SingCategoryParams.TK mTK;

    private void getCategoryList() {
        // Only one request at a time. The flag is set just below and cleared in afterLoading on
        // every response path.
        if (mIsLoading) return;
        // load_more advances the offset by one page (with pageSize 20, mStart 0 becomes 20). Every
        // other type restarts at 0 with a one-page limit.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        mIsLoading = true;
        if (mLoadType == CONSTANT.LoadType.load_first) {
            showProgressBar(mProgressLayout);

        }
        HttpResponseCallBack callBack = new HttpResponseCallBack<TheoryCategoryResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String response, TheoryCategoryResponse tkCategoryResponse) {
                // handle http response data
                if (CommonUtil.responseSuccess(tkCategoryResponse)) {
                    // The list is cleared for first and refresh loads before the null-data check.
                    // When data is null the method returns after afterLoading without calling
                    // setData or changing the empty layout.
                    if (mLoadType != CONSTANT.LoadType.load_more) {
                        categoryList.clear();
                    }
                    if (tkCategoryResponse.data == null) {
                        afterLoading();
                        return;
                    }
                    List<TheoryCategory> list = tkCategoryResponse.data.list;
                    if (list != null) {
                        categoryList.addAll(list);
                    }

                    // The empty layout is decided before the resource entry is appended. An empty
                    // server list that has ttInfo still shows it.
                    if(categoryList.size() > 0){
                        mEmptyLayout.setVisibility(View.GONE);
                    }else {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    // When ttInfo is present, a synthetic entry of type 1 is appended last. Its
                    // single detail carries ttInfo's cStr as name and cNum as ret.
                    if(tkCategoryResponse.data.ttInfo != null ){
                        TheoryCategory zhenti = new TheoryCategory();
                        zhenti.type = 1;
                        zhenti.name = "套题资源";
                        zhenti.content = "历年真题、模拟考试PDF，可在线浏览下载";
                        zhenti.detail= new ArrayList<>();
                        TheorySubCategory dto = new TheorySubCategory();
                        dto.name = tkCategoryResponse.data.ttInfo.cStr;
                        dto.ret = tkCategoryResponse.data.ttInfo.cNum;
                        zhenti.detail.add(dto);
                        categoryList.add(zhenti);
                    }

                    // The adapter receives the shared list object that onItemClick indexes into.
                    mAdapter.setData(categoryList);
                } else if (tkCategoryResponse != null) {
                    // A failed response that still parsed shows its error message, while a null
                    // response ends loading silently. Both paths reach afterLoading.
                    BaseApplication.showToast(tkCategoryResponse.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String response, TheoryCategoryResponse theoryCategoryResponse) {
                afterLoading();
            }

            @Override
            public TheoryCategoryResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, TheoryCategoryResponse.class);
            }
        };

        // Only roles up to 2 look up a cached level choice, keyed by the role value. For other
        // roles, or with no cache, mTK is sent with default fields.
        int level = SharedPreferencesUtil.getRole(BaseApplication.mContext);
        mTK = new SingCategoryParams.TK();
        if(level<=2){
            TheoryLevelCache cache =(TheoryLevelCache)TheoryLevelCacheManager.getInstance().queryById(level);
            if(cache!=null){
                mTK.type =  cache.type;
                TheoryLevelResponse.Data levelTemp =new Gson().fromJson(cache.levelStr,TheoryLevelResponse.Data.class);
                // Cache type 2 picks entry cache.position from chList and a grade range at
                // subPosition, each only when in bounds. Example: 3 entries, position 1,
                // subPosition 4, 2 grade ranges gives subjectId and pressId from entry 1 and
                // leaves gradeRangeId unset.
                if(cache.type == 2){
                    List<TheoryLevel> list = levelTemp.chList;
                    if(list!=null && list.size() > 0){
                        int count = list.size();
                        int position = cache.position;
                        int subposition = cache.subPosition;
                        if (position >= 0 && position < count  ) {
                            mTK.subjectId = list.get(position).yl.subjectId;
                            mTK.pressId = list.get(position).yl.pressId;
                            TheoryLevel theoryLevel = list.get(position);
                            int countsub = theoryLevel.gradeRanges.size();
                            if(subposition >= 0 && subposition < countsub){
                                mTK.gradeRangeId = theoryLevel.gradeRanges.get(subposition).key;
                            }
                        }

                    }
                }else {
                    // Any other cache type uses the first kpList entry's subject and press, with
                    // no grade range.
                    List<TheoryLevel> list = levelTemp.kpList;
                    if(list!=null && list.size() > 0){
                        TheoryLevel data = list.get(0);
                        mTK.subjectId =  data.yl.subjectId;
                        mTK.pressId =  data.yl.pressId;
                    }
                }
            }

        }
        HttpManager.getInstance().getTheoryCategory(BaseApplication.getInstance().getUserNo(),mTK, callBack);
    }

    /**
     * Ends every load. It hides the overlay, clears mIsLoading at once so another load may start,
     * and stops the pull indicator one second later. That delay uses a new Handler on the calling
     * thread's Looper.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);

        if (mPullToRefreshListView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked inside the runnable because it runs one second after the check
                    // above.
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        LogUtil.d("--onRefreshComplete afterloading");
                    }
                }
            }, 1000);
        }

        mIsLoading = false;
    }

    /**
     * Format templates. unlockDescStr takes price and name, payTitleStr takes the name, and rmbStr
     * is prefixed to the price.
     */
    @BindString(R.string.unlock_desc)
    public String unlockDescStr;
    @BindString(R.string.unlock_pay_title)
    public String payTitleStr;
    @BindString(R.string.coupon_price)
    public String rmbStr;
    Dialog buyDialog;
    Dialog lockDialog;

    /**
     * Requires login and a non-null sub-item. The dialog offers a paid unlock of the whole parent
     * category, a VIP link, and, in some channels, a praise option. The buy text is filled with
     * parent.price and parent.name.
     */
    protected void showLockDialog(final TheoryCategory parent, final TheorySubCategory data , boolean showPraise) {
        if(!BaseApplication.checkLogin()){
            LoginMobileActivity.show(getActivity());
            return;
        }
        if(data==null){
            BaseApplication.showToast("没有带解锁分类");
            return;
        }
        lockDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lock, null);

        TextView actionTv = (TextView) view.findViewById(R.id.dialog_lock_action);
        TextView praiseTv = (TextView) view.findViewById(R.id.dialog_highopinion);
        TextView descTv = (TextView) view.findViewById(R.id.dialog_lock_desc);
        TextView or = (TextView) view.findViewById(R.id.or);

        TextView vipTv = (TextView) view.findViewById(R.id.dialog_lock_vip);
        TextView tipTv = (TextView) view.findViewById(R.id.dialog_lock_tip);
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_lock_title);
        TextView actionBuyTv = (TextView) view.findViewById(R.id.dialog_lock_action_pay);

        actionBuyTv.setText(String.format(unlockDescStr, "" + parent.price, parent.name));

        tipTv.setVisibility(View.GONE);
        dialogTitle.setVisibility(View.GONE);

        descTv.setVisibility(View.INVISIBLE);
        or.setVisibility(View.GONE);
        actionTv.setVisibility(View.GONE);
        praiseTv.setVisibility(View.GONE);
        String channel = CommonUtil.getChannelValue();
        // The praise option becomes visible only when showPraise is true and the channel value is
        // non-null and not the excluded literal.
        if (showPraise) {

            if (channel != null && !channel.equals("huawei")) {
                praiseTv.setVisibility(View.VISIBLE);
            }
        }
        // This check runs after the one above and overrides it. After a completed praise
        // (hasPraised 1) or in the excluded channel, the option stays hidden whatever showPraise
        // says.
        if (CONSTANT.hasPraised == 1 || (channel != null && channel.equals("huawei"))) {
            descTv.setVisibility(View.INVISIBLE);
            or.setVisibility(View.GONE);
            praiseTv.setVisibility(View.GONE);
        }
        String content = vipTv.getText().toString();
        // Characters at indexes 2 to 6 of the layout's VIP text are colored orange. The text must
        // therefore be at least 7 characters long.
        vipTv.setText(CommonUtil.spannableColor(R.color.theme_orange, content, content.substring(2, 7)));
        vipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipPrivilegeFragment.add(mFragmentId, false);
                lockDialog.dismiss();
            }
        });
        actionBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock dialog closes first, and login is checked again before the buy dialog
                // opens.
                lockDialog.dismiss();
                if (BaseApplication.checkLogin()) {
                    showBuyDialog(parent,data);
                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }
        });
        praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockDialog.dismiss();
                CommonUtil.gotoMarket();
                // The store page opens first, and the server is told one second later.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        savehighopionin();
                    }
                }, 1000);

            }
        });
        lockDialog.setContentView(view);
        lockDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = lockDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        // Centered, screen width minus 40 dp.
        dialogWindow.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);
        lockDialog.show();
    }

    /**
     * Reports the praise to the server and ignores failures. On success it marks the current user
     * as VIP and sets hasPraised, so later lock dialogs hide the option. It also posts
     * VipStatusEvent, which brings this fragment back into onEventMainThread to reload the list.
     */
    public void savehighopionin() {
        String userId = BaseApplication.getInstance().getUserNo();
        HttpResponseCallBack netCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse baseResponse) {

                if (CommonUtil.responseSuccess(baseResponse)) {
                    EventBus.getDefault().post(new UpdateProfileEvent(false));

                    BaseApplication.getInstance().getUser().isVip = 1;
                    CONSTANT.hasPraised = 1;

                    EventBus.getDefault().post(new VipStatusEvent(true));

                }
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse baseResponse) {

            }
        };
        HttpManager.getInstance().saveHighopionin(userId, netCallBack);
    }

    /**
     * Receives PayUtil's result on the Looper of the thread that built this fragment. Only what 1
     * is handled, with a map in obj.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" posts PaySuccessEvent and shows the toast, and
                    // other statuses pass silently. The event also triggers this fragment's own
                    // list reload.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PaySuccessEvent(1, 4));
                        BaseApplication.showToast(R.string.pay_success);
                    }
                    break;
            }
        }
    };
    /**
     * Remembered while this instance lives, so the last chosen payment method is preselected the
     * next time the buy dialog opens.
     */
    boolean defaultWechat = true;

    /**
     * Full-width bottom dialog with a slide-in animation. The two method views act as a pair, so
     * exactly one is selected after either is tapped.
     */
    protected void showBuyDialog(final TheoryCategory parent, final TheorySubCategory data) {
        buyDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.course_pay_dialog, null);

        TextView titleTv = (TextView) view.findViewById(R.id.course_pay_dialog_title);
        TextView currTv = (TextView) view.findViewById(R.id.course_pay_dialog_currprice);
        TextView oriTv = (TextView) view.findViewById(R.id.course_pay_dialog_oriprice);
        TextView couponTv = (TextView) view.findViewById(R.id.course_pay_dialog_vipprice);
        TextView couponTvPre = (TextView) view.findViewById(R.id.course_pay_dialog_vipprice_pre);
        final TextView wechatView = (TextView) view.findViewById(R.id.course_pay_dialog_wechat);
        final TextView zfbView = (TextView) view.findViewById(R.id.course_pay_dialog_zfb);

        TextView selectCouponTv = (TextView) view.findViewById(R.id.course_pay_dialog_select_coupon_action);
        TextView actionTv = (TextView) view.findViewById(R.id.course_pay_dialog_action);
        ImageView cancelIv = (ImageView) view.findViewById(R.id.course_pay_dialog_cancel);

        wechatView.setSelected(defaultWechat);

        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultWechat = true;
                wechatView.setSelected(true);
                zfbView.setSelected(false);
            }
        });

        zfbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultWechat = false;
                wechatView.setSelected(false);
                zfbView.setSelected(true);
            }
        });

        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero price is refused here as well, although onItemClick opens the lock dialog
                // only when parent.price is greater than 0.
                if (parent.price == 0) {
                    BaseApplication.showToast("支付金额不能为零");
                    return;
                }
                // The order is for the parent category (yqcId and price) and carries the tapped
                // sub-item's code and the parent's kpcType.
                TKPayExtend extend = new TKPayExtend();
                extend.code = data.code;
                extend.kpcType = parent.kpcType;
                extend.source = 2;
                extend.scene = 2;
                if (defaultWechat) {
                    getWXPayInfo(parent.yqcId, parent.price, extend);

                } else {
                    getZFBPayInfo(parent.yqcId, parent.price, extend);
                }
                // The dialog closes right after the request is sent, before any payment response
                // arrives.
                buyDialog.dismiss();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
            }
        });

        buyDialog.setContentView(view);
        buyDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = buyDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.anim_from_bottom);
        dialogWindow.setLayout(BaseApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleTv.setText(String.format(payTitleStr, parent.name));

        currTv.setVisibility(View.VISIBLE);
        oriTv.setVisibility(View.VISIBLE);
        // Plain concatenation of the float price. For example price 9.9f shows as rmbStr followed
        // by "9.9".
        currTv.setText(rmbStr + parent.price);
        oriTv.setText(R.string.unlock_expried);
        // The action label uses CommonUtil's formatted price rather than the raw float used in
        // currTv.
        actionTv.setText(String.format(BaseApplication.getResString(R.string.pay_action), CommonUtil.formatPriceToString(parent.price)));
        buyDialog.show();
    }

    /**
     * Requests payment info with addType 1. On a non-null response it passes data.result and the
     * price to PayUtil, which reports back through payHandler. Failures and a non-success body
     * with null data are not handled separately.
     */
    public void getZFBPayInfo(int objectId, float price, TKPayExtend extend) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<PayZfbResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String response, PayZfbResponse payZfbResponse) {
                // handle http response data
                if (payZfbResponse != null) {
                    mZhifubao = payZfbResponse.data;
                    // The third argument 0 is passed to PayUtil as given.
                    PayUtil payUtil = new PayUtil(getActivity(), payHandler, 0);
                    payUtil.payPrice(mZhifubao.result, price);
                } else {
                    BaseApplication.showToast(R.string.network_error);
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String response, PayZfbResponse payZfbResponse) {

            }

            @Override
            public PayZfbResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, PayZfbResponse.class);
            }
        };
        int orderType = 8;
        int addType = 1;
        HttpManager.getInstance().getTKCategoryPayInfo(BaseApplication.getInstance().getUserNo(), orderType, objectId, addType, price, extend, callBack);
    }

    /**
     * Same order request with addType 2. The returned result string is parsed as WechatPayInfo
     * JSON and handed to WrapWechat. The outcome does not come back through payHandler here.
     */
    public void getWXPayInfo(int objectId, float price, TKPayExtend extend) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<PayZfbResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String response, PayZfbResponse payZfbResponse) {
                // handle http response data
                if (payZfbResponse != null) {
                    mZhifubao = payZfbResponse.data;
                    WechatPayInfo wxData = new Gson().fromJson(mZhifubao.result, WechatPayInfo.class);
                    WrapWechat.getInstance().pay(wxData);

                } else {
                    BaseApplication.showToast(R.string.network_error);
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String response, PayZfbResponse payZfbResponse) {

            }

            @Override
            public PayZfbResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, PayZfbResponse.class);
            }
        };
        int orderType = 8;
        int addType = 2;
        HttpManager.getInstance().getTKCategoryPayInfo(BaseApplication.getInstance().getUserNo(), orderType, objectId, addType, price, extend, callBack);
    }

    @Override
    public void clear() {

    }

    /**
     * Only delegates. Showing the tab again does not reload the list; reloads come from
     * pull-to-refresh and EventBus events.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
