/*
 * Runs an ear-training screen: a horizontal pager shows one question per page, each with a staff,
 * a row of answer boxes and an on-screen piano built from the keyboard note list. Turning to a
 * page rebuilds the expected notes, plays a reference tone and then the question audio, and
 * redraws the keyboard. Each key tap goes through onKeyTap, which checks it against the next
 * expected note, colors the key, draws the note on the staff and plays it. Practice mode sends
 * results to the server at once, while task mode shows every tap as right and commitAction posts
 * the whole answer on the event bus. All page work goes through the shared mHolder and
 * mCurrentQuestion, which the page-change listener and each adapter callback set before use, and
 * one MediaPlayer with two handlers drives sound, progress bar and play animation.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.db.NoiseDao;
import quanedor.xinweitech.cn.yj.entity.NoteUnit;
import quanedor.xinweitech.cn.yj.entity.SoundUnit;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.TaskAnswerSaveEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.TaskQuestionParams;
import quanedor.xinweitech.cn.yj.http.response.CollectStatusResponse;
import quanedor.xinweitech.cn.yj.iview.CustomScrollView;
import quanedor.xinweitech.cn.yj.iview.EarQuestionAdapter;
import quanedor.xinweitech.cn.yj.iview.EarQuestionAdapter.SimpleViewHolder;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.CategoryManager;
import quanedor.xinweitech.cn.yj.manager.EarQuestionManager;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Category;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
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

public class EarQuestionFragment extends BaseMusicFragment {
    @BindView(R.id.sightsing_pager)
    protected RecyclerViewPager mViewPager;
    protected View mRootView;
    @BindString(R.string.symbol_down)
    public String downStr;
    @BindString(R.string.symbol_up)
    public String upStr;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;
    /**
     * Zero-based index of the question to open first; initData turns it into pageNum only when it
     * falls inside the question list.
     */
    public int mQuestionIndex;
    public boolean isSelected;
    public int mSubCagetoryIndex;
    /**
     * True until the first page change, so the first callback for the opening page is handled even
     * when old and new positions are equal.
     */
    boolean isFirst = true;
    /**
     * Whether the latest key tap matched its expected note; in practice mode a false value makes
     * the next tap start a new attempt, and showAnswer uses it to redraw the last tap in red.
     */
    boolean isLastRight = false;
    EarQuestion mCurrentQuestion;
    boolean mShowAnswer;
    /**
     * Question ids whose answer was revealed with showAnswer; answerSave skips lockSubmit for
     * these.
     */
    Map<String, Boolean> mShowAnswerMap = new HashMap<>();
    public ArrayList<List<SoundUnit>> bigList = new ArrayList<>();
    public List<NoteUnit> notesList = new ArrayList<>();
    /**
     * Both maps are filled by NoteUtil.initData in init. mNoteRowMap is keyed by octave followed
     * by symbol (octave 4 with symbol S gives "4S") and gives the staff row; lookups that miss
     * fall back to row 5.
     */
    public HashMap<String, Double> noteData = new HashMap<>();
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    public List<EarQuestion> earQuestionList = new ArrayList<>();
    /**
     * Expected notes of the current question, with the notes of all sub-questions in order;
     * rebuilt by buildQuestionNoise on each page change.
     */
    public List<NoiseBean> mQuestionNoise = new ArrayList<>();
    /**
     * One-based number of the shown page; the matching pager position is pageNum - 1.
     */
    public int pageNum = 1;
    /**
     * Number of children of a page's staff layout that existed before any note was drawn; note
     * containers are counted from here.
     */
    public int initChildCount = 14;
    /**
     * Page position to view holder, filled by the adapter's initPage callback and read by the
     * page-change listener.
     */
    Map<Integer, SimpleViewHolder> mHolderMap = new HashMap<>();
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    /**
     * Pixel offsets passed to NoteUtil.buildLpNew, and used by addNoteView to move a note when its
     * accidental changes.
     */
    public int offset = -Dp2PxUtils.dp2px(4);
    public int sigheightHalf = Dp2PxUtils.dp2px(5);
    /**
     * View holder of the page being worked on. Almost every method reads it, and page changes and
     * adapter callbacks replace it, so it must be set before any drawing or playback.
     */
    SimpleViewHolder mHolder;
    /**
     * Note containers on the staff by their position index; a later note with the same index
     * replaces the entry.
     */
    public Map<Integer, LinearLayout> noteLayoutMap = new HashMap<Integer, LinearLayout>();
    static final int REPEAT_COUNT = 2;
    /**
     * Keys the user tapped in the current attempt, in tap order; clearKeyBoard resets their colors
     * using the mark stored in each view's tag.
     */
    List<View> mSelectViews = new ArrayList<>();
    /**
     * Keys highlighted by addAnswerView to show the expected notes.
     */
    List<View> mSelectAnserViews = new ArrayList<>();
    /**
     * One note per tap, growing together with mSelectViews: the expected note for a right tap, the
     * tapped key's note for a wrong one.
     */
    List<NoiseBean> mSelectNoises = new ArrayList<>();
    /**
     * True while a task answer on this page is not committed; commitAction clears it and every
     * page change sets it back.
     */
    boolean unCommit = true;
    CustomDialogLogout customDialog = null;
    /**
     * Direction used when the leave-page dialog is confirmed: 1 for the next page, -1 for the
     * previous.
     */
    int toWhere = 0;
    boolean ismove = false;

    /**
     * Key sizes in pixels: noteWidth is a white key's width and the unit of scrollerTo; halfWidth
     * and halfHeight size black keys, and fillKeyboard lowers halfHeight to 60dp in task mode.
     */
    int noteWidth = Dp2PxUtils.dp2px(41);
    int halfWidth = Dp2PxUtils.dp2px(24);
    int halfHeight = Dp2PxUtils.dp2px(90);
    int halfCount = 0;
    /**
     * White-key view ids by note_name, so each black key can align to the white key of the same
     * name.
     */
    Map<String, Integer> noteNameMap = new HashMap<String, Integer>();
    private ErrorDiscoverDialog errorDiscoverDialog;
    /**
     * Directory of the current question's attachment, used for audio paths in addPlayQuestionList;
     * it keeps the previous page's value when no attachment record is found.
     */
    String mFileDir;
    /**
     * Task mode, set by addFromTask or initArgs: it hides right/wrong feedback, skips server saves
     * and position saving, and turns on the commit flow.
     */
    boolean mIsFromTask;
    MediaPlayer mPlayer;
    /**
     * True while sound or the progress bar runs; each play method stops the current player first
     * when it is set.
     */
    boolean mIsStartPlay;
    int updateCount;
    boolean is_collect;
    boolean isRight = false;
    /**
     * Last horizontal scroll of a keyboard, shared by all pages, so a new page's keyboard opens at
     * the same spot.
     */
    int mScrollX;
    public boolean isStartRecord;

    /**
     * Files or URLs that initplay plays one after another; playIndex is the item playing now.
     */
    List<String> playList = new ArrayList<>();
    int playIndex = 0;

    int mQcsId;
    int mQccId;
    public String mExtendStr;
    /**
     * Message codes for playHandler; a PROGRESS_CHANGED message carries the delay per progress
     * step, in ms, in arg1.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    /**
     * Keyboard notes from NoiseDao, one per key. Keyboard child indexes equal list indexes only
     * when every entry is marked M or H, and addAnswerView and showAnswer rely on that.
     */
    List<NoiseBean> mKeyNoiseList;
    /**
     * Touch x at press and at the latest move, used to tell the swipe direction; 0 means not
     * recorded.
     */
    private float mPosX;
    private float mCurPosX;
    int mCurrentPosition;
    /**
     * Opens the fragment in practice mode.
     */
    public static void add(int id, int qcsId, int qccId, int subCagetoryIndex, int questionIndex, List<EarQuestion> earQuestions, String extend, FragmentActivity activity) {
        addFromTask(id, qcsId, qccId, subCagetoryIndex, questionIndex, earQuestions, extend, activity, false);
    }

    /**
     * Adds the fragment for a collection list at its first question; is_collect is passed to the
     * adapter and stops onDestroy from saving the last-viewed position. The fields are set on the
     * instance before commitAllowingStateLoss, which only schedules the transaction, so init
     * already sees them.
     */
    public static void addCollect(int id, int qcsId, int qccId, List<EarQuestion> earQuestions, String extend, FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, EarQuestionFragment.class.getName());

        transaction.add(id, fragment, EarQuestionFragment.class.getName());
        EarQuestionFragment earQuestionFragment = (EarQuestionFragment) fragment;
        earQuestionFragment.setQcsId(qcsId);
        earQuestionFragment.mQccId = qccId;
        earQuestionFragment.is_collect = true;
        earQuestionFragment.earQuestionList = earQuestions;
        earQuestionFragment.mExtendStr = extend;
        transaction.commitAllowingStateLoss();
    }

    /**
     * Creates the fragment, adds it to container id and fills its fields directly;
     * commitAllowingStateLoss only schedules the transaction, so the values are in place before
     * onCreate and init run.
     */
    public static void addFromTask(int id, int qcsId, int qccId, int subCagetoryIndex, int questionIndex, List<EarQuestion> earQuestions, String extend, FragmentActivity activity, boolean fromTask) {
        FragmentManager manager = activity.getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, EarQuestionFragment.class.getName());

        transaction.add(id, fragment, EarQuestionFragment.class.getName());
        EarQuestionFragment earQuestionFragment = (EarQuestionFragment) fragment;
        earQuestionFragment.setQcsId(qcsId);
        earQuestionFragment.mQccId = qccId;
        earQuestionFragment.earQuestionList = earQuestions;
        earQuestionFragment.mSubCagetoryIndex = subCagetoryIndex;
        earQuestionFragment.mQuestionIndex = questionIndex;
        earQuestionFragment.mExtendStr = extend;
        earQuestionFragment.mIsFromTask = fromTask;
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onEventMainThread receives bus events for
        // the fragment's whole life.
        EventBus.getDefault().register(this);

    }

    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.sightsing_pager, null);
        return mRootView;
    }

    @Override
    protected void init() {
        // With neither mobile data nor Wi-Fi open only the no-network frame shows and no question
        // data loads; otherwise the note row tables are filled first because every note drawn
        // later reads them.
        initEmptyView(false);
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        } else {
            NoteUtil.initData(mNoteRowMap, noteData);
            initData();
        }
    }

    /**
     * Example: mQuestionIndex 3 with ten questions gives pageNum 4 and a scroll to position 3; an
     * index outside the list keeps pageNum at its current value, 1 at first.
     */
    public void initData() {
        mKeyNoiseList = NoiseDao.getInstance().getKeyboardData();
        int position = mQuestionIndex + 1;
        if (position > 0 && position <= earQuestionList.size()) {
            this.pageNum = position;
        }

        initViewPager();
        initLock();
        mViewPager.scrollToPosition(pageNum - 1);
    }


    public void initEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects the notes of every sub-question of mCurrentQuestion into mQuestionNoise, then shows
     * the answer boxes filled when isAnswer is "1" and as question marks otherwise.
     */
    public void buildQuestionNoise() {
        mQuestionNoise.clear();
        int size = mCurrentQuestion.questions.size();
        for (int i = 0; i < size; i++) {
            mQuestionNoise.addAll(mCurrentQuestion.questions.get(i).notes);
        }
        if (mCurrentQuestion.isAnswer != null && mCurrentQuestion.isAnswer.equals("1")) {
            fillAnswerLayout(true);
        } else {
            fillAnswerLayout(false);
        }
    }

    /**
     * Rebuilds one 30dp box per expected note, 10dp apart. Filled boxes show the expected note in
     * practice mode and the stored answer in task mode; otherwise each box shows "?".
     */
    public void fillAnswerLayout(boolean isAnswer) {
        Gson gson = new Gson();
        mHolder.mAnswerLayout.removeAllViews();
        int count = mQuestionNoise.size();
        int width = CommonUtil.dip2px(30);
        for (int i = 0; i < count; i++) {
            NoiseBean bean = mQuestionNoise.get(i);
            TextView textView = new TextView(BaseApplication.mContext);
            textView.setBackgroundResource(R.drawable.note_not_bg);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(10);
            if (isAnswer) {
                if(mIsFromTask) {
                    // A stored answer fills only the boxes it has entries for. Gson serializes and
                    // re-parses each entry, so whatever object it holds becomes a NoiseBean before
                    // it is shown and drawn on the staff.
                    if(mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.result != null && mCurrentQuestion.myanswer.result.size() > 0 && mCurrentQuestion.myanswer.result.size() >= (i + 1)){
                       String str =  gson.toJson(mCurrentQuestion.myanswer.result.get(i));
                        NoiseBean answerBean = gson.fromJson(str,NoiseBean.class);
                        buildKeybordText(textView, answerBean);
                        textView.setBackgroundResource(R.drawable.note_right_bg);
                        textView.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
                        showresultview(answerBean);
                    }
                }else{
                    buildKeybordText(textView, bean);
                    textView.setBackgroundResource(R.drawable.note_right_bg);
                    textView.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
                }
            } else {
                textView.setText("?");
                textView.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
            }
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, width);
            p.setMargins(CommonUtil.dip2px(10), 0, 0, 0);
            mHolder.mAnswerLayout.addView(textView, p);
        }
        // Filled boxes replace the keyboard hint text; question-mark boxes stay hidden.
        if (isAnswer) {
            mHolder.mAnswerScroller.setVisibility(View.VISIBLE);
            if(mHolder.keyboardTxt.getVisibility() == View.VISIBLE){
                mHolder.keyboardTxt.setVisibility(View.GONE);
            }
        }else{
            mHolder.mAnswerScroller.setVisibility(View.GONE);
        }
    }

    /**
     * Colors answer box index for a tap: blue for a right tap or in task mode, red for a wrong
     * one, and writes the note's name into it.
     */
    public void changeAnswerLayout(int index, boolean right, NoiseBean bean) {
        if(mHolder.keyboardTxt.getVisibility() == View.VISIBLE){
            mHolder.keyboardTxt.setVisibility(View.GONE);
        }
        if(mHolder.mAnswerScroller.getVisibility() == View.GONE){
            mHolder.mAnswerScroller.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) mHolder.mAnswerLayout.getChildAt(index);
        // getChildAt gives null past the last box, so a tap beyond the expected note count changes
        // no box.
        if (textView == null) {
            return;
        }
        if (right || mIsFromTask) {
            textView.setBackgroundResource(R.drawable.note_right_bg);
            textView.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
            buildKeybordText(textView, bean);
        } else {
            textView.setBackgroundResource(R.drawable.note_wrong_bg);
            textView.setTextColor(BaseApplication.getResColor(R.color.redColor));
            buildKeybordText(textView, bean);
        }
    }

    /**
     * Builds a note's label: the up symbol goes in front for mark H, the down symbol for mark L.
     * Octave 2 keeps the case, octave 3 is lower case, octaves 4 and 5 add a 1 or 2 through
     * NoteUtil.spanableNote, and any other octave leaves the box's text unchanged.
     */
    public void buildKeybordText(TextView textView, NoiseBean bean) {
        if (textView == null || bean == null) {
            return;
        }
        String prefix = bean.symbol;
        if (bean.mark_id.equals("H")) {
            prefix = upStr + prefix;
        } else if (bean.mark_id.equals("L")) {
            prefix = downStr + prefix;
        }
        // Example: symbol S, mark H, octave 4 gives upStr + S, lowercased, with "1" added.
        switch (bean.octave) {
            case 2:
                textView.setText(prefix);

                break;
            case 3:
                textView.setText(prefix.toLowerCase());
                break;
            case 4:
                textView.setText(NoteUtil.spanableNote(prefix.toLowerCase() + "1"));
                break;
            case 5:
                textView.setText(NoteUtil.spanableNote(prefix.toLowerCase() + "2"));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the expected answer: clears the staff and key colors, then draws every expected note
     * on the staff and highlights its key, scrolling the keyboard to the first one.
     */
    public void addAnswerView() {
        clearLineLayout();
        clearKeyBoard();
        mSelectAnserViews.clear();
        // Filled here when the page has not built the list yet.
        if (mQuestionNoise.size() == 0) {
            buildQuestionNoise();
        }

        for (int i = 0; i < mQuestionNoise.size(); i++) {
            NoiseBean bean = mQuestionNoise.get(i);
            int noteId = getIndexById(bean);
            if (i == 0) {
                if (noteId != -1) {
                    scrollerTo(noteId);
                }
            }
            RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, bean.symbol + bean.octave, offset, sigheightHalf);
            // Containers get id i + 1, so RIGHT_OF i puts each note right of the one before it,
            // and the first one is centred.
            if (i > 0) {
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            int rowIndex = 5;
            if (mNoteRowMap.get(bean.octave + bean.symbol) != null)
                rowIndex = mNoteRowMap.get(bean.octave + bean.symbol);
            addNoteView(bean.mark_id, rowIndex, mHolder.lineLayout, lp, i, true);
            // The keyboard child index equals the list index from getIndexById; a note with no
            // matching key (-1) is still drawn but highlights no key.
            if (noteId != -1) {
                if (bean.mark_id.equals("M")) {
                    mHolder.keyboardLayout.getChildAt(noteId).setBackgroundResource(R.drawable.keys_white_right);

                } else {
                    mHolder.keyboardLayout.getChildAt(noteId).setBackgroundResource(R.drawable.keys_black_right);

                }
                mSelectAnserViews.add(mHolder.keyboardLayout.getChildAt(noteId));
            }
        }
    }

    /**
     * Example: key 30 scrolls to 2 × noteWidth and key 14 to 14 × noteWidth; indexes from 28 on
     * count again from 0.
     */
    public void scrollerTo(int noteId) {
        int srcScrollX = mHolder.keyboardScroller.getScrollX();
        int needNoteId = noteId;
        int scrollX = 0;
        if (needNoteId >= 28) {
            scrollX = (needNoteId - 28) * noteWidth;
        } else {
            scrollX = needNoteId * noteWidth;
        }

        mHolder.keyboardScroller.smoothScrollTo(scrollX, 0);

        // smoothScrollTo animates, so the logged final value may still be the start position.
        LogUtil.d("--srcScrollX::"+srcScrollX+",scrollX:"+scrollX+",finalScrollX::"+mHolder.keyboardScroller.getScrollX());
    }

    /**
     * Finds a note's key in mKeyNoiseList, or -1 when none matches. Notes marked L match the H key
     * whose octave, symbol and up symbol form the name NoteUtil.getHNote gives; all other notes
     * match by id.
     */
    public int getIndexById(NoiseBean bean) {
        String note = NoteUtil.getHNote(bean.octave + bean.symbol, true);
        int id = -1;
        for (int i = 0; i < mKeyNoiseList.size(); i++) {
            NoiseBean noiseBean = mKeyNoiseList.get(i);
            if (bean.mark_id.equals("L")) {
                if ((noiseBean.octave + noiseBean.symbol + upStr).equals(note) && "H".equals(noiseBean.mark_id)) {
                    id = i;
                    break;
                }
            } else {

                if (noiseBean.id == bean.getId()) {
                    id = i;
                    break;
                }
            }
        }
        LogUtil.d("*****" + id);
        return id;
    }

    /**
     * Rebuilds the keyboard for a page: white keys (mark M) in a row with their names, black keys
     * (mark H) on top of them, and a click on either goes to onKeyTap when logged in or opens the
     * login screen otherwise.
     */
    public void fillKeyboard(final EarQuestion question, RelativeLayout root, SimpleViewHolder holder) {
        root.removeAllViews();
        if (mIsFromTask) {
            this.mHolder.actionLayout.setVisibility(View.VISIBLE);
            this.halfHeight = Dp2PxUtils.dp2px(60);
        } else {
            this.mHolder.actionLayout.setVisibility(View.GONE);
        }

        if (mKeyNoiseList != null && mKeyNoiseList.size() > 0) {
            final int size = mKeyNoiseList.size();
            for (int i = 0; i < size; i++) {
                final NoiseBean noiseBean = mKeyNoiseList.get(i);
                RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (noiseBean.mark_id.equals("M")) {
                    TextView textView = new TextView(BaseApplication.mContext);
                    relativeLayout.width = noteWidth;
                    relativeLayout.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // Key view ids are list index + 1, so RIGHT_OF i is the key made from the
                    // previous entry; the first key sits at the left edge.
                    if (i != 0) {
                        relativeLayout.addRule(RelativeLayout.RIGHT_OF, i);
                    }
                    textView.setId(i + 1);
                    textView.setBackgroundResource(R.drawable.keys_white);
                    textView.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                    textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                    textView.setTextSize(12);
                    textView.setTag(noiseBean.mark_id);
                    textView.setPadding(0, 0, 0, Dp2PxUtils.dp2px(5));

                    switch (noiseBean.octave) {
                        case 2:
                            textView.setText(noiseBean.symbol);

                            break;
                        case 3:
                            textView.setText(noiseBean.symbol.toLowerCase());
                            break;
                        case 4:
                            textView.setText(NoteUtil.spanableNote(noiseBean.symbol.toLowerCase() + "1"));
                            break;
                        case 5:
                            textView.setText(NoteUtil.spanableNote(noiseBean.symbol.toLowerCase() + "2"));
                            break;
                        case 6:
                            textView.setText(NoteUtil.spanableNote(noiseBean.symbol.toLowerCase() + "3"));
                            break;
                        default:
                            break;
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BaseApplication.checkLogin()){
                                onKeyTap(question,noiseBean, v);
                            }else{
                                LoginMobileActivity.show(getActivity());
                            }

                        }
                    });
                    // Recorded before any black key of the same note_name is built, so each black
                    // key's name must belong to a white key earlier in the list.
                    noteNameMap.put(noiseBean.note_name, textView.getId());
                    root.addView(textView, relativeLayout);

                } else if (noiseBean.mark_id.equals("H")) {
                    ImageView imageView = new ImageView(BaseApplication.mContext);
                    imageView.setBackgroundResource(R.drawable.keys_black);
                    imageView.setId(i + 1);
                    imageView.setTag(noiseBean.mark_id);
                    relativeLayout.width = halfWidth;
                    relativeLayout.height = halfHeight;

                    // Aligns to the white key of the same note_name; the negative margin moves it
                    // half its width further right so it sits across that key's right edge.
                    relativeLayout.addRule(RelativeLayout.ALIGN_RIGHT, noteNameMap.get(noiseBean.note_name));
                    relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    relativeLayout.rightMargin = -halfWidth / 2;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BaseApplication.checkLogin()){
                                onKeyTap(question,noiseBean, v);
                            }else{
                                LoginMobileActivity.show(getActivity());
                            }

                        }
                    });
                    root.addView(imageView, relativeLayout);
                }
            }
        }

        // Runs 100 ms later so the scroll happens after the keys just added; a saved mScrollX is
        // restored, otherwise the view scrolls to key 14.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollX > 0) {
                    EarQuestionFragment.this.mHolder.keyboardScroller.scrollTo(mScrollX, 0);
                } else {
                    scrollerTo(14);
                }
            }
        }, 100l);
    }

    /**
     * Checks one tap against the expected notes. clickNote, the number of earlier taps, picks the
     * expected note; the key is colored, the tap recorded, the answer box filled, the note drawn
     * on the staff and played.
     */
    public void onKeyTap(EarQuestion question, NoiseBean bean, View v) {
        int clickNote = mSelectViews.size();
        int allCount = mQuestionNoise.size();
        isRight = false;
        // In task mode a tap that starts a round, with no taps yet or a full set, clears the last
        // round first. Example: three notes and three taps give 3 % 3 = 0, so the staff and keys
        // reset and this tap is checked against the first note.
        if(mIsFromTask && clickNote % allCount == 0){
            clearLineLayout();
            clearKeyBoard();
            clearSelect();
        }
        if (mSelectViews.size() > 0 && mSelectViews.size() < mQuestionNoise.size()) {
            // In practice mode a wrong tap ends the attempt, so the next tap starts over against
            // the first note.
            if(!isLastRight && !mIsFromTask){
                clearLineLayout();
                clearKeyBoard();
                clearSelect();
                clickNote = 0;
            }
            if (checkNote(bean, mQuestionNoise.get(clickNote))) {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }
                isRight = true;
                mSelectViews.add(v);
                mSelectNoises.add(mQuestionNoise.get(clickNote));
                // The expected note replaces the tapped one, so the staff and answer box show the
                // question's own mark and symbol.
                bean = mQuestionNoise.get(clickNote);
                isLastRight = true;


                // Compared with the number of sub-questions; a full set of right taps in practice
                // mode saves result 1 and shows the right icon.
                if (mSelectViews.size() == question.questions.size() && !mIsFromTask) {
                    answerSave(question, 1);
                    mHolder.rightIcon.setVisibility(View.VISIBLE);

                }
                changeAnswerLayout(mSelectViews.size() - 1, true, mQuestionNoise.get(clickNote));
            } else {
                // Task mode gives no feedback: a wrong key is colored as right.
                if(mIsFromTask){
                    if ("M".equals(v.getTag())) {
                        v.setBackgroundResource(R.drawable.keys_white_right);
                    } else {
                        v.setBackgroundResource(R.drawable.keys_black_right);
                    }
                }else{
                    if ("M".equals(v.getTag())) {
                        v.setBackgroundResource(R.drawable.keys_white_wrong);
                    } else {
                        v.setBackgroundResource(R.drawable.keys_black_wrong);
                    }
                }

                mSelectViews.add(v);
                mSelectNoises.add(bean);
                if (!mIsFromTask) {
                    mHolder.rightIcon.setVisibility(View.GONE);
                    // Practice mode reports a wrong answer at the first miss.
                    answerSave(question, 0);

                }
                isLastRight = false;
                changeAnswerLayout(mSelectViews.size() - 1, false, bean);
            }
        } else {
            // No taps yet or a full set: practice mode clears a finished attempt, and the tap is
            // checked against the first note.
            if (mSelectViews.size() == mQuestionNoise.size() && !mIsFromTask) {
                clearLineLayout();
                clearKeyBoard();
                clearSelect();
            }
            // With no expected notes there is nothing to check, draw or play.
            if (mQuestionNoise.size() == 0) {
                return;
            }
            if (checkNote(bean, mQuestionNoise.get(0))) {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }
                isRight = true;
                mSelectViews.add(v);
                mSelectNoises.add(mQuestionNoise.get(0));
                bean = mQuestionNoise.get(0);
                isLastRight = true;

                if (mSelectViews.size() == question.questions.size() && !mIsFromTask) {
                    answerSave(question, 1);
                    mHolder.rightIcon.setVisibility(View.VISIBLE);

                }
                changeAnswerLayout(mSelectViews.size() - 1, true, mQuestionNoise.get(0));
            } else {
                if(mIsFromTask){
                    if ("M".equals(v.getTag())) {
                        v.setBackgroundResource(R.drawable.keys_white_right);
                    } else {
                        v.setBackgroundResource(R.drawable.keys_black_right);
                    }
                }else{
                    if ("M".equals(v.getTag())) {
                        v.setBackgroundResource(R.drawable.keys_white_wrong);
                    } else {
                        v.setBackgroundResource(R.drawable.keys_black_wrong);
                    }
                }
                mSelectViews.add(v);
                mSelectNoises.add(bean);
                isLastRight = false;
                if (!mIsFromTask) {
                    answerSave(question, 0);
                    mHolder.rightIcon.setVisibility(View.GONE);

                }
                changeAnswerLayout(mSelectViews.size() - 1, false, bean);
            }
        }
        // The note is placed after those already on the staff. Example: 14 staff children plus 2
        // notes gives 16 children and index 2, so it sits right of container id 2 and gets id 3.
        RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, bean.symbol + bean.octave, offset, sigheightHalf);

        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int rowIndex = 5;
        if (mNoteRowMap.get(bean.octave + bean.symbol) != null)
            rowIndex = mNoteRowMap.get(bean.octave + bean.symbol);
        int index = 0;
        if (mHolder.lineLayout.getChildCount() > initChildCount) {
            index = mHolder.lineLayout.getChildCount() - initChildCount;
            lp.addRule(RelativeLayout.RIGHT_OF, index);
        }
        addNoteView(bean.mark_id, rowIndex, mHolder.lineLayout, lp, index, isRight);
        // Plays the expected note after a right tap and the tapped key after a wrong one.
        playKeyBoard(bean);
    }

    /**
     * Keys match when their fqncy_nr values are equal, even when their mark or symbol differ.
     */
    public boolean checkNote(NoiseBean bean, NoiseBean note) {
        if (bean.fqncy_nr == note.fqncy_nr) {
            return true;
        }
        return false;
    }

    /**
     * Adds one note to the staff as a horizontal container with id id + 1: an accidental image for
     * mark L or H, then the note image from NoteUtil for rowIndex. Blue is used for right notes
     * and in task mode, red otherwise.
     */
    public void addNoteView(String type, int rowIndex, RelativeLayout rl, RelativeLayout.LayoutParams lp, int id, boolean right) {
        LinearLayout container = new LinearLayout(mContext);
        container.setId(id + 1);
        container.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = NoteUtil.buildNoteImageView(rowIndex, right || mIsFromTask);
        if (type.equals("L")) {
            ImageView picture = new ImageView(mContext);
            picture.setTag(0);
            if (right || mIsFromTask) {
                picture.setImageResource(R.drawable.musical_22_bule);
            } else {
                picture.setImageResource(R.drawable.musical_22_red);
            }
            container.addView(picture);

        } else if (type.equals("H")) {
            ImageView picture = new ImageView(mContext);
            picture.setTag(1);
            if (right || mIsFromTask) {
                // A position with no expected note adds nothing, neither container nor map entry.
                if (id >= mQuestionNoise.size()||id < 0) {
                    return;
                }
                // An H note drawn where an L note is expected uses the L image and moves up.
                // Example with sigheightHalf 5dp and offset -4dp: D4 aligns under line_5 with -10
                // - 4 + 5 = -9dp bottom margin; any other note gains 10dp over its layout's
                // margin.
                if (mQuestionNoise.get(id).mark_id.equals("L")) {
                    picture.setImageResource(R.drawable.musical_22_bule);
                    if (mQuestionNoise.get(id).note_name.equals("D4")) {
                        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_5);
                        lp.bottomMargin = -(sigheightHalf * 2) + offset;
                        imageView.setImageResource(R.drawable.musical_05_bule);
                    } else {
                        lp.bottomMargin = lp.bottomMargin + sigheightHalf;
                    }
                    lp.bottomMargin = lp.bottomMargin + sigheightHalf;

                } else {
                    picture.setImageResource(R.drawable.musical_16_bule);
                }
            } else {
                picture.setImageResource(R.drawable.musical_16_red);
            }
            container.addView(picture);
        }
        // The note image overlaps the accidental by 3dp.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.leftMargin = Dp2PxUtils.dp2px(-3);
        container.addView(imageView, p);
        rl.addView(container, lp);
        noteLayoutMap.put(id, container);
    }

    /**
     * Showing the guide hides the keyboard and its hint text and disables the collect and standard
     * buttons; hiding it does the reverse.
     */
    public void setGuideView(boolean visible) {
        mHolder.guideLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mHolder.keyboardTxt.setVisibility(visible ? View.GONE : View.VISIBLE);
        mHolder.keyboardScroller.setVisibility(visible ? View.GONE : View.VISIBLE);
        disableView(visible, false);
    }

    /**
     * Enables or disables the collect and standard buttons with their images; all also covers the
     * previous and next buttons.
     */
    public void disableView(boolean disable, boolean all) {
        if (disable) {
            mHolder.ibCollect.setEnabled(false);
            mHolder.ibStandard.setEnabled(false);
            if (all) {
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
            if (all) {
                mHolder.ibNext.setEnabled(true);
                mHolder.ibPreviout.setEnabled(true);
                mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
                mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            }
            mHolder.ibCollect.setImageResource(R.drawable.bottom_collect_selector);
            mHolder.ibStandard.setImageResource(R.drawable.bottom_standard_selector);
        }
    }


    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    /**
     * Gets every event posted to the default bus while registered, its own LastView and
     * TaskAnswerSaveEvent posts too; only a login success acts, refreshing the current question's
     * status.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof LoginSuccessEvent) {
            if (BaseApplication.checkLogin()) {
                getQuestionStatus(mCurrentQuestion);
            }
        }
    }

    /**
     * Wires the pager: the adapter builds pages and sends each button action back through
     * ActionCallback, the touch listener guards uncommitted task answers, and the page-change
     * listener rebuilds state for the new page.
     */
    protected void initViewPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        mViewPager.setLayoutManager(layoutManager);

        final EarQuestionAdapter adapter = new EarQuestionAdapter(getActivity(), mViewPager,is_collect);
        mViewPager.setAdapter(adapter);
        adapter.setData(earQuestionList);
        mViewPager.setHasFixedSize(true);
        mViewPager.setLongClickable(true);

        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A move without a recorded press takes its own x as the start, so its distance
                // starts at zero.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        mPosX = 0;
                        mCurPosX = 0;
                        ismove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        ismove = true;
                        if (mPosX == 0) {
                            mPosX = mCurPosX;
                        }

                        break;
                }
                // an uncommitted task answer blocks swiping until the user confirms leaving
                if (mIsFromTask && mSelectNoises.size() > 0 && unCommit && ismove) {
                    if (customDialog == null) {
                        customDialog = new CustomDialogLogout(getActivity());
                    }
                    // Shown once per gesture after the finger has moved. A move of 2px or more to
                    // the left means the next page, to the right the previous. Example: press at
                    // 300 and move to 250 gives 50, so toWhere becomes 1.
                    if (!customDialog.isShowing() && mPosX != mCurPosX && mPosX != 0 && mCurPosX != 0) {
                        showcommitDialog();
                        if (mPosX - mCurPosX >= 2) {
                            toWhere = 1;
                        } else if (mCurPosX - mPosX >= 2) {
                            toWhere = -1;
                        }
                    }
                    return true;

                } else {
                    // While the dialog is open every touch is consumed.
                    if (customDialog != null && customDialog.isShowing()) {
                        return true;
                    } else {
                        return false;
                    }

                }

            }
        });
        mViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(final int oldPosition, final int newPosition) {

                // A repeat for the same page is ignored, except on the first call, which builds
                // the opening page.
                if (newPosition == oldPosition && !isFirst) {
                    return;
                }
                if (newPosition >= earQuestionList.size()) {

                    return;
                }
                if (mSelectNoises != null) {
                    mSelectNoises.clear();
                }
                if (mIsStartPlay) {
                    playHandler.removeCallbacksAndMessages(null);
                    mHolder.progressBar.setProgress(0);
                    stopPlayer();
                }
                mShowAnswer = false;
                unCommit = true;
                isFirst = false;
                // initPage must have stored this position's holder before the page change arrives.
                mHolder = mHolderMap.get(newPosition);
                mCurrentQuestion = earQuestionList.get(newPosition);
                mCurrentQuestion.parseAllDicMap();
                clearKeyBoard();
                clearSelect();
                // The show-answer text is hidden in task mode and when Constant.isloking is set.
                if (mIsFromTask || Constant.isloking) {
                    mHolder.centerDesc.setVisibility(View.INVISIBLE);
                }


                // Audio paths for the question come from the attachment of its first sub-question.
                Attach attach = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.questions.get(0).attachId));
                if (attach != null) {
                    mFileDir = attach.fileDir;
                }
                pageNum = newPosition + 1;
                savePosition(pageNum);
                // mQuestionNoise must be rebuilt before playStandardAction, whose completion plays
                // the answer from it.
                buildQuestionNoise();
                playStandardAction(true);
                clearLineLayout();
                fillKeyboard(mCurrentQuestion, mHolder.keyboardLayout, mHolder);
                changePage();
                // A stored answer shows the redo control; otherwise the keyboard action layout
                // shows.
                if(mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.result != null && mCurrentQuestion.myanswer.result.size() > 0){
                    mHolder.answerredo.setVisibility(View.VISIBLE);
                }else{
                    mHolder.keyboardactionlayout.setVisibility(View.VISIBLE);
                }
                if (mCurrentQuestion.answerResult == 1 && !mIsFromTask) {
                    mHolder.rightIcon.setVisibility(View.VISIBLE);
                } else {
                    mHolder.rightIcon.setVisibility(View.GONE);

                }
                mHolder.ibCollect.setSelected(mCurrentQuestion.isCollect == 1);
                // Every page's keyboard writes into the one mScrollX.
                mHolder.keyboardScroller.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        mScrollX = l;
                    }
                });
                if(BaseApplication.checkLogin()){
                    getQuestionStatus(mCurrentQuestion);
                }

            }
        });

        adapter.setActionCallback(new EarQuestionAdapter.ActionCallback() {
            @Override
            public void playStandard(EarQuestion question, int position, SimpleViewHolder viewHolder) {
                mHolder = viewHolder;
                mCurrentQuestion = question;
                playStandardAction(false);
            }

            @Override
            public void playAnswer(EarQuestion question, int position, SimpleViewHolder viewHolder, View v) {
                mHolder = viewHolder;
                int index = -1;
                if (v != null && v.getTag() != null) {
                    index = Integer.parseInt((String) v.getTag());
                }
                mCurrentQuestion = question;
                playStandardAction(true);
            }

            @Override
            public void pageAction(EarQuestion question, int position, SimpleViewHolder viewHolder) {
                mCurrentQuestion = question;
                mHolder = viewHolder;
                int currentPosition = pageNum - 1;
                // With an uncommitted task answer the move needs confirmation, and toWhere keeps
                // the direction for the dialog's confirm button.
                if (mIsFromTask && mSelectNoises.size() > 0 && unCommit) {

                    if (position > currentPosition) {
                        toWhere = 1;
                    } else {
                        toWhere = -1;
                    }
                    if (customDialog == null) {
                        customDialog = new CustomDialogLogout(getActivity());
                    }
                    showcommitDialog();
                } else {
                    if (position <= earQuestionList.size() - 1) {
                        pageNum = position + 1;
                        mViewPager.smoothScrollToPosition(pageNum - 1);
                    }
                }

            }

            @Override
            public void collectAction(EarQuestion question, int position, SimpleViewHolder viewHolder) {
                mHolder = viewHolder;
                mCurrentQuestion = question;
                if(BaseApplication.checkLogin()){
                    int collectStatus = question.isCollect == 1 ? 0 : 1;
                    viewHolder.ibCollect.setSelected(collectStatus == 1);
                    collectQuestion(question, collectStatus);
                }else{
                    LoginMobileActivity.show(getActivity());
                }

            }

            @Override
            public void initPage(EarQuestion question, int position, SimpleViewHolder viewHolder) {
                mHolder = viewHolder;
                mCurrentQuestion = question;
                mHolderMap.put(position, viewHolder);

            }

            @Override
            public void initGuideView(EarQuestion question, SimpleViewHolder viewHolder, boolean visible) {
                mHolder = viewHolder;
                mCurrentQuestion = question;
                if (mIsFromTask) {
                    return;
                }
                setGuideView(visible);
            }

            @Override
            public void showAnswer(EarQuestion question, int position, SimpleViewHolder viewHolder) {
                mHolder = viewHolder;
                mCurrentQuestion = question;
                mHolderMap.put(position, viewHolder);
                // One flag for the whole fragment, reset to false on every page change.
                mShowAnswer = !mShowAnswer;
                if(mIsFromTask){
                    mHolder.centerDesc.setText("");
                }else{
                    if (mShowAnswer) {
                        // Marking the question keeps a later answerSave from calling lockSubmit
                        // for it.
                        mShowAnswerMap.put(mCurrentQuestion.qId, true);
                        mHolder.centerDesc.setText(R.string.hide_answer);
                        addAnswerView();

                        fillAnswerLayout(true);
                    } else {

                        clearLineLayout();
                        clearKeyBoard();
                        if(!mIsFromTask) mHolder.centerDesc.setText(R.string.show_answer);
                        // Redraws the user's own taps; both lists have count entries. Each tap is
                        // drawn right, except that the last is drawn red when it was wrong; in
                        // practice mode a miss ends the attempt, so only the last tap can be
                        // wrong.
                        int count = mSelectViews.size();

                        for (int i = 0; i < count; i++) {
                            final NoiseBean selectedNoise = mSelectNoises.get(i);
                            RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, selectedNoise.symbol + selectedNoise.octave, offset, sigheightHalf);

                            if (i > 0) {
                                lp.addRule(RelativeLayout.RIGHT_OF, i);
                            } else {
                                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            }
                            int rowIndex = 5;
                            if (mNoteRowMap.get(selectedNoise.octave + selectedNoise.symbol) != null)
                                rowIndex = mNoteRowMap.get(selectedNoise.octave + selectedNoise.symbol);
                            int noteId = getIndexById(selectedNoise);
                            if (selectedNoise.mark_id.equals("M")) {
                                mHolder.keyboardLayout.getChildAt(noteId).setBackgroundResource(R.drawable.keys_white_right);
                            } else {
                                mHolder.keyboardLayout.getChildAt(noteId).setBackgroundResource(R.drawable.keys_black_right);

                            }
                            changeAnswerLayout(i, true, selectedNoise);

                            if (i == count - 1 && !isLastRight) {
                                if (selectedNoise.mark_id.equals("M")) {
                                    mHolder.keyboardLayout.getChildAt(noteId).setBackgroundResource(R.drawable.keys_white_wrong);
                                } else {
                                    mHolder.keyboardLayout.getChildAt(noteId).setBackgroundResource(R.drawable.keys_black_wrong);

                                }
                                changeAnswerLayout(i, false, selectedNoise);
                                addNoteView(selectedNoise.mark_id, rowIndex, mHolder.lineLayout, lp, i, false);
                            } else {

                                addNoteView(selectedNoise.mark_id, rowIndex, mHolder.lineLayout, lp, i, true);
                            }
                        }
                    }
                }



            }

            @Override
            public void gotoPay(EarQuestion question, SimpleViewHolder viewHolder) {
                mHolder = viewHolder;
            }

            @Override
            public void clearAction(EarQuestion question, SimpleViewHolder viewHolder) {
                clearKeyBoard();
                clearLineLayout();
                mSelectAnserViews.clear();
                clearSelect();
                mSelectNoises.clear();
            }

            @Override
            public void commitAction(EarQuestion question, SimpleViewHolder viewHolder) {

                List<Object> answerList = new ArrayList<>();
                TaskQuestionParams.Answer  answer = new TaskQuestionParams.Answer();
                answer.quId = mCurrentQuestion.qId+"";
                // A right tap keeps the question's own note at its place, so the taps equal the
                // question's notes only when every note is tapped and each one is right.
                answer.isRight = mSelectNoises.equals(mQuestionNoise) ? 1 : 0;
                answer.rdm = 1;
                // Lifts the guard on swiping and page buttons.
                if(mIsFromTask) unCommit = false;
                // The stored answer is replaced by this commit's taps, which fillAnswerLayout and
                // the page-change redo check read later.
                if(mCurrentQuestion.myanswer == null){
                    mCurrentQuestion.myanswer = new TaskQuestion.Answer();
                }
                if(mCurrentQuestion.myanswer.result== null){
                    mCurrentQuestion.myanswer.result = new ArrayList<>();
                }
                if(mCurrentQuestion.myanswer.result.size() > 0){
                    mCurrentQuestion.myanswer.result.clear();
                }
               for(int i = 0 ; i < mSelectNoises.size() ; i++){
                   answerList.add(mSelectNoises.get(i));
                   mCurrentQuestion.myanswer.result.add(mSelectNoises.get(i));
               }
               answer.result = answerList;
                if(mHolder.mAnswerLayout != null && mHolder.mAnswerLayout.getChildCount() > 0){
                    int count = mHolder.mAnswerLayout.getChildCount();
                    StringBuffer sb = new StringBuffer();
                    for(int i = 0 ; i < count ;i++){
                        TextView answerView = (TextView) mHolder.mAnswerLayout.getChildAt(i);
                        CharSequence text = answerView.getText();
                        sb.append(text);
                        sb.append(" ");
                    }

                }


                EventBus.getDefault().post(new TaskAnswerSaveEvent(answer));

                viewHolder.answerredo.setVisibility(View.VISIBLE);
                viewHolder.keyboardactionlayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void redoAction(EarQuestion question, SimpleViewHolder viewHolder) {
                viewHolder.answerredo.setVisibility(View.GONE);
                viewHolder.keyboardactionlayout.setVisibility(View.VISIBLE);
                clearLineLayout();
                clearKeyBoard();
            }

            @Override
            public void errordiscover(final EarQuestion question, SimpleViewHolder vh) {
                if(BaseApplication.checkLogin()){
                    if(errorDiscoverDialog == null){
                        errorDiscoverDialog  = new ErrorDiscoverDialog(getActivity());
                    }
                    if(errorDiscoverDialog.getEditText() != null){
                        errorDiscoverDialog.getEditText().setText("");
                    }
                    errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {
                        @Override
                        public void onCommitClick(String text) {
                            MobileParams mobile = new MobileParams();
                            String params = JsonUtil.encode(mobile);
                            uploadError(mQccId, 1, 0, 1, question.qId+"", question.qcsId, 0, "", text, params);
                            errorDiscoverDialog.dismiss();
                        }
                    });
                    errorDiscoverDialog.show();
                }else{
                    LoginMobileActivity.show(getActivity());
                }

            }

        });
    }

    /**
     * Sets the page number and the arrow images for pageNum; only images change and the buttons
     * stay enabled. Example: on page 5 of five the next image is disabled and previous is active;
     * with a single question both are disabled.
     */
    public void changePage() {
        int count = earQuestionList.size();
        mHolder.tvPageNum.setText(pageNum + "");
        if (pageNum == 1) {
            mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            if (count <= 1) {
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

    public void clearLineLayout() {
        // the first initChildCount children are the staff lines; everything after them is a note
        if (mHolder.lineLayout.getChildCount() > initChildCount) {
            mHolder.lineLayout.removeViews(initChildCount, mHolder.lineLayout.getChildCount() - initChildCount);
        }
    }

    /**
     * Restores the colors of tapped keys and answer highlights but keeps both lists, so callers
     * that start over also call clearSelect. It then resets the answer boxes to question marks for
     * mQuestionNoise and shows the keyboard hint text.
     */
    public void clearKeyBoard() {
        int count = mSelectViews.size();

        for (int i = 0; i < count; i++) {
            if ("M".equals(mSelectViews.get(i).getTag())) {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_white);
            } else {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_black);
            }
        }
        count = mSelectAnserViews.size();
        for (int i = 0; i < count; i++) {
            if ("M".equals(mSelectAnserViews.get(i).getTag())) {
                mSelectAnserViews.get(i).setBackgroundResource(R.drawable.keys_white);
            } else {
                mSelectAnserViews.get(i).setBackgroundResource(R.drawable.keys_black);
            }
        }
        fillAnswerLayout(false);
        mHolder.keyboardTxt.setVisibility(View.VISIBLE);
    }

    public void clearSelect() {
        mSelectViews.clear();
        mSelectNoises.clear();
    }


    /**
     * Sends the new collect status for the question behind a progress dialog, which closes on
     * success and on failure; the question's isCollect changes only when the server reports
     * success.
     */
    public void collectQuestion(final EarQuestion question, final int collectStatus) {
        showProgressDialog();
        HttpResponseCallBack<BaseResponse> callback = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String statusInfo, BaseResponse baseResponse) {
                if (CommonUtil.responseSuccess(baseResponse)) {
                    question.isCollect = collectStatus;
                    if (collectStatus == 1) {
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
            public BaseResponse parseResponse(int code, String methodType, Headers headers, boolean isBodyEmpty) {
                Gson gson = new Gson();
                return gson.fromJson(methodType, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String statusInfo, BaseResponse response) {
                hideProgressDialog();
            }
        };

        String userNo = BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().singEarRandomCollect(userNo, question.subCategoryId, question.qId,mExtendStr, 1, collectStatus, callback);
    }

    /**
     * Loads the question's collect and answer status from the server; skipped in task mode.
     */
    public void getQuestionStatus(final EarQuestion question) {
        if(mIsFromTask) return;
        HttpResponseCallBack<CollectStatusResponse> callback = new HttpResponseCallBack<CollectStatusResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String statusInfo, CollectStatusResponse baseResponse) {
                if (CommonUtil.responseSuccess(baseResponse)) {
                    if(baseResponse.data != null){
                        // mHolder is read when the reply arrives, so these views belong to
                        // whichever page is current then.
                        mHolder.ibCollect.setSelected(baseResponse.data.collectStatus == 1);
                        question.isCollect = baseResponse.data.collectStatus;
                        question.answerResult = baseResponse.data.answerResult;
                        if(question.answerResult == 1){
                            mHolder.rightIcon.setVisibility(View.VISIBLE);
                        }else{
                            mHolder.rightIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    BaseApplication.showToast(baseResponse.getErrMsg());
                }

            }

            @Override
            public CollectStatusResponse parseResponse(int code, String methodType, Headers headers, boolean isBodyEmpty) {
                Gson gson = new Gson();
                return gson.fromJson(methodType, CollectStatusResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String statusInfo, CollectStatusResponse response) {

            }
        };

        String userNo = BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().questionDetail(userNo, 1, 0, 0, question.qId, mQccId, 0, 0, 0,callback);
    }

    /**
     * Saves a practice answer, 1 for right and 0 for wrong, locally on mCurrentQuestion and on the
     * server; nothing happens when not logged in.
     */
    public void answerSave(final EarQuestion question, int result) {
        if(!BaseApplication.checkLogin()){
            return;
        }
        // lockSubmit runs only when mLock is 2 and the answer was not revealed for this question.
        if (mLock == 2 && (mShowAnswerMap.get(question.qId) == null || !mShowAnswerMap.get(question.qId))) {
            lockSubmit(1, mQcsId, mQccId, question.qId, result, 1);
        }
        mCurrentQuestion.answerResult = result;
        HttpResponseCallBack<BaseResponse> callback = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String statusInfo, BaseResponse baseResponse) {
                if (CommonUtil.responseSuccess(baseResponse)) {
                    EarQuestionManager.getInstance().update(mCurrentPosition);

                } else {
                    BaseApplication.showToast(baseResponse.getErrMsg());
                }
            }

            @Override
            public BaseResponse parseResponse(int code, String methodType, Headers headers, boolean isBodyEmpty) {
                Gson gson = new Gson();
                return gson.fromJson(methodType, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String statusInfo, BaseResponse response) {

            }
        };

        String userNo = BaseApplication.getInstance().getUserNo();
        // The user's voice key goes with the answer, or 0 when the user has none.
        int key = BaseApplication.getInstance().getUser().voice != null ? BaseApplication.getInstance().getUser().voice.key : 0;
        HttpManager.getInstance().singEarQuestionAnswwer(userNo, mQccId, 0, question.qId, 1, key, result, callback);
    }

    /**
     * Plays the question audio as a list and starts the progress bar with a step derived from an
     * estimated total length.
     */
    public void playAnswerAction(EarQuestion question) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("answer");
        mHandler.post(updateStatus);
        playList.clear();
        if (earQuestionList.size() > 0) {
            int duration = 0;
            // Type 1 plays the one-second cut of each expected note; other types play each
            // sub-question's audio file.
            if(mCurrentQuestion.qcsId == 1){
                duration += addNotePlaylist(mQuestionNoise);
            }else{
                duration += addPlayQuestionList(question);
            }

            // Dividing by 100 gives the delay per progress step, so the 100 steps span the
            // estimate. Example: four notes add 2000 ms, a 20 ms step. With one note or none
            // nothing is queued and the delay is 0.
            duration = duration / 100;
            playIndex = 0;
            mHolder.progressBar.setProgress(0);
            Message message = new Message();
            message.arg1 = duration;
            message.what = PROGRESS_CHANGED;
            playHandler.sendMessage(message);
            mIsStartPlay = true;
            // stopPlayer releases the player and sets it to null, so it is made again here.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            initplay(playIndex);
        }
    }

    /**
     * Plays one key's full note file and runs the progress bar; playback errors are only logged.
     */
    public void playKeyBoard(NoiseBean bean) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        mHandler.post(updateStatus);
        try {
            String audioMp3 = bean.aud_nm;
            String filePath = NoteUtil.getDanyinResDir() + File.separator + "audios/" + audioMp3;
            File file = new File(filePath);
            // Falls back to a backslash separator when the forward-slash path is missing; the
            // fallback is not checked.
            if (!file.exists()) {
                filePath = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + audioMp3;
            }
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHolder.progressBar.setProgress(0);
        Message message = new Message();
        // A 20 ms step fills the bar in about two seconds.
        message.arg1 = 20;
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);
        mIsStartPlay = true;


    }

    /**
     * Adds each sub-question's audio file, skipping empty names, and returns an estimated length:
     * 2000 ms per file for types 1 and 2, 4000 ms for types 3 and 4, none otherwise. Example:
     * three files of type 3 give 12000 ms, a 120 ms progress step.
     */
    public long addPlayQuestionList(EarQuestion question) {
        long time = 0;
        int count = question.questions.size();
        for (int i = 0; i < count; i++) {
            String audioMp3 = question.questions.get(i).audioMp3;
            if (TextUtils.isEmpty(audioMp3)) {
                continue;
            }
            String filePath = mFileDir + "/audios/" + audioMp3;
            File file = new File(filePath);
            if (!file.exists()) {
                filePath = mFileDir + "/audios\\" + audioMp3;
            }
            playList.add(filePath);
            switch (question.qcsId) {
                case 1:
                    time += 2000;
                    break;
                case 2:
                    time += 2000;
                    break;
                case 3:
                    time += 4000;
                    break;
                case 4:
                    time += 4000;
                    break;
                default:
                    break;
            }
        }
        return time;
    }

    /**
     * Adds the one-second cut of each note and returns 500 ms per note; with fewer than two notes
     * nothing is added and 0 is returned. Example: a note file c.mp3 is played as c_1s.mp3.
     */
    public long addNotePlaylist(List<NoiseBean> beanList) {
        int count = beanList.size();
        if (count <= 1) {
            return 0;
        }
        long time = 0;
        for (int i = 0; i < count; i++) {
            NoiseBean bean = beanList.get(i);
            String filePath = NoteUtil.getDanyinResDir() + File.separator + "audios/" + bean.aud_nm;
            // the one-second cut of each note is stored next to it with a "_1s" suffix
            String newFilePath = filePath.substring(0, filePath.lastIndexOf(".")) + "_1s.mp3";
            File file = new File(newFilePath);
            if (!file.exists()) {
                filePath = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + bean.aud_nm;
                newFilePath = filePath.substring(0, filePath.lastIndexOf(".")) + "_1s.mp3";
            }
            // Example: three notes give 1500 ms.
            time += 500;
            playList.add(newFilePath);
        }
        return time;
    }

    /**
     * Plays a single recording from url, with the progress step taken from its real length.
     */
    public void playRecordAction(String url) {
        playList.clear();
        playList.add(url);
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        playIndex = 0;
        mHolder.progressBar.setProgress(0);
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        // Example: a 3000 ms file gives a 30 ms step.
        int duration = initplay(playIndex) / 100;
        Message message = new Message();
        message.arg1 = duration;
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);
        mIsStartPlay = true;
    }

    /**
     * Plays the bundled reference tone with the play hint shown; when isplayAnswer is set its
     * completion starts the question audio.
     */
    public void playStandardAction(final boolean isplayAnswer) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("standard");
        AssetFileDescriptor fd = null;
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            mHolder.playtip.setBackgroundResource(R.drawable.hear_hint_tone2);
            mHolder.playtip.setVisibility(View.VISIBLE);
            fd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // MediaPlayer lets the caller close the descriptor as soon as setDataSource returns.
            fd.close();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // mIsStartPlay is cleared before chaining, so playAnswerAction does not
                    // release this player and initplay reuses it.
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
        // When the answer follows, playAnswerAction starts the bar instead; alone, a 13 ms step
        // fills it in about 1.3 seconds.
        if (!isplayAnswer) {
            mHolder.progressBar.setProgress(0);
            Message message = new Message();
            message.arg1 = 13;
            message.what = PROGRESS_CHANGED;
            playHandler.sendMessage(message);
        }
        mHandler.post(updateStatus);
        mIsStartPlay = true;
    }

    /**
     * Stops the play animation and releases the player; callers also clear playHandler's queued
     * progress messages.
     */
    public void stopPlayer() {
        mHandler.removeCallbacks(updateStatus);
        mHolder.playAnim.setImageResource(R.drawable.hint_play01);
        mIsStartPlay = false;
        release();
    }

    /**
     * Errors from stop or release are only logged, and the field becomes null only when both
     * succeed.
     */
    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                LogUtil.d("mediaplayer releasePlayer earquestion");
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays playList item index on mPlayer, which must exist, and returns its length in ms for the
     * first item, 0 for any other or an empty list.
     */
    public int initplay(final int index) {
        int duration = 0;
        if (playList.size() == 0) {
            return duration;
        }
        mPlayer.reset();
        try {
            LogUtil.d("mediaplayer play file::" + playList.get(index));
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            if (index == 0) {
                duration = mPlayer.getDuration();
            }
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each completion starts the next item, so the list plays through one player;
                    // after the last, mIsStartPlay is cleared.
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
        return duration;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!is_collect){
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
     * Stores scene 1 with the zero-based question index and posts the record on the bus.
     */
    public void saveLastView() {
        LastView lastView = new LastView();
        lastView.scene = 1;
        lastView.qcsId = mQcsId;
        lastView.subCategoryIndex = mSubCagetoryIndex;
        lastView.questionIndex = pageNum - 1;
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
            earQuestionList = (List) bundle.getSerializable("earquestionlist");
            mSubCagetoryIndex = 0;
            mQuestionIndex = 0;
            mExtendStr = bundle.getString("extend");
            mIsFromTask = true;
        }
    }


    /**
     * Outside task mode, stores the one-based page on the category record with id 9 and saves 9
     * under index_last_view; nothing is stored when that record is missing.
     */
    public void savePosition(int current) {
        if (mIsFromTask) {
            return;
        }
        Category category = (Category) CategoryManager.getInstance().queryById(new Integer(9));
        if (category != null) {
            category.position = current;
            CategoryManager.getInstance().update(category);
            SharedPreferencesUtil.saveData(BaseApplication.mContext, "index_last_view", 9);
        }
    }

    /**
     * Returns that saved page, or 0 in task mode or when the record is missing.
     */
    public int getSavePositon() {
        if (mIsFromTask) {
            return 0;
        }
        Category category = (Category) CategoryManager.getInstance().queryById(new Integer(9));
        if (category == null) {
            return 0;
        }
        return category.position;
    }

    // advances the progress bar one step every arg1 ms until it is full
    final Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is the delay between steps in ms, carried into each next message.
            int minTime = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    // A full bar ends the run with PLAY_FINISH instead of another step.
                    if (mHolder.progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
                        Message message = new Message();
                        message.arg1 = minTime;
                        message.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration::" + minTime + ",progress::" + mHolder.progressBar.getProgress());
                        sendMessageDelayed(message, minTime);
                    }
                    break;
                // Unselects the standard button, stops the animation and empties the bar 200 ms
                // later; mIsStartPlay is cleared even if audio is still playing.
                case PLAY_FINISH:
                    if (mHolder.ibStandard.isSelected()) {
                        mHolder.ibStandard.setSelected(false);
                    }
                    mHandler.removeCallbacks(updateStatus);
                    mHolder.playAnim.setImageResource(R.drawable.hint_play00);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.progressBar.setProgress(0);
                        }
                    }, 200);
                    mIsStartPlay = false;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Cycles the play icon through three frames, one every 500 ms, reposting itself until
     * stopPlayer or PLAY_FINISH removes it.
     */
    Runnable updateStatus = new Runnable() {
        @Override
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
                default:
                    break;
            }
            mHandler.postDelayed(updateStatus, 500);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Draws one stored answer note after the notes already on the staff, the same way onKeyTap
     * places a tap; fillAnswerLayout calls it only in task mode, where addNoteView always draws
     * blue.
     */
    public void showresultview(NoiseBean record) {

        RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, record.symbol + record.octave, offset, sigheightHalf);

        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int rowIndex = 5;
        if (mNoteRowMap.get(record.octave + record.symbol) != null)
            rowIndex = mNoteRowMap.get(record.octave + record.symbol);
        int index = 0;
        if (mHolder.lineLayout.getChildCount() > initChildCount) {
            index = mHolder.lineLayout.getChildCount() - initChildCount;
            lp.addRule(RelativeLayout.RIGHT_OF, index);
        }
        addNoteView(record.mark_id, rowIndex, mHolder.lineLayout, lp, index, isRight);

    }

    @Override
    public void clear() {

    }




    /**
     * Needs customDialog to exist; both callers create it first. Cancel closes it and ends the
     * gesture; confirm moves by toWhere when the target is inside the list, and otherwise shows a
     * first-page or last-page toast.
     */
    public void showcommitDialog() {

        customDialog.setTitle("该题未提交,确定离开本页面吗?");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setNoOnclickListener(getResources().getString(R.string.cancel),
                new CustomDialogLogout.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        customDialog.dismiss();
                        ismove = false;
                    }
                });
        customDialog.setYesOnclickListener("确定",
                new CustomDialogLogout.onYesOnclickListener() {

                    @Override
                    public void onYesClick() {
                        ismove = false;
                        // Example: pageNum 1 and toWhere -1 give target -1, so only the toast
                        // shows; the taps stay until a page change clears them.
                        if (pageNum - 1 + toWhere < 0) {
                            MyToast.show(getActivity(), "当前已是第一页");
                        } else if (pageNum - 1 + toWhere >= earQuestionList.size()) {
                            MyToast.show(getActivity(), "已是最后一页");
                        } else {
                            mViewPager.smoothScrollToPosition(pageNum - 1 + toWhere);
                            Log.d("1122", "pageNum--->" + pageNum + "---->result--->" + (pageNum - 1) + toWhere);
                        }
                        customDialog.dismiss();

                    }
                });
        customDialog.show();
    }

}
