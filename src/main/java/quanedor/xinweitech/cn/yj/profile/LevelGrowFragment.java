/*
 * Shows a web page in a WebView with an optional title bar, either opened on its own through add
 * or embedded as the strategy page of the level screen. Arguments stored by add (url, title or the
 * title flag, container id) are read back by initArgs. On first load only, initView shows a
 * progress layout, configures the WebView, applies the title setting and loads the URL. The
 * progress layout is hidden when loading reaches 100 percent or the page finishes, and the WebView
 * is torn down in onDestroy.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.webview_fragment)
public class LevelGrowFragment extends BaseFragment {

    static final String TAG = "webview_fragment";

    @ViewById(R.id.webview_fragment_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.webview_fragment_title_layout)
    RelativeLayout mTitleLayout;

    @ViewById(R.id.webview_fragment_view)
    WebView mWebView;

    @ViewById(R.id.webview_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.webview_fragment_title)
    TextView mTitleTxt;

    private String mUrl = "";
    private String mTitle;

    boolean mIsFirstLoad = true;

    /**
     * Defaults to true; initArgs also falls back to true when the bundle has no "is_show_title"
     * key.
     */
    boolean mIsShowTitle = true;

    /**
     * Opens the page with a visible title, since no "is_show_title" is stored and initArgs falls
     * back to true.
     */
    public static void add(int fragmentId, String url, String title) {
        Bundle mBundle = new Bundle();
        mBundle.putString("url", url);
        mBundle.putString("title", title);
        mBundle.putInt("fragment_id", fragmentId);
        Fragment fragment = LevelGrowFragment_.instantiate(
                BaseApplication.mContext, LevelGrowFragment_.class.getName(), mBundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, LevelGrowFragment.TAG);
    }

    /**
     * No title is stored, so when isShowTitle is true the title bar is shown with a null title
     * text.
     */
    public static void add(int fragmentId, String url, boolean isShowTitle) {
        Bundle mBundle = new Bundle();
        mBundle.putString("url", url);
        mBundle.putBoolean("is_show_title", isShowTitle);
        mBundle.putInt("fragment_id", fragmentId);
        Fragment fragment = LevelGrowFragment_.instantiate(
                BaseApplication.mContext, LevelGrowFragment_.class.getName(), mBundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, LevelGrowFragment.TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root kept from an earlier view is detached from its old parent so it can be returned
        // and attached again, because a view can have only one parent. On first creation
        // mRootLayout is null, so null is returned and a first load is recorded.
        mIsFirstLoad = (mRootLayout == null);
        if (mRootLayout != null) {
            ((ViewGroup) mRootLayout.getParent()).removeView(mRootLayout);
        }

        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        // Runs only on first load, so a reused root keeps its loaded page instead of reloading it.
        if (mIsFirstLoad) {
            showProgressBar(mProgressLayout);
            initWebView();

            if(mIsShowTitle) {
                mTitleTxt.setText(mTitle);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }

            mWebView.loadUrl(mUrl);
        }

    }


    @Click(R.id.webview_return)
    public void back() {
        backAction(mFragmentId);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        CommonUtil.initWebView(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100; hiding here and again in onPageFinished covers
                // whichever callback arrives first.
                if (newProgress >= 100) {
                    hideProgressBar(mProgressLayout);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressBar(mProgressLayout);
                super.onPageFinished(view, url);
            }
        });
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
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from the root before destroy() so it is out of the view hierarchy
        // when destroyed; clearCache(true) also deletes disk-cached files.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mRootLayout.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A missing "url" or "title" key yields null, and "fragment_id" falls back to 0.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mTitle = bundle.getString("title");
            mFragmentId = bundle.getInt("fragment_id");
            mIsShowTitle = bundle.getBoolean("is_show_title", true);
        }
    }

    @Override
    public void clear() {

    }

}
