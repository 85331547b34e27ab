/*
 * Shows a set of practice questions in a horizontal pager, one question per page, and handles
 * answering, question audio, analysis and picture dialogs, and error reports. The static add
 * methods pack the arguments that initArgs reads back. init then loads the list when a network is
 * open, and every list load or lock refresh rebuilds the pager through initpageData. The adapter
 * reports each bound holder through its action callback, and the page-change listener keeps
 * mCurrentQuestion, mCurrentPosition, mHolder and pageNum on the visible page, so the answer,
 * playback and status methods act on that page. One MediaPlayer plays the audio, and timed
 * playHandler messages move its progress bar rather than the player itself.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import quanedor.xinweitech.cn.yj.event.CheckUserLevelEvent;
import quanedor.xinweitech.cn.yj.event.ContinueLockEvent;
import quanedor.xinweitech.cn.yj.event.RoleChangeEvent;
import quanedor.xinweitech.cn.yj.event.TkContinueornextEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.SingCategoryParams;
import quanedor.xinweitech.cn.yj.http.response.LockDetailResponse;
import quanedor.xinweitech.cn.yj.http.response.NewQuestionResponse;
import quanedor.xinweitech.cn.yj.http.response.QuestionAnalysisResponse;
import quanedor.xinweitech.cn.yj.http.response.QuestionAnswerResponse;
import quanedor.xinweitech.cn.yj.model.common.NewQuestion;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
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
 * Members used here but not declared in this class, such as mHandler, mLayoutInflater, mIsLoading,
 * mFragmentId, uploadError and the dialog helpers, are inherited.
 */
public class NewQuestionFragment extends BaseMusicFragment {
    /**
     * Tag under which both add overloads place the fragment in the current activity.
     */
    final static String TAG = "new_question";
    @BindView(R.id.choice_question_title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.choice_question_title_tv)
    public TextView mTitleTxt;
    /**
     * Filled from the bundle in initArgs. mClsId, mClsCode and mTK go into every request made
     * here, while mQcsId and mscene only go into error reports.
     */
    public String mTitle;
    public String mClsCode;
    public int mClsType;
    public int mClsId;
    public int mQcsId;
    public int mscene;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    @BindView(R.id.choice_question_pager)
    protected RecyclerViewPager mRecyclerView;
    protected View mRootView;
    SingCategoryParams.TK mTK;
    String mFileDir;
    /**
     * Backs the pager adapter. getLockDetail can shorten it, using tempquestionList as a scratch
     * copy of the full list while it rebuilds this one.
     */
    public List<NewQuestion> questionList = new ArrayList<>();
    public List<NewQuestion> tempquestionList = new ArrayList<>();
    @BindView(R.id.listview_loading_more)
    RelativeLayout mLoadingLayout;
    NewQuestion mCurrentQuestion;

    /**
     * Lets the first OnPageChanged call through even when the old and new positions are equal, so
     * the first page still sets mCurrentQuestion.
     */
    boolean isFirst = true;
    @BindView(R.id.question_page_num)
    public TextView pageNumTxt;
    /**
     * One-based page shown in the counter. initpageData scrolls to pageNum - 1, and page changes
     * set it to position + 1.
     */
    public int pageNum = 1;
    /**
     * Maps an adapter position to the holder last bound there. It is filled by initHolder and
     * emptied whenever the pager is rebuilt, because the old adapter's holders no longer belong to
     * it.
     */
    Map<Integer, NewQuestionAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();
    public int offset = -Dp2PxUtils.dp2px(4);
    NewQuestionAdapter mAdapter = null;
    @BindString(R.string.analyse_title)
    public String mAnalyseStr;
    @BindString(R.string.analyse_title)
    public String mTipDemoStr;
    @BindString(R.string.blank_tip_title)
    public String mTipTitleStr;
    @BindView(R.id.bigpicture)
    LinearLayout bigpicture;
    @BindView(R.id.error_discover)
    ImageButton errordiscover;
    /**
     * Zero-based position of the visible page. initHolder compares against it to decide which
     * bound holder becomes mHolder.
     */
    int mCurrentPosition;
    AnimationDrawable animationDrawable;
    int playIndex = 0;
    /**
     * Together these give three playback states: playing (mIsStartPlay), paused with the player
     * kept (mIsPause), or idle, where the next play starts from the beginning.
     */
    boolean mIsStartPlay = false;
    boolean mIsPause = false;
    RelativeLayout vmLoadingLayout;
    PhotoView photoView;
    LinearLayout mLinearLayout;
    Dialog mPicDialog;
    boolean is_collect;
    private Dialog analyseDialog;
    WebView contentWebView;
    private String imgurl;
    public boolean isSelected;
    /**
     * Holder of the visible page. playAnswerAction, playAnim, changeQuestionStatus and the
     * playHandler messages all dereference it, so they need a page to have been bound first.
     */
    NewQuestionAdapter.SimpleViewHolder mHolder;
    private ErrorDiscoverDialog errorDiscoverDialog;
    @BindView(R.id.lock_progress_layout)
    RelativeLayout mLockProgressLayout;
    @BindView(R.id.lock_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;
    @BindView(R.id.lock_progress_txt)
    TextView mProcessTxt;

    /**
     * Static, so the value is shared by every instance. It is set only by the nine-argument add,
     * and the shorter add leaves the previous value in place.
     */
    public static int mkcmtype;

    /**
     * Packs the launch arguments into a Bundle under the keys initArgs reads, then has the current
     * BaseActivity add the new fragment into container fragmentId.
     */
    public static void add(int fragmentId, String title, int yqcId, String code, int type, String tk, int qcsId, int scene, int mkcmtype) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        args.putInt("yqcId", yqcId);
        args.putString("title", title);
        args.putString("code", code);
        args.putString("tk", tk);
        args.putInt("type", type);
        args.putInt("qcsId", qcsId);
        args.putInt("scene", scene);
        NewQuestionFragment.mkcmtype = mkcmtype;
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, NewQuestionFragment.class.getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }

    /**
     * Same as the longer add but without qcsId and scene, so initArgs reads 0 for both, since
     * Bundle.getInt returns 0 for a missing key.
     */
    public static void add(int fragmentId, String title, int yqcId, String code, int type, String tk) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        args.putInt("yqcId", yqcId);
        args.putString("title", title);
        args.putString("code", code);
        args.putString("tk", tk);
        args.putInt("type", type);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, NewQuestionFragment.class.getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without it, onEventMainThread would never
        // receive ContinueLockEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.choice_question, null);
        // Pads the top of the root by the status bar height, so the title is not drawn under the
        // status bar.
        mRootView.setPadding(0,BaseApplication.getResDimen(R.dimen.status_bar_height),0,0);
        return mRootView;
    }

    @Override
    protected void init() {
        titleLayout.setVisibility(View.VISIBLE);
        mTitleTxt.setText(mTitle);
        mRootView.setOnClickListener(null);
        // Only when neither the mobile network nor Wi-Fi is open does it show the no-network view,
        // and then the list is never requested.
        if(!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()){
            noNetStatus.setVisibility(View.VISIBLE);
        }else {
            getQuestionList();
        }

        errordiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting needs a login. Otherwise the login screen opens and no dialog is
                // shown.
                if (BaseApplication.checkLogin()){
                    // The dialog is built once and reused. Its text and type message are cleared
                    // on each open, so an earlier report does not show again.
                    if (null == errorDiscoverDialog) {
                        errorDiscoverDialog = new ErrorDiscoverDialog(getActivity());
                    }
                    if (errorDiscoverDialog.getEditText() != null) {
                        errorDiscoverDialog.getEditText().setText("");
                    }
                    errorDiscoverDialog.setTypeMsg("");
                    errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {
                        @Override
                        public void onCommitClick(String content) {
                            MobileParams mobileParams = new MobileParams();
                            String bodyStr = JsonUtil.encode(mobileParams);
                            // Reports against the body id of the question in view. If no question
                            // has been reached yet, nothing is uploaded, but the dialog still
                            // closes.
                            if (mCurrentQuestion != null) {
                                uploadError(mClsId, mscene, 0 , 2, mCurrentQuestion.bodyId + "", mQcsId, mkcmtype, mClsCode, content, bodyStr);
                            }
                            errorDiscoverDialog.dismiss();
                        }
                    });
                    errorDiscoverDialog.show();
                }else {
                    LoginMobileActivity.show(getActivity());
                }
            }
        });
    }

    public void initData(){
        initpageData();
    }

    public void initpageData(){
        initViewPager();
        // pageNum is one-based, so page 1 scrolls to position 0. This keeps the page the user was
        // on when the pager is rebuilt.
        mRecyclerView.scrollToPosition(pageNum - 1);
        pageNumTxt.setVisibility(View.VISIBLE);
        changePageNum();
    }

    public void getLockDetail() {
        if (!BaseApplication.checkLogin()) {
            return;
        }
        HttpResponseCallBack<LockDetailResponse> callback = new HttpResponseCallBack<LockDetailResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, LockDetailResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data!=null){
                        // When lock is not 1, the list is cut to its first totalNum questions. For
                        // example, 20 loaded questions with totalNum 10 keep questions 1 to 10,
                        // and with totalNum 0 the list becomes empty.
                        if (response.data.lock != 1){
                            tempquestionList.clear();
                            tempquestionList.addAll(questionList);
                            questionList.clear();
                            for (int i = 0; i < response.data.totalNum && i < tempquestionList.size(); i++){
                                questionList.add(tempquestionList.get(i));
                            }
                        }
                        // Rebuilds the pager on the possibly shortened list, then shows or hides
                        // the lock progress from the same response.
                        initpageData();
                        afterLockSubmit(response.data.lock , response.data.quNum ,response.data.totalNum);
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public LockDetailResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, LockDetailResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, LockDetailResponse response) {
            }
        };

        HttpManager.getInstance().getNewLockDetail(BaseApplication.getInstance().getUserNo(), mClsId, mClsCode, mTK, callback);
    }

    public void afterLockSubmit(int lock, int currentNum, int totalNum) {
        // Only lock value 2 shows the lock progress bar. Every other value hides it.
        if (lock == 2) {
            mLockProgressLayout.setVisibility(View.VISIBLE);
            setProcess(currentNum, totalNum);
        } else {
            mLockProgressLayout.setVisibility(View.GONE);
        }
    }


    public void setProcess(int progress, int totalNum){
        // Overwrites the counter that changePageNum set from the list size, so the denominator
        // becomes the lock total instead.
        pageNumTxt.setText(pageNum + "/" + totalNum);
        // totalNum must not be 0, since it is the divisor. For example, progress 3 of 12 gives 3 *
        // 100 / 12 = 25 percent, using integer division.
        mProgressBar.setProgress(progress * 100 / totalNum);
        mProcessTxt.setText(progress + "/" + totalNum);
    }




    public void initEmptyView(boolean showempty){
        if(showempty){
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            // INVISIBLE keeps the empty view's space in the layout, whereas the pager in the other
            // branch is fully removed with GONE.
            emptyView.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }



    public void isCollect(boolean is_collect){
        this.is_collect = is_collect;
    }

    /**
     * EventBus delivers this on the main thread. Only ContinueLockEvent is acted on, and either
     * answer removes this fragment from the current activity.
     */
    public void onEventMainThread(Object event){
        if(event instanceof ContinueLockEvent){
            if(((ContinueLockEvent) event).iscontinue){
                ((BaseActivity) ActivityCollector.getCurrent()).remove(0, this);
                // In the continue case, it also tells listeners to go on by posting
                // TkContinueornextEvent with fixed values.
                EventBus.getDefault().post(new TkContinueornextEvent(1, "0" ,0 , ""));

            }else {
                ((BaseActivity) ActivityCollector.getCurrent()).remove(0, this);
            }
        }

    }
    protected void initViewPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each call builds a fresh adapter, so holders bound by a previous adapter are no longer
        // used.
        mAdapter = new NewQuestionAdapter(getActivity(), mLayoutInflater, false);
        mHolderMap.clear();
        // Read before setAdapter: it is true only on the first build, when the pager has never had
        // an adapter.
        boolean firstInit = mRecyclerView.getAdapter() == null;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(questionList);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);

        // The scroll, page and layout listeners are added only once, because RecyclerView keeps
        // every added listener and a rebuild would otherwise add duplicates.
        if (firstInit) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Ignores positions past the end, which can happen after getLockDetail shortens
                // the list.
                if (newPosition >= questionList.size()) {
                    return;
                }

                if (oldPosition == newPosition && !isFirst) {
                    return;
                }
                // Switching page stops any audio, so the player and progress timer never keep
                // running for a page that is off screen.
                if (mIsStartPlay) {
                    stopPlayer();
                }
                mHolder = mHolderMap.get(newPosition);
                if (mHolder != null) {
                    // The answer panel of the newly shown page is hidden first, and then
                    // changeQuestionStatus shows it again if that question already has an answer.
                    mHolder.answerLayout.setVisibility(View.GONE);
                }
                mIsPause = false;
                isFirst = false;
                mCurrentQuestion = questionList.get(newPosition);
                mCurrentPosition = newPosition;
                // A page not bound yet gets its state from onBindViewHolder, and initHolder then
                // makes its holder mHolder.
                if (mHolder != null) {
                    mAdapter.clearSelected(mHolder.itemLayout);
                    changeQuestionStatus(mCurrentQuestion, false);
                }
                // For example, position 4 shows page 5 of questionList.size().
                pageNum = mCurrentPosition + 1;
                changePageNum();
            }
        });

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                // Resets the pages next to the current one to full size. With fewer than three
                // children, that neighbour is child 1 when the pager is at position 0, and child 0
                // otherwise. With three or more children, children 0 and 2 are both reset.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(1.0f);
                            v1.setScaleX(1.0f);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(1.0f);
                            v1.setScaleX(1.0f);
                        }
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(1.0f);
                        v0.setScaleX(1.0f);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(1.0f);
                        v2.setScaleX(1.0f);
                    }
                }
            }
        });
        }

        // Set on each new adapter, outside the firstInit block, because the callback belongs to
        // the adapter and not to the pager.
        mAdapter.setActionCallback(new NewQuestionAdapter.ActionCallback() {
            @Override
            public void nextAction(NewQuestion question, int position) {
                // Only scrolls. OnPageChanged then updates the position, mHolder and the counter
                // once the page settles.
                mCurrentQuestion = question;
                mRecyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void previousAction(NewQuestion question, int position) {
                mCurrentQuestion = question;
                mRecyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void commitAction(NewQuestion question, int position, List<String> answerList) {
                // Saving an answer needs a login. Otherwise the login screen opens and nothing is
                // sent.
                if(BaseApplication.checkLogin()){
                    answerSave(question, answerList);
                }else {
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void initHolder(NewQuestion question, int position, NewQuestionAdapter.SimpleViewHolder holder) {
                // Every bound holder is recorded, but only the one at mCurrentPosition becomes
                // mHolder. This covers the first page, which is bound before any page-change event
                // gives it a holder.
                mHolderMap.put(position, holder);
                if (position == mCurrentPosition) {
                    mHolder = holder;
                }

            }

            @Override
            public void reanswerAction(NewQuestion question, int position, NewQuestionAdapter.SimpleViewHolder holder) {
                // Puts the page back into its unanswered layout for a new attempt. question.answer
                // is left untouched until the next commit replaces it.
                holder.commitActionLayout.setVisibility(View.VISIBLE);
                holder.reAnswerActionLayout.setVisibility(View.GONE);
                holder.analyseActionLayout.setVisibility(View.GONE);
                holder.answerLayout.setVisibility(View.GONE);
            }

            @Override
            public void analyseAction(NewQuestion question, int position, NewQuestionAdapter.SimpleViewHolder holder) {
                // showAnalyseDialog takes the analysis text from mCurrentQuestion, fetching it
                // when it is empty.
                showAnalyseDialog(mAnalyseStr, question.analysis, false);
            }

            @Override
            public void tipAction() {
                showAnalyseDialog(mTipTitleStr, mTipDemoStr, true);
            }

            @Override
            public void playAction(NewQuestion question, int position, NewQuestionAdapter.SimpleViewHolder holder , boolean isAnswer) {
                // The answer audio always restarts from the beginning. The other button toggles
                // between playing, paused and a fresh start.
                if(isAnswer){
                    playAnswerAction(question);
                }else{
                    // Pausing keeps the player and its position but cancels the timer messages, so
                    // the bar stops where it is.
                    if (mIsStartPlay) {
                        mMediaPlayer.pause();
                        playAnim(false);
                        playHandler.removeCallbacksAndMessages(null);
                        mIsPause = true;
                        mIsStartPlay = false;
                    } else {
                        // Resuming starts a new timer from the bar's current value, because
                        // PROGRESS_CHANGED adds 1 to whatever the bar already shows.
                        if (mIsPause) {
                            mIsPause = false;
                            playAnim(true);
                            beginProgress();
                            mMediaPlayer.start();
                            mIsStartPlay = true;
                        } else {
                            playAnswerAction(question);
                        }
                    }
                }
            }

            @Override
            public void previousimg(String url) {
                // Posted to mHandler, so the dialog is built on that handler's thread rather than
                // inside the adapter's call.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view must exist before showPictureDialog runs, because that method
                        // adds photoView to the dialog. A tap on the view or on the photo closes
                        // the dialog.
                        photoView = new PhotoView(getActivity());
                        showPictureDialog();
                        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                mPicDialog.dismiss();
                            }
                        });
                        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(View view, float x, float y) {
                                mPicDialog.dismiss();
                            }
                        });
                        HttpManager.getInstance().loadCommonImage(photoView, url);
                    }
                });

            }
        });
    }

    /**
     * Shows pageNum over the list size, for example 3/10. A null list counts as 0 questions.
     */
    public void changePageNum() {
        int totalNum = 0;
        if (questionList != null) {
            totalNum = questionList.size();
        }
        pageNumTxt.setText(pageNum + "/" + totalNum);
    }

    public void showAnalyseDialog(String title, String content, boolean isTip) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.analyse_dialog, null);
        // A new dialog and WebView are made on each call. contentWebView points at the newest one,
        // which is where questionAnalyse loads its result.
        analyseDialog = buildAlertDialog(view, CommonUtil.dip2px(80.0f));
        TextView titleTxt = (TextView) view.findViewById(R.id.analyse_dialog_title);
        contentWebView = (WebView) view.findViewById(R.id.analyse_dialog_content);
        CommonUtil.initWebView(contentWebView);
        ImageView backIcon = (ImageView) view.findViewById(R.id.analyse_dialog_close);
        titleTxt.setText(title);
        // A tip loads the fixed tip page instead of any question content.
        if (isTip) {
            contentWebView.loadUrl(CONSTANT.INPUT_TIP_URL);
        } else {
            // The analysis is fetched only when the question has none cached. After a successful
            // fetch it is stored on the question, so reopening the dialog loads it straight from
            // memory.
            if (TextUtils.isEmpty(mCurrentQuestion.analysis)){
                questionAnalyse();
            }else {
                contentWebView.loadDataWithBaseURL(null, mCurrentQuestion.analysis, "text/html", "UTF-8", null);
            }
        }
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyseDialog.dismiss();
            }
        });
        analyseDialog.show();
    }

    public void playAnswerAction(NewQuestion question){
        // Drops any pending progress or finish messages from an earlier play before the bar is
        // reset.
        playHandler.removeCallbacksAndMessages(null);
        // stopPlayer releases the player and sets mMediaPlayer to null, so a new MediaPlayer is
        // created just below.
        if (mIsStartPlay) {
            stopPlayer();
        }
        CommonUtil.umengEvent("answer");
        playAnim(true);
        playIndex = 0;
        // Needs mHolder to be set, as does playAnim just above.
        mHolder.playProgress.setProgress(0);
        mIsStartPlay = true;
        if(mMediaPlayer == null){
            mMediaPlayer = new MediaPlayer();
        }
        initplay(question);
    }


    /**
     * Stops in this order: clear the flag, cancel timer messages, reset the bar and the animation
     * if a holder is known, then free the player. The next play therefore always builds a new
     * player.
     */
    public void stopPlayer() {
        mIsStartPlay = false;
        playHandler.removeCallbacksAndMessages(null);
        if (mHolder != null) {
            mHolder.playProgress.setProgress(0);
            playAnim(false);
        }
        release();
    }

    /**
     * Keeps one AnimationDrawable taken from the holder's play icon. If the icon currently shows
     * something else, such as the still frame set on stop, it puts the animation resource back
     * before starting or stopping.
     */
    public void playAnim(boolean isPlay){
        if (animationDrawable == null){
            if (mHolder.playAnim.getDrawable() instanceof AnimationDrawable){
                animationDrawable = (AnimationDrawable) mHolder.playAnim.getDrawable();
            }else {
                mHolder.playAnim.setImageResource(R.drawable.animation_play);
                animationDrawable = (AnimationDrawable) mHolder.playAnim.getDrawable();
            }
        }else{
            if (!(mHolder.playAnim.getDrawable() instanceof AnimationDrawable)){
                mHolder.playAnim.setImageResource(R.drawable.animation_play);
                animationDrawable = (AnimationDrawable) mHolder.playAnim.getDrawable();
            }
        }

        if (isPlay){
            animationDrawable.start();
        }else {
            // After stopping, the icon is replaced with a still frame, which is why the next call
            // must reinstall the animation resource.
            animationDrawable.stop();
            mHolder.playAnim.setImageResource(R.drawable.hint_play00);
        }

    }


    /**
     * Stops and frees the player. Any exception along the way is caught and printed rather than
     * thrown.
     */
    public void release() {

        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                LogUtil.d("mediaplayer releasePlayer choice question");
                // Cleared so that playAnswerAction knows to create a new player.
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    MediaPlayer mMediaPlayer;

    /**
     * reset() returns the player to the idle state that setDataSource needs. prepareAsync() does
     * not block, so start() and the progress timer run once the player is prepared. If the source fails, here
     * or while preparing, a PLAY_FINISH message resets the bar and the animation as if playback had ended.
     */
    public void initplay(NewQuestion question) {
        try {
            // Needed because the same player can be reused after a pause or a finished play, and
            // setDataSource only works from the idle state.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(question.audio);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    beginProgress();
                }
            });
            // A source that fails while preparing ends the play as a failed setDataSource does.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    BaseApplication.showToast("音频播放错误");
                    playHandler.sendEmptyMessage(PLAY_FINISH);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // The completion listener is set after this call and only clears mIsStartPlay. The bar
            // and the animation are reset when the timer reaches 100 and sends PLAY_FINISH.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mIsStartPlay = false;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            BaseApplication.showToast("音频播放错误");
            // Same PLAY_FINISH path as the error listener, so the bar and the animation are reset
            // even though playback never started.
            Message message = new Message();
            message.what = PLAY_FINISH;
            playHandler.sendMessage(message);
        }

    }

    /**
     * Starts the timer that fills the bar in 100 steps of duration / 100 ms. For example, a 30000
     * ms clip gives steps of 300 ms, so the bar reaches 100 after about 30 seconds.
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
     * Message codes understood by playHandler.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;

    /**
     * Runs on the looper of the thread that created the fragment. It advances the bar one step per
     * message and finishes playback when the bar is full.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int tempPlayIndex = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    // A full bar ends playback through PLAY_FINISH instead of scheduling another
                    // step.
                    if (mHolder.playProgress.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        mHolder.playProgress.setProgress(mHolder.playProgress.getProgress() + 1);
                        Message msg1 = new Message();
                        msg1.arg1 = tempPlayIndex;
                        msg1.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + tempPlayIndex);
                        // Each step schedules the next one with the same delay, carried in arg1.
                        // Removing the handler's callbacks and messages is what stops this chain.
                        sendMessageDelayed(msg1, tempPlayIndex);
                    }
                    break;
                case PLAY_FINISH:
                    // The bar and the icon are reset after 200 ms on mHandler, so the full bar
                    // stays visible for a moment before it empties.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.playProgress.setProgress(0);
                            playAnim(false);
                        }
                    }, 200);
                    // Clears the playing flag at once, even though the visual reset is delayed.
                    mIsStartPlay = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void questionAnalyse(){
        HttpResponseCallBack<QuestionAnalysisResponse> callback = new HttpResponseCallBack<QuestionAnalysisResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, QuestionAnalysisResponse response) {
                if (CommonUtil.responseSuccess(response)) {

                    if (response.data != null){
                        // Caches the text on the current question, so showAnalyseDialog skips the
                        // request next time.
                        mCurrentQuestion.analysis = response.data.analysis;
                        contentWebView.loadDataWithBaseURL(null, mCurrentQuestion.analysis, "text/html", "UTF-8", null);
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public QuestionAnalysisResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, QuestionAnalysisResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, QuestionAnalysisResponse response) {

            }
        };
        // Asks for the analysis of the current question, identified by its body id and the quId of
        // its first sub-question, so subs must not be empty.
        HttpManager.getInstance().questionAnalysis(BaseApplication.getInstance().getUserNo(), mClsId, mClsCode, mCurrentQuestion.bodyId, mCurrentQuestion.subs.get(0).quId, mClsType, mTK, callback);
    }


    private void getQuestionList() {
        // mIsLoading stops a second request from being sent while one is in flight.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        mLoadingLayout.setVisibility(View.VISIBLE);

        HttpResponseCallBack<NewQuestionResponse> callback = new HttpResponseCallBack<NewQuestionResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, NewQuestionResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // The old list is cleared before the null check, so a response without a list
                    // leaves the list empty and the pager unbuilt.
                    questionList.clear();
                    List<NewQuestion> resultList = response.data.list;
                    if (null != resultList) {
                        questionList.addAll(resultList);
                        initData();
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                // The loading view is hidden on both success and failure, so it never stays on
                // screen after a reply.
                mLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, NewQuestionResponse response) {
                mLoadingLayout.setVisibility(View.GONE);

            }

            @Override
            public NewQuestionResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, NewQuestionResponse.class);
            }
        };
        String userNo = "";
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getUserNo())){
            userNo = BaseApplication.getInstance().getUserNo();
        }
        // Sends the stored user number straight to the request.
        HttpManager.getInstance().getNewQuestionList(BaseApplication.getInstance().getUserNo(), mClsId, mClsCode, mClsType, mTK, callback);

    }

    /**
     * Shows a progress dialog and submits the answers for the first sub-question of question.
     * hideLoadingProgressDialog runs on both success and failure.
     */
    public void answerSave(NewQuestion question , List<String> answerList){
        showProgressDialog("提交中");
        HttpResponseCallBack<QuestionAnswerResponse> callback = new HttpResponseCallBack<QuestionAnswerResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, QuestionAnswerResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // RoleChangeEvent is posted on every successful save, whether the answer was
                    // right or wrong.
                    EventBus.getDefault().post(new RoleChangeEvent());
                    // Storing the result on the question lets changeQuestionStatus restore the
                    // answered layout when the page is shown again.
                    question.answer = response.data;
                    changeQuestionStatus(question, true);
                    // cg carries lock data only for locked sets. Without it, saving just updates
                    // the page.
                    if(response.data.cg != null){
                        // lock 1 opens the unlock dialog. Otherwise, a wrong answer (isRight not
                        // 1) opens the lock-fail dialog.
                        if (response.data.cg.data.lock == 1) {
                            showUnLockDialog(response.data.cg.data.title, response.data.cg.data.totalNum, response.data.cg.data.hasNext,
                                    response.data.cg.data.qccId,response.data.cg.data.code, response.data.cg.data.title);
                        } else if(response.data.isRight != 1){
                            showLockFailDialog();
                        }

                        if(!TextUtils.isEmpty(response.data.cg.msg)){
                            BaseApplication.showToast(response.data.cg.msg);
                        }

                        // Refreshes the lock progress bar from the counts returned with this
                        // answer.
                        afterLockSubmit(response.data.cg.data.lock, response.data.cg.data.quNum, response.data.cg.data.totalNum);

                    }




                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                hideLoadingProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, QuestionAnswerResponse response) {
                hideLoadingProgressDialog();
            }

            @Override
            public QuestionAnswerResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, QuestionAnswerResponse.class);
            }
        };
        HttpManager.getInstance().questionAnswer(BaseApplication.getInstance().getUserNo(), mClsId, mClsCode, question.bodyId, question.subs.get(0).quId, answerList, mClsType, mTK, callback);
    }

    /**
     * Sets the visible page's panels from the question's saved answer. An answer with an empty msg
     * counts as unanswered. isNewAnswer only decides whether the correct answer is shown for a
     * wrong reply.
     */
    public void changeQuestionStatus(NewQuestion question, boolean isNewAnswer){
        if (question.answer != null &&  !TextUtils.isEmpty(question.answer.msg)) {
            mHolder.resultTxt.setText(question.answer.msg);
            mHolder.answerLayout.setVisibility(View.VISIBLE);
            // isRight 1 gives the blue background and hides the answer text. isRight 0 gives red.
            // Any other value keeps the previous background.
            if(question.answer.isRight == 1){
                mHolder.answerWebView.setVisibility(View.GONE);
                mHolder.answerLayout.setBackgroundColor(BaseApplication.getResColor(R.color.text_light_blue));
            }else if(question.answer.isRight == 0){
                // The correct answer is written into the WebView only right after a submit. When a
                // page is simply revisited, the WebView is not shown.
                if (isNewAnswer){
                    mHolder.answerWebView.setVisibility(View.VISIBLE);
                    if(mAdapter != null){
                        mAdapter.formatWebView(mHolder.answerWebView, question.answer.answer , true);
                    }
                }
                mHolder.answerLayout.setBackgroundColor(BaseApplication.getResColor(R.color.redColor));
            }
            // An answered page offers redo and analysis instead of submit.
            mHolder.commitActionLayout.setVisibility(View.GONE);
            mHolder.reAnswerActionLayout.setVisibility(View.VISIBLE);
            mHolder.analyseActionLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.answerLayout.setVisibility(View.GONE);
            mHolder.commitActionLayout.setVisibility(View.VISIBLE);
            mHolder.reAnswerActionLayout.setVisibility(View.GONE);
            mHolder.analyseActionLayout.setVisibility(View.GONE);
        }
    }




    /**
     * Closes this fragment through the base backAction, using the container id it was added with.
     */
    @OnClick(R.id.back_icon)
    public void backAction() {
        backAction(mFragmentId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted before unregistering, so listeners can recheck the user level once this screen
        // goes away.
        EventBus.getDefault().post(new CheckUserLevelEvent());
        EventBus.getDefault().unregister(this);
        // A playing clip needs its timer messages cleared and its bar reset as well. A paused or
        // idle player only needs to be freed.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }else {
            release();
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs(Bundle bundle) {
        if (null != bundle) {
            // The tk argument arrives as a JSON string and is parsed back into
            // SingCategoryParams.TK with Gson.
            mTK = new Gson().fromJson(bundle.getString("tk"), SingCategoryParams.TK.class);
            mClsType = bundle.getInt("type");
            mTitle = bundle.getString("title");
            mClsCode = bundle.getString("code");
            mClsId = bundle.getInt("yqcId");
            mQcsId = bundle.getInt("qcsId");
            mscene = bundle.getInt("scene");
        }
    }

    public void showPictureDialog() {
        // Makes the status bar transparent before the dialog opens. The dismiss listener sets it
        // back to white with light mode.
        StatusBarUtil.transparencyBar(getActivity());
        View contentView = mLayoutInflater.inflate(R.layout.tk_picture_view, null);
        // Returns if a picture dialog is already showing, so a second one is never opened over it.
        if (mPicDialog != null && mPicDialog.isShowing()) {
            return;
        }
        // The dialog is built on the activity now on top of ActivityCollector, with a custom
        // theme, and closes on a touch outside it.
        mPicDialog = new Dialog(ActivityCollector.getCurrent(), R.style.Theme_dialog);
        mPicDialog.setCanceledOnTouchOutside(true);
        vmLoadingLayout = (RelativeLayout) contentView.findViewById(R.id.picture_view_progress);
        mPicDialog.setContentView(contentView);
        mLinearLayout = (LinearLayout) contentView.findViewById(R.id.picture_view_select_layout);
        mLinearLayout.removeAllViews();
        // The photo fills the dialog.
        mLinearLayout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Window window = mPicDialog.getWindow();
        // A transparent window that fills the screen, centred.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mPicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                StatusBarUtil.setStatusBarColor(getActivity(),R.color.white_color);
                StatusBarUtil.StatusBarLightMode(getActivity());
            }
        });
        mPicDialog.show();
    }
}
