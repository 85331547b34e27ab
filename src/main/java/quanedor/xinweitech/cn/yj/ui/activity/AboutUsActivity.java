/*
 * Shows the about page in a WebView under a toolbar whose back button closes the activity. The
 * views are found and styled in initView, the back listener is set in initListener, and the page
 * is loaded in initData.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

/**
 * 关于我们: the about page (H5) in the app language, under a toolbar. Opened from Settings.
 */
public class AboutUsActivity extends BaseActivity {
    CustomToolBar aboutCustomBar;
    WebView webView;
    RelativeLayout mRootLayout;

    @Override
    public void initArgs() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        aboutCustomBar = (CustomToolBar) findViewById(R.id.about_custom_bar);
        webView = (WebView) findViewById(R.id.web_view);
        mRootLayout = (RelativeLayout) findViewById(R.id.root);
        mRootId = mRootLayout.getId();
        // Top padding equal to the status bar height keeps the toolbar below the status bar area.
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        aboutCustomBar.setTitle("关于我们");
        aboutCustomBar.setLeftButtonIcon(R.drawable.back_black);
    }

    @Override
    protected void initListener() {
        aboutCustomBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes the page and returns to the screen that opened it.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The shared WebView setup runs first. The plain WebViewClient then keeps link navigation
        // inside this WebView instead of handing it to a browser.
        CommonUtil.initWebView(webView, false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Only "en" gets the English page; zh and zh_CN get the Chinese one.
        webView.loadUrl("en".equals(lang) ? NetConstants.ABOUT_US_EN : NetConstants.ABOUT_ZH);
    }

    @Override
    public void clear() {

    }
}
