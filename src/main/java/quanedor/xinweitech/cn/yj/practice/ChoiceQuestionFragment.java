/*
 * Shows a horizontally paged list of ear-training questions and plays each page's audio as the
 * user moves through the pages. One of the static entry methods, or initArgs, fills the question
 * lists and ids before init runs. init then builds the pager, and each page change picks the
 * current question and holder, stops any playback and starts new playback, either through
 * MidiPlayer when mQcsId is 10 or through a MediaPlayer that walks playList one file at a time.
 * playHandler moves the progress bar in 1% steps and updateStatus animates the play icon, both on
 * the main thread and both through the shared mHolder of the current page. Answers, favourites and
 * error reports go to the server through HttpManager, or in task mode onto EventBus as a
 * TaskAnswerSaveEvent, while filter and login events arrive through onEventMainThread.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.libfluidsynth.jni.MidiPlayer;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.entity.BaseEntity;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.TaskAnswerSaveEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.TaskQuestionParams;
import quanedor.xinweitech.cn.yj.http.response.CollectStatusResponse;
import quanedor.xinweitech.cn.yj.iview.ChoiceQuestionAdapter;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.CategoryManager;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Category;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.ErrorDiscoverDialog;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import okhttp3.Headers;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChoiceQuestionFragment extends BaseMusicFragment {
    /**
     * Passed unchanged to the collect request; set by the entry methods or read from the "extend"
     * bundle key.
     */
    public String mExtendStr;
    public boolean isSelected;
    protected View mRootView;
    @BindView(R.id.choice_question_pager)
    protected RecyclerViewPager mRecyclerView;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;
    /**
     * Questions the pager shows. After a non-empty filter it points at filterEarQuestionList;
     * otherwise it is the same list object as srcEarQuestionList.
     */
    public List<EarQuestion> earQuestionList = new ArrayList<>();
    /**
     * Reused buffer for filter results; it is cleared and refilled on each non-empty filter.
     */
    public List<EarQuestion> filterEarQuestionList = new ArrayList<>();
    /**
     * Unfiltered list that every filter starts from.
     */
    public List<EarQuestion> srcEarQuestionList = new ArrayList<>();
    /**
     * Flattened notes of the current question, rebuilt by buildQuestionNoise before each note
     * playback.
     */
    public List<NoiseBean> mQuestionNoise = new ArrayList<>();
    /**
     * Keyed by question id; holds whether the last saved answer for that question was right, which
     * answerSave uses to decide whether to call lockSubmit.
     */
    Map<String, Boolean> mShowAnswerMap = new HashMap<>();
    public int mSubCagetoryPosition;
    ChoiceQuestionAdapter adapter;
    /**
     * 1-based index of the page last shown or navigated to; saveLastView stores pageNum - 1.
     */
    public int pageNum = 1;
    public int mPlayType = 1;//播放类型 1:正序 2:倒序 3:题目音频 4:正序+题目音频 5:倒序+题目音频
    int mQccId;
    int mQcsId;
    int mCurrentPosition;
    /**
     * Position to view holder, filled by the adapter's initHolder callback; the page-change
     * listener reads the current page's holder from here.
     */
    Map<Integer,ChoiceQuestionAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();
    /**
     * Holder of the current page. Progress, animation and result views are all updated through it,
     * so it must be set before playback or a status reply uses it.
     */
    ChoiceQuestionAdapter.SimpleViewHolder mHolder;
    boolean is_collect;
    public int mQuestionPosition;
    MediaPlayer mMediaPlayer;
    private ErrorDiscoverDialog errorDiscoverDialog;
    public int offset = -Dp2PxUtils.dp2px(4);
    boolean mIsFromTask;
    String mFileDir;
    FilterEvent mFilterEvent;
    EarQuestion mCurrentQuestion;
    /**
     * Resolved once from the first page shown and then kept; it supplies mFileDir for MIDI and
     * question-audio paths.
     */
    Attach mAttach = null;
    /**
     * Frame counter for updateStatus; only its value modulo 3 matters.
     */
    int updateCount;

    /**
     * Animates the play icon through three frames, one every 500 ms, and reposts itself until
     * someone removes it with removeCallbacks. For example, counts 1, 2 and 3 show frames 02, 03
     * and 01. It dereferences mHolder, so it must only be posted once a holder is set.
     */
    Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            updateCount++;
            switch (updateCount % 3) {
                case 0:
                    if (mHolder.playAnim != null) {
                        mHolder.playAnim.setImageResource(R.drawable.hint_play01);
                    }
                    break;
                case 1:
                    if (mHolder.playAnim != null) {
                        mHolder.playAnim.setImageResource(R.drawable.hint_play02);
                    }
                    break;
                case 2:
                    if (mHolder.playAnim != null) {
                        mHolder.playAnim.setImageResource(R.drawable.hint_play03);
                    }
                    break;
            }
            mHandler.postDelayed(updateStatus, 500);
        }
    };

    /**
     * Lets the first page-change callback through even when the old and new positions match, so
     * the initial page also starts playback.
     */
    boolean isFirst = true;

    /**
     * Starts with nothing playing and the play list at its first entry.
     */
    public ChoiceQuestionFragment() {
        playIndex = 0;
        mIsStartPlay = false;
    }

    /**
     * 练习入口 非收藏模式
     *
     * @param containerId
     * @param qcsId
     * @param qccId
     * @param subCagetoryPosition
     * @param questionPosition
     * @param earQuestionList
     * @param activity
     */
    public static void add(int containerId, int qcsId, int qccId, int subCagetoryPosition, int questionPosition, List<EarQuestion> earQuestionList, String extendStr, FragmentActivity activity) {
        // Practice entry: the same as addFromTask with task mode off, so initLock runs and answers
        // go through answerSave.
        ChoiceQuestionFragment.addFromTask(containerId, qcsId, qccId, subCagetoryPosition, questionPosition, earQuestionList,extendStr, activity, false);
    }

    /**
     * 收藏入口
     *
     * @param containerId
     * @param qcsId
     * @param earQuestionList
     * @param activity
     */
    public static void addCollect(int containerId, int qcsId, int qccId, List<EarQuestion> earQuestionList, String extendStr, FragmentActivity activity) {
        // Fields are set on the instance after transaction.add but before the commit. Position
        // fields keep their defaults, so the pager opens on the first question, and is_collect
        // stops onDestroy from saving the last view.
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ChoiceQuestionFragment.class.getName());
        transaction.add(containerId, fragment, ChoiceQuestionFragment.class.getName());
        ChoiceQuestionFragment collectFragment = (ChoiceQuestionFragment) fragment;
        collectFragment.setQcsId(qcsId,qccId);
        collectFragment.isCollect(true);
        // Both lists point at the same object until a filter replaces earQuestionList.
        collectFragment.earQuestionList = earQuestionList;
        collectFragment.srcEarQuestionList = earQuestionList;
        collectFragment.mExtendStr = extendStr;
        transaction.commitAllowingStateLoss();
    }

    /**
     * 练习任务入口
     *
     * @param containerId
     * @param qcsId
     * @param qccId
     * @param subCagetoryPosition
     * @param questionPosition
     * @param earQuestionList
     * @param activity
     * @param isFromTask
     */
    public static void addFromTask(int containerId, int qcsId, int qccId, int subCagetoryPosition, int questionPosition, List<EarQuestion> earQuestionList,String extend, FragmentActivity activity, boolean isFromTask) {
        // Creates and adds the fragment, then fills its fields directly before the commit.
        // commitAllowingStateLoss lets the commit proceed even after the activity has saved its
        // state.
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ChoiceQuestionFragment.class.getName());
        transaction.add(containerId, fragment, ChoiceQuestionFragment.class.getName());
        ChoiceQuestionFragment choiceFragment = (ChoiceQuestionFragment) fragment;
        choiceFragment.setQcsId(qcsId, qccId);
        choiceFragment.earQuestionList = earQuestionList;
        choiceFragment.srcEarQuestionList = earQuestionList;
        choiceFragment.mSubCagetoryPosition = subCagetoryPosition;
        // 0-based; initData turns it into the 1-based pageNum.
        choiceFragment.mQuestionPosition = questionPosition;
        choiceFragment.mExtendStr = extend;
        choiceFragment.mIsFromTask = isFromTask;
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
        mRootView = mLayoutInflater.inflate(R.layout.choice_question, null);
        return mRootView;
    }

    @Override
    protected void init() {
        // Either network check is enough. With neither, only the no-network frame is shown and the
        // pager is never set up.
        if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
            // An empty list shows the empty view instead of the pager.
            if (earQuestionList.size() > 0) {
                initData();
            } else {
                initEmptyView(true);
            }
        } else {
            noNetStatus.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        // Converts the 0-based start index to 1-based. For example, mQuestionPosition 4 with 10
        // questions gives pageNum 5 and scrolls to index 4; out-of-range values leave pageNum
        // unchanged.
        int position = mQuestionPosition+1;
        if (position > 0 && position <= earQuestionList.size()) {
            pageNum = position;
        }
        initViewPager();
        // Task mode skips initLock.
        if (!mIsFromTask) {
            initLock();
        }
        mRecyclerView.scrollToPosition(pageNum - 1);
    }

    public void initEmptyView(boolean isShow) {
        // The empty view is hidden with INVISIBLE but the pager with GONE, so only the pager gives
        // up its layout space.
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setQcsId(int qcsId, int qccId) {
        mQcsId = qcsId;
        mQccId = qccId;
    }

    public void isCollect(boolean isCollect) {
        is_collect = isCollect;
    }

    /**
     * Handles two event types. A FilterEvent is ignored until the adapter exists; it rebuilds the
     * shown list from srcEarQuestionList and returns to the first page. A LoginSuccessEvent
     * refreshes the current question's status from the server.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof FilterEvent && adapter != null) {
            FilterEvent filterEvent = (FilterEvent) event;
            mFilterEvent = filterEvent;
            // An empty filter restores the full list.
            if (filterEvent.typeFilterList.size() == 0) {
                earQuestionList = srcEarQuestionList;
            } else {
                filterEarQuestionList.clear();
                int size = srcEarQuestionList.size();
                for (int i = 0; i < size; i++) {
                    EarQuestion question = srcEarQuestionList.get(i);
                    // A question passes when its answer value appears in typeFilterList; for
                    // example, a list holding two answer values keeps only the questions whose
                    // answer is one of those two.
                    if (filterEvent.typeFilterList.contains(question.answer)) {
                        filterEarQuestionList.add(question);
                    }
                }
                earQuestionList = filterEarQuestionList;
            }

            // A non-empty result resets mQuestionPosition to 0, so pageNum becomes 1 and the pager
            // returns to the first question; an empty result shows the empty view.
            if (earQuestionList.size() > 0) {
                adapter.setData(earQuestionList);
                adapter.setFilterEvent(mFilterEvent);
                mQuestionPosition = 0;
                int position = mQuestionPosition + 1;
                if (position > 0 && position <= earQuestionList.size()) {
                    pageNum = position;
                }
                mRecyclerView.scrollToPosition(pageNum - 1);
                initEmptyView(false);
            } else {
                initEmptyView(true);
            }
        }

        if(event instanceof LoginSuccessEvent) {
            if (BaseApplication.checkLogin()) {
                getQuestionStatus(mCurrentQuestion);
            }
        }
    }

    protected void initViewPager() {
        // Horizontal layout so the pager shows one question per page.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is created with the collect, filter and task flags; its callbacks below
        // route the page views' actions back into this fragment.
        adapter = new ChoiceQuestionAdapter(getActivity(), is_collect, mFilterEvent, mIsFromTask);
        mRecyclerView.setAdapter(adapter);
        adapter.setData(earQuestionList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        // Main driver. On each new page it picks the question, resolves the audio directory,
        // resets the page's views, stops what was playing and starts that question's audio.
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                if (oldPosition == newPosition && !isFirst) {
                    return;
                }

                // Guards against a position beyond a shorter, filtered list.
                if(newPosition >= earQuestionList.size()) {
                    return;
                }

                mCurrentQuestion = earQuestionList.get(newPosition);

                // Looked up only while mAttach is still null, so the first sub-question of the
                // first page shown decides the attachment for the rest of the fragment's life.
                if (mAttach == null) {
                    if (mCurrentQuestion.questions.size() > 0) {
                        mAttach = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.questions.get(0).attachId));
                    }
                }

                if (mAttach != null) {
                    mFileDir = mAttach.fileDir;
                }

                if (earQuestionList.size() == 0) {
                    return;
                }
                isFirst = false;
                // The holder is present only once the adapter has bound that position; without it
                // nothing is reset or played for this page.
                mHolder = mHolderMap.get(newPosition);
                if (mHolder != null) {
                    mHolder.resultTxt.setVisibility(View.GONE);
                    // The last page hides the next button.
                    if (newPosition == earQuestionList.size() - 1) {
                        mHolder.nextAction.setVisibility(View.GONE);
                    } else {
                        mHolder.nextAction.setVisibility(View.VISIBLE);
                    }
                    if (BaseApplication.checkLogin()) {
                        getQuestionStatus(mCurrentQuestion);
                    }
                    // Stops MediaPlayer playback and pending progress steps so the new page starts
                    // from zero.
                    if (mIsStartPlay) {
                        playHandler.removeCallbacksAndMessages(null);
                        mHolder.progressBar.setProgress(0);
                        stopPlayer();
                    }
                    // Any MIDI playback is stopped too, along with both handlers' pending work,
                    // which also cancels the icon animation.
                    if (MidiPlayer.jni != null) {
                        playHandler.removeCallbacksAndMessages(null);
                        mHandler.removeCallbacksAndMessages(null);
                        mHolder.progressBar.setProgress(0);
                        MidiPlayer.stop();
                    }
                    // Questions with mQcsId 10 play a MIDI file; all others are built from note
                    // and question audio.
                    if (mQcsId == 10) {
                        playMidiFile();
                    } else {
                        playAnswerAction(mCurrentQuestion);
                    }
                }
            }
        });

        // Resets scale to 1 on the neighbouring pages after each layout. With fewer than three
        // children the pager is at an edge: on the first page the neighbour is child 1, otherwise
        // child 0. With three children, children 0 and 2 are the sides and the middle one is left
        // as it is.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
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

        adapter.setActionCallback(new ChoiceQuestionAdapter.ActionCallback() {
            @Override
            public void nextAction(EarQuestion earQuestion, int position) {
                mCurrentQuestion = earQuestion;
                // Stores the 1-based page and scrolls; the page-change listener then does the
                // playback work.
                pageNum = position + 1;
                mRecyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void initHolder(EarQuestion earQuestion, int position, ChoiceQuestionAdapter.SimpleViewHolder holder) {
                // Records each bound holder by position; mCurrentPosition ends up as the last
                // bound position, which need not be the visible one.
                mHolderMap.put(position, holder);
                mCurrentPosition = position;
            }

            @Override
            public void previousAction(EarQuestion earQuestion, int position) {
                mCurrentQuestion = earQuestion;
                pageNum = position + 1;
                mRecyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void answerAction(EarQuestion question, int position,boolean isRight,String processCode) {
                // Task mode does not call the server; it posts the answer on EventBus as a
                // TaskAnswerSaveEvent.
                if (mIsFromTask) {//任务
                    List<Object> results = new ArrayList<>();
                    TaskQuestionParams.Answer answer = new TaskQuestionParams.Answer();
                    answer.quId = question.qId;
                    answer.isRight = isRight ? 1 : 0;
                    // rdm is 1 when the question has more than one sub-question, else 0.
                    if (question.questions.size() > 1) {
                        answer.rdm = 1;
                    } else {
                        answer.rdm = 0;
                    }
                    // The result list carries only the process code passed by the adapter.
                    results.add(processCode);
                    answer.result = results;
                    TaskAnswerSaveEvent event = new TaskAnswerSaveEvent(answer);
                    EventBus.getDefault().post(event);
                } else {
                    answerSave(question, isRight ? 1 : 0);
                }
            }

            @Override
            public void playAnswer(EarQuestion question, int position, ChoiceQuestionAdapter.SimpleViewHolder holder,View v) {
                // Outside MIDI, a tap on an ImageView cycles the play mode before replaying, and
                // other views replay in the current mode. For MIDI, both handlers are cleared and
                // the file restarts from the beginning.
                if (mQcsId != 10) {
                    if(v != null) {
                        changePlayType(v,v instanceof ImageView);
                    }
                    playAnswerAction(question);
                } else {
                    playHandler.removeCallbacksAndMessages(null);
                    mHandler.removeCallbacksAndMessages(null);
                    mHolder.progressBar.setProgress(0);
                    MidiPlayer.stop();
                    playMidiFile();
                }
            }

            @Override
            public void playStandard(EarQuestion question, int position, ChoiceQuestionAdapter.SimpleViewHolder holder) {
                playStandardAction();
            }

            @Override
            public void errordiscover(final EarQuestion question, int position, ChoiceQuestionAdapter.SimpleViewHolder holder) {
                if (BaseApplication.checkLogin()) {
                    // The dialog is created once and reused. Its text is cleared and its commit
                    // listener replaced on each open, so the report names the question tapped this
                    // time.
                    if (errorDiscoverDialog == null) {
                        errorDiscoverDialog = new ErrorDiscoverDialog(getActivity());
                    }
                    if (errorDiscoverDialog.getEditText() != null) { //每次进来 清除输入框的数据
                        errorDiscoverDialog.getEditText().setText("");
                    }
                    errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {
                        @Override
                        public void onCommitClick(String content) {
                            MobileParams mobileParams = new MobileParams();
                            String json = JsonUtil.encode(mobileParams);
                            // Fixed report codes for this screen; the question id goes into
                            // errDetail and its category into quType.
                            int groupType = 1;
                            int errType = 0;
                            int errItem = 1;
                            String errDetail = question.qId + "";
                            int quType = question.qcsId;
                            uploadError(mQccId, groupType, errType, errItem, errDetail, quType, 0, "", content, json);
                            errorDiscoverDialog.dismiss();
                        }
                    });
                    errorDiscoverDialog.show();
                } else {
                    // Reporting and collecting both need a logged-in user; otherwise the login
                    // screen opens.
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void collectAction(EarQuestion question, int position, ChoiceQuestionAdapter.SimpleViewHolder holder) {
                if (BaseApplication.checkLogin()) {
                    // The icon flips before the request. question.isCollect is not changed here;
                    // a successful collect request or getQuestionStatus refreshes it, so the value
                    // sent comes from the last known status.
                    holder.collectAction.setSelected(!(question.isCollect == 1));
                    collectQuestion(question, question.isCollect == 1 ? 0 : 1);
                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }
        });
    }

    /**
     * Cycles mPlayType through 1, 2, 3, 4, 5 and back to 1 when isNeedChange is true, and shows
     * the matching icon when v is an ImageView. For example, 5 becomes 1 and play_type_01 is
     * shown. When mQcsId is 1, neither the mode nor the icon changes.
     */
    public void changePlayType(View v,boolean isNeedChange) {
        if (mQcsId == 1) {
            return;
        }
        if(isNeedChange) {
            if (mPlayType == 5) {
                mPlayType = 1;
            } else {
                mPlayType += 1;
            }
        }
        if (v instanceof ImageView) {
            switch (mPlayType) {
                case 1:
                    ((ImageView) v).setImageResource(R.drawable.play_type_01);
                    break;
                case 2:
                    ((ImageView) v).setImageResource(R.drawable.play_type_02);
                    break;
                case 3:
                    ((ImageView) v).setImageResource(R.drawable.play_type_03);
                    break;
                case 4:
                    ((ImageView) v).setImageResource(R.drawable.play_type_04);
                    break;
                case 5:
                    ((ImageView) v).setImageResource(R.drawable.play_type_05);
                    break;
            }
        }
    }

    /**
     * 获得题目信息
     *
     * @param question
     */
    public void getQuestionStatus(final EarQuestion question) {
        // Returns at once in task mode. On success it updates the collect icon and result label of
        // the current page's holder, and stores the collect state and answer result on the
        // question. A failed request shows nothing.
        if(mIsFromTask) {//任务
            return;
        }
        HttpResponseCallBack<CollectStatusResponse> callBack = new HttpResponseCallBack<CollectStatusResponse>() {
            @Override
            public void onSuccess(int responseCode, Headers headers, String responseString, CollectStatusResponse baseResponse) {
                if (CommonUtil.responseSuccess(baseResponse)) {
                    if(baseResponse.data != null) {
                        mHolder.collectAction.setSelected(baseResponse.data.collectStatus == 1);
                        question.isCollect = baseResponse.data.collectStatus;
                        question.answerResult = baseResponse.data.answerResult;
                        changeQuestionStatus(question);
                    }
                } else {
                    BaseApplication.showToast(baseResponse.getErrMsg());
                }
            }

            @Override
            public CollectStatusResponse parseResponse(int responseCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, CollectStatusResponse.class);
            }

            @Override
            public void onFailure(int responseCode, Headers headers, String responseString, CollectStatusResponse baseResponse) {

            }
        };
       HttpManager.getInstance().questionDetail(BaseApplication.getInstance().getUserNo(),1,0,0,question.qId,mQccId,0,0,0,callBack);
    }

    /**
     * Sends the desired collect state, 1 to collect or 0 to remove, while a progress dialog is
     * open. question.isCollect changes only after a successful reply, and the dialog is hidden on
     * success, on an error reply and on failure.
     */
    public void collectQuestion(final EarQuestion question, final int isCollect) {
        showProgressDialog();
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int responseCode, Headers headers, String responseString, BaseResponse baseResponse) {
                if (CommonUtil.responseSuccess(baseResponse)) {
                    question.isCollect = isCollect;
                    if (isCollect == 1) {
                        BaseApplication.showToast(R.string.collect_success);
                    } else {
                        BaseApplication.showToast(R.string.collect_cancel_success);
                    }
                } else {
                    BaseApplication.showToast(baseResponse.getErrMsg());
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(int responseCode, Headers headers, String responseString, BaseResponse baseResponse) {
                hideProgressDialog();
            }

            @Override
            public BaseResponse parseResponse(int responseCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, BaseResponse.class);
            }
        };
        int type = 1;
        HttpManager.getInstance().singEarRandomCollect(BaseApplication.getInstance().getUserNo(), question.subCategoryId, question.qId, mExtendStr,type,isCollect, callBack);
    }

    /**
     * 保存结果
     *
     * @param earQuestion
     */
    public void answerSave(final EarQuestion earQuestion, final int answerResult) {
        // Nothing is saved or recorded without login.
        if(!BaseApplication.checkLogin()) {
            return;
        }
        // In lock mode 2, lockSubmit runs when this question has no recorded answer yet or its
        // last recorded answer was right. For example, with wrong then right: the first answer
        // submits and records false, the second is skipped and records true, and a third answer
        // submits again.
        if(mLock == 2) {
            if(mShowAnswerMap.get(earQuestion.qId) == null || mShowAnswerMap.get(earQuestion.qId)) {
                lockSubmit(1, mQcsId, mQccId, earQuestion.qId, answerResult, 1);
            }
        }
        mShowAnswerMap.put(earQuestion.qId,answerResult == 1);
        // The local result is set on the current page's question before the request is sent,
        // whatever the server later replies.
        mCurrentQuestion.answerResult = answerResult;
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int responseCode, Headers headers, String responseString, BaseResponse baseResponse) {
                if (!CommonUtil.responseSuccess(baseResponse)) {
                    BaseApplication.showToast(baseResponse.getErrMsg());
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(int responseCode, Headers headers, String responseString, BaseResponse baseResponse) {
                hideProgressDialog();
            }

            @Override
            public BaseResponse parseResponse(int responseCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, BaseResponse.class);
            }
        };
         HttpManager.getInstance().singEarQuestionAnswwer(BaseApplication.getInstance().getUserNo(), earQuestion.subCategoryId, 0, earQuestion.qId, 1, 0, answerResult, callBack);
    }

    /**
     * Maps answerResult to the label: 1 shows the right text in blue, 0 the wrong text in red, and
     * any other value hides it.
     */
    public void changeQuestionStatus(EarQuestion earQuestion) {
        if(earQuestion.answerResult == 1) {
            mHolder.resultTxt.setVisibility(View.VISIBLE);
            mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
            mHolder.resultTxt.setText(R.string.result_right);
        } else if(earQuestion.answerResult == 0) {
            mHolder.resultTxt.setVisibility(View.VISIBLE);
            mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.redColor));
            mHolder.resultTxt.setText(R.string.result_wrong);
        } else {
            mHolder.resultTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 同步报告
     */
    public void syncReport(final float level){
        // Writes the level into the local category 9 record, creating the record when absent, then
        // reports the same level to the server. The local update stays whether or not the sync
        // succeeds.
        Category category = (Category) CategoryManager.getInstance().queryById(9);
        if(category == null) {
            category = new Category();
            category.qcsId = 9;
        }
        category.level = level;
        CategoryManager.getInstance().update(category);
        HashMap<String,String> params = new HashMap<>();
        params.put("userNo",BaseApplication.getInstance().getUserNo());
        params.put("qcsId",String.valueOf(9));
        params.put("level",String.valueOf(level));
        String json = JsonUtil.encode(params);
        // The request runs on the io scheduler and its result arrives on the main thread; errors
        // go to MySubscriber's own handling.
        RetrofitManager.getInstance().getService().reportSync("mobile.user.report.sync", json, "V4", lang, CommonUtil.getIMEI(), 2).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<BaseEntity>() {
            @Override
            public void onNext(BaseEntity BaseEntity) {
                LogUtil.d("report sync success::"+level);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Plays the first audio of the first sub-question's attachment from mFileDir, so mFileDir must
     * already have been set by the page-change listener. If the forward-slash path does not exist,
     * forward slashes in the file name are swapped for backslashes and that path is used without a
     * second check.
     */
    public void playMidiFile() {
        String file = mCurrentQuestion.questions.get(0).attach.audios.get(0);
        String dir = mFileDir + "/" + file;
        File f = new File(dir);
        if (!f.exists()) {
            file = file.replace("/", "\\");
            dir = mFileDir + "/" + file;
        }
        MidiPlayer.playbydefultbpm(dir);
        // Starts the icon animation and polls MIDI progress every 10 ms through playHandler.
        mHandler.post(updateStatus);
        Message message = new Message();
        message.arg1 = 10;
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);
    }

    /**
     * 播放题目
     *
     * @param earQuestion
     */
    public void playAnswerAction(EarQuestion earQuestion) {
        // Stops any running MediaPlayer playback first. stopPlayer releases the player, which is
        // why a new one is created below.
        if(mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("answer");
        mHandler.post(updateStatus);
        // playList is rebuilt from scratch for every play.
        playList.clear();
        int duration = 0;
        // Category 1 always plays all notes in stored order; other categories follow mPlayType.
        if (mCurrentQuestion.qcsId == 1) {
            duration = addPlayList(earQuestion);
            duration = duration / 100;
        } else {
            // Modes 1 and 2 play the flattened notes forward or reversed, mode 3 plays only the
            // question audio, and modes 4 and 5 play the notes and then the question audio. Any
            // other value leaves playList empty, so initplay returns without sound.
            switch (mPlayType) {
                case 1://规则1
                    buildQuestionNoise(false);
                    duration += addNotePlaylist(mQuestionNoise);
                    break;
                case 2://规则2
                    buildQuestionNoise(true);
                    duration += addNotePlaylist(mQuestionNoise);
                    break;
                case 3:
                    duration += addQuestionPlayList(earQuestion.questions);
                    break;
                case 4:
                    buildQuestionNoise(false);
                    duration += addNotePlaylist(mQuestionNoise);
                    duration += addQuestionPlayList(earQuestion.questions);
                    break;
                case 5:
                    buildQuestionNoise(true);
                    duration += addNotePlaylist(mQuestionNoise);
                    duration += addQuestionPlayList(earQuestion.questions);
                    break;
            }
            duration = duration / 100;
        }
        // Durations are summed in milliseconds and divided by 100 to give the delay between 1%
        // progress steps, so the bar fills over the whole estimate. For example, four notes are 4
        // × 500 = 2000 ms, which gives a 20 ms step, and 100 steps of 20 ms fill the bar.
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        // playIndex, progress and mIsStartPlay are reset before playback so that initplay starts
        // at the first file.
        playIndex = 0;
        mHolder.progressBar.setProgress(0);
        mIsStartPlay = true;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        initplay(playIndex);
    }

    /**
     * Plays the bundled origina.mp3 asset through the shared MediaPlayer. Exceptions are printed
     * and swallowed, but the progress bar still runs with a 13 ms step, filling in about 1.3 s,
     * and mIsStartPlay is set true afterwards either way.
     */
    public void playStandardAction() {
        if(mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("standard");
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            try {
                // afd is closed in finally, after setDataSource has been given its descriptor.
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsStartPlay = false;
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHolder.progressBar.setProgress(0);
        Message message = new Message();
        message.arg1 = 13;
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);
        mIsStartPlay = true;
    }

    /**
     * Flattens the notes of every sub-question into mQuestionNoise. Reverse walks both the
     * questions and each note list from the end: for questions A [a1, a2] and B [b1], forward
     * gives a1, a2, b1 and reverse gives b1, a2, a1.
     */
    public void buildQuestionNoise(boolean reverse) {
        mQuestionNoise.clear();
        if (reverse) { //倒序
            for (int i = mCurrentQuestion.questions.size() - 1; i >= 0; i--) {
                Question question = mCurrentQuestion.questions.get(i);
                for (int k = question.notes.size() - 1; k >= 0; k--) {
                    mQuestionNoise.add(question.notes.get(k));
                }
            }
        } else {//正序
            int questionSize = mCurrentQuestion.questions.size();
            for (int i = 0; i < questionSize; i++) {
                Question question = mCurrentQuestion.questions.get(i);
                int noteSize = question.notes.size();
                for (int k = 0; k < noteSize; k++) {
                    mQuestionNoise.add(question.notes.get(k));
                }
            }
        }
    }

    /**
     * Adds each note's one-second clip to playList and estimates 500 ms per note. Only lists with
     * more than one note are added; a list of zero or one note adds nothing and returns 0.
     */
    public long addNotePlaylist(List<NoiseBean> noteList) {
        int size = noteList.size();
        int duration = 0;
        if (size > 1) {
            String danyinResDir = NoteUtil.getDanyinResDir();
            for (int i = 0; i < size; i++) {
                NoiseBean note = noteList.get(i);
                // The note's extension is replaced by _1s.mp3; for example, audios/x.mp3 becomes
                // audios/x_1s.mp3.
                String dir = danyinResDir + File.separator + "audios/" + note.aud_nm;
                int lastPoition = dir.lastIndexOf(".");
                String filePath = dir.substring(0, lastPoition) + "_1s.mp3";

                File f = new File(filePath);
                // If that file is missing, the path is rebuilt with a backslash after audios and
                // added without a second check.
                if (!f.exists()) {
                    dir = danyinResDir + File.separator + "audios\\" + note.aud_nm;
                    lastPoition = dir.lastIndexOf(".");
                    filePath = dir.substring(0, lastPoition) + "_1s.mp3";
                }

                duration += 500;
                playList.add(filePath);
            }
        }
        return duration;
    }

    /**
     * Uses the same clip naming and 500 ms estimate as addNotePlaylist, but walks all
     * sub-questions in order and adds even a single note. It also clears playList itself and sets
     * mFileDir to the single-note resource folder, which later question-audio and MIDI paths then
     * use.
     */
    public int addPlayList(EarQuestion question) {
        int duration = 0;
        playList.clear();
        if (question.questions != null && question.questions.size() > 0) {
            mFileDir = NoteUtil.getDanyinResDir();
            for (int k = 0, size = question.questions.size(); k < size; k++) {
                Question baseQuestion = question.questions.get(k);
                for (int i = 0, listSize = baseQuestion.notes.size(); i < listSize; i++) {
                    NoiseBean note = baseQuestion.notes.get(i);
                    String dir = mFileDir + File.separator + "audios/" + note.aud_nm;
                    int lastPoition = dir.lastIndexOf(".");
                    String filePath = dir.substring(0, lastPoition) + "_1s.mp3";
                    File f = new File(filePath);
                    if (!f.exists()) {
                        LogUtil.d("file exists::" + filePath);
                        dir = mFileDir + File.separator + "audios\\" + note.aud_nm;
                        lastPoition = dir.lastIndexOf(".");
                        filePath = dir.substring(0, lastPoition) + "_1s.mp3";
                    }

                    duration += 500;
                    playList.add(filePath);
                }
            }
        }
        return duration;
    }

    /**
     * Adds each sub-question's audioMp3 under mFileDir/audios, falling back to a backslash path if
     * the file is missing, and counts 2000 ms per added file. Empty names are skipped and add no
     * time; a null list returns 0.
     */
    public long addQuestionPlayList(List<Question> questions) {
        if (questions == null) {
            return 0;
        }
        int size = questions.size();
        long totalTime = 0;
        for (int i = 0; i < size; i++) {
            Question q = questions.get(i);
            String file = q.audioMp3;
            if(!TextUtils.isEmpty(file)) {
                String path = mFileDir + "/audios/" + file;
                File fileMp3 = new File(path);
                if (!fileMp3.exists()) {
                    path = mFileDir + "/audios\\" + q.audioMp3;
                }
                playList.add(path);
                totalTime += 2000;
            }
        }
        return totalTime;
    }

    /**
     * 播放器播放状态
     */
    final int PROGRESS_CHANGED = 100;
    /**
     * Message codes for playHandler. PROGRESS_CHANGED steps the bar and reschedules itself with
     * arg1 as the delay in milliseconds; PLAY_FINISH resets the views.
     */
    final int PLAY_FINISH = 101;
    /**
     * True while MediaPlayer audio or the standard clip is playing. It is set false when the last
     * file completes, on PLAY_FINISH and in stopPlayer.
     */
    boolean mIsStartPlay;
    /**
     * Index into playList of the file now playing.
     */
    int playIndex;
    List<String> playList = new ArrayList<>();

    /**
     * Each PROGRESS_CHANGED message reposts itself after arg1 ms until playback ends. For MIDI it
     * reads ticks and sets progress to current * 100 / total, sending PLAY_FINISH once current
     * reaches total; for example, tick 300 of 1200 shows 25. Otherwise it adds 1 per step and
     * sends PLAY_FINISH at 100, so the timing comes from the estimate, not from the player.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.arg1;
            int total = 0;
            int currentPosition = 1;
            // Ticks are read only for MIDI with a live player; otherwise total stays 0 and current
            // stays 1.
            if (mQcsId == 10 && MidiPlayer.jni != null) {
                 total = MidiPlayer.jni.gettotalticks();
                 currentPosition = MidiPlayer.jni.getcurrenttick();
            }
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (mQcsId == 10) {
                        if (MidiPlayer.jni == null || currentPosition < total) {
                            // A total of 0 shows 0 rather than dividing by zero.
                            mHolder.progressBar.setProgress(total > 0 ? currentPosition * 100 / total : 0);
                            Message message = new Message();
                            message.arg1 = i;
                            message.what = PROGRESS_CHANGED;
                            sendMessageDelayed(message, i);
                        } else {
                            sendEmptyMessage(PLAY_FINISH);
                        }
                    } else if (mHolder != null) {
                        if (mHolder.progressBar != null) {
                            // At 100 the animation stops at once and PLAY_FINISH resets the bar.
                            if (mHolder.progressBar.getProgress() == 100) {
                                sendEmptyMessage(PLAY_FINISH);
                                mHandler.removeCallbacks(updateStatus);
                                mHolder.playAnim.setImageResource(R.drawable.hint_play00);
                            } else {
                                mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
                                Message message = new Message();
                                message.arg1 = i;
                                message.what = PROGRESS_CHANGED;
                                sendMessageDelayed(message, i);
                            }
                        }
                    }
                    break;
                case PLAY_FINISH:
                    // The views are reset 200 ms later, while mIsStartPlay is cleared at once.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.progressBar.setProgress(0);
                            mHandler.removeCallbacks(updateStatus);
                            mHolder.playAnim.setImageResource(R.drawable.hint_play00);
                        }
                    }, 200);
                    mIsStartPlay = false;

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Clears the playing flag, stops the icon animation, shows the idle icon and releases the
     * MediaPlayer. It does not touch MIDI or pending progress messages, which callers clear
     * themselves.
     */
    public void stopPlayer() {
        mIsStartPlay = false;
        mHandler.removeCallbacks(updateStatus);
        if (mHolder != null) {
            mHolder.playAnim.setImageResource(R.drawable.hint_play00);
        }
        release();
    }

    /**
     * Stops and releases the player, then sets the field to null so the next play creates a new
     * one; exceptions are printed and swallowed.
     */
    public void release() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                LogUtil.d("mediaplayer releasePlayer choice question");
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays playList[index] and, on completion, calls itself with the next index, so the files
     * play one after another; after the last file mIsStartPlay becomes false. An empty list
     * returns at once, and mMediaPlayer must be non-null here.
     */
    public void initplay(final int index) {
        if (playList.size() == 0) {
            return;
        }
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(playList.get(index));
            mMediaPlayer.prepare();
            // For MIDI-category questions the clip runs at 4x speed on API 23 and above, and
            // progress steps use duration / 400 ms, so 100 steps take a quarter of the file's
            // length. For example, an 8000 ms file gives 20 ms steps and 2000 ms in all.
            if(mQcsId == 10) {
                if(Build.VERSION.SDK_INT >= 23) {
                    PlaybackParams params = mMediaPlayer.getPlaybackParams();
                    params.setSpeed(4.0f);
                    mMediaPlayer.setPlaybackParams(params);
                }
                int duration = mMediaPlayer.getDuration();
                Message msg = new Message();
                msg.arg1 = duration / 400;
                msg.what = PROGRESS_CHANGED;
                playHandler.sendMessage(msg);
            }

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.d("duration progress play file finished::" + index);
                    if (index != playList.size() - 1) {
                        playIndex = index + 1;
                        initplay(playIndex);
                    } else {
                        mIsStartPlay = false;
                    }
                }
            });
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            BaseApplication.showToast("音频播放错误"+playList.get(index));
            Message message = new Message();
            message.what = PLAY_FINISH;
            playHandler.sendMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(MidiPlayer.jni != null) {
            MidiPlayer.stop();
        }
        if (!is_collect) {
            saveLastView();
        }
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records scene 1, the category id, the sub-category index and the 0-based question index,
     * stores the record and posts it on EventBus.
     */
    public void saveLastView() {
        LastView lastView = new LastView();
        lastView.scene = 1;
        lastView.qcsId = mQcsId;
        lastView.subCategoryIndex = mSubCagetoryPosition;
        lastView.questionIndex = pageNum - 1;
        LastViewManager.getInstance().insertOrUpdate(lastView);
        EventBus.getDefault().post(lastView);
    }


    /**
     * Bundle path used in place of the static entry methods. It reads both lists from the same
     * serializable key, starts at the first sub-category and question, and always turns task mode
     * on.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            setQcsId(bundle.getInt("qcsId"), bundle.getInt("qccId"));
            earQuestionList = (List<EarQuestion>) bundle.getSerializable("earquestionlist");
            srcEarQuestionList = (List<EarQuestion>) bundle.getSerializable("earquestionlist");
            mSubCagetoryPosition = 0;
            mQuestionPosition = 0;
            mExtendStr = bundle.getString("extend");
            mIsFromTask = true;
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
