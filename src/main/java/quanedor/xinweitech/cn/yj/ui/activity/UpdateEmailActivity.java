/*
 * Lets the user edit the account email. initView inflates the layout and binds the views,
 * initListener pre-fills the field from the cached user, and a tap on save sends the text through
 * saveEmail. The request runs on an IO thread and its result comes back on the main thread. There,
 * a zero error code posts an UpdateEmailEvent carrying the new email and closes the screen half a
 * second later. A non-zero code goes to checkLogout and a toast. The Handler created in initView
 * is what schedules the delayed close.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.entity.ChangeEmailRq;
import quanedor.xinweitech.cn.yj.entity.ChangeUserEntity;
import quanedor.xinweitech.cn.yj.event.UpdateEmailEvent;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateEmailActivity extends BaseActivity {
    private static final String TAG = "UpdateEmail";
    @BindView(R.id.root)
    LinearLayout mRootLayout;
    @BindView(R.id.email_ext)
    EditText emailExt;

    /**
     * Created in initView and used only to delay finish() after a successful save, so saveEmail
     * depends on initView having run first.
     */
    Handler mHander;

    /**
     * Holds the email read from the cached user in initListener; it is not compared with the new
     * text, so saving an unchanged email still sends a request.
     */
    private String srcEmail;

    protected static Uri tempUri;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        mHander = new Handler();
        setContentView(R.layout.update_email);
        ButterKnife.bind(this);
        // Passes the root layout's id to the mRootId field inherited from BaseActivity.
        mRootId = mRootLayout.getId();
        // A top padding equal to the status bar height keeps the content below the status bar; the
        // bar is then coloured white and switched to light mode.
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
    }

    @Override
    protected void initListener() {
        // Relies on emailExt already being bound by initView. An empty or null cached email leaves
        // the field blank; otherwise the cursor is placed after the last character.
        srcEmail = BaseApplication.getInstance().getUser().email;
        if (!TextUtils.isEmpty(srcEmail)) {
            emailExt.setText(srcEmail);
            emailExt.setSelection(srcEmail.length());
        }

    }

    @Override
    protected void initData() {

    }
    @Override
    public void initArgs() {
    }

    @Override
    public void clear() {

    }

    private void saveEmail(final String email) {
        // The request pairs the cached user's userNo with the new email and is JSON-encoded so it
        // can be sent as a single string argument.
        ChangeEmailRq mChangeEmailRq = new ChangeEmailRq(BaseApplication.getInstance().getUser().userNo, email);
        String jsonStr = JsonUtil.encode(mChangeEmailRq);
        showProgressDialog();
        // The method name, "V4", lang from BaseActivity and the device IMEI go with the call;
        // subscribeOn keeps the network work off the main thread and observeOn brings the
        // callbacks back onto it.
        RetrofitManager.getInstance().getService().changeInfo("mobile.user.info.edit",
                jsonStr, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChangeUserEntity>() {

                    @Override
                    public void onNext(ChangeUserEntity entity) {
                        String err_msg = entity.getErrMsg();
                        int error = entity.getErr();
                        // Err 0 means success. Other screens learn the new email only through this
                        // event, since the cached user object is not changed here.
                        if (error == 0) {
                            EventBus.getDefault().post(new UpdateEmailEvent(email));
                            mHander.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            // A non-zero code goes first to checkLogout, then the server's message
                            // is toasted and the screen stays open for another try.
                            checkLogout(error, err_msg);
                            BaseApplication.showToast(err_msg);
                        }
                        // Runs after both branches, so the dialog is hidden before the delayed
                        // finish fires.
                        hideLoadingProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingProgressDialog();
                        // Transport failures are logged and toasted; the screen stays open.
                        Logger.d("%s: %s", TAG, e.getMessage());
                        BaseApplication.showToast(R.string.network_error);
                    }
                });
    }

    @OnClick({R.id.title_save, R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_save:

                // Only an empty field is rejected; any non-empty text, spaces included, goes on to
                // the network check and then to saveEmail.
                if (TextUtils.isEmpty(emailExt.getText()))
                    BaseApplication.showToast(R.string.input_reg_email);
                else if (checkNetWorkOnClick()) {
                    saveEmail(emailExt.getText().toString());
                }

                break;
        }
    }
}
