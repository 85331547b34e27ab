/*
 * Shows a web page in a WebView under an optional title bar, using AndroidAnnotations: the
 * generated subclass binds the @ViewById fields, and initView runs after binding. initArgs reads
 * the url, title, fragment_id and is_show_title keys, which the static add methods write before
 * attaching a WebViewFragment to the current BaseActivity under TAG. A progress overlay covers
 * loading until a client callback hides it.
 */
package quanedor.xinweitech.cn.yj.base;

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
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * webview
 */
@EFragment(R.layout.webview_fragment)
public class OrganizationFragment extends BaseWhiteStatusBarFragment {
    static final String TAG = "webview_fragment";

    @ViewById(R.id.webview_fragment_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.webview_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.webview_fragment_title)
    TextView mTitleTxt;

    @ViewById(R.id.webview_fragment_view)
    WebView mWebView;

    @ViewById(R.id.webview_fragment_title_layout)
    RelativeLayout mTitleLayout;

    boolean mIsFirstLoad = true;

    private String mUrl = "";

    private String mTitle;

    boolean mIsShowTitle = true;

    /**
     * Writes no is_show_title, so initArgs falls back to true and the title shows. The current
     * activity must be a BaseActivity, or the cast fails.
     */
    public static void add(int containerViewId, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("fragment_id", containerViewId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext,
                WebViewFragment.class.getName(), bundle);
        ((BaseActivity)ActivityCollector.getCurrent()).add(containerViewId, fragment, TAG);
    }

    /**
     * Writes no title, so with isShowTitle true the title text is set to null; with false the
     * title bar is hidden.
     */
    public static void add(int containerViewId, String url, boolean isShowTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("is_show_title", isShowTitle);
        bundle.putInt("fragment_id", containerViewId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext,
                WebViewFragment.class.getName(), bundle);
        ((BaseActivity)ActivityCollector.getCurrent()).add(containerViewId, fragment, TAG);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On first creation the root is null and null is returned, so the generated subclass
        // inflates the layout. When the view is created again, the kept root is first detached
        // from its old parent, because a view that has a parent cannot be added to another.
        mIsFirstLoad = mRootLayout == null;
        if (mRootLayout != null) {
            ((ViewGroup) mRootLayout.getParent()).removeView(mRootLayout);
        }
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        // The overlay goes up and both clients are installed before loadUrl at the end, so the
        // callbacks that hide the overlay already exist when loading starts.
        showProgressBar(mProgressLayout);
        fitsSystemWindows(mRootLayout);

        // 初始化webview
        initWebView();

        // 设置padding值，都为0;
        mRootLayout.setPadding(0, 0, 0, 0);

        // 是否显示title
        if (mIsShowTitle) {
            mTitleTxt.setText(mTitle);
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }

        //　加载url
        mWebView.loadUrl(mUrl);
    }

    /**
     * Steps back only within the WebView's history; with no history it does nothing and never
     * closes the fragment.
     */
    @Click(R.id.webview_fragment_back)
    public void back() {
        // 返回
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        CommonUtil.initWebView(mWebView );
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The progress meter disappears when we reach 100%
                super.onProgressChanged(view, progress);
                // Progress can reach 100 and the page can also finish, so hideProgressBar may run
                // twice for one load.
                if (progress >= 100) {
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
                // Every link loads in this same WebView, and returning true marks the navigation
                // as handled.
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearCache(true) also removes disk files, and the WebView is removed from the layout
        // before destroy.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mRootLayout.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mTitle = bundle.getString("title");
            mFragmentId = bundle.getInt("fragment_id");
            // Missing url or title keys yield null, which replaces mUrl's "" default;
            // is_show_title defaults to true.
            mIsShowTitle = bundle.getBoolean("is_show_title", true);
        }
    }

    @Override
    public void clear() {

    }
}
