/*
 * Edits the user's nickname. initView inflates update_nick and binds the views, initListener
 * pre-fills the field from the cached user, and a save tap runs saveNick. The request runs on an
 * IO thread with its callbacks on the main thread. A zero error code posts an UpdateNickEvent and
 * finishes the screen 500 ms later through the Handler created in initView. A non-zero code is
 * passed to checkLogout and toasted, and a transport failure is logged and toasted without closing
 * the screen.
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
import quanedor.xinweitech.cn.yj.entity.ChangeNickRq;
import quanedor.xinweitech.cn.yj.entity.ChangeUserEntity;
import quanedor.xinweitech.cn.yj.event.UpdateNickEvent;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateNickActivity extends BaseActivity {
    private static final String TAG = "UpdateNick";
    @BindView(R.id.root)
    LinearLayout mRootLayout;
    /**
     * The nickname field is bound to the view id email_ext, so the update_nick layout must define
     * that id.
     */
    @BindView(R.id.email_ext)
    EditText nickExt;

    /**
     * Created in initView and used only to delay finish() after a successful save.
     */
    Handler mHander;

    private String srcNick;

    protected static Uri tempUri;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        mHander = new Handler();
        setContentView(R.layout.update_nick);
        ButterKnife.bind(this);
        // A top padding equal to the status bar height keeps the content below the status bar,
        // which is then coloured white and switched to light mode.
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        mRootId = mRootLayout.getId();
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
    }

    @Override
    protected void initListener() {
        // Relies on nickExt already being bound. An empty or null cached nickname leaves the field
        // blank; otherwise the cursor goes after the last character.
        srcNick = BaseApplication.getInstance().getUser().nick;
        if (!TextUtils.isEmpty(srcNick)) {
            nickExt.setText(srcNick);
            nickExt.setSelection(srcNick.length());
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

    private void saveNick(final String nick) {
        // The request pairs the cached user's userNo with the new nickname and is JSON-encoded
        // into the string the call sends.
        ChangeNickRq mChangeNickRq = new ChangeNickRq(BaseApplication.getInstance().getUser().userNo, nick);
        String jsonStr = JsonUtil.encode(mChangeNickRq);
        showProgressDialog();
        // Uses the same changeInfo call and method name as the email screen; only the encoded
        // request body differs.
        RetrofitManager.getInstance().getService().changeInfo("mobile.user.info.edit",
                jsonStr, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChangeUserEntity>() {

                    @Override
                    public void onNext(ChangeUserEntity entity) {
                        String err_msg = entity.getErrMsg();
                        int error = entity.getErr();
                        // On err 0 the new nickname leaves this screen only through the event; the
                        // cached user's nick is not updated here.
                        if (error == 0) {
                            EventBus.getDefault().post(new UpdateNickEvent(nick));
                            mHander.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            // A non-zero code goes to checkLogout first, then the server's message
                            // is toasted and the screen stays open.
                            checkLogout(error, err_msg);
                            BaseApplication.showToast(err_msg);
                        }
                        // Runs after both branches, so the dialog is gone before the delayed
                        // finish fires.
                        hideLoadingProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingProgressDialog();
                        // Transport failures are logged and the user is told the save failed.
                        Logger.e(e, TAG);
                        BaseApplication.showToast("保存失败");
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

                // Only an empty field is blocked, with a fixed toast; any non-empty text passes to
                // the network check and then to saveNick.
                if (TextUtils.isEmpty(nickExt.getText()))
                    BaseApplication.showToast("昵称不能为空");
                else if (checkNetWorkOnClick()) {
                    saveNick(nickExt.getText().toString());
                }

                break;
        }
    }
}
