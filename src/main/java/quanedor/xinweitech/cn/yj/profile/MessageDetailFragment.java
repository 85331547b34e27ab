/*
 * Shows one message's web page in a WebView and reports the message as read. add packs the ids,
 * list position and URL into an arguments bundle and pushes the view-binding subclass onto the
 * current activity, and initArgs unpacks them into fields. When the views are bound, initView
 * configures the WebView, loads mUrl, shows the progress layout and, 300 ms later, calls
 * messageRead. On a successful response, messageRead passes the list position back through
 * ReadCallBack. The progress layout is hidden by page progress reaching 100, by page finish and by
 * the end of the read request, whichever happens first.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.model.Message;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 消息详情fragment
 */
@EFragment(R.layout.message_detail)
public class MessageDetailFragment extends BaseWhiteStatusBarFragment {

    /**
     * Tag under which this fragment is added to the activity.
     */
    static final String TAG = "message_detail";

    /**
     * Overload without a group id; group_id is then stored as null in the bundle.
     */
    public static void add(int fragmentId, int sysMId, int position,String url,ReadCallBack readCallBack) {
        add(fragmentId, sysMId, position,url, null, readCallBack);
    }

    public static void add(int fragmentId, int sysMId, int position,String url, String groupId, ReadCallBack readCallBack) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        args.putInt("msg_id", sysMId);
        args.putInt("categoryIndex",position);
        args.putString("group_id",groupId);
        args.putString("url",url);
        // Instantiating the view-binding subclass by class name gives it the bundle as its
        // arguments. The ReadCallBack cannot go in the bundle, so it is set directly on the new
        // instance and lives only in that object.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, MessageDetailFragment_.class.getName(), args);
        ((MessageDetailFragment)fragment).mReadCallBack = readCallBack;
        ((BaseActivity)ActivityCollector.getCurrent()).add(fragmentId, fragment,TAG);
    }

    /**
     * Keys must match those written in add. With a null bundle every field keeps its default of 0
     * or null.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mUrl = bundle.getString("url");
            mSysMId = bundle.getInt("msg_id");
            position = bundle.getInt("categoryIndex");
            mGroupId = bundle.getString("group_id");
        }
    }

    /**
     * Recomputed in onCreateView; when false, initView skips all setup and loading.
     */
    boolean mIsFirstLoad = true;

    Handler mHandler;
    LayoutInflater mInflater;

    @ViewById(R.id.message_detail_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.message_detail_webview)
    WebView mWebView;
    @ViewById(R.id.message_detail_progress)
    RelativeLayout mProgressLayout;

    Message mMessage;
    String mUrl;
    int mSysMId;
    String mGroupId;
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before the base onCreate so that the delayed read request in initView has a
        // main-thread handler to post to.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The view returned is whatever mRootLayout holds now. When it is null the binding
        // subclass inflates the layout itself, and the call counts as a first load.
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            fitsSystemWindows(mRootLayout);
            // Setting even a null listener makes the root clickable, so taps on this page are
            // consumed here instead of reaching views underneath.
            mRootLayout.setOnClickListener(null);
            initWebView();
            mWebView.loadUrl(mUrl);
            showProgressBar(mProgressLayout);
            // The read report is posted 300 ms after the page load starts rather than sent inline.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageRead();
                }
            }, 300);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setSupportZoom(true);
        // JavaScript, DOM storage, database and app cache are enabled so scripts in the message
        // page can run and store data.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setUseWideViewPort(true);
        //启用数据库存储
        mWebView.getSettings().setDatabaseEnabled(true);
        //启用Html5 DomStorage API
        mWebView.getSettings().setDomStorageEnabled(true);
        //启用应用缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        // App cache limit, given in bytes as WebSettings expects.
        mWebView.getSettings().setAppCacheMaxSize(10000);

        mWebView.setWebChromeClient(new WebChromeClient() {
                                        @Override
                                        public void onProgressChanged(WebView view, int newProgress) {
                                            super.onProgressChanged(view, newProgress);
                                            // Hides the progress layout once loading reaches 100;
                                            // onPageFinished hides it too, whichever comes first.
                                            if (newProgress >= 100) {
                                                hideProgressBar(mProgressLayout);
                                            }
                                        }

                                        @Override
                                        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                                            // Defers to the default alert handling.
                                            return super.onJsAlert(view, url, message, result);
                                        }
                                    }

        );
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps navigation inside
                // the page instead of handing the URL to another app.
                view.loadUrl(url);
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressBar(mProgressLayout);
                super.onPageFinished(view, url);
            }
        });
    }

// ***************************触发方法****************************/

    @Click(R.id.message_detail_back)
    public void actionClick(View view) {
        // Only the back button is routed here; backAction receives the container id this fragment
        // was added with.
        switch (view.getId()) {
            case R.id.message_detail_back:
                backAction(mFragmentId);
                break;
        }
    }

    /**
     * Nothing to release for this fragment.
     */
    @Override
    public void clear() {

    }

// ****************************网络请求***************************/

    /**
     * 消息已读
     */
    private void messageRead() {
        HttpResponseCallBack<BaseResponse> responseCallBack = new HttpResponseCallBack<BaseResponse>() {

            public void onSuccess(int statusCode, Headers headers, String rawJsonData, BaseResponse response) {
                // Only a successful response notifies the list. Failures and unsuccessful
                // responses just end loading.
                if (CommonUtil.responseSuccess(response)) {
                    if (mReadCallBack != null) {
                        // position is the list index given to add, so the caller can mark that row
                        // as read.
                        mReadCallBack.readSuccess(position);
                    }
                }
                afterLoading();
            }

            public void onFailure(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                afterLoading();
            }

            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                // Parses the raw body straight into BaseResponse, whose result
                // CommonUtil.responseSuccess then checks.
                Gson mGson = new Gson();
                return mGson.fromJson(rawJsonData, BaseResponse.class);
            }
        };
        // Sends the user number, the message id and the group id, which may be null.
        HttpManager.getInstance().messageRead(BaseApplication.getInstance().getUserNo(), mSysMId,mGroupId, responseCallBack);
    }

    /**
     * 回调
     */
    public void afterLoading() {
        // Clears the shared loading flag and hides the progress layout; runs after both success
        // and failure.
        this.mIsLoading = false;
        hideProgressBar(mProgressLayout);
    }

    ReadCallBack mReadCallBack;

    /**
     * Implemented by the opener to learn which list position was marked read.
     */
    public interface ReadCallBack {
        void readSuccess(int position);
    }

}
