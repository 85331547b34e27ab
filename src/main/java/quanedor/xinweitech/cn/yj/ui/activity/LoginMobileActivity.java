/*
 * Phone-number-and-password login screen that can also open the email login screen. initView and
 * initData set the layout, bind the views and attach a watcher that recolors the login button from
 * both fields. The login click checks connectivity and the number, then sends the request through
 * HttpManager. The callback records the user, reconciles the role with the one in
 * SharedPreferencesUtil, posts LoginSuccessEvent and finishes. The screen stays registered with
 * EventBus between onCreate and onDestroy, so a success on the email screen closes this one too.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.IndexActivity;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.ResetPwdEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.UserResponse;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.utils.ColorStatusUtils;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.MyToast;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class LoginMobileActivity extends BaseActivity {


    /**
     * Null until ButterKnife.bind runs in initView.
     */
    @BindView(R.id.login_mobile_ext)
    EditText mMobileEXt;
    @BindView(R.id.login_pwd_ext)
    EditText mPwdExt;


    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.login_view)
    RelativeLayout loginView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;


    public static void show(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, LoginMobileActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void show(Activity context) {
        show(context, null);
    }

    public static void show(Activity context, boolean isBindPhone) {
        show(context, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every posted type on the main thread. Only LoginSuccessEvent acts here, by
     * finishing the screen; other types, ResetPwdEvent included, leave it as it is.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ResetPwdEvent) {
        } else if (event instanceof LoginSuccessEvent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initArgs() {
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind so that loginView exists when it is
        // padded on the next line.
        setContentView(R.layout.login_mobile);
        ButterKnife.bind(this);
        loginView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);

        /**
         * 更改状态栏颜色为白色
         */
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);

    }

    @Override
    protected void initData() {
        ColorStatusUtils.nomalColor(login, BaseApplication.getAppContext());
        TextChange watch = new TextChange();
        mMobileEXt.addTextChangedListener(watch);
        mPwdExt.addTextChangedListener(watch);

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void clear() {

    }

    /**
     * Shared by both fields, so after any edit both lengths are read again. Example: number
     * "13800000000" with an empty password gives failColor until a password character is typed.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mMobileEXt.length() > 0 && mPwdExt.length() > 0) {
                ColorStatusUtils.successColor(login, BaseApplication.getAppContext());
            } else {
                ColorStatusUtils.failColor(login, BaseApplication.getAppContext());
            }

        }
    }

    @OnClick({R.id.login_regist, R.id.tv_forget_pwd, R.id.login_cancel, R.id.other_login, R.id.login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_regist:
                enterActivity(RegistMobileActivity.class);
                break;
            case R.id.tv_forget_pwd:
                enterActivity(ResetPassWordMobileActivity.class);
                break;
            case R.id.login_cancel:
                finish();
                break;
            // Opens the email screen on top. This screen stays open and registered, so the
            // LoginSuccessEvent posted from the email screen finishes it too.
            case R.id.other_login:
                LoginEmailActivity.show(LoginMobileActivity.this);
                break;
            case R.id.login:
                try {
                    // A toast appears only when isOpenNetwork and isOpenWifi are both false. The
                    // catch covers getString not finding the message resource.
                    if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {

                        MyToast.show(BaseApplication.mContext, getResources().getString(R.string.Network_request_failed_please_try_again_after_checking_the_network));
                    } else {
                        login();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 手机号登录
     */
    private void login() {

        // Only the mobile number is validated locally; the trimmed password goes straight into the
        // request.
        String mobile = mMobileEXt.getText().toString().trim();
        String pwd = mPwdExt.getText().toString().trim();

        if (!CommonUtil.checkMobile(mobile)) {
            BaseApplication.showToast(R.string.regist_error_mobile_illegal);
            return;
        }

        // Each early return happens before the progress dialog is shown, so a rejected attempt
        // leaves no dialog open.
        if (!checkNetWorkOnClick()) {
            return;
        }
        showProgressDialog("", BaseApplication.getResString(R.string.login_ing), 0);
        CommonUtil.umengEvent("login");
        // 请求服务器登录
        HttpResponseCallBack<UserResponse> httpResponseCallBack = new HttpResponseCallBack<UserResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, UserResponse userResponse) {
                if (CommonUtil.responseSuccess(userResponse)) {
                    // hasPraised is copied into the static CONSTANT.hasPraised before the other
                    // steps, so the value outlives this response.
                    CONSTANT.hasPraised = userResponse.getData().hasPraised;

                    // 打点
                    CommonUtil.umengEvent("login_success");
                    // The stored role is read before loginAction runs, so the comparison below
                    // uses the value held before this login.
                    int role = SharedPreferencesUtil.getRole(BaseApplication.mContext);
                    // 记录用户信息
                    UserManager.getInstance().loginAction(userResponse.getData(), headers.get("sId"));
                    // If the response has no role1, or role1's key differs from the stored role,
                    // the stored role wins. saveRole(role) is called and role1 is replaced by
                    // CommonUtil.buildRoleDic(role). Example: stored role 2 with key 1 calls
                    // saveRole(2), while stored role 2 with key 2 leaves both untouched.
                    if (userResponse.getData().role1 == null || (userResponse.getData().role1 != null && userResponse.getData().role1.key != role)) {
                        saveRole(role);
                        userResponse.getData().role1 = CommonUtil.buildRoleDic(role);
                    }

                    // This activity is still registered, so the event also reaches its own handler
                    // and finishes it, in addition to the finish call below.
                    EventBus.getDefault().post(new LoginSuccessEvent());

                    BaseApplication.getInstance().bindGegui(true);
                    // IndexActivity.show(false) is called only when CommonUtil.checkActivityExit
                    // reports false for its class name; the login screen finishes either way.
                    if (!CommonUtil.checkActivityExit(IndexActivity.class.getName())) {
                        IndexActivity.show(false);
                    }
                    BaseApplication.getInstance().timLogin(userResponse.getData().userNo, userResponse.getData().userSign);
                    finish();
                } else {
                    MyToast.show(BaseApplication.mContext, userResponse.getErrMsg());
                }
                // Both branches reach this line, so the dialog closes whether the server accepted
                // the login or returned an error message.
                hideLoadingProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, UserResponse userResponse) {
                hideLoadingProgressDialog();
            }

            @Override
            public UserResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                // Malformed JSON makes Gson throw JsonSyntaxException out of this method instead
                // of returning a response.
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, UserResponse.class);
            }
        };
        HttpManager.getInstance().login(mobile, pwd, httpResponseCallBack);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
    }
}
