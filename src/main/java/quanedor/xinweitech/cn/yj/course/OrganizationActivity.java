/*
 * Full-screen web page screen. show() passes a title and URL as extras. initView binds views, pads
 * the root for the status bar and sets the title, and initData configures the WebView and loads
 * the URL. Downloads are handed to an outside viewer through ACTION_VIEW, and both the back icon
 * and the hardware back key step through web history before closing the screen.
 */
package quanedor.xinweitech.cn.yj.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

public class OrganizationActivity extends BaseActivity {

    @BindView(R.id.webview_fragment_title)
    TextView mTitleTxt;
    @BindView(R.id.webview_fragment_view)
    WebView webView;
    @BindView(R.id.webview_fragment_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.webview_fragment_root)
    RelativeLayout mRootLayout;
    @BindView(R.id.webview_fragment_back)
    ImageView mBackIcon;

    String title;
    String url;
    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting this screen from a non-Activity context such as the
     * application context.
     */
    public static void show(Context context, String title, String url) {
        Intent intent = new Intent(context, OrganizationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.webview_fragment);
        // Binding must come before any field is used; the next line already reads mRootLayout.
        ButterKnife.bind(this);
        mRootId = mRootLayout.getId();

        // Top and bottom padding both equal the status bar height.
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, BaseApplication.getResDimen(R.dimen.status_bar_height));
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        // If either extra is absent, title or url stays null.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }

        mTitleTxt.setText(title);

    }

    @Override
    protected void initData() {

        CommonUtil.initWebView(webView, false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is opened as a browsable VIEW intent, leaving the download to
                // whichever app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

    }
    @OnClick(R.id.webview_fragment_back)
    public void back() {
        // Steps back through page history first and closes the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initArgs() {

    }

    @Override
    public void clear() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while web history exists; otherwise default
        // handling applies.
        if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
