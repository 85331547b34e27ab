/*
 * Lets the user pick one of three voices, stored in mVoice as 0 (woman), 1 (man) or 2 (kids). Each
 * choice is shown by making its icon the only visible one. initView loads the saved key from the
 * cached user and draws it. A tap sets mVoice, then changeSelect checks the network, starts
 * updateVoice and redraws the icons at once, before the server answers. On success the cached
 * user's voice is replaced, an UpdateVoiceEvent is posted and the screen closes 500 ms later; a
 * transport failure redraws the saved voice.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.entity.ChangeVoiceRq;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.event.UpdateVoiceEvent;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateVoiceActivity extends BaseActivity {
    private static final String TAG = "UpdateVoice";
    @BindView(R.id.root)
    LinearLayout mRootLayout;
    @BindView(R.id.voice_woman_icon)
    ImageView womanIcon;
    @BindView(R.id.voice_man_icon)
    ImageView manIcon;
    @BindView(R.id.voice_kids_icon)
    ImageView kidsIcon;

    /**
     * Created in initView and used only to delay finish() after a successful save.
     */
    Handler mHandler;

    /**
     * Selected voice key. Only 0, 1 and 2 match a case in changeSelect, so any other cached key
     * leaves all three icons as the layout set them.
     */
    private int mVoice;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.update_voice);
        ButterKnife.bind(this);
        mHandler = new Handler();
        mRootId = mRootLayout.getId();
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        // Must follow ButterKnife.bind, because showSavedVoice changes the visibility of the bound
        // icons.
        showSavedVoice();
    }

    /**
     * Called from initView and again from onError, so it both draws the stored choice and undoes a
     * selection the server never confirmed.
     */
    private void showSavedVoice() {
        // If the cached user has no voice, mVoice is 0, so the woman icon is shown.
        mVoice = 0;
        if (BaseApplication.getInstance().getUser().voice != null) {
            mVoice = BaseApplication.getInstance().getUser().voice.key;
        }
        changeSelect(false);
    }

    @Override
    protected void initListener() {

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

    /**
     * isClick is true only for taps; false just redraws from mVoice. For example, a tap on the man
     * layout sets mVoice to 1. If the network check passes, the request is sent and the man icon
     * becomes the only visible one before any reply arrives.
     */
    public void changeSelect(boolean isClick) {
        if (isClick) {
            // When the check fails the method returns before redrawing, so the icons keep the
            // earlier choice while mVoice already holds the tapped key.
            if (!checkNetWorkOnClick())
                return;
            updateVoice();
        }

        switch (mVoice) {
            case 0:
                womanIcon.setVisibility(View.VISIBLE);
                kidsIcon.setVisibility(View.GONE);
                manIcon.setVisibility(View.GONE);
                break;
            case 1:
                manIcon.setVisibility(View.VISIBLE);
                womanIcon.setVisibility(View.GONE);
                kidsIcon.setVisibility(View.GONE);
                break;
            case 2:
                kidsIcon.setVisibility(View.VISIBLE);
                womanIcon.setVisibility(View.GONE);
                manIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each voice tap sets mVoice before changeSelect(true) because both the request body and the
     * redraw read the field; tapping the voice already shown still sends a request.
     */
    @OnClick({R.id.voice_woman_layout, R.id.voice_man_layout, R.id.voice_kids_layout, R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.voice_woman_layout:
                mVoice = 0;
                changeSelect(true);
                break;
            case R.id.voice_man_layout:
                mVoice = 1;
                changeSelect(true);
                break;
            case R.id.voice_kids_layout:
                mVoice = 2;
                changeSelect(true);
                break;
            default:
                break;
        }
    }

    private void updateVoice() {
        showProgressDialog();
        // The request body carries the cached userNo and the current mVoice key.
        ChangeVoiceRq mChangeVoiceRq = new ChangeVoiceRq(BaseApplication.getInstance().getUser().userNo, mVoice);
        String jsonStr = JsonUtil.encode(mChangeVoiceRq);
        // Uses changeVoice with the same method name as the other edit screens, on an IO thread
        // with the callbacks on the main thread.
        RetrofitManager.getInstance().getService().changeVoice("mobile.user.info.edit",
                jsonStr, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {

                    @Override
                    public void onNext(UserEntity entity) {
                        String err_msg = entity.getErrMsg();
                        int error = entity.getErr();
                        if (error == 0) {
                            // The cached user gets the key with an empty label, so a later
                            // showSavedVoice draws the new choice.
                            BaseApplication.getInstance().getUser().voice = new DicMap(mVoice, "");
                            EventBus.getDefault().post(new UpdateVoiceEvent(mVoice));
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            // A server error code leaves the icons on the tapped voice; only
                            // onError reverts them.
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
                        // On a transport failure the icons go back to the saved choice.
                        Logger.d("%s: %s", TAG, e.getMessage());
                        showSavedVoice();
                        BaseApplication.showToast(R.string.network_error);
                    }
                });

    }
}
