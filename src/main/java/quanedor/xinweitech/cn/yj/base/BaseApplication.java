/*
 * Holds process-wide app state (screen metrics, current user, group, address and push ids) in
 * static fields of a lazily created singleton, and sets up the SDKs the app uses. init(Context)
 * must run first, because it stores the context that most other methods read through mContext; it
 * then loads preferences, screen metrics, analytics, IM and the HTTP client, and schedules a
 * delayed push-binding check. Push payloads come in as Handler messages. parseMessage turns each
 * one into a Bundle and then posts an EventBus event, shows a dialog or builds a system
 * notification, and gotoMessage later maps the same Bundle keys to a screen. The singleton is also
 * the AMap location listener, so location fixes overwrite mCurrentAddress.
 */
package quanedor.xinweitech.cn.yj.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.active.ActiveDetailFragment;
import quanedor.xinweitech.cn.yj.active.NewsDetailFragment;
import quanedor.xinweitech.cn.yj.course.CourseTheoryDetailActivity;
import quanedor.xinweitech.cn.yj.db.DataDaoFactory;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.event.ChangeGroupEvent;
import quanedor.xinweitech.cn.yj.event.CouponStateEvent;
import quanedor.xinweitech.cn.yj.event.GroupMessageEvent;
import quanedor.xinweitech.cn.yj.event.IndexChangeEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.event.VipStatusEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.OkHttpClientManager;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.CategoryManager;
import quanedor.xinweitech.cn.yj.manager.CommunityMessageManager;
import quanedor.xinweitech.cn.yj.manager.GroupManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.model.Address;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.model.data.Medal;
import quanedor.xinweitech.cn.yj.model.data.Payload;
import quanedor.xinweitech.cn.yj.model.data.TGroup;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.profile.MessageDetailFragment;
import quanedor.xinweitech.cn.yj.profile.MyCouponFragment;
import quanedor.xinweitech.cn.yj.task.TaskDateFragment;
import quanedor.xinweitech.cn.yj.tinker.util.SampleApplicationContext;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.WebViewActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.Foreground;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.PreferenceUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.weike.LibraryDetailFragment;
import quanedor.xinweitech.cn.yj.weike.WeikeDetailPlayerFragment;

import okhttp3.Headers;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tencent.tls.platform.TLSAccountHelper;
import tencent.tls.platform.TLSLoginHelper;

/**
 * Lint's NewApi check is silenced for the whole class. The notification channel code guards itself
 * with an SDK_INT check, so any newer platform call added elsewhere needs its own version guard.
 */
@SuppressLint("NewApi")
public class BaseApplication implements AMapLocationListener {

    /**
     * Created on first use by getInstance. The private constructor means no other code can create
     * a second instance.
     */
    private static BaseApplication instance = null;

    /**
     * Set by init. Toasts, resource lookups, notifications and SDK setup all dereference this, so
     * calling them before init throws a NullPointerException.
     */
    public static Context mContext = null;

    // 导航类相关定位
    public LocationClient mLocationClient;
    /**
     * Created by initAmapLocation and released and set back to null by stopLocation, so it is null
     * whenever location updates are not running.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    public static boolean isTransant = false;

    /**
     * The screen fields below are filled by initScreenInfo and initStatusBar and stay 0 until init
     * has run.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    public static float mDensity = 0;
    public static int mDensityDPI = 0;
    public static int mStatusBarHeight = 0;

    public static int mSelectEarPage = 0;

    /**
     * Reset to null by clear().
     */
    public static String mMobile = null;
    //当前语言
    public String lang = null;
    public String currentLang = null;

    /**
     * Cached user. getUser asks UserManager.isLogin to run when this is null and then returns
     * whatever the field holds, so callers can still get null.
     */
    public static User mCurrentUser = null;

    public static List<TGroup> mRecommendGroup = null;
    /**
     * Selected group cache. checkGroup loads it from the stored row with isSelect = 1, and
     * changeGroupAction replaces it.
     */
    public static TGroup mCurrentGroup = null;
    /**
     * Created on the first successful location fix, so it stays null until then.
     */
    public static Address mCurrentAddress;
    /**
     * Ratio of the screen width to a 750-pixel design width. For example, a 1080-pixel-wide screen
     * gives 1.44 and a 720-pixel one gives 0.96.
     */
    public static float mUIScale;

    public static int collectCount = 0;

    /**
     * Both push ids are filled with the same cached client id by checkGetui. bindGegui refuses to
     * bind while mPushUserId is empty.
     */
    public static String mPushUserId = null;
    public static String mPushChannelId = null;

    /**
     * Kept in a field so that the click listeners built in showEvaluateDialog can dismiss it. Each
     * call replaces it.
     */
    Dialog evaluateDialog;

    String mDeviceToken = null;

    public static Bitmap mCameraBM = null;
    public static Bitmap mHeaderBM = null;

    public boolean downloadPageAlive = false;

    private RefWatcher refWatcher;

    // 未捕获异常时结束所有页面并杀掉进程
    public Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        // Runs on the thread that threw, and ends the app instead of letting the exception
        // propagate further.
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Renders the stack trace of the exception into an in-memory string.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            // Walks the cause chain one link at a time, printing each nested cause until getCause
            // returns null.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.flush();
            printWriter.close();
            writer.toString();
            // Every tracked activity is finished before the process is killed, so none is left
            // half-alive on screen.
            ActivityCollector.finishAll();
            // Kills the current process immediately; no code after this call runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private BaseApplication() {
    }

    /**
     * The first call also creates the mGetuiHandler field, whose no-argument Handler constructor
     * binds to the calling thread's Looper. That first call therefore has to come from a thread
     * with a Looper, normally the main thread; otherwise the constructor throws.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    /**
     * The order matters. mContext is assigned first because PreferenceUtil.init, initStatusBar and
     * initImsdk all read it. checkGetui only schedules its work for two seconds later, so login
     * state does not need to be ready yet.
     */
    public void init(Context context) {

        mContext = context;
        PreferenceUtil.init(mContext);
        initScreenInfo();
        initUmeng();
        initIM();
        checkGetui();
        OkHttpClientManager.getInstance();
    }


    /**
     * Inside LeakCanary's own heap-analysis process it returns the disabled watcher and installs
     * nothing. In any other process it installs LeakCanary against the application object held by
     * SampleApplicationContext.
     */
    private RefWatcher setupLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(mContext)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(SampleApplicationContext.application);
    }

    public static RefWatcher getRefWatcher() {
        return getInstance().refWatcher;
    }

    /**
     * The policy detects every kind of thread-policy violation, logs it and then kills the
     * process, so any disk or network access on the calling thread becomes a crash once this is
     * enabled.
     */
    private static void enabledStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }


    /**
     * The density is compared exactly with 3.5. Only devices whose density is exactly 3.5 get the
     * alternate margin; for example, 3.0 or 2.75 fall back to common_note_margin_top.
     */
    public int getCommonTop() {
        if (mDensity == 3.5) {
            return getResDimen(R.dimen.common_note_margin_top1);
        } else {
            return getResDimen(R.dimen.common_note_margin_top);
        }
    }

    /**
     * Reports whether the stored database version is below 4. A stored 3 returns true; 4 or higher
     * returns false.
     */
    public boolean checkDBUpdate() {
        return 4 > SharedPreferencesUtil.getDBVersion(mContext);
    }

    /**
     * After a two-second delay on the handler's thread, a logged-in user with no push id yet gets
     * the client id cached in preferences as both user and channel id, and binding is attempted.
     * If that cached id is empty too, bindGegui logs an error and does nothing.
     */
    public void checkGetui() {
        mGetuiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseApplication.checkLogin()) {//check push
                    if (TextUtils.isEmpty(mPushUserId)) {
                        String clientId = SharedPreferencesUtil.getClientId(mContext);
                        mPushUserId = clientId;
                        mPushChannelId = clientId;
                        LogUtil.d("getui cache id::" + clientId);
                        bindGegui(true);
                    }

                }
            }
        }, 2000);

    }

    /**
     * Registers Foreground with the application object held by SampleApplicationContext, then
     * initializes the IM SDK and its login helpers. That application object must already be set
     * when init runs.
     */
    public void initIM() {
        Foreground.init(SampleApplicationContext.application);
        MsfSdkUtils.isMainProcess(SampleApplicationContext.application);
        //初始化imsdk
        initImsdk(mContext, TIMLogLevel.DEBUG.ordinal());
    }

    /**
     * 初始化imsdk
     */
    private static void initImsdk(Context context, int logLevel) {
        // The numeric app id given here is also passed to both TLS helpers in initIMUser, so all
        // three must change together. SDK logs are written to a folder on external storage.
        TIMSdkConfig config = new TIMSdkConfig(1400093202)
                .enableCrashReport(false)
                .enableLogPrint(true)
                .setLogLevel(TIMLogLevel.DEBUG)
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
        //初始化imsdk
        TIMManager.getInstance().init(mContext, config);
        LogUtil.d("tim sdk init ");
        //初始化imsdk之后，首行调用
        initIMUser();
    }

    /**
     * Configures the login helper and the account helper in the same way: same app id, account
     * type, timeout, locale id and test host. COUNTRY_CODE is parsed as an int, so a non-numeric
     * constant throws NumberFormatException here during init.
     */
    private static void initIMUser() {
        //初始化TLS
        TLSLoginHelper tlsLoginHelper = TLSLoginHelper.getInstance().init(mContext, 1400093202L, CONSTANT.ACCOUNT_TYPE, "5");
        tlsLoginHelper.setTimeOut(CONSTANT.TIMEOUT);
        tlsLoginHelper.setLocalId(CONSTANT.LANGUAGE_CODE);
        tlsLoginHelper.setTestHost("", true);
        TLSAccountHelper helper = TLSAccountHelper.getInstance().init(mContext, 1400093202L, CONSTANT.ACCOUNT_TYPE, "5");
        helper.setCountry(Integer.parseInt(CONSTANT.COUNTRY_CODE));
        helper.setTimeOut(CONSTANT.TIMEOUT);
        helper.setLocalId(CONSTANT.LANGUAGE_CODE);
        helper.setTestHost("", true);
    }

    /**
     * Login is asynchronous and its outcome is only logged. Callers that need to know whether it
     * worked have to ask checkTimLogin later.
     */
    public void timLogin(String userId, String usersig) {
        TIMManager.getInstance().login(userId, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.d("tim login failed. code: " + code + " errmsg: " + msg);
            }

            @Override
            public void onSuccess() {
                LogUtil.d("tim login succ");
            }
        });
    }

    /**
     * Treats the IM session as logged in when the SDK reports a non-empty current login user.
     */
    public boolean checkTimLogin() {
        String curUser = TIMManager.getInstance().getLoginUser();
        LogUtil.d("tim loginUser:: " + curUser);
        return !TextUtils.isEmpty(curUser);
    }

    /**
     * Asynchronous. A failure is only logged, and success has no follow-up action.
     */
    public void timLogout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.d("logout failed. code: " + code + " errmsg: " + msg);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Resets only the cached mobile number; every other static field keeps its value.
     */
    public static void clear() {
        mMobile = null;
    }

    /**
     * Metrics come from the application's resources. mUIScale is computed before mDensity is
     * stored, and initStatusBar runs last because it needs mContext, which init has already set.
     */
    private void initScreenInfo() {
        DisplayMetrics dm = SampleApplicationContext.application.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mUIScale = mScreenWidth / 750.0f;
        mDensity = dm.density;
        mDensityDPI = dm.densityDpi;
        LogUtil.d("--mScreenWidth::" + mScreenWidth + ",--mScreenHeight::" + mScreenHeight + ",--mDensity::" + mDensity);
        initStatusBar();
    }

    /**
     * 屏幕解析宽高
     *
     * @return 1080x1920
     */
    public String getRatio() {
        // Picks a size label from the height-to-width ratio. For example, 1080x2340 gives 2.17, so
        // "1125x2436"; 1080x1920 and 720x1280 both give about 1.78, so "1242x2208". The width
        // checks are reached only below 1.77; for example, 1080x1800 gives 1.67 and returns
        // "1080x1920". Before init both sizes are 0, 0/0f is NaN, every comparison fails and the
        // last branch applies.
        float scale = mScreenHeight / (float) mScreenWidth;
        if (scale >= 2.0f) {
            return "1125x2436";
        } else if (scale >= 1.77f) {
            return "1242x2208";
        } else if (mScreenWidth == 1080) {
            return "1080x1920";
        } else if (mScreenWidth == 720) {
            return "720x1080";
        } else {
            return "1080x1920";
        }

    }

    public User getUser() {
        if (mCurrentUser == null) {
            UserManager.getInstance().isLogin();
        }
        return mCurrentUser;
    }

    /**
     * Returns an empty string when there is no user, which is what request code like taskFinish
     * then sends as the user number.
     */
    public String getUserNo() {
        if (getUser() == null)
            return "";
        return getUser().userNo;
    }

    /**
     * 初始化状态栏高度
     */
    public void initStatusBar() {
        // Finds the platform's internal status_bar_height resource id by reflection and converts
        // it to pixels with the app's resources. Any failure, such as a missing class or a hidden
        // field, only prints the stack trace and leaves mStatusBarHeight at 0.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int status_bar_height = Integer.parseInt(field.get(dimens).toString());
            mStatusBarHeight = mContext.getResources().getDimensionPixelSize(status_bar_height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(String msg) {
        // Short toast. The 1000 passed along does not change how long it shows; Toast.LENGTH_SHORT
        // decides that.
        showToast(Toast.makeText(mContext, msg, Toast.LENGTH_SHORT), 1000);
    }

    /**
     * The int goes straight to Toast.makeText as the duration, whose accepted values are
     * Toast.LENGTH_SHORT and Toast.LENGTH_LONG, not milliseconds.
     */
    public static void showToast(String msg, int delay) {
        Toast.makeText(mContext, msg, delay).show();
    }

    public static void showToast(int resId) {
        // Goes through showToast(int, String) with an empty suffix, so the shown text is the
        // resource string followed by a single space.
        showToast(resId, "");
    }

    public static void showToast(int resId, int delay) {
        showToast(Toast.makeText(mContext, mContext.getResources().getString(resId), Toast.LENGTH_SHORT), delay);
    }

    public static void showToast(int resId, String msg) {
        // The resource text and msg are joined with one space, for example "Saved" plus "3" shows
        // as "Saved 3".
        showToast(Toast.makeText(mContext, mContext.getResources().getString(resId) + " " + msg, Toast.LENGTH_SHORT), 1000);
    }

    public static void showToast(Toast toast, int delay) {
        toast.show();
    }

    public static String getResString(int resId) {
        return mContext.getResources().getString(resId);
    }

    public static String[] getResStringArray(int resId) {
        return mContext.getResources().getStringArray(resId);
    }

    public static int getResDimen(int resId) {
        // The pixel value of the dimension is truncated toward zero when cast, for example 12.75
        // becomes 12.
        return (int) mContext.getResources().getDimension(resId);
    }

    public static int getResColor(int resId) {
        return mContext.getResources().getColor(resId);
    }

    /**
     * Each call builds a new client and option pair. initOption sets continuous updates every 10
     * seconds with address lookup, and the mode is then set to battery saving. This object is
     * registered as the listener, so results arrive in onLocationChanged until stopLocation is
     * called.
     */
    public void initAmapLocation() {
        locationClient = new AMapLocationClient(mContext);
        locationOption = new AMapLocationClientOption();
        initOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Does nothing if location was never started. Otherwise it stops and destroys the client and
     * clears both fields, so a later initAmapLocation starts from scratch.
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Continuous rather than one-shot fixes, with reverse-geocoded address details requested and
     * GPS not preferred. The interval string is converted to 10000 ms.
     */
    private void initOption() {
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setGpsFirst(false);
        String strInterval = "10000";
        if (!TextUtils.isEmpty(strInterval)) {
            locationOption.setInterval(Long.valueOf(strInterval));
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored, leaving mCurrentAddress unchanged.
        if (amapLocation == null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        // The SDK reports error code 0 for a usable fix. Any other code only logs the error
        // details and leaves mCurrentAddress as it was.
        if (amapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            buffer.append("定位成功" + "\n");
            buffer.append("定位类型: " + amapLocation.getLocationType() + "\n");
            buffer.append("经    度    : " + amapLocation.getLongitude() + "\n");
            buffer.append("纬    度    : " + amapLocation.getLatitude() + "\n");
            buffer.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
            buffer.append("提供者    : " + amapLocation.getProvider() + "\n");
            // Latitude and longitude are updated on every successful fix, whatever the provider.
            if (mCurrentAddress == null) {
                mCurrentAddress = new Address();
            }
            mCurrentAddress.latitude = amapLocation.getLatitude();
            mCurrentAddress.longitude = amapLocation.getLongitude();
            // Fixes from the GPS provider only log speed, bearing and satellite count. Country,
            // province, city and address name are copied only from non-GPS fixes, so after a GPS
            // fix those fields keep their earlier values.
            if (amapLocation.getProvider().equalsIgnoreCase(
                    LocationManager.GPS_PROVIDER)) {
                buffer.append("速    度    : " + amapLocation.getSpeed() + "米/秒" + "\n");
                buffer.append("角    度    : " + amapLocation.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                buffer.append("星    数    : "
                        + amapLocation.getSatellites() + "\n");
            } else {
                buffer.append("国    家    : " + amapLocation.getCountry() + "\n");
                buffer.append("省            : " + amapLocation.getProvince() + "\n");
                buffer.append("市            : " + amapLocation.getCity() + "\n");
                buffer.append("城市编码 : " + amapLocation.getCityCode() + "\n");
                buffer.append("区            : " + amapLocation.getDistrict() + "\n");
                buffer.append("区域 码   : " + amapLocation.getAdCode() + "\n");
                buffer.append("地    址    : " + amapLocation.getAddress() + "\n");
                buffer.append("兴趣点    : " + amapLocation.getPoiName() + "\n");
                mCurrentAddress.countyName = amapLocation.getCountry();
                mCurrentAddress.provinceName = amapLocation.getProvince();
                mCurrentAddress.cityName = amapLocation.getCity();
                mCurrentAddress.name = amapLocation.getAddress();

            }

        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息
            buffer.append("定位失败" + "\n");
            buffer.append("错误码:" + amapLocation.getErrorCode() + "\n");
            buffer.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
            buffer.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
        }

        //解析定位结果，
        String result = buffer.toString();


        // The text built above is used for nothing but this debug log line.
        LogUtil.d("--location str:" + result);

    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Receives push-related messages on the Looper of the thread that created the singleton. It
     * also runs the delayed tasks posted by checkGetui and gotoMessage.
     */
    Handler mGetuiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries a raw payload string in obj and is parsed; what 1 re-binds push for a
            // logged-in user. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    String payloadData = (String) msg.obj;
                    parseMessage(payloadData);
                    break;
                case 1:
                    if (checkLogin()) {
                        bindGegui(true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Entry point for push-receiving code. The message is handled later on the handler's thread,
     * not on the caller's thread.
     */
    public void sendMessage(Message msg) {
        mGetuiHandler.sendMessage(msg);
    }


    /**
     * Any exception thrown while parsing or handling, including malformed JSON, is caught and only
     * printed, so a bad payload produces no dialog, event or notification. A positive bussType
     * selects the group-message family of payloads. Otherwise linkType and assoType decide what
     * happens.
     */
    public void parseMessage(String payloadData) {
        LogUtil.d("getui--->" + payloadData);
        Gson gson = new Gson();
        try {
            Payload mPayload = gson.fromJson(payloadData, Payload.class);
            if (mPayload != null) {
                // These Bundle keys are the ones gotoMessage reads back when the user taps the
                // notification.
                if (mPayload.bussType > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("assoId", mPayload.assoId);
                    bundle.putInt("bussType", mPayload.bussType);
                    bundle.putString("url", mPayload.url);
                    bundle.putString("title", mPayload.title);
                    bundle.putString("group_id", mPayload.groupId);
                    bundle.putString("group_name", mPayload.groupName);
                    bundle.putString("summary", mPayload.summary);
                    // Type 103 stores the community message and broadcasts it without a
                    // notification, and 114 is dropped on purpose. The listed types notify. Any
                    // other positive bussType falls through all branches and is silently ignored.
                    if (mPayload.bussType == 103) {
                        if (mPayload.custom_content != null) {

                            CommunityMessageManager.getInstance().insertObject(mPayload.custom_content);
                            EventBus.getDefault().post(mPayload.custom_content);
                        }
                    } else if (mPayload.bussType == 114) {
                        // 不发通知
                    } else if (mPayload.bussType == 100
                            || mPayload.bussType == 101
                            || mPayload.bussType == 112
                            || mPayload.bussType == 113
                            || mPayload.bussType == 102) {
                        sendNotification(mPayload.title, mPayload.summary, bundle);
                    } else if (mPayload.bussType == 106
                            || mPayload.bussType == 107
                            || mPayload.bussType == 108
                            || mPayload.bussType == 111) {
                        sendNotification(mPayload.title, mPayload.summary, bundle);
                    }

                } else {
                    // For the link-based family, assoType, linkType and the optional tcId are
                    // added as well, since gotoMessage routes these payloads by linkType.
                    Bundle bundle = new Bundle();
                    bundle.putInt("assoId", mPayload.assoId);
                    bundle.putInt("assoType", mPayload.assoType);
                    bundle.putInt("bussType", mPayload.bussType);
                    bundle.putInt("linkType", mPayload.linkType);
                    bundle.putInt("assoId", mPayload.assoId);
                    bundle.putString("url", mPayload.url);
                    bundle.putString("title", mPayload.title);
                    bundle.putString("group_id", mPayload.groupId);
                    if (mPayload.extend != null) {
                        bundle.putString("tcId", mPayload.extend.tcId);
                    }
                    // linkType 3 acts inside the app and never posts a notification: 10014 shows
                    // the rating dialog, 10011 shows the medal dialogs one by one, and 10016 may
                    // revoke VIP status. Any other assoType does nothing.
                    if (mPayload.linkType == 3) {
                        switch (mPayload.assoType) {
                            case 10014:
                                if (mPayload.extend != null && !TextUtils.isEmpty(mPayload.extend.code)) {
                                    showEvaluateDialog(mPayload.extend.code);
                                } else {
                                    LogUtil.e("error playload ");
                                }
                                break;
                            case 10011:
                                if (mPayload.extend != null && mPayload.extend.medalList.size() > 0) {
                                    medalDialog(mPayload.extend.medalList, 0);
                                }
                                break;
                            case 10016:
                                if (checkLogin()) {
                                    if (mPayload.extend != null && !TextUtils.isEmpty(mPayload.extend.roles)) {
                                        // roles is a comma-separated list compared exactly with
                                        // the stored role turned into a string. For example, "2,5"
                                        // with stored role 5 matches "5" and revokes VIP, but "2,
                                        // 5" yields " 5", which does not match.
                                        String[] roles = mPayload.extend.roles.split(",");
                                        int len = roles.length;
                                        String role = SharedPreferencesUtil.getRole(mContext) + "";
                                        for (int i = 0; i < len; i++) {
                                            if (role.equals(roles[i])) {
                                                // Revoking VIP updates the in-memory user, saves it
                                                // through UserManager, and tells listeners with
                                                // VipStatusEvent(false); the loop then stops at the
                                                // first match.
                                                getInstance().getUser().isVip = 0;
                                                UserManager.getInstance().update(getInstance().getUser());
                                                EventBus.getDefault().post(new VipStatusEvent(false));
                                                break;
                                            }
                                        }

                                    }
                                }
                        }

                    } else {
                        // Every payload that is not linkType 3 ends in a notification. For
                        // linkType 107 with assoType 10003, 10005 or 10010, the profile and coupon
                        // listeners are refreshed first.
                        if (mPayload.linkType == 107) {
                            if (mPayload.assoType == 10003 ||
                                    mPayload.assoType == 10005 ||
                                    mPayload.assoType == 10010) {
                                EventBus.getDefault().post(new UpdateProfileEvent(false));
                                EventBus.getDefault().post(new CouponStateEvent(true));
                            }
                        }
                        sendNotification(mPayload.title, mPayload.summary, bundle);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog is built on whichever activity ActivityCollector reports as current, so a
     * foreground activity has to exist when this runs. Close and cancel only dismiss. Confirm
     * dismisses, opens the app market and reports the task code to the server.
     */
    protected void showEvaluateDialog(final String code) {
        evaluateDialog = new Dialog(ActivityCollector.getCurrent(), R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(ActivityCollector.getCurrent());
        View dialogView = inflater.inflate(R.layout.dialog_evaluate, null);
        ImageView closeBtn = (ImageView) dialogView.findViewById(R.id.dialog_evaluate_close);
        TextView noEvaluate = (TextView) dialogView.findViewById(R.id.dialog_evaluate_cancel);
        TextView goEvaluate = (TextView) dialogView.findViewById(R.id.dialog_evaluate_confirm);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateDialog.dismiss();
            }
        });
        noEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateDialog.dismiss();
            }
        });
        goEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateDialog.dismiss();
                CommonUtil.gotoMarket();
                taskFinish(code);
            }
        });
        evaluateDialog.setContentView(dialogView);
        evaluateDialog.setCanceledOnTouchOutside(true);
        Window window = evaluateDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // The dialog is the screen width minus 20 dp. For example, a 1080-pixel screen at density
        // 3 gives 1080 - 60 = 1020 pixels.
        int width = BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(20);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        evaluateDialog.show();
    }

    /**
     * Reports the completed task for the current user, who is sent as an empty user number if none
     * is cached. Success refreshes profile listeners through UpdateProfileEvent; failures are
     * ignored.
     */
    public void taskFinish(String code) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                EventBus.getDefault().post(new UpdateProfileEvent(false));
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String
                    rawJsonData, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String
                    rawJsonData, BaseResponse errorResponse) {
            }
        };
        HttpManager.getInstance().taskFinish(getInstance().getUserNo(), 0, code, callBack);

    }

    /**
     * Shows the medals one after another. Each runs two seconds after it is scheduled, and the
     * next is scheduled only when the current dialog is dismissed. With three medals: index 0
     * shows, its dismissal schedules 1, then 2, and dismissing 2 stops because 2 < 2 is false. If
     * no activity is current when a step runs, the chain ends there.
     */
    public void medalDialog(final List<Medal> list, final int index) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The current activity is cast to BaseActivity because showShareMedalDialog lives
                // there.
                BaseActivity current = (BaseActivity) ActivityCollector.getCurrent();
                if (current != null) {
                    current.showShareMedalDialog(list.get(index)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (index < list.size() - 1) {
                                medalDialog(list, index + 1);
                            }
                        }
                    });
                }
            }
        }, 2000);
    }

    /**
     * Every push notification goes through here with the application context.
     */
    public void sendNotification(String title, String msg, Bundle bundle) {
        buildNotification(mContext, 1, title, msg, bundle);
    }


    /**
     * Binding needs a push client id, but unbinding (false) does not. Either way a request is sent
     * only while logged in, and the server's answer is only logged.
     */
    public void bindGegui(final boolean isBind) {
        if (isBind && TextUtils.isEmpty(mPushUserId)) {
            LogUtil.e("getui client id is null");
            return;
        }
        if (BaseApplication.checkLogin()) {
            HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
                @Override
                public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                    if (CommonUtil.responseSuccess(response)) {
                        LogUtil.d("BaseApplication getui bind success::" + isBind);
                    } else {
                        if (response != null) {
                            LogUtil.d("getui bind error:: " + response.getErrMsg());
                        }
                    }
                }

                @Override
                public BaseResponse parseResponse(int statusCode, String
                        rawJsonData, Headers headers, boolean isFromCache) {
                    Gson gson = new Gson();
                    return gson.fromJson(rawJsonData, BaseResponse.class);
                }

                @Override
                public void onFailure(int statusCode, Headers headers, String
                        rawJsonData, BaseResponse errorResponse) {

                }
            };

            HttpManager.getInstance().bindPush(isBind, callBack);
        }
    }

    public void buildNotification(Context context, int notificationId, String title, String summary, Bundle bundle) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification sends this broadcast action with the payload Bundle under the
        // key "bundle".
        Intent intent = new Intent("sightsing_message_push_notification_action");
        intent.putExtra("bundle", bundle);
        // A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of earlier notifications.
        int requestCode = CommonUtil.getRandomInt();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "channel_1";
            String CHANNEL_ONE_NAME = "123";
            // The channel is created on every call. Creating a channel whose id already exists
            // does not add a second one.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(mContext, CHANNEL_ONE_ID);
            // The later setContentTitle(title) call replaces the "Title" placeholder.
            builder.setContentTitle("Title")
                    .setSmallIcon(R.mipmap.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.logo))
                    .setContentTitle(title)
                    .setContentText(summary)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        } else {
            builder = new Notification.Builder(context);
            builder.setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(summary)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.logo)
                    .setWhen(System.currentTimeMillis());
        }
        Notification n = builder.build();
        LogUtil.d("Build.VERSION_101.SDK_INT::" + Build.VERSION.SDK_INT);

        // The random request code doubles as the notification id, so each push gets its own entry
        // instead of replacing the previous one.
        notificationManager.notify(requestCode, n);
    }

    /**
     * Login state is decided by UserManager; this class keeps no flag of its own.
     */
    public static boolean checkLogin() {
        UserManager userManager = UserManager.getInstance();
        return userManager.isLogin();
    }

    /**
     * Only isVip == 1 counts as VIP; any other value returns false.
     */
    public static boolean checkVip() {
        return getInstance().getUser().isVip == 1;
    }

    /**
     * 从缓存中读取当前群组
     */
    public static boolean checkGroup() {
        // Loads the selected group from storage only when nothing is cached yet. Returns false
        // when no stored group has isSelect = 1.
        if (mCurrentGroup == null) {
            mCurrentGroup = (TGroup) GroupManager.getInstance().queryByFieldFirst("isSelect", "1");

        }
        return mCurrentGroup != null;
    }

    /**
     * Push is unbound before logoutAction runs because bindGegui sends nothing once checkLogin is
     * false. The data caches are cleared whether or not a user was logged in.
     */
    public void afterLogout() {
        if (BaseApplication.checkLogin()) {
            bindGegui(false);
            UserManager userManager = UserManager.getInstance();
            userManager.logoutAction(getInstance().getUser().userNo);
        }
        QuestionManager.clearInstance(false);
        AttachManager.clearInstance(false);
        CategoryManager.clearInstance(false);
        DataDaoFactory.clearInstance();
    }

    public void initUmeng() {
        // Analytics crash capture is turned off, which leaves uncaught exceptions to
        // restartHandler and the platform. Automatic activity duration tracking is off as well.
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.enableEncrypt(true);
    }

    public void initGetui() {
        // Starts the push SDK with this app's push service and registers the intent service that
        // receives its messages.
        PushManager.getInstance().initialize(mContext, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(mContext, GetuiIntentService.class);
    }

    public void setGetuiTag(String tagName) {
        // Sends a single tag. The current time in milliseconds, as a string, serves as the call's
        // serial number, and the result code is only logged.
        Tag tag[] = new Tag[1];
        Tag tag0 = new Tag();
        tag0.setName(tagName);
        tag[0] = tag0;
        int result = PushManager.getInstance().setTag(mContext, tag, System.currentTimeMillis() + "");
        LogUtil.d("getui set tag result::" + result + ",tagName::");
    }

    public void initBugly() {
        // All Beta fields are set before Bugly.init so that init picks them up. Upgrade checks
        // start 2.5 seconds after init, and downloads go to the public Downloads folder.
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        Beta.initDelay = 2500;
        Beta.largeIconId = R.mipmap.logo;
        Beta.smallIconId = R.mipmap.logo;
        Beta.defaultBannerId = R.mipmap.logo;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        Beta.enableNotification = true;
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        // Every lifecycle callback of the upgrade dialog only logs the upgrade info; none changes
        // the view.
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {

                LogUtil.d("bugly onCreate::" + upgradeInfo);
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onStart::" + upgradeInfo);
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onResume::" + upgradeInfo);
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onPause::" + upgradeInfo);
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onStop::" + upgradeInfo);
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d("bugly onDestroy::" + upgradeInfo);
            }
        };
        Bugly.init(mContext, "YOUR_BUGLY_APP_ID", false);
    }

    public static void changeGroupAction(TGroup changeGroup) {
        // The group is marked selected and cached before ChangeGroupEvent is posted, so
        // subscribers should read mCurrentGroup. The stored groups are then wiped and replaced by
        // this one group, which checkGroup will find by isSelect = 1.
        changeGroup.isSelect = 1;
        mCurrentGroup = changeGroup;
        EventBus.getDefault().post(new ChangeGroupEvent());
        GroupManager.getInstance().clear(TGroup.class);
        GroupManager.instance.insert(changeGroup);
    }

    public void gotoMessage(Bundle bundle, boolean needTrigle) {
        if (bundle != null) {
            // Reads back the keys that parseMessage wrote. Fragments are added into the current
            // BaseActivity's root container, or index_root when no activity is current.
            int bussType = bundle.getInt("bussType", -1);
            int id = R.id.index_root;
            if (ActivityCollector.getCurrent() != null) {
                id = ((BaseActivity) ActivityCollector.getCurrent()).mRootId;
            }
            String typeStr = "";
            // Group-message payloads also post GroupMessageEvent and report the type label to
            // analytics. A bussType not handled in the switch opens nothing and reports an empty
            // label.
            if (bussType > 0) {
                int assoId = bundle.getInt("assoId", -1);
                String url = bundle.getString("url");
                String groupId = bundle.getString("group_id");
                String groupName = bundle.getString("group_name");
                LogUtil.d("-- onReceiver getui push message initArgs " + "assoId==" + assoId + "--bussType==" + bussType);
                EventBus.getDefault().post(new GroupMessageEvent());
                switch (bussType) {
                    case 100:
                        //活动
                        typeStr = getResString(R.string.active_list_title);
                        ActiveDetailFragment.add(id, assoId, -1, groupId);
                        break;
                    case 101:
                        //课程
                        typeStr = getResString(R.string.weike_list_title);
                        WeikeDetailPlayerFragment.add(id, assoId, -1, groupId);
                        break;
                    case 102:
                        typeStr = getResString(R.string.message_list_title);
                        MessageDetailFragment.add(id, assoId, 0, url, null);
                        break;
                    case 106:
                        typeStr = "同意进入群组";
                        // Joining a group switches the current group to it at once, using the id
                        // and name from the payload.
                        changeGroupAction(new TGroup(groupId, groupName));
                        break;
                    case 108: {
                        typeStr = "移出群组";
                        // If the user was removed from the group that is currently selected, no
                        // detail screen is opened.
                        if (mCurrentGroup != null && groupId != null && groupId.equals(mCurrentGroup.groupId)) {
                            break;
                        }
                        MessageDetailFragment.add(id, assoId, 0, url, null);
                        break;
                    }
                    case 111:
                        typeStr = getResString(R.string.message_admin_title);
                        MessageDetailFragment.add(id, assoId, 0, url, null);
                        break;
                    case 112:
                        //资讯
                        typeStr = getResString(R.string.news_list_title);
                        NewsDetailFragment.add(id, assoId, -1, groupId);
                        break;
                    case 113:
                        //库
                        typeStr = getResString(R.string.found_library);
                        LibraryDetailFragment.add(id, assoId, -1, groupId);
                        break;
                }
                CommonUtil.umengEvent("push_message", "类型", typeStr);
            } else {
                int assoId = bundle.getInt("assoId", -1);
                String title = bundle.getString("title");
                int assoType = bundle.getInt("assoType", -1);
                int msgType = bundle.getInt("linkType", -1);
                String extend = bundle.getString("extend");
                String url = bundle.getString("url");
                String tcId = bundle.getString("tcId");
                // Link-based payloads are routed by linkType: 0 does nothing, 1 opens an in-app
                // web page, 2 opens the URL outside the app, and any unlisted value does nothing.
                switch (msgType) {
                    case 0://泛链
                        break;
                    case 1://启内页
                        WebViewActivity.show(mContext, title, url);
                        break;
                    case 2://启外页
                        CommonUtil.openUrl(url);
                        break;
                    case 101://理论
                        CourseTheoryDetailActivity.actionStart(true, mContext, assoId, -1, -1, 0, true);
                        break;
                    case 107:
                        MyCouponFragment.add(id);
                        break;
                    case 108: {
                        // needTrigle brings up the index screen first. The event switching it to
                        // tab 2 for the group is posted 500 ms later, after IndexActivity.show has
                        // had time to run.
                        if (needTrigle) {
                            IndexActivity.show(false);
                        }
                        String groupId = bundle.getString("group_id");
                        mGetuiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new IndexChangeEvent(2, groupId));
                            }
                        }, 500);
                    }
                    break;
                    case 110:
                        if (checkLogin()) {
                            // Needs a numeric tcId; Integer.parseInt throws NumberFormatException
                            // when it is missing or not a number. Logged-out users are sent to the
                            // login screen instead.
                            TaskDateFragment.add(id, Integer.parseInt(tcId));
                        } else {
                            LoginMobileActivity.show(ActivityCollector.getCurrent());
                        }
                        break;
                }
            }
        }
    }

    //更新用户本地缓存数据
    public void updateUserCache() {
        // The request body is a JSON object holding only the current user number, which is empty
        // when no user is cached.
        Map params = new HashMap();
        params.put("userNo",BaseApplication.getInstance().getUserNo());
        String json = JsonUtil.encode(params);
        // The request runs on the IO scheduler and its result is delivered on the main thread. It
        // sends the current lang and the device IMEI. A zero err replaces the cached user with the
        // returned data; otherwise the server's message is shown as a toast, and transport errors
        // go to MySubscriber's onError.
        RetrofitManager.getInstance().getService().infoDetail("mobile.user.info.detail",json,"V4",BaseApplication.getInstance().lang,CommonUtil.getIMEI(),2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(UserEntity entity) {
                        int err = entity.getErr();
                        String msg = entity.getErrMsg();
                        if (err == 0) {
                            //返回成功
                            UserManager.getInstance().updateUserInfo(entity.data);
                        } else {
                            BaseApplication.showToast(msg);
                        }
                    }
                });
    }

}
