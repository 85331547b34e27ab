/*
 * Shows a course's introduction page in a WebView, fetched from the server by the id in mBid.
 * add() instantiates the LiveIntroductionFragment_ subclass and places it in a container of the
 * current activity. onCreateView returns the cached root layout. That root is null the first time,
 * so the subclass inflates the layout and the call is recorded as a first load. initView runs
 * after views are bound, and only on a first load does it configure the WebView, show the progress
 * overlay and request the introduction. The request's callback loads the returned content address
 * and hides the overlay.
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
public class LiveIntroductionFragment extends BaseFragment {

    static final String TAG = "live_introduction";

    int mBid;

    @ViewById(R.id.live_introduction_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.web_view)
    WebView mWebView;

    @ViewById(R.id.live_introduction_progress)
    RelativeLayout mProgressBar;

    @ViewById(R.id.frame_no_netstatus)
    RelativeLayout noNetStatus;

    boolean mIsFirstLoad;

    /**
     * Instantiates the subclass rather than this class so that view binding and initView happen.
     * The bundle carries only fragment_id, so initArgs reads 0 for bid. The current activity must
     * be a BaseActivity or the cast throws.
     */
    public static void add(int viewId) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", viewId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, LiveIntroductionFragment_.class.getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(viewId, fragment, TAG);
    }

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mBid = bundle.getInt("bid");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the handler already exists while the base class's
        // onCreate runs.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is discarded and the cached mRootLayout is returned instead. A
        // null return lets LiveIntroductionFragment_.onCreateView inflate the layout.
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // mRootLayout is null on the first creation and again after the subclass's onDestroyView
        // clears it, so a recreated view is set up afresh.
        mIsFirstLoad = (mRootLayout == null);
        return mRootLayout;
    }

    @Override
    public void clear() {

    }

    @AfterViews
    public void initView() {
        // Skipped when an existing root was reused, so the page is not requested or reloaded
        // again.
        if (mIsFirstLoad) {
            initWebView();
            mProgressBar.setVisibility(View.VISIBLE);
            getLiveIntroduce();
        }
    }

    private void initWebView() {
        // Enables JavaScript, DOM storage, database storage and an app cache capped at 10000
        // bytes. A wide viewport with overview mode fits wide pages to the screen, and built-in
        // controls allow zooming.
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(10000L);
    }

    public void setView(Live live) {
        // content is handed to loadUrl, so it has to hold an address rather than HTML text.
        mWebView.loadUrl(live.content);
    }

    private void getLiveIntroduce() {
        HttpResponseCallBack<LiveDetailResponse> callBack = new HttpResponseCallBack<LiveDetailResponse>() {
            @Override
            public void onSuccess(int code, Headers headers, String jsonString, LiveDetailResponse response) {
                // On a result the server marks as failed, its message is toasted and the page
                // stays blank; the overlay is hidden in both cases.
                if (CommonUtil.responseSuccess(response)) {
                    // The subclass nulls the view fields in onDestroyView, so a response that
                    // arrives after the view is gone changes nothing.
                    if (mWebView != null) {
                        setView(response.data);
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String jsonString, LiveDetailResponse response) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public LiveDetailResponse parseResponse(int code, String jsonString, Headers headers, boolean isNet) {
                // Parses the raw JSON body with Gson into the response type.
                return new Gson().fromJson(jsonString, LiveDetailResponse.class);
            }
        };

        // The request is keyed by the application's user number and mBid.
        HttpManager.getInstance().getLiveIntroduction(BaseApplication.getInstance().getUserNo(), mBid, callBack);
    }

}
