/*
 * Shows a set of homework theory questions as a horizontal pager, one question per page, and lets
 * the user answer them, play audio, read analyses, view images and submit the whole task. The flow
 * starts in init, which calls getQuestionList when a network is open. Its success fills
 * questionList and calls initData, which builds the pager and the page counter. User actions come
 * back through the adapter's ActionCallback. Commit saves one answer through answerSave, play
 * drives a MediaPlayer whose progress bar is stepped by playHandler, and analyse or tip open a
 * WebView dialog. The static commitflag records whether an answer was committed, and backAction
 * uses it to choose between leaving directly and asking whether to submit through uploadCategory.
 */
package quanedor.xinweitech.cn.yj.task;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.IndexActivity;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.TaskUploadEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.TaskTkQuestionParams;
import quanedor.xinweitech.cn.yj.http.response.AnswerSaveResponse;
import quanedor.xinweitech.cn.yj.http.response.NewQuestionResponse;
import quanedor.xinweitech.cn.yj.http.response.QuestionAnalysisResponse;
import quanedor.xinweitech.cn.yj.model.common.NewQuestion;
import quanedor.xinweitech.cn.yj.practice.NewQuestionAdapter;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.view.CustomDialogLogout;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.ErrorDiscoverDialog;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * function：家庭作业 课堂 理论题
 *
 */

public class TaskTheoryQuestionFragment extends BaseMusicFragment {
    /**
     * Tag under which add() registers the fragment with the hosting activity.
     */
    static final String TAG = "task_theory_question";
    @BindView(R.id.choice_question_title_tv)
    public TextView mTitleTxt;
    @BindView(R.id.question_page_upload)
    TextView mUploadTxt;
    @BindView(R.id.choice_question_pager)
    protected RecyclerViewPager mRecyclerView;
    @BindView(R.id.listview_loading_more)
    RelativeLayout mLoadingLayout;
    @BindString(R.string.analyse_title)
    public String mAnalyseStr;
    /**
     * Bound to the same string resource as mAnalyseStr; tipAction passes it to showAnalyseDialog,
     * whose tip branch loads a fixed URL instead.
     */
    @BindString(R.string.analyse_title)
    public String mTipDemoStr;
    @BindString(R.string.blank_tip_title)
    public String mTipTitleStr;
    @BindView(R.id.question_page_num)
    public TextView pageNumTxt;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    @BindView(R.id.lock_progress_layout)
    RelativeLayout mLockProgressLayout;
    @BindView(R.id.lock_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.lock_progress_txt)
    TextView mProcessTxt;
    public String mTitle;

    boolean is_collect;
    public boolean isSelected;

    protected View mRootView;
    @BindView(R.id.choice_question_title_layout)
    public RelativeLayout titleLayout;
    LinearLayout mLinearLayout;
    NewQuestion mCurrentQuestion;
    PhotoView photoView;
    RelativeLayout vmLoadingLayout;
    AnimationDrawable animationDrawable;
    WebView contentWebView;
    private Dialog analyseDialog;
    /**
     * Lets the first OnPageChanged call through even when old and new positions are equal, so the
     * first page still sets mCurrentQuestion and the counter.
     */
    boolean isFirst = true;
    /**
     * Backing list handed to the adapter in initViewPager; each successful fetch clears and
     * refills it.
     */
    public List<NewQuestion> questionList = new ArrayList<>();
    /**
     * One-based page shown in the counter; initData scrolls the pager to pageNum - 1.
     */
    public int pageNum = 1; //默认显示为第一页

    public String mClsCode;
    public int mClsId;
    public int mKcmType;
    public int mTwId;
    public int mTcId;
    public int mTwScsId;
    public int mType;
    public int mqcsId;
    /**
     * Static, so every instance shares it; init sets "1" and a logged-in commit sets "2", which
     * makes backAction ask about submitting.
     */
    public static String commitflag;
    @BindView(R.id.error_discover)
    ImageButton errordiscover;
    private ErrorDiscoverDialog errorDiscoverDialog;

    /**
     * Adapter position to view holder, filled by initHolder; OnPageChanged reads the holder of the
     * new page from it.
     */
    Map<Integer, NewQuestionAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();
    public int offset = -Dp2PxUtils.dp2px(4);
    NewQuestionAdapter mAdapter = null;

    NewQuestionAdapter.SimpleViewHolder mHolder;
    int mCurrentPosition;
    MediaPlayer mMediaPlayer;
    /**
     * Reset to 0 at the start of each playback in playAnswerAction.
     */
    int playIndex = 0;  //当前播放位置
    boolean mIsStartPlay = false;
    boolean mIsPause = false; //播放是否暂停

    /**
     * Message codes handled by playHandler: one progress step, and end of playback.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    Dialog mPicDialog;
    String mFileDir;

    //提交暂存数据接收
    public static String mqcsName;

    /**
     * 提供简单初始化参数方式
     */
    public static void add(int fragment_id, String title, int tcId, int twId, int yqcId,
                           String code, int type, int kcm_type, int qccId, int qcsId, String mqcsName) {
        // Keys must match initArgs: yqcId becomes mClsId, qccId becomes mTwScsId, code becomes
        // mClsCode and qcsId becomes mqcsId.
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragment_id);
        args.putInt("yqcId", yqcId);
        args.putString("title", title);
        args.putInt("kcm_type", kcm_type);
        args.putInt("qccId", qccId);
        args.putInt("tcId", tcId);
        args.putInt("twId", twId);
        args.putString("code", code);
        args.putInt("type", type);
        args.putInt("qcsId", qcsId);
        TaskTheoryQuestionFragment.mqcsName = mqcsName;

        // The current activity is cast to BaseActivity, so add must be called while one is in
        // front, or the cast throws ClassCastException.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, TaskTheoryQuestionFragment.class.getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragment_id, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // posted events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.choice_question, null);
        // Top padding of one status bar height keeps the title below the status bar.
        mRootView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        return mRootView;
    }

    @Override
    protected void init() {
        titleLayout.setVisibility(View.VISIBLE);
        // Starts each session as uncommitted, so leaving before any commit skips the submit
        // prompt.
        commitflag = "1";
        mTitleTxt.setText(mTitle);
        // Setting a click listener, even null, makes the root view clickable, so touches stop here
        // instead of reaching views behind the fragment.
        mRootView.setOnClickListener(null);
        // Loads questions only when mobile data or Wi-Fi is open; otherwise only the no-network
        // frame is shown.
        if (NetManager.getInstance().isOpenNetwork()
                || NetManager.getInstance().isOpenWifi())
            getQuestionList();
        else
            noNetStatus.setVisibility(View.VISIBLE);

        // When hosted by IndexActivity, its back and submit dialog callbacks are routed to this
        // fragment, replacing whatever callback was set before.
        if (ActivityCollector.getCurrent() instanceof IndexActivity) {
            ((IndexActivity) ActivityCollector.getCurrent()).setOnDialogCallBack(new IndexActivity.OnDialogCallBack() {
                @Override
                public void onfragmentBack() {
                    backAction(mFragmentId);
                }

                @Override
                public void uploadcommit() {
                    uploadCategory();
                }
            });
        }
        errordiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting an error requires login; otherwise the login screen opens.
                if (BaseApplication.checkLogin()) {
                    // The dialog is created once and reused, so its text is cleared before each
                    // showing.
                    if (errorDiscoverDialog == null) {
                        errorDiscoverDialog = new ErrorDiscoverDialog(getActivity());
                    }
                    if (errorDiscoverDialog.getEditText() != null) {
                        errorDiscoverDialog.getEditText().setText("");
                    }
                    if (mType == 1 || mType == 2) {

                    }
                    errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {
                        @Override
                        public void onCommitClick(String remark) {
                            MobileParams mobileParams = new MobileParams();
                            String jsonString = JsonUtil.encode(mobileParams);
                            // Before the first page change there is no current question, so the
                            // dialog just closes without reporting.
                            if (mCurrentQuestion == null) {
                                errorDiscoverDialog.dismiss();
                                return;
                            }
                            // Reports against the current question's bodyId, together with the
                            // work ids read in initArgs and the user's remark.
                            uploadError(mTwScsId, mType, 0, 2, mCurrentQuestion.bodyId + "", mqcsId, mKcmType, mClsCode, remark, jsonString);
                            errorDiscoverDialog.dismiss();
                        }
                    });
                    errorDiscoverDialog.show();
                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }
        });
    }

    /**
     * Runs after every successful fetch and rebuilds the pager with a new adapter over
     * questionList.
     */
    public void initData() {

        initViewPager();
        // On the first load pageNum is 1, so the pager starts at position 0.
        mRecyclerView.scrollToPosition(pageNum - 1);

        pageNumTxt.setVisibility(View.VISIBLE);
        // The upload text stays invisible but still gets its click handler.
        mUploadTxt.setVisibility(View.INVISIBLE);
        mUploadTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadCategory();
            }
        });

        changePageNum();
    }

    /**
     * Submits the whole task using mTcId, mTwId and mTwScsId. On success it posts TaskUploadEvent,
     * leaves the fragment and shows a toast; otherwise it shows the server message. It is reached
     * from the upload text, the IndexActivity callback and the submit dialog.
     */
    private void uploadCategory() {
        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    EventBus.getDefault().post(new TaskUploadEvent());
                    backAction(mFragmentId);
                    BaseApplication.showToast("提交成功");
                } else
                    BaseApplication.showToast(response.getErrMsg());
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, BaseResponse response) {
                BaseApplication.showToast("提交失败");
            }


            @Override
            public BaseResponse parseResponse(int statusCode, String rawResponse, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawResponse, BaseResponse.class);
            }

        };

        String userno;
        // An empty user number is sent as null.
        userno = TextUtils.isEmpty(BaseApplication.getInstance().getUserNo()) ? null : BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().taskClsUpload(userno, mTcId, mTwId, mTwScsId, responseCallBack);
    }


    //显示空页面
    public void initEmptyView(boolean isEmpty) {
        // Empty removes the pager from layout with GONE, while the non-empty case only makes the
        // empty view INVISIBLE.
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clear() {

    }

    /**
     * Only stores the flag.
     */
    public void isCollect(boolean isCollect) {
        is_collect = isCollect;
    }

    /**
     * EventBus delivers every posted event type here on the main thread; a LoginSuccessEvent
     * currently triggers nothing.
     */
    public void onEventMainThread(Object data) {
        if (data instanceof LoginSuccessEvent) {
        }
    }

    /**
     * 初始化选择题
     */
    protected void initViewPager() {
        // Horizontal, non-reversed layout; RecyclerViewPager snaps it to whole pages.
        final LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);
        mAdapter = new NewQuestionAdapter(getActivity(), mLayoutInflater, true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(questionList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Ignores positions past the end of the list, including any position when the list
                // is empty.
                if (newPosition >= questionList.size()) return;
                // Repeated callbacks for the same page are skipped once the first page has been
                // handled.
                if (oldPosition == newPosition && !isFirst) return;
                // Moving to another page stops audio that is still marked as playing.
                if (mIsStartPlay) stopPlayer();
                mHolder = mHolderMap.get(newPosition);

                // The new page's answer area starts hidden when its holder is known.
                if (mHolder != null) mHolder.answerLayout.setVisibility(View.GONE);

                mIsPause = false;
                isFirst = false;
                mCurrentQuestion = questionList.get(newPosition);
                mCurrentPosition = newPosition;
                // Position is zero-based and the counter one-based: position 2 gives pageNum 3 and
                // text such as "3/10".
                pageNum = mCurrentPosition + 1;
                changePageNum();
            }
        });

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int
                    bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Resets the neighbours of the current page to full scale after each layout. With
                // fewer than three children (first or last page), the neighbour is child 1 when
                // the current position is 0 and child 0 otherwise. With three children, children 0
                // and 2 are the sides.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(1f);
                            v1.setScaleX(1f);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(1f);
                            v1.setScaleX(1f);
                        }
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(1f);
                        v0.setScaleX(1f);
                    }

                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(1f);
                        v2.setScaleX(1f);
                    }
                }
            }
        });

        mAdapter.setActionCallback(new NewQuestionAdapter.ActionCallback() {
            @Override
            public void nextAction(NewQuestion question, int position) {
                // Only scrolls; the resulting OnPageChanged updates pageNum and the counter.
                mCurrentQuestion = question;
                mRecyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void previousAction(NewQuestion question, int position) {
                mCurrentQuestion = question;
                mRecyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void commitAction(NewQuestion question, int position, List<String> result) {
                // Committing requires login; otherwise the login screen opens.
                if (BaseApplication.checkLogin()) {
                    // Set before the request, so the back button asks about submitting even if the
                    // save then fails.
                    commitflag = "2";
                    TaskTkQuestionParams.Answer answer = new TaskTkQuestionParams.Answer();
                    // The answer id comes from the first sub-question, so subs must hold at least
                    // one entry or get(0) throws.
                    answer.quId = "" + question.subs.get(0).quId;
                    answer.bodyId = question.bodyId;
                    answer.result = result;
                    answerSave(answer);
                } else LoginMobileActivity.show(getActivity());

            }

            @Override
            public void initHolder(NewQuestion question, int position, NewQuestionAdapter.SimpleViewHolder holder) {
                // A recycled holder re-registered at another position overwrites that position's
                // entry.
                mHolderMap.put(position, holder);
            }

            @Override
            public void reanswerAction(NewQuestion question, int position, NewQuestionAdapter.SimpleViewHolder holder) {
                // Restores the commit controls and hides the answer, analysis and re-answer parts
                // so the question can be answered again.
                holder.commitActionLayout.setVisibility(View.VISIBLE);
                holder.reAnswerActionLayout.setVisibility(View.GONE);
                holder.analyseActionLayout.setVisibility(View.GONE);
                holder.answerLayout.setVisibility(View.GONE);
            }

            @Override
            public void analyseAction(NewQuestion question, int position, NewQuestionAdapter.SimpleViewHolder holder) {
                // The dialog shows mCurrentQuestion's analysis, not the question passed in, and
                // fetches it when empty.
                showAnalyseDialog(mAnalyseStr, question.analysis, false);
            }

            @Override
            public void tipAction() {
                showAnalyseDialog(mTipTitleStr, mTipDemoStr, true);
            }

            @Override
            public void playAction(NewQuestion question, int position, NewQuestionAdapter.SimpleViewHolder holder, boolean isAnswer) {

                // Four cases. An answer request always restarts. A request while playing pauses. A
                // request while paused resumes. Anything else restarts playback.
                if (isAnswer) {
                    playAnswerAction(question);
                } else if (mIsStartPlay && !isAnswer && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    //暂停
                    mMediaPlayer.pause();
                    playAnim(false);
                    // Dropping pending ticks freezes the progress bar where it is.
                    playHandler.removeCallbacksAndMessages(null);
                    mIsPause = true;
                    mIsStartPlay = false;
                } else if (mIsPause && !isAnswer) {  // 暂停状态下继续播放
                    mIsPause = false;

                    playAnim(true);
                    // Resuming starts a new tick chain from the bar's current value, with a step
                    // of duration / 100.
                    beginProgress();

                    mMediaPlayer.start();
                    mIsStartPlay = true;
                } else {
                    playAnswerAction(question);
                }
            }

            @Override
            public void previousimg(String mImgUrl) {
                // Posted to mHandler; each tap builds a new PhotoView before the dialog is shown.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        photoView = new PhotoView(getActivity());
                        // Must follow the PhotoView creation, because showPictureDialog adds
                        // photoView to its layout.
                        showPictureDialog();
                        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(View view, float x, float y) {
                                mPicDialog.dismiss();
                            }
                        });

                        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                mPicDialog.dismiss();
                            }
                        });
                        // A tap on the photo or on the surrounding view closes the dialog.
                        HttpManager.getInstance().loadCommonImage(photoView, mImgUrl);
                    }
                });

            }
        });
    }

    public void changePageNum() {

        // A null list shows as a total of 0.
        int cout = 0;
        if (questionList != null) cout = questionList.size();

        pageNumTxt.setText(pageNum + "/" + cout);
    }

    public void showAnalyseDialog(String title, String content, boolean isTip) {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.analyse_dialog, null);
        // Builds the dialog around the inflated layout, passing 80 dp converted to pixels.
        analyseDialog = buildAlertDialog(customView, CommonUtil.dip2px(80.0F));
        TextView titleTxt = (TextView) customView.findViewById(R.id.analyse_dialog_title);
        contentWebView = (WebView) customView.findViewById(R.id.analyse_dialog_content);
        CommonUtil.initWebView(contentWebView);
        ImageView closeImg = (ImageView) customView.findViewById(R.id.analyse_dialog_close);
        titleTxt.setText(title);

        // The tip dialog loads a fixed URL. For analysis, a cached text is shown directly; when it
        // is empty, questionAnalyse is asked to supply it.
        if (isTip) {
            contentWebView.loadUrl(CONSTANT.INPUT_TIP_URL);
        } else {
            if (TextUtils.isEmpty(mCurrentQuestion.analysis))
                questionAnalyse();
            else
                contentWebView.loadDataWithBaseURL(null, mCurrentQuestion.analysis, "text/html", "UTF-8", null);
        }

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyseDialog.dismiss();
            }
        });
        analyseDialog.show();
    }

    /**
     * Always restarts from the beginning: any running playback is stopped, the bar is reset to 0,
     * and the player is created again if release nulled it.
     */
    public void playAnswerAction(NewQuestion question) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();// 释放音乐资源
        }
        CommonUtil.umengEvent("answer");
        playAnim(true);
        playIndex = 0;
        // Needs mHolder to be set, which happens on the first page change.
        mHolder.playProgress.setProgress(0);
        mIsStartPlay = true;
        // stopPlayer and release null the player, so each restart after a stop creates a new
        // MediaPlayer.
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        initplay(question);

    }

    //    当框架页有切换时调用
    public void stopPlayer() {
        // Clears the flag and pending ticks first, so no late tick touches the bar; the UI is
        // reset only when a holder exists, then the player is freed.
        mIsStartPlay = false;
        playHandler.removeCallbacksAndMessages(null);
        if (mHolder != null) {
            mHolder.playProgress.setProgress(0);
            playAnim(false);
        }
        release();

    }

    //开始或停止播放动画
    public void playAnim(boolean playAnim) {
        // Caches the holder's AnimationDrawable. Stopping swaps the image for a still frame, so
        // the next call finds a non-animated drawable and reloads the animation resource before
        // starting it.
        if (animationDrawable == null) {
            if (mHolder.playAnim.getDrawable() instanceof AnimationDrawable)
                animationDrawable = (AnimationDrawable) mHolder.playAnim.getDrawable();
            else {
                mHolder.playAnim.setImageResource(R.drawable.animation_play);
                animationDrawable = (AnimationDrawable) mHolder.playAnim.getDrawable();
            }
        } else {
            if (!(mHolder.playAnim.getDrawable() instanceof AnimationDrawable)) {
                mHolder.playAnim.setImageResource(R.drawable.animation_play);
                animationDrawable = (AnimationDrawable) mHolder.playAnim.getDrawable();
            }
        }

        if (playAnim) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
            mHolder.playAnim.setImageResource(R.drawable.hint_play00);
        }
    }

    /**
     * stop throws IllegalStateException in some player states, so it has its own catch; that lets
     * release and the nulling still run.
     */
    public void release() {
        try {
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initplay(NewQuestion mCurrentQuestion) {
        // reset returns a reused player to the idle state, which setDataSource requires.
        mMediaPlayer.reset();//把各项参数恢复到初始状态
        try {
            mMediaPlayer.setDataSource(mCurrentQuestion.audio);
            // prepareAsync buffers off the main thread, and the duration that beginProgress reads
            // is only valid once prepared. beginProgress and start therefore run in onPrepared.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    beginProgress();
                    mp.start();
                }
            });
            // On an error a toast is shown and PLAY_FINISH resets the UI. Returning true marks the
            // error as handled, so the completion listener is not called.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    BaseApplication.showToast("音频播放错误");
                    playHandler.removeCallbacksAndMessages(null);
                    playHandler.sendEmptyMessage(PLAY_FINISH);
                    return true;
                }
            });
            mMediaPlayer.prepareAsync();//进行缓冲
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion only clears the flag; the progress bar stops when the tick chain
                    // reaches 100.
                    mIsStartPlay = false;
                }
            });

        } catch (IOException e) {
            // setDataSource failures end here and send PLAY_FINISH so the bar and animation reset.
            e.printStackTrace();
            BaseApplication.showToast("音频播放错误");
            Message message = new Message();
            message.what = PLAY_FINISH;
            playHandler.sendMessage(message);
        }
    }

    /**
     * Splits the duration into 100 steps: 30000 ms gives 300 ms per tick, so 100 ticks take about
     * the whole track. Integer division makes tracks under 100 ms tick with no delay.
     */
    public void beginProgress() {
        if (mMediaPlayer != null) {
            int duration = mMediaPlayer.getDuration();
            Message message = new Message();
            message.arg1 = duration / 100;
            message.what = PROGRESS_CHANGED;
            playHandler.sendMessage(message);
        }

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the tick interval; only PROGRESS_CHANGED uses it.
            int duration = msg.arg1;
            switch (msg.what) {

                case PROGRESS_CHANGED:
                    // Each tick adds 1 and schedules the next tick with the same interval; at 100
                    // the chain ends with PLAY_FINISH.
                    if (mHolder.playProgress.getProgress() == 100)
                        sendEmptyMessage(PLAY_FINISH);
                    else {
                        mHolder.playProgress.setProgress(mHolder.playProgress.getProgress() + 1);
                        Message message = new Message();
                        message.arg1 = duration;//每一步的间隔
                        message.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + duration);
                        sendMessageDelayed(message, duration);
                    }
                    break;

                case PLAY_FINISH:
                    // The reset is delayed 200 ms so the full bar stays visible briefly.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.playProgress.setProgress(0);
                            playAnim(false);
                        }
                    }, 200);
                    mIsStartPlay = false;
                    break;
            }
            super.handleMessage(msg);
        }

    };


    /**
     * 问题解析
     */
    public void questionAnalyse() {
        // On success the fetched analysis is cached on mCurrentQuestion, so later opens skip the
        // fetch, and it is loaded into the dialog's WebView.
        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<QuestionAnalysisResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, QuestionAnalysisResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data != null) {
                        mCurrentQuestion.analysis = response.data.analysis;
                        contentWebView.loadDataWithBaseURL(null, mCurrentQuestion.analysis, "text/html", "UTF-8", null);
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, QuestionAnalysisResponse response) {

            }


            @Override
            public QuestionAnalysisResponse parseResponse(int statusCode, String rawResponse, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawResponse, QuestionAnalysisResponse.class);
            }


        };
    }
    /**
     * 请求试题列表
     */
    private void getQuestionList() {
        // A load already in progress makes this call return at once.
        if (mIsLoading)//之前上一次没有加载完返回
            return;
        mIsLoading = true;
        mLoadingLayout.setVisibility(View.VISIBLE);
        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<NewQuestionResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, NewQuestionResponse response) {

                if (CommonUtil.responseSuccess(response)) {
                    // Cleared first so a reload does not append duplicates; a null list leaves it
                    // empty, and the pager is not built.
                    questionList.clear();
                    List<NewQuestion> list = response.data.list;
                    if (list != null) {
                        questionList.addAll(list);
                        initData();
                    }
                } else BaseApplication.showToast(response.getErrMsg());

                // The loading overlay is hidden whether the response succeeded or not.
                mLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, NewQuestionResponse response) {
                mLoadingLayout.setVisibility(View.GONE);
            }


            @Override
            public NewQuestionResponse parseResponse(int statusCode, String rawResponse, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawResponse, NewQuestionResponse.class);
            }
        };

        String userno;
        userno = TextUtils.isEmpty(BaseApplication.getInstance().getUserNo()) ? null : BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().getTaskTkQuestionList(userno, mTcId, mTwId, mClsId, mClsCode, mType, mKcmType,
                responseCallBack);
    }

    /**
     * Saves one answer behind a progress dialog. On success the returned twScsId replaces
     * mTwScsId, which later error reports and uploadCategory send.
     */
    public void answerSave(TaskTkQuestionParams.Answer q) {
        showProgressDialog("提交中");

        HttpResponseCallBack responseCallBack = new HttpResponseCallBack<AnswerSaveResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, AnswerSaveResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    mTwScsId = Integer.parseInt(response.data.twScsId);
                    BaseApplication.showToast("提交成功");
                } else
                    BaseApplication.showToast(response.getErrMsg());
                hideLoadingProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, AnswerSaveResponse response) {
                hideLoadingProgressDialog();
            }

            @Override
            public AnswerSaveResponse parseResponse(int statusCode, String rawResponse, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawResponse, AnswerSaveResponse.class);
            }
        };

        // Unlike the other requests, the user number is passed as is, even when empty.
        HttpManager.getInstance().taskTKQuestionAnswer(BaseApplication.getInstance().getUserNo(), mTcId, mTwId, mClsId, mClsCode, mType, mKcmType, q,
                responseCallBack);
    }

    /**
     * Top navigation back: a committed answer prompts to submit; otherwise the fragment just
     * leaves.
     */
    @OnClick(R.id.top_navigate)
    public void backAction() {
        if (commitflag.equals("2"))
            showcommitDialog();
        else
            backAction(mFragmentId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Either branch frees the player, so no MediaPlayer outlives the fragment.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();// 释放音乐资源
        } else release();
    }

    @Override
    public void initArgs(Bundle bundle) {
        // Missing int keys read as 0 and a missing string as null; with a null bundle every field
        // keeps its default.
        if (null != bundle) {
            mTitle = bundle.getString("title");
            mClsCode = bundle.getString("code");
            mClsId = bundle.getInt("yqcId");
            mTcId = bundle.getInt("tcId");
            mTwId = bundle.getInt("twId");
            mType = bundle.getInt("type");
            mKcmType = bundle.getInt("kcm_type");
            mTwScsId = bundle.getInt("qccId");
            mqcsId = bundle.getInt("qcsId");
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

    /****提交暂存******/
    public void showcommitDialog() {
        final CustomDialogLogout customDialog = new CustomDialogLogout(getActivity());
        customDialog.setTitle("是否提交作业");
        // Touching outside only closes the prompt and keeps the user on the page.
        customDialog.setCanceledOnTouchOutside(true);
        //取消
        customDialog.setNoOnclickListener(getResources().getString(R.string.cancel), new CustomDialogLogout.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
                backAction(mFragmentId);
            }
        });
//设置确定
        customDialog.setYesOnclickListener("提交", new CustomDialogLogout.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
                uploadCategory();
            }
        });
        //显示弹窗
        customDialog.show();
    }

    /**
     * Makes the status bar transparent for a full-screen image; the dismiss listener restores a
     * white, light-mode status bar.
     */
    public void showPictureDialog() {
        StatusBarUtil.transparencyBar(getActivity());
        View view = mLayoutInflater.inflate(R.layout.tk_picture_view, null);
        // An already showing dialog is kept, and the new PhotoView is not added.
        if (mPicDialog != null && mPicDialog.isShowing()) {
            return;
        }
        mPicDialog = new Dialog(ActivityCollector.getCurrent(), R.style.Theme_dialog);
        mPicDialog.setCanceledOnTouchOutside(true);
        vmLoadingLayout = (RelativeLayout) view.findViewById(R.id.picture_view_progress);
        mPicDialog.setContentView(view);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.picture_view_select_layout);
        // Clears the layout so the container holds only the photo.
        mLinearLayout.removeAllViews();
        // The photo fills the dialog.
        mLinearLayout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Window dialogWindow = mPicDialog.getWindow();
        // A transparent background removes the dialog's default frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window fills the screen, and the photo fills the window.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Keeps the soft keyboard hidden while the image is shown.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mPicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
                StatusBarUtil.StatusBarLightMode(getActivity());
            }
        });


        mPicDialog.show();
    }
}
