/*
 * Shows the introduction of a series course in a WebView. On a first view creation, initView sets
 * up the WebView, shows the progress overlay and requests the introduction for mMscId and the
 * current user. The response's content is then loaded as a URL, or its error message is shown as a
 * toast. The progress overlay is hidden on success and failure alike.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LiveDetailResponse;
import quanedor.xinweitech.cn.yj.model.common.Live;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.live_introduction)
public class SeriesCourseIntroductionFragment extends BaseFragment {
    /**
     * Also used as the fragment tag when add attaches this fragment.
     */
    final static String TAG = "live_introduction";

    @ViewById(R.id.live_introduction_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.web_view)
    WebView mWebView;

    @ViewById(R.id.live_introduction_progress)
    RelativeLayout mProgressBar;

    @ViewById(R.id.frame_no_netstatus)
    RelativeLayout noNetStatus;


    /**
     * Read from the msc_id argument; it reads as 0 when that key is absent.
     */
    int mMscId;//course id

    /**
     * True when onCreateView found no root layout bound yet; initView loads content only when it
     * is set.
     */
    boolean mIsFirstLoad;

    public static void add(int activityContainerId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", activityContainerId);//fragment存放的activity中的容器id

        Fragment fragment = Fragment.instantiate(BaseApplication.mContext
                , SeriesCourseIntroductionFragment_.class.getName(), bundle);
        // The current activity must be a BaseActivity or this cast throws. The bundle built here
        // carries no msc_id, so initArgs would leave mMscId at 0.
        BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
        activity.add(activityContainerId, fragment, TAG);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // mRootLayout stays null until views are bound, and onDestroyView in
        // SeriesCourseIntroductionFragment_ clears it, so each new view counts as a first load.
        // When null is returned here, the subclass inflates the layout itself.
        mIsFirstLoad = (mRootLayout == null);
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        // Skipped when a root layout was already present, so the request is not sent again.
        if (mIsFirstLoad){
            initWebView();
            mProgressBar.setVisibility(View.VISIBLE);
            getLiveIntroduce();

        }

    }

    private void initWebView(){
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // 缓存
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // The limit is in bytes, so the app cache is capped at 10000 bytes.
        mWebView.getSettings().setAppCacheMaxSize(10000);
    }

    /**
     * Fields keep their values when args is null; missing keys read as 0.
     */
    public void initArgs(Bundle args) {
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            mMscId = args.getInt("msc_id");
        }
    }

    public void setView(Live live) {

        // The response may arrive after onDestroyView has cleared mWebView, and in that case the
        // load is dropped.
        if (mWebView == null) {
            return;
        }
        // content is loaded as a URL, not as HTML markup.
        mWebView.loadUrl(live.content);
    }


    private void getLiveIntroduce() {
        HttpResponseCallBack<LiveDetailResponse> responseCallBack = new HttpResponseCallBack<LiveDetailResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, LiveDetailResponse response) {
                // A parsed response that is not a success shows the server's error message and
                // leaves the WebView empty.
                if (CommonUtil.responseSuccess(response)) {
                    setView(response.data);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                // This null check covers a view that was destroyed while the request was pending.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, LiveDetailResponse response) {

                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public LiveDetailResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean newCacheCreated) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, LiveDetailResponse.class);
            }
        };


        HttpManager.getInstance().getSeriesCourseIntroduction(BaseApplication.getInstance().getUserNo(), mMscId, responseCallBack);
    }




    /**
     * Nothing to release for this fragment.
     */
    @Override
    public void clear() {

    }
}
