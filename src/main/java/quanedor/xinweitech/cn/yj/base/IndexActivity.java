/*
 * Hosts the main tabbed screen: tapping a bottom-bar tab adds that tab's fragment to the root
 * container, and changeTabBg marks the chosen tab as selected. After the views are bound on a
 * fresh start, it taps the course tab after 200 ms and sets the unread-message badge from local
 * storage. initData caches theory levels for both roles and, when a network is open, starts a
 * background asset copy two seconds later, along with the login-only requests and the
 * global-parameter fetch. onStart shows the privacy dialog until it is accepted, and otherwise
 * shows a pop-up advert to logged-in users. EventBus events switch tabs or refresh the badge,
 * status bar or level cache, and the back key pops the fragment stack before falling back to a
 * double-press exit.
 */
package quanedor.xinweitech.cn.yj.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.libfluidsynth.jni.MidiPlayer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.community.CommunityDetailFragment;
import quanedor.xinweitech.cn.yj.community.CommunityTabFragment;
import quanedor.xinweitech.cn.yj.course.CourseTabFragment;
import quanedor.xinweitech.cn.yj.course.CourseTheoryFragment;
import quanedor.xinweitech.cn.yj.course.LiveActivity;
import quanedor.xinweitech.cn.yj.course.OrganizationActivity;
import quanedor.xinweitech.cn.yj.course.SeriesCourseActivity;
import quanedor.xinweitech.cn.yj.custom.CircleView;
import quanedor.xinweitech.cn.yj.event.ChangeLevelEvent;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.event.IndexChangeEvent;
import quanedor.xinweitech.cn.yj.event.StatusbarEvent;
import quanedor.xinweitech.cn.yj.exam.ExamFragment;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.AdvertListResponse;
import quanedor.xinweitech.cn.yj.http.response.CheckLevelResponse;
import quanedor.xinweitech.cn.yj.http.response.GlobalParamsResponse;
import quanedor.xinweitech.cn.yj.http.response.TheoryLevelResponse;
import quanedor.xinweitech.cn.yj.manager.CommunityMessageManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.manager.TheoryLevelCacheManager;
import quanedor.xinweitech.cn.yj.model.Adverts;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevelCache;
import quanedor.xinweitech.cn.yj.model.data.CommunityMessage;
import quanedor.xinweitech.cn.yj.practice.PracticeTabFragment;
import quanedor.xinweitech.cn.yj.profile.ProfileFragment;
import quanedor.xinweitech.cn.yj.profile.TeacherIndexFragment;
import quanedor.xinweitech.cn.yj.profile.TeacherInviteActivity;
import quanedor.xinweitech.cn.yj.profile.VipFragment;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.share.WrapSinaWeibo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.task.ClassListFragment;
import quanedor.xinweitech.cn.yj.task.MyClassListFragment;
import quanedor.xinweitech.cn.yj.task.TaskTheoryQuestionFragment;
import quanedor.xinweitech.cn.yj.ui.activity.InviteActivity;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RegistMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.SecretActivity;
import quanedor.xinweitech.cn.yj.ui.activity.WebViewActivity;
import quanedor.xinweitech.cn.yj.ui.view.CustomDialogLogout;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * 主 Activity
 **/

@EActivity(R.layout.index)
@SuppressLint({"HandlerLeak", "InflateParams"})
public class IndexActivity extends BaseActivity implements IWXAPIEventHandler {

    // Static, so every instance shares it. The first back press sets it and a timer clears it 2000
    // ms later, and a second press while it is still true finishes the activity.
    private static Boolean isExit = false;
    // Holds -1 until a tab is chosen, and changeTabBg skips un-highlighting while it is -1.
    // Otherwise it is the child position of the selected tab inside mIndexTabLayout, and it is
    // saved and restored across recreation.
    public int mCurrentIndex = -1;
    @ViewById(R.id.index_root)
    public RelativeLayout mRootLayout;
    @ViewById(R.id.index_fragment_root)
    public RelativeLayout mFragmentLayout;
    @ViewById(R.id.index_tab_layout)
    public LinearLayout mIndexTabLayout;
    // The bottom bar container that hiddenBottom and showBottom hide and show.
    @ViewById(R.id.index_tabs_bottom)
    public RelativeLayout indextabbottom;
    // Marked selected by changeTabBg only while index 2 is current.
    @ViewById(R.id.index_tab_center_icon)
    public ImageView mCenterIcon;
    // Each tab layout's tag holds its index as text, parsed with Integer.valueOf on every tap, so
    // a missing or non-numeric tag throws.
    @ViewById(R.id.index_tab_practice_layout)
    public RelativeLayout mTabPracticeLayout;
    @ViewById(R.id.index_tab_course_layout)
    public RelativeLayout mTabCourseLayout;
    @ViewById(R.id.index_tab_honor_layout)
    public RelativeLayout mTabHonorLayout;
    @ViewById(R.id.index_tab_community_layout)
    public RelativeLayout mTabCommunityLayout;
    @ViewById(R.id.index_tab_profile_layout)
    public RelativeLayout mTabProfileLayout;
    // Unread badge, updated by showMessageIcon with a count and a red background.
    @ViewById(R.id.index_tab_community_message_icon)
    public CircleView mNewMessageIcon;
    @ColorRes(R.color.text_blue)
    int selectTabTextColor;
    @ColorRes(R.color.text_color_content)
    int unSelectTabTextColor;
    // Receives the choice made in showcommitDialog. While it is null, both buttons only close the
    // dialog.
    OnDialogCallBack onDialogCallBack;
    boolean mIsNewUser;
    // True only when onCreate got no saved state. afterView uses it so that a recreated activity
    // does not repeat the startup tab click and badge load.
    boolean mIsFirstCreate;
    int mTabIndex;
    boolean mIsLaunch;
    // Cleared by afterLoading. Nothing in this class sets it to true.
    boolean mIsLoading;
    boolean mShowMessage;
    // Set from an IndexChangeEvent at position 2 just before gotoCommunity passes it to
    // CommunityTabFragment.
    public String mGroupId;

    // popadvertDialog and secretDialog are created once and then reused with a freshly inflated
    // view. dialog is replaced on every showNoAgree call.
    Dialog popadvertDialog;
    Dialog secretDialog;
    Dialog dialog;

    // Request code matched in onRequestPermissionsResult.
    private static final int REQUEST_PERMISSION = 0;

    public void setOnDialogCallBack(
            OnDialogCallBack onDialogCallBack) {

        // Stores the receiver of the submit or cancel choice from the homework-submit dialog.
        this.onDialogCallBack = onDialogCallBack;
    }

    /**
     * 消息跳转
     *
     * @param context
     * @param push
     */
    public static void messageShow(Context context, Bundle push) {
        // The intent is built on the application context but started from the given context.
        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK replaces whatever task was
        // open. A null context starts nothing.
        Intent intent = new Intent(BaseApplication.mContext, IndexActivity_.class);
        intent.putExtra("bundle", push);
        // afterView reads this flag together with the bundle and, when logged in, hands the bundle
        // to gotoMessage.
        intent.putExtra("show_message", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(intent);
        }
    }

    public static void show(boolean isNewUser, boolean isLaunch) {
        // Defaults the tab index extra to 1.
        show(isNewUser, isLaunch, 1);
    }

    public static void show(boolean isNewUser) {
        // Defaults to a launch start on tab index 1.
        show(isNewUser, true, 1);
    }

    public static void show(boolean isNewUser, boolean isLaunch, int tabIndex) {
        // Sets the same CLEAR_TASK and NEW_TASK flags as messageShow. The extras are read back in
        // initArgs.
        Intent intent = new Intent(BaseApplication.mContext, IndexActivity_.class);
        intent.putExtra("is_new_user", isNewUser);
        intent.putExtra("is_launch", isLaunch);
        intent.putExtra("tab_index", tabIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts from whichever activity ActivityCollector reports as current. If there is none,
        // no screen opens.
        if (ActivityCollector.getCurrent() != null) {
            ActivityCollector.getCurrent().startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A null bundle means a fresh start rather than recreation after a configuration change or
        // process restore.
        if (bundle == null) {
            mIsFirstCreate = true;
        } else {
            mIsFirstCreate = false;
        }

        // Paired with unregister in onDestroy. Posted events arrive in onEventMainThread.
        EventBus.getDefault().register(this);

        // Posting to the decor view and then waiting another 2000 ms keeps WeChat registration,
        // push-service init and initPhotoError out of the first frame of startup.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initPhotoError();
                        WrapWechat.getInstance().registAppId(IndexActivity.this);
                        BaseApplication.getInstance().initGetui();
                    }
                }, 2000);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Acts only when exactly three results come back with the first two granted; the
                // third result is not checked. For example, [GRANTED, GRANTED, DENIED] loads data,
                // while two results or a denied first entry does nothing.
                if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initData();
                    initQuestion();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void initArgs() {
        mIsNewUser = getIntent().getBooleanExtra("is_new_user", false);
        // Defaults to 0 here, but every show overload passes an explicit index, 1 unless given.
        mTabIndex = getIntent().getIntExtra("tab_index", 0);
        mIsLaunch = getIntent().getBooleanExtra("is_launch", false);
        mShowMessage = getIntent().getBooleanExtra("show_message", false);
    }

    @Override
    protected void initListener() {

    }

    public void initHttp() {
        // Both requests need a logged-in user number and are sent without waiting for each other.
        if (BaseApplication.checkLogin()) {
            appOpen();
            checkPracticeTask();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //判断是否显示隐私弹窗
        if (SharedPreferencesUtil.getSecretFlag(IndexActivity.this)) {
            secretDialog();
        } else {
            if (BaseApplication.checkLogin()) {
                getPopAdver();//获取弹窗广告
            }
        }
    }

    @Override
    protected void onResume() {
        // The status bar is set before super.onResume, using the tab recorded in mCurrentIndex.
        changeTabStatusBar();
        super.onResume();
    }

    public void changeTabStatusBar() {
        // Indices 0 to 2 get a white bar with dark icons. Any other value, including -1 before a
        // tab is chosen, gets a transparent bar.
        if (mCurrentIndex == 0 || mCurrentIndex == 1 || mCurrentIndex == 2) {
            StatusBarUtil.setStatusBarColor(this, R.color.white_color);
            StatusBarUtil.StatusBarLightMode(this);
        } else {
            StatusBarUtil.transparencyBar(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saved so that onRestoreInstanceState can re-highlight the same tab after recreation.
        bundle.putInt("current_index", mCurrentIndex);
        LogUtil.d("--execute onSaveInstanceState:" + mCurrentIndex);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // getInt returns 0 if the key is missing. Because mCurrentIndex already equals the saved
        // index, changeTabBg first clears that tab and then selects it again, so the net effect is
        // that one tab is highlighted.
        mCurrentIndex = bundle.getInt("current_index");
        changeTabBg(mCurrentIndex);
        LogUtil.d("--execute onRestoreInstanceState:" + bundle + "," + mCurrentIndex);
        super.onRestoreInstanceState(bundle);
    }

    @AfterViews
    public void afterView() {
        // The base class stores these ids, and mRootId is the container every fragment add call in
        // this class targets.
        mRootId = mRootLayout.getId();
        mRootFragmentId = mFragmentLayout.getId();
        if (mIsFirstCreate) {
            if (BaseApplication.checkLogin()) {
                Intent data = getIntent();
                // Set only by messageShow, so a push notification tap opens its message screen
                // before the default tab is chosen.
                if (data != null && data.getBooleanExtra("show_message", false)) {
                    BaseApplication.getInstance().gotoMessage(data.getBundleExtra("bundle"), false);
                }
            }

            // The 200 ms delay lets the tab views settle. performClick goes through gotoCourse, so
            // the first tab is chosen the same way as a user tap.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mTabCourseLayout.performClick();
                }
            }, 200);

            pushAction();
        }
    }

    @Override
    protected void initView() {
        // For a logged-in user whose chat session is not signed in, signs in with the stored user
        // number and signature.
        if (BaseApplication.checkLogin()) {
            if (!BaseApplication.getInstance().checkTimLogin()) {
                BaseApplication.getInstance().timLogin(BaseApplication.getInstance().getUser().userNo,
                        BaseApplication.getInstance().getUser().userSign);
            }
        }
    }

    @Override
    protected void initData() {
        int role = SharedPreferencesUtil.getRole(BaseApplication.mContext);
        // A role of 0 is treated as unset: 1 is saved and used.
        if (role == 0) {
            SharedPreferencesUtil.setRole(BaseApplication.mContext, 1);
            role = 1;
        }
        // Fetches the current role's levels, then the other role's. For example, role 1 also
        // fetches role 2 and role 2 also fetches role 1, while any other role fetches only its
        // own.
        getTheoryLevel();

        if (role == 1) {
            getTheoryLevel(2);
        } else if (role == 2) {
            getTheoryLevel(1);
        }

        // 延迟多久再获取题库,不要影响APP启动
        if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initQuestion();
                            initHttp();
                            getglobalparams();
                        }
                    }, 2000);
                }
            });
        }

    }

    /**
     * 获取公共参数
     */
    public void getglobalparams() {
        // Copies server settings into static CONSTANT fields. Each nested object is null-checked
        // before its fields are read, and a failed or unsuccessful response leaves every field as
        // it was.
        HttpResponseCallBack callBack = new HttpResponseCallBack<GlobalParamsResponse>() {

            @Override
            public GlobalParamsResponse parseResponse(int code, String body, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(body, GlobalParamsResponse.class);
            }

            @Override
            public void onSuccess(int code, Headers headers, String body, GlobalParamsResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data != null) {
                        CONSTANT.hasPraised = response.data.hasPraised;
                    }
                    if (response.data != null && response.data.gblConf != null) {
                        CONSTANT.vipInfoList = response.data.gblConf.vipBotInfo;

                        if (response.data.gblConf.clientScoreRule != null) {
                            CONSTANT.contFreNum = response.data.gblConf.clientScoreRule.contFreNum;
                            CONSTANT.minDecibel = response.data.gblConf.clientScoreRule.minDecibel;
                            CONSTANT.minErrFreValue = response.data.gblConf.clientScoreRule.minErrFreValue;
                        }

                        // A vjzxl of 0 keeps the current weburlVersion instead of overwriting it.
                        if (response.data.gblConf.vjzxl != 0) {
                            CONSTANT.weburlVersion = response.data.gblConf.vjzxl;
                        }

                        // Copied whenever gblConf is present, even if it is 0.
                        CONSTANT.vipDaysOfPraise = response.data.gblConf.vipDaysOfPraise;
                    }
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String body, GlobalParamsResponse response) {

            }
        };
        HttpManager.getInstance().getGlobalParams(callBack);
    }

    /*
   * APP打开推送统计
   */
    public void appOpen() {


        // Reports the app open for the current user. The reply is only passed to responseSuccess,
        // and failures are ignored.
        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public BaseResponse parseResponse(int code, String body, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(body, BaseResponse.class);
            }

            @Override
            public void onSuccess(int code, Headers headers, String body, BaseResponse response) {
                CommonUtil.responseSuccess(response);
            }

            @Override
            public void onFailure(int code, Headers headers, String body, BaseResponse response) {

            }
        };


        HttpManager.getInstance().appOpen(BaseApplication.getInstance().getUserNo(), responseCallBack);

    }

    public void checkPracticeTask() {
        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<CheckLevelResponse>() {

            @Override
            public CheckLevelResponse parseResponse(int code, String body, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(body, CheckLevelResponse.class);
            }

            @Override
            public void onSuccess(int code, Headers headers, String body, CheckLevelResponse response) {
            }

            @Override
            public void onFailure(int code, Headers headers, String body, CheckLevelResponse response) {

            }
        };


        HttpManager.getInstance().checkPracticeTask(BaseApplication.getInstance().getUserNo(), responseCallBack);

    }

    private void getTheoryLevel() {
        // The cache row is keyed by role and stores response.data re-serialised to JSON. The role
        // is read when the reply arrives, not when the request is sent.
        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<TheoryLevelResponse>() {

            @Override
            public TheoryLevelResponse parseResponse(int code, String body, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(body, TheoryLevelResponse.class);
            }


            @Override
            public void onSuccess(int code, Headers headers, String body, TheoryLevelResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    int role = SharedPreferencesUtil.getRole(BaseApplication.mContext);
                    String resultStr = new Gson().toJson(response.data);
                    TheoryLevelCache level = (TheoryLevelCache) TheoryLevelCacheManager.getInstance().queryById(role);
                    // An existing row keeps its type. A new row gets type 1 when chList is null
                    // and kpList is present, and type 2 otherwise. For example, chList null with
                    // kpList set gives 1, while both present gives 2.
                    if (level == null) {
                        level = new TheoryLevelCache();
                        if (response.data.chList == null && response.data.kpList != null) {
                            level.type = 1;
                        } else {
                            level.type = 2;
                        }
                    }
                    level.role = role;
                    level.levelStr = resultStr;
                    TheoryLevelCacheManager.getInstance().insertOrUpdate(level);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                // ChangeLevelEvent is posted after both the success and the server-error branch,
                // but not from onFailure.
                EventBus.getDefault().post(new ChangeLevelEvent());
            }

            @Override
            public void onFailure(int code, Headers headers, String body, TheoryLevelResponse response) {

            }
        };

        HttpManager.getInstance().getTheoryLevel(BaseApplication.getInstance().getUserNo(), responseCallBack);
    }

    // Same caching as the no-argument version, but it caches the given role's levels and posts no
    // ChangeLevelEvent.
    private void getTheoryLevel(final int roles) {

        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<TheoryLevelResponse>() {

            @Override
            public TheoryLevelResponse parseResponse(int code, String body, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(body, TheoryLevelResponse.class);
            }


            @Override
            public void onSuccess(int code, Headers headers, String body, TheoryLevelResponse response) {

                if (CommonUtil.responseSuccess(response)) {
                    String resultStr = new Gson().toJson(response.data);
                    TheoryLevelCache level = (TheoryLevelCache) TheoryLevelCacheManager.getInstance().queryById(roles);
                    if (level == null) {
                        level = new TheoryLevelCache();
                        if (response.data.chList == null && response.data.kpList != null) {
                            level.type = 1;
                        } else {
                            level.type = 2;
                        }
                    }
                    level.role = roles;
                    level.levelStr = resultStr;
                    TheoryLevelCacheManager.getInstance().insertOrUpdate(level);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String body, TheoryLevelResponse response) {

            }
        };

        HttpManager.getInstance().getTheoryLevelOther(roles, BaseApplication.getInstance().getUserNo(), responseCallBack);
    }

    public void pushAction() {
        // Each unread message is parsed first. The badge count comes from the first message's
        // tcUreadNum, not from the list size: three rows with the first holding 5 show 5. An empty
        // or null list leaves the badge untouched.
        List<CommunityMessage> messages = CommunityMessageManager.getInstance().queryUnRead();
        int count = 0;
        if (messages != null && messages.size() > 0) {
            for (int i = 0, len = messages.size(); i < len; i++) {
                messages.get(i).parseObject();
            }
            count = messages.get(0).tcUreadNum;
            showMessageIcon(count);
        }
    }

    public void showMessageIcon(int count) {
        // Has no effect when logged out. A count above 0 shows the badge, 0 hides it, and a
        // negative count leaves its visibility unchanged while still setting the text.
        if (BaseApplication.checkLogin()) {
            if (count > 0) {
                if (mNewMessageIcon.getVisibility() == View.INVISIBLE) {
                    mNewMessageIcon.setVisibility(View.VISIBLE);
                }
            }
            if (count == 0) {
                if (mNewMessageIcon.getVisibility() == View.VISIBLE) {
                    mNewMessageIcon.setVisibility(View.INVISIBLE);
                }
            }
            mNewMessageIcon.setNotifiText(count);
            mNewMessageIcon.setBackgroundColor(BaseApplication.getResColor(R.color.theme_red));
        }
    }

    @Click(R.id.index_tab_practice_layout)
    public void gotoPractise() {
        int index = Integer.valueOf(mTabPracticeLayout.getTag().toString());
        // Tapping the tab that is already current does nothing, so its fragment is not added
        // twice.
        if (mCurrentIndex != index) {
            PracticeTabFragment.add(mRootId);
            changeTabBg(index);
        }
    }

    @Click(R.id.index_tab_center_icon)
    public void gotoCenter() {
        // Uses the fixed index 2 rather than a tag, and opens the same PracticeTabFragment as the
        // practice tab.
        if (mCurrentIndex != 2) {
            PracticeTabFragment.add(mRootId);
            changeTabBg(2);
        }
    }

    @Click(R.id.index_tab_course_layout)
    public void gotoCourse() {
        int index = Integer.valueOf(mTabCourseLayout.getTag().toString());
        if (index != mCurrentIndex) {
            CourseTabFragment.add(mRootId);
            changeTabBg(index);
        }
    }


    @Click(R.id.index_tab_community_layout)
    public void gotoCommunity() {
        int index = Integer.valueOf(mTabCommunityLayout.getTag().toString());
        if (index != mCurrentIndex) {
            // Passes the group id last stored by an IndexChangeEvent, or null if none has arrived.
            CommunityTabFragment.add(mRootId, mGroupId);
            changeTabBg(index);
        }
    }



    @Click(R.id.index_tab_honor_layout)
    public void gotoHonor() {
        int index = Integer.valueOf(mTabHonorLayout.getTag().toString());
        if (index != mCurrentIndex) {
            ExamFragment.add(mRootId);
            changeTabBg(index);
        }
    }

    @Click(R.id.index_tab_profile_layout)
    public void gotoProfile() {
        int index = Integer.valueOf(mTabProfileLayout.getTag().toString());
        if (index != mCurrentIndex) {
            ProfileFragment.add(mRootId);
            changeTabBg(index);
        }
    }


    public void changeTabBg(int index) {
        LogUtil.d("--changeTabBg==" + index);
        // Each tab child is a RelativeLayout with the icon at child 0 and a TextView at child 1,
        // and the tab index is used as the child position. Tag values must therefore follow the
        // child order in mIndexTabLayout.
        if (mCurrentIndex != -1 && mIndexTabLayout != null) {
            RelativeLayout oldRl = (RelativeLayout) mIndexTabLayout.getChildAt(mCurrentIndex);
            View oldImage = oldRl.getChildAt(0);
            oldImage.setSelected(false);
            if (mCurrentIndex == 4) {
                ((TextView) oldRl.getChildAt(1)).setTextColor(unSelectTabTextColor);
            } else {
                ((TextView) oldRl.getChildAt(1)).setTextColor(unSelectTabTextColor);
            }
        }

        if (mIndexTabLayout != null) {
            RelativeLayout rl = (RelativeLayout) mIndexTabLayout.getChildAt(index);
            View image = rl.getChildAt(0);
            image.setSelected(true);
            ((TextView) rl.getChildAt(1)).setTextColor(selectTabTextColor);
        }
        // Updated even when mIndexTabLayout is null, so later taps still compare against the new
        // index.
        mCurrentIndex = index;

        if (mCurrentIndex == 2) {
            mCenterIcon.setSelected(true);
        } else {
            mCenterIcon.setSelected(false);
        }
    }

    // 处理返回键，无页面可回退时按两次退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The top fragment of the stack decides what back does. A TaskTheoryQuestionFragment
            // whose commitflag is "2" asks about submitting instead of closing. A
            // CommunityDetailFragment with its input open clears the input first, and a second
            // press removes it. Anything else is removed directly.
            if (mFragmentStack.size() > 0) {
                if (mFragmentStack.get(mFragmentStack.size() - 1) instanceof TaskTheoryQuestionFragment && TaskTheoryQuestionFragment.commitflag.equals("2")) {
                    showcommitDialog();
                } else if (mFragmentStack.get(mFragmentStack.size() - 1) instanceof CommunityDetailFragment) {
                    CommunityDetailFragment fragment = (CommunityDetailFragment) mFragmentStack.get(mFragmentStack.size() - 1);
                    if (fragment.isShowInput()) {
                        fragment.clear();
                    } else {

                        remove(mRootId, mFragmentStack.get(mFragmentStack.size() - 1));
                    }
                } else {
                    remove(mRootId, mFragmentStack.get(mFragmentStack.size() - 1));
                }

            } else {

                // With an empty stack, the "exam" fragment is looked up through the current
                // activity. While index 3 is current and its WebView has history, back steps the
                // WebView back; otherwise the double-press exit runs.
                ExamFragment mainFragment = (ExamFragment) ((BaseActivity) ActivityCollector.getCurrent()).getFragmentByTag("exam");
                if (mCurrentIndex == 3 && mainFragment != null && mainFragment.getWebview() != null && mainFragment.getWebview().canGoBack()) {
                    mainFragment.getWebview().goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    exitByDoubleClick();
                }
            }
        }
        // Returns false after handling the back key, without calling super.onKeyDown.
        return false;
    }

    @Override
    public void clear() {
        // Drops the current tab fragment reference and every stacked fragment reference.
        mTabCurrentFragment = null;
        mFragmentStack.clear();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // WeChat request callback. No request type is handled.
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    private void exitByDoubleClick() {
        // For example, a press at 0 s shows the hint and a press at 1.5 s exits, while a second
        // press at 2.5 s only shows the hint again because the timer has cleared the flag. The
        // timer thread writes the shared static flag.
        if (isExit == false) {
            isExit = true;
            BaseApplication.showToast(R.string.show_exit_desc);
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // 退出
            if (MidiPlayer.jni != null) {
                MidiPlayer.jni.cleanup();
            }

            finish();
        }
    }

    public void afterLoading() {
        mIsLoading = false;
    }

    // greenrobot EventBus delivers every posted object here on the main thread. A CommunityMessage
    // refreshes the badge and returns. IndexChangeEvent positions 0 to 4 map to the tab handlers,
    // and any other position is ignored. ChangeRoleEvent refetches only the current role's levels.
    public void onEventMainThread(Object object) {
        if (object instanceof CommunityMessage) {
            pushAction();
            return;
        }
        if (object instanceof IndexChangeEvent) {
            IndexChangeEvent event = (IndexChangeEvent) object;
            switch (event.position) {
                case 0:
                    gotoPractise();
                    break;
                case 1:
                    gotoCourse();
                    break;
                case 2:
                    // Stored before gotoCommunity so that gotoCommunity passes it to the community
                    // fragment.
                    mGroupId = event.groupId;
                    gotoCommunity();
                    break;
                case 3:
                    gotoHonor();
                    break;
                case 4:
                    gotoProfile();
                    break;
            }
        } else if (object instanceof StatusbarEvent) {
            changeTabStatusBar();
        } else if (object instanceof ChangeRoleEvent) {
            getTheoryLevel();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Seeds local data from assets on a background thread: it unpacks the danyin archive, fills
    // sing-ear categories and copies a soundfont and several MIDI files into the app's files
    // directory.
    class SaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            QuestionManager.getInstance().queryByField("qcsId", 1);
            // The danyin archive is copied and unpacked on every run, with no check for an
            // existing copy.
            String path = CommonUtil.getDownloadPath("danyin");
            CommonUtil.copyAssertFile(path, "danyin.zip");
            NoteUtil.afterDownload(new File(path), true);
            List<SingEarCategory> category = (List<SingEarCategory>) SingEarCategoryManager.getInstance().queryAll();
            // Seeding runs only when fewer than 32 categories are stored. A null result from
            // queryAll skips it entirely.
            if (category != null && category.size() < 32) {
                String resultStr = CommonUtil.readAssertFile(BaseApplication.mContext, "attach.json");
                final List<SingEarCategory> categroies = new Gson().fromJson(resultStr, new
                        TypeToken<List<SingEarCategory>>() {
                        }.getType());
                for (int i = 0; i < categroies.size(); i++) {
                    // Builds the key as scene × 100 + qcsId; for example, scene 3 and qcsId 12
                    // give 312.
                    categroies.get(i).id = categroies.get(i).scene * 100 + categroies.get(i).qcsId;
                    SingEarCategory results = (SingEarCategory) SingEarCategoryManager.getInstance().queryById(new Integer
                            (categroies.get(i).id));
                    // An entry whose stored row already has attachUpTime keeps that row. Removing
                    // the entry shifts the next element down, and i-- makes the loop visit it
                    // instead of skipping it.
                    if (results != null && results.attachUpTime != null) {
                        categroies.remove(categroies.get(i));
                        i--;
                    }
                }
                SingEarCategoryManager.getInstance().insertOrUpdate(categroies);
            }

            // The soundfont and each MIDI file are copied only when the target is missing, so a
            // later run leaves existing files alone. Some assets are renamed on copy: 4.mid
            // becomes 41.mid and 8.mid becomes 81.mid.
            String sf2path = BaseApplication.mContext.getFilesDir() + File.separator + "music1.sf2";
            File file = new File(sf2path);
            if (!file.exists()) {
                CommonUtil.copyAssertFile(sf2path, "TimGM6mb.sf2");
            }

            String midi41Path = BaseApplication.mContext.getFilesDir() + File.separator + "41.mid";
            File midi41File = new File(midi41Path);
            if (!midi41File.exists()) {
                CommonUtil.copyAssertFile(midi41Path, "4.mid");
            }

            String midi81Path = BaseApplication.mContext.getFilesDir() + File.separator + "81.mid";
            File midi81File = new File(midi81Path);
            if (!midi81File.exists()) {
                CommonUtil.copyAssertFile(midi81Path, "8.mid");
            }

            String midi42Path = BaseApplication.mContext.getFilesDir() + File.separator + "42.mid";
            File midi42File = new File(midi42Path);
            if (!midi42File.exists()) {
                CommonUtil.copyAssertFile(midi42Path, "42.mid");
            }
            String midi43Path = BaseApplication.mContext.getFilesDir() + File.separator + "43.mid";
            File midi43File = new File(midi43Path);
            if (!midi43File.exists()) {
                CommonUtil.copyAssertFile(midi43Path, "43.mid");
            }
            String midi44Path = BaseApplication.mContext.getFilesDir() + File.separator + "44.mid";
            File midi44File = new File(midi44Path);
            if (!midi44File.exists()) {
                CommonUtil.copyAssertFile(midi44Path, "44.mid");
            }
            String midi83Path = BaseApplication.mContext.getFilesDir() + File.separator + "83.mid";
            File midi83File = new File(midi83Path);
            if (!midi83File.exists()) {
                CommonUtil.copyAssertFile(midi83Path, "83.mid");
            }
            String midi86Path = BaseApplication.mContext.getFilesDir() + File.separator + "86.mid";
            File midi86File = new File(midi86Path);
            if (!midi86File.exists()) {
                CommonUtil.copyAssertFile(midi86Path, "86.mid");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public void initQuestion() {
        // Every call starts a new task, and both the permission result and the delayed initData
        // path call this.
        new SaveTask().execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从我们自己的客户端分享完成 再跳转到本地
        WrapSinaWeibo.getInstance().shareHandler.doResultIntent(intent, WrapSinaWeibo.getInstance().callback);
    }

    // Implemented by whoever registers through setOnDialogCallBack. uploadcommit follows the
    // submit button and onfragmentBack follows cancel.
    public static interface OnDialogCallBack {
        void uploadcommit();

        void onfragmentBack();
    }

    public void showcommitDialog() {
        final CustomDialogLogout customDialog = new CustomDialogLogout(this);
        customDialog.setTitle("是否提交作业");
        // Touching outside closes the dialog without calling either callback.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setNoOnclickListener(this.getResources().getString(R.string.cancel), new
                CustomDialogLogout
                        .onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        // The dialog is closed before the callback runs, in both buttons.
                        customDialog.dismiss();
                        if (onDialogCallBack != null) {
                            onDialogCallBack.onfragmentBack();
                        }
                    }
                });
        customDialog.setYesOnclickListener("提交", new CustomDialogLogout.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
                if (onDialogCallBack != null) {
                    onDialogCallBack.uploadcommit();
                }
            }
        });
        customDialog.show();
    }

    /**
     * show secretdialog
     */
    protected void secretDialog() {
        // Not cancelable by back or outside touch, so only the agree and disagree actions close
        // it. The policy link opens SecretActivity and leaves the dialog showing underneath.
        if (secretDialog == null) {
            secretDialog = new Dialog(this, R.style.Theme_dialog);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_secret, null);
        TextView secret_text2 = (TextView) view.findViewById(R.id.dialog_secret_text2);
        TextView secret_agree = (TextView) view.findViewById(R.id.dialog_secret_action);
        TextView secretno_action = (TextView) view.findViewById(R.id.dialog_secret_action2);


        secret_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActivity(SecretActivity.class);
            }
        });

        secret_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                secretDialog.dismiss();
                // Clearing the flag stops onStart from showing this dialog again.
                SharedPreferencesUtil.saveSecretFlag(IndexActivity.this, false);
            }
        });
        secretno_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showNoAgree();
            }
        });

        secretDialog.setContentView(view);
        secretDialog.setCanceledOnTouchOutside(false);
        secretDialog.setCancelable(false);
        Window secretDialogWindow = secretDialog.getWindow();
        secretDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        secretDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        secretDialogWindow.setGravity(Gravity.CENTER);
        // The width is the screen width minus 60 dp, centred, with the height following the
        // content.
        secretDialogWindow.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(60), ViewGroup.LayoutParams
                .WRAP_CONTENT);
        secretDialog.show();
    }

    /**
     * 用户不同意隐私协议时的提示
     */
    public void showNoAgree() {
        // Creates a new prompt over the privacy dialog. The OK button closes only the prompt,
        // returning the user to the privacy dialog. The other button closes both dialogs and
        // finishes the activity, leaving the flag set so the dialog appears on the next start.
        View view = this.getLayoutInflater().inflate(R.layout.secret_noagree_dialog, null);
        TextView show = (TextView) view.findViewById(R.id.bt_ok);
        Button no = (Button) view.findViewById(R.id.bt_no);
        dialog = new Dialog(this, R.style.dialogstyle);
        dialog.setContentView(view);
        Window w = dialog.getWindow();
        w.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(100), ViewGroup.LayoutParams
                .WRAP_CONTENT);
        w.setGravity(Gravity.CENTER);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (secretDialog != null && secretDialog.isShowing()) {
                    secretDialog.dismiss();
                }
                finish();
            }
        });
        dialog.show();
    }

    public void hiddenBottom() {
        if (indextabbottom != null) {
            indextabbottom.setVisibility(View.GONE);
            // New LayoutParams replace any rules set in the layout XML. With a zero margin, the
            // fragment container fills the root.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            mFragmentLayout.setLayoutParams(layoutParams);
        }
    }

    public void showBottom() {
        if (indextabbottom != null) {
            indextabbottom.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Gives the fragment container a 45 dp bottom margin again, as the bar becomes
            // visible.
            layoutParams.setMargins(0, 0, 0, CommonUtil.dip2px(45));
            mFragmentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取弹窗广告
     */
    public void getPopAdver() {
        // Requests the advert list for the current user with the arguments 7 and an empty string.
        // Only the first advert is shown, 1500 ms after a successful, non-empty reply.
        HttpManager.getInstance().getAdvertList(BaseApplication.getInstance().getUserNo(), 7, "", new HttpResponseCallBack<AdvertListResponse>() {
            @Override
            public AdvertListResponse parseResponse(int code, String body, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(body, AdvertListResponse.class);
            }

            @Override
            public void onSuccess(int code, Headers headers, String body, final AdvertListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data != null && response.data.size() > 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popadvertDialog(response.data.get(0));
                            }
                        }, 1500);
                    }
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String body, AdvertListResponse response) {

            }
        });
    }

    /**
     * 广告弹窗
     */
    protected void popadvertDialog(final Adverts adverts) {
        if (popadvertDialog == null) {
            popadvertDialog = new Dialog(this, R.style.Theme_dialog);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_popadvert, null);
        final ImageView advimg = (ImageView) view.findViewById(R.id.advimg);
        ImageView closebtn = (ImageView) view.findViewById(R.id.close_btn);

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popadvertDialog.dismiss();
            }
        });
        advimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches can run for one tap: an external URL opens OrganizationActivity,
                // and an internal link also goes through skipTo. Either way the click is logged
                // and the dialog closes.
                if (adverts.out != null && !TextUtils.isEmpty(adverts.out.url)) {
                    OrganizationActivity.show(IndexActivity.this, adverts.title, adverts.out.url);
                }

               if(adverts.in != null) {
                   skipTo(adverts);
                }
                saveAdvertLog(1, adverts.maId);
                popadvertDialog.dismiss();
            }
        });

        // The image height is 3/2 of the dialog width, which is the screen width minus 120 dp. For
        // example, a 1080 px screen at 3× density gives a width of 720 px and a height of 1080 px.
        advimg.getLayoutParams().height = (BaseApplication.mScreenWidth - CommonUtil.dip2px(120)) * 3 / 2;
        HttpManager.getInstance().loadCornerImage(advimg, adverts.imgIdxName, 30);

        popadvertDialog.setContentView(view);
        popadvertDialog.setCanceledOnTouchOutside(false);
        popadvertDialog.setCancelable(false);
        Window popadvertDialogWindow = popadvertDialog.getWindow();
        popadvertDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        popadvertDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popadvertDialogWindow.setGravity(Gravity.CENTER);
        popadvertDialogWindow.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px
                (120), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A view is logged each time the dialog actually appears, as type 0. A click is logged
        // separately as type 1.
        popadvertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                saveAdvertLog(0, adverts.maId);
            }
        });
        // The advert arrives through a delayed post and may land after finish(), so no window is
        // shown for an activity that is going away.
        if (IndexActivity.this.isFinishing()) {
            return;
        }

        popadvertDialog.show();
    }

    /**
     * 统计广告浏览、点击
     *
     * @param type 0：浏览，1：点击
     */
    public void saveAdvertLog(int type, String maid) {
        // Fire-and-forget: the reply only reaches responseSuccess, and failures are ignored.
        HttpManager.getInstance().saveAdvertLog(BaseApplication.getInstance().getUserNo(),
                maid, type, new HttpResponseCallBack<BaseResponse>() {
                    @Override
                    public BaseResponse parseResponse(int code, String body, Headers headers, boolean isFromCache) {
                        Gson gson = new Gson();
                        return gson.fromJson(body, BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(int code, Headers headers, String body, BaseResponse response) {
                        CommonUtil.responseSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, Headers headers, String body, BaseResponse response) {

                    }
                });
    }

    /**
     * 根据关联类型跳转（0：直播，1 ：系列课程，2：乐理课，3：老师认证，4：vip介绍页面，5：邀请有奖，6：注册/登录，7：外部连接，8：班级列表）
     *
     * @param adverts 广告
     */
    public void skipTo(Adverts adverts) {
        // An assoType outside 0 to 8 does nothing. Cases 2, 3 and 7 also do nothing when extend is
        // null.
        switch (adverts.in.assoType) {
            case 0://直播
                CommonUtil.umengEvent("index_live");
                LiveActivity.show(this, false, adverts.in.assoId);
                break;
            case 1://系列课程
                SeriesCourseActivity.show(this, false, adverts.in.assoId);
                break;
            case 2://乐理课
                CommonUtil.umengEvent("index_theory");
                if (adverts.in.extend != null) {
                    CourseTheoryFragment.add(mRootId, adverts.in.extend.vType);
                }
                break;
            case 3://老师认证
                CommonUtil.umengEvent("index_teacher");
                if (BaseApplication.checkLogin()) {
                    if (adverts.in.extend != null) {
                        // When logged in, isAuth 2 opens the teacher fragment and 0 opens the
                        // teacher page URL with the user number appended. Any other value opens
                        // TeacherInviteActivity with the redirect URL.
                        if (adverts.in.extend.isAuth == 2) {
                            TeacherIndexFragment.add(mRootId);
                        } else if (adverts.in.extend.isAuth == 0) {
                            CommonUtil.openUrl( CONSTANT.TEACHER_INDEX_URL + "?userNo=" + BaseApplication.getInstance().getUser().userNo);
                        } else {
                            String url = "";
                            String title = BaseApplication.getResString(R.string.profile_teacher);
                            url = CONSTANT.TEACHER_REDIRECT_URL;
                            TeacherInviteActivity.show(url, title);
                        }
                    }
                } else {
                    LoginMobileActivity.show(this);
                }
                break;
            case 4://vip
                CommonUtil.umengEvent("index_vip");
                // Logged-in users get VipFragment with true, and everyone else gets
                // VipPrivilegeFragment with false.
                if (BaseApplication.checkLogin()) {
                    VipFragment.add(mRootId, true);
                } else {
                    VipPrivilegeFragment.add(mRootId, false);
                }
                break;
            case 5://邀请有奖
                CommonUtil.umengEvent("index_invite");
                if (BaseApplication.checkLogin()) {
                    InviteActivity.show(this);
                } else {
                    LoginMobileActivity.show(this);
                }
                break;
            case 6://注册/登录
                // A user who is already logged in gets no navigation for this type.
                if (!BaseApplication.checkLogin()) {
                    RegistMobileActivity.show(this, false);
                }
                break;
            case 7://外部连接
                if (BaseApplication.checkLogin()) {
                    if (adverts.in.extend != null) {
                        WebViewActivity.show(this, adverts.title, adverts.in.extend.url);
                    }
                } else {
                    LoginMobileActivity.show(this);
                }
                break;
            case 8: //班级列表
                // Adds MyClassListFragment and then ClassListFragment, in that order, to the same
                // container.
                if (BaseApplication.checkLogin()) {
                    MyClassListFragment.add(mRootId);
                    ClassListFragment.add(mRootId);
                } else {
                    LoginMobileActivity.show(this);
                }
                break;
        }
    }
}
