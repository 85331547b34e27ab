/*
 * Runs a course screen that either streams a live broadcast or plays recorded videos, with a
 * tabbed pager below and an enroll/purchase flow. EventBus events drive it: a LiveDetailEvent
 * supplies the Live model and either starts the live stream or fills the cover header, and a
 * PlayVideoEvent switches to a live stream or a decrypted recorded video. Two players share the
 * top area: TXLivePlayer renders into mVideoView for live streams, and SuperVideoPlayer handles
 * recorded videos. The flags mIsLiving and mIsPlaying let each start path stop the other player
 * first. Purchases go from showBuyDialog, which fetches prices and applies selected coupons into
 * payPrice, to getWXPayInfo or getZFBPayInfo, and success is broadcast as a PaySuccessEvent.
 * actionScreen and onConfigurationChanged resize both players for full screen or portrait, and
 * onCreate and onDestroy pair EventBus registration, the rotation observer and player teardown.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.ScreenRotationObserver;
import quanedor.xinweitech.cn.yj.community.CommunityListFragment;
import quanedor.xinweitech.cn.yj.entity.PayZfbResponse;
import quanedor.xinweitech.cn.yj.event.LiveDetailEvent;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.event.PlayVideoEvent;
import quanedor.xinweitech.cn.yj.event.ScreenRotationEvent;
import quanedor.xinweitech.cn.yj.event.SelectCouponEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LiveDetailResponse;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.model.Zhifubao;
import quanedor.xinweitech.cn.yj.model.common.Live;
import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;
import quanedor.xinweitech.cn.yj.player.MediaController;
import quanedor.xinweitech.cn.yj.player.SuperVideoPlayer;
import quanedor.xinweitech.cn.yj.player.VodRspData;
import quanedor.xinweitech.cn.yj.share.WrapQQ;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.AESEncryptor;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.PayResult;
import quanedor.xinweitech.cn.yj.utils.PayUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.live)
@SuppressLint("InflateParams") public class LiveActivity extends BaseActivity {

    final static String TAG = "live";
    /**
     * Within this class, only ACTIVITY_TYPE_LIVE_PLAY and ACTIVITY_TYPE_REALTIME_PLAY change how
     * checkPlayUrl treats a URL; any other value of mActivityType makes it reject every URL.
     */
    public static final int ACTIVITY_TYPE_PUBLISH = 1;
    public static final int ACTIVITY_TYPE_LIVE_PLAY = 2;
    public static final int ACTIVITY_TYPE_VOD_PLAY = 3;
    public static final int ACTIVITY_TYPE_LINK_MIC = 4;
    public static final int ACTIVITY_TYPE_REALTIME_PLAY = 5;

    public final static int LIVE_TAB_CLASS = 0;

    public final static int LIVE_TAB_INTRODUCTION = 1;

    public final static int LIVE_TAB_DISCUSS = 2;

    @ViewById(R.id.live_video_view) TXCloudVideoView mVideoView;
    @ViewById(R.id.live_video_player) SuperVideoPlayer mSuperVideoPlayer;
    @ViewById(R.id.live_cover) ImageView mLiveCover;
    @ViewById(R.id.live_title_layout) RelativeLayout mTitleLayout;
    @ViewById(R.id.live_pager) ViewPager mViewPager;
    @ViewById(R.id.live_fullScreen) ImageView mLivefull;
    @ViewById(R.id.live_tab_layout) LinearLayout mTabLayout;
    @ViewById(R.id.live_play_loading) ImageView mPlayLoading;
    @ViewById(R.id.live_play_icon) ImageView mPlayIcon;
    @ViewById(R.id.live_tab_discuss_layout) RelativeLayout mTabDiscuss;
    @ViewById(R.id.live_progress) RelativeLayout mProgressLayout;
    @ViewById(R.id.live_root) RelativeLayout mRootLayout;
    @ViewById(R.id.live_apply) TextView mLiveApply;

    @ViewById(R.id.live_action_layout) RelativeLayout mActionLayout;
    @ViewById(R.id.live_pause) ImageView mLivePause;
    /**
     * A single shared instance, so mHandler.removeCallbacks can cancel a pending hide before a new
     * three-second timer is posted.
     */
    DismissActionLayout dissmissTask = new DismissActionLayout();
    LayoutInflater mInflater;
    LivePagerAdapter mPageAdaper;

    /**
     * Bo id of the live session taken from Live.playUrl. PlayVideoEvent compares against it to
     * choose the live stream over a recorded video, and liveLog sends it.
     */
    int mCurrentBoId = 0;
    /**
     * Filled from the "is_show_title" extra. It decides whether a TXLivePlayer is created, whether
     * the stream can start on load, whether the wake lock is used and whether the apply button may
     * show.
     */
    boolean mIsShowDiscuss;
    TXLivePlayer mLivePlayer;
    String mPlayUrl;
    TXLivePlayConfig mPlayConfig;
    /**
     * True while the live stream runs and is not paused. startPlay's return value sets it, and
     * stopPlay or the pause button clears it.
     */
    boolean mIsLiving;
    /**
     * Player type chosen by checkPlayUrl and passed to TXLivePlayer.startPlay, so checkPlayUrl
     * must run before playback starts.
     */
    private int mPlayType = 0;
    /**
     * Starts at ACTIVITY_TYPE_REALTIME_PLAY (5), which makes checkPlayUrl pick player type 5 for
     * any URL that passes its prefix check.
     */
    protected int mActivityType = 5;
    private int mCurrentRenderMode = 0;
    /**
     * Render rotation in degrees for the live view. The full-screen button toggles it between 0
     * and 270, and configuration changes reset it to 0.
     */
    private int mCurrentRenderRotation = 0;
    private boolean mHWDecode = false;
    boolean mIsPortrait;
    /**
     * Read from the "type" extra, which show() does not put, so it is 0 when the screen is opened
     * through show().
     */
    public int mType;
    /**
     * Course id from the "bid" extra. It is sent with the price, payment and live-log requests and
     * handed to the pager adapter.
     */
    int mBid;
    /**
     * Latest course detail from a successful LiveDetailEvent. It stays null until one arrives, and
     * several click paths check for that.
     */
    Live mLive;

    @ColorRes(R.color.text_blue) int selectedTextColor;
    @ColorRes(R.color.text_color_content) int unSelectedTextColor;
    @StringRes(R.string.coupon_price) public String rmbStr;

    /**
     * Index of the selected tab and pager page. mLastType keeps the previous index so changeTypeBg
     * can unhighlight it, and -1 means no tab has been highlighted yet.
     */
    public int mCurrentType = 0;
    private int mLastType = -1;
    /**
     * Guards afterView so the pager, listeners and sizes are set up only on its first call.
     */
    boolean mIsFirstLoad = true;
    /**
     * True while SuperVideoPlayer is playing a recorded video. startPlay destroys that player when
     * this is set, and videoPlayLog reads the playback time only when it is set.
     */
    boolean mIsPlaying;
    /**
     * Created at the start of onCreate because the rotation observer takes it there, and later
     * delayed tasks (dismissing the action bar, reopening the buy dialog) post on it.
     */
    Handler mHandler;

    /**
     * Launches LiveActivity_, the AndroidAnnotations subclass that carries the injections. The
     * discuss flag travels under the key "is_show_title", which initArgs reads back into
     * mIsShowDiscuss.
     */
    public static void show(Activity activity,boolean isShowDiscuss,int bid) {
        Intent intent = new Intent(activity, LiveActivity_.class);
        intent.putExtra("bid", bid);
        intent.putExtra("is_show_title", isShowDiscuss);
        activity.startActivity(intent);
    }

    PowerManager powerManager = null;
    /**
     * A FULL_WAKE_LOCK created in onCreate and tagged with the app name. It is acquired in
     * onResume and released in onPause only when mIsShowDiscuss is set.
     */
    PowerManager.WakeLock wakeLock = null;

    @Override protected void initData() {

    }

    @Override protected void initListener() {

    }

    /**
     * Sets up the handler, orientation lock, wake lock, rotation observer and EventBus
     * registration before calling super.onCreate. That way events and observer callbacks have
     * their targets ready as soon as the base activity builds the screen.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        // When system auto-rotate is off, the screen is held in portrait; the ScreenRotationEvent
        // handler switches this later.
        if (!CommonUtil.isAutoRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
            BaseApplication.getResString(R.string.app_name) + ":My Lock");
        // The observer is started here and stopped in onDestroy, so its lifetime matches this
        // activity's.
        mRotationObserver = new ScreenRotationObserver(mHandler);
        mRotationObserver.startObserver();
        // Pairs with the unregister in onDestroy. Without it, onEventMainThread would not receive
        // the detail, coupon, video or rotation events.
        EventBus.getDefault().register(this);
        initPhotoError();
        super.onCreate(savedInstanceState);
    }

    /**
     * EventBus (greenrobot) calls this on the main thread for each posted event and dispatches on
     * the runtime type. Because the parameter is Object, every event type arrives here, and types
     * that are not matched are ignored.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof LiveDetailEvent) {
            // The progress layout shown in afterView is hidden whether the detail load succeeded
            // or not, and a failed load leaves mLive unchanged.
            hideProgressBar(mProgressLayout);
            LiveDetailEvent liveEvent = (LiveDetailEvent) obj;
            if (!liveEvent.isSuccess) {
                return;
            }
            this.mLive = liveEvent.live;
            // With no playUrl, mCurrentBoId keeps its previous value, which is 0 before any live
            // detail has arrived.
            if (liveEvent.live.playUrl != null) {
                this.mCurrentBoId = liveEvent.live.playUrl.boId;
            }
            // The stream starts automatically only in discuss mode when currOnline has status key
            // 2. Otherwise the cover, apply button and optional play icon are set up instead.
            if (this.mIsShowDiscuss
                && liveEvent.live.currOnline != null
                && liveEvent.live.currOnline.status.key == 2) {
                // Skipped while a stream already runs, so a repeated detail event does not restart
                // it.
                if (!this.mIsLiving) {
                    this.mIsLiving = startPlay();
                }
            } else {
                setHeaderView(liveEvent.live);
            }
            // The adapter may still be null if this event arrives before afterView has built it.
            if (mPageAdaper != null) {
                mPageAdaper.setmGroupId(mLive.imGroupId);
            }
        } else if (obj instanceof SelectCouponEvent) {
            SelectCouponEvent selectCouponEvent = (SelectCouponEvent) obj;
            // The coupon list replaces mCouponList, and the buy dialog is rebuilt 200 ms later so
            // its prices are recomputed with the new coupons.
            if (selectCouponEvent.couponList != null) {
                mCouponList = selectCouponEvent.couponList;
                mHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        showBuyDialog();
                    }
                }, 200);
            }
        } else if (obj instanceof PlayVideoEvent) {
            PlayVideoEvent videoEvent = (PlayVideoEvent) obj;
            // A class whose bo id equals the live session's goes to the live stream; any other
            // class is treated as a recorded video with an encrypted URL.
            if (videoEvent.liveClass.boId == this.mCurrentBoId) {
                this.mIsLiving = startPlay();
            } else {
                // Reports the time watched on the previous recorded video before mCurrentVedioId
                // is overwritten below, so this call must stay ahead of that assignment.
                if (BaseApplication.checkLogin()) {
                    videoPlayLog();
                }
                // If decryption throws, the stack trace is printed and nothing starts playing,
                // while the current player state stays as it is.
                try {
                    String url = AESEncryptor.aesDecrypt(videoEvent.liveClass.video,
                        CONSTANT.AES_KEY);
                    mCurrentVedioId = videoEvent.liveClass.boId;
                    playVideoWithUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mPageAdaper != null) {
                mPageAdaper.setmGroupId(mLive.imGroupId);
            }
        } else if (obj instanceof ScreenRotationEvent) {
            ScreenRotationEvent rotationEvent = (ScreenRotationEvent) obj;
            // Switches between sensor-driven orientation and a fixed portrait lock, as the
            // rotation event requests.
            if (rotationEvent.isAuto) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Stops any live stream first, hides the cover and play icon, and shows SuperVideoPlayer in
     * place of the live view before loading the URL. Setting mIsPlaying lets startPlay and
     * videoPlayLog know a recorded video is active.
     */
    private void playVideoWithUrl(String url) {
        if (this.mIsLiving) {
            this.stopPlay();
        }
        LogUtil.d("live review play url::" + url);
        // Set before loading, so an onDestroy or a later startPlay during loading still treats the
        // recorded player as active.
        this.mIsPlaying = true;
        this.mPlayIcon.setVisibility(View.GONE);
        this.mLiveCover.setVisibility(View.GONE);
        if (this.mSuperVideoPlayer != null) {
            this.mSuperVideoPlayer.showProgressView(true);
            this.mSuperVideoPlayer.setVisibility(View.VISIBLE);
            this.mVideoView.setVisibility(View.GONE);
            this.mSuperVideoPlayer.setPlayUrl(url);
        }
        this.mSuperVideoPlayer.loadVideo();
        this.mSuperVideoPlayer.updateUI("");
    }

    public void onResume() {
        super.onResume();
        if (this.mSuperVideoPlayer != null) {
            this.mSuperVideoPlayer.onResume();
            // The wake lock is used only in discuss mode. onPause releases it under the
            // mIsShowDiscuss check.
            if (mIsShowDiscuss) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Pauses recorded playback when the screen leaves the foreground.
     */
    public void onPause() {
        super.onPause();
        if (this.mSuperVideoPlayer != null) {
            this.mSuperVideoPlayer.onPause();
        }
        if (mIsShowDiscuss) {
            wakeLock.release();
        }
    }

    /**
     * Fills the header for a course that is not being streamed: the cover image, the apply button,
     * and a preview play icon outside discuss mode.
     */
    public void setHeaderView(final Live live) {
        HttpManager.getInstance().loadCommonImage(mLiveCover, live.coverImg);
        // The apply button is hidden in discuss mode or when isSign is 1, and shown otherwise;
        // onPageSelected applies the same rule when page 0 is reselected.
        if (this.mIsShowDiscuss || live.isSign == 1) {
            mLiveApply.setVisibility(View.GONE);
        } else {
            mLiveApply.setVisibility(View.VISIBLE);
        }
        // Only outside discuss mode does the play icon play the first entry of markets. For
        // example, an empty or null markets list hides the icon.
        if (!this.mIsShowDiscuss) {
            if (live.markets != null && live.markets.size() > 0) {
                mPlayIcon.setVisibility(View.VISIBLE);
                mPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        mLiveCover.setVisibility(View.GONE);
                        playVideoWithUrl(live.markets.get(0).vUrl);
                    }
                });
            } else {
                mPlayIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the live action bar (pause and full screen). It is posted with a 3000 ms delay from
     * startPlay and after each tap that shows the bar.
     */
    public class DismissActionLayout implements Runnable {
        @Override public void run() {
            mActionLayout.setVisibility(View.GONE);
        }
    }

    @Override protected void initView() {
        CommonUtil.umengEvent("live_detail");
    }

    /**
     * Runs after view injection. It builds the tab pager, sizes the players and, in discuss mode,
     * creates the TXLivePlayer that startPlay later uses.
     */
    @AfterViews public void afterView() {
        if (mIsFirstLoad) {
            showProgressBar(mProgressLayout);
            mIsFirstLoad = false;
            if (mRootLayout != null) {
                // The root id is kept in mRootId, which the pager adapter and the community,
                // coupon and chat fragments receive as their container.
                mRootLayout.setOnClickListener(null);
                mRootId = mRootLayout.getId();
            }
            // The TXLivePlayer exists only in discuss mode, so the live paths are reached only
            // when mIsShowDiscuss is true.
            if (mIsShowDiscuss) {
                if (this.mLivePlayer == null) {
                    this.mLivePlayer = new TXLivePlayer(this);
                }
                if (mTabDiscuss != null) {
                    this.mTabDiscuss.setVisibility(View.GONE);
                }
            } else {
                if (mTabDiscuss != null) {
                    this.mTabDiscuss.setVisibility(View.GONE);
                }
            }
            // Sizing must happen after injection, because it writes into the injected views'
            // layout params.
            initHeight();
            // Connects SuperVideoPlayer's close, back, page-type and finish actions to
            // mVideoPlayCallback defined at the end of this class.
            this.mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

                }

                // Keeps mLastType and mCurrentType in step with swipes so changeTypeBg can move
                // the highlight. The apply button shows only on page 0 when the course is not
                // signed and not in discuss mode.
                @Override public void onPageSelected(int position) {
                    mLastType = mCurrentType;
                    mCurrentType = position;
                    changeTypeBg();
                    if (position > 0) {
                        mLiveApply.setVisibility(View.GONE);
                    } else {
                        if (!mIsShowDiscuss && mLive != null && mLive.isSign != 1) {
                            mLiveApply.setVisibility(View.VISIBLE);
                        } else {
                            mLiveApply.setVisibility(View.GONE);
                        }
                    }
                }

                @Override public void onPageScrollStateChanged(int state) {

                }
            });
            // The adapter gets the discuss flag and course id so it can build the pages.
            // mPageAdaper is read by the detail and video events and by onActivityResult.
            mPageAdaper =
                new LivePagerAdapter(getSupportFragmentManager(), mRootId, mIsShowDiscuss, mBid);
            mViewPager.setAdapter(mPageAdaper);
            // On first load mLastType is -1 and mCurrentType is 0, so only the first tab is
            // highlighted.
            changeTypeBg();
        }
    }

    /**
     * Starts the live stream and returns whether it started; callers store the result in
     * mIsLiving. It requires mLive and, in practice, the mLivePlayer created in afterView.
     */
    private boolean startPlay() {
        // Tears down a recorded video that is playing so only one player is active.
        if (this.mIsPlaying) {
            this.mIsPlaying = false;
            this.mSuperVideoPlayer.onDestroy();
        }
        // The action bar is hidden three seconds after a start attempt unless a tap reschedules
        // it.
        mHandler.postDelayed(dissmissTask, 3000);
        // liveLog(1) is sent before the URL is checked, so it goes out even when this method then
        // returns false.
        liveLog(1);
        this.mPlayConfig = new TXLivePlayConfig();
        this.mPlayConfig.setAutoAdjustCacheTime(true);
        // pmPlayUrl is AES-encrypted. When it is missing or decryption fails, mPlayUrl keeps its
        // earlier value (null on the first call), and checkPlayUrl then decides.
        if (mLive.playUrl != null && !TextUtils.isEmpty(mLive.playUrl.pmPlayUrl)) {
            try {
                this.mPlayUrl = AESEncryptor.aesDecrypt(mLive.playUrl.pmPlayUrl,
                    CONSTANT.AES_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // checkPlayUrl also sets mPlayType, so it must run before mLivePlayer.startPlay; a
        // rejected URL shows a toast and leaves mIsLiving false.
        if (!checkPlayUrl(mPlayUrl)) {
            return false;
        }

        LogUtil.d("live playUrl" + mPlayUrl);
        // The live view takes the top area, and the cover, recorded player and play icon are
        // hidden.
        mVideoView.setVisibility(View.VISIBLE);
        mLiveCover.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.GONE);
        mPlayIcon.setVisibility(View.GONE);
        mLivePlayer.setPlayerView(mVideoView);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override public void onPlayEvent(int event, Bundle param) {
                Log.d(TAG, "receive event: " + event + ", " + param.getString("EVT_MSG"));
                // Event 2004 and event 2003 both hide the loading spinner, and 2007 shows it
                // again.
                if (event == 2004) { // play begin
                    stopLoadingAnimation();
                } else if (event == -2301 || event == 2006) { // disconnected or play ended
                    // A disconnect or end of stream calls stopPlay, which detaches this listener
                    // and clears mIsLiving.
                    stopPlay();
                } else if (event == 2007) { // loading
                    startLoadingAnimation();
                } else if (event == 2003) { // first frame received
                    stopLoadingAnimation();
                }
            }

            @Override public void onNetStatus(Bundle status) {

            }
        });
        // mHWDecode is false and nothing here changes it, so software decoding is requested.
        mLivePlayer.enableHardwareDecode(this.mHWDecode);
        this.mLivePlayer.setRenderRotation(this.mCurrentRenderRotation);
        this.mLivePlayer.setRenderMode(this.mCurrentRenderMode);
        mLivePlayer.setConfig(this.mPlayConfig);
        // The spinner is started right after the play request and stays until event 2004 or 2003
        // arrives.
        this.mLivePlayer.startPlay(this.mPlayUrl, this.mPlayType);
        Log.w("video render", "timetrack start play");
        startLoadingAnimation();
        return true;
    }

    /**
     * Stops the live stream and marks it inactive. The listener is detached before stopPlay so no
     * further events reach the handler above.
     */
    private void stopPlay() {
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        this.mIsLiving = false;
    }

    /**
     * The ImageView's drawable must be an AnimationDrawable, or the casts here and in
     * stopLoadingAnimation throw ClassCastException.
     */
    private void startLoadingAnimation() {
        if (this.mPlayLoading != null) {
            this.mPlayLoading.setVisibility(View.VISIBLE);
            ((AnimationDrawable) this.mPlayLoading.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (this.mPlayLoading != null) {
            this.mPlayLoading.setVisibility(View.GONE);
            ((AnimationDrawable) this.mPlayLoading.getDrawable()).stop();
        }
    }

    /**
     * Validates the decrypted URL and picks mPlayType from mActivityType. Any rejection shows a
     * toast and returns false.
     */
    private boolean checkPlayUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith(
            "https://") && !playUrl.startsWith("rtmp://") && !playUrl.startsWith("/"))) {
            BaseApplication.showToast("播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT);
            return false;
        }
        // player types: 0 = rtmp, 1 = flv, 5 = realtime
        if (this.mActivityType == ACTIVITY_TYPE_LIVE_PLAY) {
            if (playUrl.startsWith("rtmp://")) {
                this.mPlayType = 0;
            } else if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                if (playUrl.contains(".flv")) {
                    this.mPlayType = 1;
                } else {
                    BaseApplication.showToast("播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT);
                    return false;
                }
            } else {
                BaseApplication.showToast("播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT);
                return false;
            }
        } else if (this.mActivityType == ACTIVITY_TYPE_REALTIME_PLAY) {
            // In realtime mode, which is the default value of mActivityType, any URL that passed
            // the first gate is accepted with type 5 and no further format check.
            this.mPlayType = 5;
        } else {
            // Any other activity type rejects even a well-formed URL.
            BaseApplication.showToast("播放地址不合法，目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Handles taps on the three tab headers and moves the pager to the tapped page.
     */
    @Click({ R.id.live_class, R.id.live_discuss, R.id.live_introduction })
    public void typeClickAction(View v) {
        // Each tab view's tag must be an integer string matching its pager index and its child
        // index in mTabLayout; a non-numeric tag throws NumberFormatException.
        int tag = Integer.valueOf(v.getTag().toString());
        // Tapping the selected tab again does nothing.
        if (tag == mCurrentType) {
            return;
        }
        mViewPager.setCurrentItem(tag);
        this.mLastType = mCurrentType;
        mCurrentType = tag;
        changeTypeBg();
    }

    /**
     * Each child of mTabLayout must be a RelativeLayout whose child 0 is the title TextView and
     * child 1 the indicator. The previous tab is greyed with its indicator hidden, and the current
     * tab is colored with its indicator shown.
     */
    public void changeTypeBg() {
        // -1 means no tab was highlighted before, so only the current one is styled.
        if (mLastType != -1) {
            RelativeLayout relativeLayout = (RelativeLayout) mTabLayout.getChildAt(mLastType);
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(unSelectedTextColor);
            relativeLayout.getChildAt(1).setVisibility(View.GONE);
        }
        // For example, moving from tab 0 to tab 2 clears child 0's color and indicator, then
        // colors child 2 and shows its indicator.
        RelativeLayout relativeLayoutTwo = (RelativeLayout) mTabLayout.getChildAt(mCurrentType);
        TextView textViewTwo = (TextView) relativeLayoutTwo.getChildAt(0);
        textViewTwo.setTextColor(selectedTextColor);
        relativeLayoutTwo.getChildAt(1).setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches the title-bar, apply, community, full-screen, pause and video-area clicks by view
     * id.
     */
    @Click({
        R.id.live_title_back, R.id.live_apply, R.id.live_community, R.id.live_fullScreen,
        R.id.live_pause, R.id.live_video_view
    }) public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.live_video_view: {
                // Tapping the video area toggles the action bar only while the course is live in
                // discuss mode (currOnline status key 2).
                if (this.mLive != null
                    && mIsShowDiscuss
                    && this.mLive.currOnline != null
                    && this.mLive.currOnline.status.key == 2) {
                    // Hiding slides the bar out. Showing cancels any pending hide, slides it in,
                    // and schedules a new three-second hide.
                    if (this.mActionLayout.getVisibility() == View.VISIBLE) {
                        this.mActionLayout.setVisibility(View.GONE);
                        this.mActionLayout.startAnimation(AnimationUtils.loadAnimation(
                            BaseApplication.mContext, R.anim.slide_out_to_bottom));
                    } else {
                        this.mActionLayout.setVisibility(View.VISIBLE);
                        mHandler.removeCallbacks(dissmissTask);
                        this.mActionLayout.startAnimation(AnimationUtils.loadAnimation(
                            BaseApplication.mContext, R.anim.slide_in_from_bottom));
                        mHandler.postDelayed(dissmissTask, 3000);
                    }
                }
            }
            break;
            // Toggles full screen by render rotation. From 0 it moves to 270 and goes full screen;
            // from any other value it returns to 0 and portrait.
            case R.id.live_fullScreen: {
                boolean isFullScreen = false;
                if (mCurrentRenderRotation == 0) {
                    mCurrentRenderRotation = 270;
                    isFullScreen = true;
                } else {
                    mCurrentRenderRotation = 0;
                }
                actionScreen(isFullScreen, true);
            }
            break;
            case R.id.live_title_back: {
                // In landscape, back returns to portrait instead of closing. It resizes the live
                // views if streaming, or shrinks the recorded player otherwise.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mCurrentRenderRotation = 0;
                    if (mIsLiving) {
                        actionScreen(false, true);
                    } else {
                        mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
                    }
                } else {
                    finish();
                }
                break;
            }
            case R.id.live_pause: {
                // Pausing keeps the player but clears mIsLiving, so a PlayVideoEvent or back press
                // afterwards treats the stream as stopped.
                if (mIsLiving) {
                    this.mLivePause.setImageResource(R.drawable.player_pause);
                    mLivePlayer.pause();
                    mIsLiving = false;
                } else {
                    this.mLivePause.setImageResource(R.drawable.player_paly);
                    mLivePlayer.resume();
                    mIsLiving = true;
                }
            }
            break;
            // Opens the community list for the course's group inside the root container; nothing
            // happens before the detail has loaded.
            case R.id.live_community: {
                if (this.mLive != null) {
                    CommunityListFragment.add(mRootId, this.mLive.groupId, this.mLive.name);
                }
            }
            break;
            case R.id.live_apply: {
                CommonUtil.umengEvent("live_apply");
                // Users who are not logged in go to mobile login. Logged-in users with an unsigned
                // course either apply for free (vType 0) or get the buy dialog.
                if (BaseApplication.checkLogin()) {
                    if (mLive != null && mLive.isSign != 1) {
                        if (this.mLive.vType == 0) {
                            freeApply();
                        } else {
                            showBuyDialog();
                        }
                    }
                } else {
                    LoginMobileActivity.show(this);
                }
            }
            break;
        }
    }

    /**
     * The dialog currently open. Each showBuyDialog call replaces it, and the listeners dismiss it
     * through this field.
     */
    Dialog buyDialog;
    /**
     * Bo id of the recorded video now loaded. videoPlayLog reports against it only when it is
     * above 0.
     */
    int mCurrentVedioId;

    /**
     * Builds and shows a bottom payment sheet at once, then fills its prices when the price
     * request returns. Until then payPrice keeps its previous value, which is 0 on the first open
     * and is refused by the pay button.
     */
    protected void showBuyDialog() {
        buyDialog = new Dialog(this, R.style.Theme_dialog);
        final View mContentView =
            LayoutInflater.from(this).inflate(R.layout.course_pay_dialog, null);
        final TextView titleTxt =
            (TextView) mContentView.findViewById(R.id.course_pay_dialog_title);
        final TextView currPriceTxt =
            (TextView) mContentView.findViewById(R.id.course_pay_dialog_currprice);
        final TextView oriPriceTxt =
            (TextView) mContentView.findViewById(R.id.course_pay_dialog_oriprice);
        final TextView vipPriceTxt =
            (TextView) mContentView.findViewById(R.id.course_pay_dialog_vipprice);
        final TextView vipPricePreTxt =
            (TextView) mContentView.findViewById(R.id.course_pay_dialog_vipprice_pre);
        final TextView wechatAction =
            (TextView) mContentView.findViewById(R.id.course_pay_dialog_wechat);
        final TextView zfbAction =
            (TextView) mContentView.findViewById(R.id.course_pay_dialog_zfb);
        final TextView selectCoupon =
            (TextView) mContentView.findViewById(R.id.course_pay_dialog_select_coupon_action);
        final TextView buyAction =
            (TextView) mContentView.findViewById(R.id.course_pay_dialog_action);
        ImageView cancelAction =
            (ImageView) mContentView.findViewById(R.id.course_pay_dialog_cancel);
        // The chosen payment method lives in defaultWechat, a field, so the choice carries over to
        // the next time this dialog opens.
        wechatAction.setSelected(defaultWechat);
        wechatAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                defaultWechat = true;
                wechatAction.setSelected(true);
                zfbAction.setSelected(false);
            }
        });
        zfbAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                defaultWechat = false;
                wechatAction.setSelected(false);
                zfbAction.setSelected(true);
            }
        });
        buyAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A pay amount of exactly zero is refused with a toast and the dialog stays open.
                if(payPrice==0){
                    BaseApplication.showToast("支付金额不能为零");
                    return;
                }
                if (defaultWechat) {
                    getWXPayInfo();
                } else {
                    getZFBPayInfo();
                }
                // The dialog closes right after the payment-info request is sent, and the result
                // arrives through the callbacks or payHandler.
                buyDialog.dismiss();
            }
        });
        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                buyDialog.dismiss();
            }
        });
        selectCoupon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (mLive != null) {
                    // The dialog is dismissed while the coupon picker opens. The SelectCouponEvent
                    // handler reopens it 200 ms after the picker reports a list.
                    SelectCouponFragment.add(mRootId, mLive.bId, mCouponList, mLive.uNum, 1, true);
                }
                buyDialog.dismiss();
            }
        });
        buyDialog.setContentView(mContentView);
        // Styles the window as a full-width, transparent, bottom-anchored sheet with no decor
        // padding and the slide-from-bottom animation.
        buyDialog.setCanceledOnTouchOutside(true);
        Window mWindow = buyDialog.getWindow();
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.anim_from_bottom);
        mWindow.setLayout(BaseApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        buyDialog.show();
        // Fills the dialog from the course price data and computes payPrice; it runs after the
        // dialog is already on screen.
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<LiveDetailResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                LiveDetailResponse response) {
                if (response != null) {
                    // Without price data the dialog is closed instead of showing empty prices.
                    if(response.data.price!=null){
                        titleTxt.setText(response.data.name);
                        // Each price row is shown only when its value is above zero, and the
                        // original price is drawn struck through.
                        if (response.data.price.currPrice > 0) {
                            currPriceTxt.setVisibility(View.VISIBLE);
                            currPriceTxt.setText(
                                rmbStr + CommonUtil.formatPriceToString(response.data.price.currPrice));
                        }
                        if (response.data.price.oriPrice > 0) {
                            oriPriceTxt.setVisibility(View.VISIBLE);
                            oriPriceTxt.setText(CommonUtil.spannableStrike(
                                rmbStr + CommonUtil.formatPriceToString(response.data.price.oriPrice),
                                rmbStr + CommonUtil.formatPriceToString(response.data.price.oriPrice)));
                        }
                        if (response.data.price.vipPrice > 0) {
                            vipPricePreTxt.setVisibility(View.VISIBLE);
                            vipPriceTxt.setVisibility(View.VISIBLE);
                            vipPriceTxt.setText(
                                rmbStr + CommonUtil.formatPriceToString(response.data.price.vipPrice));
                        }
                        // Without coupons, VIP users pay vipPrice and others pay currPrice; a VIP
                        // course with vipPrice 0 leaves payPrice at 0, which the pay button
                        // refuses.
                        if (mCouponList.size() == 0) {
                            if (BaseApplication.checkVip()) {
                                payPrice = response.data.price.vipPrice;
                            } else {
                                payPrice = response.data.price.currPrice;
                            }
                            String strTemp = String.format(
                                BaseApplication.getResString(R.string.not_select_coupon), response.data.cNum,
                                response.data.uNum);
                            selectCoupon.setText(CommonUtil.spannableColor(R.color.theme_orange, strTemp,
                                "" + response.data.cNum, "" + response.data.uNum));
                        } else {
                            String strTemp = BaseApplication.getResString(R.string.has_select_coupon);
                            // With coupons, the coupon total is subtracted. For example, currPrice
                            // 99 with coupons of 10 and 20 gives payPrice 69; vipPrice is used
                            // only for VIP users when it is above 0.
                            payPrice=0;
                            float couponMoney = couplePrice();
                            if (BaseApplication.checkVip()&&response.data.price.vipPrice>0) {
                                payPrice = response.data.price.vipPrice - couponMoney;
                            } else {
                                payPrice = response.data.price.currPrice - couponMoney;
                            }
                            strTemp = String.format(strTemp, mCouponList.size(),
                                CommonUtil.formatPriceToString(couponMoney));
                            selectCoupon.setText(CommonUtil.spannableColor(R.color.theme_orange, strTemp,
                                "" + mCouponList.size(), CommonUtil.formatPriceToString(couponMoney)));
                        }
                        // The pay button shows the final amount; the coupon line shows either the
                        // available and usable counts or the selected count and its total.
                        buyAction.setText(String.format(BaseApplication.getResString(R.string.pay_action),
                            CommonUtil.formatPriceToString(payPrice)));
                    }else{
                        buyDialog.dismiss();
                    }
                }
            }

            // A failed request leaves the dialog open with only its static text.
            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                LiveDetailResponse response) {
            }

            @Override
            public LiveDetailResponse parseResponse(int statusCode, String responseString,
                final Headers headers, boolean checkForErrors) {
                Gson gson = new Gson();
                LiveDetailResponse tResponse = gson.fromJson(responseString, LiveDetailResponse.class);
                return tResponse;
            }
        };
        HttpManager.getInstance().getLivePayShow(BaseApplication.getInstance().getUserNo(), mBid,  httpResponseCallBack);
    }

    /**
     * Enrolls in a free course by sending the same getLivePayShow request as the buy dialog. A
     * success response is broadcast as the same PaySuccessEvent(1, 2) used after payment.
     */
    public void freeApply() {
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<LiveDetailResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                LiveDetailResponse response) {
                // Otherwise the server's error message is shown as a toast.
                if (CommonUtil.responseSuccess(response)) {
                    EventBus.getDefault().post(new PaySuccessEvent(1, 2));
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                LiveDetailResponse response) {
            }

            @Override
            public LiveDetailResponse parseResponse(int statusCode, String responseString,
                final Headers headers, boolean checkForErrors) {
                Gson gson = new Gson();
                LiveDetailResponse tResponse = gson.fromJson(responseString, LiveDetailResponse.class);
                return tResponse;
            }
        };
        HttpManager.getInstance().getLivePayShow(BaseApplication.getInstance().getUserNo(), mBid, httpResponseCallBack);
    }

    /**
     * Sums the price of each selected coupon as a float; an empty list gives 0, and 10.5 plus 5
     * gives 15.5.
     */
    public float couplePrice() {
        float couponMoney = 0;
        if (mCouponList.size() > 0) {
            for (int i = 0; i < mCouponList.size(); i++) {
                couponMoney = couponMoney + mCouponList.get(i).price;
            }
        }
        return couponMoney;
    }

    /**
     * Sends a live-viewing log for the course and mCurrentBoId. startPlay sends type 1 and
     * onDestroy sends type 2, and both callbacks ignore the result.
     */
    public void liveLog(int type) {
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                BaseResponse response) {

            }

            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                BaseResponse response) {

            }

            @Override
            public BaseResponse parseResponse(int statusCode, String responseString,
                final Headers headers, boolean checkForErrors) {
                Gson gson = new Gson();
                BaseResponse tResponse = gson.fromJson(responseString, BaseResponse.class);
                return tResponse;
            }
        };
        HttpManager.getInstance().livePlayLog(BaseApplication.getInstance().getUserNo(), mBid,
            mCurrentBoId, type, httpResponseCallBack);
    }

    /**
     * Reports how far the current recorded video has played. Nothing is sent unless a video is
     * playing, its current time is above 0 and mCurrentVedioId is above 0.
     */
    public void videoPlayLog() {
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                BaseResponse response) {
            }

            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                BaseResponse response) {
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String responseString,
                final Headers headers, boolean checkForErrors) {
                Gson gson = new Gson();
                BaseResponse tResponse = gson.fromJson(responseString, BaseResponse.class);
                return tResponse;
            }
        };
        // The time is read only while mIsPlaying is set, so a finished or closed video reports
        // nothing.
        int duration = 0;
        if (mIsPlaying) {
            duration = mSuperVideoPlayer.getCurrentTime();
        }
        if (duration > 0 && mCurrentVedioId > 0) {
            HttpManager.getInstance()
                .videoPlayLog(BaseApplication.getInstance().getUserNo(), mCurrentVedioId, 3,
                    duration, httpResponseCallBack);
        }
    }

    /**
     * Requests payment info over channel 1 with the selected coupon ids and payPrice, then hands
     * the returned result string to PayUtil. PayUtil reports back through payHandler.
     */
    public void getZFBPayInfo() {
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<PayZfbResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                PayZfbResponse response) {
                if (response != null) {
                    mZhifubao = response.data;
                    // The amount passed here is the field mPayPrice, while the request above
                    // carried payPrice.
                    new PayUtil(LiveActivity.this, payHandler, 0).payPrice(mZhifubao.result,
                        mPayPrice);
                } else {
                    BaseApplication.showToast(R.string.network_error);
                }
            }

            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                PayZfbResponse response) {

            }

            @Override
            public PayZfbResponse parseResponse(int statusCode, String responseString,
                final Headers headers, boolean checkForErrors) {
                Gson gson = new Gson();
                PayZfbResponse tResponse = gson.fromJson(responseString, PayZfbResponse.class);
                return tResponse;
            }
        };
        // A failed request does nothing, since onFailure is empty.
        HttpManager.getInstance()
            .getLivePayInfo(BaseApplication.getInstance().getUserNo(), mBid, 1, buildCids(), payPrice,
                httpResponseCallBack);
    }

    /**
     * Requests payment info over channel 2 with the same coupon ids and amount as the ZFB path,
     * then starts the WeChat payment.
     */
    public void getWXPayInfo() {
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<PayZfbResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                PayZfbResponse response) {
                if (response != null) {
                    mZhifubao = response.data;
                    Gson gson = new Gson();
                    // The result string must itself be JSON that Gson can map into WechatPayInfo.
                    WechatPayInfo payInfo = gson.fromJson(mZhifubao.result, WechatPayInfo.class);
                    WrapWechat.getInstance().pay(payInfo);
                } else {
                    BaseApplication.showToast(R.string.network_error);
                }
            }

            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                PayZfbResponse response) {

            }

            @Override
            public PayZfbResponse parseResponse(int statusCode, String responseString,
                final Headers headers, boolean checkForErrors) {
                Gson gson = new Gson();
                PayZfbResponse tResponse = gson.fromJson(responseString, PayZfbResponse.class);
                return tResponse;
            }
        };
        HttpManager.getInstance()
            .getLivePayInfo(BaseApplication.getInstance().getUserNo(), mBid, 2, buildCids(), payPrice,
                httpResponseCallBack);
    }

    /**
     * Collects each selected coupon's oucId in list order; no coupons give an empty list, which
     * both payment requests still send.
     */
    public List<Integer> buildCids() {
        List<Integer> cids = new ArrayList<>();
        if (mCouponList != null) {
            for (int i = 0; i < mCouponList.size(); i++) {
                int coupleId = mCouponList.get(i).oucId;
                cids.add(coupleId);
            }
        }
        return cids;
    }

    /**
     * Amount handed to PayUtil.payPrice in getZFBPayInfo; nothing in this class changes it from
     * 0.01.
     */
    public double mPayPrice = 0.01;
    Zhifubao mZhifubao;
    /**
     * true selects WeChat and false selects ZFB; it starts as WeChat and is toggled by the
     * dialog's two method buttons.
     */
    boolean defaultWechat = true;
    /**
     * Final amount to charge, computed in the price callback of showBuyDialog and sent by both
     * payment requests.
     */
    float payPrice;
    /**
     * Coupons picked for the current purchase, replaced by each SelectCouponEvent; its size
     * decides which pricing branch showBuyDialog takes.
     */
    public List<Coupon> mCouponList = new ArrayList<>();
    /**
     * Receives PayUtil's result. Message what 1 carries a Map that PayResult reads; a status of
     * "9000" posts PaySuccessEvent(1, 2) with a toast, and other statuses are ignored.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PaySuccessEvent(1, 2));
                        BaseApplication.showToast(R.string.pay_success);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Sends the exit logs, then releases both players, the video view and the rotation observer,
     * and finally unregisters from EventBus.
     */
    @Override public void onDestroy() {
        // The live exit log (type 2) is sent only in discuss mode for a logged-in user once detail
        // has loaded.
        if (mLive != null && BaseApplication.checkLogin()) {
            if (mIsShowDiscuss) {
                liveLog(2);
            }
        }
        if (mSuperVideoPlayer != null) {
            if (BaseApplication.checkLogin()) {
                // videoPlayLog reads the player's current time, so it must run before
                // mSuperVideoPlayer.onDestroy.
                videoPlayLog();
            }
            mSuperVideoPlayer.onDestroy();
        }
        // The player and view are nulled after release; onConfigurationChanged returns early once
        // mVideoView is null.
        if (this.mLivePlayer != null) {
            this.mLivePlayer.stopPlay(true);
            this.mLivePlayer = null;
        }
        if (this.mVideoView != null) {
            this.mVideoView.onDestroy();
            this.mVideoView = null;
        }
        this.mPlayConfig = null;

        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the launch extras. A missing intent or extra leaves the discuss flag false and the
     * type and course id at 0.
     */
    @Override public void initArgs() {
        if (getIntent() != null) {
            mIsShowDiscuss = getIntent().getBooleanExtra("is_show_title", false);
            mType = getIntent().getIntExtra("type", 0);
            mBid = getIntent().getIntExtra("bid", 0);
        }
    }

    /**
     * Returns to portrait and the shrunk player layout, but only when landscape was requested.
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    /**
     * Reacts to an orientation change handled in place. Render rotation is reset to 0 and the
     * layout is resized without forcing orientation again (isRotation false).
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After onDestroy has nulled the video view there is nothing to resize.
        if (this.mVideoView == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsPortrait = false;
            this.mCurrentRenderRotation = 0;
            actionScreen(true, false);
        } else if (getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT) {
            mIsPortrait = true;
            this.mCurrentRenderRotation = 0;
            actionScreen(false, false);
        }
    }

    /**
     * Puts the title bar below the status bar and sizes the recorded player, live view and title
     * area to the screen width at 16:9. A width of 1080 gives a height of 607 (607.5 truncated).
     */
    public void initHeight() {
        float screenWidth = BaseApplication.mScreenWidth;
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        ((RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams()).setMargins(0,
            BaseApplication.mStatusBarHeight, 0, 0);
        mSuperVideoPlayer.getLayoutParams().height = (int) (screenWidth * 9 / 16);
        mSuperVideoPlayer.getLayoutParams().width = (int) (screenWidth);
        mVideoView.getLayoutParams().height = (int) (screenWidth * 9 / 16);
        mVideoView.getLayoutParams().width = (int) (screenWidth);
        mTitleLayout.getLayoutParams().height = (int) (screenWidth * 9 / 16);
        mTitleLayout.getLayoutParams().width = (int) (screenWidth);
    }

    /**
     * Resizes for full screen or restores the portrait layout, then pushes the current render mode
     * and rotation to the live player. isRotation is true for the button path and false for system
     * orientation changes.
     */
    public void actionScreen(boolean isFullScreen, boolean isRotation) {
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            StatusBarUtil.transparencyBar(LiveActivity.this);
            ((RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            // Without isRotation, width and height are swapped. With mScreenWidth 1080 and
            // mScreenHeight 1920, the player becomes 1920x1080 and the live view 1920 wide (1080 *
            // 16 / 9).
            float layoutWidth = BaseApplication.mScreenHeight;
            float layoutHeight = BaseApplication.mScreenWidth;
            // With isRotation, the portrait dimensions are kept and the 270° render rotation turns
            // the picture. The same numbers give a 1080x1920 player and a live view 1920 high and
            // 3413 wide.
            if (isRotation) {
                if (!CommonUtil.isAutoRotate()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                layoutWidth = BaseApplication.mScreenWidth;
                layoutHeight = BaseApplication.mScreenHeight;
            }
            mSuperVideoPlayer.getLayoutParams().height = (int) layoutHeight;
            mSuperVideoPlayer.getLayoutParams().width = (int) layoutWidth;
            mVideoView.getLayoutParams().height = (int) (layoutHeight);
            // The live view's width comes from its height at 16:9 rather than from layoutWidth.
            mVideoView.getLayoutParams().width = (int) (layoutHeight * 16 / 9);
            mTitleLayout.getLayoutParams().height = (int) layoutHeight;
            mTitleLayout.getLayoutParams().width = (int) layoutWidth;
            mLiveApply.setVisibility(View.GONE);
        } else {
            // Leaving full screen clears the fullscreen and layout-no-limits window flags, and
            // initHeight restores the title margin and 16:9 sizes.
            if (!CommonUtil.isAutoRotate()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            initHeight();
        }
        // mLivePlayer is null outside discuss mode, so only the layout changes there.
        if (mLivePlayer != null) {
            mLivePlayer.setRenderMode(this.mCurrentRenderMode);
            mLivePlayer.setRenderRotation(this.mCurrentRenderRotation);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("--BaseActivity requestCode==" + requestCode
            + "--resultCode=="
            + resultCode
            + "this::"
            + this);
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("--BaseActivity after super requestCode=="
            + requestCode
            + "--resultCode=="
            + resultCode
            + "this::"
            + this);
        // QQ / QZone share results
        if (requestCode == 10103 || requestCode == 10104) {
            // Request codes 10103 and 10104 (QQ and QZone sharing) go to WrapQQ only on RESULT_OK;
            // failed or cancelled shares are dropped.
            if (resultCode == RESULT_OK) {
                WrapQQ.getInstance().activityResult(data);
            }
        } else {
            // Any other result is forwarded only when the selected page is a ChatFragment.
            if (mPageAdaper.getItem(mCurrentType) instanceof ChatFragment) {
                ((ChatFragment) (mPageAdaper.getItem(mCurrentType))).onActivityResult(requestCode,
                    resultCode, data);
            }
        }
    }

    /**
     * Handles SuperVideoPlayer's callbacks: closing restores the cover and play icon, and the
     * page-type and back actions keep orientation and player layout in step.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback =
        new SuperVideoPlayer.VideoPlayCallbackImpl() {
            // Closing destroys the recorded player, brings back the cover and play icon, and
            // leaves landscape if needed.
            @Override public void onCloseVideo() {
                mSuperVideoPlayer.onDestroy();
                mPlayIcon.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.setVisibility(View.GONE);
                mLiveCover.setVisibility(View.VISIBLE);
                resetPageToPortrait();
            }

            // Toggles between landscape with the expanded player and portrait with the shrunk
            // player, based on the requested orientation.
            @Override public void onSwitchPageType() {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
                }
            }

            // mIsPlaying is cleared so videoPlayLog and startPlay no longer treat the recorded
            // player as active, and the play icon is shown to replay.
            @Override public void onPlayFinish() {
                mPlayIcon.setVisibility(View.VISIBLE);
                mIsPlaying = false;
            }

            // Back from the player leaves landscape first and closes the screen only when already
            // portrait.
            @Override public void onBack() {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
                } else {
                    finish();
                }
            }

            @Override public void onLoadVideoInfo(VodRspData info) {
                LogUtil.d("data play url::" + info.url);
            }
        };
    /**
     * Created in onCreate with mHandler and stopped in onDestroy.
     */
    ScreenRotationObserver mRotationObserver;

    @Override public void clear() {

    }
}
