/*
 * Builds the page in onCreateView from the arguments that initArgs reads. The page has a title bar
 * or none, a progress overlay shown until loading completes, and a back button that walks the
 * WebView history before calling backAction with the container id. The static add methods pack
 * these arguments and attach a new instance to the current activity's container under TAG.
 * onDestroyView detaches and destroys the WebView before the base teardown.
 */
package quanedor.xinweitech.cn.yj.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

/**
 * Shows a web page (agreements, sign-up pages, adverts) under an optional title bar. Links open
 * inside the same view; back steps through the page history and then closes the fragment.
 * Arguments: url, title, fragment_id, is_show_title (default true).
 */
public class WebViewFragment extends BaseWhiteStatusBarFragment {
    /**
     * The same tag is used for every instance, so the host activity can find the fragment by it.
     */
    static final String TAG = "webview_fragment";

    RelativeLayout mProgressLayout;
    WebView mWebView;

    private String mUrl;
    private String mTitle;
    private boolean mIsShowTitle = true;

    /**
     * This variant always shows the title bar, because is_show_title is left unset and initArgs
     * defaults it to true.
     */
    public static void add(int containerViewId, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("fragment_id", containerViewId);
        add(containerViewId, bundle);
    }

    /**
     * This variant puts no title into the bundle, so a shown bar gets null text.
     */
    public static void add(int containerViewId, String url, boolean isShowTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("is_show_title", isShowTitle);
        bundle.putInt("fragment_id", containerViewId);
        add(containerViewId, bundle);
    }

    /**
     * The container id also becomes fragment_id, which the back button later hands to backAction.
     * The cast requires the current activity to be a BaseActivity.
     */
    private static void add(int containerViewId, Bundle bundle) {
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext,
                WebViewFragment.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(containerViewId, fragment, TAG);
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.webview_fragment, container, false);
        mProgressLayout = (RelativeLayout) view.findViewById(R.id.webview_progress);
        mWebView = (WebView) view.findViewById(R.id.webview_fragment_view);
        fitsSystemWindows((RelativeLayout) view.findViewById(R.id.webview_fragment_root));

        if (mIsShowTitle) {
            ((TextView) view.findViewById(R.id.webview_fragment_title)).setText(mTitle);
        } else {
            view.findViewById(R.id.webview_fragment_title_layout).setVisibility(View.GONE);
        }
        view.findViewById(R.id.webview_fragment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first pops the pages opened inside this WebView; only on the first page
                // does it close the fragment.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    backAction(mFragmentId);
                }
            }
        });

        CommonUtil.initWebView(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Whichever comes first, progress reaching 100 or onPageFinished, hides the
                // overlay.
                if (progress >= 100) {
                    hideProgressBar(mProgressLayout);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressBar(mProgressLayout);
                super.onPageFinished(view, url);
            }
        });
        // The overlay is shown before loadUrl, so it covers the whole first load.
        showProgressBar(mProgressLayout);
        mWebView.loadUrl(mUrl);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The WebView is taken out of its layout before it is destroyed.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void clear() {
    }
}
