/*
 * First registration step: the user enters a phone number, which is checked locally before a
 * verification code is requested from the server. On success, the second step opens with the
 * number and the returned sms id in a Bundle. show() passes an is_login flag that decides whether
 * the login link just closes this screen or opens the login screen first. The activity is on
 * EventBus from onCreate to onDestroy and finishes when a LoginSuccessEvent arrives, so a
 * registration completed in the next step also closes this one.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.GetValidateNoResponse;
import quanedor.xinweitech.cn.yj.utils.ColorStatusUtils;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class RegistMobileActivity extends BaseActivity {


    @BindView(R.id.mobile_regist_ext)
    EditText mMobileExt;
    @BindView(R.id.mobile_regist_next)
    Button mNextBut;

    String mMobile;
    String mSmsId;
    @BindView(R.id.reg_view)
    RelativeLayout regView;

    /**
     * The extra key "is_login" must match the key read in initView; passing false makes the login
     * link start LoginMobileActivity before this screen closes.
     */
    public static void show(Activity ctx, boolean isFromLogin) {
        Intent intent = new Intent(ctx, RegistMobileActivity.class);
        intent.putExtra("is_login", isFromLogin);
        ctx.startActivity(intent);
    }

    /**
     * Stays true when the intent lacks the extra, so a launch that bypasses show() behaves as if
     * it came from the login screen.
     */
    boolean isFromLogin = true;

    @Override
    protected void initView() {
        setContentView(R.layout.mobile_register);
        ButterKnife.bind(this);
        // Pads the root layout by the status bar height so the content starts below the status
        // bar.
        regView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        mRootId = regView.getId();
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);

        if (getIntent() != null) {
            isFromLogin = getIntent().getBooleanExtra("is_login", true);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive posted events; the matching unregister in
        // onDestroy stops the bus from holding this activity after it is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * 成功注册则退出
     */
    public void onEventMainThread(Object object) {
        // The Object parameter receives every event type posted to the bus, so the instanceof
        // check limits the reaction to LoginSuccessEvent and ignores the rest.
        if (object instanceof LoginSuccessEvent) {
            finish();
        }
    }

    // 注销
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.textView4, R.id.textView5, R.id.mobile_regist_next,
            R.id.mobile_regist_login_action, R.id.mobile_regist_title_cancel})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_regist_title_cancel:
                finish();
                break;
            case R.id.mobile_regist_login_action:
                // When opened from the login screen, finishing returns to it; otherwise the login
                // screen is started first so the user lands there.
                if (isFromLogin) {
                    finish();
                } else {
                    LoginMobileActivity.show(this);
                    finish();
                }
                break;
            case R.id.mobile_regist_next:
                nextAction();
                break;
            case R.id.textView5:
                enterActivity(SecretActivity.class);
                break;
            case R.id.textView4:
                enterActivity(RegProtocolActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {
        // The button starts in the normal color before any text is typed; the watcher below takes
        // over after the first edit.
        ColorStatusUtils.nomalColor(mNextBut, BaseApplication.mContext);
        TextChange textChange = new TextChange();
        mMobileExt.addTextChangedListener(textChange);
    }

    @Override
    protected void initListener() {

    }

    private void nextAction() {
        // Trimming drops surrounding spaces before the format check, so padded input is judged and
        // sent without them.
        mMobile = mMobileExt.getText().toString().trim();

        // An invalid number stops here with a toast, before any progress dialog or network
        // request.
        if (!CommonUtil.checkMobile(mMobile)) {
            BaseApplication.showToast(R.string.regist_error_mobile_illegal);
            return;
        }
        // The dialog shown here is hidden in both onSuccess and onFailure.
        showProgressDialog("", "获取验证码...", 0);
        CommonUtil.umengEvent("validate", "reset", "reset");

        HttpResponseCallBack callBack = new HttpResponseCallBack<GetValidateNoResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, GetValidateNoResponse getValidateNoResponse) {
                if (CommonUtil.responseSuccess(getValidateNoResponse)) {
                    // The sms id identifies this code request; the next step sends it back with
                    // the registration.
                    mSmsId = getValidateNoResponse.data.smsId;

                    // The keys "mobile" and "sms_id" must match those read in
                    // RegistMobileNextActivity.initArgs.
                    Bundle extras = new Bundle();
                    extras.putString("mobile", mMobile);
                    extras.putString("sms_id", mSmsId);
                    enterActivity(extras, RegistMobileNextActivity.class);
                } else {
                    BaseApplication.showToast(getValidateNoResponse.getErrMsg());
                }
                hideLoadingProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, GetValidateNoResponse getValidateNoResponse) {
                // A failed request only hides the dialog and shows no message.
                hideLoadingProgressDialog();
            }

            @Override
            public GetValidateNoResponse parseResponse(int statusCode, String rawData, Headers headers, boolean isFromCache) {
                // Converts the raw JSON body into GetValidateNoResponse with Gson.
                return new Gson().fromJson(rawData, GetValidateNoResponse.class);
            }
        };
        HttpManager.getInstance().getValidateNo(mMobile, 0, callBack);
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
            // The button takes the success color once the field holds at least one character and
            // the fail color when it is emptied; the number format is checked only on tap, in
            // nextAction.
            if (mMobileExt.length() > 0 && mMobileExt.length() > 0) {
                ColorStatusUtils.successColor(mNextBut, BaseApplication.mContext);
            } else {
                ColorStatusUtils.failColor(mNextBut, BaseApplication.mContext);
            }
        }
    }
}
