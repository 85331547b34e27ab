/*
 * Stacks a full-size VideoView, a centred spinner, a top bar and a MediaController bar, and drives
 * the VideoView from the bar's callbacks. The host calls setPlayUrl then loadVideo. Playback
 * starts by itself in onPrepared, which also reports the url and length. mPrepared gates seeking,
 * resuming and reading times. onPause and onResume keep the position across a pause of the host,
 * and onDestroy stops everything. Two Runnables posted on this view do the timed work: one hides
 * the bars, and one refreshes the times each second while playing.
 */
package quanedor.xinweitech.cn.yj.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import quanedor.xinweitech.cn.yj.R;

/**
 * Video player view of the course screens (trial videos, live replays, series lessons): an
 * android VideoView with a loading spinner, a top bar (back, title) and a MediaController bar.
 * A tap on the video shows the bars; while playing they hide again after a few seconds.
 * The host learns about close, page switch, end, back and the loaded video through
 * VideoPlayCallbackImpl.
 */
public class SuperVideoPlayer extends RelativeLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onBack();

        void onLoadVideoInfo(VodRspData info);
    }

    /**
     * The bars hide 3 s after being shown while playing, and the times refresh every 1 s.
     */
    private static final int HIDE_DELAY = 3000;
    private static final int PROGRESS_INTERVAL = 1000;

    private final VideoView mVideoView;
    private final ProgressBar mProgressView;
    private final LinearLayout mTopBar;
    private final TextView mTitleText;
    private final MediaController mMediaController;
    private VideoPlayCallbackImpl mCallback;
    private String mPlayUrl;
    private boolean mPrepared;
    /**
     * Set only when onPause actually paused a playing video, so onResume restarts just what it
     * stopped, at mPausedPosition.
     */
    private boolean mResumePlay;
    private int mPausedPosition;

    private final Runnable mHideTask = new Runnable() {
        @Override public void run() {
            showControls(false);
        }
    };

    /**
     * Reposts itself only while the video plays, so the loop ends by itself on pause or
     * completion; each start of playback posts it again.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override public void run() {
            updateProgress();
            if (mVideoView.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mVideoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(mVideoView, videoParams);

        mProgressView = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(CENTER_IN_PARENT);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, progressParams);

        mTopBar = new LinearLayout(context);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        mTopBar.setBackgroundColor(0x99000000);
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.back_black);
        mTopBar.addView(back, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.WHITE);
        mTitleText.setSingleLine(true);
        mTopBar.addView(mTitleText);
        addView(mTopBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMediaController = new MediaController(context);
        LayoutParams controllerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controllerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mMediaController, controllerParams);
        // The bars start hidden until a tap or a state update shows them.
        showControls(false);

        back.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onBack();
                }
            }
        });
        // A tap toggles both bars, keyed on the bottom bar alone because showControls always sets
        // the two together.
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                showControls(mMediaController.getVisibility() != VISIBLE);
            }
        });
        mMediaController.setMediaControl(new MediaController.MediaControlImpl() {
            @Override public void onPlayTurn() {
                // Before the video is prepared, a play tap does nothing except show the bars
                // through updateUI.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else if (mPrepared) {
                    mVideoView.start();
                    post(mProgressTask);
                }
                updateUI(null);
            }

            @Override public void onPageTurn() {
                if (mCallback != null) {
                    mCallback.onSwitchPageType();
                }
            }

            @Override public void onSeek(int positionMs) {
                // Seeks before prepare are dropped. Showing the bars again restarts the 3 s hide
                // timer after the drag.
                if (mPrepared) {
                    mVideoView.seekTo(positionMs);
                    updateProgress();
                }
                showControls(true);
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                // mPrepared is set first because updateUI and the progress task read times only
                // when it is true.
                mPrepared = true;
                showProgressView(false);
                mVideoView.start();
                updateUI(null);
                post(mProgressTask);
                if (mCallback != null) {
                    // The length is read here, since VideoView reports a real duration only once
                    // prepared.
                    mCallback.onLoadVideoInfo(new VodRspData(mPlayUrl, mVideoView.getDuration()));
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                updateUI(null);
                if (mCallback != null) {
                    mCallback.onPlayFinish();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning true marks the error as handled, so VideoView skips its own error dialog
            // and its completion listener, and the host gets onCloseVideo instead.
            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                showProgressView(false);
                if (mCallback != null) {
                    mCallback.onCloseVideo();
                }
                return true;
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    public void showProgressView(boolean show) {
        mProgressView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPlayUrl(String url) {
        mPlayUrl = url;
    }

    /** Starts loading the url given to setPlayUrl; playback begins once it is prepared. */
    public void loadVideo() {
        // An empty or null url only hides the spinner and leaves the current playback as it is.
        if (TextUtils.isEmpty(mPlayUrl)) {
            showProgressView(false);
            return;
        }
        // Clears the old video's prepared flag and saved position so nothing resumes or seeks into
        // the new one before it is ready.
        mPrepared = false;
        mResumePlay = false;
        mPausedPosition = 0;
        showProgressView(true);
        mVideoView.setVideoPath(mPlayUrl);
    }

    /** Shows the title (null keeps the current one) and refreshes the play state and times. */
    public void updateUI(String title) {
        if (title != null) {
            mTitleText.setText(title);
        }
        mMediaController.setPlayState(mVideoView.isPlaying());
        updateProgress();
        // Showing the bars restarts the hide timer only if the video is now playing, so a paused
        // or finished video keeps its bars.
        showControls(true);
    }

    public void setPageType(MediaController.PageType pageType) {
        mMediaController.setPageType(pageType);
    }

    /** Seconds played of the current video. */
    public int getCurrentTime() {
        // Whole seconds, truncated: 59,999 ms gives 59, and the result is 0 before prepare.
        return mPrepared ? mVideoView.getCurrentPosition() / 1000 : 0;
    }

    public void onResume() {
        // Needs both flags, so a video that was not playing at onPause, or one stopped by
        // onDestroy, does not start here.
        if (mResumePlay && mPrepared) {
            mResumePlay = false;
            // Seeks to the position saved in onPause, then restarts the progress loop that stopped
            // with playback.
            mVideoView.seekTo(mPausedPosition);
            mVideoView.start();
            updateUI(null);
            post(mProgressTask);
        }
    }

    public void onPause() {
        // Only a playing video is recorded, so a video the user paused stays paused after
        // onResume.
        if (mVideoView.isPlaying()) {
            mPausedPosition = mVideoView.getCurrentPosition();
            mResumePlay = true;
            mVideoView.pause();
            mMediaController.setPlayState(false);
        }
    }

    /** Stops playback and releases the player; loadVideo starts afresh. */
    public void onDestroy() {
        // Removes both pending Runnables first so neither touches the stopped player later.
        removeCallbacks(mHideTask);
        removeCallbacks(mProgressTask);
        mVideoView.stopPlayback();
        mPrepared = false;
        mResumePlay = false;
        showProgressView(false);
        showControls(false);
    }

    private void updateProgress() {
        if (mPrepared) {
            mMediaController.setProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration());
        }
    }

    private void showControls(boolean show) {
        // Cancels any pending hide first, so each show gets a full 3 s and a hide leaves no timer
        // behind.
        removeCallbacks(mHideTask);
        mMediaController.setVisibility(show ? VISIBLE : GONE);
        mTopBar.setVisibility(show ? VISIBLE : GONE);
        // The hide timer is set only while playing, so paused bars stay until tapped.
        if (show && mVideoView.isPlaying()) {
            postDelayed(mHideTask, HIDE_DELAY);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
