/*
 * Shows a feedback web page in a WebView and passes the user's mobile number into it. show puts
 * the number into the intent, and initView reads it and sets up the toolbar. initData shows a
 * no-network frame if NetManager reports neither network nor wifi open. Otherwise it loads the
 * English or Chinese page and, after each finished load, pushes the number as JSON into the page's
 * window.cRev. onDestroy runs destroy to detach and tear down the WebView.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback_custom_bar)
    CustomToolBar feedbackCustomBar;
    @BindView(R.id.root)
    RelativeLayout mRootLayout;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.feedback_progress)
    RelativeLayout mProgressBar;
    @BindView(R.id.frame_no_netstatus)
    RelativeLayout noNetStatus;
    String mMobile;

    public static void show(Context context, String mobile) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("mobile",mobile);
        if (context != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void initArgs() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.feedback);
        if (getIntent() != null) {
            // A missing extra leaves mMobile null; Gson's default settings then omit that field
            // from the JSON sent in executeJs.
            mMobile = getIntent().getStringExtra("mobile");
        }
        ButterKnife.bind(this);
        mRootId = mRootLayout.getId();
        feedbackCustomBar.setTitle(R.string.feedback);
        feedbackCustomBar.setLeftButtonIcon(R.drawable.back_black);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void initListener() {
        feedbackCustomBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // The offline frame appears only when both checks report closed; either one open is enough
        // to load the page.
        if (!NetManager.getInstance().isOpenNetwork()
                && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        } else {
            showProgressBar(mProgressBar);
            // JavaScript is enabled before loading so the page's scripts and the later
            // evaluateJavascript call can run.
            webView.getSettings().setJavaScriptEnabled(true);
            CommonUtil.initWebView(webView);
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs after the page finishes loading, so the call reaches the loaded
                    // document's window.cRev.
                    executeJs();
                    // Uses the inherited mHandler to hide the progress bar 100 ms after the page
                    // finishes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar(mProgressBar);
                        }
                    },100);
                }
            });
            // lang is inherited. "en".equals is null-safe, so only exactly en selects the English
            // page, and any other value, null included, loads the Chinese one.
            if ("en".equals(lang)) {
                webView.loadUrl(NetConstants.FEEDBACK_EN);
            } else {
                webView.loadUrl(NetConstants.FEEDBACK_ZH);
            }
        }
    }

    public void executeJs() {
        MobileParams mobileParams = new MobileParams();
        mobileParams.mobile = mMobile;
        Gson gson = new Gson();
        String json = gson.toJson(mobileParams);
        LogUtil.d("json mobile::" + json);
        // The JSON text is placed inside a single-quoted JavaScript string literal, and the page's
        // return value is only logged.
        webView.evaluateJavascript("javascript:window.cRev('" + json + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtil.d("teacher executeJs receive::"+value);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy();
    }

    /** Detaches and releases the web view. */
    @Override
    public void destroy() {
        // Null when ButterKnife.bind never ran, in which case nothing is torn down.
        if (webView != null) {
            // The WebView is removed from its parent before it is stopped and destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            // Any Throwable from WebView.destroy is swallowed, so teardown never throws out of
            // onDestroy.
            try {
                webView.destroy();
            } catch (Throwable ex) {
            }
        }
    }

    @Override
    public void clear() {

    }
}
