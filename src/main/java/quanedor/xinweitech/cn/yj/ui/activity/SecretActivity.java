/*
 * Shows the privacy policy page by loading NetConstants.PRIVACY_AGREEMENT into a WebView below a
 * toolbar with a back icon and a title; the toolbar's left button closes the screen.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

/**
 * 隐私政策
 */

public class SecretActivity extends BaseActivity {

    @BindView(R.id.protoco_custom_bar)
    CustomToolBar protocoCustomBar;
    @BindView(R.id.webview)
    WebView webview;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_secret);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);

        protocoCustomBar.setLeftButtonIcon(R.drawable.back_black);
        protocoCustomBar.showTitleView();
        protocoCustomBar.setTitle("隐私政策");

        // CommonUtil.initWebView applies its settings, with false as its second argument, before
        // the client is attached and the page is loaded.
        CommonUtil.initWebView(webview, false);

        // Setting a WebViewClient makes links on the page load inside this WebView rather than
        // being handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(NetConstants.PRIVACY_AGREEMENT);
    }

    @Override
    protected void initListener() {
        // The toolbar's left button is the only control on this screen and simply finishes the
        // activity.
        protocoCustomBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initArgs() {
    }

    @Override
    public void clear() {

    }

}
