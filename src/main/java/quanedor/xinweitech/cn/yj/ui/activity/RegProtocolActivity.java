/*
 * Shows the registration protocol as a web page in a WebView under a custom toolbar with a back
 * button. If a mobile or Wi-Fi connection is open, initView lays out the screen, enables
 * JavaScript, shows the progress overlay and loads the page for the current lang; otherwise it
 * shows the no-network layout. The overlay is hidden 100 ms after the page finishes, and the
 * toolbar's left button, wired in initListener, finishes the activity.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

public class RegProtocolActivity extends BaseActivity {


    @BindView(R.id.web_view_protocol)
    WebView webViewProtocol;
    @BindView(R.id.protoco_custom_bar)
    CustomToolBar protocoCustomBar;
    @BindView(R.id.protocol_progress)
    RelativeLayout mProgressBar;
    @BindView(R.id.frame_no_netstatus)
    RelativeLayout noNetStatus;
    @BindView(R.id.protocal_view)
    RelativeLayout protocalView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_h5_protocol);
        ButterKnife.bind(this);
        // Padding by the status bar height keeps the toolbar clear of the status bar, which is
        // tinted white with light-mode icons.
        protocalView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height),
                0, 0);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        protocoCustomBar.setLeftButtonIcon(R.drawable.back_black);
        protocoCustomBar.showTitleView();
        protocoCustomBar.setTitle(getResources().getString(R.string.user_protocol));
        if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
            WebSettings settings = webViewProtocol.getSettings();
            settings.setJavaScriptEnabled(true);
            showProgressBar(mProgressBar);
            // The client is set before loadUrl, so the finish callback for this very load is
            // received.
            webViewProtocol.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar(mProgressBar);
                        }
                    }, 100);
                }
            });
            // Only the values en and zh choose a URL; for any other lang no page is loaded.
            if ("en".equals(lang)) {
                webViewProtocol.loadUrl(NetConstants.REG_PROTOCOL_EN);
            } else if ("zh".equals(lang)) {
                webViewProtocol.loadUrl(NetConstants.REG_PROTOCOL_ZH);
            }
        } else {
            noNetStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The left button shows the back icon set in initView and simply closes the screen.
        protocoCustomBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initArgs() {

    }

    @Override
    public void clear() {

    }
}
