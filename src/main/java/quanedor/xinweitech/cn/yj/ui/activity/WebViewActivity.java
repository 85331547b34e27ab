/*
 * Shows one web page below a custom toolbar, with the toolbar title and the page address passed in
 * as intent extras by show. The base activity drives the setup. initView inflates the layout,
 * binds the views and reads the extras into title and url. initListener makes the toolbar's left
 * button close the screen. initData then configures the WebView and loads url, so initView must
 * have read url before that point.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

public class WebViewActivity extends BaseActivity {
    String title, url;
    @BindView(R.id.about_custom_bar)
    CustomToolBar aboutCustomBar;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.root)
    RelativeLayout mRootLayout;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass any Context, including one that is not an activity,
     * which cannot start an activity without a new task.
     */
    public static void show(Context activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void initArgs() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        // Gives the base class the id of the root layout through mRootId.
        mRootId = mRootLayout.getId();
        // Top padding equal to status_bar_height keeps the toolbar below the status bar, which the
        // next two calls style.
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height),  0, 0);
        StatusBarUtil.setStatusBarColor(WebViewActivity.this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        // If no intent is present, title and url stay null.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }
        aboutCustomBar.setTitle(title);
        aboutCustomBar.setLeftButtonIcon(R.drawable.back_black);
    }

    @Override
    protected void initListener() {
        aboutCustomBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        CommonUtil.initWebView(webView, false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    @Override
    public void clear() {

    }
}
