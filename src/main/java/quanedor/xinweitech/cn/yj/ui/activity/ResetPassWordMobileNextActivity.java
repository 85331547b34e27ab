/*
 * Second step of a mobile password reset. It reads the mobile number and SMS id from the intent,
 * shows the number under the SMS notice, and sends the typed code and new password to
 * HttpManager.resetPassword. The activity stays subscribed to EventBus for its whole life. On a
 * successful reset the callback posts ResetPwdEvent, which reaches onEventMainThread and closes
 * this screen. initArgs must fill mMobile and mSmsId before initData or a submit reads them.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import quanedor.xinweitech.cn.yj.event.ResetPwdEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.UserResponse;
import quanedor.xinweitech.cn.yj.utils.ColorStatusUtils;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

/**
 * 手机重置密码下一步，填写验证码和新密码
 */

public class ResetPassWordMobileNextActivity extends BaseActivity {

    /**
     * Bound views stay null until ButterKnife.bind in initView runs, so nothing may touch them
     * earlier.
     */
    @BindView(R.id.code_ext)
    EditText mCodeExt;
    @BindView(R.id.pwd_ext)
    EditText mPwdExt;
    @BindView(R.id.next_action)
    Button regist;
    @BindView(R.id.sms_send)
    TextView mSmsSend;
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    /**
     * Both values come from the intent extras "mobile" and "sms_id" and are passed unchanged into
     * the reset request.
     */
    private String mMobile,mSmsId;

    /**
     * Registration is paired with the unregister in onDestroy; without it the ResetPwdEvent posted
     * after a successful reset would never reach this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //注册事件分发
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        //解除注册事件分发
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this method by its name on the main thread for every posted event, since the
     * parameter is Object; only ResetPwdEvent closes the screen and other events are ignored.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ResetPwdEvent) {
            finish();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.reset_password_mobile_next);
        ButterKnife.bind(this);

        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        // Top padding equal to the status bar height keeps the content below the light status bar
        // set just above.
        rootView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Appends the mobile number to the text the layout already gives this view.
        mSmsSend.setText(mSmsSend.getText() + mMobile);
        // The button starts in its normal colour, and TextChange recolours it as soon as either
        // field is edited.
        ColorStatusUtils.nomalColor(regist, BaseApplication.mContext);

        // One watcher serves both fields, so editing either one re-checks both.
        TextChange change = new TextChange();
        mCodeExt.addTextChangedListener(change);
        mPwdExt.addTextChangedListener(change);
    }

    @OnClick({R.id.next_action, R.id.regist_next_cancel})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.next_action:
                nextAction();
                break;

            case R.id.regist_next_cancel:
                finish();
                break;
        }
    }

    /**
     * 下一步
     */
    private void nextAction() {
        // Both values are trimmed here, so a field holding only spaces is sent as an empty string.
        String code = mCodeExt.getText().toString().trim();
        String pwd = mPwdExt.getText().toString().trim();
        if (!checkNetWorkOnClick()) {
            return;
        }
        resetPassowrd(code, pwd);
    }

    @Override
    public void initArgs() {
        // Both extras are read as strings, and a missing key leaves the matching field null.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            mMobile = bundle.getString("mobile");
            mSmsId = bundle.getString("sms_id");
        }
    }

    @Override
    public void clear() {

    }

    /**
     * 重置密码
     *
     * @param smsCode  验证码
     * @param password 密码
     */
    private void resetPassowrd(String smsCode, String password) {
        if (!checkNetWorkOnClick()) {
            return;
        }

        // The dialog stays up until one of the two callbacks below hides it.
        showProgressDialog("", "重置中...", 0);
        HttpResponseCallBack<UserResponse> callBack = new HttpResponseCallBack<UserResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, UserResponse response) {
                // CommonUtil.responseSuccess judges success from the parsed body, so a call that
                // reached onSuccess can still show the server's error message here.
                if (CommonUtil.responseSuccess(response)) {
                    BaseApplication.showToast("密码重置成功");
                    // This activity's own onEventMainThread also receives this event and finishes
                    // the screen.
                    EventBus.getDefault().post(new ResetPwdEvent(""));
                    CommonUtil.umengEvent("reset_password", "mClsType", "mobile");
                } else {
                    if (null != response)
                        BaseApplication.showToast(response.getErrMsg());
                }
                hideLoadingProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, UserResponse response) {
                hideLoadingProgressDialog();
                if (null != response) BaseApplication.showToast(response.getErrMsg());
            }

            @Override
            public UserResponse parseResponse(int statusCode, String rawData, Headers headers, boolean isFromCacheIfNoNetwork) {
                // Parses the raw JSON body into a UserResponse with a new Gson instance.
                return new Gson().fromJson(rawData, UserResponse.class);
            }
        };

        HttpManager.getInstance().resetPassword(mMobile, smsCode, password, mSmsId, callBack);
    }

    /**
     * Only recolours the submit button and never enables or disables it, so nextAction runs
     * whatever the fields hold.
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
            // Checks the untrimmed length, and both fields need at least one character for the
            // success colour; for example, code "1234" with an empty password stays in the fail
            // colour.
            if (mCodeExt.length() > 0
                    && mPwdExt.length() > 0) {
                ColorStatusUtils.successColor(regist, BaseApplication.mContext);
            } else {
                ColorStatusUtils.failColor(regist, BaseApplication.mContext);
            }
        }
    }
}
