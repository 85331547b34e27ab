/*
 * Email-and-password login screen. initView and initData set the layout, bind the views and attach
 * one watcher that recolors the login button whenever either field changes. The login click checks
 * connectivity, validates the input and sends the request through HttpManager; the callback stores
 * the user and posts LoginSuccessEvent. The activity stays registered with EventBus from onCreate
 * to onDestroy. During that time a ResetPwdEvent fills in the email, and any LoginSuccessEvent,
 * including its own, finishes the screen.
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
import quanedor.xinweitech.cn.yj.base.IndexActivity;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.ResetPwdEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.UserResponse;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.presenter.LoginPresenter;
import quanedor.xinweitech.cn.yj.utils.CheckUtil;
import quanedor.xinweitech.cn.yj.utils.ColorStatusUtils;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.MyToast;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class LoginEmailActivity extends BaseActivity {
    @BindView(R.id.login_email)
    EditText loginEmail;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.login_view)
    RelativeLayout loginView;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private LoginPresenter mLoginPresenter;

    /**
     * Starts this screen from the given activity. The bundle is copied into the intent extras only
     * when it is non-null; the one-argument overload passes null.
     */
    public static void show(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, LoginEmailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void show(Activity context) {
        show(context, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Without the pair, a finished activity would stay
        // registered and keep receiving events.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread, and the Object parameter makes it receive every
     * posted type, so unrelated events fall through both checks. A ResetPwdEvent copies its email
     * into the field. A LoginSuccessEvent, posted by this screen's own callback or by the mobile
     * login screen, closes the screen.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ResetPwdEvent) {
            ResetPwdEvent resetPwdEvent = (ResetPwdEvent) event;
            loginEmail.setText(resetPwdEvent.email);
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
        // setContentView must come before ButterKnife.bind, because binding looks up views in this
        // layout and loginView is used on the next line.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Top padding equal to the status_bar_height dimension keeps the content below the status
        // bar, whose color is set next.
        loginView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);

        /**
         * 更改状态栏颜色为白色
         */
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void initData() {
        // Gives the login button its starting look before any text is typed; the shared watcher
        // changes it from then on.
        ColorStatusUtils.nomalColor(login, BaseApplication.getAppContext());
        TextChange watch = new TextChange();
        loginEmail.addTextChangedListener(watch);
        etPwd.addTextChangedListener(watch);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void clear() {

    }

    /**
     * A single instance watches both fields, so after any edit it rereads both lengths, not only
     * the one that changed.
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
            if (loginEmail.length() > 0 && etPwd.length() > 0) {
                ColorStatusUtils.successColor(login, BaseApplication.getAppContext());
            } else {
                ColorStatusUtils.failColor(login, BaseApplication.getAppContext());
            }

        }
    }


    @OnClick({R.id.login_regist, R.id.tv_forget_pwd, R.id.login_cancel, R.id.login})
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
            case R.id.login:
                try {
                    // The toast appears only when isOpenNetwork and isOpenWifi both report false;
                    // if either is true, login proceeds. The catch covers getString failing to
                    // find the message resource.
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
     * 邮箱登录
     */
    private void login() {

        String email = loginEmail.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // Checks run in the order email, password, network. The first failure shows its message
        // and returns before any dialog or request is created.
        if (!CheckUtil.checEmail(email)) {
            BaseApplication.showToast(R.string.validate_email);
            return;
        }

        if (!CheckUtil.checkPwd(pwd)) {
            BaseApplication.showToast(R.string.validate_password);
            return;
        }
        if (!checkNetWorkOnClick()) {
            return;
        }
        showProgressDialog("", BaseApplication.getResString(R.string.login_ing), 0);
        CommonUtil.umengEvent("login");

        // 请求服务器登录
        HttpResponseCallBack<UserResponse> httpResponseCallBack = new HttpResponseCallBack<UserResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, UserResponse userResponse) {
                // Both branches end at hideLoadingProgressDialog, so the dialog opened before the
                // request closes on a success response and on a server error message.
                if (CommonUtil.responseSuccess(userResponse)) {
                    // 打点
                    CommonUtil.umengEvent("login_success");
                    // 记录用户信息
                    UserManager.getInstance().loginAction(userResponse.getData(), headers.get("sId"));
                    // The event is posted before finish. This activity is still registered, so its
                    // own handler also receives the event and calls finish.
                    EventBus.getDefault().post(new LoginSuccessEvent());

                    BaseApplication.getInstance().timLogin(userResponse.getData().userNo, userResponse.getData().userSign);

                    // 登录完成后跳转
                    if (!CommonUtil.checkActivityExit(IndexActivity.class.getName())) {
                        finish();
                        IndexActivity.show(false);
                    } else {
                        finish();
                    }
                } else {
                    MyToast.show(BaseApplication.mContext, userResponse.getErrMsg());
                }
                hideLoadingProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, UserResponse userResponse) {
                hideLoadingProgressDialog();
            }

            @Override
            public UserResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                // Gson maps the raw body onto UserResponse. Malformed JSON makes fromJson throw
                // JsonSyntaxException out of this method.
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, UserResponse.class);
            }
        };
        HttpManager.getInstance().login(email, pwd, httpResponseCallBack);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
    }
}
