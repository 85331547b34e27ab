/*
 * Shows the VIP privilege page as a web page inside a fragment, added to a container of the
 * current activity. add() packs the container id and an is_from_vip flag into arguments, which
 * initArgs reads back. onCreateView records whether the page is new, and initView then sets up the
 * WebView and loads the privilege URL only in that case. actionClick closes the page and, for a
 * logged-in user who did not come from the VIP screen, opens VipFragment in the same container.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.vip_privilege)
public class VipPrivilegeFragment extends BaseWhiteStatusBarFragment {
    static final String TAG = "vip_privilege";
    LayoutInflater mInflater;
    @ViewById(R.id.vip_privilege_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.vip_privilege_webview)
    WebView mWebView;
    boolean mIsFirstLoad = true;
    Handler mHandler;
    boolean isFromVip = false;

    /**
     * Instantiates the view-binding subclass VipPrivilegeFragment_ by class name so the bundle
     * becomes its arguments. The current activity must be a BaseActivity or the cast throws.
     */
    public static void add(int containerId, boolean isFromVip) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", containerId);
        bundle.putBoolean("is_from_vip", isFromVip);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, VipPrivilegeFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(containerId, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * With null args the fields keep their defaults, so isFromVip stays false.
     */
    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            isFromVip = args.getBoolean("is_from_vip");
        }
    }

    /**
     * Unregistering before super.onDestroy stops EventBus from delivering to a fragment being
     * destroyed.
     */
    @Override
    public void onDestroy() {
        //注销事件执行
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The return value of super.onCreateView is ignored; what is returned is mRootLayout. On a
     * fresh instance that is null, so VipPrivilegeFragment_ inflates the layout and mIsFirstLoad
     * becomes true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // 布局已存在时不再重新加载页面
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }


    @AfterViews
    public void initView() {
        // Clearing the root's click listener and applying fitsSystemWindows happen together with
        // the WebView setup, so none of these run when mIsFirstLoad is false.
        if (mIsFirstLoad) { // 仅首次创建时加载页面
            mRootLayout.setOnClickListener(null);
            fitsSystemWindows(mRootLayout);
            CommonUtil.initWebView(mWebView);
            mWebView.loadUrl(CONSTANT.VIP_PRIVILEGE_URL);
        }
    }

    @Override
    public void clear() {

    }

    /**
     * Example: with isFromVip false and the user logged in, the bottom button first closes this
     * fragment and then adds VipFragment to the same mFragmentId. If the user is not logged in,
     * the login screen opens and this fragment stays.
     */
    @Click({R.id.vip_privilege_title_back, R.id.vip_privilege_botttm_action})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.vip_privilege_botttm_action: // 特权底部按钮
                if (isFromVip) {
                    backAction(mFragmentId);
                } else {
                    if (BaseApplication.checkLogin()) {  // 已登录
                        backAction(mFragmentId);
                        VipFragment.add(mFragmentId, false);
                    } else {  // 未登录
                        LoginMobileActivity.show(getActivity());
                    }
                }
                break;
            case R.id.vip_privilege_title_back: // 返回
                backAction(mFragmentId);
                break;
        }
    }

}
