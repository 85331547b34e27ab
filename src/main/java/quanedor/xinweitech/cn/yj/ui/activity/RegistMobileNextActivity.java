/*
 * Second registration step: it reads the phone number and sms id passed by RegistMobileActivity
 * and collects the verification code, password and optional invite code for a registration
 * request. On a successful reply it logs the user in through UserManager and makes the returned
 * role agree with the locally stored one. It then posts LoginSuccessEvent, starts IndexActivity if
 * it is not already running, calls bindGegui and finishes. The posted event also reaches
 * onEventMainThread here and in RegistMobileActivity, closing both screens. initData appends
 * mMobile to the notice text, so it relies on initArgs having filled that field first.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.UserResponse;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.utils.ColorStatusUtils;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class RegistMobileNextActivity extends BaseActivity {
    @BindView(R.id.code_ext)
    EditText mCodeExt;
    @BindView(R.id.pwd_ext)
    EditText mPwdExt;
    @BindView(R.id.invite_code_ext)
    EditText mInviteExt;
    @BindView(R.id.regist_rg)
    RadioGroup registRg;
    @BindView(R.id.next_action)
    Button regist;

    private String mMobile;
    private String mSmsId;
    @BindView(R.id.sms_send)
    TextView mSmsSend;

    @BindView(R.id.reg_next_view)
    RelativeLayout regNextView;
    @BindView(R.id.ihavecode)
    TextView ihavecode;
    @BindView(R.id.invite_code_ll)
    LinearLayout invite_code_ll;
    @BindView(R.id.linebt)
    View linebt;


    private RadioButton radioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate so the subscriber is active for the whole setup;
        // onDestroy unregisters it before the base teardown.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    // 注销
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 成功注册则退出
     */
    public void onEventMainThread(Object object) {
        // This activity posts LoginSuccessEvent itself in regist, so it is also finished through
        // this handler.
        if (object instanceof LoginSuccessEvent) {
            finish();
        }
    }


    @Override
    protected void initView() {
        setContentView(R.layout.mobile_regist_next);
        ButterKnife.bind(this);
        regNextView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void initData() {
        // Appends the number to the text already in the layout; a missing "mobile" extra would
        // show as the text null.
        mSmsSend.setText(mSmsSend.getText() + mMobile);
        ColorStatusUtils.nomalColor(regist, BaseApplication.mContext);
        TextChange textChange = new TextChange();
        // One watcher is shared by both fields, so an edit in either re-evaluates both lengths.
        mCodeExt.addTextChangedListener(textChange);
        mPwdExt.addTextChangedListener(textChange);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.next_action, R.id.regist_next_cancel, R.id.ihavecode})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.next_action:
                nextAction();
                break;
            case R.id.ihavecode:
                // The invite row and its divider line are shown and hidden together, so they never
                // differ in visibility.
                if (invite_code_ll.getVisibility() == View.GONE) {
                    invite_code_ll.setVisibility(View.VISIBLE);
                    linebt.setVisibility(View.VISIBLE);
                } else {
                    invite_code_ll.setVisibility(View.GONE);
                    linebt.setVisibility(View.GONE);
                }
                break;
            case R.id.regist_next_cancel:
                finish();
                break;
        }
    }

    private void nextAction() {
        String authcode = mCodeExt.getText().toString().trim();
        String pwd = mPwdExt.getText().toString().trim();
        // inCode stays null only if getText returns null; otherwise it is the trimmed text,
        // possibly empty, and it is sent even while the invite row is hidden.
        String inCode = null;
        if (mInviteExt.getText() != null) {
            inCode = mInviteExt.getText().toString().trim();
        }
        // Connectivity is checked here and again in regist; a failed check at either point returns
        // without sending a request.
        if (!checkNetWorkOnClick()) {
            return;
        }
        regist(authcode, pwd, inCode);
    }

    @Override
    public void initArgs() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // The keys match the Bundle built in RegistMobileActivity.nextAction.
            mMobile = extras.getString("mobile");
            mSmsId = extras.getString("sms_id");
        }
    }

    private void regist(String smsAuth, String pwd, String inCode) {
        if (!checkNetWorkOnClick()) {
            return;
        }

        // The dialog is hidden in both callbacks, including the branch that shows an error toast.
        showProgressDialog("", BaseApplication.getResString(R.string.login_ing), 0);

        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<UserResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, UserResponse userResponse) {
                if (CommonUtil.responseSuccess(userResponse)) {
                    CommonUtil.umengEvent("regist_success");
                    //注册成功,派发事件
                    int selectedId = SharedPreferencesUtil.getRole(BaseApplication.mContext);
                    // The role is read from SharedPreferences first, then the user data and the
                    // "sId" response header go to loginAction.
                    UserManager.getInstance().loginAction(userResponse.getData(), headers.get("sId"));
                    // The locally chosen role wins whenever the server's role is missing or
                    // differs. Example: selectedId 2 and role1.key 1 lead to saveRole(2) and role1
                    // being replaced by buildRoleDic(2). This replacement happens after
                    // loginAction has received the same data object.
                    if ((userResponse.getData().role1 == null)
                            || (userResponse.getData().role1 != null && (userResponse.getData().role1.key != selectedId))) {
                        saveRole(selectedId);
                        userResponse.getData().role1 = CommonUtil.buildRoleDic(selectedId);
                    }
                    // The event closes this screen and the first registration step through their
                    // onEventMainThread handlers.
                    EventBus.getDefault().post(new LoginSuccessEvent());

                    // IndexActivity is started only when no activity of that class name exists, so
                    // a second instance is not opened.
                    if (!CommonUtil.checkActivityExit(IndexActivity.class.getName())) {
                        IndexActivity.show(true);
                    }

                    //登录个推
                    BaseApplication.getInstance().bindGegui(true);
                    finish();

                } else if (userResponse != null) {
                    // A null response shows no message, and only the dialog is hidden.
                    BaseApplication.showToast(userResponse.getErrMsg());
                }
                hideLoadingProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, UserResponse userResponse) {
                hideLoadingProgressDialog();
                // The error text is shown only when the body parsed into a response object.
                if (userResponse != null) {
                    BaseApplication.showToast(userResponse.getErrMsg());
                }
            }

            @Override
            public UserResponse parseResponse(int statusCode, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, UserResponse.class);
            }

        };

        // Sends the number and sms id from the first step together with the form values; the
        // result arrives in responseCallBack.
        HttpManager.getInstance().regist(mMobile, pwd, smsAuth, -1, inCode, mSmsId, responseCallBack);

        // Logged when the request is sent, whatever its outcome; success is logged separately as
        // regist_success in onSuccess.
        CommonUtil.umengEvent("regist");
    }

    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both the code and the password need at least one character for the success color;
            // the invite code is not considered.
            if (mCodeExt.length() > 0 && mPwdExt.length() > 0) {
                ColorStatusUtils.successColor(regist, BaseApplication.mContext);
            } else {
                ColorStatusUtils.failColor(regist, BaseApplication.mContext);
            }
        }
    }

    @Override
    public void clear() {

    }


}
