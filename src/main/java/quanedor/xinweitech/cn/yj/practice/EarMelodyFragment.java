/*
 * Runs a melody dictation screen: a horizontal pager of questions where the learner hears a
 * bundled audio clip, a four-dot count-in with a tip MIDI and then the question's MIDI melody,
 * writes notes on a staff page inside a WebView and submits them for scoring. Page changes drive
 * the flow: OnPageChanged stops playback, takes the holder the adapter registered for that
 * position, loads or downloads the score file and rebuilds the input and answer WebViews. Key
 * presses from the adapter's ActionCallback become JavaScript calls on the input page, and the
 * page reports back through JstoAndroid, whose scoring callback leads to answerSave (server) or,
 * in task mode, taskSave (an EventBus event). Fields such as mHolder, mCurrentQuestion, mMusicXML,
 * wirtelist, foranswerlist and the commitstr halves hold the current page's state and are reset on
 * each page change.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.libfluidsynth.jni.MidiPlayer;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.tencent.qcloud.sdk.Constant;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.CollectDeleteEvent;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.event.LoadSoundFinishEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.ScTaskScoreParams;
import quanedor.xinweitech.cn.yj.http.response.CollectStatusResponse;
import quanedor.xinweitech.cn.yj.http.response.DapuScortResponse;
import quanedor.xinweitech.cn.yj.http.response.ScoreResponse;
import quanedor.xinweitech.cn.yj.iview.EarMelodyAdapter;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.CategoryManager;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.EarMelodySelectBean;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Category;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.model.data.MusicXML;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.view.CustomDialogLogout;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.ErrorDiscoverDialog;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.MyToast;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单声旋律听记的界面
 */
public class EarMelodyFragment extends BaseMusicFragment {
	/**
	 * Input staff WebView of the current page, recreated by fillitemstaff on every page change, so
	 * it only ever refers to the visible question; the key actions check it for null because it
	 * does not exist until the first page is set up.
	 */
	WebView mywebView;
	/**
	 * Answer WebView created by fillAnwserweb; showresultpage and answerViewAction load pages into
	 * it, and its onPageFinished pushes commitstr1 + commitstr2 into whatever page was loaded.
	 */
	WebView anwserwebView;
	@BindView(R.id.sightsing_pager)
	protected RecyclerViewPager mViewPager;
	EarMelodyAdapter mAdapter;
	/**
	 * True while the bundled clip is paused from the play button; the progress loop stops
	 * advancing while it is set, and playAnswer resumes the clip instead of restarting it.
	 */
	private boolean ispause;
	MediaPlayer mPlayer;
	WebView contentWebView;
	/**
	 * Consulted by answerSave to decide whether lockSubmit runs for the scored question.
	 */
	Map<Integer, Boolean> mShowAnswerMap = new HashMap<>();
	/**
	 * Holder of the page being worked on; set on page change from mHolderMap and also by
	 * playAnswer and collectAction. The playback, scoring, staff and result updates all go through
	 * it, so it must be set before any of them runs.
	 */
	EarMelodyAdapter.SimpleViewHolder mHolder;
	Question mCurrentQuestion;
	String mFileDir;
	MusicXML mMusicXML;
	/**
	 * Created in initViewPager; provides the speed picker, whose callback writes speedmark, and
	 * receives the auto-standard setting from FilterEvent.
	 */
	MidiUtil mMidiUtil = null;
	boolean mIsStartPlayStandard = false;
	public int mPlayType = 1;
	public List<Question> questionList = new ArrayList<>();
	public @BindView(R.id.empty_view)
	RelativeLayout emptyView;
	public @BindView(R.id.frame_no_netstatus)
	RelativeLayout noNetStatus;
	int mQccId;
	/**
	 * Pass mark: a returned score at or above it counts as correct in answerSave and is sent as
	 * minScore in taskSave; 60 unless add or addFromTask set another value.
	 */
	int mMinScore = 60;
	/**
	 * 1-based page number; savePosition stores it on each page change and saveLastView writes
	 * pageNum - 1 as the question index.
	 */
	public int pageNum = 1;
	//页数
	boolean isFirst = true;
	int mQcsId;
	public int mQuestionIndex;
	public int mSubCategoryIndex;
	/**
	 * Holders keyed by adapter position, filled through ActionCallback.initHolder; OnPageChanged
	 * reads the new position from here, so a page must have been bound before it becomes current.
	 */
	Map<Integer, EarMelodyAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();
	public int mOffset = -Dp2PxUtils.dp2px(4);
	public int sigheightHalf = Dp2PxUtils.dp2px(5);
	CustomDialogLogout customDialog = null;
	/**
	 * Direction used by the confirm button of showcommitDialog: 1 moves to the next question, any
	 * other value to the previous one.
	 */
	int toWhere = 0;
	/**
	 * Tempo for MIDI playback and count-in timing; reset to 60 on every page change and updated by
	 * the speed picker callback.
	 */
	int speedmark = 60;
	protected View mRootView;
	int mCurrentPosition = 0;
	/**
	 * One placeholder per note or rest typed on this page since the last submit; only the count
	 * matters. A non-empty list means unsubmitted input, which makes a swipe, next or previous
	 * open the leave dialog.
	 */
	List<String> wirtelist = new ArrayList<>();
	/**
	 * Holds one placeholder per note of an answer loaded from the server (see readListformAnswer);
	 * deleteAction trims it once wirtelist is empty.
	 */
	List<String> foranswerlist = new ArrayList<>();//字符串数组
	private ErrorDiscoverDialog errorDiscoverDialog;
	FilterEvent mFilterEvent = new FilterEvent();
	boolean is_collect;
	/**
	 * Last scroll state from the listener; 1 is RecyclerView.SCROLL_STATE_DRAGGING, meaning the
	 * user's finger is moving the pager.
	 */
	private int ScrollnewState = 0;
	/**
	 * Horizontal scroll offset captured when a drag begins; 0 means no start has been recorded for
	 * the current drag.
	 */
	private int startdx = 0;
	List<String> playList = new ArrayList<>();
	/**
	 * commitstr1 holds the answers object without its closing brace plus a comma, commitstr2 holds
	 * "list": with the score JSON and the closing brace, so only their concatenation is one JSON
	 * object.
	 */
	private String commitstr1;
	private String commitstr2;
	private Dialog analyseDialog;
	/**
	 * JSON of this question's saved answer; when non-empty the input page opens with showResult
	 * instead of an empty staff.
	 */
	private String resultstr;
	/**
	 * Count-in step: step n hides the dot at index childCount - n, so with 4 dots step 1 hides
	 * index 3, step 3 hides index 1 and step 4 hides index 0 and starts the melody.
	 */
	private int pointTime = 1;
	/**
	 * Message codes for playHandler only; MIDI_CHANGED and MIDI_FINISH reuse the same numbers but
	 * go to a different handler.
	 */
	final int PROGRESS_CHANGED = 100;
	final int PLAY_FINISH = 101;
	public boolean isSelected;
	private boolean ismidipause;
	boolean mIsFromTask;
	private String mMidiAudioUrl;
	@SuppressLint("HandlerLeak")
	Handler playHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int duration = msg.arg1;
			switch (msg.what) {
				case PROGRESS_CHANGED:
					// A full bar ends the loop through PLAY_FINISH, which clears the queue and
					// resets the bar.
					if (mHolder.progressBar.getProgress() == 100) {
						sendEmptyMessage(PLAY_FINISH);
					} else {
						// While paused the message still reposts without advancing, so the loop
						// keeps ticking and continues from the same value once ispause clears.
						if (!ispause) {
							mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
						}
						android.os.Message msgMessage = new android.os.Message();
						msgMessage.arg1 = duration;
						msgMessage.what = PROGRESS_CHANGED;
						LogUtil.d("progress duration:::" + duration);
						sendMessageDelayed(msgMessage, duration);
					}
					break;

				case PLAY_FINISH:
					mIsStartPlayStandard = false;
					// Removing all queued messages ends the loop; the bar reset is then posted on
					// mHandler with no delay.
					playHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mHolder.progressBar.setProgress(0);
						}
					}, 0);
					break;

				default:
					break;
			}
			super.handleMessage(msg);

		}

		;
	};

	final int MIDI_CHANGED = 100;
	final int MIDI_FINISH = 101;
	@SuppressLint("HandlerLeak")
	Handler midiplayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int duration = msg.arg1;
			int totalTicks;
			int currentTick;
			if (MidiPlayer.jni != null) {
				totalTicks = MidiPlayer.jni.gettotalticks();
				currentTick = MidiPlayer.jni.getcurrenttick();
			} else {
				currentTick = 1;
				totalTicks = 0;
			}
			switch (msg.what) {
				case MIDI_CHANGED:
					if (MidiPlayer.jni != null && currentTick >= totalTicks) {
						sendEmptyMessage(MIDI_FINISH);
					} else {
						//MIDI 正在播放时按播放进度更新进度条
						if (MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 1) {
							// Only updated while the status is 1 (playing), so a paused melody
							// leaves the bar where it is.
							mHolder.progressBar.setProgress(currentTick * 100 / totalTicks);
						}
						Message msgMessage = new Message();
						msgMessage.arg1 = duration;
						msgMessage.what = MIDI_CHANGED;
						sendMessageDelayed(msgMessage, duration);
					}
					break;

				case MIDI_FINISH:
					mIsStartPlayStandard = false;
					// The bar is reset 300 ms later; unlike PLAY_FINISH, the handler queue is not
					// cleared here.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mHolder.progressBar.setProgress(0);
						}
					}, 300);
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Adds a new instance to containerId and sets its fields directly on the object rather than
	 * through arguments, so they are in place when init runs after the commit; is_collect is
	 * always set true here. The transaction is committed allowing state loss.
	 */
	public static void add(int containerId, int qcsId, int qccId, int minScore, int subCategoryIndex, int questionIndex,
			List<Question> questionList, FragmentActivity activity) {
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext, EarMelodyFragment.class.getName());
		transaction.add(containerId, fragment, EarMelodyFragment.class.getName());
		EarMelodyFragment earMelodyFragment = (EarMelodyFragment) fragment;
		earMelodyFragment.setQcsId(qcsId);
		earMelodyFragment.mQccId = qccId;
		earMelodyFragment.mMinScore = minScore;
		earMelodyFragment.is_collect = true;
		earMelodyFragment.questionList = questionList;
		earMelodyFragment.mSubCategoryIndex = subCategoryIndex;
		earMelodyFragment.mQuestionIndex = questionIndex;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Same as add, and also sets mIsFromTask, which hides the answer button, skips lock handling
	 * and status queries, and routes scoring through taskSave.
	 */
	public static void addFromTask(int containerId, int qcsId, int qccId, int minScore, int subCategoryIndex,
			int questionIndex, List<Question> questionList, FragmentActivity activity, boolean isFromTask) {
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext, EarMelodyFragment.class.getName());
		transaction.add(containerId, fragment, EarMelodyFragment.class.getName());
		EarMelodyFragment earMelodyFragment = (EarMelodyFragment) fragment;
		earMelodyFragment.setQcsId(qcsId);
		earMelodyFragment.mQccId = qccId;
		earMelodyFragment.mMinScore = minScore;
		earMelodyFragment.is_collect = true;
		earMelodyFragment.questionList = questionList;
		earMelodyFragment.mSubCategoryIndex = subCategoryIndex;
		earMelodyFragment.mQuestionIndex = questionIndex;
		earMelodyFragment.mIsFromTask = isFromTask;
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
		EventBus.getDefault().register(this);
	}

	@Override
	protected View setContentView() {
		mRootView = mLayoutInflater.inflate(R.layout.sightsing_pager, null);
		return mRootView;
	}

	@Override
	protected void init() {
		// Without mobile data or Wi-Fi only the no-network frame is shown and the pager is never
		// built, so mAdapter stays null.
		if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
			NoteUtil.initMap();
			initData();
		} else {
			noNetStatus.setVisibility(View.VISIBLE);
		}
	}

	public void initData() {
		int sindex = mQuestionIndex + 1;
		// 检查index是否正确
		// mQuestionIndex is 0-based and pageNum 1-based, e.g. index 2 gives page 3 and scrolls to
		// position 2. An out-of-range index keeps page 1.
		if (sindex > 0 && sindex <= questionList.size()) {
			pageNum = sindex;
		}
		initViewPager();
		if (!mIsFromTask) {
			// Lock handling applies only outside task mode.
			initLock();
		}
		// Triggers the first page setup; isFirst lets OnPageChanged proceed even when old and new
		// positions are the same.
		mViewPager.scrollToPosition(pageNum - 1);
	}

	/**
	 * 初始化界面
	 *
	 * @param isShow
	 */
	public void initEmptyView(boolean isShow) {

		if (isShow) {
			emptyView.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
		}
	}

	public void filterAction(FilterEvent filterEvent) {
		// 过滤条件改变后，把pageNum 初始化为1
		questionList = QuestionManager.getInstance().filterQuestions(mQcsId, filterEvent);
		// An empty or null result shows the empty view and leaves the adapter holding its previous
		// data; pageNum still returns to 1.
		if (questionList == null || questionList.size() == 0) {
			initEmptyView(true);
			pageNum = 1;
		} else {
			pageNum = 1;
			// getSavePositon gives a 1-based page, e.g. 3 reopens the third question; 0 or a value
			// past the list size keeps page 1.
			int sIndex = getSavePositon();
			if (sIndex > 0 && sIndex <= questionList.size()) {
				pageNum = sIndex;
			}
			initEmptyView(false);
			mAdapter.setData(questionList);
			mViewPager.scrollToPosition(pageNum - 1);
		}

	}

	/**
	 * Decodes this category's saved filter JSON, or returns a default FilterEvent when the
	 * category or its string is missing.
	 */
	public FilterEvent getFilter() {
		Category category = (Category) CategoryManager.getInstance().queryById(new Integer(mQcsId));
		if (category != null && !TextUtils.isEmpty(category.filterEarStr)) {
			return new Gson().fromJson(category.filterEarStr, FilterEvent.class);
		}
		return new FilterEvent();
	}

	public void setQcsId(int qcsId) {
		this.mQcsId = qcsId;
	}

	public void isCollect(boolean is_collect) {
		this.is_collect = is_collect;
	}

	/**
	 * EventBus delivers every posted object here on the main thread; handling is chosen by runtime
	 * type.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof FilterEvent) {
			mFilterEvent = (FilterEvent) event;
			// The tip setting is passed on for any FilterEvent, but the list is refiltered only
			// when the event targets this category and the pager exists.
			if (mMidiUtil != null) {
				mMidiUtil.isPlayTip(mFilterEvent.autoStandard);
			}
			if (mFilterEvent.position == mQcsId && mAdapter != null) {
				// Set so the page change after refiltering runs even when the position does not
				// move.
				isFirst = true;
				filterAction(mFilterEvent);
			}
		} else if (event instanceof LoginSuccessEvent) {
			if (BaseApplication.checkLogin()) {
				// After login, fetch the shown question's collect status and saved answer.
				getQuestionStatus(mCurrentQuestion);
			}
		} else if (event instanceof ScoreResponse) {
			ScoreResponse scoreResponse = (ScoreResponse) event;
			if (scoreResponse != null) {
				// Only type 3 responses are handled; the score is stored on the current answer and
				// shown.
				if (scoreResponse.type == 3) {
					mCurrentQuestion.myanswer.composeScore = scoreResponse.data;
					showscore(scoreResponse.data.score, scoreResponse.data.star);
				}
			}
		} else if (event instanceof LoadSoundFinishEvent) {
			// Sound loading is done, so the loading indicator gives way to the play animation.
			if (mHolder != null && mHolder.midiLoading != null) {
				mHolder.midiLoading.setVisibility(View.GONE);
				mHolder.playAnim.setVisibility(View.VISIBLE);
			}
		}

	}


	/**
	 * Builds the pager, its adapter and all listeners; must run before any page change, because
	 * OnPageChanged and the callbacks use mAdapter and mMidiUtil.
	 */
	protected void initViewPager() {
		mMidiUtil = new MidiUtil();
		mMidiUtil.setspeedCallback(new MidiUtil.SpeedCallback() {

			@Override
			public void getSpeedValue(int value) {
				speedmark = value;
			}
		});

		// 使用RecyclerViewPager作为ViewPager
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
		mViewPager.setLayoutManager(layoutManager);
		mAdapter = new EarMelodyAdapter(getActivity(), is_collect, mQcsId);
		mViewPager.setAdapter(mAdapter);
		mAdapter.setData(questionList);
		mViewPager.setHasFixedSize(true);
		mViewPager.setLongClickable(true);

		mViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				ScrollnewState = newState;
				if (newState != 1) {
					//如果用户不是在左右滑动，开始位置设为0
					startdx = 0;
				}
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// The swipe guard only applies while there is unsubmitted input.
				if (wirtelist != null && wirtelist.size() > 0) {
					//判断是否是左右滑动
					int moveLongDis = mViewPager.computeHorizontalScrollOffset();
					//判断此时是用户在滑动还是通过代码控制的滑动
					if (ScrollnewState == 1 && startdx == 0) {
						//只在用户滑动时赋值
						//开始位置赋值
						startdx = moveLongDis;
					}
					// A drag more than 150 px from its start, e.g. from offset 1080 to 1250, sets
					// the direction and opens the leave dialog.
					if (ScrollnewState == 1 && Math.abs(moveLongDis - startdx) > 150) {
						//滑动偏移量小于150时不弹框(允许的误差)
						//弹框（提示用户答题未提交）
						if ((moveLongDis - startdx) > 0) {
							//从左向右(上去)滑动(horizontalOff>Beforfrag)
							toWhere = 1;
						} else {
							//从右向左(下去)滑动(horizontalOff<Beforfrag)
							toWhere = -1;
						}

						// The listener consumes every touch; both buttons of showcommitDialog
						// replace it with one returning false to restore dragging.
						mViewPager.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						});
						//设置成不能滑动
						if (customDialog == null) {
							customDialog = new CustomDialogLogout(getActivity());
						}
						showcommitDialog();

					}
				}
				super.onScrolled(recyclerView, dx, dy);
			}

		});

		mViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {

			@Override
			public void OnPageChanged(int oldPosition, int newPosition) {

				// Reset before the early return below, so even a repeated notification restores
				// the tempo to 60.
				speedmark = 60;

				// After the first setup, notifications that keep the same page are ignored.
				if (oldPosition == newPosition && !isFirst) {
					return;
				}

				// The guide tip shows on the first question when the guide flag is set and not in
				// task mode.
				if (newPosition == 0 && SharedPreferencesUtil.getEarGuide(BaseApplication.mContext) && !mIsFromTask) {
					showTipView(true, false);
				}
				//停止播放
				stopPlayer();
				//停止MIDI播放
				if (MidiPlayer.jni!=null) {
					MidiPlayer.stop();
				}
				ispause = false;//停止播放按钮点击状态
				ismidipause = false;

				isFirst = false;
				// Needs the holder registered by initHolder when the adapter bound this position.
				mHolder = mHolderMap.get(newPosition);
				mCurrentQuestion = questionList.get(newPosition);
				// The first audio path becomes the melody source; a question without audios leaves
				// mMidiAudioUrl as it was on the previous page.
				if (mCurrentQuestion.attach != null && mCurrentQuestion.attach.audios != null && mCurrentQuestion.attach.audios.size() > 0) {
					mMidiAudioUrl = mCurrentQuestion.attach.audios.get(0);
				}
				// -1 marks the question as not judged on this page.
				mCurrentQuestion.isRight = -1;
				if (mIsFromTask) {
					if (mHolder.answerViewTxt != null) {
						mHolder.answerViewTxt.setVisibility(View.INVISIBLE);
					}
				} else {
					if (mHolder.answerViewTxt != null) {
						// While Constant.isloking is set the answer button stays hidden.
						if (Constant.isloking) {
							mHolder.answerViewTxt.setVisibility(View.INVISIBLE);
						} else {
							mHolder.answerViewTxt.setVisibility(View.VISIBLE);
						}
					}
				}
				mHolder.llscore.setVisibility(View.INVISIBLE);
				if (mHolder.mSpeedTxt != null) {
					mHolder.mSpeedTxt.setText("" + speedmark);
				}

				// The local attach record gives the directory of this question's files; sourcefrom
				// 4 replaces it below with the download directory.
				Attach attach = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.attachId));
				if (attach != null) {
					mFileDir = attach.fileDir;
				}
				// Per-page input and scoring state is cleared so counts and JSON from the previous
				// page are not carried over.
				resultstr = "";
				commitstr1 = null;
				commitstr2 = null;
				wirtelist.clear();
				foranswerlist.clear();


				// sourcefrom 4 questions come from the network: the score file is downloaded once
				// into the download directory and parsed; other questions are parsed from local
				// files at once.
				if (mCurrentQuestion.sourcefrom == 4) {
					mFileDir = CommonUtil.getNetdownloadFile();
					//下载乐谱
					final String xmlPath = mCurrentQuestion.attach.xmls.get(0);
					mCurrentQuestion.attach.xmls.add(0, xmlPath.substring(xmlPath.lastIndexOf("/") + 1));
					final String ownPath = mFileDir + "/" + xmlPath.substring(xmlPath.lastIndexOf("/") + 1);
					// If the file is missing, the staff views are only built in onSuccess; on
					// failure nothing is built for this page.
					if (!new File(ownPath).exists()) {
						DownloadUtil downloadUtil = new DownloadUtil();
						downloadUtil.downloadFile(xmlPath, ownPath, new DownloadCallback() {
							@Override
							public void onSuccess() {
								mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
								mAdapter.setclef(mMusicXML.clef);
								fillitemstaff();
								fillAnwserweb();
							}

							@Override
							public void onFailed(Throwable ex) {

							}
						});
					} else {
						mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
						mAdapter.setclef(mMusicXML.clef);
						fillitemstaff();
						fillAnwserweb();
					}

					//下载音频
					String audioPath = mCurrentQuestion.attach.audios.get(0);
					// The audio is stored under the same directory with no callback;
					// playAnswerMidi later cuts the URL to its file name to find it.
					String downFileName = mFileDir + audioPath.substring(audioPath.lastIndexOf("/"));
					if (!new File(downFileName).exists()) {
						new DownloadUtil().downloadFile(audioPath, downFileName, null);

					}


				} else {

					// mMusicXML must be parsed before fillitemstaff and fillAnwserweb, which read
					// its clef and signatures.
					buildJsonData();

					fillitemstaff();
					fillAnwserweb();
				}

				// Stored so the leave dialog can return here or step one page from here.
				mCurrentPosition = newPosition;
				pageNum = newPosition + 1;
				// pageNum is 1-based, e.g. position 4 saves 5.
				savePosition(pageNum);

				mPlayType = 1;
				mHolder.collectAction.setSelected(mCurrentQuestion.isCollect == 1);
				// Logged-in users get server state, which can change the collect flag and bring
				// back a saved answer.
				if (BaseApplication.checkLogin()) {
					getQuestionStatus(mCurrentQuestion);
				}

				if (!mIsFromTask) {
					// Outside task mode, tapping the score text opens the result page.
					mHolder.scoreTxt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showresultpage();
						}
					});
				}

			}
		});

		// holder里面整个item UI的点击事件监听,专为了底部的按钮触发监听存在
		mAdapter.setActionCallback(new EarMelodyAdapter.ActionCallback() {
			@Override
			public void initHolder(Question view, int position, EarMelodyAdapter.SimpleViewHolder holder) {
				// Records each bound holder by position for OnPageChanged.
				mHolderMap.put(position, holder);
			}

			@Override
			public void noteKeyAction(Question question, NoiseBean noiseBean, String alterStr, int position) {
			}

			@Override
			public void playAnswer(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder, View view, boolean isRhythm) {
				// 播放听记动画
				EarMelodyFragment.this.mHolder = holder;
				EarMelodyFragment.this.mCurrentQuestion = question;
				// 在播放状态下点击为暂停操作
				if ((mPlayer != null && mPlayer.isPlaying()) || (MidiPlayer.jni != null && MidiPlayer.jni.getstatus()== 1)) {
					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.pause();
						LogUtil.d("原生暂停");
						ispause = true;
					} else if (MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 1) {
						MidiPlayer.pause();
						ismidipause = true;
						LogUtil.d("MIDI暂停");
					}
				} else {

					if (ispause || ismidipause) {
						if (ispause) {
							mPlayer.start();
							LogUtil.d("原生复播");
							ispause = false;
						} else if (ismidipause) {
							ismidipause = false;
							MidiPlayer.jni.play();
							LogUtil.d("MIDI复播");
						}

					} else {
						LogUtil.d("从新播放");
						// true chains the count-in and melody after the clip finishes.
						playStandardAction(true);

					}
				}
			}

			@Override
			public void standardAction(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder) {
				// Plays the clip alone, with no count-in or melody afterwards.
				playStandardAction(false);

			}

			@Override
			public void pointAction(Question question, int type, EarMelodyAdapter.SimpleViewHolder holder) {
				//显示triggerpoint数据
				String value;
				// Type 1 sends one dot, type 2 two dots, any other type "0.".
				if (type == 1) {
					value = ".";

				} else if (type == 2) {
					value = "..";
				} else {
					value = "0.";
				}
				if (mywebView != null) {
					mywebView.evaluateJavascript("javascript:window.changeFlag('" + value + "')", null);
				}

			}

			@Override
			public void displayAction(int type, String pitch, String pitchName, int option, EarMelodyAdapter.SimpleViewHolder holder) {

				// Every note or rest adds a placeholder, marking the page as having unsubmitted
				// input.
				wirtelist.add("1");
				if (type == 3) {
					//休止符
					//传给js数据
					if (mywebView != null) {
						// option is a power of two, e.g. 0 → 1, 2 → 4, 3 → 8, so option 2 sends
						// the rest "4r".
						int dur = (int) (Math.pow(2, option));
						String url = "javascript:window.addRest('" + dur + "r" + "','" + "" + "')";
						mywebView.evaluateJavascript(url, null);
					}
				} else {
					//音符名字，音高，休止符时长idea
					if (mywebView != null) {
						// Notes use the same duration mapping, e.g. option 3 sends "8" with the
						// pitch and its name.
						int dur = (int) (Math.pow(2, option));
						String url = "javascript:window.clickNote('" + pitch + "','" + dur + "','" + pitchName + "')";
						mywebView.evaluateJavascript(url, null);
					}
				}
			}

			@Override
			public void upDownAction(Question question, int position, int option, EarMelodyAdapter.SimpleViewHolder holder) {
			}

			@Override
			public void beatAction(Question question, int type, EarMelodyAdapter.SimpleViewHolder holder) {
				//添加小节线
				if (mywebView != null) {
					mywebView.evaluateJavascript("javascript:window.addBarLine()", null);
				}
			}

			@Override
			public void finishAction(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder) {

				//如果什么都没输入的话
				if (foranswerlist.size() == 0 && wirtelist.size() == 0) {
					MyToast.show(mContext, "请先输入");
					return;
				}

				if (mywebView != null) {
					// The page answers through JstoAndroid.getScoringParamters, where saving
					// happens; clearing wirtelist stops the leave dialog from appearing.
					mywebView.evaluateJavascript("javascript:window.submitResult()", null);
				}
				if (wirtelist != null) {
					wirtelist.clear();
				}

			}

			@Override
			public void redoAction(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder, boolean isRhythm) {

				// Both branches return to the input layout; only the rhythm case also resets the
				// staff page.
				if (isRhythm) {

					if (mywebView != null) {
						mywebView.evaluateJavascript("javascript:window.initWithNoData()", null);
					}
					holder.answerLayout.setVisibility(View.GONE);
					holder.optionLayout.setVisibility(View.VISIBLE);
				} else {
					holder.answerLayout.setVisibility(View.GONE);
					holder.optionLayout.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void nextAction(Question question, int position) {
				EarMelodyFragment.this.mCurrentQuestion = question;
				// An answer object is created before leaving so later code can fill it.
				if (EarMelodyFragment.this.mCurrentQuestion.myanswer == null) {
					EarMelodyFragment.this.mCurrentQuestion.myanswer = new TaskQuestion.Answer();
				}
				// With unsubmitted input the dialog decides; otherwise the pager scrolls straight
				// to the given position.
				if (wirtelist != null && wirtelist.size() > 0) {
					//弹框（提示用户答题未提交）

					toWhere = 1;
					if (customDialog == null) {
						customDialog = new CustomDialogLogout(getActivity());
					}
					showcommitDialog();

				} else {
					pageNum = position + 1;
					mViewPager.smoothScrollToPosition(position);
				}

			}

			@Override
			public void previousAction(Question question, int position) {
				EarMelodyFragment.this.mCurrentQuestion = question;
				if (EarMelodyFragment.this.mCurrentQuestion.myanswer == null) {
					EarMelodyFragment.this.mCurrentQuestion.myanswer = new TaskQuestion.Answer();
				}
				// Same as nextAction, with -1 as the direction for the dialog.
				if (wirtelist != null && wirtelist.size() > 0) {
					//弹框（提示用户答题未提交）
					toWhere = -1;
					if (customDialog == null) {
						customDialog = new CustomDialogLogout(getActivity());
					}

					showcommitDialog();

				} else {
					pageNum = position - 1;
					mViewPager.smoothScrollToPosition(position);

				}
			}

			@Override
			public void answerAction(Question question, int flag, boolean isRhythm) {

			}

			@Override
			public void connectAction(Question question, int type, EarMelodyAdapter.SimpleViewHolder holder) {

			}

			@Override
			public void speedSelect(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder) {
				// Stops all playback and animations before the speed picker opens; the picker
				// reports through the callback set in initViewPager.
				clearPlayAndAnim();
				mMidiUtil.showSpeedSelect(mLayoutInflater, mHolder.mSpeedLayout, mHolder.mSpeedTxt);

			}

			@Override
			public void errordiscover(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder) {

				// Error reports need a login; the dialog is reused and its text cleared on each
				// opening.
				if (BaseApplication.checkLogin()) {
					if (errorDiscoverDialog == null) {
						errorDiscoverDialog = new ErrorDiscoverDialog(getActivity());
					}
					if (errorDiscoverDialog.getEditText() != null) {
						errorDiscoverDialog.getEditText().setText("");
					}
					errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {

						@Override
						public void onCommitClick(String content) {
							// Default MobileParams as JSON are passed to uploadError with the
							// typed text and this question's ids.
							String requestJsonString = JsonUtil.encode(new MobileParams());

							uploadError(mQccId
									, 1
									, 0
									, 1
									, "" + question.msqId
									, question.qcsId
									, 0
									, ""
									, content
									, requestJsonString)
							;

							errorDiscoverDialog.dismiss();
						}
					});
					errorDiscoverDialog.show();

				} else {
					LoginMobileActivity.show(getActivity());
				}

			}

			@Override
			public void collectAction(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder) {
				EarMelodyFragment.this.mHolder = holder;
				EarMelodyFragment.this.mCurrentQuestion = question;
				// Toggling collect needs a login; otherwise the login screen opens.
				if (BaseApplication.checkLogin()) {
					collectOpt(question);
				} else {
					LoginMobileActivity.show(getActivity());
				}
			}

			@Override
			public void tieAction(boolean onflag, EarMelodyAdapter.SimpleViewHolder holder) {
				//判断当前是否连音线
				if (mywebView != null) {
					// onflag true means a tie is already on, so it is removed; otherwise one is
					// added. Tuplet and beam below work the same way.
					if (onflag) {
						//已经选中
						mywebView.evaluateJavascript("javascript:window.rmTie()", null);
					} else {
						mywebView.evaluateJavascript("javascript:window.addTie()", null);
					}
				}
			}

			@Override
			public void linebreakAction(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder) {
				//换行
				if (mywebView != null) {
					mywebView.evaluateJavascript("javascript:window.newLine()", null);
				}
			}

			@Override
			public void tupletAction(boolean onflag, EarMelodyAdapter.SimpleViewHolder holder) {
				//选中连音符
				if (mywebView != null) {
					if (onflag) {
						mywebView.evaluateJavascript("javascript:window.rmTuplet3()", null);
					} else {
						mywebView.evaluateJavascript("javascript:window.addTuplet3()", null);
					}
				}
			}

			@Override
			public void deleteAction(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder) {

				//获取数据表示有点击过数据
				if (wirtelist.size() > 0) {
					wirtelist.remove(wirtelist.size() - 1);
				} else {
					if (foranswerlist.size() > 0) {
						foranswerlist.remove(foranswerlist.size() - 1);
					}
				}
				//删除
				if (mywebView != null) {
					mywebView.evaluateJavascript("javascript:window.rmNote()", null);
				}

			}

			@Override
			public void beamAction(boolean onflag, EarMelodyAdapter.SimpleViewHolder holder) {
				if (mywebView != null) {
					if (onflag) {
						mywebView.evaluateJavascript("javascript:window.rmBeam()", null);
					} else {
						mywebView.evaluateJavascript("javascript:window.addBeam()", null);
					}
				}
			}

			@Override
			public void restAction(Question question, int type, EarMelodyAdapter.SimpleViewHolder holder) {

			}

			@Override
			public void changeFlag(String value) {

				if (mywebView != null) {
					mywebView.evaluateJavascript("javascript:window.changeFlag('" + value + "')", null);
				}

			}

			@Override
			public void changedur(int option, int type) {
				//休止符点击事件
				if (mywebView != null) {
					// Changes the selected note's duration with the same power-of-two mapping;
					// type 3 adds "r" for a rest, e.g. option 1 → "2r".
					int dur = (int) (Math.pow(2, option));
					String stdur = dur + "";
					if (type == 3) {
						stdur = dur + "r";
					}
					String url = "javascript:window.changeDuration('" + stdur + "')";
					mywebView.evaluateJavascript(url, null);
				}

			}

			@Override
			public void showTip() {
				showTipDialog();

			}

			@Override
			public void answerViewAction(Question question, int position, EarMelodyAdapter.SimpleViewHolder holder) {
				// Loads the reference sheet with the parsed score's clef, time and key signature,
				// so mMusicXML must belong to the current page.
				holder.answerLayout.setVisibility(View.VISIBLE);
				holder.optionLayout.setVisibility(View.GONE);
				if (anwserwebView != null) {
					String xmlPath = question.attach.xmls.get(0);
					xmlPath = "/" + xmlPath;
					// e.g. beatCount 3 and beatValue 4 give "3/4".
					String timeSignature = mMusicXML.beatCount + "/" + mMusicXML.beatValue;
					anwserwebView.loadUrl(CONSTANT.STAFF_WEB + "opensheetmusic.html?xmlpath=" + xmlPath + "&isRhythm=0&isFixedPitch="+question.isFixedPitch+"" +
							"&clef=" + mMusicXML.clef + "&timesign=" + timeSignature
							+ "&keysign=" + mMusicXML.fifths
							+ "&weburlVersion=" + CONSTANT.weburlVersion);
				}
			}
		});
	}
	/**
	 * 答案显示
	 */
	public void fillAnwserweb() {
		mHolder.optionLayout.setVisibility(View.VISIBLE);
		mHolder.answerLayout.setVisibility(View.GONE);
		//先移除原先存在的视图
		mHolder.answerSubLayout.removeAllViews();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(R.layout.sightsing_webview_item, null);
		anwserwebView = (WebView) parent.findViewById(R.id.webview_item);
		// 设置加载进度
		final RelativeLayout progressLayout = (RelativeLayout) parent.findViewById(R.id.tab_exam_progress);
		// This local frame belongs to the inflated item and hides the field of the same name.
		final RelativeLayout noNetStatus = (RelativeLayout) parent.findViewById(R.id.frame_no_netstatus);
		TextView reload = (TextView) parent.findViewById(R.id.reload);
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				anwserwebView.reload();
			}
		});
		CommonUtil.initWebView(anwserwebView, false);
		anwserwebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				noNetStatus.setVisibility(View.GONE);
				showProgressBar(progressLayout);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				hideProgressBar(progressLayout);
				noNetStatus.setVisibility(View.VISIBLE);

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				hideProgressBar(progressLayout);
				super.onPageFinished(view, url);
				if (anwserwebView != null) {

					// Both halves must be set to form one object; a parse error is caught and the
					// page receives nothing.
					String scoreString = commitstr1 + commitstr2;
					try {
						//判空处理
						if (!TextUtils.isEmpty(scoreString)) {
							Object scoreObject = JSON.parse(scoreString);
							// The parsed object is inlined through its toString, so the page gets
							// a JavaScript object literal rather than a quoted string.
							anwserwebView.evaluateJavascript("javascript:window.getResultFromNative(" + scoreObject + ")", null);
						}
					} catch (Exception e) {
					}

				}
			}

		});

		anwserwebView.setWebChromeClient(new WebChromeClient());
		parent.setLayoutParams(lp);
		mHolder.answerSubLayout.addView(parent);
	}

	/**
	 * Rebuilds the input staff WebView for the current page. When the question already holds a
	 * result it is serialized into resultstr, its notes are counted and its score shown. The page
	 * is loaded with clef, time and key signature, and on finish either replays resultstr or
	 * starts empty. Needs mMusicXML and mHolder for the current page.
	 */
	public void fillitemstaff() {
		if (mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.result != null && mCurrentQuestion
				.myanswer.result.size() > 0) {
			resultstr = mGson.toJson(mCurrentQuestion.myanswer.result);
			//把后台返回的数据转化为js标准
			readListformAnswer(resultstr);
			if ((mCurrentQuestion.myanswer.composeScore) != null) {
				showscore(mCurrentQuestion.myanswer.composeScore.score, mCurrentQuestion.myanswer.composeScore
						.star);
			}
		}

		// Clef 1 uses the linekey_h image, any other value linekey_l.
		if (mMusicXML.clef == 1) {
			mHolder.cleftype.setBackgroundResource(R.drawable.linekey_h);
		} else {
			mHolder.cleftype.setBackgroundResource(R.drawable.linekey_l);
		}

		//先移除原先存在的视图
		mHolder.inputSubLayout.removeAllViews();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(R.layout.sightsing_webview_item, null);
		mywebView = (WebView) parent.findViewById(R.id.webview_item);
		// 设置加载进度
		final RelativeLayout progressLayout = (RelativeLayout) parent.findViewById(R.id.tab_exam_progress);
		final RelativeLayout noNetStatus = (RelativeLayout) parent.findViewById(R.id.frame_no_netstatus);
		TextView reload = (TextView) parent.findViewById(R.id.reload);
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mywebView.reload();
			}
		});
		CommonUtil.initWebView(mywebView, false);

		String timeSignature = mMusicXML.beatCount + "/" + mMusicXML.beatValue;
		mywebView.loadUrl(CONSTANT.STAFF_WEB +
				"staff-write.html?clef=" + mMusicXML.clef + "&timesign=" + timeSignature + "&keysign=" + mMusicXML.fifths);
		mywebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				noNetStatus.setVisibility(View.GONE);
				showProgressBar(progressLayout);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				hideProgressBar(progressLayout);
				noNetStatus.setVisibility(View.VISIBLE);

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				hideProgressBar(progressLayout);
				super.onPageFinished(view, url);
				if (mywebView != null) {

					LogUtil.d("ssssss-->" + resultstr);
					if (!TextUtils.isEmpty(resultstr)) {
						// resultstr is embedded in single quotes, so the page receives the JSON as
						// a string.
						mywebView.evaluateJavascript("javascript:window.showResult('" + resultstr + "')", null);
					} else {
						mywebView.evaluateJavascript("javascript:window.initWithNoData()", null);

					}

				}
			}

		});

		mywebView.setWebChromeClient(new WebChromeClient());
		// The staff page reaches JstoAndroid under the name "android" to report selections and
		// scoring parameters.
		mywebView.addJavascriptInterface(new JstoAndroid(), "android");

		parent.setLayoutParams(lp);
		mHolder.inputSubLayout.addView(parent);

	}

	/**
	 * 读取后台返回的数据为josn
	 *
	 * @param answer
	 */
	public void readListformAnswer(String answer) {
		try {
			if (foranswerlist == null) {
				foranswerlist = new ArrayList<>();
			}
			JSONArray jsonAllArray = new JSONArray(answer);

			//解析数据
			JSONArray firstArray = jsonAllArray.getJSONObject(0).getJSONArray("notes");
			for (int i = 0; i < firstArray.length(); i++) {
				JSONArray arr = firstArray.getJSONArray(i);//得到每个内部的json
				for (int j = 0; j < arr.length(); j++) {
					foranswerlist.add("1");
				}
			}
		} catch (Exception e) {
		}
	}


	/**
	 * 播放标准回答
	 */
	public void playStandardAction(final boolean isplayother) {

		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			}
			mHolder.playtip.setVisibility(View.VISIBLE);

			mHolder.playtip.setBackgroundResource(R.drawable.hear_hint_tone2);

			// reset lets the one player take a new data source on each call.
			mPlayer.reset();
			AssetFileDescriptor assetFileDescriptor = BaseApplication.mContext.getAssets().openFd("origina.mp3");

			mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			// The MediaPlayer contract allows closing the descriptor once setDataSource returns.
			assetFileDescriptor.close();
			// prepare is synchronous, so start below runs on a prepared player.
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					ispause = false;
					if (mHolder.playtip != null) {
						mHolder.playtip.setVisibility(View.GONE);
					}

					//根据实际需求,播放Midi的音高音符
					if (isplayother) {
						playpiontAndTip();
					}

				}
			});
			mPlayer.start();
			ispause = false;
			//开始播放音频，进度条开始读秒
			android.os.Message msg = new android.os.Message();
			msg.arg1 = 10;
			msg.what = PROGRESS_CHANGED;
			playHandler.sendMessage(msg);

		} catch (Exception e) {
			BaseApplication.showToast("音频播放错误");
		}

	}

	/***
	 *
	 * description: playCount 节奏和旋律都用这个
	 */
	public void playpiontAndTip() {

		int playCount = 4;
		int timetemp = 0;
		pointTime = 1;
		// qcsId 11 uses one beat at speedmark, e.g. 60 → 1000 ms and 120 → 500 ms; others use 4000
		// / beatValue scaled by tempo, e.g. beatValue 8 at 60 → 500 ms.
		if (mCurrentQuestion.qcsId == 11) {
			playCount = 1;
			timetemp = (int) (playCount * 1000 * (60f / speedmark));
		} else {
			// A missing beatValue is written back as "4", which playTip also parses.
			if (TextUtils.isEmpty(mMusicXML.beatValue)) {
				mMusicXML.beatValue = "4";
			}
			timetemp = (int) ((4000 / Integer.parseInt(mMusicXML.beatValue)) * (60f / speedmark));
		}
		// Four dots are drawn whichever branch ran above.
		playCount = 4;
		//通用播放4个播放提示小球
		mHolder.circledot.removeAllViews();
		LinearLayout.LayoutParams circlelp = new LinearLayout.LayoutParams(CommonUtil.dip2px(10), CommonUtil
				.dip2px(10));
		for (int i = 0; i < playCount; i++) {
			TextView dotView = new TextView(getActivity());
			dotView.setBackgroundResource(R.drawable.circle_dot);
			// All dots share one params object, each with a 5 dp left margin.
			circlelp.setMargins(CommonUtil.dip2px(5), 0, 0, 0);
			dotView.setLayoutParams(circlelp);
			mHolder.circledot.addView(dotView);
		}
		final int time = timetemp;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (mHolder.circledot.getChildAt(mHolder.circledot.getChildCount() - pointTime) != null) {
					mHolder.circledot.getChildAt(mHolder.circledot.getChildCount() - pointTime).setVisibility(View.INVISIBLE);
				}

				playTip();
				pointAmin(time);

			}
			;
		}, 500);

	}

	/**
	 * Advances the count-in every time ms, hiding one dot per step from the right, and after the
	 * fourth step starts the melody. While the tip MIDI is paused with ticks remaining, status 0
	 * holds the step, so counting waits for it.
	 */
	public void pointAmin(final int time) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int status = 1;

				if (MidiPlayer.jni != null) {
					if (MidiPlayer.jni.getstatus() == 2) { //midi 播放状态 1 播放  2 暂停

						int total = MidiPlayer.jni.gettotalticks();
						int current = MidiPlayer.jni.getcurrenttick();
						// Status 0 only when paused (2) before the end; playing or finished both
						// let the count advance.
						status = (current < total) ? 0 : 1;
					}
				}

				if (status != 0) {
					pointTime++;
				}
				if (pointTime < 4) {

					if (status != 0) {
						if (mHolder.circledot.getChildAt(mHolder.circledot.getChildCount() - pointTime) != null) {
							mHolder.circledot.getChildAt(mHolder.circledot.getChildCount() - pointTime).setVisibility(View.INVISIBLE);
						}
					}

					pointAmin(time);
				} else {
					if (mHolder.circledot.getChildAt(0) != null) {
						mHolder.circledot.getChildAt(0).setVisibility(View.INVISIBLE);
					}

					playAnswerMidi();
				}
			}
		}, time);

	}

	/**
	 * Plays the question's melody MIDI at speedmark, four times that for category 11, and starts
	 * progress polling every 100 ms; does nothing when no audio path was set.
	 */
	public void playAnswerMidi() {
		if (TextUtils.isEmpty(mMidiAudioUrl)) {
			return;
		}
		if (mCurrentQuestion.sourcefrom == 4) {
			// Network questions keep only file names locally; a name already cut has no "/", so
			// cutting again leaves it unchanged.
			mMidiAudioUrl = mMidiAudioUrl.substring(mMidiAudioUrl.lastIndexOf("/")+ 1);
		}
		String filemidi = getmidiUrl(mFileDir, mMidiAudioUrl);

		if(mQcsId == 11) {
			MidiPlayer.play(filemidi, speedmark * 4);
		}
		else {
			MidiPlayer.play(filemidi, speedmark);
		}

		android.os.Message msg = new android.os.Message();
		msg.arg1 = 100;
		msg.what = MIDI_CHANGED;
		midiplayHandler.sendMessage(msg);

	}

	/**
	 * Returns fileDir/midiUrl when that file exists; otherwise turns every "/" in midiUrl into a
	 * backslash and returns that path unchecked, e.g. "a/b.mid" becomes fileDir/a\b.mid.
	 */
	public String getmidiUrl(String fileDir, String midiUrl) {

		String filemidi = fileDir + "/" + midiUrl;

		File file = new File(filemidi);
		if (file.exists()) {
			return filemidi;
		}
		midiUrl = midiUrl.replace("/", "\\");
		filemidi = fileDir + "/" + midiUrl;
		return filemidi;
	}

	/***
	 *
	 * description:播放提示音
	 */

	public void playTip() {
		String midTip = "41.mid";
		if (mCurrentQuestion.qcsId == 11) {
			midTip = "41.mid";
		} else {
			if (Integer.parseInt(mMusicXML.beatValue) >= 8) {
				midTip = "81.mid";
			}
		}

		MidiPlayer.play(BaseApplication.mContext.getFilesDir() + File.separator + midTip, speedmark);

	}

	/**
	 * 听记收藏
	 *
	 * @param question
	 */
	public void collectOpt(final Question question) {
		// 1 becomes 0; any other value becomes 1.
		final int status = question.isCollect == 1 ? 0 : 1;
		HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse collectResponse) {
				if (CommonUtil.responseSuccess(collectResponse)) {
					question.isCollect = status;
					QuestionManager.getInstance().update(question);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (question.isCollect == 1) {
								BaseApplication.showToast(R.string.collect_success);
								BaseApplication.collectCount++;
							} else {
								BaseApplication.showToast(R.string.collect_cancel_success);
								BaseApplication.collectCount--;
							}
							if (is_collect) {
								EventBus.getDefault().post(new CollectDeleteEvent(mQcsId));
							}
							mHolder.collectAction.setSelected(question.isCollect == 1);
						}
					});

				} else {
					BaseApplication.showToast(collectResponse.getErrMsg());
				}
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isJson) {
				Gson gson = new Gson();
				BaseResponse statusResponse = gson.fromJson(responseString, BaseResponse.class);
				return statusResponse;
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse baseResponse) {

			}
		};
		HttpManager.getInstance().singEarCollect(BaseApplication.getInstance().getUserNo(), mQccId, question.msqId, 1,
				status, callBack);
	}

	/**
	 * 怎么上传用户结果-感觉后台把数据解析匹配
	 *
	 * @param question
	 * @param actionType
	 * @param answersstr
	 */
	public void answerSave(final Question question, int actionType, String answersstr) {
		if (!BaseApplication.checkLogin()) {
			return;
		}
		QuestionManager.getInstance().update(mCurrentQuestion);
		HttpResponseCallBack callBack = new HttpResponseCallBack<DapuScortResponse>() {
			@Override
			public void onSuccess(int statusCode, Headers headers, String responseString, DapuScortResponse response) {
				if (CommonUtil.responseSuccess(response)) {

					String scoreString = mGson.toJson(response.data);
					// Completes the JSON started in getScoringParamters: commitstr1 + commitstr2
					// gives {"answers":…,"list":{…}}.
					commitstr2 = "\"list\":" + scoreString + "}";
					QuestionManager.getInstance().update(question);
					//获取数据展示question下面的完整答案也就是真实正确答案
					showresultpage();
					//分数展示
					try {
						JSONObject jsonobject = new JSONObject(scoreString);
						int score = jsonobject.getInt("score");
						// The star value is read as int and widened to float.
						float star = jsonobject.getInt("star");
						showscore(score, star);
						int is_correct = 0;
						// With mMinScore 60, 59 is judged wrong and 60 right.
						if (score >= mMinScore) {
							is_correct = 1;
						}

						mCurrentQuestion.isRight = is_correct;
						// Lock results are reported only when mLock is 2.
						if (mLock == 2 && (mShowAnswerMap.get(question.qId) == null || !mShowAnswerMap.get(question
								.msqId))) {
							lockSubmit(1, mQcsId, mQccId, String.valueOf(question
									.msqId), is_correct, 0);

						}
					} catch (Exception e) {
					}

				} else {
					BaseApplication.showToast(response.getErrMsg());
				}

			}

			@Override
			public DapuScortResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isJson) {
				Gson gson = new Gson();
				DapuScortResponse answerResponse = gson.fromJson(responseString, DapuScortResponse.class);
				return answerResponse;
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, DapuScortResponse dapuScortResponse) {
				BaseApplication.showToast("提交失败，请重试");
			}
		};
		// Voice key 0 when the user has no voice set.
		int voice_key = BaseApplication.getInstance().getUser().voice != null ? BaseApplication.getInstance()
				.getUser().voice.key : 0;
		String xmlPath = mCurrentQuestion.attach.xmls.get(0);

		xmlPath = "/" + xmlPath;
		//后台保存，返回是否答对加上答案
		HttpManager.getInstance()
				.EarDapuQuestionAnswwer(BaseApplication.getInstance().getUserNo(), mQccId, question.msqId,
						"", 1, voice_key, actionType, answersstr, mQcsId, xmlPath, callBack);

	}

	/**
	 * 任务模式下的分数上传
	 */
	public void taskSave(String answersstr) {
		ScTaskScoreParams scTaskScoreParams = new ScTaskScoreParams();
		scTaskScoreParams.minScore = mMinScore;
		scTaskScoreParams.msqId = mCurrentQuestion.msqId;
		scTaskScoreParams.qccId = mQccId;
		scTaskScoreParams.qcsId = mQcsId;
		scTaskScoreParams.source = mCurrentQuestion.sourcefrom;
		scTaskScoreParams.userNo = BaseApplication.getInstance().getUserNo();
		String xmlPath = mCurrentQuestion.attach.xmls.get(0);
		if (mCurrentQuestion.sourcefrom != 4) {
			xmlPath = "/" + xmlPath;
		}

		scTaskScoreParams.xmlPath = xmlPath;
		scTaskScoreParams.answer = new ScTaskScoreParams.ScoreAnswer();
		scTaskScoreParams.answer.result = new ArrayList<>();
		// The first answer entry is parsed by fastjson into a JSON value before being added.
		scTaskScoreParams.answer.result.add(JSON.parse(answersstr));
		scTaskScoreParams.answer.quId = mCurrentQuestion.msqId + "";

		EventBus.getDefault().post(scTaskScoreParams);
	}

	/**
	 * 获取题目状态
	 *
	 * @param question
	 */
	public void getQuestionStatus(final Question question) {
		if (mIsFromTask) {
			return;
		}

		HttpResponseCallBack callBack = new HttpResponseCallBack<CollectStatusResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String responseString, CollectStatusResponse response) {
				if (CommonUtil.responseSuccess(response) && response.data != null) {

					mHolder.collectAction.setSelected(response.data.collectStatus == 1);
					question.isCollect = response.data.collectStatus;
					question.isRight = response.data.answerResult;
					if (response.data.answer != null) {
						resultstr = mGson.toJson(response.data.answer);
						//把后台返回的数据转化为js标准
						readListformAnswer(resultstr);
						if ((response.data.composeScore) != null) {
							commitstr1 = "{\"answers\":" + mGson.toJson(response.data.answer) + ",";
							commitstr2 = "\"list\":" + mGson.toJson(response.data.composeScore) +
									"}";
							showscore(response.data.composeScore.score, response.data.composeScore.star);
						}
					}
				}
			}

			@Override
			public CollectStatusResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isJson) {
				Gson gson = new Gson();
				CollectStatusResponse statusResponse = gson.fromJson(responseString, CollectStatusResponse.class);
				return statusResponse;
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, CollectStatusResponse collectStatusResponse) {

			}
		};
		HttpManager.getInstance().questionDetail(BaseApplication.getInstance().getUserNo()
				, 1, 0, question.msqId, "", mQccId, 1, 2, 0, callBack);

	}

	/**
	 * Clears every pending callback on the three handlers (progress loops, count-in steps, delayed
	 * bar resets), deselects the standard button and stops the player through release.
	 */
	public void stopPlayer() {
		mHandler.removeCallbacksAndMessages(null);
		midiplayHandler.removeCallbacksAndMessages(null);
		playHandler.removeCallbacksAndMessages(null);
		if (mHolder != null) {
			mHolder.standardAction.setSelected(false);
		}
		mIsStartPlayStandard = false;
		release();
	}

	/**
	 * Only a playing player is stopped, released and nulled; a paused or idle one is kept for
	 * reuse, and onDestroy releases it either way.
	 */
	public void release() {
		try {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		saveLastView();
		if (MidiPlayer.jni != null) {
			MidiPlayer.stop();
		}

		stopPlayer();
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 保存进入问题时候的最后位置
	 */
	public void saveLastView() {
		LastView lastView = new LastView();
		lastView.scene = 1;
		lastView.qcsId = mQcsId;
		lastView.subCategoryIndex = mSubCategoryIndex;
		lastView.questionIndex = pageNum - 1;
		String filterStr = "";
		if (mFilterEvent != null) {

			filterStr = new Gson().toJson(mFilterEvent);
		}
		lastView.filterStr = filterStr;
		LastViewManager.getInstance().insertOrUpdate(lastView);
		EventBus.getDefault().post(lastView);
	}

	@Override
	public void initArgs(Bundle bundle) {
		if (bundle != null) {
			int qcsId = bundle.getInt("qcsId");
			int qccId = bundle.getInt("qccId");
			setQcsId(qcsId);
			mQccId = qccId;
			questionList = (List) bundle.getSerializable("earquestionlist");
			mSubCategoryIndex = 0;
			mQuestionIndex = 0;
			mIsFromTask = true;
		}
	}

	/**
	 * 纪录滑动坐标
	 *
	 * @param position
	 */
	public void savePosition(int position) {
		Category category = (Category) CategoryManager.getInstance().queryById(new Integer(9));
		if (category != null) {
			category.position = position;
			CategoryManager.getInstance().update(category);
			SharedPreferencesUtil.saveData(BaseApplication.mContext, "index_last_view", 9);
		}
	}

	/**
	 * 获取滑动坐标
	 *
	 * @return
	 */
	public int getSavePositon() {
		Category category = (Category) CategoryManager.getInstance().queryById(new Integer(9));
		if (category == null) {
			return 0;
		} else {
			return category.position;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * customDialog must be created first, as every caller does. Cancel scrolls back to
	 * mCurrentPosition; confirm moves one page according to toWhere within the list bounds. Both
	 * buttons make the pager draggable again.
	 */
	public void showcommitDialog() {
		customDialog.setTitle("该题未提交,确定离开本页面吗?");
		customDialog.setCanceledOnTouchOutside(false);

		customDialog.setNoOnclickListener(getResources().getString(R.string.cancel), new CustomDialogLogout.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				customDialog.dismiss();
				mViewPager.smoothScrollToPosition(mCurrentPosition);
				mViewPager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
			}
		});
		customDialog.setYesOnclickListener("确定", new CustomDialogLogout.onYesOnclickListener() {
			@Override
			public void onYesClick() {

				mViewPager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});

				if (toWhere == 1) {
					//切到下一题
					if ((mCurrentPosition + 1) <= (questionList.size() - 1)) {
						mViewPager.smoothScrollToPosition(mCurrentPosition + 1);
					}
				} else {
					//切到上一题
					if ((mCurrentPosition - 1) >= 0) {
						mViewPager.smoothScrollToPosition(mCurrentPosition - 1);
					}
				}
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

	/**
	 * Stops the player without releasing it, clears pause flags and all handler queues, empties
	 * the bar and count-in dots, then stops MIDI.
	 */
	public void clearPlayAndAnim() {
		if (mPlayer != null) {
			mPlayer.stop();
		}
		ispause = false;
		ismidipause = false;
		mHandler.removeCallbacksAndMessages(null);
		playHandler.removeCallbacksAndMessages(null); //去掉音乐的进度条加载
		midiplayHandler.removeCallbacksAndMessages(null);
		mHolder.progressBar.setProgress(0);
		mHolder.circledot.removeAllViews();            //提示音的小球

		if (MidiPlayer.jni != null) {
			MidiPlayer.stop();
		}

	}

	/**
	 * Switches to the answer layout and loads the result page with the score path and signatures;
	 * when it finishes, fillAnwserweb's client pushes the commitstr JSON. Nothing happens before
	 * fillAnwserweb has created the view.
	 */
	public void showresultpage() {

		if (anwserwebView != null) {
			mHolder.answerLayout.setVisibility(View.VISIBLE);
			mHolder.optionLayout.setVisibility(View.GONE);

			String timeSignature = mMusicXML.beatCount + "/" + mMusicXML.beatValue;
			anwserwebView.loadUrl(CONSTANT.STAFF_WEB + "staff-write-result.html?xmlPath=/" + mCurrentQuestion
					.attach.xmls
					.get(0) + "&isRhythm=0&isFixedPitch=" + mCurrentQuestion.isFixedPitch + "&clef=" +
					mMusicXML.clef
					+ "&timesign=" + timeSignature + "&keysign=" + mMusicXML.fifths);
		}
	}

	/**
	 * Shows the score row and stars; outside task mode only the "N分" part is passed to the
	 * underline helper, in task mode the whole label goes to the colour helper.
	 */
	public void showscore(int score, float star) {

		mHolder.llscore.setVisibility(View.VISIBLE);
		mHolder.ratingbar.setRating(star);
		String scoreLabel = "总得分：" + score + "分";
		//在考题模式不需要下划线
		if (mIsFromTask) {
			mHolder.scoreTxt.setText(CommonUtil.spannableColor(R.color.login_reg, scoreLabel, scoreLabel));
		} else {
			mHolder.scoreTxt.setText(CommonUtil.spannableColorAndUnderKine(R.color.login_reg, scoreLabel, score + "分"));
		}

	}

	/**
	 * Parses the current question's score from mFileDir and gives its clef to the adapter for the
	 * keyboard.
	 */
	public void buildJsonData() {
		mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
		mAdapter.setclef(mMusicXML.clef);
	}

	/**
	 * Opens a help dialog with a fixed page in a WebView; a new dialog is built on every call and
	 * the close button dismisses it.
	 */
	public void showTipDialog() {
		String url = "https://mp.weixin.qq.com/s/4GhrszctgTqbUYOhOCRSuQ";
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.analyse_dialog, null);
		analyseDialog = buildAlertDialog(view, CommonUtil.dip2px(80));
		TextView titleTxt = (TextView) view.findViewById(R.id.analyse_dialog_title);
		contentWebView = (WebView) view.findViewById(R.id.analyse_dialog_content);
		CommonUtil.initWebView(contentWebView);
		ImageView closeBtn = (ImageView) view.findViewById(R.id.analyse_dialog_close);
		titleTxt.setText("如何输入");
		contentWebView.loadUrl(url);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				analyseDialog.dismiss();
			}
		});
		analyseDialog.show();
	}

	@Override
	public void clear() {
	}

	/**
	 * Called by the input staff page on a WebView background thread, so UI work is posted to
	 * mywebView.
	 */
	class JstoAndroid {

		@JavascriptInterface
		public void curSelectNote(String ideamsg) {

			final EarMelodySelectBean melodySelectBean = new Gson().fromJson(ideamsg, EarMelodySelectBean.class);
			// Called from the staff page on the bridge thread; mirrors the selected note onto the
			// keyboard using the current clef, on the UI thread.
			mywebView.post(new Runnable() {
				@Override
				public void run() {
					mAdapter.backShow(melodySelectBean, mHolder, mMusicXML.clef);
				}
			});
		}

		@JavascriptInterface
		public void cancelSelectNote(String ideamsg) {
			mywebView.post(new Runnable() {
				@Override
				public void run() {
					mAdapter.clearSelect(mHolder);
				}
			});
		}

		@JavascriptInterface
		public void getScoringParamters(String answers) {
			// Drops the final brace and adds a comma, e.g. {"answers":[…]} becomes {"answers":[…],
			// ready to join commitstr2.
			commitstr1 = answers.substring(0, answers.lastIndexOf("}")) + ",";
			// Task mode sends the first answer entry to taskSave and stores the whole array on the
			// question, dropping parse errors; otherwise the full string goes to answerSave with
			// action type 1.
			if (mIsFromTask) {

				try {
					JSONObject jsonobject = new JSONObject(answers);
					JSONArray array = jsonobject.getJSONArray("answers");
					List<Object> list = mGson.fromJson(array.toString(), new TypeToken<List<Object>>
							() {
					}.getType());
					taskSave(array.get(0).toString());
					if (mCurrentQuestion.myanswer == null) {
						mCurrentQuestion.myanswer = new TaskQuestion.Answer();
					}
					mCurrentQuestion.myanswer.result = list;
				} catch (Exception e) {
				}

			} else {
				answerSave(mCurrentQuestion, 1, answers);

			}
		}
	}
}
