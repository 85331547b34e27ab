/*
 * Shows a pull-to-refresh, expandable list of practice categories and their sub-categories for one
 * scene, 0 or 1, read from the fragment arguments. Each tap leads to a download, a login, a lock
 * or purchase dialog, or a detail screen. getCategoryList fetches the list with level parameters
 * built from a local cache, and SaveTask merges stored download state and writes the list to the
 * database off the main thread before handing it to the adapter. Package downloads go through
 * getDownloadUrl and download, and their progress comes back as EventBus events that
 * onEventMainThread matches to synMap by category index. Login, payment, praise and level changes
 * also arrive as events and trigger a fresh fetch of the list.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.entity.PayZfbResponse;
import quanedor.xinweitech.cn.yj.entity.ResPackageAESDetailEntity;
import quanedor.xinweitech.cn.yj.entity.ResPackageDetailReq;
import quanedor.xinweitech.cn.yj.event.ChangeLevelEvent;
import quanedor.xinweitech.cn.yj.event.DownloadProcessEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.event.RefreshDownloadEvent;
import quanedor.xinweitech.cn.yj.event.RoleChangeEvent;
import quanedor.xinweitech.cn.yj.event.TkContinueornextEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.event.VipStatusEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.SingCategoryParams;
import quanedor.xinweitech.cn.yj.http.response.TabSingListResponse;
import quanedor.xinweitech.cn.yj.http.response.TheoryLevelResponse;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.manager.TheoryLevelCacheManager;
import quanedor.xinweitech.cn.yj.model.ResPackage;
import quanedor.xinweitech.cn.yj.model.Zhifubao;
import quanedor.xinweitech.cn.yj.model.common.PayExtend;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.model.common.SingEarSubCategory;
import quanedor.xinweitech.cn.yj.model.common.TKPayExtend;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevel;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevelCache;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.AESEncryptor;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.PayResult;
import quanedor.xinweitech.cn.yj.utils.PayUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import okhttp3.Headers;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every categoryIndex passed between the adapter callbacks, dialogs and download handlers is a
 * position in categoryList, so those indices stay valid only while the list isn't replaced;
 * getCategoryList returns early while any download is active.
 */
public class TabSingEarFragment extends BaseFragment{

    /**
     * Used as the fragment tag when add places this fragment in the current activity.
     */
    static final String TAG = "tab_sing";
    /**
     * Format string filled with the category title for the buy dialog heading in showBuyDialog.
     */
    @BindString(R.string.unlock_pay_title)
    public String payTitleStr;
    /**
     * Format string given the category price and title, used for the pay row of the lock dialog.
     */
    @BindString(R.string.unlock_desc)
    public String unlockDescStr;
    /**
     * Text placed directly before the numeric price in the buy dialog.
     */
    @BindString(R.string.coupon_price)
    public String rmbStr;

    /**
     * Also acts as the inflation flag: onCreateView inflates, binds and calls initView only while
     * this is null, so later calls return the same view tree with its list state.
     */
    @BindView(R.id.tab_sing_ear_root)
    RelativeLayout mRootLayout;
    @BindView(R.id.tab_sing_ear_empty_layout)
    RelativeLayout mEmptyLayout;
    /**
     * Pull-to-refresh wrapper; its refreshable view is the ExpandableListView that receives
     * mAdapter, and pulling it starts getCategoryList with load_refresh.
     */
    @BindView(R.id.tab_sing_ear_list)
    PullToRefreshExpandableListView mPullToRefreshListView;
    @BindView(R.id.tab_sing_ear_progress)
    RelativeLayout mProgressLayout;
    /**
     * Banner offering to resume the last practice of this scene; disPalyLastView decides whether
     * it is visible.
     */
    @BindView(R.id.tab_sing_ear_pop)
    RelativeLayout mPopView;
    @BindView(R.id.last_practice_title)
    TextView mPopTitleTxt;
    @BindView(R.id.last_practice_close)
    ImageView mPopTitleClose;

    /**
     * Created once in initView with the scene; fed with categoryList after each save and on
     * RefreshDownloadEvent.
     */
    TabSingEarAdapter mAdapter;
    LayoutInflater mInflater;
    boolean mIsFirstLoad = true;
    /**
     * The list shown by the adapter and indexed by all click and download callbacks; cleared and
     * refilled in getCategoryList's success callback.
     */
    List<SingEarCategory> categoryList = new ArrayList<>();
    List<SingEarCategory> dscategoryList = new ArrayList<>();
    /**
     * One entry per category index whose package URL lookup or download is in progress. An entry
     * blocks a second request for the same index; every failure path removes it so the user can
     * retry, and getCategoryList clears the whole map before loading.
     */
    Hashtable<Integer,SynObject> synMap = new Hashtable<>();
    Dialog downloadDialog,buyDialog,lockDialog,tipDialog;

    /**
     * Set when the user closes the resume banner; after that, LastView events no longer bring the
     * banner back for this fragment instance.
     */
    boolean mIsClose;
    /**
     * 0 or 1 from the arguments; selects which request parameters are built, which detail screens
     * open and which download and LastView events this instance reacts to.
     */
    private int mScene;
    private String mSceneStr;
    /**
     * Sent with the category request for scene 0; rebuilt from the cached level only when the
     * cache type is 2, otherwise it keeps its previous value.
     */
    SingCategoryParams.ScLevel mScLevel;
    /**
     * For scene 1, built from the cached level; set to null for scene 0. It is serialized to JSON
     * and handed to NewQuestionFragment on every question-bank navigation.
     */
    SingCategoryParams.TK mTK;

    /**
     * Set together with mtkCategory only by the lock dialog's action button when the category has
     * a positive kpcType; read back when a TkContinueornextEvent arrives, and null until then.
     */
    SingEarSubCategory mtksubCategory;
    SingEarCategory mtkCategory;

    /**
     * Any value other than load_more resets paging to the first page and clears categoryList
     * before the new items are added.
     */
    CONSTANT.LoadType mLoadType;

    /**
     * Holds the data of the latest payment response from either payment path.
     */
    Zhifubao mZhifubao;
    /**
     * Remembers the payment choice across buy dialogs for the life of the fragment; true selects
     * getWXPayInfo, false getZFBPayInfo.
     */
    boolean defaultWechat = true;

    /**
     * Only fragment_id is put into the bundle, so initArgs reads scene through Bundle.getInt's
     * default of 0 for fragments created here.
     */
    public static void add(int fragmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, TabSingEarFragment.class.getName(),
                bundle);
        ((BaseActivity) ActivityCollector.getCurrent())
                .add(fragmentId, fragment, TabSingEarFragment.TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy means events keep arriving while the
        // view is detached; the handlers then work on the views kept alive in mRootLayout.
        mHandler = new Handler();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The parameter type is Object, so this receives every event posted on the default bus, on the
     * main thread, and picks a branch by instanceof; events of any other type match no branch and
     * are ignored.
     */
    public void onEventMainThread(Object object) {
        if(object instanceof TkContinueornextEvent){
            TkContinueornextEvent event = (TkContinueornextEvent) object;
            // Type 1 reopens the sub-category stored by the lock dialog's action button, reusing
            // mtkCategory's set id and kind; both fields are null if that button was never used.
            if(event.type == 1){
                String str = new Gson().toJson(mTK);
                NewQuestionFragment.add(mFragmentId, mtksubCategory.title, mtksubCategory.qccId,mtksubCategory.code,
                        2,str,mtkCategory.qcsId,1,mtkCategory.kpcType);
            }else if(event.type ==2){
                // Type 2 takes the title, id and code from the event but the set id and kind from
                // mtkCategory, so it also depends on the lock dialog having stored a category.
                String str = new Gson().toJson(mTK);
                NewQuestionFragment.add(mFragmentId, event.title, event.qccId, event.code, 2,
                        str, mtkCategory.qcsId, 1, mtkCategory.kpcType);
            }

        }else if(object instanceof LastView){
            LastView lastView = (LastView) object;
            // Redisplays the resume banner only for the same scene and only if the user hasn't
            // closed it.
            if(lastView.scene == mScene && !mIsClose){
                disPalyLastView();
            }
        }else if(object instanceof DownloadProcessEvent){
            DownloadProcessEvent event = (DownloadProcessEvent) object;
            // Both scenes' fragments receive the same download events; comparing scenes keeps one
            // instance from moving the other's progress bars.
            if(event.scene != mScene){
                return;
            }
            int categoryIndex = event.position;
            // No entry means the download isn't tracked here, for example after synMap was
            // cleared, and the event is dropped.
            SynObject synObject = synMap.get(categoryIndex);
            if (synObject != null) {
                int progress = event.progress;
                synObject.bar.setProgress(progress);
                // Progress is also stored on the category so the adapter can redraw the bar when
                // the row is rebound.
                categoryList.get(synObject.position).downloadProgress = progress;
                final boolean result = event.result;
                // At 90 the handler waits 1000 ms, then on success animates the last ten points: i
                // runs 1 to 10 with each step delayed i*20 ms, so 91 shows 1020 ms after this
                // event and 100 at 1200 ms.
                if (progress == 90) {// 下载完毕后，变换安装的进度条
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            // 安装完毕
                            if(result){
                                // Each runnable captures its own downloadProgress value, so the
                                // ten posts set the bar to 91, 92, and so on up to 100 in order.
                                for (int i = 1; i <= 10; i++) {
                                    int downloadProgress = progress + i;
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            synObject.bar.setProgress(downloadProgress);
                                            // Only the final step finishes the job: it hides the
                                            // bar, marks the category downloaded, copies
                                            // attachUpTime into attachLastTime, persists the
                                            // category, and posts RefreshDownloadEvent, which this
                                            // class handles by resetting the adapter data. The
                                            // synMap entry stays with isDownloadIng false, so
                                            // isDowninging ignores it while a new request for this
                                            // index is still skipped until getCategoryList clears
                                            // the map.
                                            if (downloadProgress == 100) {
                                                synObject.bar.setVisibility(View.INVISIBLE);
                                                synObject.isDownloadIng = false;
                                                categoryList.get(categoryIndex).isDownLoad = true;
                                                categoryList.get(categoryIndex).attachLastTime = categoryList.get(categoryIndex).attachUpTime;
                                                LogUtil.d("--singear sing downloading finish::" + SingEarCategoryManager.getInstance().update(categoryList.get(categoryIndex)) + "--categoryIndex::" + categoryIndex);
                                                EventBus.getDefault().post(new RefreshDownloadEvent());
                                            }
                                        }
                                    }, i * 20);
                                }
                            }else{
                                // Failure after download: the bar is hidden, the entry removed so
                                // a retry can start, and the category reset to not downloaded with
                                // progress 0.
                                BaseApplication.showToast("解压失败");
                                LogUtil.d("--singear sing downloading failed::" + result+ "--categoryIndex::" + categoryIndex);
                                synObject.bar.setVisibility(View.INVISIBLE);
                                synObject.isDownloadIng = false;
                                synMap.remove(synObject.position);
                                categoryList.get(categoryIndex).isDownLoad = false;
                                categoryList.get(categoryIndex).downloadProgress = 0;
                                EventBus.getDefault().post(new RefreshDownloadEvent());
                            }

                        }
                    }, 1000);
                } else if(!result){//下载失败
                    // A false result below 90 resets the row at once; a true result below 90 only
                    // moves the bar.
                    BaseApplication.showToast("下载失败");
                    synObject.bar.setVisibility(View.INVISIBLE);
                    synObject.isDownloadIng = false;
                    synMap.remove(synObject.position);
                    categoryList.get(categoryIndex).isDownLoad = false;
                    categoryList.get(categoryIndex).downloadProgress = 0;
                    EventBus.getDefault().post(new RefreshDownloadEvent());
                }

            }

        }else if(object instanceof RefreshDownloadEvent){
            // Ignored before initView has created the adapter.
            if(mAdapter != null){
                RefreshDownloadEvent event = (RefreshDownloadEvent) object;
                // Unlocking marks the given sub-category 1 and the next one 2. With three
                // sub-categories, subIndex 1 sets index 1 to 1 and index 2 to 2; subIndex 2
                // changes only itself because no next item exists.
                if(event.unlocked){
                    int cateIndex = event.categoryIndex;
                    int subIndex = event.subCategoryIndex;
                    categoryList.get(cateIndex).dList.get(subIndex).lock = 1;
                    if(subIndex < categoryList.get(cateIndex).dList.size()-1){
                        categoryList.get(cateIndex).dList.get(subIndex+1).lock = 2;
                    }
                }
                // Rebinds the whole list, so rows redraw from the stored isDownLoad,
                // downloadProgress and lock values.
                mAdapter.setData(categoryList);
            }

        }else if(object instanceof LoginSuccessEvent){//登陆成功
            // Refetches only when a user object is present after login.
            if(BaseApplication.getInstance().getUser() != null){
                getCategoryList();
            }

        }else if(object instanceof ChangeLevelEvent || object instanceof RoleChangeEvent
          || object instanceof PaySuccessEvent || object instanceof VipStatusEvent){
            // Level, role, payment and VIP changes all alter what the server returns, so each
            // triggers a full refetch, subject to the download and loading guards in
            // getCategoryList.
            getCategoryList();
        }
    }

    /**
     * Loads the given URL into a WebView dialog sized to the screen width minus 50 dp and a fixed
     * 380 dp height; the confirm text and a touch outside both close it.
     */
    protected void showTipDialog(String url) {
        tipDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_gzh, null);
        WebView webView = (WebView) contentView.findViewById(R.id.dialog_gzh_webview);
        TextView confirm = (TextView) contentView.findViewById(R.id.dialog_gzh_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        CommonUtil.initWebView(webView);
        webView.loadUrl(url);
        tipDialog.setContentView(contentView);
        tipDialog.setCanceledOnTouchOutside(true);
        Window window = tipDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(50), CommonUtil.dip2px(380));
        tipDialog.show();
    }

    /**
     * Returns true as soon as any tracked entry has isDownloadIng set, and false for an empty map;
     * entries kept after a finished download don't count.
     */
    public boolean isDowninging(){
        boolean isIng = false;
        Enumeration<Integer> en = synMap.keys();
        while (en.hasMoreElements()) {
            int key = en.nextElement();
            SynObject item = synMap.get(key);
            if (item.isDownloadIng) {
                isIng = true;
                break;
            }
        }
        return isIng;
    }

    /**
     * Ties one category index to the row's icon and progress bar views that were passed in at
     * click time; position always equals the synMap key it is stored under.
     */
    class SynObject {
        View icon;
        ProgressBar bar;
        /**
         * Set by download to the target path derived from the package key.
         */
        File file;
        int position;
        /**
         * Set in download and cleared on every completion or failure path; download itself returns
         * early while it is set.
         */
        boolean isDownloadIng;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept for the first inflation below.
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        if (mRootLayout == null) {
            mRootLayout = (RelativeLayout) mInflater.inflate(R.layout.tab_sing_ear, null);
            ButterKnife.bind(this, mRootLayout);
            initView();
        }
        // A view can't have two parents, so the reused root is detached from the container it was
        // last returned into before being returned again.
        ViewGroup parent = (ViewGroup)mRootLayout.getParent();
        if(parent != null){
            parent.removeView(mRootLayout);
        }
        return mRootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs its body only while mIsFirstLoad is true, and onCreateView calls it only on the first
     * inflation.
     */
    public void initView() {

        if (mIsFirstLoad) {
            // Shows or hides the resume banner before the list loads.
            disPalyLastView();
            // Records a tab_change analytics event tagged with the scene label.
            CommonUtil.umengEvent("tab_change","mClsType",mSceneStr);

            mAdapter = new TabSingEarAdapter(mScene);
            mPullToRefreshListView.setExpandAdapter(mAdapter);
            // Passing null removes the default expand and collapse indicator from group rows.
            mPullToRefreshListView.getRefreshableView().setGroupIndicator(null);
            mAdapter.setActionCallBack(new TabSingEarAdapter.ActionCallBack() {
                @Override
                public void onItemClick(int categoryIndex, int subCategoryIndex,View downloadIcon, ProgressBar downloadProgress) {
                    final SingEarCategory category = categoryList.get(categoryIndex);
                    final SingEarSubCategory subCategory = category.dList.get(subCategoryIndex);
                    // The category's qcsId doubles as the type used below. A category counts as
                    // available when it needs no download or the manager reports status 1 for that
                    // qcsId; otherwise the tap opens the download dialog after a login check.
                    int type = categoryList.get(categoryIndex).qcsId;
                    // Scene 0 handles types 5 and up as rhythm content with VIP gating; lower
                    // types go through the lock states.
                    if(mScene == 0){
                        //视唱练耳
                        //若未下载，则提示下载
                        if(category.isNeedDownLoad == 0 || SingEarCategoryManager.getInstance().downloadStatus(type).downloadStatus == 1){//已下载
                            //已下载情况判断
                            if(type >= 5){//rhythm
                                //判断是否是VIP
                                if(subCategory.isVip == 1){
                                    // A VIP sub-category needs login; a VIP user or a lock value
                                    // of 1 opens it, otherwise priced categories show the lock
                                    // dialog and free ones open the VIP page.
                                    if(BaseApplication.checkLogin()){
                                        //login success
                                        if(BaseApplication.checkVip() || subCategory.lock == 1){
                                            TabRhythmDetailActivity.actionStart(getActivity(),category,mScene,categoryIndex,subCategoryIndex,0);
                                        }else{
                                            //判断是直接购买还是充值
                                            if(category.price > 0){
                                                // titleFlag first hides the title, tip, praise
                                                // description, separator, action and praise rows;
                                                // showhighopinion then makes the praise row visible
                                                // again unless the channel is null or one specific
                                                // channel name, and the praised check after it can
                                                // hide it once more. Usually the user sees the VIP
                                                // row, the pay row and the praise row.
                                                showLockDialog(category, subCategory, categoryIndex, true, false, false, true);
                                            }else{
                                                // Free VIP content sends the user to the VIP
                                                // privilege page with true as the second argument;
                                                // the lock dialog's VIP row passes false.
                                                VipPrivilegeFragment.add(mFragmentId,true);
                                            }
                                        }
                                    }else{
                                        LoginMobileActivity.show(getActivity());
                                    }
                                }else {
                                    // Non-VIP rhythm content opens without any lock or login
                                    // check.
                                    TabRhythmDetailActivity.actionStart(getActivity(),category,mScene,categoryIndex,subCategoryIndex,0);
                                }
                            }else {
                                // Lock value 2 shows the lock dialog; its last four flags differ
                                // only by price.
                                if(subCategory.lock == 2){//解锁
                                    //判断该分类购买类型，若是无需购买，则直接锁，若是需要购买，则显示购买提示
                                    if(category.price > 0){
                                        // With all flags false every row stays visible; a free
                                        // category passes contentFlag, which hides the VIP and pay
                                        // rows and the tip, leaving the action and praise rows.
                                        showLockDialog(category,subCategory,categoryIndex,false,false,false,false);
                                    }else {
                                        //免费的可以体验，但其他的到期了要通过点赞解锁
                                        showLockDialog(category, subCategory, categoryIndex, false, true, false, false);
                                    }
                                }else if(subCategory.lock == 3){//视唱过期

                                    // Lock value 3 adds vipFlag, which replaces the title and
                                    // hides the action row and the separator, so only paying, VIP
                                    // or praise remain.
                                    if(category.price > 0){
                                        showLockDialog(category, subCategory, categoryIndex, false,false,true,false);
                                    }else{
                                        //免费的可以体验，但其他的到期了要通过点赞解锁
                                        showLockDialog(category, subCategory, categoryIndex, false, true, true, false);
                                    }

                                }else{
                                    // Any other lock value opens the content; type 1 needs no
                                    // login.
                                    if(type == 1 || BaseApplication.checkLogin()){
                                        //判断是题库还是系统
                                        if(category.source == 2){
                                            // Question-bank categories open NewQuestionFragment
                                            // with mTK as JSON; this call passes 0 in the eighth
                                            // argument while the other question-bank calls pass 1.
                                            String str = new Gson().toJson(mTK);
                                            NewQuestionFragment.add(mFragmentId, subCategory.title, subCategory.qccId, subCategory.code, 2, str, type,0,category.kpcType);
                                        }else if(type >= 5) {
                                            TabRhythmDetailActivity.actionStart(getActivity(),category,mScene,categoryIndex,subCategoryIndex,0);
                                        }else{
                                            // Types below 5 from the system source open the sing
                                            // detail screen with no filter string.
                                            TabSingDetailActivity.actionStart(getActivity(),category,categoryIndex,subCategoryIndex,0,null);
                                        }
                                    }else{
                                        LoginMobileActivity.show(getActivity());
                                    }
                                }
                            }

                        }else {//弹出下载对话框
                            // A download requires login, and the dialog's confirm button starts
                            // it.
                            if(BaseApplication.checkLogin()){
                                showDownloadDialog(categoryIndex,downloadIcon,downloadProgress);
                            }else{
                                LoginMobileActivity.show(getActivity());
                            }

                        }
                    }else{//听谱记，暂用用视唱的分类，但跳转不一样
                        // Scene 1 uses the same availability test and lock handling, but opens
                        // different screens for unlocked content.
                        if(category.isNeedDownLoad == 0 || SingEarCategoryManager.getInstance().downloadStatus(type).downloadStatus == 1){//已下载
                            //已下载情况判断
                            if(subCategory.lock == 2){//解锁
                                if(category.price > 0){
                                    showLockDialog(category,subCategory,categoryIndex,false,false,false,false);
                                }else {
                                    showLockDialog(category, subCategory, categoryIndex, false, true, false, false);
                                }
                            }else if(subCategory.lock == 3){//练习过期

                                if(category.price > 0){
                                    showLockDialog(category, subCategory, categoryIndex, false,false,true,false);
                                }else{
                                    showLockDialog(category, subCategory, categoryIndex, false, true, true,false);
                                }

                            }else{//已购买 直接跳转
                                // Login is needed here unless the category needs no download or
                                // its type is 1.
                                if(category.isNeedDownLoad != 0 && type != 1 && !BaseApplication.checkLogin()){
                                    LoginMobileActivity.show(getActivity());
                                    return;
                                }
                                // A positive kpcType sends the user to the question bank; this
                                // path asks for login even when the check above passed for type 1.
                                if(category.kpcType > 0){
                                    String str = new Gson().toJson(mTK);
                                    if(BaseApplication.checkLogin()){
                                        NewQuestionFragment.add(mFragmentId, subCategory.title, subCategory.qccId, subCategory.code, 2,
                                                str, category.qcsId,1,category.kpcType);
                                    }else {
                                        LoginMobileActivity.show(getActivity());
                                    }
                                }else{
                                    // Types 5, 6 and 11 open the rhythm screen with the scene
                                    // argument fixed at 1; all other types open the ear detail
                                    // screen.
                                    if(type == 6 || type == 5 || type == 11){
                                        TabRhythmDetailActivity.actionStart(getActivity(),categoryList.get(categoryIndex),1,categoryIndex,subCategoryIndex,0);
                                    }else{
                                        TabEarDetailActivity.actionStart(getActivity(),categoryList.get(categoryIndex),categoryIndex,subCategoryIndex,0);
                                    }
                                }
                            }
                        }else{//弹出下载对话框
                            if(BaseApplication.checkLogin()){
                                showDownloadDialog(categoryIndex,downloadIcon,downloadProgress);
                            }else {
                                LoginMobileActivity.show(getActivity());
                            }

                        }
                    }
                }

                @Override
                public void onTipAction(int action, String url) {
                    showTipDialog(url);
                }

                @Override
                public void onDownloadAction(final int categoryIndex, View downloadIcon, ProgressBar downloadProgress) {
                    // Returns with a network toast when neither mobile data nor Wi-Fi is reported
                    // open, before any state changes.
                    if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
                        BaseApplication.showToast(R.string.network_error);
                        return;
                    }
                    // Records a res_download analytics event tagged with the scene label.
                    CommonUtil.umengEvent("res_download","mClsType",mSceneStr);

                    if(BaseApplication.checkLogin()){

                        SingEarCategory category = categoryList.get(categoryIndex);
                        SynObject synObject = new SynObject();
                        synObject.icon = downloadIcon;
                        synObject.bar = downloadProgress;
                        // The SynObject is put into synMap only when no entry exists for this
                        // index, so repeated taps during a lookup or download do nothing.
                        synObject.position = categoryIndex;

                        // 如果将要下载的包任务已经存在，则不做处理
                        if (synMap.get(categoryIndex) == null) {
                            synMap.put(categoryIndex, synObject);
                        } else {
                            return;
                        }
                        // Login is checked first; without it no entry is created and the login
                        // screen opens.
                        getDownloadUrl(categoryIndex, synObject, category);
                    }else {
                        LoginMobileActivity.show(getActivity());
                    }
                }
            });
            // Marks the first fetch so paging starts from zero.
            mLoadType = CONSTANT.LoadType.load_first;
            // The first fetch is deferred by 300 ms, then the progress overlay shows until
            // afterLoading hides it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgressBar(mProgressLayout);
                    getCategoryList();
                }
            },300);
            // A pull marks the fetch as a refresh, which resets paging and replaces the list.
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getCategoryList();
                }
            });

        }
    }

    /**
     * The confirm button repeats onDownloadAction's steps without the network and login checks;
     * every caller in this class checks login before opening it.
     */
    protected void showDownloadDialog(final int categoryIndex,final View downloadIcon,final ProgressBar downloadProgress) {
        downloadDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_download, null);
        TextView cancel = (TextView) contentView.findViewById(R.id.dialog_dowoload_action_cancel);
        TextView confirm = (TextView) contentView.findViewById(R.id.dialog_dowoload_action_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
                SingEarCategory category = categoryList.get(categoryIndex);
                SynObject synObject = new SynObject();
                synObject.icon = downloadIcon;
                synObject.bar = downloadProgress;
                synObject.position = categoryIndex;
                // The analytics event is recorded before the duplicate check, so a second confirm
                // for the same index is still counted.
                CommonUtil.umengEvent("res_download","mClsType",mSceneStr);
                // 如果将要下载的包任务已经存在，则不做处理
                if (synMap.get(categoryIndex) == null) {
                    synMap.put(categoryIndex, synObject);
                } else {
                    return;
                }
                // Skipped when synMap already tracks this index.
                getDownloadUrl(categoryIndex,synObject,category);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setContentView(contentView);
        downloadDialog.setCanceledOnTouchOutside(true);
        Window window = downloadDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(40), RelativeLayout.LayoutParams.WRAP_CONTENT);
        downloadDialog.show();
    }

    /**
     * Builds the lock dialog from four flags applied in order: titleFlag hides the title, tip,
     * description, separator, action and praise rows; contentFlag hides the VIP and pay rows and
     * the tip; showhighopinion can show the praise row again; a praised user or one specific
     * channel hides the description, separator and praise row; vipFlag replaces the title and
     * hides the action row and separator. Later steps override earlier ones.
     */
    protected void showLockDialog(final SingEarCategory category, final SingEarSubCategory subCategory, final int categoryIndex, boolean titleFlag, boolean contentFlag, boolean vipFlag, boolean showhighopinion) {
        // Login is checked again here because the lock dialog's buttons start paid or
        // account-bound actions.
        if(!BaseApplication.checkLogin()){
            LoginMobileActivity.show(getActivity());
            return;
        }
        // A null sub-category shows a toast and no dialog.
        if(subCategory == null){
            BaseApplication.showToast("没有带解锁分类");
            return;
        }else{
            lockDialog = new Dialog(getActivity(), R.style.Theme_dialog);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lock, null);
            TextView dialog_lock_action = (TextView) contentView.findViewById(R.id.dialog_lock_action);
            TextView dialog_highopinion = (TextView) contentView.findViewById(R.id.dialog_highopinion);
            TextView dialog_lock_desc = (TextView) contentView.findViewById(R.id.dialog_lock_desc);
            TextView or = (TextView) contentView.findViewById(R.id.or);
            TextView dialog_lock_vip = (TextView) contentView.findViewById(R.id.dialog_lock_vip);
            TextView dialog_lock_action_pay = (TextView) contentView.findViewById(R.id.dialog_lock_action_pay);
            TextView mTipsLable = (TextView) contentView.findViewById(R.id.dialog_lock_tip);
            TextView dialog_lock_title = (TextView) contentView.findViewById(R.id.dialog_lock_title);
            dialog_lock_title.setText(R.string.locking_title);

            if (titleFlag){
                mTipsLable.setVisibility(View.GONE);
                dialog_lock_title.setVisibility(View.GONE);
                dialog_lock_desc.setVisibility(View.INVISIBLE);
                or.setVisibility(View.GONE);
                dialog_lock_action.setVisibility(View.GONE);
                dialog_highopinion.setVisibility(View.GONE);
            }
            if(contentFlag){
                dialog_lock_vip.setVisibility(View.INVISIBLE);
                dialog_lock_action_pay.setVisibility(View.GONE);

                mTipsLable.setVisibility(View.GONE);
            }
            // The channel value comes from the app configuration; a null value leaves the praise
            // row untouched by the next check.
            String channel = CommonUtil.getChannelValue();
            if(showhighopinion&& null!=channel && !channel.equals("huawei")){
                dialog_highopinion.setVisibility(View.VISIBLE);
            }
            // Once CONSTANT.hasPraised is 1, set by savehighopionin, the praise options stay
            // hidden in later dialogs.
            if(CONSTANT.hasPraised == 1|| (null!=channel && channel.equals("huawei"))){
                dialog_lock_desc.setVisibility(View.INVISIBLE);
                or.setVisibility(View.GONE);
                dialog_highopinion.setVisibility(View.GONE);
            }
            if(vipFlag) {
                dialog_lock_title.setText("请先成功闯关前面的关卡");
                dialog_lock_action.setVisibility(View.GONE);
                or.setVisibility(View.GONE);
            }
            String high_opinion_str = BaseApplication.getResString(R.string.high_opinion);
            // The price is shown as given on the category; the buy dialog formats it separately.
            dialog_lock_action_pay.setText(String.format(unlockDescStr, category.price+"", category.title));
            String content = dialog_lock_vip.getText().toString();
            // Colors characters 2 to 6 of the VIP row's text, so that text must be at least seven
            // characters long or substring throws.
            dialog_lock_vip.setText(CommonUtil.spannableColor(R.color.theme_orange,content,content.substring(2,7)));

            dialog_lock_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the VIP privilege page and closes the dialog.
                    VipPrivilegeFragment.add(mFragmentId,false);
                    lockDialog.dismiss();
                }
            });

            // The praise description is built from the high_opinion format with
            // CONSTANT.vipDaysOfPraise, with the literal vip会员 colored and resized.
            dialog_lock_desc.setText(CommonUtil.spannableColorAndSize(
                    R.color.theme_orange,
                    String.format(high_opinion_str, CONSTANT.vipDaysOfPraise),
                    CommonUtil.dip2px(4), "vip会员"));
            // Looked up by object in the current list; indexOf gives -1 if the sub-category isn't
            // in that category's dList.
            final int subCategoryIndex = categoryList.get(categoryIndex).dList.indexOf(subCategory);
            dialog_highopinion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockDialog.dismiss();
                    CommonUtil.gotoMarket();
                    // After opening the app store page, waits 1000 ms and then reports the praise
                    // to the server through savehighopionin.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            savehighopionin();
                        }
                    },1000);
                }
            });
            dialog_lock_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockDialog.dismiss();
                    // Question-bank content stores the category pair so a later
                    // TkContinueornextEvent of type 1 can reopen it.
                    if(category.kpcType > 0){
                        mtkCategory = category;
                        mtksubCategory = subCategory;
                        String str = new Gson().toJson(mTK);
                        NewQuestionFragment.add(mFragmentId, subCategory.title,subCategory.qccId,subCategory.code,2,
                                str,category.qcsId,1,category.kpcType);
                    }else{
                        // qcsId 10 is excluded from the rhythm screen even though it is 5 or more.
                        if(category.qcsId >= 5 && category.qcsId != 10){
                            TabRhythmDetailActivity.actionStart(getActivity(),categoryList.get(categoryIndex),mScene,categoryIndex,subCategoryIndex,0);
                        }else{
                            // Scene 1 opens the ear detail screen, scene 0 the sing detail screen.
                            if(mScene == 1){
                                TabEarDetailActivity.actionStart(getActivity(),categoryList.get(categoryIndex),categoryIndex,subCategoryIndex,0);
                            }else {
                                TabSingDetailActivity.actionStart(getActivity(), categoryList.get(categoryIndex), categoryIndex, subCategoryIndex, 0, null);
                            }

                        }
                    }
                }
            });
            // Closes the lock dialog before opening the buy dialog.
            dialog_lock_action_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockDialog.dismiss();
                    if(BaseApplication.checkLogin()){
                        showBuyDialog(category, subCategory);
                    }else {
                        LoginMobileActivity.show(getActivity());
                    }

                }
            });

            lockDialog.setContentView(contentView);
            lockDialog.setCanceledOnTouchOutside(true);
            Window window = lockDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(40), RelativeLayout.LayoutParams.WRAP_CONTENT);
            lockDialog.show();

        }
    }

    /**
     * Sends the praise report for the current user. On a successful response it asks for a profile
     * refresh, marks the cached user as VIP, sets CONSTANT.hasPraised and posts VipStatusEvent,
     * which this fragment answers with a refetch.
     */
    public void savehighopionin() {
        String userNo = BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().saveHighopionin(userNo, new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, BaseResponse response) {
                if(CommonUtil.responseSuccess(response)){
                    EventBus.getDefault().post(new UpdateProfileEvent(false));
                    // The local user object is changed directly so VIP checks pass before the
                    // profile refresh completes.
                    BaseApplication.getInstance().getUser().isVip = 1;
                    CONSTANT.hasPraised = 1;
                    EventBus.getDefault().post(new VipStatusEvent(true));

                }
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawResponse, Headers headers, boolean isFromCache) {
                // Parsing happens in this callback and the result is handed to onSuccess; a failed
                // request changes nothing.
                return new Gson().fromJson(rawResponse,BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, BaseResponse response) {

            }
        });
    }


    /**
     * Bottom-sheet payment dialog for one category. The two payment rows work as a radio pair
     * stored in defaultWechat, and the pay button starts the request for the selected path and
     * then dismisses the dialog.
     */
    protected void showBuyDialog(final SingEarCategory category, final SingEarSubCategory subCategory) {
        buyDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.course_pay_dialog, null);
        TextView mTitleView = (TextView) contentView.findViewById(R.id.course_pay_dialog_title);
        TextView mRealPriceView = (TextView) contentView.findViewById(R.id.course_pay_dialog_currprice);
        TextView mOriPriceView = (TextView) contentView.findViewById(R.id.course_pay_dialog_oriprice);
        TextView mVIP = (TextView) contentView.findViewById(R.id.course_pay_dialog_vipprice);
        TextView mVIPPre = (TextView) contentView.findViewById(R.id.course_pay_dialog_vipprice_pre);

        final TextView wechatAction = (TextView) contentView.findViewById(R.id.course_pay_dialog_wechat);
        final TextView zfbAction = (TextView) contentView.findViewById(R.id.course_pay_dialog_zfb);
        TextView couponAction = (TextView) contentView.findViewById(R.id.course_pay_dialog_select_coupon_action);
        TextView PayAction = (TextView) contentView.findViewById(R.id.course_pay_dialog_action);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.course_pay_dialog_cancel);
        // Restores the selection from the last dialog; on first use the wechat row starts
        // selected.
        if(defaultWechat){
            wechatAction.setSelected(defaultWechat);
        }else{
            zfbAction.setSelected(true);
        }
        wechatAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultWechat = true;
                wechatAction.setSelected(true);
                zfbAction.setSelected(false);
            }
        });
        zfbAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultWechat = false;
                wechatAction.setSelected(false);
                zfbAction.setSelected(true);
            }
        });
        PayAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A price of 0 is refused with a toast and the dialog stays open.
                if(category.price == 0){
                    BaseApplication.showToast("支付金额不能为零");
                    return;
                }
                if(defaultWechat){
                    getWXPayInfo(category,subCategory);
                }else
                    getZFBPayInfo(category,subCategory);
                // The request runs asynchronously, so the dialog closes before the server answers.
                buyDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyDialog.dismiss();
            }
        });
        buyDialog.setContentView(contentView);
        buyDialog.setCanceledOnTouchOutside(true);
        Window window = buyDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored to the bottom at full screen width with a slide-in animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_from_bottom);
        window.setLayout(BaseApplication.mScreenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTitleView.setText(String.format(payTitleStr, category.title));
        mRealPriceView.setVisibility(View.VISIBLE);
        mOriPriceView.setVisibility(View.VISIBLE);
        // rmbStr followed by the raw price; the pay button below uses
        // CommonUtil.formatPriceToString instead.
        mRealPriceView.setText(rmbStr + category.price);
        mOriPriceView.setText(R.string.unlock_expried);
        PayAction.setText(String.format(BaseApplication.getResString(R.string.pay_action), CommonUtil.formatPriceToString(category.price)));
        buyDialog.show();
    }

    /**
     * Asks the server for payment data for the category, then passes the result string and price
     * to PayUtil with payHandler, which receives the outcome as a Message.
     */
    public void getZFBPayInfo(final SingEarCategory category, final SingEarSubCategory subCategory){
            HttpResponseCallBack<PayZfbResponse> response = new HttpResponseCallBack<PayZfbResponse>() {
                @Override
                public void onSuccess(int statusCode, Headers headers, String rawResponse, PayZfbResponse response) {
                    // A null parsed response shows a network error toast; onFailure does nothing.
                    if(response != null){
                        mZhifubao = response.data;
                        PayUtil payUtil = new PayUtil(getActivity(),payHandler,0);
                        payUtil.payPrice(mZhifubao.result,category.price);
                    }else{
                        BaseApplication.showToast(R.string.network_error);
                    }
                }

                @Override
                public PayZfbResponse parseResponse(int statusCode, String rawResponse, Headers headers, boolean isFromCache) {
                    return new Gson().fromJson(rawResponse, PayZfbResponse.class);
                }

                @Override
                public void onFailure(int statusCode, Headers headers, String rawResponse, PayZfbResponse response) {

                }
            };
           // Question-bank categories, source 2, send a TKPayExtend with kpcType and sub-category
           // code; source 1 sends a PayExtend with the sub-category's qccId. Any other source
           // sends no request.
           if(category.source == 2){
               TKPayExtend payExtend = new TKPayExtend();
               payExtend.kpcType = category.kpcType;
               payExtend.scene = mScene;
               payExtend.source = 2;
               payExtend.code = subCategory.code;
               // The fourth argument is 1 here and 2 in getWXPayInfo; otherwise the two requests
               // are built the same way.
               HttpManager.getInstance().getTKCategoryPayInfo(BaseApplication.getInstance().getUserNo(), 8, category.qcsId,1, category.price, payExtend, response);
           }else if(category.source == 1){
               PayExtend payExtend = new PayExtend();
               payExtend.qccId = subCategory.qccId;
               payExtend.scene = mScene;
               payExtend.source = category.source;
               HttpManager.getInstance().getCategoryPayInfo(BaseApplication.getInstance().getUserNo(), 8, category.qcsId,1, category.price, payExtend, response);
           }
    }

    /**
     * Same request as getZFBPayInfo with 2 as the fourth argument; the returned result string is
     * parsed as WechatPayInfo JSON and handed to WrapWechat.
     */
    public void getWXPayInfo(final SingEarCategory category, final SingEarSubCategory subCategory){
        HttpResponseCallBack<PayZfbResponse> response = new HttpResponseCallBack<PayZfbResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, PayZfbResponse response) {
                if(response != null){
                    mZhifubao = response.data;
                    WechatPayInfo wechatPayInfo = new Gson().fromJson(mZhifubao.result,WechatPayInfo.class);
                    WrapWechat.getInstance().pay(wechatPayInfo);
                }else{
                    BaseApplication.showToast(R.string.network_error);
                }
            }

            @Override
            public PayZfbResponse parseResponse(int statusCode, String rawResponse, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawResponse, PayZfbResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, PayZfbResponse response) {

            }
        };
        if(category.source == 2){
            TKPayExtend payExtend = new TKPayExtend();
            payExtend.kpcType = category.kpcType;
            payExtend.scene = mScene;
            // Inside this branch category.source is 2, so this matches the literal 2 used in
            // getZFBPayInfo.
            payExtend.source = category.source;
            payExtend.code = subCategory.code;
            HttpManager.getInstance().getTKCategoryPayInfo(BaseApplication.getInstance().getUserNo(), 8, category.qcsId, 2, category.price, payExtend, response);
        }else if(category.source == 1){
            PayExtend payExtend = new PayExtend();
            payExtend.qccId = subCategory.qccId;
            payExtend.scene = mScene;
            payExtend.source = category.source;
            HttpManager.getInstance().getCategoryPayInfo(BaseApplication.getInstance().getUserNo(), 8, category.qcsId, 2,category.price, payExtend, response);
        }
    }

    /**
     * Receives PayUtil's result on the main thread; only what 1 is handled and its obj must be a
     * Map of strings.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // Posting PaySuccessEvent also reaches this fragment's own
                        // onEventMainThread, which refetches the list so the purchased items
                        // unlock.
                        EventBus.getDefault().post(new PaySuccessEvent(1,4));
                        BaseApplication.showToast(R.string.pay_success);
                    } else {
                        // Any other status is only logged; no toast tells the user.
                        LogUtil.e("alipay error::"+resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Returns the first sub-category whose lock is 2, or null for a null list or none found. With
     * locks [1, 1, 2, 2] it returns the item at index 2.
     */
    public SingEarSubCategory getUnlockCategory(List<SingEarSubCategory> sclists){
        if(sclists != null){
            int size = sclists.size();
            for (int i = 0; i < size;i++){
                if(sclists.get(i).lock == 2){
                    return sclists.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Requests the download details for the category's package, decrypts them with AES and starts
     * download. Every failure shows a toast and removes the synMap entry so the row can be
     * downloaded again.
     */
    private void getDownloadUrl(final int categoryIndex, final SynObject synObject, final SingEarCategory category) {
        Gson gson = new Gson();
        ResPackageDetailReq req = new ResPackageDetailReq();
        // The response is delivered on the main thread, so the views in synObject can be changed
        // directly in onNext and onError.
        req.version = 103;
        req.userNo = BaseApplication.getInstance().getUserNo();
        // An attachId of 0 stops before any request, freeing the entry that the caller just added.
        if(category.attachId == 0){
            BaseApplication.showToast("资源包id为空");
            synMap.remove(synObject.position);
            return;
        }
        req.attachId = category.attachId;
        String req_str = gson.toJson(req);
        // Runs on the IO scheduler and delivers to the main thread; the request JSON carries
        // version, user number and attachId.
        RetrofitManager.getInstance().getService()
                .packageDownload("mobile.source.package.download",req_str,"V4", lang, CommonUtil.getIMEI(),
                        2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResPackageAESDetailEntity>() {
                    @Override
                    public void onNext(ResPackageAESDetailEntity entity) {
                        try {
                            int status = entity.getErr();
                            // Only an error code of 0 with data present is decrypted; the
                            // decrypted JSON gives the download URL and file key, which are stored
                            // on the category before the download begins.
                            if (entity != null && status == 0 && entity.data != null) {
                                String str = AESEncryptor.aesDecrypt(entity.data, CONSTANT.AES_KEY);
                                Gson gson = new Gson();
                                ResPackage resPackage = gson.fromJson(str, ResPackage.class);
                                category.downloadUrl = resPackage.downloadUrl;
                                category.fileKey = resPackage.fileKey;
                                download(categoryIndex, synObject, category.downloadUrl,category.fileKey);
                            } else {
                                // A non-zero status is passed to checkLogout first, then the row
                                // is reset with the server's message.
                                checkLogout(status,entity.getErrMsg());
                                if (entity != null){
                                    BaseApplication.showToast(entity.getErrMsg());
                                    synObject.bar.setVisibility(View.INVISIBLE);
                                    synObject.isDownloadIng = false;
                                    synMap.remove(synObject.position);
                                }
                            }
                        } catch (Exception e) {
                            // Decryption or parsing errors go to onError, which resets the row in
                            // the same way as a network error.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseApplication.showToast("获取下载地址错误");
                        synObject.bar.setVisibility(View.INVISIBLE);
                        synObject.isDownloadIng = false;
                        synMap.remove(synObject.position);
                    }
                });

    }

    /**
     * Starts the file download for one category unless its SynObject is already marked as
     * downloading. The file key serves as the md5 argument that names the local path.
     */
    public void download(int categoryIndex, SynObject synObject, String url,String md5) {
        if (synObject.isDownloadIng) {
            return;
        }
        String path = CommonUtil.getDownloadPath(md5);
        LogUtil.d("download path::" + path);
        synObject.file = new File(path);
        // Swaps the download icon for a progress bar at 0 and marks the entry busy before the
        // transfer begins.
        synObject.icon.setVisibility(View.GONE);
        synObject.bar.setProgress(0);
        synObject.bar.setVisibility(View.VISIBLE);
        synObject.isDownloadIng = true;
        DownloadUtil downloadUtil = new DownloadUtil();
        // DownloadUtil receives the category index and scene; its DownloadProcessEvents carry them
        // back, and onEventMainThread uses them to find this SynObject in synMap.
        downloadUtil.fileDownLoad(url, path,categoryIndex,mScene,0);
    }

    /**
     * Shows the resume banner when LastViewManager holds a record for this scene and hides it
     * otherwise. Tapping the title reopens the recorded category at the stored sub-category and
     * question.
     */
    public void disPalyLastView(){
        //判断是否有记录
        final  LastView  lastView = (LastView) LastViewManager.getInstance().queryById(mScene);
        if(lastView != null){
            mPopView.setVisibility(View.VISIBLE);
            String originStr = BaseApplication.getResString(R.string.last_practice_title);
            // The bracketed text is the scene label followed by the name for the record's qcsId;
            // only that bracketed part is colored in the title.
            String level = "["+mSceneStr+ NoteUtil.getNameByQcsId(lastView.qcsId)+"]";
            String formatStr = String.format(originStr,level);
            mPopTitleTxt.setText(CommonUtil.spannableColor(R.color.text_light_blue,formatStr,level));

            mPopTitleTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转
                    SingEarCategory category = SingEarCategoryManager.getInstance().getByQcsIdAndScene(lastView.qcsId,mScene);
                    // The category is read from the database by qcsId and scene, so nothing
                    // happens if it has not been saved yet.
                    if(category != null){
                        // The stored copy is run through parseAllDicMap before it is passed to a
                        // detail screen.
                        category.parseAllDicMap();
                        // qcsId 4 or below opens the sing detail screen with the saved filter
                        // string; higher values open the rhythm screen.
                        if(category.qcsId <= 4){
                            TabSingDetailActivity.actionStart(getActivity(), category, getCateIndex(category), lastView.subCategoryIndex, lastView.questionIndex, lastView.filterStr);
                        }else{
                            TabRhythmDetailActivity.actionStart(getActivity(),category,mScene,getCateIndex(category),lastView.subCategoryIndex,lastView.questionIndex);
                        }
                    }
                }
            });
            mPopTitleClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭弹框
                    mPopView.setVisibility(View.GONE);
                    // Keeps LastView events from reopening the banner.
                    mIsClose = true;
                }
            });
        }else{
            mPopView.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search by qcsId in the current list; returns 0 when there is no match. With qcsIds
     * [1, 2, 5], a category with qcsId 5 maps to 2 and one with qcsId 7 maps to 0.
     */
    public int getCateIndex(SingEarCategory category){
        if(categoryList != null){
            int size = categoryList.size();
            for (int i = 0; i < size; i++){
                if(category.qcsId == categoryList.get(i).qcsId){
                    return i;
                }
            }
            return 0;
        }else{
            return 0;
        }
    }

    /**
     * Loads categories for the current scene and page. The request carries mTK and mScLevel, which
     * are first rebuilt from the cached level for roles up to 2; a successful reply is saved by
     * SaveTask, which ends the load through afterLoading.
     */
    private void getCategoryList() {
        // While any download is active, no fetch starts: replacing categoryList would misalign the
        // indices the download callbacks use. afterLoading still ends the pull animation.
        if(isDowninging()){
            BaseApplication.showToast("正在下载资源包，稍后刷新");
            afterLoading();
            return;
        }
        // A fetch already in flight makes later calls return without changes; mIsLoading is
        // cleared only in afterLoading.
        if(mIsLoading){
            return;
        }else{
            // Clearing synMap here discards tracking for finished downloads, so their rows can be
            // downloaded again after the reload.
            synMap.clear();
            // If pageSize were 20, load_more would move mStart from 0 to 20; any other load type
            // restarts at 0 with mLimit set to pageSize.
            if (mLoadType == CONSTANT.LoadType.load_more) {
                mStart += pageSize;
            } else {
                mStart = 0;
                mLimit = pageSize;
            }
            mIsLoading = true;
            HttpResponseCallBack<TabSingListResponse> callback = new HttpResponseCallBack<TabSingListResponse>() {

                @Override
                public void onSuccess(int statusCode, Headers headers, String rawResponse, TabSingListResponse entity) {
                    if (CommonUtil.responseSuccess(entity)) {
                        // Refresh and first load replace the list; only load_more appends.
                        if (mLoadType != CONSTANT.LoadType.load_more) {
                            categoryList.clear();
                        }

                        List<SingEarCategory> list = entity.data.list;
                        if (list != null) {
                            categoryList.addAll(list);
                        }
                        // The empty layout shows when the combined list has no items.
                        if (categoryList.size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        // Saving runs off the main thread; the adapter update and afterLoading
                        // happen in SaveTask's onPostExecute.
                        new SaveTask().execute();
                    } else {
                        if (entity != null) {
                            BaseApplication.showToast(entity.getErrMsg());
                        }
                        // An unsuccessful response shows the server message if one was parsed, and
                        // ends the load.
                        afterLoading();
                    }
                }

                @Override
                public TabSingListResponse parseResponse(int statusCode, String rawResponse, Headers headers, boolean isFromCache) {
                    return new Gson().fromJson(rawResponse, TabSingListResponse.class);
                }

                @Override
                public void onFailure(int statusCode, Headers headers, String rawResponse, TabSingListResponse response) {
                    afterLoading();
                }
            };
            // Roles 1 and 2 build level parameters from the cache; any other role leaves mTK and
            // mScLevel as they were.
            int role = SharedPreferencesUtil.getRole(BaseApplication.mContext);
            if (role <= 2) {
                //查询数据库
                TheoryLevelCache theoryLevelCache = (TheoryLevelCache) TheoryLevelCacheManager
                        .getInstance().queryById(role);
                // No cached level for the role leaves both parameter objects unchanged.
                if (theoryLevelCache != null) {
                    Gson gson = new Gson();
                    TheoryLevelResponse.Data levelData = gson.fromJson(theoryLevelCache.levelStr, TheoryLevelResponse.Data.class);
                    // Scene 1 builds mTK; its type mirrors the cache type.
                    if (mScene == 1) {
                        if (mTK == null) {
                            mTK = new SingCategoryParams.TK();
                        }
                        mTK.type = theoryLevelCache.type;
                        // Type 2 reads the chList entry at the cached position. For example, with
                        // three entries, position 1 and subPosition 0 copy subjectId and pressId
                        // from entry 1 and take gradeRangeId from its first grade range. A
                        // position outside the list leaves those fields as they were.
                        if (theoryLevelCache.type == 2) {
                            List<TheoryLevel> slist = levelData.chList;
                            if (slist != null) {
                                int size = slist.size();
                                if (size > 0) {
                                    int position = theoryLevelCache.position;
                                    int subPosition = theoryLevelCache.subPosition;
                                    if (position >= 0 && position < size) {
                                        mTK.subjectId = slist.get(position).le.subjectId;
                                        mTK.pressId = slist.get(position).le.pressId;
                                        int subSize = slist.get(position).gradeRanges.size();
                                        if (subPosition >= 0 && subPosition < subSize) {
                                            mTK.gradeRangeId = slist.get(position).gradeRanges.get(subPosition).key;
                                        }
                                    }

                                }
                            }

                        } else {
                            // Other cache types use the first kpList entry; if it has no le data,
                            // mTK becomes null and the request goes out without it.
                            List<TheoryLevel> slist = levelData.kpList;
                            if (slist != null && slist.size() > 0) {
                                TheoryLevel theoryLevel = slist.get(0);
                                if (mScene == 1 && theoryLevel.le != null) {
                                    mTK.subjectId = theoryLevel.le.subjectId;
                                    mTK.pressId = theoryLevel.le.pressId;
                                } else {
                                    mTK = null;
                                }

                            }
                        }
                    } else if(mScene == 0){
                        // Scene 0 never sends mTK; mScLevel is replaced only for cache type 2.
                        mTK = null;
                        if(theoryLevelCache.type == 2){
                            mScLevel = new SingCategoryParams.ScLevel();
                            List<TheoryLevel> slist = levelData.chList;
                            if (slist != null && slist.size() > 0) {
                                int size = slist.size();
                                int position = theoryLevelCache.position;
                                int subPosition = theoryLevelCache.subPosition;
                                if (position >= 0 && position < size) {
                                    mScLevel.code = slist.get(position).code;
                                    int subSize = slist.get(position).gradeRanges.size();
                                    if (subPosition >= 0 && subPosition < subSize) {
                                        mScLevel.gradeRangeId = slist.get(position).gradeRanges.get(subPosition).key;
                                    }
                                }

                            }
                        }

                    }


                }
            }
            // The request sends the user number, scene, paging window and both parameter objects.
            HttpManager.getInstance().getSingEarCategoryList(BaseApplication.getInstance().getUserNo(), mScene, mStart, mLimit, mTK, mScLevel, callback);
        }

    }

    /**
     * Runs on SaveTask's background thread. It gives each category a database id from its scene
     * and qcsId, keeps the download state already stored under that id, serializes the attached
     * data, and writes the whole list in one call.
     */
    public void saveData() {
        // 所有挂载数据，在插入数据表之前，先转JSON
        int len = categoryList.size();
        for (int i = 0; i < len; i++) {
            SingEarCategory category = categoryList.get(i);
            category.scene = mScene;
            // Scene 1 with qcsId 5 gives id 105, scene 0 with qcsId 5 gives 5, so the two scenes
            // don't overwrite each other while qcsId stays below 100.
            int id = category.scene * 100 + category.qcsId;
            SingEarCategory storedCategory = (SingEarCategory) SingEarCategoryManager.getInstance().queryById(new Integer(id));
            // The server reply has no local download state, so isDownLoad and attachLastTime are
            // copied from the stored row; otherwise a refresh would mark downloaded packages as
            // missing.
            if (storedCategory != null) {
                category.isDownLoad = storedCategory.isDownLoad;
                category.attachLastTime = storedCategory.attachLastTime;
            }
            category.id = id;
            // Turns the attached data into JSON strings before the row is written.
            category.allDicStr();
        }
        SingEarCategoryManager.getInstance().insertOrUpdate(categoryList);
    }

    /**
     * Moves the database write off the main thread and finishes the load on the main thread
     * afterwards.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            saveData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            afterLoading();
            // The adapter gets the list only after the stored download state has been merged, so
            // rows show the right download icons.
            mAdapter.setData(categoryList);
            // Expands the first group, with animation, after each load.
            mPullToRefreshListView.getRefreshableView().expandGroup(0,true);

        }
    }

    /**
     * Ends any load: hides the progress overlay, finishes the pull animation 1000 ms later, and
     * clears mIsLoading at once so the next fetch can start.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        if (mPullToRefreshListView != null) {
            // A new Handler is created for this post; the delayed runnable checks the list again
            // before touching it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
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
     * Reads fragment_id and scene; scene 1 gets the ear-training label, any other value the
     * solfeggio label, which the banner and analytics events use.
     */
    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            mScene = args.getInt("scene");
            if(mScene == 1){
                mSceneStr = BaseApplication.getResString(R.string.ear_training);
            }else {
                mSceneStr = BaseApplication.getResString(R.string.solfeggio);
            }
        }
    }

    @Override
    public void clear() {

    }

}
