/*
 * Runs the first step of a password reset. The typed number is trimmed and checked, then a
 * verification code request goes to the server through HttpManager. A successful reply opens
 * ResetPassWordMobileNextActivity with the number and the reply's sms id. The activity listens on
 * the default EventBus from onCreate to onDestroy, so a ResetPwdEvent closes it. mMobile is
 * written when next is tapped and read later in the async callback. The next button's colour
 * follows whether the field has text, but clicking is not blocked by the colour.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.event.ResetPwdEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.GetValidateNoResponse;
import quanedor.xinweitech.cn.yj.utils.ColorStatusUtils;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

/**
 * 手机重置密码第一步: checks the phone number, asks the server for a reset SMS code (type 1), then
 * passes the number and the returned sms id to ResetPassWordMobileNextActivity.
 */
public class ResetPassWordMobileActivity extends BaseActivity {

    /**
     * The phone field; its text sets the next button's colour and is read again on each tap of
     * next.
     */
    EditText mMobileExt;
    Button mNextBut;
    RelativeLayout rootView;

    /**
     * The trimmed number from the latest tap of next; the async callback reads it, so a second tap
     * before the reply replaces the value passed on.
     */
    String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so the subscription
        // spans the whole life of the activity; without the unregister the bus would keep the
        // finished activity reachable.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A finished reset on the next screen closes this one too.
     */
    public void onEventMainThread(Object event) {
        // greenrobot EventBus calls onEventMainThread on the main thread; the Object parameter
        // receives every posted event, so this check picks out ResetPwdEvent and ignores the rest.
        if (event instanceof ResetPwdEvent) {
            finish();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.reset_password_mobile);
        rootView = (RelativeLayout) findViewById(R.id.reset_mobile_root);
        mMobileExt = (EditText) findViewById(R.id.reset_mobile_ext);
        mNextBut = (Button) findViewById(R.id.reset_mobile_next);
        // Top padding of the status bar height keeps the layout's content from starting under the
        // status bar.
        rootView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        mRootId = rootView.getId();
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.reset_mobile_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction();
            }
        });
        mMobileExt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the colour changes here: any text turns the button to the theme colour and
                // an empty field turns it back to grey. The number itself is validated in
                // nextAction.
                if (mMobileExt.length() > 0) {
                    ColorStatusUtils.successColor(mNextBut, BaseApplication.mContext);
                } else {
                    ColorStatusUtils.failColor(mNextBut, BaseApplication.mContext);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The button starts in the grey state before any typing.
        ColorStatusUtils.nomalColor(mNextBut, BaseApplication.mContext);
    }

    private void nextAction() {
        // Trimming first keeps surrounding spaces from failing the mobile check or reaching the
        // server.
        mMobile = mMobileExt.getText().toString().trim();
        // The format check runs before the network check, so a bad number gets its toast even
        // offline; both checks return before the progress dialog is shown.
        if (!CommonUtil.checkMobile(mMobile)) {
            BaseApplication.showToast(R.string.regist_error_mobile_illegal);
            return;
        }
        if (!checkNetWorkOnClick()) {
            return;
        }
        // Shown just before the request; each path of the callback below hides it again.
        showProgressDialog("", "获取验证码...", 0);

        HttpResponseCallBack callBack = new HttpResponseCallBack<GetValidateNoResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, GetValidateNoResponse response) {
                // A parsed reply with err 0 opens the next screen. A reply with another err shows
                // the server's message. A null reply shows nothing and only hides the dialog.
                if (response != null && CommonUtil.responseSuccess(response)) {
                    Bundle extras = new Bundle();
                    extras.putString("mobile", mMobile);
                    // The sms id comes from the reply's data; it travels to the next screen with
                    // the number under the keys sms_id and mobile.
                    extras.putString("sms_id", response.data.smsId);
                    enterActivity(extras, ResetPassWordMobileNextActivity.class);
                } else if (response != null) {
                    BaseApplication.showToast(response.getErrMsg());
                }
                hideLoadingProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, GetValidateNoResponse response) {
                // A failed request only hides the dialog, with no message to the user.
                hideLoadingProgressDialog();
            }

            @Override
            public GetValidateNoResponse parseResponse(int statusCode, String rawData, Headers headers, boolean isFromCache) {
                // Gson maps the raw JSON body onto GetValidateNoResponse field by field.
                return new Gson().fromJson(rawData, GetValidateNoResponse.class);
            }
        };
        // Type 1 asks for a password-reset code; registration sends type 0.
        HttpManager.getInstance().getValidateNo(mMobile, 1, callBack);
    }

    @Override
    public void initArgs() {

    }

    @Override
    public void clear() {

    }
}
