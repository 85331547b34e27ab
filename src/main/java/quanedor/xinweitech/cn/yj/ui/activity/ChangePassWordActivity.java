/*
 * Lets the user change the password. Both fields are trimmed and checked by CheckUtil.checkPwd,
 * the network is checked, and HttpManager.modifyPassword sends the user number with both values
 * while a progress dialog shows. The reply is parsed with Gson into a BaseResponse. On success a
 * toast is shown and the activity closes; otherwise the server's message is shown and the screen
 * stays open for another try.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.CheckUtil;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

/**
 * 修改密码: the logged-in user enters the old and the new password; the server checks the old one.
 * Opened from Settings only when logged in.
 */
public class ChangePassWordActivity extends BaseActivity {

    CustomToolBar mToolBar;
    EditText mOldPwdExt;
    EditText mNewPwdExt;
    Button mSaveBut;

    @Override
    protected void initView() {
        setContentView(R.layout.change_password);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.change_pwd_root);
        mToolBar = (CustomToolBar) findViewById(R.id.change_pwd_toolBar);
        mOldPwdExt = (EditText) findViewById(R.id.change_pwd_old_ext);
        mNewPwdExt = (EditText) findViewById(R.id.change_pwd_new_ext);
        mSaveBut = (Button) findViewById(R.id.change_pwd_action);
        mRootId = rootView.getId();
        // Top padding equal to the status bar height keeps the toolbar below the status bar area.
        rootView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        mToolBar.setLeftButtonIcon(R.drawable.back_black);
        mToolBar.setTitle("修改密码");
    }

    @Override
    protected void initListener() {
        mToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSaveBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void modifyPassword() {
        // The values are trimmed before checking, so leading or trailing spaces are neither
        // validated nor sent.
        String oldPwd = mOldPwdExt.getText().toString().trim();
        String newPwd = mNewPwdExt.getText().toString().trim();
        // Both values must pass the same check, and one toast covers either failure, with no
        // request sent.
        if (!CheckUtil.checkPwd(oldPwd) || !CheckUtil.checkPwd(newPwd)) {
            BaseApplication.showToast(R.string.validate_password);
            return;
        }
        // A false result returns here, before the dialog is shown, so no dialog is left open.
        if (!checkNetWorkOnClick()) {
            return;
        }
        showProgressDialog("", "修改中...", 0);
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, BaseResponse response) {
                // The dialog is hidden first on both paths, so a rejected change still frees the
                // screen.
                hideLoadingProgressDialog();
                if (CommonUtil.responseSuccess(response)) {
                    BaseApplication.showToast("密码修改成功");
                    finish();
                } else if (response != null) {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, BaseResponse response) {
                hideLoadingProgressDialog();
                // A failure without a parsed body just closes the dialog.
                if (response != null) BaseApplication.showToast(response.getErrMsg());
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawData, Headers headers, boolean isFromCache) {
                // Gson maps the raw body onto BaseResponse, whose error message the handlers above
                // show, and fields it does not declare are ignored.
                return new Gson().fromJson(rawData, BaseResponse.class);
            }
        };
        // Sends the user number from BaseApplication with the trimmed old and new passwords, and
        // the callback above handles the reply.
        HttpManager.getInstance().modifyPassword(BaseApplication.getInstance().getUserNo(), oldPwd, newPwd, callBack);
    }

    @Override
    public void initArgs() {

    }

    @Override
    public void clear() {

    }
}
