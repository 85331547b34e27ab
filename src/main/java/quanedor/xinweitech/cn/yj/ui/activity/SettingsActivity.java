/*
 * Runs the settings screen. It binds its rows with ButterKnife, hides the logout button for a
 * signed-out user and shows the app version. A single onClick switch handles every row and routes
 * it by view id. Logout and cache clearing each open a confirm dialog, and only the yes handler
 * does the work. initListener uses the toolbar found in initView, and the logout handler uses the
 * editor made in initData, so those steps must run first.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.ui.view.CustomDialogLogout;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.FileUtils;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.root)
    RelativeLayout mRootLayout;
    @BindView(R.id.rlmulti_lang)
    RelativeLayout rlmultiLang;
    @BindView(R.id.changge_pwd)
    RelativeLayout changgePwd;
    @BindView(R.id.rl_users)
    RelativeLayout rlUsers;
    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;
    @BindView(R.id.version_txt)
    TextView versionTxt;
    @BindView(R.id.rl_rating)
    RelativeLayout ratingLayout;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearLayout;
    @BindView(R.id.rl_secret)
    RelativeLayout rlSecret;
    @BindView(R.id.bt_logout)
    Button btLogout;
    /**
     * The private "userInfo" preferences file, opened in initData.
     */
    private SharedPreferences userInfo;
    /**
     * The editor is taken once in initData and used only by the logout confirm handler to wipe
     * userInfo.
     */
    private SharedPreferences.Editor edit;

    private CustomToolBar customToolBar;

    @Override
    public void initArgs() {

    }

    @Override
    public void clear() {

    }

    @Override
    protected void initView() {
        // The layout is set before ButterKnife.bind because the binder looks up every @BindView id
        // in the current content view.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mRootId = mRootLayout.getId();
        customToolBar = findViewById(R.id.setting_toolBar);
        customToolBar.setLeftButtonIcon(R.drawable.back_black);
        customToolBar.setTitle(getResources().getString(R.string.activity_setting_title));

        // Login is checked once, at view creation, so the logout button does not reappear if the
        // user signs in later.
        if (!BaseApplication.checkLogin()) {
            btLogout.setVisibility(View.GONE);
        }

        // Prefixes the version string, so a version "2.1.0" is shown as "V2.1.0".
        versionTxt.setText("V" + CommonUtil.getVersion());

        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void initListener() {
        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        btLogout.setOnClickListener(this);
        changgePwd.setOnClickListener(this);
        rlmultiLang.setOnClickListener(this);
        rlUsers.setOnClickListener(this);
        rlUpdate.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);
        rlClearLayout.setOnClickListener(this);
        rlSecret.setOnClickListener(this);

        customToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        userInfo = getSharedPreferences("userInfo", android.content.Context.MODE_PRIVATE);
        edit = userInfo.edit();

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.bt_logout:
                CommonUtil.umengEvent("logout");
                showLogOutDialog();
                break;
            case R.id.changge_pwd:
                // A signed-out user is sent to the mobile login screen, and the modify_password
                // event is logged only when the change-password screen opens.
                if(BaseApplication.checkLogin()){
                    enterActivity(ChangePassWordActivity.class);
                    CommonUtil.umengEvent("modify_password");
                }else
                    LoginMobileActivity.show(this);
                break;
            case R.id.rl_clear_cache:
                CommonUtil.umengEvent("clear_cache");
                showClearCache();
                break;
            case R.id.rl_rating:
                CommonUtil.umengEvent("goto_market");
                CommonUtil.gotoMarket();
                break;
            case R.id.rl_secret:
                enterActivity(SecretActivity.class);
                break;
            case R.id.rl_update:
                // If Beta returns no upgrade info, the check_update snackbar is shown and
                // checkUpgrade is not called; otherwise the Bugly upgrade check runs.
                UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
                CommonUtil.umengEvent("check_version");
                if (upgradeInfo == null) {
                    showSnackbar(mRootLayout, getResources().getString(R.string.check_update));
                    return;
                }
                Beta.checkUpgrade();
                break;
            case R.id.rl_users:
                enterActivity(AboutUsActivity.class);
                break;
            case R.id.rlmulti_lang:
                enterActivity(MultiLanguageActivity.class);
                break;
        }

    }

    /**
     * Cancel or a touch outside only dismisses the dialog. Confirm wipes userInfo, runs the
     * application's logout step, reopens the index with false and then dismisses.
     */
    public void showLogOutDialog() {
        final CustomDialogLogout customDialog = new CustomDialogLogout(this);
        customDialog.setTitle(getResources().getString(R.string.confirm_exit));
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setNoOnclickListener(getResources().getString(R.string.cancel), new CustomDialogLogout.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
            }
        });
        customDialog.setYesOnclickListener(getResources().getString(R.string.confirm2), new CustomDialogLogout.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // clear() followed by commit() removes every key in userInfo and writes the change
                // synchronously, before afterLogout runs.
                edit.clear();
                edit.commit();

                BaseApplication.getInstance().afterLogout();
                IndexActivity.show(false);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Cancel only dismisses the dialog. Confirm clears three caches in turn, then dismisses.
     */
    public void showClearCache() {
        final CustomDialogLogout customDialog = new CustomDialogLogout(this);
        customDialog.setTitle(getResources().getString(R.string.setting_clear_cache_tip));
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setNoOnclickListener(getResources().getString(R.string.cancel), new CustomDialogLogout.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
            }
        });
        customDialog.setYesOnclickListener(getResources().getString(R.string.confirm2), new CustomDialogLogout.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The folder is the app's private files directory plus the fixed subpath
                // "/sightsing/netdownload".
                FileUtils.deleteFile(BaseApplication.mContext.getFilesDir().toString() + "/sightsing/netdownload");

                HttpManager.getInstance().clearImageCache();
                CommonUtil.clearWebCache();

                customDialog.dismiss();
            }
        });
        customDialog.show();
    }
}
