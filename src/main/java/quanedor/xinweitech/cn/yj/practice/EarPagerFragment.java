/*
 * Runs an ear-training pager of questions. Each page shows a staff, an on-screen keyboard and a
 * row of answer boxes. When the pager settles on a page, it sets mHolder and mCurrentQuestion,
 * rebuilds the keyboard and answer boxes, and may auto-play a reference tone followed by the
 * question's notes. Key taps are checked against mQuestionNoise, drawn on the staff and played. In
 * practice mode results go to the server and the local question store. In task mode they are kept
 * until committed and posted as a TaskAnswerSaveEvent. Most methods share mHolder,
 * mCurrentQuestion, the tap lists and one MediaPlayer, so a page change must come first to set
 * them.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.tencent.qcloud.sdk.Constant;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.db.NoiseDao;
import quanedor.xinweitech.cn.yj.entity.NoteUnit;
import quanedor.xinweitech.cn.yj.entity.SoundUnit;
import quanedor.xinweitech.cn.yj.event.CollectDeleteEvent;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.TaskAnswerSaveEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.TaskQuestionParams;
import quanedor.xinweitech.cn.yj.http.response.CollectStatusResponse;
import quanedor.xinweitech.cn.yj.iview.CustomScrollView;
import quanedor.xinweitech.cn.yj.iview.EarPagerAdapter;
import quanedor.xinweitech.cn.yj.iview.EarPagerAdapter.SimpleViewHolder;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.CategoryManager;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Category;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.model.data.LastView;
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

/**
 * Playback, key taps and page state all live in fields of this one fragment. Every helper acts on
 * whichever page holder is currently in mHolder.
 */
public class EarPagerFragment extends BaseMusicFragment {

    /**
     * Horizontal pager with one question per page. It is bound from the layout before init() runs.
     */
    @BindView(R.id.sightsing_pager)
    protected RecyclerViewPager mViewPager;

    protected View mRootView;

    /**
     * Created in initViewPager(). It stays null when init() stops early for lack of a network, and
     * onEventMainThread checks for that.
     */
    EarPagerAdapter mAdapter;
    /**
     * Holder of the page being worked on. Adapter callbacks and page changes reassign it, and
     * nearly every UI helper dereferences it without a null check.
     */
    EarPagerAdapter.SimpleViewHolder mHolder;
    /**
     * Question on the current page. Page changes and adapter callbacks set it, and the answer and
     * playback paths read it.
     */
    Question mCurrentQuestion;

    public boolean isSelected;

    /**
     * Zero-based question to open first. initData() turns it into pageNum when it is within the
     * list.
     */
    public int mQuestionIndex;

    /**
     * Assigned nowhere in the code shown.
     */
    int mCurrentPosition;

    /*
    the category index in the up level view
     */
    public int mSubCategoryIndex;

    /**
     * Sent with collect, answer, status and error requests.
     */
    int mQccId;

    /**
     * Matched against FilterEvent.position and used to look up the category filter. A value of 1
     * also keeps changePlayType() from switching modes.
     */
    int mQcsId;


    public boolean isStartRecord;


    /**
     * Answer playback mode, cycled 1 to 5 by changePlayType(). 1 plays the notes forward and 2
     * plays them reversed. 3 plays only the question audio, 4 plays forward notes then audio, and
     * 5 plays reversed notes then audio.
     */
    public int mPlayType = 1;

    /**
     * mIsFromTask switches the whole fragment into task mode: answers are kept until committed,
     * and there is no per-tap saving or right/wrong colouring. mShowAnswer toggles in the
     * showAnswer callback and resets on every page change.
     */
    boolean mIsFromTask, mShowAnswer;

    static final int REPEAT_COUNT = 2;

    /**
     * True while any sound or progress animation is running. Each play entry point checks it to
     * stop the previous playback first.
     */
    boolean mIsStartPlay;

    /**
     * Whether the previous tap matched its note. In practice mode a wrong tap makes the next tap
     * restart the sequence from the first note.
     */
    boolean isLastRight = false;

    public ArrayList<List<SoundUnit>> bigList = new ArrayList<List<SoundUnit>>();

    public List<NoteUnit> notesList = new ArrayList<>();

    /**
     * Filled together with mNoteRowMap by NoteUtil.initData() in init().
     */
    public HashMap<String, Double> noteData = new HashMap<>();

    /**
     * Maps octave followed by symbol to a staff row. Keys that are missing fall back to row 5
     * wherever this map is read.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();

    /**
     * Questions shown by the pager. Positions in this list equal pager positions and pageNum minus
     * one.
     */
    public List<Question> questionList = new ArrayList<>();

    /**
     * mKeyNoiseList holds every keyboard key from NoiseDao, in key order. mQuestionNoise holds the
     * current question's notes, forward or reversed, and tap checking indexes into it.
     */
    List<NoiseBean> mKeyNoiseList;
    public List<NoiseBean> mQuestionNoise = new ArrayList<>();

    /**
     * These two positions form a drag gesture in the pager's touch listener. A value of 0 means no
     * gesture start has been seen yet.
     */
    private float mPosX;// 点击开始位置X坐标
    private float mCurPosX;// 点击当前位置X坐标

    /**
     * One-based page number of the current question. It is kept in step with the pager and saved
     * through savePosition() and saveLastView().
     */
    public int pageNum = 1;

    /**
     * Number of fixed children in the staff layout. Note views are appended after them and
     * clearLineLayout() removes only those extra views.
     */
    public int initChildCount = 14;//初始化行中的view

    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;

    /**
     * Folder of the current question's attachment. addPlayList() builds the question audio path
     * from it.
     */
    String mFileDir;

    Question guide = new Question();

    public @BindString(R.string.symbol_down)
    String downStr;
    public @BindString(R.string.symbol_up)
    String upStr;

    /**
     * Lets the first OnPageChanged call through even when the old and new positions are equal. A
     * filter event sets it again so the reloaded page is rebuilt.
     */
    boolean isFirst = true;

    /**
     * Page holders by pager position, filled by the adapter's initPage and showAnswer callbacks.
     * OnPageChanged takes its holder from here.
     */
    Map<Integer, EarPagerAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();

    /**
     * Swaps the pager for the empty placeholder. The placeholder becomes INVISIBLE rather than
     * GONE when hidden.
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

    /**
     * Same as addFromTask with task mode off.
     */
    public static void add(int containerId, int qcsId, int qccId, int subCaregoryIndex, int questionIndex, List<Question> lists, FragmentActivity activity) {
        addFromTask(containerId, qcsId, qccId, subCaregoryIndex, questionIndex, lists, activity, false);
    }

    /**
     * Creates the fragment and assigns its ids, question list and start index directly on the
     * instance before the transaction is committed. It always marks the fragment as collect, so a
     * page change auto-plays without the BaseApplication.mSelectEarPage check. State loss is
     * allowed on commit.
     */
    public static void addFromTask(int containerId, int qcsId, int qccId, int subCaregoryIndex, int questionIndex, List<Question> lists, FragmentActivity activity, boolean isFromTask) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, EarPagerFragment.class.getName());
        fragmentTransaction.add(containerId, fragment, EarPagerFragment.class.getName());
        EarPagerFragment earPagerFragment = (EarPagerFragment) fragment;
        earPagerFragment.setQcsId(qcsId);
        earPagerFragment.mQccId = qccId;
        earPagerFragment.isCollect(true);
        earPagerFragment.questionList = lists;
        earPagerFragment.mSubCategoryIndex = subCaregoryIndex;
        earPagerFragment.mQuestionIndex = questionIndex;
        earPagerFragment.mIsFromTask = isFromTask;
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread. onDestroy() unregisters the fragment.
        EventBus.getDefault().register(this);

        // Chooses between the two play-icon sets used by playAnim, stopPlayer() and PLAY_FINISH.
        mFilterEvent.autoStandard = SharedPreferencesUtil.getAutoStandard(BaseApplication.mContext);
    }


    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.sightsing_pager, null);
        return mRootView;
    }

    @Override
    protected void init() {
        // With neither a mobile nor a wifi connection, only the no-network overlay is shown. The
        // pager and adapter are never set up, so mAdapter stays null.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
            return;
        }
        NoteUtil.initData(mNoteRowMap, noteData);
        initData();
    }

    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;

    /**
     * Loads the keyboard keys, builds the pager, then scrolls to the start page. An out-of-range
     * index keeps the current pageNum. For example, mQuestionIndex 4 with 3 questions gives page
     * 5, which is greater than 3, so the page stays at 1.
     */
    public void initData() {
        mKeyNoiseList = NoiseDao.getInstance().getKeyboardData();
        int page = mQuestionIndex + 1;
        if (page > 0 && page <= questionList.size()) {
            pageNum = page;
        }
        initViewPager();
        // initLock() is called before the scroll, so lock state such as mLock should be ready
        // before the first page change.
        initLock();
        mViewPager.scrollToPosition(pageNum - 1);
    }

    /**
     * Answer-box source, rebuilt from mQuestionNoise by initAnswerNotes(). Its size sets how many
     * taps make one answer.
     */
    List<NoiseBean> mAnswerNotes = new ArrayList<NoiseBean>();

    /**
     * Copies the current question's notes into mQuestionNoise, reversed when asked. For example,
     * notes [A, B, C] become [C, B, A]. Both tap checking and note playback read the result.
     */
    public void buildQuestionNoise(boolean isReverse) {
        mQuestionNoise.clear();
        if (isReverse) {
            for (int i = mCurrentQuestion.notes.size() - 1; i >= 0; i--) {
                mQuestionNoise.add(mCurrentQuestion.notes.get(i));
            }
        } else {
            mQuestionNoise.addAll(mCurrentQuestion.notes);
        }
    }

    /**
     * Vertical adjustment values passed to NoteUtil.buildLpNew for every staff note. addNoteView()
     * also combines them for one special case.
     */
    public int offset = -Dp2PxUtils.dp2px(4);
    public int sigheightHalf = Dp2PxUtils.dp2px(5);

    /**
     * Staff note layouts keyed by the index given to addNoteView(). An entry is replaced when a
     * note with the same index is added again.
     */
    public Map<Integer, LinearLayout> noteLayoutMap = new HashMap<>();

    /**
     * mSelectViews holds the keys tapped so far. mSelectAnserViews holds the keys highlighted by
     * addAnswerView(). clearKeyBoard() restores both to their plain backgrounds.
     */
    List<View> mSelectViews = new ArrayList<>();
    List<View> mSelectAnserViews = new ArrayList<>();

    /**
     * Runs parallel to mSelectViews and holds one note per tap: the question's note when the tap
     * was right, the tapped key's note when it was wrong. commitAction sends this list as the
     * answer.
     */
    List<NoiseBean> mSelectNoises = new ArrayList<>();

    /**
     * Questions whose answer has been revealed, keyed by msqId. answerSave() skips the lock
     * submission for these.
     */
    Map<Integer, Boolean> mShowAnswerMap = new HashMap<Integer, Boolean>();

    /**
     * unCommit stays true until a task answer is committed on the current page, and a page change
     * resets it. toWhere is the page step (+1 or -1) that the leave dialog applies when confirmed.
     */
    boolean unCommit = true;
    CustomDialogLogout customDialog = null;
    int toWhere = 0;

    /**
     * Set during a drag, so the leave dialog appears only for real swipes.
     */
    boolean ismove = false;

    /**
     * Draws the question's notes on the staff and highlights their keys, scrolling the keyboard to
     * the first note. Each note after the first sits right of view id i, which addNoteView() gave
     * to the previous note as its index plus one. Notes with no matching key are drawn but not
     * highlighted.
     */
    public void addAnswerView() {
        clearLineLayout();
        clearKeyBoard();
        mSelectAnserViews.clear();

        // Refills mQuestionNoise in forward order if nothing has built it yet.
        if (mQuestionNoise.size() == 0) {
            mQuestionNoise.addAll(mCurrentQuestion.notes);
        }
        for (int i = 0; i < mQuestionNoise.size(); i++) {
            NoiseBean noise = mQuestionNoise.get(i);
            int index = getIndexById(noise);
            if (i == 0 && index != -1) {
                scrollerTo(index);
            }
            RelativeLayout.LayoutParams params = NoteUtil.buildLpNew(mContext, noise.symbol + noise.octave, offset, sigheightHalf);
            if (i > 0) {
                params.addRule(RelativeLayout.RIGHT_OF, /*LinearLayout*/i);
            } else {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            // Row 5 is the fallback when the note has no entry in the row map.
            int rowIndex = mNoteRowMap.get(noise.octave + noise.symbol) != null ? mNoteRowMap.get(noise.octave + noise.symbol) : 5;
            addNoteView(noise.mark_id, rowIndex, mHolder.lineLayout, params, i, true);
            if (index != -1) {
                if (noise.mark_id.equals("M")) {
                    mHolder.keyboardLayout.getChildAt(index).setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    mHolder.keyboardLayout.getChildAt(index).setBackgroundResource(R.drawable.keys_black_right);
                }
                mSelectAnserViews.add(mHolder.keyboardLayout.getChildAt(index));
            }
        }
        // Resets the answer boxes to placeholders. The showAnswer callback then fills them in.
        fillAnswerLayout(false);
    }


    /**
     * Clears only the tap lists. The key backgrounds are left as they are, so clearKeyBoard()
     * should run first.
     */
    public void clearSelect() {
        mSelectViews.clear();
        mSelectNoises.clear();
    }

    /**
     * Scrolls the keyboard so the key at index starts at the left edge, with indexes from 28 up
     * counted from 28. With noteWidth 41dp, index 14 scrolls to 574dp and index 30 scrolls to (30
     * - 28) × 41 = 82dp.
     */
    public void scrollerTo(int index) {
        int srcScrollX = mHolder.keyboardScroller.getScrollX();
        int finalScrollX = 0;
        if (index >= 28) {
            finalScrollX = (index - 28) * noteWidth;
        } else {
            finalScrollX = index * noteWidth;
        }
        mHolder.keyboardScroller.smoothScrollTo(finalScrollX, 0);
        LogUtil.d("--srcScrollX::" + srcScrollX + ",scrollX:" + finalScrollX + ",finalScrollX::" + mHolder.keyboardScroller.getScrollX());
    }


    /**
     * Finds the keyboard child position of a note, or returns -1 if there is none. Notes not
     * marked "L" match a key with the same id. An "L" note is first turned into its "H" spelling
     * by NoteUtil.getHNote, then matched to the "H" key whose octave, symbol and upStr spell the
     * same text. Child positions equal list positions because fillKeyboard() adds one view per "M"
     * or "H" key, in order.
     */
    public int getIndexById(NoiseBean noise) {
        String note = noise.octave + noise.symbol;
        note = NoteUtil.getHNote(note, true);
        int index = -1;//H L
        NoiseBean keyNoise = null;
        for (int i = 0; i < mKeyNoiseList.size(); i++) {
            keyNoise = mKeyNoiseList.get(i);
            if (noise.mark_id.equals("L")) {
                if ((keyNoise.octave + keyNoise.symbol + upStr).equals(note) && "H".equals(keyNoise.mark_id)) {
                    index = i;
                    break;
                }
            } else {
                if (keyNoise.id == noise.getId()) {
                    index = i;
                    break;
                }
            }
        }
        LogUtil.d("*****" + index);
        return index;
    }

    /**
     * Copies the question notes into the answer-box list, then shows them filled in only if the
     * question's isAnswer flag is "1". Otherwise each box shows a placeholder.
     */
    public void initAnswerNotes() {
        mAnswerNotes.clear();
        for (int i = 0; i < mQuestionNoise.size(); i++) {
            NoiseBean noise = mQuestionNoise.get(i);
            mAnswerNotes.add(noise);
        }
        if (mCurrentQuestion.isAnswer != null && mCurrentQuestion.isAnswer.equals("1")) {
            fillAnswerLayout(true);
        } else {
            fillAnswerLayout(false);
        }
    }

    /**
     * Rebuilds one 30dp box per answer note, with a 10dp gap before each. When showing answers in
     * task mode, the boxes and staff show the saved myanswer results instead of the question's
     * notes. Boxes beyond the saved results stay blank. Outside task mode, each box shows the
     * question's own note.
     */
    public void fillAnswerLayout(boolean isShowAnswer) {
        Gson gson = new Gson();
        mHolder.mAnswerLayout.removeAllViews();
        int count = mAnswerNotes.size();
        NoiseBean sound = null;
        TextView tv = null;
        int dimension = CommonUtil.dip2px(30f);
        for (int i = 0; i < count; i++) {
            sound = mAnswerNotes.get(i);
            tv = new TextView(BaseApplication.mContext);
            tv.setBackgroundResource(R.drawable.note_not_bg);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(10);
            if (isShowAnswer) {
                if (mIsFromTask) {//任务答案显示
                    if (mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.result != null && mCurrentQuestion.myanswer.result.size() > 0) {
                        if (mCurrentQuestion.myanswer.result.size() >= i + 1) {
                            // Round-trips the element through JSON, so whatever type the result
                            // list holds becomes a NoiseBean.
                            NoiseBean bean = gson.fromJson(gson.toJson(mCurrentQuestion.myanswer.result.get(i)), NoiseBean.class);
                            buildKeybordText(tv, bean);
                            tv.setBackgroundResource(R.drawable.note_right_bg);
                            tv.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
                            showresultview(bean);
                        }

                    }
                } else {
                    buildKeybordText(tv, sound);
                    tv.setBackgroundResource(R.drawable.note_right_bg);
                    tv.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
                }
            } else {
                tv.setText("?");
                tv.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension, dimension);
            layoutParams.setMargins(CommonUtil.dip2px(10f), 0, 0, 0);
            mHolder.mAnswerLayout.addView(tv, layoutParams);
        }
        // The box row is only visible while answers are shown, and it replaces the keyboard hint
        // text.
        if (isShowAnswer) {
            mHolder.mAnswerScroller.setVisibility(View.VISIBLE);
            if (mHolder.keyboardTxt.getVisibility() == View.VISIBLE) {
                mHolder.keyboardTxt.setVisibility(View.GONE);
            }
        } else {
            mHolder.mAnswerScroller.setVisibility(View.GONE);
        }
    }

    /**
     * answer note show
     *
     * @param position
     * @param isRight
     * @param sound
     */
    public void changeAnswerLayout(int position, boolean isRight, NoiseBean sound) {
        // Marks the answer box at position with a tapped note, showing the box row if it was
        // hidden. A position with no box is ignored. In task mode every box gets the "right"
        // style, so no result is revealed.
        if (mHolder.keyboardTxt.getVisibility() == View.VISIBLE) {
            mHolder.keyboardTxt.setVisibility(View.GONE);
        }
        if (mHolder.mAnswerScroller.getVisibility() == View.GONE) {
            mHolder.mAnswerScroller.setVisibility(View.VISIBLE);
        }
        TextView tv = (TextView) mHolder.mAnswerLayout.getChildAt(position);
        if (tv == null) return;
        if (isRight || mIsFromTask) {
            tv.setBackgroundResource(R.drawable.note_right_bg);
            tv.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
            buildKeybordText(tv, sound);
        } else {
            buildKeybordText(tv, sound);
            tv.setBackgroundResource(R.drawable.note_wrong_bg);
            tv.setTextColor(BaseApplication.getResColor(R.color.redColor));
        }


    }


    /**
     * keyboard
     *
     * @param question
     * @param itemLayout
     * @param holder
     */
    public void fillKeyboard(final Question question, RelativeLayout itemLayout, final EarPagerAdapter.SimpleViewHolder holder) {
        // Builds the keyboard from mKeyNoiseList. "M" keys are full-height keys placed left to
        // right. "H" keys are narrower overlays placed at the top. Each key view gets id i+1, and
        // a tap first requires login, then goes to onKeyTap(). A delayed post restores the last
        // scroll offset, or goes to key 14, after layout.
        itemLayout.removeAllViews();
        if (mIsFromTask) {
            mHolder.actionLayout.setVisibility(View.VISIBLE);
            // In task mode the overlay key height is lowered to 60dp. The value stays in the field
            // for later builds.
            halfHeight = Dp2PxUtils.dp2px(60);
        } else {
            mHolder.actionLayout.setVisibility(View.GONE);
        }
        if (mKeyNoiseList != null && mKeyNoiseList.size() > 0) {

            int size = mKeyNoiseList.size();
            for (int i = 0; i < size; i++) {
                final NoiseBean sound = mKeyNoiseList.get(i);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (sound.mark_id.equals("M")) {
                    TextView tv_child = new TextView(BaseApplication.mContext);
                    params.width = noteWidth;
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    if (i != 0) {
                        // Id i belongs to the view of the previous list entry, since each view
                        // gets its own position plus one.
                        params.addRule(RelativeLayout.RIGHT_OF, i);
                    }
                    tv_child.setId(i + 1);
                    tv_child.setBackgroundResource(R.drawable.keys_white);
                    tv_child.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                    tv_child.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    tv_child.setTextSize(12);
                    tv_child.setTag(sound.mark_id);
                    tv_child.setPadding(0, 0, 0, Dp2PxUtils.dp2px(5));
                    buildKeybordText(tv_child, sound);
                    tv_child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BaseApplication.checkLogin()) {
                                onKeyTap(question, sound, view);
                            } else {
                                LoginMobileActivity.show(getActivity());
                            }
                        }
                    });
                    // Records the id of each "M" key by note name, so a later "H" key with the
                    // same name can be aligned to it.
                    noteNameMap.put(sound.note_name, tv_child.getId());
                    itemLayout.addView(tv_child, params);
                } else if (sound.mark_id.equals("H")) {
                    ImageView keybord = new ImageView(BaseApplication.mContext);
                    keybord.setBackgroundResource(R.drawable.keys_black);
                    keybord.setId(i + 1);
                    keybord.setTag(sound.mark_id);
                    params.width = halfWidth;
                    params.height = halfHeight;
                    // An "H" key must come after the "M" key with the same note_name, because this
                    // lookup reads the id recorded above.
                    params.addRule(RelativeLayout.ALIGN_RIGHT, noteNameMap.get(sound.note_name));
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // A negative right margin of half the key width centres the overlay key on the
                    // right edge of its "M" key.
                    params.rightMargin = -halfWidth / 2;
                    keybord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BaseApplication.checkLogin()) {
                                onKeyTap(question, sound, view);
                            } else {
                                LoginMobileActivity.show(getActivity());
                            }
                        }
                    });
                    itemLayout.addView(keybord, params);
                }
            }
        }
        // Runs after 100ms so the new key views are laid out before the scroll.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollX > 0) {
                    mHolder.keyboardScroller.scrollTo(mScrollX, 0);
                } else {
                    scrollerTo(14);
                }
            }
        }, 100);
    }

    /**
     * Last horizontal keyboard offset, updated by the scroll listener set in OnPageChanged.
     */
    int mScrollX;
    /**
     * Pixel sizes of the two key types. halfHeight can be changed by fillKeyboard().
     */
    int noteWidth = Dp2PxUtils.dp2px(41);
    int halfWidth = Dp2PxUtils.dp2px(24);
    int halfHeight = Dp2PxUtils.dp2px(90);
    int halfCount = 0;
    int updateCount;

    /**
     * Labels a note: upStr is placed before "H" symbols and downStr before "L" symbols. The case
     * and suffix depend on the octave. For example, symbol "C" in octave 4 shows as lowercase "c1"
     * through NoteUtil.spanableNote, and octave 2 keeps the case. Octaves outside 2 to 6 leave the
     * text unchanged.
     */
    public void buildKeybordText(TextView tv, NoiseBean sound) {
        if (tv == null || sound == null) return;
        String showText = sound.symbol;
        if (sound.mark_id.equals("H")) {
            showText = upStr + showText;
        } else if (sound.mark_id.equals("L")) {
            showText = downStr + showText;
        }

        switch (sound.octave) {
            case 2:
                tv.setText(showText);
                break;
            case 3:
                tv.setText(showText.toLowerCase());
                break;
            case 4:
                tv.setText(NoteUtil.spanableNote(showText.toLowerCase() + "1"));
                break;
            case 5:
                tv.setText(NoteUtil.spanableNote(showText.toLowerCase() + "2"));
                break;
            case 6:
                tv.setText(NoteUtil.spanableNote(showText.toLowerCase() + "3"));
                break;
        }
    }

    /**
     * Checks one key tap against the next expected note by frequency, colours the key, records the
     * tap and updates the answer box. It then draws the note on the staff and plays it. In
     * practice with three notes, a right first tap compares against note 0, and a second tap
     * compares against note 1. If that second tap is wrong, the answer is saved as 0, and the
     * third tap restarts from note 0.
     */
    public void onKeyTap(final Question question, final NoiseBean sound, View keyView) {
        // the note that is drawn and played; a right answer uses the question's own note
        NoiseBean playSound = sound;
        // The number of taps so far is the position of the note this tap is checked against.
        int index = mSelectViews.size();
        isRight = false;
        int count = mAnswerNotes.size();

        // In task mode each full group of count taps wipes the staff, keys and taps before the
        // next group starts. If count is 0 the modulo throws, so the answer notes must be filled
        // first.
        if (mIsFromTask) {//一组的几个题判断
            if (index % count == 0) {
                clearLineLayout();
                clearKeyBoard();
                clearSelect();
            }
        }
        // Mid-sequence: compare with the note at the tap's position. The else branch handles the
        // first tap and any tap once count taps are reached, comparing with note 0.
        if (mSelectViews.size() > 0 && mSelectViews.size() < count) {
            if (!isLastRight && index > 0 && !mIsFromTask) {//单题判断
                clearLineLayout();
                clearKeyBoard();
                clearSelect();
                index = 0;
            }
            if (checkNote(sound, mQuestionNoise.get(index))) {
                if ("M".equals(keyView.getTag())) {
                    keyView.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    keyView.setBackgroundResource(R.drawable.keys_black_right);
                }
                mSelectViews.add(keyView);
                isRight = true;
                mSelectNoises.add(mQuestionNoise.get(index));
                playSound = mQuestionNoise.get(index);
                isLastRight = true;
                // The right-answer save fires when the tap count equals question.qcsId.
                if (mSelectViews.size() == question.qcsId && !mIsFromTask) {
                    answerSave(question, 1);
                    mHolder.rightIcon.setVisibility(View.VISIBLE);
                }
                changeAnswerLayout(mSelectViews.size() - 1, true, mQuestionNoise.get(index));
            } else {
                // Task mode colours a wrong key the same as a right one, so the result stays
                // hidden until commit.
                if (mIsFromTask) {
                    if ("M".equals(keyView.getTag())) {
                        keyView.setBackgroundResource(R.drawable.keys_white_right);
                    } else {
                        keyView.setBackgroundResource(R.drawable.keys_black_right);
                    }
                } else {
                    if ("M".equals(keyView.getTag())) {
                        keyView.setBackgroundResource(R.drawable.keys_white_wrong);
                    } else {
                        keyView.setBackgroundResource(R.drawable.keys_black_wrong);
                    }
                }
                mSelectViews.add(keyView);
                mSelectNoises.add(sound);
                isLastRight = false;
                isRight = false;
                mHolder.rightIcon.setVisibility(View.GONE);
                changeAnswerLayout(mSelectViews.size() - 1, false, sound);
                if (!mIsFromTask) {
                    answerSave(question, 0);
                }
            }
        } else {
            // In practice mode, a full set of qcsId taps is cleared before a new attempt begins.
            if (mSelectViews.size() == question.qcsId && !mIsFromTask) {
                clearLineLayout();
                clearKeyBoard();
                clearSelect();
            }
            if (checkNote(sound, mQuestionNoise.get(0))) {
                if ("M".equals(keyView.getTag())) {
                    keyView.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    keyView.setBackgroundResource(R.drawable.keys_black_right);
                }
                mSelectViews.add(keyView);
                isRight = true;
                mSelectNoises.add(mQuestionNoise.get(0));
                playSound = mQuestionNoise.get(0);
                isLastRight = true;
                if (mSelectViews.size() == question.qcsId) {
                    answerSave(question, 1);
                    mHolder.rightIcon.setVisibility(View.VISIBLE);
                }
                changeAnswerLayout(mSelectViews.size() - 1, true, mQuestionNoise.get(0));
            } else {
                if (mIsFromTask) {
                    if ("M".equals(keyView.getTag())) {
                        keyView.setBackgroundResource(R.drawable.keys_white_right);
                    } else {
                        keyView.setBackgroundResource(R.drawable.keys_black_right);
                    }
                } else {
                    if ("M".equals(keyView.getTag())) {
                        keyView.setBackgroundResource(R.drawable.keys_white_wrong);
                    } else {
                        keyView.setBackgroundResource(R.drawable.keys_black_wrong);
                    }
                }
                mSelectViews.add(keyView);
                mSelectNoises.add(sound);
                isLastRight = false;
                isRight = false;
                if (mIsFromTask) {
                    changeAnswerLayout(mSelectViews.size() - 1, false, sound);
                }
                if (!mIsFromTask) {
                    answerSave(question, 0);
                    mHolder.rightIcon.setVisibility(View.GONE);
                }
            }
        }

        // Puts the tapped note on the staff after the initChildCount fixed staff children. With 16
        // children, noteIndex is 2: the new note gets id 3 and sits right of id 2, which is the
        // previous note.
        RelativeLayout.LayoutParams params = NoteUtil.buildLpNew(mContext, playSound.symbol + playSound.octave, offset, sigheightHalf);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int rowIndex = mNoteRowMap.get(playSound.octave + playSound.symbol) != null ? mNoteRowMap.get(playSound.octave + playSound.symbol) : 5;
        int child = mHolder.lineLayout.getChildCount();
        int noteIndex = 0;
        if (child > initChildCount) {
            noteIndex = child - initChildCount;
            params.addRule(RelativeLayout.RIGHT_OF, noteIndex);
        }
        addNoteView(playSound.mark_id, rowIndex, mHolder.lineLayout, params, noteIndex, this.isRight);
        playKeyBoard(playSound);
    }


    /**
     * Two notes match when their fqncy_nr values are equal, whatever their spelling or mark.
     */
    public boolean checkNote(NoiseBean note, NoiseBean noteQuestion) {
        return note.fqncy_nr == noteQuestion.fqncy_nr;
    }

    /**
     * Result of the latest tap. showresultview() also uses it to pick the note colour.
     */
    boolean isRight = false;

    /**
     * Builds a staff note view with an optional sign image before the note head and adds it with
     * id index+1, so the next note can sit RIGHT_OF that id. In task mode, or when result is true,
     * the blue images are used and red ones are not. An "H" note drawn as right takes the sign
     * from the question note at the same index. If that index is out of range, nothing is added.
     */
    public void addNoteView(String mark_id, int rowIndex, RelativeLayout parent, RelativeLayout.LayoutParams params, int index, boolean result) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setId(index + 1);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        ImageView noteImage = NoteUtil.buildNoteImageView(rowIndex, result || mIsFromTask);

        if (mark_id.equals("L")) {
            ImageView imgvSign = new ImageView(mContext);
            imgvSign.setTag(0);
            if (result || mIsFromTask) {
                imgvSign.setImageResource(R.drawable.musical_22_bule);
            } else {
                imgvSign.setImageResource(R.drawable.musical_22_red);
            }
            ll.addView(imgvSign);
        } else if (mark_id.equals("H")) {
            ImageView imgvSign = new ImageView(mContext);
            imgvSign.setTag(1);
            if (result || mIsFromTask) {
                if (index < mQuestionNoise.size() && index >= 0) {
                    if (mQuestionNoise.get(index).mark_id.equals("L")) {
                        imgvSign.setImageResource(R.drawable.musical_22_bule);
                        // For this note the layout is anchored to line_5. With offset -4dp and
                        // sigheightHalf 5dp, the bottom margin becomes -10dp - 4dp = -14dp in
                        // pixels.
                        if (mQuestionNoise.get(index).note_name.equals("D4")) {
                            int rulVerb1 = R.id.line_5;
                            params.addRule(RelativeLayout.ALIGN_BOTTOM, rulVerb1);
                            params.bottomMargin = -sigheightHalf * 2 + offset;
                            noteImage.setImageResource(R.drawable.musical_05_bule);
                        } else {
                            params.bottomMargin += sigheightHalf;
                        }
                    } else {
                        imgvSign.setImageResource(R.drawable.musical_16_bule);
                    }

                } else {
                    return;
                }
            } else {
                imgvSign.setImageResource(R.drawable.musical_16_red);
            }
            ll.addView(imgvSign);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = Dp2PxUtils.dp2px(-3);
        ll.addView(noteImage, layoutParams);
        parent.addView(ll, params);
        // The map entry is only written for views that were added.
        noteLayoutMap.put(index, ll);
    }

    /**
     * Keyed by note name, valued by the id of an "M" key view. fillKeyboard() fills it and reads
     * it back for "H" keys.
     */
    Map<String, Integer> noteNameMap = new HashMap<String, Integer>();

    /**
     * Reloads the questions for mQcsId under the new filter, shuffles them and resets to page 1.
     * The position saved by getSavePositon() is used instead when it fits the new list. An empty
     * result shows the placeholder and leaves the adapter's data as it was.
     */
    public void filterAction(FilterEvent event) {
        questionList = QuestionManager.getInstance().filterQuestions(mQcsId, event);
        Collections.shuffle(questionList);
        if (questionList == null || questionList.size() == 0) {
            initEmptyView(true);
            pageNum = 1;
            return;
        }
        pageNum = 1;
        int page = getSavePositon();
        if (page > 0 && page <= questionList.size()) {
            pageNum = page;
        }
        initEmptyView(false);
        mAdapter.setData(questionList);
        mViewPager.scrollToPosition(pageNum - 1);
    }

    /**
     * While the guide is shown, the keyboard is hidden, its hint text is gone, and the collect and
     * standard buttons are disabled.
     */
    public void setGuideView(boolean status) {
        mHolder.guideLayout.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
        mHolder.keyboardTxt.setVisibility(status ? View.GONE : View.VISIBLE);
        mHolder.keyboardScroller.setVisibility(!status ? View.VISIBLE : View.GONE);
        disableView(status, false);
    }


    /**
     * disable action status
     *
     * @param status
     * @param isLastView also switch the previous/next buttons
     */
    public void disableView(boolean status, boolean isLastView) {
        // Disabling sets both the enabled state and the disabled images. The previous and next
        // buttons change only when isLastView is true.
        if (status) {
            mHolder.ibCollect.setEnabled(false);
            mHolder.ibStandard.setEnabled(false);
            if (isLastView) {
                mHolder.ibNext.setEnabled(false);
                mHolder.ibPreviout.setEnabled(false);
                mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
                mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            }
            mHolder.ibCollect.setImageResource(R.drawable.btn_ft_collect_disabled);
            mHolder.ibStandard.setImageResource(R.drawable.btn_ft_stone_disabled);
        } else {
            mHolder.ibCollect.setEnabled(true);
            mHolder.ibStandard.setEnabled(true);
            if (isLastView) {
                mHolder.ibNext.setEnabled(true);
                mHolder.ibPreviout.setEnabled(true);
                mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
                mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            }
            mHolder.ibCollect.setImageResource(R.drawable.bottom_collect_selector);
            mHolder.ibStandard.setImageResource(R.drawable.bottom_standard_selector);
        }
    }


    /**
     * Returns the filter saved as JSON on this category, or a default FilterEvent when there is
     * none.
     */
    public FilterEvent getFilter() {
        Category category = (Category) CategoryManager.getInstance().queryById(Integer.valueOf(mQcsId));
        if (category == null || TextUtils.isEmpty(category.filterEarStr)) {
            return new FilterEvent();
        }
        return new Gson().fromJson(category.filterEarStr, FilterEvent.class);
    }

    public void setQcsId(int qcsId) {
        this.mQcsId = qcsId;
    }

    boolean is_collect;

    /**
     * When true, a page change always auto-plays and a successful collect toggle posts
     * CollectDeleteEvent.
     */
    public void isCollect(boolean is_collect) {
        this.is_collect = is_collect;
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
     * Filter in effect. It also decides which play-icon set is used, and saveLastView() stores it
     * as JSON.
     */
    FilterEvent mFilterEvent = new FilterEvent();

    /**
     * Event bus callback run on the main thread. A FilterEvent is acted on only when its position
     * equals mQcsId and the pager has been built. A login event refreshes the current question's
     * server status.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof FilterEvent) {
            FilterEvent event = (FilterEvent) obj;
            if (event.position == mQcsId && mAdapter != null) {
                mFilterEvent = event;
                isFirst = true;
                filterAction(mFilterEvent);
            }
        } else if (obj instanceof LoginSuccessEvent) {
            if (BaseApplication.checkLogin()) {
                getQuestionStatus(mCurrentQuestion);
            }
        }
    }

    /**
     * Builds the pager, its touch guard for uncommitted task answers, the page-change handler that
     * sets up each question, and the adapter callbacks for the page buttons.
     */
    protected void initViewPager() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        mViewPager.setLayoutManager(layoutManager);

        mAdapter = new EarPagerAdapter(getActivity(), mViewPager, is_collect);

        mViewPager.setAdapter(mAdapter);

        mAdapter.setData(questionList);

        mViewPager.setHasFixedSize(true);

        mViewPager.setLongClickable(true);

        // In task mode, with taps not yet committed, any drag is consumed and opens the leave
        // dialog instead of paging. A leftward drag of at least 2 pixels aims for the next page,
        // and a rightward drag aims for the previous one. While the dialog shows, all touches are
        // consumed.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        ismove = true;
                        // A move without a recorded down starts the gesture at the current point.
                        if (mPosX == 0) {
                            mPosX = mCurPosX;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mPosX = 0;
                        mCurPosX = 0;
                        ismove = false;
                        break;
                }

                if (mIsFromTask && mSelectNoises.size() > 0 && unCommit && ismove) {
                    if (customDialog == null) {
                        customDialog = new CustomDialogLogout(getActivity());
                    }
                    if (!customDialog.isShowing()) {
                        if (mPosX != mCurPosX && mPosX != 0 && mCurPosX != 0) {
                            showcommitDialog();
                            if (mPosX - mCurPosX >= 2) {
                                toWhere = 1;
                            } else if (mCurPosX - mPosX >= 2) {
                                toWhere = -1;
                            }
                        }
                    }
                    return true;
                }
                return customDialog != null && customDialog.isShowing();
            }
        });

        // Sets up each newly shown question: stops playback, loads the question and its attachment
        // folder, saves the page, rebuilds notes, keyboard and answer boxes, and refreshes status.
        // After 300ms it auto-plays the reference tone and answer.
        mViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                unCommit = true;
                mShowAnswer = false;

                // A repeated report of the same position is ignored, except for the first call or
                // the first call after a filter change.
                if (oldPosition == newPosition && !isFirst) {
                    return;
                }
                isFirst = false;
                // Holders come from the adapter's initPage callback. The holder is assigned before
                // the range check, so it changes even for a position past the list.
                mHolder = mHolderMap.get(newPosition);
                if (newPosition >= questionList.size()) {
                    return;
                }
                if (mIsStartPlay) {
                    playHandler.removeCallbacksAndMessages(null);
                    mHolder.progressBar.setProgress(0);
                    stopPlayer();
                }

                mCurrentQuestion = questionList.get(newPosition);
                clearKeyBoard();
                clearSelect();

                // The show-answer label is hidden in task mode and when the shared lock flag is
                // set.
                if (mIsFromTask || Constant.isloking) {
                    mHolder.centerDesc.setVisibility(View.INVISIBLE);
                }

                Attach attach = (Attach) AttachManager.getInstance().queryById(Integer.valueOf(mCurrentQuestion.attachId));
                if (attach != null) {
                    mFileDir = attach.fileDir;
                }

                pageNum = newPosition + 1;
                // savePosition() does nothing in task mode.
                savePosition(pageNum);

                buildQuestionNoise(false);

                clearLineLayout();
                fillKeyboard(mCurrentQuestion, mHolder.keyboardLayout, mHolder);


                changePage();
                if (mCurrentQuestion.isRight == 1 && !mIsFromTask) {
                    mHolder.rightIcon.setVisibility(View.VISIBLE);
                } else {
                    mHolder.rightIcon.setVisibility(View.GONE);
                }
                mHolder.ibCollect.setSelected(mCurrentQuestion.isCollect == 1);
                // Tracks the keyboard scroll so fillKeyboard() can restore it on the next build.
                mHolder.keyboardScroller.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(int x, int y, int oldx, int oldy) {
                        LogUtil.d("onScrollChanged" + x + ",oldX:" + oldx + ",y" + y);
                        mScrollX = x;
                    }
                });
                initAnswerNotes();

                if (BaseApplication.checkLogin()) {
                    getQuestionStatus(mCurrentQuestion);
                }

                // Outside collect mode, auto-play runs only when the page selected in
                // BaseApplication, plus one, equals this question's qcsId.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (is_collect) {
                            playStandardAction(true);
                        } else {
                            if (BaseApplication.mSelectEarPage + 1 == mCurrentQuestion.qcsId) {
                                playStandardAction(true);
                            }
                        }
                    }
                }, 300);
            }
        });

        mAdapter.setActionCallback(new EarPagerAdapter.ActionCallback() {
            @Override
            public void playStandard(Question question, int position, EarPagerAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                mCurrentQuestion = question;
                playStandardAction(false);
            }

            @Override
            public void playAnswer(Question question, int position, EarPagerAdapter.SimpleViewHolder holder, View viewId) {
                mHolder = holder;
                // A tap on an ImageView advances the play mode. Any other view only refreshes it.
                if (viewId != null) {
                    changePlayType(viewId, viewId instanceof ImageView);
                }
                mCurrentQuestion = question;
                playStandardAction(true);
            }

            // Previous and next buttons. In task mode with uncommitted taps, the direction is
            // stored and the leave dialog opens. Otherwise the pager scrolls to the requested
            // position if it exists.
            @Override
            public void pageAction(Question question, int position, SimpleViewHolder holder) {
                mCurrentQuestion = question;
                mHolder = holder;

                int index = pageNum - 1;

                if (mIsFromTask && mSelectNoises.size() > 0 && unCommit) {
                    if (position > index) {
                        toWhere = 1;
                    } else {
                        toWhere = -1;
                    }

                    if (customDialog == null) {
                        customDialog = new CustomDialogLogout(getActivity());
                    }
                    showcommitDialog();
                } else {
                    if (position > questionList.size() - 1) {
                        return;
                    }
                    pageNum = position + 1;
                    mViewPager.smoothScrollToPosition(pageNum - 1);
                }
            }

            @Override
            public void collectAction(Question question, int position, EarPagerAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                mCurrentQuestion = question;
                if (BaseApplication.checkLogin()) {
                    collectOpt(question);
                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void initPage(Question question, int position, EarPagerAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                mHolderMap.put(position, holder);
            }

            @Override
            public void initGuideView(Question question, SimpleViewHolder holder, boolean visiable) {
                mHolder = holder;
                mCurrentQuestion = question;
                setGuideView(visiable);
            }

            // Toggles between showing the answer and showing the user's own taps. Task mode only
            // clears the label. Revealing marks the question in mShowAnswerMap and draws the
            // answer. Hiding redraws each recorded tap as right, except the last tap, which is
            // drawn as wrong when it missed.
            @Override
            public void showAnswer(Question question, int position, SimpleViewHolder holder) {
                mHolder = holder;
                mCurrentQuestion = question;
                mHolderMap.put(position, holder);
                mShowAnswer = !mShowAnswer;
                if (mIsFromTask) {
                    mHolder.centerDesc.setText("");
                    return;
                }
                if (mShowAnswer) {
                    Map<Integer, Boolean> showMap = mShowAnswerMap;
                    showMap.put(question.msqId, true);
                    mHolder.centerDesc.setText(R.string.hide_answer);
                    addAnswerView();
                    fillAnswerLayout(true);
                } else {
                    clearLineLayout();
                    clearKeyBoard();
                    if (!mIsFromTask)
                        mHolder.centerDesc.setText(R.string.show_answer);
                    int size = mSelectViews.size();
                    NoiseBean key = null;

                    for (int i = 0; i < size; i++) {
                        key = mSelectNoises.get(i);
                        RelativeLayout.LayoutParams params = NoteUtil.buildLpNew(mContext, key.symbol + key.octave, offset, sigheightHalf);
                        if (i > 0) {
                            params.addRule(RelativeLayout.RIGHT_OF, i/*LinearLayout*/);
                        } else {
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        }

                        int rowIndex = mNoteRowMap.get(key.octave + key.symbol) != null ? mNoteRowMap.get(key.octave + key.symbol) : 5;
                        int index = getIndexById(key);
                        if (key.mark_id.equals("M")) {
                            mHolder.keyboardLayout.getChildAt(index).setBackgroundResource(R.drawable.keys_white_right);
                        } else {
                            mHolder.keyboardLayout.getChildAt(index).setBackgroundResource(R.drawable.keys_black_right);
                        }
                        changeAnswerLayout(i, true, key);
                        if (i == size - 1 && !isLastRight) {
                            if (key.mark_id.equals("M")) {
                                mHolder.keyboardLayout.getChildAt(index).setBackgroundResource(R.drawable.keys_white_wrong);
                            } else {
                                mHolder.keyboardLayout.getChildAt(index).setBackgroundResource(R.drawable.keys_black_wrong);
                            }
                            changeAnswerLayout(i, false, key);
                            addNoteView(key.mark_id, rowIndex, mHolder.lineLayout, params, i, false);
                        } else {
                            addNoteView(key.mark_id, rowIndex, mHolder.lineLayout, params, i, true);
                        }
                    }
                }
            }

            @Override
            public void gotoPay(Question question, SimpleViewHolder holder) {
                mHolder = holder;
            }

            @Override
            public void clearAction(Question question, SimpleViewHolder holder) {
                clearKeyBoard();
                clearLineLayout();
                mSelectAnserViews.clear();
                mSelectViews.clear();
                mSelectNoises.clear();
            }

            // Builds the task answer from the recorded taps, copies them into the question's saved
            // result, and posts it as a TaskAnswerSaveEvent. It then swaps the keyboard actions
            // for the redo control.
            @Override
            public void commitAction(Question question, SimpleViewHolder holder) {
                List<Object> objs = new ArrayList<>();
                TaskQuestionParams.Answer answer = new TaskQuestionParams.Answer();
                answer.quId = mCurrentQuestion.msqId + "";
                // A right tap keeps the question's own note at its place, so the taps equal the
                // question's notes only when every note is tapped and each one is right.
                answer.isRight = mSelectNoises.equals(mQuestionNoise) ? 1 : 0;

                if (mCurrentQuestion.myanswer == null) {
                    mCurrentQuestion.myanswer = new TaskQuestion.Answer();
                }
                if (mCurrentQuestion.myanswer.result == null) {
                    mCurrentQuestion.myanswer.result = new ArrayList<>();
                }
                if (mCurrentQuestion.myanswer.result.size() > 0) {
                    mCurrentQuestion.myanswer.result.clear();
                }

                for (int i = 0; i < mSelectNoises.size(); i++) {
                    objs.add(mSelectNoises.get(i));
                    mCurrentQuestion.myanswer.result.add(mSelectNoises.get(i));
                }
                if (mIsFromTask) {
                    // Once committed, swipes and page buttons no longer open the leave dialog for
                    // this page.
                    unCommit = false;
                }
                answer.result = objs;
                if (mHolder.mAnswerLayout != null && mHolder.mAnswerLayout.getChildCount() > 0) {
                    int count = mHolder.mAnswerLayout.getChildCount();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < count; i++) {
                        sb.append(((TextView) mHolder.mAnswerLayout.getChildAt(i)).getText()).append(" ");
                    }
                }
                EventBus.getDefault().post(new TaskAnswerSaveEvent(answer));
                holder.answerredo.setVisibility(View.VISIBLE);
                holder.keyboardactionlayout.setVisibility(View.INVISIBLE);
            }

            // Clears the staff and key colours but leaves the tap lists in place.
            @Override
            public void redoAction(Question question, SimpleViewHolder holder) {
                holder.answerredo.setVisibility(View.GONE);
                holder.keyboardactionlayout.setVisibility(View.VISIBLE);
                clearLineLayout();
                clearKeyBoard();
            }

            // Reuses one dialog for every report, clearing its text each time. Login is required
            // before the error report is sent for the question.
            @Override
            public void errordiscover(final Question question, EarPagerAdapter.SimpleViewHolder holder) {
                if (BaseApplication.checkLogin()) {
                    if(errorDiscoverDialog==null){
                        errorDiscoverDialog = new ErrorDiscoverDialog(getActivity());
                    }
                    if(errorDiscoverDialog.getEditText() != null){
                        errorDiscoverDialog.getEditText().setText("");
                    }
                    errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {
                        @Override
                        public void onCommitClick(String comment) {
                            String mobileParams = JsonUtil.encode(new MobileParams());
                            uploadError(mQccId,  1, 0, 1, "" + question.msqId, question.qcsId, 0, "", comment, mobileParams);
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
    private ErrorDiscoverDialog errorDiscoverDialog;


    /**
     * Advances the play mode 1 → 2 → … → 5 → 1 when asked, then shows the icon for the current
     * mode. For example, mode 5 becomes mode 1. When mQcsId is 1, neither the mode nor the icon
     * changes.
     */
    public void changePlayType(final View view, boolean isChangeType) {
        if (mQcsId == 1) return;
        int value = mPlayType;
        if (isChangeType) {
            if (value == 5) {
                mPlayType = 1;
            } else {
                value++;
                mPlayType = value;
            }
        }
        if (view instanceof ImageView) {
            switch (mPlayType) {
                case 1:
                    ((ImageView) view).setImageResource(R.drawable.play_type_01);
                    break;
                case 2:
                    ((ImageView) view).setImageResource(R.drawable.play_type_02);
                    break;
                case 3:
                    ((ImageView) view).setImageResource(R.drawable.play_type_03);
                    break;
                case 4:
                    ((ImageView) view).setImageResource(R.drawable.play_type_04);
                    break;
                case 5:
                    ((ImageView) view).setImageResource(R.drawable.play_type_05);
                    break;
            }
        }
    }

    /**
     * Shows the page number and total, and switches the previous and next images at the ends. Page
     * 1 takes priority over the last page, so with one question the next button keeps its enabled
     * image.
     */
    public void changePage() {
        int count = questionList.size();
        mHolder.tvPageNum.setText("" + pageNum);
        if (pageNum == 1) {
            mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            if (count == 0) {
                mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            } else {
                mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
            }

        } else if (pageNum == count) {
            mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
        } else {
            mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
        }
        mHolder.tv_total_num.setText(BaseApplication.getResString(R.string.separate) + count);
    }

    /**
     * clear line laycout score
     */
    public void clearLineLayout() {
        // Removes only the note views added after the fixed staff children.
        if (mHolder != null && mHolder.lineLayout.getChildCount() > initChildCount) {
            mHolder.lineLayout.removeViews(initChildCount, mHolder.lineLayout.getChildCount() - initChildCount);
        }
    }

    /**
     * clear lined  note green or red
     */
    public void clearKeyBoard() {
        // Puts each tapped or highlighted key back to its plain background by its "M" tag, then
        // rebuilds the placeholder boxes and shows the keyboard hint. It dereferences mHolder, so
        // a holder must already be set.
        int count = mSelectViews.size();
        for (int i = 0; i < count; i++) {
            if ("M".equals(mSelectViews.get(i).getTag())) {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_white);
            } else {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_black);
            }
        }

        int answerViewCount = mSelectAnserViews.size();
        for (int i = 0; i < answerViewCount; i++) {
            if ("M".equals(mSelectAnserViews.get(i).getTag())) {
                mSelectAnserViews.get(i).setBackgroundResource(R.drawable.keys_white);
            } else {
                mSelectAnserViews.get(i).setBackgroundResource(R.drawable.keys_black);
            }
        }
        if (mHolder.mAnswerLayout != null) {
            mHolder.mAnswerLayout.removeAllViews();
        }
        fillAnswerLayout(false);
        mHolder.keyboardTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Collect or uncollect a single question
     *
     * @param question question entity
     */
    public void collectOpt(final Question question) {
        // The status sent is the opposite of the current one. The local value changes only after
        // the server reports success.
        final int status = question.isCollect == 1 ? 0 : 1;
        HttpResponseCallBack respCollect = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(response, BaseResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, BaseResponse resultData) {
                if (CommonUtil.responseSuccess(resultData)) {
                    question.isCollect = status;
                    QuestionManager.getInstance().update(question);
                    // The toast, collect count and button state are updated through mHandler.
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
                            // Only in collect mode is removal broadcast with this category id.
                            if (is_collect) {
                                EventBus.getDefault().post(new CollectDeleteEvent(mQcsId));
                            }
                            mHolder.ibCollect.setSelected(question.isCollect == 1);
                        }
                    });

                } else {
                    BaseApplication.showToast(resultData.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, BaseResponse errorData) {

            }
        };
        HttpManager.getInstance().singEarCollect(BaseApplication.getInstance().getUserNo(), mQccId, question.msqId, 1, status, respCollect);
    }

    /**
     * Records a practice result. In lock mode 2, the lock submission is made only if the answer
     * has not been revealed for this question. The result is stored locally before the server
     * request, so it stays local even if the request fails.
     */
    public void answerSave(final Question question, int isanswer) {
        if (!BaseApplication.checkLogin()) {
            return;
        }
        if (mLock == 2) {//通关模式
            if (mShowAnswerMap.get(question.msqId) == null || !mShowAnswerMap.get(question.msqId)) {
                lockSubmit(1, mQcsId, mQccId, String.valueOf(question.msqId), isanswer, 0);
            }
        }
        mCurrentQuestion.isRight = isanswer;
        QuestionManager.getInstance().update(mCurrentQuestion);
        HttpResponseCallBack respTest = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(response, BaseResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, BaseResponse resultData) {
                if (CommonUtil.responseSuccess(resultData)) {
                    QuestionManager.getInstance().update(question);
                } else {
                    BaseApplication.showToast(resultData.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, BaseResponse errorData) {

            }
        };
        // Uses the user's voice key when one is set, otherwise 0.
        int key = BaseApplication.getInstance().getUser().voice != null ? BaseApplication.getInstance().getUser().voice.key : 0;
        HttpManager.getInstance().singEarQuestionAnswwer(BaseApplication.getInstance().getUserNo(), mQccId, question.msqId, "", 1, key, isanswer, respTest);
    }

    /**
     * Fetches the collect and answer status of a question and applies it to the current holder.
     * Task mode skips this.
     */
    public void getQuestionStatus(final Question question) {
        if (mIsFromTask) return;

        HttpResponseCallBack respCall = new HttpResponseCallBack<CollectStatusResponse>() {
            @Override
            public CollectStatusResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(response, CollectStatusResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, CollectStatusResponse resultData) {
                if (CommonUtil.responseSuccess(resultData)) {
                    if (resultData.data != null) {
                        mHolder.ibCollect.setSelected(resultData.data.collectStatus == 1);
                        question.isCollect = resultData.data.collectStatus;
                        question.isRight = resultData.data.answerResult;
                        if (question.isRight == 1) {
                            mHolder.rightIcon.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.rightIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    BaseApplication.showToast(resultData.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, CollectStatusResponse errorData) {

            }
        };
        HttpManager.getInstance().questionDetail(BaseApplication.getInstance().getUserNo(), 1, 0, question.msqId, "", mQccId, 0, 0, 0, respCall);
    }

    /**
     * Adds the question's own audio to the playlist and returns a fixed 2000ms estimate. It
     * returns 0 and adds nothing when the question has no audio name. If the file is not found
     * under "/audios/", the path with a backslash separator is added instead, unchecked.
     */
    public long addPlayList(Question question) {
        String url = question.audioMp3;
        long duration = 0;
        if (!TextUtils.isEmpty(url)) {
            String audioPath = mFileDir + "/audios/" + url;

            if (!new File(audioPath).exists()) {
                audioPath = mFileDir + "/audios\\" + question.audioMp3;
            }
            playList.add(audioPath);
            duration = 2000;//audio duration
        }
        return duration;
    }

    /**
     * Drives the progress bar from 0 to 100 one step at a time, each step sent after arg1
     * milliseconds, so a full run lasts about 100 × arg1 ms. At 100 it sends PLAY_FINISH, which
     * resets the icons and clears playing state. The bar returns to 0 after 200ms.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int delay = msg.arg1;
            if (mHolder == null || mHolder.progressBar == null) {
                return;
            }
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (mHolder.progressBar.getProgress() == 100) {
                        playHandler.sendEmptyMessage(PLAY_FINISH);
                    } else {
                        mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
                        Message m = new Message();
                        m.arg1 = delay;
                        m.what = PROGRESS_CHANGED;
                        playHandler.sendMessageDelayed(m, delay);
                    }
                    break;
                case PLAY_FINISH:
                    if (mHolder.ibStandard.isSelected()) {
                        mHolder.ibStandard.setSelected(false);
                    }
                    mHandler.removeCallbacks(playAnim);
                    if (mFilterEvent.autoStandard) {
                        if (mHolder.playAnim != null) {
                            mHolder.playAnim.setImageResource(R.drawable.play_a4_btn);
                        }
                    } else {
                        if (mHolder.playAnim != null) {
                            mHolder.playAnim.setImageResource(R.drawable.hint_play00);
                        }
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mHolder.progressBar != null) {
                                mHolder.progressBar.setProgress(0);
                            }
                        }
                    }, 200);
                    mIsStartPlay = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;

    /**
     * Cycles the play icon through three frames, one every 500ms, using updateCount % 3. It
     * reposts itself until stopPlayer() or PLAY_FINISH removes it, or until there is no holder to
     * draw on.
     */
    Runnable playAnim = new Runnable() {
        @Override
        public void run() {
            updateCount++;
            if (mHolder != null && mHolder.playAnim != null) {
                switch (updateCount % 3) {
                    case 0:
                        if (mFilterEvent.autoStandard) {
                            mHolder.playAnim.setImageResource(R.drawable.play_a4_ico01);
                        } else {
                            mHolder.playAnim.setImageResource(R.drawable.hint_play01);

                        }
                        break;
                    case 1:
                        if (mFilterEvent.autoStandard) {
                            mHolder.playAnim.setImageResource(R.drawable.play_a4_ico02);
                        } else {
                            mHolder.playAnim.setImageResource(R.drawable.hint_play02);
                        }
                        break;
                    case 2:
                        if (mFilterEvent.autoStandard) {
                            mHolder.playAnim.setImageResource(R.drawable.play_a4_ico03);
                        } else {
                            mHolder.playAnim.setImageResource(R.drawable.hint_play03);
                        }
                        break;
                }
                mHandler.postDelayed(playAnim, 500);
            }
        }
    };

    /**
     * Plays a single key's note from the NoteUtil resource folder. A progress step of 20ms makes
     * the bar fill in about 2 seconds. Playback errors are only printed, and the progress still
     * runs.
     */
    public void playKeyBoard(NoiseBean note) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        mHandler.post(playAnim);
        try {
            String url = note.aud_nm;
            String audioPath = NoteUtil.getDanyinResDir() + File.separator + "audios/" + url;
            if (!new File(audioPath).exists()) {
                audioPath = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + url;
            }

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            mPlayer.setDataSource(audioPath);
            mPlayer.prepare();

            mPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        mHolder.progressBar.setProgress(0);
        Message m = new Message();
        int duration = 20;
        m.arg1 = duration;
        m.what = PROGRESS_CHANGED;
        playHandler.sendMessage(m);
        mIsStartPlay = true;
    }

    /**
     * play answer follow notes' play
     *
     * @param noisebeens notes
     * @return total duration in milliseconds
     */
    public long addNotePlaylist(List<NoiseBean> noisebeens) {
        // Adds the one-second version of each note, so "x.mp3" becomes "x_1s.mp3", and counts
        // 700ms per note. For example, three notes give 2100ms. Lists of zero or one note add
        // nothing and return 0.
        int size = noisebeens.size();
        if (size <= 1) return 0;
        long duration = 0;
        NoiseBean bean = null;
        for (int i = 0; i < size; i++) {
            bean = noisebeens.get(i);
            String url = bean.aud_nm;
            String audioPath = NoteUtil.getDanyinResDir() + File.separator + "audios/" + url;
            String path = audioPath.substring(0, audioPath.lastIndexOf(".")) + "_1s.mp3";
            if (!new File(path).exists()) {
                audioPath = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + url;
                LogUtil.d("file exists::" + path);
                path = audioPath.substring(0, audioPath.lastIndexOf(".")) + "_1s.mp3";
            }
            duration += 700;
            playList.add(path);
        }
        return duration;
    }

    /**
     * Plays the bundled reference tone "origina.mp3". When isplayAnswer is true, its completion
     * starts playAnswerAction(), which runs its own progress. Otherwise the progress steps every
     * 13ms, for about 1.3 seconds in all.
     */
    public void playStandardAction(final boolean isplayAnswer) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("standard");

        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            if (mHolder.playtip != null) {
                mHolder.playtip.setBackgroundResource(R.drawable.hear_hint_tone2);
                mHolder.playtip.setVisibility(View.VISIBLE);
            }
            AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsStartPlay = false;
                    mHolder.playtip.setVisibility(View.GONE);
                    if (isplayAnswer) {
                        playAnswerAction(mCurrentQuestion);
                    }
                }
            });
            mPlayer.prepare();

            mPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isplayAnswer) {
            mHolder.progressBar.setProgress(0);
            Message m = new Message();
            int duration = 13;
            m.arg1 = duration;
            m.what = PROGRESS_CHANGED;
            playHandler.sendMessage(m);
        }
        mHandler.post(playAnim);
        mIsStartPlay = true;
    }

    /**
     * Stops the animation, restores the idle icon and releases the player. The next play creates a
     * new MediaPlayer.
     */
    public void stopPlayer() {
        mHandler.removeCallbacks(playAnim);
        if (mHolder != null && mHolder.playAnim != null) {
            if (mFilterEvent.autoStandard) {
                mHolder.playAnim.setImageResource(R.drawable.play_a4_btn);
            } else {
                mHolder.playAnim.setImageResource(R.drawable.hint_play00);
            }

        }
        mIsStartPlay = false;
        release();
    }

    /**
     * Builds the playlist for the play mode and times the progress bar to it, then plays the list
     * in order from the first entry. When the question's qcsId is 1, only its own audio plays. For
     * mode 4 with three notes, the duration is 2100 + 2000 = 4100ms, giving a 41ms step. Nothing
     * plays when the question list is empty.
     */
    public void playAnswerAction(Question question) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("answer");
        long duration = 0;
        playList.clear();

        if (questionList.size() > 0) {
            if (mCurrentQuestion.qcsId == 1) {
                duration += addPlayList(question);
            } else {
                switch (mPlayType) {
                    case 1:
                        buildQuestionNoise(false);
                        duration += addNotePlaylist(mQuestionNoise);
                        break;
                    case 2:
                        buildQuestionNoise(true);
                        duration += addNotePlaylist(mQuestionNoise);
                        break;
                    case 3:
                        duration += addPlayList(question);
                        break;
                    case 4:
                        buildQuestionNoise(false);
                        duration += addNotePlaylist(mQuestionNoise);
                        duration += addPlayList(question);
                        break;
                    case 5:
                        buildQuestionNoise(true);
                        duration += addNotePlaylist(mQuestionNoise);
                        duration += addPlayList(question);
                        break;
                }
            }

            mIsStartPlay = true;
            if (mPlayer == null)
                mPlayer = new MediaPlayer();
            mHolder.progressBar.setProgress(0);
            mHolder.playingLayout.setVisibility(View.VISIBLE);
            mHandler.post(playAnim);
            Message m = new Message();
            // The cast applies before the division. Durations under 100ms give a delay of 0, so
            // the bar fills at once.
            int delay = (int) duration / 100;
            m.arg1 = delay;
            m.what = PROGRESS_CHANGED;
            playHandler.sendMessage(m);
            initplay(0);
        }
    }


    MediaPlayer mPlayer;

    /**
     * Stopping and releasing are wrapped, so a player in a state that rejects stop() is still
     * cleared by any exception path except the one thrown before the release.
     */
    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                LogUtil.d("mediaplayer releasePlayer ear pager");
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int playIndex = 0;

    /**
     * Audio paths played in order by initplay(). playAnswerAction() clears it before each build.
     */
    List<String> playList = new ArrayList<>();

    /**
     * Plays the entry at index and, on completion, starts the next one. After the last entry the
     * playing flag is cleared. An empty list does nothing. The return value is always 0.
     */
    public int initplay(final int index) {
        if (playList.size() == 0) {
            return 0;
        }
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.reset();

        try {
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (index != playList.size() - 1) {
                        playIndex = index + 1;
                        initplay(playIndex);
                    } else {
                        mIsStartPlay = false;
                    }
                }
            });
            mPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last-viewed page is saved before playback is torn down.
        saveLastView();
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the current category, sub-category, zero-based page and filter as the last view, and
     * posts it on the event bus.
     */
    public void saveLastView() {
        LastView lastView = new LastView();
        lastView.scene = 1;
        lastView.qcsId = mQcsId;
        lastView.subCategoryIndex = mSubCategoryIndex;
        lastView.questionIndex = pageNum - 1;
        if (mFilterEvent != null) {
            lastView.filterStr = new Gson().toJson(mFilterEvent);
        } else {
            lastView.filterStr = "";
        }
        LastViewManager.getInstance().insertOrUpdate(lastView);
        EventBus.getDefault().post(lastView);
    }

    /**
     * Fills the fragment from arguments. This path always starts at the first question, in task
     * mode and collect mode.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            int qcsId = bundle.getInt("qcsId");
            int qccId = bundle.getInt("qccId");
            setQcsId(qcsId);
            mQccId = qccId;
            this.questionList = (List<Question>) bundle.getSerializable("earquestionlist");
            mSubCategoryIndex = 0;
            mQuestionIndex = 0;
            mIsFromTask = true;
            isCollect(true);
        }
    }

    @Override
    public void clear() {

    }

    /**
     * Saves the page number on the category with id 9, whatever mQcsId is, and records 9 as the
     * last-viewed index. Task mode skips this.
     */
    public void savePosition(int pageNum) {
        if (mIsFromTask) return;
        Category category = (Category) CategoryManager.getInstance().queryById(Integer.valueOf(9));
        if (category != null) {
            category.position = pageNum;
            CategoryManager.getInstance().update(category);
            SharedPreferencesUtil.saveData(BaseApplication.mContext, "index_last_view", 9);
        }
    }

    /**
     * Returns the page saved by savePosition(), or 0 in task mode or when that category is
     * missing. filterAction() accepts only values from 1 to the list size.
     */
    public int getSavePositon() {
        if (mIsFromTask) return 0;
        Category category = (Category) CategoryManager.getInstance().queryById(Integer.valueOf(9));
        if (category == null) {
            return 0;
        }
        return category.position;
    }

    /**
     * Adds a note to the staff after any notes already there, in the same way as a tap. Its colour
     * comes from the current isRight value.
     */
    public void showresultview(NoiseBean sound) {
        RelativeLayout.LayoutParams params = NoteUtil.buildLpNew(mContext, sound.symbol + sound.octave, offset, sigheightHalf);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int rowIndex = mNoteRowMap.get(sound.octave + sound.symbol) != null ? mNoteRowMap.get(sound.octave + sound.symbol) : 5;
        int child = mHolder.lineLayout.getChildCount();
        int noteIndex = 0;
        if (child > initChildCount) {
            noteIndex = child - initChildCount;
            params.addRule(RelativeLayout.RIGHT_OF, noteIndex);
        }
        addNoteView(sound.mark_id, rowIndex, mHolder.lineLayout, params, noteIndex, isRight);
    }

    /**
     * Asks for confirmation before leaving a page with uncommitted task taps. On confirmation it
     * moves by toWhere, or shows a toast at the first or last page. Cancelling keeps the page and
     * clears the drag flag.
     */
    public void showcommitDialog() {
        customDialog.setTitle("该题未提交,确定离开本页面吗?");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setNoOnclickListener(getResources().getString(R.string.cancel), new CustomDialogLogout.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
                ismove = false;
            }
        });
        customDialog.setYesOnclickListener("确定", new CustomDialogLogout.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                ismove = false;
                // For example, on page 1 with toWhere -1 the target is 1 - 1 - 1 = -1, so a toast
                // is shown instead of scrolling.
                if ((pageNum - 1 + toWhere) < 0) {
                    MyToast.show(getActivity(), "当前已是第一页");
                } else if ((pageNum - 1 + toWhere) >= questionList.size()) {
                    MyToast.show(getActivity(), "已是最后一页");
                } else {
                    mViewPager.smoothScrollToPosition(pageNum - 1 + toWhere);
                    Log.d("1122", "pageNum--->" + pageNum + "---->result--->" + (pageNum - 1 + toWhere));
                }
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }
}
