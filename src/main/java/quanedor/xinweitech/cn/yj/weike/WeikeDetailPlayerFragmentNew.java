/*
 * Shows one lesson record fetched by id: its title, like, collect and view counts, an HTML body,
 * and the first attached video, played by a MediaPlayer on a SurfaceView with a PopupWindow
 * control bar. add() packs the arguments, initArgs reads them back, and initView, after 300 ms,
 * calls getWeikeDetail. Its success handler runs setView, which calls playVideo, and onPrepared
 * then starts playback and a 100 ms progress loop on mHandler. mIsPrepared gates every player
 * call, and mPlayedTime carries the position across pause, surface loss and Integer EventBus
 * events. Like and collect taps change local state first, then send requests, and like failures
 * are rolled back.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.custom.SoundView;
import quanedor.xinweitech.cn.yj.event.WeikeLoveEvent;
import quanedor.xinweitech.cn.yj.event.WeikePlayEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.WeikeDetailResponse;
import quanedor.xinweitech.cn.yj.model.Weike;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.weike_detail_player)
public class WeikeDetailPlayerFragmentNew extends BaseFragment implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

	public static final int BANNER_DURATION = 3 * 1000;

	/**
	 * Tag under which add() registers the fragment with the activity.
	 */
	static final String TAG = "weike_detail_player";
	
	@ViewById(R.id.weike_detail_player_root)
	RelativeLayout mRootLayout;
	
	@ViewById(R.id.weike_detail_player_layout)
	RelativeLayout mVideoLayout;
	
	@ViewById(R.id.weike_detail_player_progress)
	RelativeLayout mProgressLayout;

	@ViewById(R.id.weike_detail_player_weike_title)
	TextView mWeikeTitle;
	
	@ViewById(R.id.weike_detail_player_love_count)
	TextView mLoveCount;

	@ViewById(R.id.weike_detail_player_love_icon)
	ImageView mLoveIcon;
	
	@ViewById(R.id.weike_detail_player_collect_icon)
	ImageView mCollectIcon;

	@ViewById(R.id.weike_detail_player_view_count)
	TextView mViewCount;
	
	@ViewById(R.id.weike_detail_player_content)
	WebView mContent;
	
	@ViewById(R.id.weike_detail_player_video_icon)
	ImageView mVideoIcon;
	
	@ViewById(R.id.weike_detail_player_video_view)
	SurfaceView mVideoView;
	
	Weike mWeike;
	
	int mWeikeId, mPosition;
	
	String mGroupId;

	/**
	 * Set in onPrepared and cleared by doCleanUp; each player accessor below checks it, since
	 * calls like getCurrentPosition or seekTo are only valid on a prepared MediaPlayer.
	 */
	private boolean mIsPrepared;// 是否准备已经完毕
	private boolean mStartWhenPrepared;// 是否设置过开始
	/**
	 * Seek target recorded by seekTo while the player is not prepared.
	 */
	private int mSeekWhenPrepared;

	private int mVideoWidth;
	private int mVideoHeight;
	private MediaPlayer mMediaPlayer;
	private String path;
	private SurfaceHolder holder;
	private SurfaceCallback mSurfaceCallback;
	private boolean mIsVideoSizeKnown = false;// if video can change to playable
												// status
	private boolean mIsVideoReadyToBePlayed = false;// if video have prepared
													// successfully
	private int mCurrentBufferPercentage;
	/**
	 * Cached by getDuration once positive; reset to -1 whenever getDuration runs without a
	 * prepared player.
	 */
	private int mDuration;
	
	/**
	 * Resume position in milliseconds: saved in onPause, replaced by an Integer event, applied by
	 * onPrepared through seekTo and reported in seconds from onDestroy.
	 */
	private int mPlayedTime;

	// Layer controller
	private View controlView = null;
	private PopupWindow controlerPop = null;
	private TextView durationTextView = null;
	private TextView playedTextView = null;
	private SeekBar seekBar = null;
	/**
	 * Step in milliseconds for the backward and forward buttons, 30 seconds per press.
	 */
	private int mScale = 30000;
	private ImageButton fullScreen = null;
	private ImageButton backward = null;
	private ImageButton start = null;
	private ImageButton forward = null;
	private ImageButton sound = null;
	private AudioManager mAudioManager = null;
	private SoundView mSoundView = null;
	// 音量
	private int maxVolume, currentVolume;

	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;// 隐藏
	/**
	 * 6 * 1000 + 868 = 6868 ms of idle time before a HIDE_CONTROLER message hides the bar.
	 */
	private static final int TIME = 6 * 1000 + 868;// 无操作6868毫秒后隐藏控制栏

	private boolean isControllerShow = true;// 控制显示或者隐藏
	private boolean isPaused = false;// 判断是否暂停
	private boolean isFullScreen = false;// 是否全屏了
	private boolean isSilent = false;// 是否静音
	private boolean isSoundShow = false;

	private boolean isOnline = false;// 用于记录是否是在线播放
	private boolean isChangedVideo = false;// 当切换视频时使用
	
	boolean mIsFirstLoad = true;
	
	int mCurrentPosition = 0;
	
	List<View> mViewList = new ArrayList<View>();
	
	private static int mControlHeight = BaseApplication.getResDimen(R.dimen.video_control_height);

	private static int mTitleHeight = BaseApplication.getResDimen(R.dimen.common_title_height);
	
	/**
	 * Video area height as a share of screen width, e.g. a 1080 px wide screen gives (int)(0.453 *
	 * 1080) = 489 px.
	 */
	private static int nHeaderHeight = (int) (0.453f * BaseApplication.mScreenWidth);
	
	/**
	 * Y position used by showController: status bar plus title bar plus video height gives the
	 * bottom of the video, and subtracting the bar height puts the bar over the video's bottom
	 * edge.
	 */
	int heightPosition = nHeaderHeight + BaseApplication.mStatusBarHeight + mTitleHeight - mControlHeight;

	/**
	 * Opens the fragment with a null group id.
	 */
	public static void add(int fragmentId, int weikeId, int position) {
		add(fragmentId, weikeId, position, null);
	}

	/**
	 * The bundle keys must match those read in initArgs; the current activity from
	 * ActivityCollector must be a BaseActivity or the cast throws.
	 */
	public static void add(int fragmentId, int weikeId, int position, String groupId) {
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_id", fragmentId);
		bundle.putInt("weike_id", weikeId);
		bundle.putInt("categoryIndex", position);
		bundle.putString("group_id", groupId);
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext, WeikeDetailPlayerFragmentNew_.class.getName(),
				bundle);
		BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
		activity.add(fragmentId, fragment, TAG);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super so Integer posts reach onEventMainThread from the start;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}
	
	LayoutInflater mInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.d("--mBaseLayout==" + mRootLayout);
		// A non-null root means the views were already bound in an earlier pass, so initView skips
		// its one-time setup.
		mIsFirstLoad = mRootLayout == null;
		return mRootLayout;
	}

	@SuppressWarnings("deprecation")
	@AfterViews
	public void initView() {

		if (mIsFirstLoad) {
			mRootLayout.setOnClickListener(null);
			mVideoLayout.getLayoutParams().height = nHeaderHeight;
			// 初始化控制器布局文件和对应的参数设置
			initController();
			// Tapping the video toggles the bar: showing it also arms the auto-hide, hiding it
			// first cancels any pending hide.
			mVideoView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {// 设置布局位置和显示隐藏之间的切换
							if (!isControllerShow) {
								showController();
								hideControllerDelay();
							} else {
								cancelDelayHide();
								hideController();
							}
						}
					});
			// Delayed 300 ms so the request starts and the bar is anchored after the video view is
			// laid out; the negative y offset of one bar height overlays the bar on the video's
			// bottom.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getWeikeDetail();
					if (controlerPop != null && mVideoView.isShown()) {
						controlerPop.showAsDropDown(mVideoView, 0, -mControlHeight);
					}

				}

			}, 300);
		}
		
	}

	/**
	 * Inflates the control bar into a PopupWindow and wires its buttons; it uses mInflater, so it
	 * must run after onCreateView.
	 */
	public void initController() {
		controlView = mInflater.inflate(R.layout.controler, null);
		controlerPop = new PopupWindow(controlView);

		fullScreen = (ImageButton) controlView.findViewById(R.id.fullscreen);
		backward = (ImageButton) controlView.findViewById(R.id.backward);
		start = (ImageButton) controlView.findViewById(R.id.start);
		forward = (ImageButton) controlView.findViewById(R.id.forward);
		sound = (ImageButton) controlView.findViewById(R.id.sound);
		durationTextView = (TextView) controlView.findViewById(R.id.duration);
		playedTextView = (TextView) controlView.findViewById(R.id.has_played);

		fullScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a video path there is nothing to hand to the full-screen player.
				if (TextUtils.isEmpty(path)) {
					return;
				}
				int playedTime = getCurrentPosition();
				// The local player is released first, then the full-screen player gets the
				// position in milliseconds and the path.
				stopPlayback();
				MediaPlayerFullScreen.show(getActivity(), playedTime, path);
			}
		});

		backward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamped at zero: at 20000 ms, 20000 - 30000 = -10000, so it seeks to 0.
				int msec = Math.max(0, getCurrentPosition() - mScale);
				seekTo(msec);
			}
		});

		forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamped at the cached duration, e.g. at 110000 ms of a 120000 ms video it seeks
				// to 120000, not 140000.
				int msec = Math.min(mDuration, getCurrentPosition() + mScale);
				seekTo(msec);
			}
		});

		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelDelayHide();
				// isPaused flips after each press, keeping the icon and the flag in step; resuming
				// re-arms the auto-hide, while pausing leaves the bar visible.
				if (isPaused) {
					start();
					start.setImageResource(R.drawable.player_pause);
					hideControllerDelay();
				} else {
					pause();
					start.setImageResource(R.drawable.player_paly);
				}
				isPaused = !isPaused;
			}
		});

		seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {// 当触摸释放后自动隐藏
				// Re-arms the auto-hide that onStartTrackingTouch cancelled.
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mHandler.removeMessages(HIDE_CONTROLER);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// Only user drags seek, and only while isOnline is false; progress is in
					// milliseconds because onPrepared sets the max to the duration.
					if (!isOnline) {
						seekTo(progress);
					}
				}

			}
		});
	}

	/**
	 * Builds the volume view and reads the music stream's maximum and current volume; maxVolume
	 * must be above zero before findAlphaFromSound divides by it.
	 */
	public void initSoundView() {
		mSoundView = new SoundView(getActivity());
		mSoundView.setOnVolumeChangeListener(new SoundView.OnVolumeChangedListener() {

			@Override
			public void setYourVolume(int index) {
				cancelDelayHide();
				updateVolume(index);
				hideControllerDelay();
			}

		});
		// 得到声音的AudioManager对象
		mAudioManager = (AudioManager) BaseApplication.mContext.getSystemService(Context.AUDIO_SERVICE);
		/*
		 * 通过AudioManager得到当前音量大小， 首先得到系统service，Context.AUDIO_SERVICE，
		 * 然后指定音量类型，AudioManager.STREAM_MUSIC代表多媒体音量， 再通过getStreamMaxVolume和
		 * getStreamVolume得到最大音量值和当前音量值
		 */
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Fills the header from mWeike and plays only the first video; with no videos, path stays
	 * unset and nothing plays.
	 */
	public void setView() {
		if (mWeike != null) {
			mWeikeTitle.setText(mWeike.title);
			mLoveCount.setText(mWeike.praiseNum + "");
			// A value of 1 means set; any other value shows the icon unselected.
			mLoveIcon.setSelected(mWeike.isPraise == 1);
			mCollectIcon.setSelected(mWeike.isCollection == 1);
			String str = BaseApplication.getResString(R.string.weike_detail_view_count);
			mViewCount.setText(String.format(str, mWeike.playNum));
			mContent.loadDataWithBaseURL(null, mWeike.detail, "text/html", "UTF-8", null);
			if (mWeike.videos != null && mWeike.videos.size() > 0) {
				path = mWeike.videos.get(0).videoIdxName;
				playVideo();
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void updateVolume(int index) {
		if (mAudioManager != null) {
			// 设置当前音量，参数分别是音量类型，音量值，指定是否有听觉提示
			if (isSilent) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			} else {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			}
			// 记录当前音量值
			currentVolume = index;
			// 改变喇叭透明度
			sound.setAlpha(findAlphaFromSound());
		}
	}

	/**
	 * 通过当前音量计算得到当前透明度
	 * 
	 * @return
	 */
	private int findAlphaFromSound() {
		if (mAudioManager != null) {
			// Linear map of volume onto alpha 0x55..0xcc (85..204): with maxVolume 15, volume 0
			// gives 85 and volume 15 gives 15 * 119 / 15 + 85 = 204.
			return (currentVolume * (0xcc - 0x55) / maxVolume) + 0x55;
		}
		return 0xcc;
	}

	/**
	 * What is the download percentage for the BufferingUpdate
	 * 
	 * @return 返回缓冲的进度
	 */
	public int getBufferPercentage() {
		if (mMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}

	/**
	 * What the video position
	 * 
	 * @return 返回当前位置
	 */
	public int getCurrentPosition() {
		// Returns 0 until prepared, so backward, forward and onPause see 0 before playback has
		// begun.
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * 隐藏控制布局
	 */
	@SuppressWarnings("deprecation")
	private void hideController() {
		// Acts only when showing, so extra hide messages do nothing; isControllerShow is what the
		// video tap reads.
		if (controlerPop.isShowing()) {
			controlerPop.update(0, -mControlHeight, 0, -mControlHeight);
			controlerPop.dismiss();
			isControllerShow = false;
		}
	}

	/**
	 * 利用mHandler延迟隐藏控制布局
	 */
	private void hideControllerDelay() {
		mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * 显示控制布局
	 */
	@SuppressWarnings("deprecation")
	private void showController() {
		// Anchors the bar to the video view, then resizes it to full screen width and bar height
		// at heightPosition.
		controlerPop.showAsDropDown(mVideoView, 0, -mControlHeight);
		controlerPop.update(0, heightPosition, BaseApplication.mScreenWidth, mControlHeight);
		isControllerShow = true;
	}

	/**
	 * 移除mHandler消息，消息内容是隐藏控制布局
	 */
	private void cancelDelayHide() {
		mHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * 播放path指向的视频，path可以是网络视频的链接，也可以是本地视频的地址
	 */
	private void playVideo() {
		// 首先重置各种状态
		doCleanUp();
		// doCleanUp has cleared the prepared and size flags, so accessors ignore the new player
		// until its own onPrepared.
		try {
			LogUtil.d("------weikeDetail playVideo path==" + path);
			mCurrentBufferPercentage = 0;
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(path);
			holder = mVideoView.getHolder();
			// The surface callback is registered once and serves every later player.
			if (mSurfaceCallback == null) {
				mSurfaceCallback = new SurfaceCallback();
				holder.addCallback(mSurfaceCallback);
			}
			// If the surface is not ready yet, surfaceCreated or surfaceChanged attaches the
			// display later.
			if (holder.getSurface() != null && holder.getSurface().isValid()) {
				mMediaPlayer.setDisplay(holder);
			}
			// Preparation is asynchronous; the start sequence continues in onPrepared.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
		} catch (Exception e) {
			LogUtil.d("error: " + e.getMessage(), e);
			// On any failure the partly built player is released so later calls see null, the
			// spinner is hidden, and the message is shown; String.valueOf turns a null message
			// into "null".
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			hideProgressBar(mProgressLayout);
			BaseApplication.showToast(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		LogUtil.d("onBufferingUpdate percent:" + percent);

		mCurrentBufferPercentage = percent;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// At the end of playback only the video icon is shown again; the player is kept.
		mVideoIcon.setVisibility(View.VISIBLE);
		LogUtil.d("onCompletion called");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		LogUtil.d("weikeDetail onVideoSizeChanged called");
		// A zero dimension is ignored, so the size flag stays false and onPrepared does not reach
		// startVideoPlayback from this report.
		if (width == 0 || height == 0) {
			LogUtil.d("weikeDetail invalid video width(" + width + ") or height(" + height + ")");
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.d("weikeDetail onPrepared called" + this);
		// Both flags are set before getDuration, start and seekTo run, which would otherwise
		// return -1 or only record the request.
		mIsVideoReadyToBePlayed = true;
		mIsPrepared = true;
		isFullScreen = false;
		if (isControllerShow) {
			showController();
		}
		int duration = getDuration();
		LogUtil.d("onCompletion" + duration);
		// Seek bar units are milliseconds, matching getCurrentPosition in the progress loop.
		seekBar.setMax(duration);
		// E.g. 3725000 ms: secs 3725, hour 1, minute 62 % 60 = 2, secs 5, shown as 01:02:05.
		int secs = duration / 1000;
		int hour = secs / 60 / 60;
		int minute = (secs / 60) % 60;
		secs = secs % 60;
		durationTextView.setText(String.format("%02d:%02d:%02d", hour, minute, secs));
		hideProgressBar(mProgressLayout);
		start();
		// Restores the position saved in onPause or received as an event; 0 on the first play.
		seekTo(mPlayedTime);
		start.setImageResource(R.drawable.player_pause);
		hideControllerDelay();
		// Starts the progress loop in mHandler.
		mHandler.sendEmptyMessage(PROGRESS_CHANGED);
		// The size is known only if onVideoSizeChanged reported non-zero dimensions before
		// preparation finished.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	public int getDuration() {
		if (mMediaPlayer != null && mIsPrepared) {
			// Cached only while positive, so a 0 or -1 result is queried again next time.
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = mMediaPlayer.getDuration();
			return mDuration;
		}
		mDuration = -1;
		return mDuration;
	}

	public void start() {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.start();
			mStartWhenPrepared = false;
		} else {
			// Before preparation the request is only recorded.
			mStartWhenPrepared = true;
		}
	}

	public void pause() {
		if (mMediaPlayer != null && mIsPrepared) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		}
		// Cleared whether or not the player was prepared.
		mStartWhenPrepared = false;
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null && mIsPrepared) {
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

	public void stopPlayback() {
		// Stops, releases and nulls the reference, so each accessor then treats the player as
		// gone.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onPause() {
		// Saved before pausing so onPrepared can seek back to it if the player is rebuilt.
		mPlayedTime = getCurrentPosition();
		pause();
		start.setImageResource(R.drawable.player_paly);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Playback resumes unless both flags are set; in that case isChangedVideo is consumed and
		// start is skipped.
		if (isChangedVideo && mIsPost) {
			isChangedVideo = false;
		} else {
			start();
		}
		if (isPlaying()) {
			start.setImageResource(R.drawable.player_pause);
			hideControllerDelay();
		}
		super.onResume();
	}
	
	/**
	 * EventBus delivers here, on the main thread, any Integer posted on the default bus; it
	 * becomes the resume position.
	 */
	public void onEventMainThread(Integer playedTime) {
		mPlayedTime = playedTime;
		mIsPost = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (controlerPop.isShowing()) {
			controlerPop.dismiss();
		}
		// Removing both message types stops the handler from touching views after destruction.
		mHandler.removeMessages(PROGRESS_CHANGED);
		mHandler.removeMessages(HIDE_CONTROLER);
		// Sends the last saved position in whole seconds, e.g. 95400 ms gives 95.
		MobclickAgent.onEventValue(getActivity(), "weike_play_duration", null, mPlayedTime / 1000);
		if (isPlaying()) {
			stopPlayback();
		}
	}

	/**
	 * Resets size and readiness; the buffer percentage is reset separately in playVideo.
	 */
	private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsPrepared = false;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}
	
	/**
	 * Set by onEventMainThread and checked together with isChangedVideo in onResume.
	 */
	boolean mIsPost = false;

	private void startVideoPlayback() {
		LogUtil.d("--startVideoPlayback execute ==");
		// Sizes the surface buffer to the reported video dimensions before starting.
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
	}
	
	/**
	 * Ties the player to the SurfaceView's lifecycle: attach on create or change, release on
	 * destroy.
	 */
	public class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
			LogUtil.d("weikeDetail surfaceChanged called" + this);
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(holder);
			}

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceholder) {
			// Losing the surface releases the player; surfaceCreated later builds a new one from
			// path, and its onPrepared seeks to mPlayedTime.
			stopPlayback();
			LogUtil.d("weikeDetail surfaceDestroyed called" + this);
		}

		@Override
		public void surfaceCreated(SurfaceHolder surfaceholder) {
			LogUtil.d("weikeDetail surfaceCreated called" + this);
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(surfaceholder);
			} else {
				playVideo();
			}
		}

	}

	/**
	 * Created on the thread that builds the fragment, so both messages run on that thread's
	 * looper.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int percent = 0;
			switch (msg.what) {
			case PROGRESS_CHANGED:

				int currentPosition = getCurrentPosition();
				seekBar.setProgress(currentPosition);
				if (isOnline) {
					percent = getBufferPercentage();
					// The buffer percent is scaled to the bar, e.g. 50% of a 120000 max gives
					// 60000.
					seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
				} else {
					seekBar.setSecondaryProgress(0);
				}
				// Same hour:minute:second split as the duration label in onPrepared.
				int secs = currentPosition / 1000;
				int hour = secs / 60 / 60;
				int minute = (secs / 60) % 60;
				secs = secs % 60;
				playedTextView.setText(String.format("%02d:%02d:%02d", hour, minute, secs));
				// Reschedules itself every 100 ms until onDestroy removes PROGRESS_CHANGED.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;

			case HIDE_CONTROLER:
				hideController();
				break;

			}

			super.handleMessage(msg);
		};
	};
	
	@Click({R.id.weike_detail_player_back, R.id.weike_detail_player_share, R.id.weike_detail_player_collect_icon, R.id.weike_detail_player_love_icon})
	public void actionClick(View view) {
		switch (view.getId()) {
		case R.id.weike_detail_player_back:
			backAction(mFragmentId);
			break;
		case R.id.weike_detail_player_share:
			if (mWeike != null) {
				share(mWeike);
			}
			break;
		case R.id.weike_detail_player_collect_icon:
			if (BaseApplication.checkLogin()) {
				if (mWeike != null) {
					// Collect changes state before any reply: the flag, the icon and the sent
					// action all use the flipped value.
					mWeike.isCollection = mWeike.isCollection == 1 ? 0 : 1;
					view.setSelected(mWeike.isCollection == 1);
					int action = mWeike.isCollection == 0 ? CONSTANT.UNCOLLECT_ACTION : CONSTANT.COLLECT_ACTION;
					collectAction(mWeike.coseId, 1, action);
				}
			} else {
				LoginMobileActivity.show(getActivity());
			}
			break;
		case R.id.weike_detail_player_love_icon:
			if (BaseApplication.checkLogin()) {
				if (mWeike != null) {
					// Like also changes state before any reply, e.g. isPraise 0 and praiseNum 5
					// become 1 and 6 and LOVE_ACTION is sent; onFailure in loveAction restores
					// them.
					mWeike.isPraise = mWeike.isPraise == 1 ? 0 : 1;
					view.setSelected(mWeike.isPraise == 1);
					CommonUtil.loveAnimator(view);
					mWeike.praiseNum = mWeike.isPraise == 0 ? mWeike.praiseNum - 1 : mWeike.praiseNum + 1;
					mLoveCount.setText(mWeike.praiseNum + "");
					int action = mWeike.isPraise == 0 ? CONSTANT.UNLOVE_ACTION : CONSTANT.LOVE_ACTION;
					loveAction(mWeike.coseId, 1, action);
				}
			} else {
				LoginMobileActivity.show(getActivity());
			}
			
			break;

		}
		
	}

	Dialog mShareDialog;
	
	LinearLayout mDialogView;
	
	/**
	 * Share image comes from the first video; an empty title or summary falls back to the string
	 * resource.
	 */
	public void share(Weike weike) {
		String title = BaseApplication.getResString(R.string.community_list_title);
		String url = null;
		if (weike.videos != null && weike.videos.size() > 0) {
			url = weike.videos.get(0).imgIdxName;
		}
		// The dialog and its view are inflated once and reused; a tap while it is showing does
		// nothing.
		if (mShareDialog == null) {
			mDialogView = (LinearLayout) mInflater.inflate(R.layout.share_pop, null);
			mShareDialog = buildAlertDialog(mDialogView, CommonUtil.dip2px(20));
		}
		if (mShareDialog.isShowing()) {
			return;
		}
		String newTitle = TextUtils.isEmpty(weike.title) ? title : weike.title;
		String content = !TextUtils.isEmpty(weike.summary) ? weike.summary : title;
		CommonUtil.showShareDialog(1, mDialogView, mShareDialog, mInflater, url, newTitle, content, weike.shareUrl, "community");
	}

	@SuppressLint("InflateParams")
	public void showShareDialog() {
		LinearLayout wifiLayout = (LinearLayout) mInflater.inflate(R.layout.share_pop, null);
		if (mShareDialog != null) {
			if (mShareDialog.isShowing()) {
				return;
			}
		}
		mShareDialog = buildAlertDialog(wifiLayout, CommonUtil.dip2px(20));
		TextView qq = (TextView) wifiLayout.findViewById(R.id.share_pop_qq);
		TextView qzone = (TextView) wifiLayout.findViewById(R.id.share_pop_qzone);
		TextView wechat = (TextView) wifiLayout.findViewById(R.id.share_pop_wechat);
		TextView wechatTimeline = (TextView) wifiLayout.findViewById(R.id.share_pop_wechat_timeline);
		TextView weibo = (TextView) wifiLayout.findViewById(R.id.share_pop_weibo);

		qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
				((BaseActivity) getActivity()).logout();
			}
		});
		qzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
		wechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
		wechatTimeline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});
		weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});

		mShareDialog.show();
	}
	
	
	/**
	 * isPraise holds the action constant that is sent, not the 0/1 flag.
	 */
	private void loveAction(int id, int type, final int isPraise) {
		HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String rawJsonData, BaseResponse response) {
				if (CommonUtil.responseSuccess(response) && CommonUtil.responseSuccess(response)) {
					// The list position is forwarded in the event; a negative position posts
					// nothing.
					if (mPosition >= 0) {
						WeikeLoveEvent event = new WeikeLoveEvent();
						event.isPrised = isPraise;
						event.position = mPosition;
						EventBus.getDefault().post(event);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse response) {
				// Turns the action back into the flag it set, and rolls back only if mWeike still
				// holds it, so a state a later tap already reversed is not undone again; e.g. a
				// failed LOVE_ACTION with 1 and 6 restores 0 and 5.
				int state = isPraise == CONSTANT.LOVE_ACTION ? 1 : 0;
				if (mWeike != null && mWeike.isPraise == state) {
					mWeike.isPraise = 1 - state;
					mWeike.praiseNum = state == 1 ? mWeike.praiseNum - 1 : mWeike.praiseNum + 1;
					mLoveIcon.setSelected(mWeike.isPraise == 1);
					mLoveCount.setText(mWeike.praiseNum + "");
				}
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String rawJsonResponse, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(rawJsonResponse, BaseResponse.class);
			}

		};
		HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(), type, id, isPraise, mGroupId, callBack);

	}


	private void collectAction(int id, int type, int action) {
		HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String rawJsonData, BaseResponse response) {
				CommonUtil.responseSuccess(response);
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse response) {

			}

			@Override
			public BaseResponse parseResponse(int statusCode, String rawJsonResponse, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(rawJsonResponse, BaseResponse.class);
			}

		};
		HttpManager.getInstance().collectionAction(BaseApplication.getInstance().getUserNo(), type, id, action, callBack);
		
	}

	/**
	 * Reports a play; on success posts WeikePlayEvent with the list position when it is not
	 * negative.
	 */
	private void playAction(int resourceId, int resourceType) {
		HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String rawJsonData, BaseResponse response) {
				if (CommonUtil.responseSuccess(response)) {
					if (mPosition >= 0) {
						WeikePlayEvent event = new WeikePlayEvent();
						event.position = mPosition;
						EventBus.getDefault().post(event);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse response) {

			}

			@Override
			public BaseResponse parseResponse(int statusCode, String rawJsonResponse, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(rawJsonResponse, BaseResponse.class);
			}

		};
		HttpManager.getInstance().playAction(BaseApplication.getInstance().getUserNo(), resourceType, resourceId, mGroupId, callBack);

	}
	
	@Override
	public void clear() {
	}

	/**
	 * 获取微课详情
	 */
	private void getWeikeDetail() {
		// mIsLoading blocks a second request while one is in flight; afterLoading clears it on
		// success and on failure.
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		showProgressBar(mProgressLayout);
		HttpResponseCallBack<WeikeDetailResponse> callBack = new HttpResponseCallBack<WeikeDetailResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String rawJsonData, WeikeDetailResponse response) {
				if (CommonUtil.responseSuccess(response)) {
					mWeike = response.getData();
					setView();
				} else {
					BaseApplication.showToast(response.getErrMsg());
				}
				afterLoading();
			}

			@Override
			public WeikeDetailResponse parseResponse(int statusCode, String rawJsonResponse, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(rawJsonResponse, WeikeDetailResponse.class);
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String rawJsonData, WeikeDetailResponse response) {
				afterLoading();
			}

		};
		HttpManager.getInstance().getWeikeDetail(BaseApplication.getInstance().getUserNo(), mWeikeId, mGroupId, callBack);
	}
	
	/**
	 * When a player exists the spinner stays until onPrepared or a playVideo failure hides it.
	 */
	public void afterLoading() {
		mIsLoading = false;
		if (mMediaPlayer == null) {
			hideProgressBar(mProgressLayout);
		}
	}
	
	@Override
	public void initArgs(Bundle args) {
		if (args != null) {
			mFragmentId = args.getInt("fragment_id");
			mWeikeId = args.getInt("weike_id");
			mPosition = args.getInt("categoryIndex");
			mGroupId = args.getString("group_id");
		}
	}

}
