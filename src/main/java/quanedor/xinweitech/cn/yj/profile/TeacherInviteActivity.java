/*
 * Shows a web page in a WebView inside its own activity, with a title bar and a loading overlay,
 * started through show() with a URL and title passed as intent extras. initView copies those
 * extras into mUrl and mTitle, and afterView configures the WebView, sets or hides the title and
 * loads mUrl. After every page load, executeJs hands the user number to the page's
 * window.revClient function, but only while the current page's host matches the launch URL's host.
 * The page can also call back through the "android" bridge to close the activity or read the user
 * number. onDestroy detaches the clients and destroys the WebView.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.request.UserNoParams;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.webview_fragment)
public class TeacherInviteActivity extends BaseActivity {

    static final String TAG = "webview_fragment";

    @ViewById(R.id.webview_fragment_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.webview_fragment_title_layout)
    RelativeLayout mTitleLayout;

    @ViewById(R.id.webview_fragment_title)
    TextView mTitleTxt;

    @ViewById(R.id.webview_fragment_view)
    WebView mWebView;

    @ViewById(R.id.webview_progress)
    RelativeLayout mProgressLayout;

    String mRemark;

    /**
     * Launch URL, and the reference host for isLaunchHost; getStringExtra leaves it null when the
     * extra is absent, and isLaunchHost then returns false.
     */
    private String mUrl = "";

    /**
     * Written on the UI thread in onPageStarted and read by getUserNo on the WebView's JavaScript
     * bridge thread, hence volatile.
     */
    private volatile String mPageUrl;

    private String mTitle;

    /**
     * Nothing in this class sets this or mIsShowTitle to false, so afterView always does the full
     * setup and shows the title.
     */
    boolean mIsFirstLoad = true;

    boolean mIsShowTitle = true;

    private int mStatus;

    public static void show(String url, String title) {
        Intent intent = new Intent(ActivityCollector.getCurrent(), TeacherInviteActivity_.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        ActivityCollector.getCurrent().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void afterView(){
        // The progress overlay shown here stays up until the first onPageFinished hides it.
        if (mIsFirstLoad) {
            showProgressBar(mProgressLayout);
            StatusBarUtil.setStatusBarColor(TeacherInviteActivity.this, R.color.white_color);
            StatusBarUtil.StatusBarLightMode(this);
            initWebView();
            if (mIsShowTitle) {
                mTitleTxt.setText(mTitle);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }
            mWebView.loadUrl(mUrl);
        }
    }

    @Click(R.id.webview_fragment_back)
    public void back() {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){

        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Together with the wide viewport setting, this makes pages lay out at their own width and
        // then zoom out to fit the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(10000l);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Each override only delegates to the default behaviour.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

        });

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("teacher shouldOverrideUrlLoading::" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the page URL so getUserNo can check the host without touching the
                // WebView off the UI thread.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("teacher onPageFinished::" + url);
                // Runs after every finished load, including redirects and in-page navigations, so
                // the page receives the user number again after each one.
                executeJs();
                hideProgressBar(mProgressLayout);
                super.onPageFinished(view, url);
            }
        });
        // Exposes AndroidtoJs to page scripts as window.android; only its @JavascriptInterface
        // methods are callable.
        mWebView.addJavascriptInterface(new AndroidtoJs(), "android");
    }

    private boolean isLaunchHost(String url) {
        if (url == null || mUrl == null) {
            return false;
        }
        String pageHost = Uri.parse(url).getHost();
        String launchHost = Uri.parse(mUrl).getHost();
        if (pageHost == null || launchHost == null) {
            return pageHost == null && launchHost == null;
        }
        return TextUtils.equals(pageHost.toLowerCase(), launchHost.toLowerCase());
    }

    public void executeJs(){
        // Checks the WebView's current URL rather than the finished one, so a redirected page is
        // judged by where it ended up.
        if (!isLaunchHost(mWebView.getUrl())) {
            return;
        }
        // The user number is wrapped in UserNoParams, serialized with Gson and embedded as a
        // single-quoted string argument to the page's revClient function.
        UserNoParams params = new UserNoParams();
        params.userNo = BaseApplication.getInstance().getUserNo();
        String paramStr = new Gson().toJson(params);
        mWebView.evaluateJavascript("javascript:window.revClient('" + paramStr + "')",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The script's return value is only logged.
                        LogUtil.d("teacher executeJs receive::" + value);
                        //此处为 js 返回的结果
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initArgs() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void clear() {

    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
            mTitle = getIntent().getStringExtra("title");
        }
    }

    @Override
    public void onStop() {
        // Resets the status bar to transparent, undoing the white light-mode bar that afterView
        // set.
        StatusBarUtil.transparencyBar(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clients are detached first so no callback reaches the finishing activity, and the view
        // is removed from its parent before destroy().
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mRootLayout.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * Its methods run on the WebView's JavaScript thread, not the main thread.
     */
    public class AndroidtoJs {

        @JavascriptInterface
        public void exit(){
            LogUtil.d("teacher js call exit");
            BaseApplication.showToast("认证完成，请等待审核");
            finish();
        }

        @JavascriptInterface
        public String getUserNo(){
            // Uses mPageUrl instead of mWebView.getUrl() because WebView methods must be called on
            // the UI thread. The page receives null when the last started page is on another host.
            if (!isLaunchHost(mPageUrl)) {
                return null;
            }
            return BaseApplication.getInstance().getUserNo();
        }

    }

}
