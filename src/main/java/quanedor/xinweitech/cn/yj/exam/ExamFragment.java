/*
 * Hosts an exam web page in a WebView and links it to native code in both directions. After each
 * page load, getParamsFromNative sends device, user and cached level data into the page through
 * window.$global.revInitParams. Native results go back through callJs. The page calls the
 * AndroidtoJs methods, registered as "androidWork", to start an exam, buy a paper, change level or
 * show and hide the bottom bar. Starting an exam first runs checkdownload: if attachments are
 * missing, the download dialog is shown; otherwise queryExamInfo opens Exam2Activity. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, and onEventMainThread drives
 * the download chain and page reloads.
 */
package quanedor.xinweitech.cn.yj.exam;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.IndexActivity;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.entity.PayZfbResponse;
import quanedor.xinweitech.cn.yj.entity.ResPackageAESDetailEntity;
import quanedor.xinweitech.cn.yj.event.ChangeExamLevelEvent;
import quanedor.xinweitech.cn.yj.event.ChangeLevelEvent;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.event.DownloadProcessEvent;
import quanedor.xinweitech.cn.yj.event.IndexChangeEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.event.RefreshDownloadEvent;
import quanedor.xinweitech.cn.yj.event.WebViewEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.ExamInfoResponse;
import quanedor.xinweitech.cn.yj.http.response.TheoryLevelResponse;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.manager.TheoryLevelCacheManager;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.Zhifubao;
import quanedor.xinweitech.cn.yj.model.common.Attachments;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevel;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevelCache;
import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;
import quanedor.xinweitech.cn.yj.practice.DownloadUtil;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.AESEncryptor;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.PayResult;
import quanedor.xinweitech.cn.yj.utils.PayUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;
import quanedor.xinweitech.cn.yj.utils.TokenUtil;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamFragment extends BaseFragment{

    /**
     * The same tag is used in add to look up an existing instance and to register the tab, so one
     * value serves both and existing instances get reused.
     */
    private static final String TAG = "exam";

    @BindView(R.id.tab_exam_progress)
    RelativeLayout mProgressLayout;
    @BindView(R.id.frame_no_netstatus)
    RelativeLayout noNetStatus;
    /**
     * Not bound by ButterKnife. It keeps the inflated tree, including the WebView, across
     * onCreateView calls so the page is not rebuilt each time.
     */
    RelativeLayout mRootLayout;
    @BindView(R.id.webview)
    WebView webview;


    Zhifubao mZhifubao;
    Dialog buyDialog;
    Dialog lockDialog;

    /**
     * Set by the bridge methods and read in queryExamInfo's success callback, together with
     * report, index and useTime, when Exam2Activity is opened.
     */
    private int totalTime;
    public int report;
    public int index;
    @BindString(R.string.exam_paper_desc)
    public String payTitleStr;
    @BindString(R.string.coupon_price)
    public String rmbStr;
    @BindString(R.string.exam_unlock_desc)
    public String unlockDescStr;
    Dialog downloadDialog;

    ProgressBar mProgressBar;
    /**
     * The 1-based number of the attachment now downloading. The completion handler advances it and
     * compares it with downloadTotal to end the chain.
     */
    private int downloadStart=1;
    private int downloadTotal;
    /**
     * Set by the confirm button and cleared by cancel. The completion handler starts the next
     * attachment only while it is true.
     */
    private boolean isdownload=false;
    /**
     * These dialog views are kept as fields because onEventMainThread updates them long after
     * showDownloadDialog returns.
     */
    TextView confirmAction;
    LinearLayout ll_num;
    TextView startNum;
    TextView totalNum;
    /**
     * Only chooseExamSheet sets this value; it is forwarded unchanged to Exam2Activity.
     */
    public int useTime=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. In between, posted events reach
        // onEventMainThread, which this EventBus delivers on the main thread.
        EventBus.getDefault().register(this);
    }
    /**
     * Branches on the event's runtime type; types not listed here are ignored.
     */
    public void onEventMainThread(Object event){
        if(event instanceof  PaySuccessEvent){
            JumpBean bean=new JumpBean();
            bean.setEvent("paySuccess");

            // Sends the same "paySuccess" jump that payHandler sends, so the page sees one signal
            // whichever payment path finished.
            callJs(bean);
        }else if(event instanceof LoginSuccessEvent ||
                event instanceof ChangeRoleEvent||
                event instanceof ChangeExamLevelEvent){
            // Reloading triggers onPageFinished again, which re-sends login, role and level data
            // to the page through getParamsFromNative.
            webview.reload();
        }else if(event instanceof WebViewEvent){
            JumpBean bean=new JumpBean();
            bean.setEvent("report");
            JumpBean.Data data=new JumpBean.Data();
            // The event's eqId is sent to the page as epId inside a "report" jump.
            data.setEpId(((WebViewEvent) event).eqId);
            bean.setParams(data);
            callJs(bean);
        }else if(event instanceof DownloadProcessEvent){
            // There is no progress bar until showDownloadDialog has run, so download events
            // arriving before that are dropped.
            if (mProgressBar == null) {
                return;
            }

            DownloadProcessEvent processEvent = (DownloadProcessEvent) event;
            int progress = processEvent.progress;
            boolean result= processEvent.result;
            if(mProgressBar != null){
                mProgressBar.setProgress(progress);//更新进度条
            }
            // A value of 90 is the hand-off point. One second later, if result is true, the bar is
            // stepped 91..100 at i*20 ms. For example, 91 appears at 1020 ms and 100 at 1200 ms
            // after the event, and only the step that reaches 100 runs the completion work.
            if(progress==90){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(result){
                            for(int i=1;i<=10;i++){
                                final int progress_new=progress+i;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(mProgressBar != null){
                                            mProgressBar.setProgress(progress_new);//更新进度条
                                        }
                                        // Completion marks both the record with id qcsId and the
                                        // one with qcsId+100 as downloaded, matching the pairing
                                        // checkdownload used. For example, qcsId 7 updates records
                                        // 7 and 107. attachLastTime takes attachUpTime so a later
                                        // check can compare the two.
                                        if(progress_new==100){
                                            int att_id=((DownloadProcessEvent)event).qcsId;
                                            SingEarCategory category=(SingEarCategory) SingEarCategoryManager.getInstance().queryById(new Integer(att_id));
                                            if(category!=null){
                                                category.isDownLoad=true;
                                                category.attachLastTime=category.attachUpTime;
                                                SingEarCategoryManager.getInstance().update(category);
                                            }

                                            SingEarCategory simper=(SingEarCategory) SingEarCategoryManager.getInstance().queryById(new Integer(att_id+100));
                                            if(simper!=null){
                                                simper.isDownLoad=true;
                                                simper.attachLastTime=simper.attachUpTime;
                                                SingEarCategoryManager.getInstance().update(simper);
                                            }
                                            // Example with downloadTotal 3: the first completion
                                            // moves downloadStart to 2 and starts
                                            // needDownLoadAtt.get(1). The third completion finds 3
                                            // == 3, shows the toast and closes the dialog.
                                            if(downloadStart==downloadTotal){
                                                BaseApplication.showToast(R.string.download_complete);
                                                if(downloadDialog!=null){
                                                    downloadDialog.dismiss();
                                                }
                                            }else{
                                                if(mProgressBar != null){
                                                    mProgressBar.setProgress(0);//更新进度条
                                                }
                                                downloadStart++;
                                                startNum.setText(downloadStart+"");
                                                // downloadStart-1 is the 0-based index of the
                                                // attachment to start next; the guard stops the
                                                // chain if the list is shorter than the counter.
                                                if(downloadStart-1<needDownLoadAtt.size()){
                                                    Attachments att=needDownLoadAtt.get(downloadStart-1);
                                                    String pathName = CommonUtil.getDownloadPath(att.fileKey);
                                                    // A cancelled dialog leaves isdownload false, so the
                                                    // chain stops here instead of starting the next
                                                    // file.
                                                    if(isdownload){
                                                        DownloadUtil downloadUtil = new DownloadUtil();
                                                        downloadUtil.fileDownLoad(att.downUrl, pathName, 0, 0,att.qcsId);
                                                    }

                                                }

                                            }
                                        }
                                    }
                                },i*20);
                            }


                        }else{
                            // A false result at the 90 mark shows a failure toast and posts
                            // RefreshDownloadEvent; the bar is left where it stopped.
                            BaseApplication.showToast("解压失败");
                            EventBus.getDefault().post(new RefreshDownloadEvent());
                        }

                    }
                },1000);

            }else{
                // Any other progress value with a false result re-enables the confirm button so
                // the user can start again, and posts RefreshDownloadEvent.
                if(!result){
                    confirmAction.setEnabled(true);

                    EventBus.getDefault().post(new RefreshDownloadEvent());
                }

            }

        }
    }

    /**
     * 将该Fragment添加到当前Activity的标签页
     */
    public static void add(int fragment_id) {

        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragment_id);
        // An existing "exam" fragment is reused, and the bundle is only applied to a new instance.
        // initArgs reads fragment_id back from it.
        Fragment fragment = ((BaseActivity)ActivityCollector.getCurrent()).getFragmentByTag("exam");
        if(fragment == null){
            fragment = ExamFragment.instantiate(BaseApplication.mContext,ExamFragment.class.getName(),bundle);
        }
        ((BaseActivity)ActivityCollector.getCurrent()).addInTab(fragment,TAG);
        // The status bar is set to white first, then StatusBarUtil's light mode is applied on the
        // same current activity.
        StatusBarUtil.setStatusBarColor(ActivityCollector.getCurrent(), R.color.white_color);
        StatusBarUtil.StatusBarLightMode(ActivityCollector.getCurrent());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // On later calls the kept layout is detached from its old parent first, because Android
        // rejects adding a view that already has a parent.
        if(mRootLayout == null) {
            mRootLayout = (RelativeLayout) inflater.inflate(R.layout.index_exam, container, false);
        }else{
            ViewGroup parent = (ViewGroup) mRootLayout.getParent();
            if(parent != null){
                parent.removeView(mRootLayout);
            }
        }
        // Binding and initView run on every call, so each new view creation also reloads EXAM_URL.
        ButterKnife.bind(this, mRootLayout);
        initView();
        return mRootLayout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab becomes visible while the page has back history, the bottom bar is hidden
        // again, the same state that "mainExamPush" sets.
        if(!hidden){
            if(webview!=null){
                if(webview.canGoBack()){
                    ((IndexActivity) getActivity()).hiddenBottom();
                }
            }
        }
    }
    private void initView() {
        CommonUtil.initExamWebView(webview);
        webview.loadUrl(NetConstants.EXAM_URL);
        // "androidWork" is the global name the page uses to reach the AndroidtoJs methods.
        webview.addJavascriptInterface(new AndroidtoJs(), "androidWork");


        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Pairs with hideProgressBar in onPageFinished, so the loading layer covers each
                // page load.
                showProgressBar(mProgressLayout);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressBar(mProgressLayout);
                // Parameters are sent only when a network is open. The 300 ms delay comes after
                // the load finishes; getParamsFromNative calls window.$global.revInitParams, which
                // must exist in the page by then.
                if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
                    noNetStatus.setVisibility(View.GONE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getParamsFromNative();

                        }
                    }, 300);

                } else {
                    noNetStatus.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This callback overload is reported for any failed resource, not only the main
                // page, so any such failure also shows the no-network layer.
                hideLoadingProgressDialog();
                noNetStatus.setVisibility(View.VISIBLE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient());


    }

    @Override
    public void initArgs(Bundle bundle) {
        // Reads the id that add put in the arguments. showLockDialog's VIP button later passes
        // mFragmentId to VipPrivilegeFragment.add.
        mFragmentId = bundle.getInt("fragment_id");
    }

    /**
     * Builds one AndroidJsBean with a header (device id, media source, version, app name, session
     * id, token), an entity (role and user number) and a transmit holding the current level for
     * this role. It then sends the whole bean to the page as a JSON string argument.
     */
    public void getParamsFromNative() {

        AndroidJsBean bean = new AndroidJsBean();
        AndroidJsBean.HEder header = new AndroidJsBean.HEder();
        header.setEquipId(CommonUtil.getIMEI());
        header.setMediaSource(NetConstants.MEDIA_SOURCE);
        header.setAver(Integer.parseInt("5"));
        header.appName = "kaoji";
        // With no logged-in user the session id is sent as an empty string rather than omitted.
        header.setsId(BaseApplication.getInstance().getUser() == null ? "" : BaseApplication.getInstance().getUser().sId);
        header.setToken(TokenUtil.createToken("YOUR_TOKEN_SECRET", 6));
        bean.setHeader(header);

        AndroidJsBean.ENtity entity = new AndroidJsBean.ENtity();
        entity.setRole1(SharedPreferencesUtil.getRole(BaseApplication.mContext));
        entity.setUserNo(BaseApplication.getInstance().getUserNo());
        bean.setEntity(entity);

        int role=SharedPreferencesUtil.getRole(BaseApplication.mContext);
        AndroidJsBean.Transmit transmit = new AndroidJsBean.Transmit();

        AndroidJsBean.CurrPress currPress = new AndroidJsBean.CurrPress();
        // The level cache is keyed by role. When no entry exists, currPress is sent with none of
        // its fields set.
        TheoryLevelCache cache=(TheoryLevelCache)TheoryLevelCacheManager.getInstance().queryById(role);
        if(cache!=null) {

            // position selects an entry in chList or kpList, and subPosition selects a grade range
            // within it. For example, position 1 and subPosition 0 give the second entry's first
            // range. If that entry has no grade ranges, grade stays null.
            int position=cache.position;
            int subPosition=cache.subPosition;
            TheoryLevelResponse.Data data = new Gson().fromJson(cache.levelStr, TheoryLevelResponse.Data.class);
            String code = null;
            TheoryLevel.Other yl = null;
            TheoryLevel.Other levelother = null;
            DicMap dicMap = null;
            String name = null;
            // 仅在缓存类型为2且存在chList时为2，其余情况均为1
            int type=1;
            String icon=null;
            // Cache type 2 reads chList and every other type reads kpList. If the chosen list is
            // null, all fields stay null.
            if (cache.type == 2) {
                if (data.chList != null) {
                    code = data.chList.get(position).code;
                    yl = data.chList.get(position).yl;
                    levelother = data.chList.get(position).le;
                    name = data.chList.get(position).name;
                    if (data.chList.get(position).gradeRanges != null && data.chList.get(position).gradeRanges.size() > 0) {
                        dicMap = data.chList.get(position).gradeRanges.get(subPosition);
                    }
                icon=data.chList.get(position).icon;
                    type = 2;
                }
            } else {
                if (data.kpList != null) {
                    code = data.kpList.get(position).code;
                    yl = data.kpList.get(position).yl;
                    levelother = data.kpList.get(position).le;
                    name = data.kpList.get(position).name;
                    if (data.kpList.get(position).gradeRanges != null && data.kpList.get(position).gradeRanges.size() > 0) {
                        dicMap = data.kpList.get(position).gradeRanges.get(subPosition);
                    }
                    icon=data.kpList.get(position).icon;
                }
            }
            currPress.setCode(code);
            currPress.setGrade(dicMap);
            currPress.setIcon(icon);
            currPress.setLe(levelother);
            currPress.setYl(yl);
            currPress.setType(type);
            currPress.setName(name);
        }
        transmit.setCurrPress(currPress);
        bean.setTransmit(transmit);
        String json = mGson.toJson(bean);
        // The JSON is wrapped in single quotes as the function's one string argument; the returned
        // value is ignored.
        webview.evaluateJavascript("javascript:window.$global.revInitParams('" + json + "')", new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * These methods are called from the page. UI work in them is posted through mHandler, because
     * WebView calls them on its own thread rather than the main thread.
     */
    class AndroidtoJs {
        @JavascriptInterface
        public void startExamination(String json) {
            try {
                // startExamination always resets index to 0, while chooseExamSheet takes index and
                // useTime from the page. Both then go through checkdownload. A missing key makes
                // getInt throw, and the call then does nothing.
                index = 0;
                JSONObject object = new JSONObject(json);
                int epId = object.getInt("epId");
                totalTime = object.getInt("totalTime");
                report = object.getInt("report");
                checkdownload(epId);

            } catch (JSONException e) {
            }


        }
        @JavascriptInterface
        public void chooseExamSheet(String json) {
            try {
                JSONObject object = new JSONObject(json);
                int epId = object.getInt("epId");
                totalTime = object.getInt("totalTime");
                report = object.getInt("report");
                index = object.getInt("index");
                useTime=object.getInt("useTime");
                checkdownload(epId);

            } catch (JSONException e) {
            }


        }

        @JavascriptInterface
        public void buyExamPaper(String jsonData) {
            // Null or empty input is ignored before parsing. The parsed bean is handed to
            // showLockDialog on mHandler.
            if (jsonData == null || jsonData.equals("")) {
                return;
            }
            final BuyPaperBean bean= mGson.fromJson(jsonData, BuyPaperBean.class);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLockDialog(bean);
                }
            });
        }

        @JavascriptInterface
        public void changePress(String jsonData) {
            if (jsonData == null || jsonData.equals("")) {
                return;
            }
            // Unlike buyExamPaper, changeSelect runs directly on the calling thread, including its
            // cache write and event post.
            ExamLevelBean bean= mGson.fromJson(jsonData, ExamLevelBean.class);
            changeSelect(bean);
        }

        @JavascriptInterface
        public void examMethodEvent(String data){
            try {
                JSONObject jsonObject=new JSONObject(data);
                // The "event" string picks the action. Unknown values fall through the switch, and
                // any exception, including a missing key, is swallowed.
                String event=jsonObject.getString("event");
                switch (event){
                    case "userUnlogin":
                        // The login screen opens only when no user is logged in, so repeated calls
                        // after login do nothing.
                        if (!BaseApplication.checkLogin()) {
                            LoginMobileActivity.show(getActivity());
                        }

                        break;
                    case "userLoginMutex":
                        // Logs out locally, then starts the login screen in a new task that clears
                        // the back stack, so the user cannot navigate back into the logged-out
                        // screens.
                        BaseApplication.getInstance().afterLogout();
                        Intent intent2login = new Intent(ActivityCollector.getCurrent(), LoginMobileActivity.class);
                        intent2login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ActivityCollector.getCurrent().startActivity(intent2login);
                        BaseApplication.showToast("您的账号在其他设备登录,请重新登录");
                        break;

                    case "mainExamPush":
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((IndexActivity)getActivity()).hiddenBottom();
                            }
                        });

                        break;
                    case "mainExamBack":

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((IndexActivity)getActivity()).showBottom();
                            }
                        });
                        break;
                    case "examPushToCourse":
                        // IndexChangeEvent(1) goes with the course tab switch and
                        // IndexChangeEvent(0) with the practice switch. Both cases also show the
                        // bottom bar again.
                        EventBus.getDefault().post(new IndexChangeEvent(1));
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((IndexActivity)getActivity()).showBottom();
                            }
                        });

                        break;
                    case "examPushToPractice":
                        EventBus.getDefault().post(new IndexChangeEvent(0));
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((IndexActivity)getActivity()).showBottom();
                            }
                        });

                        break;


                }
            }catch (Exception e){

            }
        }
    }
    /**
     * Asks the server which attachments paper epId needs. It decrypts the AES payload into a list
     * of Attachments and refreshes the local category records. It then either opens the download
     * dialog for the files not yet downloaded or goes straight to queryExamInfo.
     */
    private void checkdownload(final int epId) {
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<ResPackageAESDetailEntity>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, ResPackageAESDetailEntity response) {
                // An error code shows the server message. A null response and onFailure show
                // nothing, and the exam is not opened.
                if (response == null || response.getErr() != 0) {
                    if(response!=null)
                    BaseApplication.showToast(response.getErrMsg());
                } else {
                    try {
                        if (response.data != null) {
                            // Cleared before refilling so attachments from an earlier paper do not
                            // stay in the download chain.
                            needDownLoadAtt.clear();
                            String resultStr = AESEncryptor.aesDecrypt(response.data, CONSTANT.AES_KEY);
                            List<SingEarCategory> categories=new ArrayList<>();
                            Gson gson = new Gson();
                            List<Attachments> attachList=gson.fromJson(resultStr,new TypeToken<List<Attachments>>(){}.getType());
                            for(int i=0;i<attachList.size();i++){
                                int att_id=attachList.get(i).qcsId;
                                SingEarCategory category=(SingEarCategory) SingEarCategoryManager.getInstance().queryById(new Integer(att_id));
                                // updateTime is turned into a Date as epoch milliseconds, then
                                // formatted as a string. That string is the attachUpTime the
                                // completion handler later copies into attachLastTime.
                                String uptime=CommonUtil.getDateStr(new Date(attachList.get(i).updateTime),"yyyy-MM-dd HH:mm:ss");
                                if(category!=null){
                                    category.attachUpTime=uptime;
                                    category.attachId=attachList.get(i).attachId;
                                    categories.add(category);
                                }
                                // Each attachment also updates a second record whose id is qcsId
                                // plus 100; only records that already exist are updated.
                                SingEarCategory simper=(SingEarCategory) SingEarCategoryManager.getInstance().queryById(new Integer(att_id+100));
                                if(simper!=null){
                                    simper.attachUpTime=uptime;
                                    simper.attachId=attachList.get(i).attachId;
                                    categories.add(simper);
                                }
                            }
                            if(categories.size()>0){
                                SingEarCategoryManager.getInstance().insertOrUpdate(categories);
                                categories.clear();
                            }

                            for(int i=0;i<attachList.size();i++){

                                SingEarCategory singEarCategory=SingEarCategoryManager.getInstance().downloadStatus(attachList.get(i).qcsId);
                                // Any status other than 1 counts as needing a download. The result
                                // of downloadStatus is used without a null check.
                                if(singEarCategory.downloadStatus!=1){
                                    needDownLoadAtt.add(attachList.get(i));
                                }
                            }
                            // Example: with 4 attachments, 1 of them at status 1, downloadTotal
                            // becomes 3. The dialog opens for needDownLoadAtt.get(0) and shows 3
                            // as the total.
                            downloadTotal=needDownLoadAtt.size();
                            if(needDownLoadAtt.size()>0){
                                downloadStart=1;
                                showDownloadDialog(needDownLoadAtt.get(0));
                            }else{
                                // With nothing to download, the exam opens at once using the index
                                // the bridge set.
                                queryExamInfo(epId,index);
                            }
                        }else{
                            queryExamInfo(epId,index);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public ResPackageAESDetailEntity parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, ResPackageAESDetailEntity.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, ResPackageAESDetailEntity response) {
            }
        };

        HttpManager.getInstance().checkExamdownLoad(epId, httpResponseCallBack);
    }
    /**
     * Shows a progress dialog, which both callbacks hide. totalTime, report and useTime are read
     * from the fields when the response arrives, while index is the argument captured at call
     * time.
     */
    public void queryExamInfo(final int epId,final int index) {
        showProgressDialog();
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<ExamInfoResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, ExamInfoResponse response) {
                hideLoadingProgressDialog();
                // A failed check shows the server message only when a response object exists.
                if (CommonUtil.responseSuccess(response)) {
                    Exam2Activity.show(getActivity(), response, epId, totalTime, report, index,useTime);
                }else if(response!=null){
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, ExamInfoResponse response) {
                hideLoadingProgressDialog();

            }

            @Override
            public ExamInfoResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, ExamInfoResponse.class);
            }
        };
        HttpManager.getInstance().queryExamInfo(epId, httpResponseCallBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filled by checkdownload and read by index in the completion handler. It is shared state
     * between the request, the dialog and the event chain.
     */
    List<Attachments> needDownLoadAtt=new ArrayList<>();
    /**
     * Creates a new dialog on each call and stores its views in fields for onEventMainThread.
     * Confirm starts only the attachment passed in; later files are started from the completion
     * handler.
     */
    protected void showDownloadDialog(final Attachments attachments) {
        downloadDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_download, null);


        TextView cancelAction = (TextView) view.findViewById(R.id.dialog_dowoload_action_cancel);
        confirmAction = (TextView) view.findViewById(R.id.dialog_dowoload_action_confirm);
        mProgressBar = (ProgressBar) view.findViewById(R.id.dialog_download_progress);
        ll_num=(LinearLayout)view.findViewById(R.id.ll_num);
        ll_num.setVisibility(View.VISIBLE);
        startNum=(TextView)view.findViewById(R.id.tv_start);
        totalNum=(TextView)view.findViewById(R.id.tv_total);
        totalNum.setText(downloadTotal+"");
        confirmAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdownload=true;
                // The button is disabled so a second tap cannot start a parallel download. A
                // failure event or cancel enables it again.
                confirmAction.setEnabled(false);
                mProgressBar.setVisibility(View.VISIBLE);
                String pathName = CommonUtil.getDownloadPath(attachments.fileKey);
                DownloadUtil downloadUtil = new DownloadUtil();
                downloadUtil.fileDownLoad(attachments.downUrl, pathName, 0, 0,attachments.qcsId);
                        }
        });

        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdownload=false;
                confirmAction.setEnabled(true);
                downloadDialog.dismiss();

            }
        });
        downloadDialog.setContentView(view);
        downloadDialog.setCanceledOnTouchOutside(false);

        Window window = downloadDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // The dialog width is the screen width minus 40 dp; because it is centred, that leaves
        // about 20 dp on each side.
        window.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadDialog.show();
    }

    /**
     * Kept on the fragment, so the payment method last chosen is preselected the next time
     * showBuyDialog runs.
     */
    boolean defaultWechat = true;



    /**
     * Builds a bottom dialog in which the user picks a payment method and pays for one paper. The
     * pay button routes to getWXPayInfo or getZFBPayInfo according to defaultWechat.
     */
    protected void showBuyDialog(final BuyPaperBean buyPaperBean) {

        buyDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.course_pay_dialog, null);

        TextView dialog_title = (TextView) view.findViewById(R.id.course_pay_dialog_title);
        TextView currPrice = (TextView) view.findViewById(R.id.course_pay_dialog_currprice);

        TextView orPrice = (TextView) view.findViewById(R.id.course_pay_dialog_oriprice);

        TextView vipPrice = (TextView) view.findViewById(R.id.course_pay_dialog_vipprice);

        TextView vipPricePre = (TextView) view.findViewById(R.id.course_pay_dialog_vipprice_pre);

        final TextView wechatAction = (TextView) view.findViewById(R.id.course_pay_dialog_wechat);
        final TextView zfbAction = (TextView) view.findViewById(R.id.course_pay_dialog_zfb);
        //优惠券选择
        TextView selectCouponAction = (TextView) view.findViewById(R.id.course_pay_dialog_select_coupon_action);

        TextView payAction = (TextView) view.findViewById(R.id.course_pay_dialog_action);
        ImageView cancleAction = (ImageView) view.findViewById(R.id.course_pay_dialog_cancel);

        if (defaultWechat) {
            wechatAction.setSelected(defaultWechat);
        } else {
            zfbAction.setSelected(true);
        }
        wechatAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultWechat = true;
                wechatAction.setSelected(true);
                zfbAction.setSelected(false);
            }
        });

        zfbAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultWechat = false;
                wechatAction.setSelected(false);
                zfbAction.setSelected(true);
            }
        });

        payAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero price shows a toast and returns before dismiss, so the dialog stays open.
                if (buyPaperBean.price == 0f) {
                    BaseApplication.showToast("支付金额不能为零");
                    return;
                }

                if (defaultWechat) {

                    getWXPayInfo(buyPaperBean.epId, buyPaperBean.price);

                } else {
                    getZFBPayInfo(buyPaperBean.epId, buyPaperBean.price);

                }

                // The dialog closes as soon as the pay-info request is sent, before any server
                // reply.
                buyDialog.dismiss();
            }
        });

        cancleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
            }
        });

        buyDialog.setContentView(view);
        buyDialog.setCanceledOnTouchOutside(true);

        Window window = buyDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_from_bottom);
        window.setLayout(BaseApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_title.setText(String.format(payTitleStr, buyPaperBean.title));
        currPrice.setVisibility(View.VISIBLE);
        orPrice.setVisibility(View.VISIBLE);
            currPrice.setText(rmbStr + buyPaperBean.price);
        // The validity text is the prefix followed by num and unit. For example, num 7 with unit
        // "d" gives 7d, and num 3 with unit "m" gives 3个m. Any other unit, or a null expire,
        // leaves only the prefix.
        StringBuffer expireDesc=new StringBuffer("解锁有效期");
        if(buyPaperBean.expire!=null){
            switch (buyPaperBean.expire.unit){
                case "d":
                    expireDesc.append((buyPaperBean.expire.num+buyPaperBean.expire.unit));
                    break;
                case "m":
                    expireDesc.append((buyPaperBean.expire.num+"个"+buyPaperBean.expire.unit));
                    break;
                case "y":
                    expireDesc.append((buyPaperBean.expire.num+buyPaperBean.expire.unit));
                    break;
            }
        }
        orPrice.setText(expireDesc.toString());
        // The button text uses the pay_action format filled with the price formatted by
        // CommonUtil.
        payAction.setText(String.format(BaseApplication.getResString(R.string.pay_action), CommonUtil.formatPriceToString(buyPaperBean.price)));

        buyDialog.show();
    }

    /**
     * Requests payment data from the server and hands its result string to PayUtil, which reports
     * back through payHandler. The request differs from getWXPayInfo only in passing 1 instead of
     * 2 as the fourth argument.
     */
    public void getZFBPayInfo(int epId, final float price) {
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<PayZfbResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, PayZfbResponse response) {
                // Only a null response counts as failure here; the response's error code is not
                // checked before its data is used.
                if (response != null) {
                    mZhifubao = response.data;
                    PayUtil payUtil = new PayUtil(getActivity(), payHandler, 0);
                    payUtil.payPrice(mZhifubao.result, price);
                } else {
                    BaseApplication.showToast(R.string.pay_failed);
                }
            }

            @Override
            public PayZfbResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {

                return new Gson().fromJson(rawJsonData, PayZfbResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, PayZfbResponse response) {
            }
        };

        HttpManager.getInstance().getExamPaperPayInfo(BaseApplication.getInstance().getUserNo(), 14, epId, 1, price, httpResponseCallBack);
    }

    public void getWXPayInfo(int epId, final float price) {
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<PayZfbResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, PayZfbResponse response) {
                if (response != null) {
                    mZhifubao = response.data;
                    // For this path the result string is itself JSON, parsed into WechatPayInfo.
                    // payHandler plays no part in this flow.
                    WechatPayInfo wechatPayInfo = new Gson().fromJson(mZhifubao.result, WechatPayInfo.class);
                    WrapWechat.getInstance().pay(wechatPayInfo);
                } else {
                    BaseApplication.showToast(R.string.pay_failed);
                }
            }

            @Override
            public PayZfbResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {

                return new Gson().fromJson(rawJsonData, PayZfbResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, PayZfbResponse response) {
            }
        };

        HttpManager.getInstance().getExamPaperPayInfo(BaseApplication.getInstance().getUserNo(), 14, epId, 2, price, httpResponseCallBack);
    }

    /**
     * Receives PayUtil's result messages. Only what == 1 is handled, and its obj is treated as a
     * string-to-string map.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus为9000表示支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {
                        BaseApplication.showToast(R.string.pay_success);
                        JumpBean bean=new JumpBean();
                        bean.setEvent("paySuccess");
                        callJs(bean);

                    } else {
                        // A non-success status is only logged; the page gets no jump.
                        LogUtil.e("alipay error::" + resultStatus);
                    }
                    break;
                default:
                    break;
            }
        }
    };




    /**
     * Shows the locked-paper dialog with only the VIP option and the pay-for-this-paper option
     * visible; the other views are hidden.
     */
    protected void showLockDialog(final BuyPaperBean buyPaperBean) {
        lockDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lock, null);

        TextView actionView = (TextView) view.findViewById(R.id.dialog_lock_action);
        //优秀学员的声音点评
        TextView highOpinionView = (TextView) view.findViewById(R.id.dialog_highopinion);
        TextView descView = (TextView) view.findViewById(R.id.dialog_lock_desc);
        TextView orView = (TextView) view.findViewById(R.id.or);
        TextView vipView = (TextView) view.findViewById(R.id.dialog_lock_vip);
        TextView payAction = (TextView) view.findViewById(R.id.dialog_lock_action_pay);
        TextView tipView = (TextView) view.findViewById(R.id.dialog_lock_tip);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_lock_title);

        tipView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the description's space in the layout, while the other
        // hidden views collapse.
        descView.setVisibility(View.INVISIBLE);
        orView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        highOpinionView.setVisibility(View.GONE);
        payAction.setText(String.format(unlockDescStr, "" + buyPaperBean.price, buyPaperBean.title));
        // substring(2, 7) of the text is "VIP会员", so that part is drawn in theme orange.
        vipView.setText(CommonUtil.spannableColor(R.color.theme_orange, "开通VIP会员,解锁全部试卷", "开通VIP会员,解锁全部试卷".substring(2, 7)));
        vipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipPrivilegeFragment.add(mFragmentId, false);
                lockDialog.dismiss();
            }
        });

        payAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first. A logged-in user then gets the buy dialog; anyone else
                // gets the login screen, and a later LoginSuccessEvent reloads the page.
                lockDialog.dismiss();

                if (BaseApplication.checkLogin()) {

                    showBuyDialog(buyPaperBean);

                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }
        });

        lockDialog.setContentView(view);
        lockDialog.setCanceledOnTouchOutside(true);

        Window window = lockDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);
        lockDialog.show();
    }


    /**
     * Does nothing if the view was never created. Otherwise it serialises the bean and passes it
     * in single quotes to window.$global.jump; it is used for "paySuccess" and "report".
     */
    public void callJs(JumpBean bean) {
        if (webview != null) {
            String json = mGson.toJson(bean);
            webview.evaluateJavascript("javascript:window.$global.jump('" + json + "')", new android.webkit.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * Looks through chList only for the entry whose code matches, stores its index as position,
     * then stores as subPosition the index of the grade range with a matching key. For example, a
     * match on entry 2 and range 0 stores 2 and 0.
     */
    public void changeSelect(ExamLevelBean bean) {
        TheoryLevelCache cache=(TheoryLevelCache) TheoryLevelCacheManager.getInstance().queryById(bean.role1);
        if(cache!=null){
            TheoryLevelResponse.Data data=new Gson().fromJson(cache.levelStr,TheoryLevelResponse.Data.class);
            if(data.chList!=null&&data.chList.size()>0){
                for(int i=0;i<data.chList.size();i++){
                    if(data.chList.get(i).code.equals(bean.code)){
                        cache.position=i;
                        for(int j=0;j<data.chList.get(i).gradeRanges.size();j++){
                            if(data.chList.get(i).gradeRanges.get(j).key==bean.grade.key){
                                cache.subPosition=j;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            // The cache is saved and ChangeLevelEvent posted even when no code matched; in that
            // case the old positions are kept. This fragment does not handle ChangeLevelEvent
            // itself.
            TheoryLevelCacheManager.getInstance().insertOrUpdate(cache);
            EventBus.getDefault().post(new ChangeLevelEvent());
        }
    }

    @Override
    public void clear() {

    }

    /**
     * Returns null until onCreateView has bound the view.
     */
    public WebView getWebview() {
        return webview;
    }
}
