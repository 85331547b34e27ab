/*
 * Shows a horizontally paged set of dictation ear-training questions. Each page plays a reference
 * tone and then the question's notes, and the user enters one numbered note plus octave marks per
 * slot. The adapter reports taps through an ActionCallback, and those callbacks edit choiceItemMap
 * and mSelectIndex for the current page. commitAnswer grades the entries with checkAnswer and then
 * either posts a TaskAnswerSaveEvent in task mode or redraws the answer grids and saves the result
 * to the server. A page change resets that shared answer state, reloads any earlier answer from
 * myanswer, and looks up the page's holder in mHolderMap, which adapter binding fills. Playback
 * shares one MediaPlayer, with playHandler driving the progress bar and updateStatus animating the
 * play icon.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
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
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.TaskAnswerSaveEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.TaskQuestionParams;
import quanedor.xinweitech.cn.yj.http.response.CollectStatusResponse;
import quanedor.xinweitech.cn.yj.iview.DictationQuestionAdapter;
import quanedor.xinweitech.cn.yj.manager.CategoryManager;
import quanedor.xinweitech.cn.yj.manager.EarQuestionManager;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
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

/**
 * Extends BaseMusicFragment and relies on its mHandler, mLayoutInflater and mLock fields plus its
 * lock, error-upload and progress-dialog calls. The static add methods set configuration fields
 * directly on the new instance instead of through arguments, so after a restore only what initArgs
 * reads back from the bundle is present.
 */
public class DictationQuestionFragment extends BaseMusicFragment  {

    protected View mRootView;
    @BindView(R.id.dictation_question_pager)
    protected RecyclerViewPager mRecyclerView;
    /**
     * Holder of the page currently shown. It is set on each page change from mHolderMap and used
     * by playback, answer entry and the status callback. It stays null until a page change finds a
     * bound holder.
     */
    DictationQuestionAdapter.SimpleViewHolder mHolder;
    /**
     * Passed to the question-detail, answer, lock and error-upload calls.
     */
    int mQccId;
    /**
     * Used for lockSubmit and stored as the category in saveLastView.
     */
    int mQcsId;
    /**
     * Set only by addCollect. It is passed to the adapter, and when true it stops onDestroy from
     * saving the last viewed page.
     */
    boolean is_collect;
    int mCurrentPosition;
    /**
     * Question on the current page. checkAnswer, fillRightAnswerLayout and the playback chain all
     * read it, so it must be set before a commit or a play.
     */
    EarQuestion mCurrentQuestion;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    private ErrorDiscoverDialog errorDiscoverDialog;//纠错


    /**
     * Keyed by question id, it records whether the last saved answer was right. answerSave
     * consults it before calling lockSubmit.
     */
    Map<String, Boolean> mShowAnswerMap = new HashMap<>();
    /**
     * Slot of the current question that answer, up and down taps edit. keyAction keeps it within
     * 0..size-1, and page changes and revert reset it to 0.
     */
    int mSelectIndex = 0;
    /**
     * List handed in by the add methods; it is assigned, not copied, so changes to question fields
     * such as isCollect land on the caller's objects.
     */
    public List<EarQuestion> questionList = new ArrayList<>();
    public List<NoiseBean> mQuestionNoise = new ArrayList<>();
    /**
     * Entries for the current page, keyed by slot index. It is cleared on every page change and
     * revert, and filled by answerAction, upAction, downAction and forfillchoiceItem.
     */
    public Map<Integer, ChoiceItem> choiceItemMap = new HashMap<>();
    /**
     * 1-based. Only initData and the next/previous callbacks update it, and saveLastView stores
     * pageNum - 1.
     */
    public int pageNum = 1;//页码
    MediaPlayer mPlayer;
    public int mSubCagetoryIndex;
    public int mQuestionIndex;

    /**
     * Holders keyed by adapter position. The initHolder callback fills it as pages are bound, and
     * OnPageChanged reads the current page's holder from it.
     */
    Map<Integer, DictationQuestionAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();

    /**
     * Cell height for the answer grids built in fillRightAnswerLayout.
     */
    int mImageHeight = CommonUtil.dip2px(40.0F);
    int column = 7;
    int mImageMargin = Dp2PxUtils.dp2px(8);
    /**
     * Seven cells and six gaps share the screen width minus 20dp. For example, on a 1080 px screen
     * at 3 px per dp the margin is 24, so each cell is (1080 - 144 - 60) / 7 = 125 px wide.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - mImageMargin * 6 - CommonUtil.dip2px(20.0F)) / column;
    public int offset = -Dp2PxUtils.dp2px(4);
    /**
     * Rebuilt by each checkAnswer call as the JSON array of that call's ChoiceItems.
     */
    public StringBuffer answerResult = null;
    public boolean isSelected;//是否选择正确选项
    boolean mIsFromTask;
    public String mExtendStr;


    /**
     * Root folder for note audio files, set from NoteUtil in addPlayList.
     */
    String mFileDir;
    /**
     * Absolute paths that initplay plays in order; playIndex is the entry now playing.
     */
    List<String> playList = new ArrayList<>();
    int playIndex = 0;
    /**
     * Message codes for playHandler. arg1 of a PROGRESS_CHANGED message carries the delay in ms
     * between progress steps.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    /**
     * Lets the first OnPageChanged run even when the old and new positions are equal, so the
     * starting page is set up and played.
     */
    boolean isFirst = true;

    /**
     * Advances the progress bar one step per message. Each PROGRESS_CHANGED adds 1 and reposts
     * itself after arg1 ms until the bar reads 100, so a full run lasts about 100 times arg1; arg1
     * 20 gives about 2 s. PLAY_FINISH then clears the bar and icon. Every restart of playback
     * first removes queued messages with removeCallbacksAndMessages.
     */
    Handler playHandler = new Handler() {
        public void handleMessage(Message msg) {
            int duration = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    // At 100 the icon animation is stopped as well, since updateStatus keeps
                    // reposting itself on mHandler.
                    if (mHolder.progressBar.getProgress() == 100) {
                        mHandler.removeCallbacks(updateStatus);
                        mHolder.playAnim.setImageResource(R.drawable.hint_play00);
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
                        Message m = new Message();
                        m.arg1 = duration;
                        m.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + duration);
                        this.sendMessageDelayed(m, duration);
                    }
                    break;
                case PLAY_FINISH:
                    // The reset runs 200 ms later on mHandler, so the full bar stays visible for
                    // that long first.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.progressBar.setProgress(0);
                            mHandler.removeCallbacks(updateStatus);
                            mHolder.playAnim.setImageResource(R.drawable.hint_play00);
                        }
                    }, 200);
                    // The playing flag is cleared at once, before the delayed reset runs.
                    mIsStartPlay = false;

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Opens the fragment in normal practice mode; it is the same as addFromTask with isFromTask
     * false.
     */
    public static void add(int containerId, int qcsId, int qccId, int subCagetoryIndex, int questionIndex, List<EarQuestion> questionList, String entendStr, FragmentActivity activity) {
        addFromTask(containerId, qcsId, qccId, subCagetoryIndex, questionIndex, questionList, entendStr, activity, false);
    }

    /**
     * Opens the fragment for collected questions. is_collect is set, and the subcategory and
     * question indices stay 0, so the first page opens and onDestroy skips saving the last view.
     */
    public static void addCollect(int containerId, int qcsId, int qccId, List<EarQuestion> questionList, String entendStr, FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fields are set on the instance after add but before commit. The transaction runs
        // later, so they are already in place when the fragment's lifecycle starts.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, DictationQuestionFragment.class.getName());
        ft.add(containerId, fragment, DictationQuestionFragment.class.getName());
        DictationQuestionFragment dictationFragment = (DictationQuestionFragment) fragment;
        dictationFragment.setQcsId(qcsId);
        dictationFragment.mQccId = qccId;
        dictationFragment.is_collect = true;
        dictationFragment.questionList = questionList;
        dictationFragment.mExtendStr = entendStr;
        // Allows committing after the activity saved its state; such a transaction can be lost if
        // the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Shared setup for normal and task mode. In task mode initLock, getQuestionStatus and
     * saveLastView are skipped, and commitAnswer posts a TaskAnswerSaveEvent instead of saving to
     * the server.
     */
    public static void addFromTask(int containerId, int qcsId, int qccId, int subCagetoryIndex, int questionIndex, List<EarQuestion> questionList, String entendStr, FragmentActivity activity, boolean isFromTask) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, DictationQuestionFragment.class.getName());
        ft.add(containerId, fragment, DictationQuestionFragment.class.getName());
        DictationQuestionFragment dictationFragment = (DictationQuestionFragment) fragment;
        dictationFragment.setQcsId(qcsId);
        dictationFragment.mQccId = qccId;
        dictationFragment.questionList = questionList;
        dictationFragment.mSubCagetoryIndex = subCagetoryIndex;//二级子目录索引
        dictationFragment.mQuestionIndex = questionIndex;//当前题目索引
        dictationFragment.mExtendStr = entendStr;
        dictationFragment.mIsFromTask = isFromTask;//是否来自每日任务
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; login events reach onEventMainThread through this
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.dictation_question, null);
        return mRootView;
    }

    @Override
    protected void init() {

        // Either mobile data or Wi-Fi counts as online. When offline, only noNetStatus is shown
        // and no pager is built, so page state and playback stay unset.
        if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
            // An empty list shows the empty view instead of the pager.
            if (questionList.size() > 0) {
                initData();
            } else
                initEmptyView(true);
        } else {
            noNetStatus.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        // mQuestionIndex is used only when it names an existing question; otherwise pageNum keeps
        // its value, which is 1 on a new fragment. For example, index 3 with 10 questions gives
        // pageNum 4 and scrolls to position 3.
        if (mQuestionIndex + 1 > 0 && mQuestionIndex + 1 <= questionList.size()) {
            pageNum = mQuestionIndex + 1;
        }
        initViewPager();
        // Task mode skips initLock.
        if (!mIsFromTask) {
            initLock();
        }
        mRecyclerView.scrollToPosition(pageNum - 1);
    }

    /**
     * When shown, the empty view hides the pager. When hidden, it is set INVISIBLE rather than
     * GONE, so it still takes up layout space.
     */
    public void initEmptyView(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    public void setQcsId(int qcsid) {
        mQcsId = qcsid;
    }


    /**
     * EventBus delivers every posted event type here on the main thread. Only LoginSuccessEvent is
     * handled, and it refreshes the current question's collect and result state once the login is
     * confirmed.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof LoginSuccessEvent) {
            if (BaseApplication.checkLogin()) {
                getQuestionStatus(mCurrentQuestion);
            }
        }
    }


    /**
     * A question passes only if every slot 0..size-1 has a choice whose note index matches and
     * whose level equals the note's octave minus 4. For example, octave 5 needs level 1. A slot
     * with no ChoiceItem, or with octave marks but no note (answer -1), counts as not done and
     * fails the whole question. The per-slot results are also written as JSON into answerResult.
     */
    public boolean checkAnswer() {
        // Replaced on each call, so answerResult only holds the latest grading.
        answerResult = new StringBuffer();
        boolean success = true;
        List<ChoiceItem> choiceItemList = new ArrayList<>();
        Question pQuestion;
        int size = mCurrentQuestion.questions.size();
        for (int i = 0; i < size; i++) {
            pQuestion = mCurrentQuestion.questions.get(i);
            // Only the first note of each sub-question is graded, and its NoteUtil index is
            // compared directly with the stored button index.
            int index = NoteUtil.getNoteIndex(pQuestion.notes.get(0).symbol);
            int octave = pQuestion.notes.get(0).getOctave();
            ChoiceItem choiceItem = choiceItemMap.get(i);

            if (choiceItem == null || choiceItem.answer < 0) {
                // A new item is used for the JSON only and is not put into choiceItemMap, so
                // fillRightAnswerLayout later shows that slot as unanswered.
                choiceItem = new ChoiceItem();
                choiceItem.isDone = false;
                success = false;
            } else {
                // Items in the map are marked in place, and fillRightAnswerLayout reads these
                // flags for colouring, so checkAnswer must run before it.
                choiceItem.isDone = true;
                if (index == choiceItem.answer) {
                    octave = octave - 4;
                    if (octave == choiceItem.level) {
                        choiceItem.isRight = true;
                    } else {
                        choiceItem.isRight = false;
                        success = false;
                    }
                } else {
                    choiceItem.isRight = false;
                    success = false;
                }
            }
            choiceItemList.add(choiceItem);
        }
        // Gson writes each item's isDone, isRight, answer and level fields.
        answerResult.append(new Gson().toJson(choiceItemList));

        return success;
    }

    protected void initViewPager() {

        // Horizontal pager with one question per page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        final DictationQuestionAdapter adapter = new DictationQuestionAdapter(getActivity(), is_collect, mLayoutInflater);
        mRecyclerView.setAdapter(adapter);
        adapter.setData(questionList);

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
        // Sets up the current question on a page change. The order matters: the answer map and
        // selection are reset first, then forfillchoiceItem reloads any earlier answer, and only
        // then does audio start.
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(final int oldPosition, final int newPosition) {
                // Repeated reports of the same page are ignored, except the very first, which sets
                // up the starting page.
                if ((oldPosition == newPosition) && !isFirst) {
                    return;
                }
                // Positions past the end of the list are ignored.
                if (newPosition >= questionList.size()) {
                    return;
                }
                choiceItemMap.clear();
                mSelectIndex = 0;
                mCurrentQuestion = questionList.get(newPosition);
                isFirst = false;
                // This may be null if the adapter has not bound the position yet. In that case the
                // next-button, playback and status steps are skipped for this page.
                mHolder = mHolderMap.get(newPosition);
                forfillchoiceItem(mCurrentQuestion);
                if (mHolder != null) {

                    // The last question has no next button.
                    if (newPosition == questionList.size() - 1) {
                        mHolder.nextAction.setVisibility(View.GONE);
                    } else {
                        mHolder.nextAction.setVisibility(View.VISIBLE);
                    }

                    // Plays the reference tone and then, when it completes, the question's notes.
                    playStandardAction(true);

                    if (BaseApplication.checkLogin()) {
                        getQuestionStatus(mCurrentQuestion);
                    }
                }
            }
        });
        // keep the neighbouring pages at full scale
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With fewer than three children only one neighbour is attached: at position 0 it
                // is the second child, otherwise the first. With three or more, the first and
                // third children are the neighbours.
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


        // Every page interaction arrives here from the adapter. The callbacks edit the fragment's
        // shared state for the current page rather than any per-page state.
        adapter.setActionCallback(new DictationQuestionAdapter.ActionCallback() {

                                      @Override
                                      public void nextAction(EarQuestion question, int index) {
                                          // index is the target position, so reaching the list
                                          // size means there is no next question.
                                          if (index == questionList.size()) {
                                              return;
                                          }
                                          mCurrentQuestion = question;

                                          // pageNum is 1-based, so target position 4 becomes page
                                          // 5.
                                          pageNum = index + 1;
                                          mRecyclerView.smoothScrollToPosition(index);
                                      }

                                      @Override
                                      public void initHolder(EarQuestion question, int index, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          // Registers each bound page's holder so OnPageChanged
                                          // can find it.
                                          mHolderMap.put(index, holder);
                                          mCurrentPosition = index;
                                      }

                                      @Override
                                      public void previousAction(EarQuestion question, int index) {
                                          mCurrentQuestion = question;
                                          pageNum = index + 1;

                                          mRecyclerView.smoothScrollToPosition(index);
                                      }

                                      @Override
                                      public void playAnswer(EarQuestion question, int index, DictationQuestionAdapter.SimpleViewHolder holder, View v) {
                                          playStandardAction(true);
                                      }

                                      @Override
                                      public void collectAction(EarQuestion question, int index, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          if (BaseApplication.checkLogin()) {

                                              // Toggles locally before the request: the button and
                                              // question.isCollect flip at once, and
                                              // collectQuestion sends 1 to collect or 0 to cancel.
                                              boolean isCollected = !(question.isCollect == 1);
                                              holder.collectAction.setSelected(isCollected);
                                              question.isCollect = isCollected ? 1 : 0;
                                              collectQuestion(question, isCollected ? 1 : 0);
                                          } else {
                                              LoginMobileActivity.show(getActivity());
                                          }
                                      }

                                      @Override
                                      public void choiceAction(EarQuestion question, int index, int action, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          // The tapped slot becomes the one the next answer, up or
                                          // down tap edits.
                                          mSelectIndex = action;
                                      }

                                      @Override
                                      public void answerAction(EarQuestion question, int index, int action, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          // Records the tapped note (action, 0-based) for the
                                          // selected slot and keeps any octave level already set.
                                          // It shows the note as action + 1 in the slot's third
                                          // child, writing through mHolder, the current page's
                                          // holder, rather than the holder argument.
                                          if (BaseApplication.checkLogin()) {
                                              if (choiceItemMap.get(mSelectIndex) == null) {
                                                  ChoiceItem choiceItem = new ChoiceItem();
                                                  choiceItem.answer = action;
                                                  choiceItemMap.put(mSelectIndex, choiceItem);
                                              } else
                                                  choiceItemMap.get(mSelectIndex).answer = action;
                                              RelativeLayout answer = (RelativeLayout) mHolder.choiceLayout.getChildAt(mSelectIndex);
                                              if (answer != null) {
                                                  TextView answerText = (TextView) answer.getChildAt(2);
                                                  answerText.setText(String.valueOf(action + 1));
                                              }
                                          } else {
                                              LoginMobileActivity.show(getActivity());
                                          }
                                      }

                                      @Override
                                      public void keyAction(EarQuestion question, int index, boolean isFrontKey, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          if (isFrontKey) {
                                              // The front key moves the selection right and the
                                              // other key moves it left, clamped to the current
                                              // question's slots.
                                              if (mSelectIndex < mCurrentQuestion.questions.size() - 1) {
                                                  mSelectIndex++;
                                              }
                                          } else {
                                              if (mSelectIndex > 0) {
                                                  mSelectIndex--;
                                              }
                                          }
                                          changeChoiceBg(holder);
                                      }

                                      @Override
                                      public void revertAction(EarQuestion question, int index, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          // Only the stored entries and the selection are reset
                                          // here; this method does not redraw the slot views.
                                          choiceItemMap.clear();
                                          mSelectIndex = 0;
                                      }

                                      @Override
                                      public void upAction(EarQuestion question, int index, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          if (!BaseApplication.checkLogin()) {
                                              LoginMobileActivity.show(getActivity());
                                              return;
                                          }
                                          // A first up tap on an empty slot creates an item with
                                          // no note (answer -1) at level 1. Later taps raise the
                                          // level by one until it reaches 2, where it stays: -2,
                                          // -1, 0, 1, 2, 2.
                                          if (choiceItemMap.get(mSelectIndex) == null) {
                                              ChoiceItem choiceItem = new ChoiceItem();
                                              choiceItem.answer = -1;
                                              choiceItem.level = 1;
                                              choiceItemMap.put(mSelectIndex, choiceItem);
                                          } else if (choiceItemMap.get(mSelectIndex).level >= -2 && choiceItemMap.get(mSelectIndex).level < 2) {
                                              choiceItemMap.get(mSelectIndex).level = choiceItemMap.get(mSelectIndex).level + 1;
                                          }
                                          changeChoiceItem(holder.choiceLayout, mSelectIndex, choiceItemMap.get(mSelectIndex).level);
                                      }

                                      @Override
                                      public void downAction(EarQuestion question, int index, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          // Mirror of upAction: a new item starts at level -1, and
                                          // later taps lower the level one step at a time down to
                                          // -2.
                                          if (choiceItemMap.get(mSelectIndex) == null) {
                                              ChoiceItem choiceItem = new ChoiceItem();
                                              choiceItem.answer = -1;
                                              choiceItem.level = -1;
                                              choiceItemMap.put(mSelectIndex, choiceItem);
                                          } else if (choiceItemMap.get(mSelectIndex).level > -2 && choiceItemMap.get(mSelectIndex).level <= 2) {
                                              choiceItemMap.get(mSelectIndex).level = choiceItemMap.get(mSelectIndex).level - 1;
                                          }
                                          changeChoiceItem(holder.choiceLayout, mSelectIndex, choiceItemMap.get(mSelectIndex).level);
                                      }

                                      @Override
                                      public void commitAnswer(EarQuestion question, int index, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          if (BaseApplication.checkLogin()) {
                                          } else
                                              return;
                                          // Holds raw strings in the format forfillchoiceItem
                                          // parses back.
                                          List data = new ArrayList<>();
                                          // redolist is static and shared by all instances. It is
                                          // cleared on every commit and, in task mode, replaced by
                                          // this commit's strings.
                                          redolist.clear();
                                          // Must run before fillRightAnswerLayout, which reads the
                                          // isDone and isRight flags set here.
                                          boolean right = checkAnswer();


                                          // Switches the page from input mode to result mode.
                                          holder.reAnswerAction.setVisibility(View.VISIBLE);
                                          holder.actionLayout.setVisibility(View.GONE);
                                          data.clear();
                                          if (right) {

                                              if (mIsFromTask) {
                                                  //如果是 每日任务
                                                  int childCount = holder.choiceLayout.getChildCount();
                                                  // Each slot becomes its note text, then its octave
                                                  // marks, then a result letter. The marks are '++' or
                                                  // '+' for up marks, '--' or '-' for down marks and
                                                  // nothing for none, and 'v' marks a right answer.
                                                  // For example, text 3 with one up mark gives '3+v'.
                                                  // A visible second mark is checked first.
                                                  for (int j = 0; j < childCount; j++) {
                                                      RelativeLayout view = (RelativeLayout) holder.choiceLayout.getChildAt(j);
                                                      TextView noteView = (TextView) view.findViewById(R.id.dictation_answer_item_name);
                                                      TextView plus2 = (TextView) view.findViewById(R.id.dictation_answer_item_up2);
                                                      TextView plus1 = (TextView) view.findViewById(R.id.dictation_answer_item_up1);
                                                      TextView reduce1 = (TextView) view.findViewById(R.id.dictation_answer_item_down1);
                                                      TextView reduce2 = (TextView) view.findViewById(R.id.dictation_answer_item_down2);

                                                      if (plus2.getVisibility() == View.VISIBLE) {
                                                          data.add(noteView.getText().toString() + "++v");
                                                      } else if (plus1.getVisibility() == View.VISIBLE && plus2.getVisibility() == View.INVISIBLE) {
                                                          data.add(noteView.getText().toString() + "+v");
                                                      } else if (reduce2.getVisibility() == View.VISIBLE) {
                                                          data.add(noteView.getText().toString() + "--v");
                                                      } else if (reduce1.getVisibility() == View.VISIBLE && reduce2.getVisibility() == View.INVISIBLE) {
                                                          data.add(noteView.getText().toString() + "-v");
                                                      } else {
                                                          data.add(noteView.getText().toString() + "v");
                                                      }
                                                  }
                                                  // Task mode only reports the answer through
                                                  // EventBus. answerSave is not called, so no server
                                                  // save or lock submit happens here.
                                                  TaskQuestionParams.Answer answer = new TaskQuestionParams.Answer();
                                                  answer.quId = question.qId;
                                                  answer.isRight = 1;
                                                  answer.rdm = 1;
                                                  answer.result = data;
                                                  redolist = data;
                                                  EventBus.getDefault().post(new TaskAnswerSaveEvent(answer));

                                              } else {
                                                  // On a right answer, the right-answer badge is shown
                                                  // and the input grid is redrawn with the correct
                                                  // notes.
                                                  holder.answerRight.setVisibility(View.VISIBLE);
                                                  fillRightAnswerLayout(mCurrentQuestion, holder.choiceLayout, true);
                                                  answerSave(question, 1);
                                              }
                                          } else {

                                              if (mIsFromTask) {
                                                  //如果是 每日任务
                                                  int childCount = holder.choiceLayout.getChildCount();
                                                  for (int j = 0; j < childCount; j++) {
                                                      RelativeLayout view = (RelativeLayout) holder.choiceLayout.getChildAt(j);
                                                      TextView noteView = (TextView) view.findViewById(R.id.dictation_answer_item_name);
                                                      TextView plus2 = (TextView) view.findViewById(R.id.dictation_answer_item_up2);
                                                      TextView plus1 = (TextView) view.findViewById(R.id.dictation_answer_item_up1);
                                                      TextView reduce1 = (TextView) view.findViewById(R.id.dictation_answer_item_down1);
                                                      TextView reduce2 = (TextView) view.findViewById(R.id.dictation_answer_item_down2);

                                                      // Same encoding as the right branch but ending in
                                                      // 'x'; for example, text 3 with one down mark gives
                                                      // '3-x'.
                                                      if (plus2.getVisibility() == View.VISIBLE) {
                                                          data.add(noteView.getText().toString() + "++x");
                                                      } else if (plus1.getVisibility() == View.VISIBLE && plus2.getVisibility() == View.INVISIBLE) {
                                                          data.add(noteView.getText().toString() + "+x");
                                                      } else if (reduce2.getVisibility() == View.VISIBLE) {
                                                          data.add(noteView.getText().toString() + "--x");
                                                      } else if (reduce1.getVisibility() == View.VISIBLE && reduce2.getVisibility() == View.INVISIBLE) {
                                                          data.add(noteView.getText().toString() + "-x");
                                                      } else {
                                                          data.add(noteView.getText().toString() + "x");
                                                      }
                                                  }
                                                  TaskQuestionParams.Answer answer = new TaskQuestionParams.Answer();
                                                  answer.quId = question.qId;
                                                  answer.isRight = 0;
                                                  answer.rdm = 1;
                                                  answer.result = data;
                                                  redolist = data;
                                                  EventBus.getDefault().post(new TaskAnswerSaveEvent(answer));
                                              } else {
                                                  // On a wrong answer, the input grid shows each entry
                                                  // in blue when right and red when wrong, and
                                                  // rightAnswerLayout shows the correct notes.
                                                  holder.centerLayout.setVisibility(View.VISIBLE);
                                                  fillRightAnswerLayout(mCurrentQuestion, holder.choiceLayout, false);
                                                  fillRightAnswerLayout(mCurrentQuestion, holder.rightAnswerLayout, true);
                                                  answerSave(question, 0);
                                              }

                                          }
                                      }

                                      @Override
                                      public void errordiscover(EarQuestion question, int index, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          if (BaseApplication.checkLogin()) {

                                          } else {
                                              LoginMobileActivity.show(getActivity());
                                              return;
                                          }
                                          // The dialog is created once and reused. On each open
                                          // its text is cleared and a new commit listener replaces
                                          // the old one.
                                          if (errorDiscoverDialog == null) {
                                              errorDiscoverDialog = new ErrorDiscoverDialog(getActivity());
                                          }
                                          if (errorDiscoverDialog.getEditText() != null) {
                                              errorDiscoverDialog.getEditText().setText("");
                                          }
                                          errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {
                                              @Override
                                              public void onCommitClick(String comment) {
                                                  String mobileParams = JsonUtil.encode(new MobileParams());
                                                  // Reports the comment against this question's id and
                                                  // category; the remaining arguments are fixed
                                                  // values.
                                                  uploadError(mQccId, 1, 0, 1, "" + question.qId, question.qcsId, 0, "", comment, mobileParams);
                                                  errorDiscoverDialog.dismiss();
                                              }
                                          });
                                          errorDiscoverDialog.show();
                                      }

                                      @Override
                                      public void playStandard(EarQuestion question, int index, DictationQuestionAdapter.SimpleViewHolder holder) {
                                          // Plays the reference tone only, without the notes
                                          // afterwards.
                                          playStandardAction(false);
                                      }
                                  }
        );
    }


    /**
     * Loads a question's collect state and previous result and applies them to mHolder. Task mode
     * never calls the server here. A failed request is ignored, and a server error shows its
     * message.
     */
    public void getQuestionStatus(final EarQuestion pQuestion) {
        if (mIsFromTask) {
            return;
        }
        HttpResponseCallBack reponseCallBack = new HttpResponseCallBack<CollectStatusResponse>() {
            @Override
            public void onSuccess(int code, Headers headers, String content, CollectStatusResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data != null) {
                        mHolder.collectAction.setSelected(response.data.collectStatus == 1);
                        pQuestion.isCollect = response.data.collectStatus;
                        pQuestion.answerResult = response.data.answerResult;
                        // answerResult 1 shows the result icon, and any other value hides it.
                        if (pQuestion.answerResult == 1) {
                            mHolder.resultIcon.setVisibility(View.VISIBLE);
                        }else {
                            mHolder.resultIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String content, CollectStatusResponse response) {
            }

            @Override
            public CollectStatusResponse parseResponse(int code, String content, Headers headers, boolean islogicSuccess) {
                return new Gson().fromJson(content, CollectStatusResponse.class);

            }
        };
        // onSuccess updates whichever page's holder is current when the response arrives.
        HttpManager.getInstance().questionDetail(BaseApplication.getInstance().getUserNo(), 1, 0, 0, pQuestion.qId, mQccId, 0, 0, 0, reponseCallBack);

    }

    /**
     * Sends the collect request (dealFlag 1) or the cancel request (dealFlag 0). The progress
     * dialog is hidden on both success and failure.
     */
    public void collectQuestion(final EarQuestion pQuestion, final int dealFlag) {
        showProgressDialog();

        HttpResponseCallBack reponseCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int code, Headers headers, String content, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (dealFlag == 1) {
                        BaseApplication.showToast(R.string.collect_success);
                    } else {
                        BaseApplication.showToast(R.string.collect_cancel_success);
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(int code, Headers headers, String content, BaseResponse response) {
                hideProgressDialog();
            }

            @Override
            public BaseResponse parseResponse(int code, String content, Headers headers, boolean islogicSuccess) {
                return new Gson().fromJson(content, BaseResponse.class);
            }
        };

        HttpManager.getInstance().singEarRandomCollect(BaseApplication.getInstance().getUserNo(), pQuestion.subCategoryId, pQuestion.qId, mExtendStr, 1, dealFlag, reponseCallBack);


    }

    /**
     * Redraws layout as a grid with one cell per sub-question, seven per row. With isRightAnswer
     * true, each cell shows the correct note number (index + 1) and octave marks from octave - 4.
     * With false, each cell shows the graded entry in blue when right, in red when wrong, or as a
     * red question mark when not done.
     */
    public void fillRightAnswerLayout(EarQuestion pQuestion, RelativeLayout layout, boolean isRightAnswer) {
        if (pQuestion == null || pQuestion.questions == null) {
            return;
        }

        // Old cells are removed first, so the layout holds only this question's grid.
        layout.removeAllViews();
        int question_size = pQuestion.questions.size();
        for (int i = 0; i < question_size; i++) {
            Question question = pQuestion.questions.get(i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            // Cell ids are i + 1, and the RelativeLayout rules refer to those ids. For example, i
            // = 9 is row 1, column 2, and is placed below id 3 (cell 2) and right of id 9 (cell
            // 8).
            final int row = i / column;
            final int colum = i % column;
            if (row != 0) {
                params.addRule(RelativeLayout.BELOW, i - column + 1);
            }

            if (colum != 0) {
                // Cells after the first in a row get a left gap, and every cell gets a bottom gap.
                params.setMargins(mImageMargin, 0, 0, mImageMargin);
                params.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                params.setMargins(0, 0, 0, mImageMargin);
            }
            RelativeLayout view = (RelativeLayout) mLayoutInflater.inflate(R.layout.dictation_answer_item, null);
            TextView noteView = (TextView) view.findViewById(R.id.dictation_answer_item_name);
            noteView.setGravity(Gravity.CENTER);
            view.setId(i + 1);

            // The tag holds the correct note index as a string.
            noteView.setTag(String.valueOf(NoteUtil.getNoteIndex(question.notes.get(0).symbol)));
            noteView.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
            layout.addView(view, params);

            if (isRightAnswer) {

                noteView.setText(String.valueOf(NoteUtil.getNoteIndex(question.notes.get(0).symbol) + 1));
                // Octave 4 maps to level 0, so octave 6 shows two up marks and octave 3 shows one
                // down mark.
                changeChoiceItem(layout, i, question.notes.get(0).octave - 4);
            } else {
                ChoiceItem choiceItem = choiceItemMap.get(i);
                if (choiceItem != null && choiceItem.isDone) {
                    noteView.setText(String.valueOf(choiceItem.answer + 1));
                    if (choiceItem.isRight) {
                        noteView.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                    } else {
                        noteView.setTextColor(BaseApplication.getResColor(R.color.redColor));
                    }
                    changeChoiceItem(layout, i, choiceItem.level);
                } else {
                    noteView.setText(R.string.question_mark);
                    noteView.setTextColor(BaseApplication.getResColor(R.color.redColor));
                }
            }
        }
    }


    /**
     * Gives the selected slot the current-choice background and every other slot the normal one.
     */
    public void changeChoiceBg(DictationQuestionAdapter.SimpleViewHolder holder) {
        for (int i = 0; i < holder.choiceLayout.getChildCount(); i++) {
            if (i == mSelectIndex) {
                holder.choiceLayout.getChildAt(i).setBackgroundResource(R.drawable.choice_bg_cur);
            } else {
                holder.choiceLayout.getChildAt(i).setBackgroundResource(R.drawable.choice_bg);
            }
        }
    }

    /**
     * Sets the octave marks on cell index. Children 0 and 1 show for positive levels and children
     * 3 and 4 for negative ones, while child 2 holds the number and is left alone. Level 2 shows
     * children 0 and 1, level 1 only child 1, level -1 only child 3, level -2 children 3 and 4,
     * and level 0 none. Levels outside -2..2 leave the cell unchanged.
     */
    public void changeChoiceItem(RelativeLayout layout, int index, int level) {
        RelativeLayout view = (RelativeLayout) layout.getChildAt(index);
        switch (level) {
            case -2:
                view.getChildAt(0).setVisibility(View.INVISIBLE);
                view.getChildAt(1).setVisibility(View.INVISIBLE);
                view.getChildAt(3).setVisibility(View.VISIBLE);
                view.getChildAt(4).setVisibility(View.VISIBLE);
                break;
            case -1:
                view.getChildAt(0).setVisibility(View.INVISIBLE);
                view.getChildAt(1).setVisibility(View.INVISIBLE);
                view.getChildAt(3).setVisibility(View.VISIBLE);
                view.getChildAt(4).setVisibility(View.INVISIBLE);
                break;
            case 0:
                view.getChildAt(0).setVisibility(View.INVISIBLE);
                view.getChildAt(1).setVisibility(View.INVISIBLE);
                view.getChildAt(3).setVisibility(View.INVISIBLE);
                view.getChildAt(4).setVisibility(View.INVISIBLE);
                break;
            case 1:
                view.getChildAt(0).setVisibility(View.INVISIBLE);
                view.getChildAt(1).setVisibility(View.VISIBLE);
                view.getChildAt(3).setVisibility(View.INVISIBLE);
                view.getChildAt(4).setVisibility(View.INVISIBLE);
                break;
            case 2:
                view.getChildAt(0).setVisibility(View.VISIBLE);
                view.getChildAt(1).setVisibility(View.VISIBLE);
                view.getChildAt(3).setVisibility(View.INVISIBLE);
                view.getChildAt(4).setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Records the result on the current question and submits the lock step when needed. It then
     * saves the answer to the server, and on success updates the local question store.
     */
    public void answerSave(final EarQuestion pQuestion, int answerResult) {
        mCurrentQuestion.answerResult = answerResult;
        // With mLock 2, lockSubmit runs the first time a question is answered and after any right
        // answer, but not again after a wrong one.
        if (mLock == 2 && (mShowAnswerMap.get(pQuestion.qId) == null || mShowAnswerMap.get(pQuestion.qId))) {
            lockSubmit(1, mQcsId, mQccId, pQuestion.qId, answerResult, 1);
        }

        // Recorded after the check, so the check above sees the previous result.
        mShowAnswerMap.put(pQuestion.qId, answerResult == 1);

        HttpResponseCallBack answerCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String content, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    EarQuestionManager.getInstance().update(pQuestion);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public BaseResponse parseResponse(int code, String content, Headers headers, boolean islogicSuccess) {
                return new Gson().fromJson(content, BaseResponse.class);
            }

            @Override
            public void onFailure(int code, Headers headers, String content, BaseResponse response) {

            }
        };
        // The user's voice key, or 0 when none is set.
        int voiceId = 0;
        if (BaseApplication.getInstance().getUser().voice != null) {
            voiceId = BaseApplication.getInstance().getUser().voice.key;
        }
        HttpManager.getInstance().singEarQuestionAnswwer(BaseApplication.getInstance().getUserNo(), mQccId, 0, pQuestion.qId, 1, voiceId, answerResult, answerCallBack);


    }


    /**
     * Stores the level on category 9 in the local store, creating that category when it is absent.
     * It then reports the same level to the server off the main thread, and the result is only
     * logged.
     */
    public void syncReport(final float level) {
        Category category = (Category) CategoryManager.getInstance().queryById(9);
        if (category == null) {
            category = new Category();
            category.qcsId = 9;
        }
        category.level = level;
        CategoryManager.getInstance().update(category);

        Map<String, String> param = new HashMap<>();
        param.put("userNo", BaseApplication.getInstance().getUserNo());
        param.put("qcsId", String.valueOf(9));
        param.put("level", String.valueOf(level));
        String content = JsonUtil.encode(param);

        RetrofitManager.getInstance().getService().reportSync("mobile.user.report.sync", content, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity response) {
                        LogUtil.d("report sync success::" + level);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * True while the reference tone or the note chain is playing. It is checked to stop playback
     * before a restart and in onDestroy.
     */
    boolean mIsStartPlay = false;
    /**
     * Cycles the play icon through three frames, one every 500 ms, and reposts itself on mHandler
     * until removeCallbacks stops it.
     */
    Runnable updateStatus = new Runnable() {
        public void run() {
            updateCount++;
            switch (updateCount % 3) {
                case 0:
                    mHolder.playAnim.setImageResource(R.drawable.hint_play01);
                    break;
                case 1:
                    mHolder.playAnim.setImageResource(R.drawable.hint_play02);
                    break;
                case 2:
                    mHolder.playAnim.setImageResource(R.drawable.hint_play03);
                    break;

            }
            mHandler.postDelayed(updateStatus, 500);
        }
    };
    /**
     * Frame counter for updateStatus; only its value mod 3 matters.
     */
    int updateCount;

    /**
     * 回答
     *
     * @param pQuestion
     */
    public void playAnswerAction(EarQuestion pQuestion) {
        // When a page change or replay interrupts playback, queued progress steps and the old
        // player are dropped first. When called from the reference tone's completion, mIsStartPlay
        // is already false, so the same player is reused.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("answer");
        mHandler.post(updateStatus);
        playList.clear();
        // Each note counts 500 ms, and the bar's 100 steps are spread over that total. For
        // example, 4 notes give 2000 ms, so one step every 20 ms. A total under 100 ms makes the
        // step delay 0.
        int duration = addPlayList(pQuestion);
        int update = duration / 100;
        playIndex = 0;
        mHolder.progressBar.setProgress(0);
        Message m = new Message();
        m.arg1 = update;
        m.what = PROGRESS_CHANGED;
        playHandler.sendMessage(m);
        mIsStartPlay = true;
        if (mPlayer == null)
            mPlayer = new MediaPlayer();
        // Starts the chain at the first file.
        initplay(playIndex);
    }


    /**
     * Builds playList from the first note of each sub-question and returns its total length at 500
     * ms per note. A null or empty question list yields 0 and an empty playList.
     */
    public int addPlayList(EarQuestion pQuestion) {
        playList.clear();
        int duration = 0;
        List<Question> questionList = pQuestion.questions;
        Question subQuestion;
        NoiseBean pNoiseBean = null;
        if (questionList != null && pQuestion.questions.size() > 0) {

            mFileDir = NoteUtil.getDanyinResDir();
            int size = pQuestion.questions.size();
            for (int i = 0; i < size; i++) {

                subQuestion = pQuestion.questions.get(i);
                pNoiseBean = subQuestion.notes.get(0);

                String fullPath = mFileDir + File.separator + "audios/" + pNoiseBean.aud_nm;

                // Replaces everything from the last dot with '_1s.mp3', so '.../audios/a.wav'
                // becomes '.../audios/a_1s.mp3'.
                String filePath = fullPath.substring(0, fullPath.lastIndexOf(".")) + "_1s.mp3";
                File file = new File(filePath);


                // Falls back to a backslash path when the slash path is missing; the fallback is
                // added whether or not it exists.
                if (!file.exists()) {
                    LogUtil.d("file exists::" + filePath);
                    fullPath = mFileDir + File.separator + "audios\\" + pNoiseBean.aud_nm;
                    filePath = fullPath.substring(0, fullPath.lastIndexOf(".")) + "_1s.mp3";

                }
                duration += 500;
                playList.add(filePath);
            }
        }
        return duration;
    }


    /**
     * Stops the icon animation and releases the player. Progress messages on playHandler must be
     * removed by the caller, and every caller here removes them first.
     */
    public void stopPlayer() {
        mIsStartPlay = false;
        mHandler.removeCallbacks(updateStatus);

        if (mHolder != null)
            mHolder.playAnim.setImageResource(R.drawable.hint_play01);
        release();
    }

    /**
     * Releases the player and sets mPlayer to null, so the next play creates a new one. An
     * exception from stop or release is caught and printed.
     */
    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                LogUtil.d("mediaplayer releasePlayer choice question");
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays playList[index] and, on completion, the next entry, until the last entry clears
     * mIsStartPlay. mPlayer must be non-null. prepare runs synchronously, and an IOException ends
     * the chain with the flag still set.
     */
    public void initplay(final int index) {
        if (playList.size() == 0) {
            return;
        }
        mPlayer.reset();


        try {
            LogUtil.d("play file::" + playList.get(index));
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LogUtil.d("play file finished::" + index);
                    if (index != playList.size() - 1) {
                        playIndex = index + 1;
                        initplay(playIndex);
                    } else
                        mIsStartPlay = false;
                }
            });
            mPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays the reference tone from the assets with the play tip shown. With isAfterPlayAnswer
     * true, its completion starts playAnswerAction for mCurrentQuestion, which drives the progress
     * bar. With false, the bar runs here at 13 ms per step, about 1.3 s in all. mHolder must be
     * set.
     */
    public void playStandardAction(final boolean isAfterPlayAnswer) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("standard");
        try {
            if (mPlayer == null)
                mPlayer = new MediaPlayer();
            mPlayer.reset();
            mHolder.playtip.setBackgroundResource(R.drawable.hear_hint_tone2);
            mHolder.playtip.setVisibility(View.VISIBLE);

            AssetManager am = BaseApplication.mContext.getAssets();

            // The asset is read through the descriptor's offset and length, and the descriptor is
            // closed once setDataSource has been given it.
            AssetFileDescriptor descriptor = am.openFd("origina.mp3");
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mIsStartPlay = false;
                    mHolder.playtip.setVisibility(View.GONE);
                    if (isAfterPlayAnswer)
                        playAnswerAction(mCurrentQuestion);
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception ex) {

            // A failure is only printed, and the steps after the try still run.
            ex.printStackTrace();
        }

        if (!isAfterPlayAnswer) {
            mHolder.progressBar.setProgress(0);
            Message m = new Message();
            m.arg1 = 13;
            m.what = PROGRESS_CHANGED;
            playHandler.sendMessage(m);
        }
        mIsStartPlay = true;
        mHandler.post(updateStatus);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //访问最近一次 结束时候保存当前页
        if (!is_collect)
            saveLastView();
        // If playing, queued progress steps are removed and the animation is stopped along with
        // the player; otherwise only the player is released.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the current question as scene 1 for this category and posts it on EventBus; task mode
     * skips this. questionIndex is pageNum - 1, the last page reached through initData or the
     * next/previous callbacks.
     */
    public void saveLastView() {
        if (mIsFromTask) {
            return;
        }
        LastView lastView = new LastView();
        lastView.scene = 1;
        lastView.qcsId = mQcsId;
        lastView.subCategoryIndex = mSubCagetoryIndex;
        lastView.questionIndex = pageNum - 1;
        LastViewManager.getInstance().insertOrUpdate(lastView);
        EventBus.getDefault().post(lastView);
    }

    @Override
    public void clear() {
    }

    /**
     * Runs only when there is saved state. It restores the ids, the questions and the extend
     * string from the bundle, resets both indices to 0 and forces task mode. A restored fragment
     * therefore skips initLock, status loads and last-view saving.
     */
    @Override
    public void initArgs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int qcsId = savedInstanceState.getInt("qcsId");
            int qccId = savedInstanceState.getInt("qccId");
            setQcsId(qcsId);
            mQccId = qccId;
            questionList = (List) savedInstanceState.getSerializable("earquestionlist");
            mSubCagetoryIndex = 0;
            mQuestionIndex = 0;
            mExtendStr = savedInstanceState.getString("extend");
            mIsFromTask = true;
        }

    }

    /**
     * Static, so its contents outlive this fragment and are shared through
     * DictationQuestionFragment.redolist.
     */
    public static List<Object> redolist = new ArrayList();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads an earlier answer into choiceItemMap from strings in the format commitAnswer builds.
     * The number before the marks is 1-based and stored minus 1, and the marks set the level.
     * Checks run from the longer mark to the shorter because '++' also contains '+'. For example,
     * '3++v' gives answer 2 at level 2, and '5-x' gives answer 4 at level -1. A full-width
     * question mark gives answer 0 at level 0, and a non-numeric prefix makes parseInt throw.
     */
    public void forfillchoiceItem(EarQuestion pQuestion) {
        if (pQuestion.myanswer != null) {
            if (pQuestion.myanswer.result != null && pQuestion.myanswer.result.size() > 0)
                for (int j = 0; j < pQuestion.myanswer.result.size(); j++) {
                    if (((String) pQuestion.myanswer.result.get(j)).contains("？")) {
                        ChoiceItem choiceItem = new ChoiceItem();
                        choiceItem.answer = 0;
                        choiceItem.level = 0;
                        choiceItemMap.put(j, choiceItem);
                    } else if (((String) pQuestion.myanswer.result.get(j)).contains("++")) {
                        ChoiceItem choiceItem = new ChoiceItem();
                        choiceItem.answer = Integer.parseInt(((String) pQuestion.myanswer.result.get(j)).split("\\+\\+")[0]) - 1;
                        choiceItem.level = 2;
                        choiceItemMap.put(j, choiceItem);
                    } else if (((String) pQuestion.myanswer.result.get(j)).contains("+")) {
                        ChoiceItem choiceItem = new ChoiceItem();
                        choiceItem.answer = Integer.parseInt(((String) pQuestion.myanswer.result.get(j)).split("\\+")[0]) - 1;
                        choiceItem.level = 1;
                        choiceItemMap.put(j, choiceItem);
                    } else if (((String) pQuestion.myanswer.result.get(j)).contains("--")) {
                        ChoiceItem choiceItem = new ChoiceItem();
                        choiceItem.answer = Integer.parseInt(((String) pQuestion.myanswer.result.get(j)).split("--")[0]) - 1;
                        choiceItem.level = -2;
                        choiceItemMap.put(j, choiceItem);
                    } else if (((String) pQuestion.myanswer.result.get(j)).contains("-")) {
                        ChoiceItem choiceItem = new ChoiceItem();
                        choiceItem.answer = Integer.parseInt(((String) pQuestion.myanswer.result.get(j)).split("-")[0]) - 1;
                        choiceItem.level = -1;
                        choiceItemMap.put(j, choiceItem);
                    } else if (((String) pQuestion.myanswer.result.get(j)).contains("x")) {
                        ChoiceItem choiceItem = new ChoiceItem();
                        choiceItem.answer = Integer.parseInt(((String) pQuestion.myanswer.result.get(j)).split("x")[0]) - 1;
                        choiceItem.level = 0;
                        choiceItemMap.put(j, choiceItem);
                    } else if (((String) pQuestion.myanswer.result.get(j)).contains("v")) {
                        ChoiceItem choiceItem = new ChoiceItem();
                        choiceItem.answer = Integer.parseInt(((String) pQuestion.myanswer.result.get(j)).split("v")[0]) - 1;
                        choiceItem.level = 0;
                        choiceItemMap.put(j, choiceItem);
                    }
                }


        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * One slot's entry. answer is the 0-based note index, or -1 when only octave marks were set.
     * level is the octave offset from -2 to 2, and checkAnswer fills isDone and isRight.
     */
    class ChoiceItem {
        public boolean isDone;
        public boolean isRight;
        public int answer;
        public int level;
    }

}
