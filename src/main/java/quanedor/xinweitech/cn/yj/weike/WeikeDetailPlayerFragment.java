/*
 * Shows one Weike record's detail screen and plays its first video in a SurfaceView with a popup
 * control bar. initView waits 300 ms and then calls getWeikeDetail. On success, setView fills the
 * text views and HTML body, registers the surface callback and calls initVideo, which builds a
 * MediaPlayer and prepares it asynchronously. onPrepared sets the seek bar range, starts playback
 * unless the user paused, and begins the progress loop. mHandler is shared: it runs the 100 ms
 * progress refresh and the delayed hiding of the control popup. mPlayedTime holds the resume
 * position that start() seeks back to, and like/play results go out to other screens through
 * EventBus.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.app.Dialog;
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
import android.widget.Button;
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

/**
 * The fragment is its own MediaPlayer and SurfaceHolder listener, so the player and the surface
 * report back into the methods below.
 */
@EFragment(R.layout.weike_detail_player)
public class WeikeDetailPlayerFragment extends BaseFragment implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	static final String TAG = "weike_detail_player";

	@ViewById(R.id.weike_detail_player_layout)
	RelativeLayout mVideoLayout;

	@ViewById(R.id.weike_detail_player_video_view)
	SurfaceView mVideoView;

	@ViewById(R.id.weike_detail_player_root)
	RelativeLayout mRootLayout;

	@ViewById(R.id.weike_detail_player_weike_title)
	TextView mWeikeTitle;

	@ViewById(R.id.weike_detail_player_view_count)
	TextView mViewCount;

	@ViewById(R.id.weike_detail_player_love_count)
	TextView mLoveCount;

	@ViewById(R.id.weike_detail_player_love_icon)
	ImageView mLoveIcon;

	@ViewById(R.id.weike_detail_player_collect_icon)
	ImageView mCollectIcon;

	@ViewById(R.id.weike_detail_player_content)
	WebView mContent;

	@ViewById(R.id.weike_detail_player_video_icon)
	ImageView mVideoIcon;

	@ViewById(R.id.weike_detail_player_progress)
	RelativeLayout mProgressLayout;

	Dialog mShareDialog;
	LinearLayout mDialogView;
	LayoutInflater mInflater;

	private MediaPlayer mMediaPlayer;
	private int mCurrentBufferPercentage;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mDuration;

	private SurfaceHolder holder;
	private String path;

	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	private boolean mIsPrepared;

	private int mPlayedTime;

	private View controlView = null;
	private PopupWindow controlerPop = null;
	private TextView durationTextView = null;
	private TextView playedTextView = null;
	private SeekBar seekBar = null;
	/**
	 * Step for the backward and forward buttons, in milliseconds: 30000 ms is a 30-second jump.
	 */
	private int mScale = 30000;

	private ImageButton fullScreen = null;
	private ImageButton backward = null;
	private ImageButton start = null;
	private ImageButton forward = null;
	public static final int BANNER_DURATION = 3000;
	/**
	 * Delay in milliseconds before the control popup hides itself after a show, a play or a
	 * seek-bar drag.
	 */
	private static final int TIME = BANNER_DURATION + 3868;
	private boolean isControllerShow = true;
	private boolean isPaused = false;

	private boolean isOnline = false;

	private boolean isChangedVideo = false;

	private static int mControlHeight = BaseApplication
			.getResDimen(R.dimen.video_control_height);
	private static int mTitleHeight = BaseApplication
			.getResDimen(R.dimen.common_title_height);
	/**
	 * Height of the video area, fixed at 0.453 of the screen width. For example, a 1080 px wide
	 * screen gives (int) 489.24 = 489 px.
	 */
	private static int nHeaderHeight = (int) (BaseApplication.mScreenWidth * 0.453f);
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;

	boolean mIsFirstLoad = true;
	int mCurrentPosition = 0;
	int mWeikeId;
	Weike mWeike;
	String mGroupId;
	int mPosition;

	List<View> mViewList = new ArrayList<>();

	/**
	 * Vertical offset for the control popup: status bar plus title plus video height, minus the
	 * bar's own height. This puts the bar over the bottom edge of the video.
	 */
	int heightPosition = nHeaderHeight + BaseApplication.mStatusBarHeight
			+ mTitleHeight - mControlHeight;

	/**
	 * Same as the four-argument form with a null group id.
	 */
	public static void add(int fragmentId, int weikeId, int position) {
		add(fragmentId, weikeId, position, null);
	}

	/**
	 * Packs the arguments under the keys that initArgs reads back. It then adds the
	 * AndroidAnnotations-generated subclass, which injects the views, to the current activity
	 * under TAG. The current activity must be a BaseActivity, or the cast fails.
	 */
	public static void add(int fragmentId, int weikeId, int position,
			String groupId) {
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_id", fragmentId);
		bundle.putInt("weike_id", weikeId);
		bundle.putInt("categoryIndex", position);
		bundle.putString("group_id", groupId);
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext,
				WeikeDetailPlayerFragment_.class.getName(), bundle);
		((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId,
				fragment, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before anything else so onEventMainThread can receive Integer positions;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.d("--mBaseLayout==" + mRootLayout);
		// A root that is already set means this instance built its view before, so initView skips
		// setup and the same root is reused.
		mIsFirstLoad = mRootLayout == null;
		return mRootLayout;
	}

	@AfterViews
	public void initView() {

		// Setup runs only on the first load, so the listeners, the popup and the detail request
		// are not created twice.
		if (mIsFirstLoad) {
			mRootLayout.setOnClickListener(null);
			mVideoLayout.getLayoutParams().height = nHeaderHeight;
			initController();
			// Tapping the video toggles the control bar; showing it also schedules its auto-hide.
			mVideoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isControllerShow) {
						showController();
						hideControllerDelay();
					} else {
						cancelDelayHide();
						hideController();
					}
				}
			});
			// The detail request and the first popup display are deferred by 300 ms. The popup is
			// anchored only if the video view is visible at that point.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getWeikeDetail();
					if (controlerPop != null && mVideoView.isShown()) {
						controlerPop.showAsDropDown(mVideoView, 0,
								-mControlHeight);
					}
				}
			}, 300);

		}

	}

	public void initController() {
		// The control bar lives in a PopupWindow that initVideo, onPrepared and the handler show,
		// move and dismiss.
		controlView = mInflater.inflate(R.layout.controler, null);
		controlerPop = new PopupWindow(controlView);

		fullScreen = (ImageButton) controlView.findViewById(R.id.fullscreen);
		backward = (ImageButton) controlView.findViewById(R.id.backward);
		start = (ImageButton) controlView.findViewById(R.id.start);
		forward = (ImageButton) controlView.findViewById(R.id.forward);
		durationTextView = (TextView) controlView.findViewById(R.id.duration);
		playedTextView = (TextView) controlView.findViewById(R.id.has_played);

		fullScreen.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read before release(), because getCurrentPosition returns 0 once
				// mMediaPlayer is null. The full-screen screen then gets the real position.
				if (!TextUtils.isEmpty(path)) {
					int position = getCurrentPosition();
					release();
					MediaPlayerFullScreen.show(getActivity(), position, path);
				}
			}
		});

		backward.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamped at zero: at 12000 ms the button seeks to 0, not to -18000.
				seekTo(Math.max(0, getCurrentPosition() - mScale));
			}
		});

		forward.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamped to the cached duration. At 50000 ms of a 60000 ms video the button seeks
				// to 60000.
				seekTo(Math.min(mDuration, getCurrentPosition() + mScale));
			}
		});

		start.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any pending auto-hide is cancelled first; only resuming schedules a new one.
				// isPaused flips after either branch.
				cancelDelayHide();
				if (isPaused) {
					start();
					start.setImageResource(R.drawable.player_pause);
					hideControllerDelay();
				} else {
					// Saving the position here lets start() seek back to it when the user presses
					// play again.
					mPlayedTime = getCurrentPosition();
					pause();
					start.setImageResource(R.drawable.player_paly);
				}
				isPaused = !isPaused;
			}
		});

		seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mHandler.removeMessages(HIDE_CONTROLER);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The progress value is in milliseconds, because onPrepared sets the bar's max to
				// the duration. Only user drags seek, and only when isOnline is false.
				if (fromUser && !isOnline) {
					seekTo(progress);
				}
			}
		});
	}

	/**
	 * Does nothing when mWeike is null, so a failed or empty detail response leaves the views
	 * untouched.
	 */
	public void setView() {
		if (mWeike != null) {
			mWeikeTitle.setText(mWeike.title);
			mLoveCount.setText("" + mWeike.praiseNum);
			// A flag value of 1 means liked or collected; any other value shows the icon
			// unselected.
			mLoveIcon.setSelected(mWeike.isPraise == 1);
			mCollectIcon.setSelected(mWeike.isCollection == 1);
			String viewCount = BaseApplication
					.getResString(R.string.weike_detail_view_count);
			mViewCount.setText(String.format(viewCount, mWeike.playNum));
			// The detail field is HTML and is loaded with a null base URL as UTF-8 text.
			mContent.loadDataWithBaseURL(null, mWeike.detail, "text/html", "UTF-8", null);

			// Video setup is posted for a later pass of the main looper. It runs only when the
			// record has at least one video, and only the first one is used.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mWeike.videos != null && mWeike.videos.size() > 0) {
						path = mWeike.videos.get(0).videoIdxName;
						holder = mVideoView.getHolder();
						// Registering the callback makes surfaceCreated call initVideo when the
						// surface appears. The direct initVideo call below covers a surface that
						// already exists. A later initVideo releases any earlier player first, so
						// only one player is kept.
						holder.addCallback(WeikeDetailPlayerFragment.this);
						holder
								.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

						// Reports a play for the first video's id. On success, playAction posts a
						// WeikePlayEvent carrying the list position.
						playAction(mWeike.videos.get(0).coseIdxId, 0);
						initVideo();
					}
				}
			}, 1);
		}
	}

	/**
	 * Returns the last percent reported by onBufferingUpdate, or 0 when there is no player.
	 */
	public int getBufferPercentage() {
		if (mMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}

	/**
	 * Returns 0 until onPrepared has marked the current player prepared, and after release.
	 */
	public int getCurrentPosition() {
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Created with the fragment on the main thread, so both message kinds run there and may touch
	 * views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				int i = getCurrentPosition();
				// Playback position in milliseconds, in the same unit as the seek bar's max.
				seekBar.setProgress(i);

				if (isOnline) {
					int j = getBufferPercentage();
					// Buffer percent is scaled to the bar's range. For example, 40% of a 60000 max
					// gives 24000.
					seekBar
							.setSecondaryProgress(j * seekBar.getMax() / 100);
				} else {
					seekBar.setSecondaryProgress(0);
				}

				// Converts milliseconds to h:m:s. For example, 3725000 ms gives 3725 s, then
				// minute 62, hour 1, second 5, and minute 62 % 60 = 2, so "01:02:05".
				i /= 1000;
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;
				playedTextView.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));

				// Reposts itself, so the progress refresh runs every 100 ms until onDestroy
				// removes the messages.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			case HIDE_CONTROLER:
				hideController();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void hideController() {
		if (controlerPop.isShowing()) {
			// Moves the popup to the given position and size before dismissing it, then records
			// that the bar is hidden.
			controlerPop.update(0, -mControlHeight, 0, -mControlHeight);
			controlerPop.dismiss();
			isControllerShow = false;
		}
	}

	private void hideControllerDelay() {
		mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void showController() {
		// Anchors the bar under the video shifted up by its height, then places it at
		// heightPosition spanning the full screen width.
		controlerPop.showAsDropDown(mVideoView, 0, -mControlHeight);
		controlerPop.update(0, heightPosition, BaseApplication.mScreenWidth,
				mControlHeight);
		isControllerShow = true;
	}

	private void cancelDelayHide() {
		mHandler.removeMessages(HIDE_CONTROLER);
	}

	@SuppressWarnings("deprecation")
	private void initVideo() {
		// doCleanUp clears mIsPrepared, so start, seekTo and getCurrentPosition ignore the new
		// player until onPrepared runs.
		doCleanUp();
		release();
		try {

			LogUtil.d("------weikeDetail initVideo path==" + path);

			mCurrentBufferPercentage = 0;
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setDisplay(holder);

			// The prepared, buffering and completion callbacks are posted to the looper of the
			// creating thread, so registering them after prepareAsync in the same main-thread pass
			// is still early enough. Any exception, such as a bad path, is logged, the loading
			// overlay is hidden and the video icon shown, and the player stays unprepared.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			LogUtil.d("error: " + e.getMessage(), e);
			hideProgressBar(mProgressLayout);
			mVideoIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * mediaplayer listener events
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LogUtil.d("onBufferingUpdate percent:" + percent);

		// Stored only; the progress loop reads it while isOnline is true.
		mCurrentBufferPercentage = percent;
	}

	public void onCompletion(MediaPlayer mp) {
		// Shows the replay icon and frees the player; tapping that icon builds a new one through
		// initVideo.
		mVideoIcon.setVisibility(View.VISIBLE);
		release();
		LogUtil.d("onCompletion called");
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		LogUtil.d("weikeDetail onPrepared called pause::" + isPaused);
		// From here on, the control methods act on this player.
		mIsPrepared = true;
		if (isControllerShow) {
			showController();
		}
		// The first positive duration is cached in mDuration and reused afterwards, including for
		// players built later by initVideo.
		int i = getDuration();
		LogUtil.d("onCompletion" + i);
		seekBar.setMax(i);
		i /= 1000;
		int minute = i / 60;
		int hour = minute / 60;
		int second = i % 60;
		minute %= 60;

		// If the user had paused before preparation finished, the player stays prepared but idle,
		// and the loading overlay stays visible.
		if (!isPaused) {
			start();
			start.setImageResource(R.drawable.player_pause);
			hideControllerDelay();
			mHandler.sendEmptyMessage(PROGRESS_CHANGED);
			hideProgressBar(mProgressLayout);
		}
		durationTextView.setText(String.format("%02d:%02d:%02d", hour, minute,
				second));
	}

	/**
	 * Returns -1, and stores it, whenever there is no prepared player.
	 */
	public int getDuration() {
		if (mMediaPlayer != null && mIsPrepared) {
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
		LogUtil.d("weikedetail start execute");
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.start();
		}
		// Every start also jumps to mPlayedTime, which is set by onPause, by the pause button, by a
		// posted Integer and by the replay icon, so resuming returns to the saved position in
		// milliseconds.
		seekTo(mPlayedTime);
	}

	public void pause() {
		LogUtil.d("weikedetail pause execute");
		if (mMediaPlayer != null && mIsPrepared) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		}
	}

	/**
	 * Ignored unless the player is prepared, so seeks before onPrepared are dropped.
	 */
	public void seekTo(int msec) {
		if (mMediaPlayer != null && mIsPrepared) {
			LogUtil.d("weikedetail start seekto::" + msec);
			mMediaPlayer.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * Stops only a playing player, then releases it and nulls the field, so repeated calls do
	 * nothing.
	 */
	public void release() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * SurfaceHolder.Callback
	 */
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		LogUtil.d("weikeDetail surfaceChanged called" + this);
	}

	/**
	 * Losing the surface frees the player; when a new surface is created, surfaceCreated rebuilds
	 * it.
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		release();
		LogUtil.d("weikeDetail surfaceDestroyed called" + this);
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {
		LogUtil.d("weikeDetail surfaceCreated called" + this);
		initVideo();
	}

	/**
	 * fragment life cycle
	 */

	public void onPause() {
		// Saves the position before pausing so onResume can restart from the same point through
		// start().
		mPlayedTime = getCurrentPosition();
		this.pause();
		start.setImageResource(R.drawable.player_paly);
		super.onPause();
	}

	/**
	 * Set when an Integer position arrives through EventBus.
	 */
	boolean mIsPost = false;

	public void onResume() {
		// When isChangedVideo and mIsPost are both set, the flag is cleared and playback is not
		// restarted. Otherwise playback resumes unless the user paused it.
		if (isChangedVideo && mIsPost) {
			isChangedVideo = false;
		} else if (!isPaused) {
			this.start();
		}
		// Shows the pause icon and schedules auto-hide only if start() actually got the player
		// running.
		if (this.isPlaying()) {
			start.setImageResource(R.drawable.player_pause);
			hideControllerDelay();
		}
		super.onResume();
	}

	/**
	 * EventBus delivers Integer posts on the main thread; the value becomes the millisecond
	 * position that the next start() seeks to.
	 */
	public void onEventMainThread(Integer time) {
		mPlayedTime = time;
		mIsPost = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("weikeDetail surfaceDestroyed called" + this);
		EventBus.getDefault().unregister(this);
		if (controlerPop.isShowing()) {
			controlerPop.dismiss();
		}
		// Removing both message kinds stops the self-reposting progress loop and any pending hide
		// after the fragment is gone.
		mHandler.removeMessages(PROGRESS_CHANGED);
		mHandler.removeMessages(HIDE_CONTROLER);

		// Reports mPlayedTime in whole seconds, for example 95400 ms gives 95. This is the last
		// saved position.
		MobclickAgent.onEventValue(getActivity(), "weike_play_duration", null,
				mPlayedTime / 1000);
		// The player is released here only while it is playing.
		if (isPlaying()) {
			release();
		}
	}

	/**
	 * Resets the per-player state before a new MediaPlayer is built.
	 */
	private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
		mIsPrepared = false;
	}

	@Click({ R.id.weike_detail_player_back, R.id.weike_detail_player_love_icon,
			R.id.weike_detail_player_share,
			R.id.weike_detail_player_video_icon,
			R.id.weike_detail_player_collect_icon, })
	public void actionClick(View view) {
		switch (view.getId()) {
		case R.id.weike_detail_player_back:
			backAction(mFragmentId);
			break;
		case R.id.weike_detail_player_love_icon:
			// Liking needs a login; without one the login screen opens.
			if (BaseApplication.checkLogin()) {
				if (mWeike != null) {
					// The like state is toggled locally before the request. For example, isPraise
					// 0 with count 10 becomes 1 with count 11, and LOVE_ACTION is sent.
					mWeike.isPraise = mWeike.isPraise == 1 ? 0 : 1;
					view.setSelected(mWeike.isPraise == 1);
					CommonUtil.loveAnimator(view);
					mWeike.praiseNum = mWeike.isPraise == 0 ? mWeike.praiseNum - 1
							: mWeike.praiseNum + 1;
					mLoveCount.setText("" + mWeike.praiseNum);
					loveAction(
							mWeike.coseId,
							1,
							mWeike.isPraise == 0 ? CONSTANT.UNLOVE_ACTION
									: CONSTANT.LOVE_ACTION);
				}
			} else {
				LoginMobileActivity.show(getActivity());
			}
			break;
		case R.id.weike_detail_player_collect_icon:
			break;
		case R.id.weike_detail_player_share:
			if (mWeike != null) {
				share(mWeike);
			}
			break;
		case R.id.weike_detail_player_video_icon:
			// Replays from the start: a new player is built, and the zeroed mPlayedTime makes
			// start() seek to 0.
			initVideo();
			mVideoIcon.setVisibility(View.GONE);
			mPlayedTime = 0;
			break;
		}
	}

	/**
	 * The share dialog is inflated once and reused; a second tap while it is showing returns
	 * early.
	 */
	public void share(Weike weike) {
		String defaultShare = BaseApplication
				.getResString(R.string.community_list_title);
		String iconUrl = null;
		if (weike.videos != null && weike.videos.size() > 0) {
			iconUrl = weike.videos.get(0).imgIdxName;
		}
		if (mShareDialog == null) {
			mDialogView = (LinearLayout) mInflater.inflate(R.layout.share_pop,
					null);
			mShareDialog = buildAlertDialog(mDialogView,
					CommonUtil.dip2px(20.0f));
		}
		if (mShareDialog.isShowing()) {
			return;
		}
		// An empty title or summary falls back to the default share string.
		String title = TextUtils.isEmpty(weike.title) ? defaultShare
				: weike.title;
		String describe = TextUtils.isEmpty(weike.summary) ? defaultShare
				: weike.summary;

		CommonUtil.showShareDialog(1, mDialogView, mShareDialog, mInflater,
				iconUrl, title, describe, weike.shareUrl, "community");
	}

	/**
	 * Sends the like or unlike and keeps the local state in step with the result.
	 */
	private void loveAction(final int coseId, int targetType,
			final int isPraise) {
		HttpResponseCallBack<BaseResponse> callback = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawData, BaseResponse response) {
				// The local change is reverted only if the model still holds the state this
				// request set, so a newer toggle is not undone.
				boolean loved = isPraise == CONSTANT.LOVE_ACTION;
				if (mWeike != null && mWeike.isPraise == (loved ? 1 : 0)) {
					mWeike.isPraise = loved ? 0 : 1;
					mWeike.praiseNum = loved ? mWeike.praiseNum - 1
							: mWeike.praiseNum + 1;
					mLoveIcon.setSelected(!loved);
					mLoveCount.setText("" + mWeike.praiseNum);
				}
			}

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawData, BaseResponse response) {
				// On a successful response, WeikeLoveEvent carries the new state and list position
				// to listeners, but only for a non-negative position.
				if (CommonUtil.responseSuccess(response)
						&& CommonUtil.responseSuccess(response)) {
					if (mPosition >= 0) {
						WeikeLoveEvent event = new WeikeLoveEvent();
						event.isPrised = isPraise;
						event.position = mPosition;
						EventBus.getDefault().post(event);
					}
				}
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String result,
					Headers headers, boolean isFromCache) {
				return new Gson().fromJson(result, BaseResponse.class);
			}
		};
		HttpManager.getInstance().loveAction(
				BaseApplication.getInstance().getUserNo(), targetType, coseId,
				isPraise, mGroupId, callback);
	}

	/**
	 * Sends a collection state; the response is only passed to CommonUtil.responseSuccess.
	 */
	private void collectAction(int coseId, int targetType, int colleceState) {
		HttpResponseCallBack<BaseResponse> callback = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawData, BaseResponse response) {

			}

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawData, BaseResponse response) {
				CommonUtil.responseSuccess(response);
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String result,
					Headers headers, boolean isFromCache) {
				return new Gson().fromJson(result, BaseResponse.class);
			}
		};
		HttpManager.getInstance().collectionAction(
				BaseApplication.getInstance().getUserNo(), targetType, coseId,
				colleceState, callback);
	}

	/**
	 * Reports a view of the given video. On success it posts a WeikePlayEvent with the list
	 * position, again only for a non-negative position.
	 */
	private void playAction(int coseId, int targetType) {
		HttpResponseCallBack<BaseResponse> callback = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawData, BaseResponse response) {

			}

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawData, BaseResponse response) {
				if (CommonUtil.responseSuccess(response)) {
					if (mPosition >= 0) {
						WeikePlayEvent event = new WeikePlayEvent();
						event.position = mPosition;
						EventBus.getDefault().post(event);
					}
				}
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String result,
					Headers headers, boolean isFromCache) {
				return new Gson().fromJson(result, BaseResponse.class);
			}
		};
		HttpManager.getInstance().playAction(
				BaseApplication.getInstance().getUserNo(), targetType, coseId,
				mGroupId, callback);
	}

	@Override
	public void initArgs(Bundle bundle) {
		if (bundle != null) {
			mFragmentId = bundle.getInt("fragment_id");
			mWeikeId = bundle.getInt("weike_id");
			mPosition = bundle.getInt("categoryIndex");
			mGroupId = bundle.getString("group_id");
		}
	}

	private void getWeikeDetail() {
		// mIsLoading blocks overlapping requests; afterLoading clears it in both the failure and
		// success callbacks.
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		// The loading overlay shown here is hidden by onPrepared, or by initVideo when preparation
		// throws.
		showProgressBar(mProgressLayout);

		HttpResponseCallBack<WeikeDetailResponse> callback = new HttpResponseCallBack<WeikeDetailResponse>() {

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawData, WeikeDetailResponse response) {
				afterLoading();
			}

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawData, WeikeDetailResponse response) {
				// On a failed business result the server's error message is shown as a toast and
				// the views stay empty.
				if (CommonUtil.responseSuccess(response)) {
					mWeike = response.getData();
					setView();
				} else {
					BaseApplication.showToast(response.getErrMsg());
				}
				afterLoading();
			}

			@Override
			public WeikeDetailResponse parseResponse(int statusCode,
					String result, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(result, WeikeDetailResponse.class);
			}
		};
		HttpManager.getInstance().getWeikeDetail(
				BaseApplication.getInstance().getUserNo(), mWeikeId, mGroupId,
				callback);
	}

	@Override
	public void clear() {

	}

	/**
	 * Clears the request guard so getWeikeDetail can run again.
	 */
	public void afterLoading() {
		mIsLoading = false;
	}
}
