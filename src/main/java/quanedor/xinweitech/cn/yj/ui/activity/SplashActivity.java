/*
 * Runs the launch screen. It shows a splash image chosen by screen ratio and checks three
 * permissions, asking for them on API 23+. About 1.5 s after the check or the permission result,
 * it requests the advert list. If the first advert image loads, it is shown with a skip label
 * counting down once a second. A fallback task is posted 10 s after the request. Every route,
 * whether skip, countdown end, empty list, load error, network failure or fallback, ends in
 * gotoIndex. All delayed work goes through one Handler, so gotoIndex and onDestroy can cancel it.
 * The runnables hold the activity only weakly.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity;
import quanedor.xinweitech.cn.yj.base.WebViewFragment;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.AdvertListResponse;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class SplashActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult matches to continue the normal start flow.
     */
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Used only for the fallback delay when a permission result arrives with some other request
     * code.
     */
    public static final int DURATION = 5_000;//消失时间
    private static final String TAG = "SplashActivity";
    @BindView(R.id.huawei_logo)
    ImageView huaweiLogo;
    @BindView(R.id.splash_view)
    ImageView splashView;
    @BindView(R.id.splash_advert_close)
    TextView advertCloseTxt;
    /**
     * Created with the activity, so it runs its tasks on the UI thread. Holding it in one field
     * lets gotoIndex and onDestroy remove what was posted.
     */
    Handler mHandler = new Handler();

    @Override
    public void clear() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The splash root id later becomes the container for the advert's WebViewFragment.
        mRootId = R.id.splash_root;
        // Must exist before gotoTask is first posted, which happens at least 1.5 s after initData
        // or the permission result.
        gotoTask = new GotoRunable(this);

        // Only these two exact ratio strings swap the image. Any other ratio keeps the layout's
        // default splash drawable.
        if (TextUtils.equals(BaseApplication.getInstance().getRatio(), "1242x2208")) {
            splashView.setImageResource(R.drawable.open_1242_2208);
        } else if (TextUtils.equals(BaseApplication.getInstance().getRatio(), "1125x2436")) {
            splashView.setImageResource(R.drawable.open_1125_2436);
        }
        advertCloseTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoIndex();
            }
        });

        // Created here but posted only after an advert bitmap loads.
        advertTask = new AdvertTask(this);
    }

    /**
     * Sends the same advert-list request as getAdvertList (position 6, current ratio). It only
     * passes the result to responseSuccess and does nothing on failure. It is called only from the
     * permission result.
     */
    public void appOpen() {
        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String result, BaseResponse response) {
                CommonUtil.responseSuccess(response);
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String errMsg, BaseResponse response) {

            }
        };
        HttpManager.getInstance().getAdvertList(BaseApplication.getInstance().getUserNo(), 6, BaseApplication.getInstance().getRatio(), responseCallBack);
    }

    GotoRunable gotoTask;

    AdvertTask advertTask;

    public void gotoIndex() {
        // Both pending tasks are removed first, so a countdown tick or the fallback cannot call
        // gotoIndex again.
        mHandler.removeCallbacks(gotoTask);
        mHandler.removeCallbacks(advertTask);
        finish();

        //先从sp 中获取用户角色类型
        SharedPreferencesUtil.getRole(BaseApplication.mContext);
        IndexActivity.show(false);
    }

    /**
     * 开屏广告  跳过倒计时
     */
    int totalSecond = 5;

    /**
     * Holds the activity weakly, so a queued tick neither keeps it alive nor acts on it once it
     * has been collected.
     */
    static class AdvertTask implements Runnable {
        WeakReference<SplashActivity> weakReference;

        AdvertTask(SplashActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {

            SplashActivity splashActivity = weakReference.get();
            if (splashActivity == null) return;
            if (splashActivity.totalSecond == 0) {
                splashActivity.gotoIndex();
            } else {
                splashActivity.totalSecond--;
                splashActivity.advertCloseTxt.setText(splashActivity.totalSecond + "跳过");
                // Reposts itself through the activity's field, so the same instance keeps ticking
                // until the count reaches zero.
                splashActivity.mHandler.postDelayed(splashActivity.advertTask, 1000);
            }
        }
    }


    @Override
    protected void initData() {
        PackageManager pm = getPackageManager();
        boolean canWriteStorage = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()));//存储卡读写权限
        boolean canReadStorage = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()));
        boolean canReadPhoneState = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()));//手机识别码
        // Runtime permissions apply only on API 23 and above. If any of the three is missing, the
        // flow continues in onRequestPermissionsResult, which posts the same fallback gotoTask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!canWriteStorage || !canReadPhoneState || !canReadStorage)) {//6.0才用动态权限
            requestPermission();

        } else {
            // The 10 s fallback is counted from when the advert request is sent. It fires only if
            // the countdown or another path has not reached gotoIndex first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAdvertList();//开屏图片
                    mHandler.postDelayed(gotoTask, 10_000);
                }
            }, 1500);

        }

    }

    /**
     * Only the first advert is used. An empty or null list leaves at once. Otherwise its image is
     * downloaded: success shows the bitmap and starts the countdown, and a load error leaves.
     */
    private void getAdvertList() {
        HttpResponseCallBack<AdvertListResponse> responseCallBack = new HttpResponseCallBack<AdvertListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String result, AdvertListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data == null || response.data.size() <= 0) {
                        gotoIndex();
                        return;
                    }
                    String imgIdxName = response.data.get(0).imgIdxName;
                    final String url = response.data.get(0).url;
                    LogUtil.d("splash img load begin ::");
                    HttpManager.getInstance().downLoadImage(imgIdxName, new HttpManager.LoadImageViewResponse() {
                        @Override
                        public void loadFinish(Bitmap bitmap) {
                            // The status bar turns transparent only once an advert image is
                            // actually shown.
                            StatusBarUtil.transparencyBar(SplashActivity.this);
                            LogUtil.d("splash img load finiah width ::" + bitmap.getWidth() + "," + bitmap.getHeight());
                            splashView.setImageBitmap(bitmap);
                            // The countdown and the visible skip label start only here, so a
                            // screen without an advert never shows them.
                            mHandler.postDelayed(advertTask, 1000);
                            advertCloseTxt.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void loadError(String msg) {
                            gotoIndex();
                        }
                    });
                    if (!TextUtils.isEmpty(url)) {
                        // Tapping adds the web page over mRootId. It does not cancel the countdown
                        // or the fallback, which still call gotoIndex.
                        splashView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewFragment.add(mRootId, url, false);
                            }
                        });
                    }


                } else if (response != null) {
                    // A failed result only shows a toast. Moving on is left to gotoTask.
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public AdvertListResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, AdvertListResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String errMsg, AdvertListResponse response) {
                // A network failure skips the advert and moves on immediately.
                gotoIndex();
            }
        };
        HttpManager.getInstance().getAdvertList(BaseApplication.getInstance().getUserNo(), 6, BaseApplication.getInstance().getRatio(), responseCallBack);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void startActivity(Class actClass, boolean finish, String from) {
        Intent intent = new Intent(this, actClass);
        if (from != null) {
            intent.putExtra("username", from);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    public void initArgs() {
        // Bugly is set up before the crash user id is set to the IMEI. The id is set only when
        // getIMEI returns non-null.
        BaseApplication.getInstance().initBugly();
        if (CommonUtil.getIMEI() != null) {
            CrashReport.setUserId(CommonUtil.getIMEI());
        }
    }


    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so no countdown or fallback
            // fires after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All three permissions are requested even if some were already granted. The answer
            // arrives in onRequestPermissionsResult.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // grantResults is not read, so the start flow, appOpen and initGetui all run whether
            // or not the user allowed the permissions.
            case REQUEST_PERMISSION:
                appOpen();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAdvertList();//开屏图片
                        mHandler.postDelayed(gotoTask, 10_000);
                    }
                }, 1500);
                BaseApplication.getInstance().initGetui();
                break;
            default:
                // For any other request code, only the fallback is posted, after DURATION (5 s).
                mHandler.postDelayed(gotoTask, DURATION);
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Fallback exit task. It holds the activity weakly and calls gotoIndex on it when run.
     */
    static class GotoRunable implements Runnable {
        WeakReference<SplashActivity> actWeak;

        GotoRunable(SplashActivity splashActivity) {
            actWeak = new WeakReference<>(splashActivity);
        }

        @Override
        public void run() {
            actWeak.get().gotoIndex();
        }
    }
}
