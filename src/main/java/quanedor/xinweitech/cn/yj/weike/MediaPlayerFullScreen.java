/*
 * A full-screen landscape activity plays one video URL from a saved start position and hands the
 * final position back when it closes. Once the SurfaceView's surface exists, playVideo builds a
 * MediaPlayer and prepares it asynchronously. onPrepared then fills in the duration, starts
 * playback, seeks, and begins a 100 ms progress loop on myHandler. The transport controls live in
 * one PopupWindow and the volume slider in another. A HIDE_CONTROLER message delayed by TIME hides
 * both, and each user action cancels that message and arms it again. The back key and the
 * fullscreen button post the position as an Integer on the default EventBus, release the player
 * and finish.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.SoundView;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class MediaPlayerFullScreen extends Activity implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {

    private static final String TAG = "MediaPlayerDemo";

    /**
     * Message codes handled by myHandler: PROGRESS_CHANGED drives the progress loop and
     * HIDE_CONTROLER hides the controls.
     */
    private static final int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLER = 1;
    /**
     * Delay in milliseconds before the controls auto-hide. It is used by every
     * sendEmptyMessageDelayed(HIDE_CONTROLER, ...) call.
     */
    private static final int TIME = 6868;

    private int mVideoWidth;
    private int mVideoHeight;
    private MediaPlayer mMediaPlayer;
    private SurfaceView mVideoView;
    private SurfaceHolder holder;
    private int mSeekWhenPrepared;  // recording the seek position while preparing
    private boolean mIsPrepared;
    private String path;
    /**
     * Start position in milliseconds, read from the intent in onCreate. onPause overwrites it with
     * the live position, so a re-prepared player resumes there.
     */
    private int mPlayedTime;

    /**
     * onPrepared calls startVideoPlayback only when both of these flags are true. doCleanUp resets
     * them before each new player.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;

    private View controlView = null;
    private PopupWindow controlerPop = null;
    //总时长
    private TextView durationTextView = null;
    //当前播放时长
    private TextView playedTextView = null;
    private SeekBar seekBar = null;
    private int mDuration;
    private int mProgress;
    private int mScale = 30000;// seek step in milliseconds

    //controler的高度
    private static int controlHeight;
    //屏幕的宽度
    private static int screenWidth;
    //屏幕的高度
    private static int screenHeight;

    private ImageButton fullScreen = null;
    private ImageButton backward = null;
    private ImageButton start = null;
    private ImageButton forward = null;
    private ImageButton sound = null;

    private GestureDetector mGestureDetector = null;
    private AudioManager mAudioManager = null;
    //调整声音的view
    private SoundView mSoundView = null;
    private PopupWindow mSoundWindow = null;
    private View extralView = null;
    private int maxVolume = 0;
    private int currentVolume = 0;

    /**
     * Starts as true, so the first onPrepared sizes the controller into view.
     */
    private boolean isControllerShow = true;
    private boolean isPaused = false;
    private boolean isFullScreen = false;
    private boolean isSilent = false;
    private boolean isSoundShow = false;
    /**
     * While false, dragging the seekbar seeks directly and the secondary (buffer) progress is held
     * at 0.
     */
    private boolean isOnline = false;
    private boolean isChangedVideo = false;

    private RelativeLayout mProgressLayout;
    private Bundle extras;
    private boolean mStartWhenPrepared;
    private int mCurrentBufferPercentage;

    /**
     * The start time goes under "categoryIndex" and the URL under "url". onCreate reads back
     * exactly these keys.
     */
    public static void show(Activity context, int playedTime, String path) {
        Intent it = new Intent(context, MediaPlayerFullScreen.class);
        it.putExtra("categoryIndex", playedTime);
        it.putExtra("url", path);
        context.startActivity(it);
    }

    /**
     * The controller popup is anchored to the video view, so it is shown here, once the window has
     * focus and the view is on screen. update then sizes it to full width and a quarter of the
     * screen height.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (controlerPop != null) {
            if (mVideoView.isShown()) {
                controlerPop.showAtLocation(mVideoView, Gravity.BOTTOM, 0, 0);
                controlerPop.update(screenWidth, controlHeight);
            }
        }
    }

    /**
     * Runs on the main thread, so it may touch the views directly. PROGRESS_CHANGED reposts itself
     * until onDestroy removes it.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:      //when videoview is playing, we change the seekbar's progress every 100 millional second.
                    int position = getCurrentPosition();
                    seekBar.setProgress(position);
                    //update buffering text
                    if( isOnline ) {
                        int percent = getBufferPercentage();
                        // Buffer percent scaled to the seekbar range. For example, 50 percent with
                        // max 600000 gives a secondary progress of 300000.
                        int secondProgress = percent * seekBar.getMax() / 100;
                        seekBar.setSecondaryProgress(secondProgress);
                    }else{
                        seekBar.setSecondaryProgress(0);
                    }

                    // Example: position 3725000 ms gives 3725 s, so sec 5, totalMinutes 62, min 2,
                    // h 1, shown as "01:02:05".
                    int totalSeconds = position / 1000;
                    int sec = totalSeconds % 60;//秒
                    int totalMinutes = totalSeconds / 60;
                    int min = totalMinutes % 60;//分
                    int h = totalMinutes / 60;//时

                    playedTextView.setText(String.format("%02d:%02d:%02d", h, min, sec));
                    // Reposting keeps the loop alive while the activity exists.
                    this.sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
                    break;
                case HIDE_CONTROLER:
                    hideController();
                    break;
            }
            super.handleMessage(msg);

        }
    };


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        LogUtil.d("------onCreate==" + this);
        setContentView(R.layout.mediaplayer);
        mVideoView = (SurfaceView) findViewById(R.id.surface);

        mProgressLayout = (RelativeLayout) findViewById(R.id.media_play_demo_progress);
        // The loading overlay stays visible until onPrepared succeeds or playVideo fails.
        mProgressLayout.setVisibility(View.VISIBLE);

        myHandler.postDelayed(new Runnable() {
            public void run() {
            }
        }, 300);

        //动态添加控制栏
        controlView = getLayoutInflater().inflate(R.layout.controler, null);
        //创建一个popupwindow
        controlerPop = new PopupWindow(controlView);

        fullScreen = (ImageButton) controlView.findViewById(R.id.fullscreen);
        backward = (ImageButton) controlView.findViewById(R.id.backward);
        start = (ImageButton) controlView.findViewById(R.id.start);
        forward = (ImageButton) controlView.findViewById(R.id.forward);
        sound = (ImageButton) controlView.findViewById(R.id.sound);
        durationTextView = (TextView) controlView.findViewById(R.id.duration);
        playedTextView = (TextView) controlView.findViewById(R.id.has_played);


        //全屏和其他button的点击事件
        fullScreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read before stopPlayback, because after release the player is
                // null and getCurrentPosition would return 0.
                EventBus.getDefault().post(new Integer(getCurrentPosition()));
                stopPlayback();
                finish();
            }
        });

        backward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clamped at 0. At 20000 ms, a 30000 ms step back would give -10000, so it seeks
                // to 0.
                int toPos = Math.max(0, getCurrentPosition() - mScale);
                seekTo(toPos);
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clamped to mDuration, which getDuration caches in onPrepared.
                int toPos = Math.min(mDuration, getCurrentPosition() + mScale);
                seekTo(toPos);
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The pending hide is cancelled first so the controls don't vanish mid-action.
                // Only resuming play arms the timer again, so the controls stay up while paused.
                cancelDelayHide();
                if (isPaused) {
                    start();
                    start.setImageResource(R.drawable.player_pause);
                    hideControllerDelay();
                } else {
                    pause();
                    start.setImageResource(R.drawable.player_paly);
                }
                // The toggle comes after the branch, so isPaused reflects the state after this
                // click.
                isPaused = !isPaused;
            }
        });

        //显示或隐藏调整音量的popupwindow
        sound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelDelayHide();

                // isSoundShow records whether this button last opened the slider. update places it
                // at x 15, y 0 with size 44 by 163.
                if( isSoundShow ) {
                    mSoundWindow.dismiss();
                } else {
                    if (mSoundWindow.isShowing()) {
                        mSoundWindow.update(15, 0, 44, 163);
                    } else {
                        mSoundWindow.showAtLocation(mVideoView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 15, 0);
                        mSoundWindow.update(15, 0, 44, 163);
                    }
                }

                isSoundShow = !isSoundShow;

                hideControllerDelay();
            }

        });

        //长点击声音按钮时，切换成静音
        sound.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The icon flips, then isSilent, then updateVolume reapplies currentVolume. Muting
                // writes 0 to the stream while the remembered level survives for unmuting.
                if (isSilent) {
                    sound.setImageResource(R.drawable.soundenable);
                } else {
                    sound.setImageResource(R.drawable.sounddisable);
                }
                isSilent = !isSilent;
                updateVolume(currentVolume);

                cancelDelayHide();
                hideControllerDelay();
                return true;
            }
        });

        //准备好sound的popupwindow
        mSoundView = new SoundView(this);
        // Each slider move is treated as controller activity: the hide timer is cancelled, the
        // volume is applied, and the timer is armed again.
        mSoundView.setOnVolumeChangeListener(new SoundView.OnVolumeChangedListener() {
            public void setYourVolume(int index) {

                cancelDelayHide();
                updateVolume(index);
                hideControllerDelay();
            }
        });

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The music stream's range and current level seed updateVolume and the alpha mapping in
        // findAlphaFromSound.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mSoundWindow = new PopupWindow(mSoundView);

        seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek. The handler's own setProgress calls arrive with fromUser
                // false, so the progress loop does not trigger seeks.
                if (fromUser) {
                    if (!isOnline) {
                        seekTo(progress);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The controls stay visible while the thumb is dragged, and the hide timer is
                // armed again on release.
                myHandler.removeMessages(HIDE_CONTROLER);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
            }
        });

        getScreenSize();

        // Fed from onTouchEvent. A confirmed single tap, as opposed to a double tap, toggles the
        // controller. Double taps are consumed and do nothing.
        mGestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    // 单击videoView的处理，显示或隐藏controler的ui
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (!isControllerShow) {
                            showController();
                            hideControllerDelay();
                        } else {
                            cancelDelayHide();
                            hideController();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }


                });

        holder = mVideoView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // When the extras are absent, path stays null and the start time defaults to 0.
        if (getIntent() != null){
            path = getIntent().getStringExtra("url");
            mPlayedTime = getIntent().getIntExtra("categoryIndex", 0);
        }

    }


    /**
     * Stores the screen size in static fields and sets controlHeight to a quarter of the height.
     * For example, a height of 720 gives 180.
     */
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        screenWidth = display.getWidth();
        screenHeight = height;
        controlHeight = height / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches the gesture detector does not consume fall back to the activity's default
        // handling.
        boolean handled = mGestureDetector.onTouchEvent(event);

        if (!handled) {

            handled = super.onTouchEvent(event);
        }
        return handled;
    }


    /**
     * Maps volume linearly onto an icon alpha between 85 and 204. With maxVolume 15: level 0 gives
     * 85, level 15 gives 204, and level 7 gives 7*119/15 = 55 in integer math, so 140.
     */
    private int findAlphaFromSound() {
        if( mAudioManager != null ) {
            return currentVolume * (204 - 85) / maxVolume + 85;
        }else {
            return 204;
        }
    }

        /**
         * In silent mode the stream is set to 0 but currentVolume still takes index, so leaving
         * silent mode restores that level. The icon alpha follows currentVolume, not the audible
         * level.
         */
        private void updateVolume(int index) {
            if (mAudioManager != null) {
                if (isSilent) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
                }
                currentVolume = index;
                sound.setAlpha(findAlphaFromSound());
            }
        }

    /**
     * Last value reported to onBufferingUpdate, or 0 when no player exists.
     */
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return (mCurrentBufferPercentage);
        }
        return 0;
    }

    /**
     * Returns 0 until onPrepared sets mIsPrepared, and again after stopPlayback clears the player.
     */
    public int getCurrentPosition() {
        if (mMediaPlayer != null && mIsPrepared ) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Hide the controller
     */
    private void hideController() {

        // The controller is hidden by shrinking its popup to zero size rather than dismissing it.
        // This lets showController restore it with a plain update, with no need to show it again.
        if (controlerPop.isShowing()) {
            controlerPop.update(0, 0, 0, 0);
            isControllerShow = false;
        }

        if (mSoundWindow.isShowing()) {
            mSoundWindow.dismiss();
            isSoundShow = false;
        }
    }


    /**
     * Each call posts another delayed hide, so callers run cancelDelayHide first to avoid stacking
     * several timers.
     */
    private void hideControllerDelay() {
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
    }

    private void showController() {
        controlerPop.update(0, 0, screenWidth, controlHeight);
        isControllerShow = true;
    }

    private void cancelDelayHide() {
        myHandler.removeMessages(HIDE_CONTROLER);
    }


    /**
     * Releases any earlier player and resets the prepared and size flags, then prepares a new one
     * asynchronously. Playback continues in onPrepared.
     */
    private void playVideo() {

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        doCleanUp();
        try {
            LogUtil.d("------playVideo==" + this);
            mCurrentBufferPercentage = 0;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.prepareAsync();   //prepare async to not block main thread
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            // A failure is logged and the loading view hidden. The player stays unprepared, so
            // position reads return 0.
            LogUtil.d("error: " + e.getMessage(), e);
            mProgressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtil.d("onBufferingUpdate percent:" + percent);
        // Stored for the progress loop, which reads it through getBufferPercentage.
        mCurrentBufferPercentage = percent;

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        LogUtil.d("onCompletion called::" + this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        LogUtil.d("onVideoSizeChanged called::" + this );

        // A zero dimension is logged and ignored. mIsVideoSizeKnown then stays false, so
        // startVideoPlayback is skipped.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }

        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;

    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {

        LogUtil.d("onPrepared called::" + this + ",played time==" + mPlayedTime );
        // The flags must be set before getDuration, start and seekTo, since each of them checks
        // mIsPrepared.
        mIsVideoReadyToBePlayed = true;
        mIsPrepared = true;
        isFullScreen = false;

        if (isControllerShow) {
            showController();
        }

        // The first positive duration is cached in mDuration, which the forward button also uses
        // as its upper bound.
        int duration = getDuration();
        Log.d("onCompletion", duration + "");
        seekBar.setMax(duration);

        int totalSeconds = duration / 1000;
        int sec = totalSeconds % 60;//秒
        int totalMinutes = totalSeconds / 60;
        int min = totalMinutes % 60;//分
        int h = totalMinutes / 60;//时

        durationTextView.setText(String.format("%02d:%02d:%02d", h, min, sec));

        // Playback starts first and then seeks to the saved time, so a resumed or relaunched video
        // continues from mPlayedTime.
        start();                            //start playing
        seekTo(mPlayedTime);
        start.setImageResource(R.drawable.player_pause);
        hideControllerDelay();
        // The progress loop starts, and the loading overlay is removed once playback is under way.
        myHandler.sendEmptyMessage(PROGRESS_CHANGED);
        mProgressLayout.setVisibility(View.GONE);

        // This runs only if the size callback arrived before preparation finished. It fixes the
        // surface to the video size and calls start again.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    /**
     * The duration is cached once positive. When no prepared player exists, mDuration is set to -1
     * and returned.
     */
    public int getDuration() {
        if (mMediaPlayer != null && mIsPrepared) {
            if (mDuration > 0) {
                return mDuration;
            } else {
                mDuration = mMediaPlayer.getDuration();
                return mDuration;
            }
        } else {
            return mDuration = -1;
        }
    }

    /**
     * Without a prepared player, the call only sets mStartWhenPrepared.
     */
    public void start() {
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.start();
            mStartWhenPrepared = false;
        } else {
            mStartWhenPrepared = true;
        }
    }

    /**
     * Pausing is skipped if nothing is playing, and mStartWhenPrepared is cleared either way.
     */
    public void pause() {
        if (mMediaPlayer != null && mIsPrepared) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        mStartWhenPrepared = false;
    }

    /**
     * Before preparation, the target is kept in mSeekWhenPrepared instead of being sent to the
     * player.
     */
    public void seekTo(int msec) {
        if (mMediaPlayer != null && mIsPrepared ) {
            mMediaPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null && mIsPrepared) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Nulling the field makes the later position, playing and duration queries take their
     * not-ready branches.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            LogUtil.d("releasePlayer::" + this);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
        LogUtil.d("surfaceChanged called" + this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        LogUtil.d("surfaceDestroyed called" + this);

    }

    /**
     * Each time a surface is created, a fresh player is built and prepared, and the loading
     * overlay shows until it is ready.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        LogUtil.d("surfaceCreated called" + this);
            mProgressLayout.setVisibility(View.VISIBLE);
            playVideo();

    }

        @Override
        protected void onPause() {
            // The live position is saved before pausing so the next onPrepared can seek back to
            // it.
            mPlayedTime = getCurrentPosition();
            LogUtil.d("onPause" + this + ",mPlayedTime==" + mPlayedTime);
            pause();
            start.setImageResource(R.drawable.player_paly);
            super.onPause();
        }

        @Override
        protected void onResume() {
            LogUtil.d("onResume==" + this + ",mPlayedTime==" + mPlayedTime );
            // Unless isChangedVideo is set, resuming requests playback and clears isPaused. If it
            // is set, the flag is just reset.
            if( !isChangedVideo ){
                start();
                isPaused = false;
            }else{
                isChangedVideo = false;
            }

            if (isPlaying()) {
                start.setImageResource(R.drawable.player_pause);	//不需要进行取反
                hideControllerDelay();
            }

            Log.d("REQUEST", "NEW AD !");
            // Forces landscape whenever the activity resumes in another orientation.
            if( getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE )
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            super.onResume();

        }

        @Override
        protected void onDestroy() {
            // The popups are dismissed and both handler messages removed, so no progress update or
            // hide runs after teardown. The player is released last.
            super.onDestroy();
            LogUtil.d("onDestroy::" + this + ",mPlayedTime==" + mPlayedTime);
            if( controlerPop != null  && controlerPop.isShowing() ){
                controlerPop.dismiss();
            }
            if( mSoundWindow != null && mSoundWindow.isShowing() ){
                mSoundWindow.dismiss();
            }

            myHandler.removeMessages(PROGRESS_CHANGED);
            myHandler.removeMessages(HIDE_CONTROLER);
            stopPlayback();
        }

        /**
         * Clears the size and readiness state so a new player starts from unknown size and
         * unprepared.
         */
        private void doCleanUp() {
            mVideoWidth = 0;
            mVideoHeight = 0;
            mIsPrepared = false;
            mIsVideoReadyToBePlayed = false;
            mIsVideoSizeKnown = false;
        }

        private void startVideoPlayback() {
            Log.v(TAG, "startVideoPlayback::" + this);
            // Fixes the surface buffer to the reported video dimensions before starting.
            holder.setFixedSize(mVideoWidth, mVideoHeight);
            mMediaPlayer.start();
        }


        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {

            // Back does the same as the fullscreen button: it posts the position, releases the
            // player and finishes.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int time = getCurrentPosition();
                EventBus.getDefault().post(new Integer(time));
                stopPlayback();
                finish();

            }

            return false;

        }
    }
