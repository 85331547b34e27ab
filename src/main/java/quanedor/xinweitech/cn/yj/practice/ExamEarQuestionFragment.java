/*
 * Runs one ear-training exam question: it plays the question audio, builds a tappable piano
 * keyboard from stored key data, and draws each tapped note on a staff and in a strip of answer
 * squares. On commit, the taps are posted on EventBus as an ExamAnswerParams. initArgs must run
 * first, because it supplies the question, the report flag and task mode. init then builds the
 * expected-note list, the answer strip and the keyboard, and every key tap goes through onKeyTap.
 * All playback shares one MediaPlayer. playHandler drives the progress bar while updateStatus
 * cycles the play animation, and stopPlayer and onDestroy tear both down.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;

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
import quanedor.xinweitech.cn.yj.event.ExamMusicEvent;
import quanedor.xinweitech.cn.yj.event.StandMusicEvent;
import quanedor.xinweitech.cn.yj.http.request.ExamAnswerParams;
import quanedor.xinweitech.cn.yj.iview.CustomScrollView;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

/**
 * Most state is shared across init, key taps and playback. mSelectViews and mSelectNoises grow
 * together by one entry per tap, and clearSelect empties both.
 */
public class ExamEarQuestionFragment extends BaseMusicFragment {

    @BindView(R.id.ib_previout)
    public ImageButton ibPreviout;

    @BindView(R.id.ib_collect)
    public ImageButton ibCollect;

    @BindView(R.id.error_discover)
    public ImageButton errordiscover;

    @BindView(R.id.ib_next)
    public ImageButton ibNext;

    @BindView(R.id.guide_pay_go)
    public TextView ibPayGo;

    @BindView(R.id.answer_redo)
    public TextView answerredo;

    @BindView(R.id.tv_page_num)
    public TextView tvPageNum;

    @BindView(R.id.line_layout)
    public RelativeLayout lineLayout;

    @BindView(R.id.main_layout)
    public RelativeLayout mainLayout;

    @BindView(R.id.tv_total_num)
    public TextView tv_total_num;

    @BindView(R.id.keyboard_action_layout)
    public LinearLayout keyboardactionlayout;

    @BindView(R.id.action_layout)
    public LinearLayout actionLayout;
    @BindView(R.id.playing_anim)
    public ImageView playAnim;
    @BindView(R.id.center_desc)
    public TextView centerDesc;

    /**
     * When this is 1 the page is read-only, because init hides the clear/commit bar and the redo
     * button. initArgs copies it from examTaskQuestion.report.
     */
    public int report;

    @BindView(R.id.standard_music)
    public ImageButton ibStandard;
    public ArrayList<List<SoundUnit>> bigList = new ArrayList<>();
    public List<NoteUnit> notesList = new ArrayList<>();
    /**
     * noteData and mNoteRowMap are filled by NoteUtil.initData in init. mNoteRowMap is looked up
     * with the key octave + symbol, which is string concatenation, so octave 4 and symbol "C" give
     * "4C".
     */
    public HashMap<String, Double> noteData = new HashMap<>();
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    /**
     * saveLastView stores pageNum - 1 as the question index, so the default of 1 is saved as index
     * 0.
     */
    public int pageNum = 1;
    /**
     * This is a negative 4 dp vertical adjustment. It is passed to NoteUtil.buildLpNew for every
     * staff note and also used in the D4 margin case of addNoteView.
     */
    public int offset = -Dp2PxUtils.dp2px(4);
    @BindView(R.id.guide_layout)

    public RelativeLayout guideLayout;
    @BindView(R.id.action_clear)
    public TextView actionClear;

    @BindView(R.id.action_commit)
    public TextView actionCommit;
    public boolean isStartRecord;
    @BindView(R.id.keyboard_layout)
    public RelativeLayout keyboardLayout;

    @BindView(R.id.keyboard_scroller)
    public CustomScrollView keyboardScroller;

    @BindView(R.id.keyboard_title)
    public TextView keyboardTxt;

    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.root)
    public RelativeLayout rootLayout;

    @BindView(R.id.playing_layout)
    public RelativeLayout playingLayout;
    @BindView(R.id.playing_type)
    public ImageView typeIcon;

    @BindView(R.id.playing_progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.playing_replay)
    public ImageView replay;

    @BindView(R.id.ear_answer_scroller)
    public HorizontalScrollView mAnswerScroller;

    @BindView(R.id.ear_answer_layout)
    public LinearLayout mAnswerLayout;

    @BindView(R.id.right_icon)
    public ImageView rightIcon;

    @BindView(R.id.page_num_layout)
    public LinearLayout mPageNumLayout;

    @BindString(R.string.symbol_down)
    public String downStr;
    @BindString(R.string.symbol_up)
    public String upStr;
    /**
     * The first 14 children of lineLayout are treated as the fixed staff. Note views are appended
     * after them, clearLineLayout removes only children past this count, and onKeyTap counts notes
     * as children beyond it.
     */
    public int initChildCount = 14;
    /**
     * The key is the index given to addNoteView. A later note with the same index replaces the
     * earlier entry.
     */
    public Map<Integer, LinearLayout> noteLayoutMap = new HashMap<>();
    /**
     * These are the tapped key views, in tap order. clearKeyBoard restores the backgrounds of
     * every view in this list and in mSelectAnserViews.
     */
    List<View> mSelectViews = new ArrayList<>();
    List<View> mSelectAnserViews = new ArrayList<>();
    /**
     * Half of a staff step, 5 dp. It is added to or subtracted from bottom margins to shift notes
     * by a half or a whole step.
     */
    public int sigheightHalf = Dp2PxUtils.dp2px(5);
    public int mQuestionIndex;
    public int mSubCagetoryIndex;
    int mQcsId;
    /**
     * Loaded from NoiseDao in init, with one entry per keyboard key. fillKeyboard makes a view
     * only for entries whose mark_id is "M" or "H".
     */
    List<NoiseBean> mKeyNoiseList;
    List<NoiseBean> mSelectNoises = new ArrayList<>();
    EarQuestion mCurrentQuestion;
    public boolean isSelected;
    MediaPlayer mPlayer;
    String mFileDir;
    /**
     * The expected notes of all sub-questions, flattened in order. The tap at position i is
     * checked against entry i.
     */
    public List<NoiseBean> mQuestionNoise = new ArrayList<>();
    int mCurrentPosition;
    /**
     * Set only when an ExamMusicEvent for this question starts playback. setUserVisibleHint stops
     * audio on hide only after that.
     */
    boolean isplayed = false;


    /**
     * Stops audio when the page becomes invisible, for example when swiped away, but only once
     * event-driven playback has happened.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isplayed && !isVisibleToUser) {
            stopPlayer();
        }
    }

    /**
     * Registration is needed for onEventMainThread to receive events. It is paired with unregister
     * in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        View v = mLayoutInflater.inflate(R.layout.ear_item, null);
        return v;
    }

    /**
     * mCurrentQuestion must already be set by initArgs, otherwise question.parseAllDicMap throws a
     * NullPointerException. The order matters: the views are reset first, then mFileDir is looked
     * up, then buildQuestionNoise fills the expected notes that the keyboard taps compare against.
     */
    @Override
    protected void init() {
        NoteUtil.initData(mNoteRowMap, noteData);
        mKeyNoiseList = NoiseDao.getInstance().getKeyboardData();
        EarQuestion question = mCurrentQuestion;
        question.parseAllDicMap();
        if (mIsFromTask) {
            centerDesc.setVisibility(View.INVISIBLE);
        }
        bottomLayout.setVisibility(View.INVISIBLE);
        // Sets the height to 0 on the bar's existing params object, on top of making it invisible.
        ViewGroup.LayoutParams para = bottomLayout.getLayoutParams();
        para.height = 0;
        ibPayGo.setOnClickListener(lisenter);
        centerDesc.setOnClickListener(lisenter);
        playingLayout.setOnClickListener(lisenter);
        actionClear.setOnClickListener(lisenter);
        actionCommit.setOnClickListener(lisenter);
        answerredo.setOnClickListener(lisenter);

        if (report == 1) {
            keyboardactionlayout.setVisibility(View.INVISIBLE);
            answerredo.setVisibility(View.INVISIBLE);
        }

        // For qcsId 1 the type icon is hidden and replay is shown. playAnswerAction also takes a
        // different path for qcsId 1: it plays the expected notes one by one instead of the
        // question audio files.
        if (question.qcsId == 1){
            typeIcon.setVisibility(View.INVISIBLE);
            replay.setVisibility(View.VISIBLE);
        }else {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setOnClickListener(lisenter);
            replay.setVisibility(View.GONE);
        }

        // Clears staff notes, key highlights and selections before rebuilding. clearKeyBoard also
        // resets the answer strip to "?" squares.
        clearLineLayout();
        clearKeyBoard();
        clearSelect();

        // Only the first sub-question's attachId is used, so questions must be non-empty or get(0)
        // throws. mFileDir keeps its previous value, null on first use, when no Attach is found.
        Attach attach = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.questions.get(0).attachId));
        if (null != attach) {
            mFileDir = attach.fileDir;
        }

        buildQuestionNoise();

        fillKeyboard(mCurrentQuestion, keyboardLayout);
        // With no saved answer, the clear/commit bar is shown so the user can answer. With a saved
        // answer, the redo button is shown instead, unless report is 1.
        if (mCurrentQuestion.myanswer == null || mCurrentQuestion.myanswer.result == null || mCurrentQuestion.myanswer.result.size() <= 0) {
            keyboardactionlayout.setVisibility(View.VISIBLE);
        } else {
            if (report != 1){
                answerredo.setVisibility(View.VISIBLE);
            }
        }
        // The tick icon appears only for a question marked right outside task mode. initArgs sets
        // task mode whenever it gets a bundle.
        if (mCurrentQuestion.answerResult ==1 && !mIsFromTask){
            rightIcon.setVisibility(View.VISIBLE);
        }else {
            rightIcon.setVisibility(View.GONE);
        }

        ibCollect.setSelected(mCurrentQuestion.isCollect ==1?true:false);

        // Records the horizontal scroll so that fillKeyboard's delayed runnable can restore it
        // after the keys are rebuilt.
        keyboardScroller.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                mScrollX = x;
            }
        });
    }

    /**
     * EventBus calls this on the main thread for every posted object. Only events whose quid
     * equals this question's qId act: ExamMusicEvent replays the question audio, and
     * StandMusicEvent plays the standard tone.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof ExamMusicEvent) {
            if (((ExamMusicEvent) obj).getQuid().equals(mCurrentQuestion.qId)) {
                isplayed = true;
                playAnswerAction(mCurrentQuestion);
            }
        } else if (obj instanceof StandMusicEvent) {
            if (((StandMusicEvent) obj).getQuid().equals(mCurrentQuestion.qId)) {
                playStandardAction();
            }
        }
    }

    /**
     * Concatenates the notes of every sub-question. For example, sub-questions with 2 and 3 notes
     * give 5 expected notes and therefore 5 answer squares. An isAnswer of "1" makes the strip
     * show the saved answer instead of "?".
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
     * Adds one 30 dp square per expected note, each 10 dp from the previous one. In selected mode,
     * the i-th saved result is drawn in square i and on the staff through showresultview. Squares
     * with no saved entry get no text and keep the neutral background.
     */
    public void fillAnswerLayout(boolean isSelected) {
        Gson gson = new Gson();
        mAnswerLayout.removeAllViews();
        NoiseBean bean;
        int size = mQuestionNoise.size();
        int wh = CommonUtil.dip2px(30);
        for (int i = 0; i < size; i++) {
            bean = mQuestionNoise.get(i);
            TextView promptTxt = new TextView(BaseApplication.mContext);
            promptTxt.setBackgroundResource(R.drawable.note_not_bg);
            promptTxt.setGravity(Gravity.CENTER);
            promptTxt.setTextSize(10f);
            if (isSelected) {
                if (mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.result != null && mCurrentQuestion.myanswer.result.size() > 0) {
                    // Each stored entry is turned into a NoiseBean by serializing it and parsing
                    // it back with Gson, whatever its stored type. If there are 2 saved entries
                    // and 3 expected notes, i = 2 yields null and square 2 stays blank.
                    NoiseBean myNoiseBean = mCurrentQuestion.myanswer.result.size() >= i + 1 ? gson.fromJson(gson.toJson(mCurrentQuestion.myanswer.result.get(i)), NoiseBean.class) : null;
                    if (myNoiseBean != null) {
                        buildKeybordText(promptTxt, myNoiseBean);
                        promptTxt.setBackgroundResource(R.drawable.note_right_bg);
                        promptTxt.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
                        showresultview(myNoiseBean);
                    }
                }
            } else {
                promptTxt.setText("?");
                promptTxt.setTextColor(BaseApplication.getResColor(R.color.text_color_content));

            }

            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    wh, wh);
            layoutparams.setMargins(CommonUtil.dip2px(10), 0, 0, 0);
            mAnswerLayout.addView(promptTxt, layoutparams);
        }

        // The strip is visible only in selected mode. Showing it also hides the keyboard title,
        // since the two share the spot above the keys.
        if (isSelected) {
            mAnswerScroller.setVisibility(View.VISIBLE);
            if (keyboardTxt.getVisibility() == View.VISIBLE) {
                keyboardTxt.setVisibility(View.GONE);
            }
        } else {
            mAnswerScroller.setVisibility(View.GONE);
        }
    }

    /**
     * The text comes from mSelectNoises at index, so the caller must add the tapped note before
     * calling. A tap beyond the number of squares finds no child and changes nothing in the strip.
     */
    public void changeAnswerLayout(int index, boolean isRight, NoiseBean bean) {

        if (keyboardTxt.getVisibility() == View.VISIBLE) {
            keyboardTxt.setVisibility(View.GONE);
        }
        if (mAnswerScroller.getVisibility() == View.GONE) {
            mAnswerScroller.setVisibility(View.VISIBLE);
        }

        TextView promptTxt = (TextView) mAnswerLayout.getChildAt(index);
        if (promptTxt == null) {
            return;
        }
        promptTxt.setBackgroundResource(R.drawable.note_right_bg);
        promptTxt.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));

        buildKeybordText(promptTxt, mSelectNoises.get(index));
    }

    /**
     * Prefixes the up symbol for mark "H" and the down symbol for "L". Octave 2 keeps the case, 3
     * lowercases, and 4 and 5 lowercase and append "1" or "2" before NoteUtil.spanableNote styles
     * it. Any other octave leaves the view's text untouched.
     */
    public void buildKeybordText(TextView textView, NoiseBean bean) {
        if (textView == null || bean == null) {
            return;
        }
        String text = bean.symbol;
        if (bean.mark_id.equals("H")) {
            text = upStr + text;
        }else if (bean.mark_id.equals("L")) {
            text = downStr + text;
        }
        switch (bean.octave) {
            case 2:
                textView.setText(text);
                break;
            case 3:
                textView.setText(text.toLowerCase());
                break;
            case 4:
                textView.setText(NoteUtil.spanableNote(text.toLowerCase() + "1"));
                break;
            case 5:
                textView.setText(NoteUtil.spanableNote(text.toLowerCase() + "2"));
                break;
        }
    }

    private View.OnClickListener lisenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Clear wipes the staff, key highlights, answer strip and both selection lists, so
                // the next tap starts from the first expected note.
                case R.id.action_clear:
                    clearKeyBoard();
                    clearLineLayout();
                    mSelectAnserViews.clear();
                    clearSelect();
                    mSelectNoises.clear();
                    if (mIsFromTask){
                        // Resetting the counter makes the next tap start a fresh cycle in
                        // onKeyTap.
                        smark = 0;
                    }
                    break;

                // Copies the exam identifiers from examTaskQuestion into the request. The request
                // is posted on EventBus, and whatever subscribes to ExamAnswerParams handles it.
                case R.id.action_commit:
                    ExamAnswerParams params = new ExamAnswerParams();
                    params.userNo = BaseApplication.getInstance().getUserNo();
                    params.epcqId = examTaskQuestion.epcqId;
                    params.epId = examTaskQuestion.epId;
                    params.epcId = examTaskQuestion.epcId;
                    params.quId = examTaskQuestion.quId;
                    params.source = examTaskQuestion.SubType;

                    ExamAnswerParams.Answer answer = new ExamAnswerParams.Answer();
                    answer.quId = mCurrentQuestion.qId;
                    // Right only when every note is tapped and each matches the question's note at its place.
                    boolean right = mSelectNoises.size() == mQuestionNoise.size();
                    for (int i = 0; right && i < mSelectNoises.size(); i++) right = checkNote(mSelectNoises.get(i), mQuestionNoise.get(i));
                    answer.isRight = right?1:0;

                    // The saved answer is replaced, not appended to, by the current taps, so a
                    // later fillAnswerLayout(true) shows exactly this attempt. Both lists hold the
                    // same NoiseBean objects.
                    if (mCurrentQuestion.myanswer == null){
                        mCurrentQuestion.myanswer = new TaskQuestion.Answer();
                    }
                    if (mCurrentQuestion.myanswer.result == null){
                        mCurrentQuestion.myanswer.result = new ArrayList<>();
                    }
                    if (mCurrentQuestion.myanswer.result.size()>0){
                        mCurrentQuestion.myanswer.result.clear();
                    }
                    answer.result = new ArrayList<>();
                    for (int i = 0;i<mSelectNoises.size();i++){
                        answer.result.add(mSelectNoises.get(i));
                        mCurrentQuestion.myanswer.result.add(mSelectNoises.get(i));
                    }

                    params.answer = answer;
                    EventBus.getDefault().post(params);
                    // After commit the redo button takes the place of the clear/commit bar.
                    answerredo.setVisibility(View.VISIBLE);
                    keyboardactionlayout.setVisibility(View.INVISIBLE);
                    break;
                // Redo reopens the clear/commit bar and clears the staff, the keyboard and the
                // selections.
                case R.id.answer_redo:
                    answerredo.setVisibility(View.GONE);
                    keyboardactionlayout.setVisibility(View.VISIBLE);
                    clearLineLayout();
                    clearKeyBoard();
                    clearSelect();
                    if (mIsFromTask){
                        smark = 0;
                    }
                    break;
                // The playing area and the type icon both replay the question audio.
                case R.id.playing_layout:
                    playAnswerAction(mCurrentQuestion);
                    break;
                case R.id.playing_type:
                    playAnswerAction(mCurrentQuestion);
                    break;
            }
        }
    };

    /**
     * Last known keyboard scroll in pixels. The listener set in init updates it, and
     * fillKeyboard's runnable restores it.
     */
    int mScrollX;
    /**
     * White key width. scrollerTo also uses it as the scroll step per key index.
     */
    int noteWidth = Dp2PxUtils.dp2px(41);
    /**
     * Black key width. Half of it becomes the negative right margin that centres a black key on a
     * white key's edge.
     */
    int halfWidth = Dp2PxUtils.dp2px(24);
    /**
     * Black key height. fillKeyboard lowers it to 60 dp in task mode, where the action bar is
     * visible.
     */
    int halfHeight = Dp2PxUtils.dp2px(90);
    int halfCount = 0;

    /**
     * Scrolls so that key index lands at the left edge, wrapping indices of 28 or more down by 28.
     * With the 41 dp key width, index 14 scrolls to 574 dp, and index 30 becomes 2 and scrolls to
     * 82 dp.
     */
    public void scrollerTo(int index) {
        int x = keyboardScroller.getScrollX();
        int newIndex = index;
        if (index >= 28) {
            newIndex = index - 28;
        }
        x = newIndex * noteWidth;
        keyboardScroller.smoothScrollTo(x, 0);
    }

    /**
     * Maps a white key's note_name to its view id. A black key uses this map to align with the
     * white key of the same note_name, so in mKeyNoiseList the white key must come first.
     * Otherwise the lookup is null and unboxing it in addRule throws.
     */
    Map<String, Integer> noteNameMap = new HashMap<>();
    /**
     * Whether the latest tap matched. showresultview also reads it as it stands.
     */
    boolean isRight = false;

    /**
     * Every view gets id i + 1 from its list position. Each white key after the first is laid out
     * RIGHT_OF id i, the view made for the previous list entry. A black key is top-aligned to its
     * white key's right edge, and a right margin of -halfWidth/2 (-12 dp for 24 dp) centres it on
     * that edge. Entries with another mark_id get no view but still use up an id.
     */
    public void fillKeyboard(EarQuestion detail, RelativeLayout keyboardLayout) {
        keyboardLayout.removeAllViews();
        if (mIsFromTask){
            actionLayout.setVisibility(View.VISIBLE);
            halfHeight = Dp2PxUtils.dp2px(60);
        }else {
            actionLayout.setVisibility(View.GONE);
        }

        if (mKeyNoiseList != null && mKeyNoiseList.size() > 0) {
            int size = mKeyNoiseList.size();
            for (int i = 0; i < size; i++) {
                final NoiseBean each = mKeyNoiseList.get(i);
                RelativeLayout.LayoutParams lpNone = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (each.mark_id.equals("M")) {
                    TextView textView = new TextView(BaseApplication.mContext);
                    lpNone.width = noteWidth;
                    lpNone.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (i != 0) {
                        lpNone.addRule(RelativeLayout.RIGHT_OF, i);
                    }
                    textView.setId(i + 1);
                    textView.setBackgroundResource(R.drawable.keys_white);
                    textView.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                    textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                    textView.setTextSize(12);
                    textView.setTag(each.mark_id);
                    textView.setPadding(0, 0, 0, Dp2PxUtils.dp2px(5));
                    switch(each.octave) {
                        case 2:
                            textView.setText(each.symbol);
                            break;
                        case 3:
                            textView.setText(each.symbol.toLowerCase());
                            break;
                        case 4:
                            textView.setText(NoteUtil.spanableNote(each.symbol.toLowerCase() + "1"));
                            break;
                        case 5:
                            textView.setText(NoteUtil.spanableNote(each.symbol.toLowerCase() + "2"));
                            break;
                        case 6:
                            textView.setText(NoteUtil.spanableNote(each.symbol.toLowerCase() + "3"));
                            break;
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps by a user who is not logged in open the login screen instead of
                            // registering a note.
                            if (BaseApplication.checkLogin()) {
                                onKeyTap(detail, each, v);
                            } else {
                                LoginMobileActivity.show(getActivity());
                            }
                        }
                    });
                    noteNameMap.put(each.note_name, textView.getId());
                    keyboardLayout.addView(textView, lpNone);
                } else if (each.mark_id.equals("H")) {
                    ImageView imageView = new ImageView(BaseApplication.mContext);
                    imageView.setBackgroundResource(R.drawable.keys_black);
                    imageView.setId(i + 1);
                    imageView.setTag(each.mark_id);
                    lpNone.width = halfWidth;
                    lpNone.height = halfHeight;
                    lpNone.addRule(RelativeLayout.ALIGN_RIGHT, noteNameMap.get(each.note_name));
                    lpNone.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lpNone.rightMargin = -halfWidth / 2;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BaseApplication.checkLogin()) {
                                onKeyTap(detail, each, v);
                            } else {
                                LoginMobileActivity.show(getActivity());
                            }
                        }
                    });
                    keyboardLayout.addView(imageView, lpNone);
                }

            }
        }
        // Runs after 100 ms, giving the newly added keys a layout pass. It restores the remembered
        // scroll, or scrolls to key index 14 on a first build.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollX > 0) {
                    keyboardScroller.scrollTo(mScrollX, 0);
                } else {
                    scrollerTo(14);
                }
            }
        }, 100);

    }

    /**
     * Task-mode tap counter. Clear and redo set it to 0; the comment in onKeyTap explains the
     * cycle.
     */
    public int smark;

    /**
     * Both branches below mark the key with the same highlight and record the tap. They differ
     * only in isRight and isLastRight, and so in the staff note's colour. Afterwards the note is
     * placed on the staff after the previous one, and its single-key sound is played.
     */
    public void onKeyTap(EarQuestion detail, final NoiseBean noise, View v) {

        int size = mSelectViews.size();
        isRight = false;
        if (mIsFromTask){
            // smark counts this page's taps. Taps 1, qsize + 1, 2·qsize + 1… wipe the staff and
            // keyboard and restart the count at 1. For
            // example, with 3 expected notes, taps 1, 4 and 7 reset. mQuestionNoise must be
            // non-empty here, since a zero size makes the modulo throw.
            smark++;
            int qsize = mQuestionNoise.size();
            if ((smark-1)%qsize == 0){
                clearLineLayout();
                clearKeyBoard();
                clearSelect();
                smark = 1;
            }
        }
        // Inside an attempt, the n-th tap (size taps made so far) is checked against expected note
        // size. The first tap, and any tap once the count reaches the expected length, is checked
        // against the first note. For example, with 3 expected notes outside task mode, a 4th tap
        // is compared with note 0 and appended, but it has no square to fill.
        if (mSelectViews.size() > 0 && mSelectViews.size() < mQuestionNoise.size()) {
            boolean isMatch = checkNote(noise, mQuestionNoise.get(size));
            if (isMatch) {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }
                isRight = true;
                mSelectViews.add(v);
                mSelectNoises.add(noise);
                isLastRight = true;
                changeAnswerLayout(mSelectViews.size() - 1, true, noise);

            } else {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }
                mSelectViews.add(v);
                mSelectNoises.add(noise);
                isLastRight = false;
                changeAnswerLayout(mSelectViews.size() - 1, false, noise);
            }
        } else {
            // With no expected notes, the method returns before anything is drawn or played.
            if (mQuestionNoise.size() == 0) return;
            //first click
            boolean isMatch = checkNote(noise, mQuestionNoise.get(0));
            if (isMatch) {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }
                isRight = true;
                mSelectViews.add(v);
                mSelectNoises.add(noise);
                isLastRight = true;

                // This compares against detail.questions.size(), the number of sub-questions, not
                // the number of notes. With one sub-question, a correct first tap makes the size 1
                // and shows the tick.
                if (mSelectViews.size() == detail.questions.size()) {
                    rightIcon.setVisibility(View.VISIBLE);
                }
                changeAnswerLayout(mSelectViews.size() - 1, true, noise);
            } else {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }
                mSelectViews.add(v);
                mSelectNoises.add(noise);
                isLastRight = false;
                changeAnswerLayout(mSelectViews.size() - 1, false, noise);
            }
        }

        // buildLpNew receives symbol followed by octave, for example "C4". The row lookup uses
        // octave followed by symbol, for example "4C", and falls back to row 5 when that key is
        // missing.
        RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, noise.symbol + noise.octave, offset, sigheightHalf);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int row = 0;
        if (mNoteRowMap.get(noise.octave + noise.symbol) != null) {
            row = mNoteRowMap.get(noise.octave + noise.symbol);
        } else {
            row = 5;
        }
        int lastId = 0;
        // Notes chain left to right. With 14 fixed children plus 2 notes there are 16 children, so
        // realCount is 2, and the new note is laid out RIGHT_OF id 2 and gets id 3 in addNoteView.
        if (lineLayout.getChildCount() > initChildCount) {
            int realCount = lineLayout.getChildCount() - initChildCount;
            lastId = realCount;
            lp.addRule(RelativeLayout.RIGHT_OF, realCount);
        }
        addNoteView(noise.mark_id, row, lineLayout, lp, lastId, isRight);

        playKeyBoard(noise);
    }
    boolean isLastRight = false;


    /**
     * Only fqncy_nr decides a match; symbol, octave and mark_id are not compared.
     */
    public boolean checkNote(NoiseBean leftNoise, NoiseBean rightNoise) {
        if (leftNoise.fqncy_nr == rightNoise.fqncy_nr) {
            return true;
        }
        return false;
    }

    /**
     * Builds a horizontal group of an optional accidental image followed by the note head. Images
     * are blue when the tap was right or in task mode, and red otherwise. Tag 0 marks the "L"
     * accidental and tag 1 marks the "H" one. The group gets id index + 1 so the next note can be
     * laid out RIGHT_OF it.
     */
    public void addNoteView(String markId, int row, RelativeLayout lineLayout, RelativeLayout.LayoutParams lp, int index, boolean isRight) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setId(index + 1);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView noteView = NoteUtil.buildNoteImageView(row, isRight || mIsFromTask);
        //添加升降符
        if (markId.equals("L")) {
            ImageView faceView = new ImageView(mContext);
            faceView.setTag(0);
            if (isRight || mIsFromTask) {
                faceView.setImageResource(R.drawable.musical_22_bule);
            } else {
                faceView.setImageResource(R.drawable.musical_22_red);
            }
            layout.addView(faceView);
        } else if (markId.equals("H")) {

            ImageView faceView = new ImageView(mContext);
            faceView.setTag(1);
            if (isRight || mIsFromTask) {
                // In blue mode, a tapped "H" note is checked against the expected note at the same
                // index. If that expected note is "L", the same accidental image as the "L" case
                // is shown and the note is raised by 2 × sigheightHalf, which is 10 dp. Expected
                // D4 is a special case: it is anchored to line_5 with a bottom margin of -10 dp -
                // 4 dp = -14 dp, then raised 5 dp to -9 dp.
                if (index<mQuestionNoise.size() && index>=0) {
                    if (mQuestionNoise.get(index).mark_id.equals("L")) {
                        faceView.setImageResource(R.drawable.musical_22_bule);
                        if (mQuestionNoise.get(index).note_name.equals("D4")){
                            lp.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.line_5);
                            lp.bottomMargin = -sigheightHalf*2+offset;
                            noteView.setImageResource(R.drawable.musical_05_bule);
                        }else {
                            lp.bottomMargin +=sigheightHalf;
                        }
                        lp.bottomMargin +=sigheightHalf;
                    } else {
                        faceView.setImageResource(R.drawable.musical_16_bule);
                    }
                }else {
                    // An "H" tap whose index has no expected note returns here. No note is added
                    // to the staff, and noteLayoutMap is not updated.
                    return;
                }
            } else {
                faceView.setImageResource(R.drawable.musical_16_red);
            }

            layout.addView(faceView);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The -3 dp left margin pulls the note head against the accidental before it.
        layoutParams.leftMargin = Dp2PxUtils.dp2px(-3);
        layout.addView(noteView, layoutParams);
        lineLayout.addView(layout, lp);

        noteLayoutMap.put(index, layout);
    }

    /**
     * Files that initplay plays in order. playIndex is the entry playing now.
     */
    List<String> playList = new ArrayList<>();
    int playIndex = 0;

    public void setQcsId(int qcsId) {
        this.mQcsId = qcsId;
    }

    /**
     * Removes only the note views added after the fixed staff children. With 14 or fewer children
     * it does nothing.
     */
    public void clearLineLayout() {
        if (lineLayout.getChildCount() > initChildCount)
            lineLayout.removeViews(initChildCount, lineLayout.getChildCount() - initChildCount);
    }

    /**
     * Restores each highlighted key by its tag: "M" keys go back to white, everything else to
     * black. It then resets the answer strip to "?" and shows the keyboard title again. The
     * selection lists are left alone, so callers pair it with clearSelect.
     */
    public void clearKeyBoard() {
        int size = mSelectViews.size();
        for (int i = 0; i < size; i++) {
            if ("M".equals(mSelectViews.get(i).getTag())) {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_white);
            } else {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_black);
            }
        }

        int len = mSelectAnserViews.size();
        for (int i = 0; i < len; i++) {
            if ("M".equals(mSelectAnserViews.get(i).getTag())) {
                mSelectAnserViews.get(i).setBackgroundResource(R.drawable.keys_white);
            } else {
                mSelectAnserViews.get(i).setBackgroundResource(R.drawable.keys_black);
            }
        }
        fillAnswerLayout(false);
        keyboardTxt.setVisibility(View.VISIBLE);
    }

    public void clearSelect() {
        mSelectViews.clear();
        mSelectNoises.clear();
    }

    /**
     * Any running playback is stopped first, which also releases the player, so a new MediaPlayer
     * is made below. The total length in milliseconds divided by 100 is the delay per progress
     * step. For example, two audio files at qcsId 3 make 8000 ms, so each step is 80 ms; five
     * notes at qcsId 1 make 2500 ms, so each step is 25 ms.
     */
    public void playAnswerAction(EarQuestion item) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }

        CommonUtil.umengEvent("answer");
        mHandler.post(updateStatus);
        int delay = 0;
        playList.clear();
        if (mCurrentQuestion.qcsId == 1){
            delay = (int) addNotePlaylist(mQuestionNoise);
        }else {
            delay = (int) addPlayQuestionList(item);
        }
        delay = delay / 100;
        playIndex = 0;
        progressBar.setProgress(0);
        Message msg = new Message();
        msg.arg1 = delay;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        initplay(playIndex);
    }

    /**
     * Plays the sound of one tapped key. The file is the up symbol (for "H" keys only) plus
     * note_name plus ".mp3", read from the "audios/" folder, with a backslash-separated path tried
     * when that file is missing. Failures are printed, and the progress bar still runs: 100 steps
     * of 20 ms, about 2 s.
     */
    public void playKeyBoard(NoiseBean noise) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }

        mHandler.post(updateStatus);

        try {
            String fileName = (noise.mark_id.equals("H") ? upStr : "") + noise.note_name+ ".mp3";
            String filePath = NoteUtil.getDanyinResDir() + File.separator + "audios/" + fileName;

            File file = new File(filePath);
            if (!file.exists()) {
                filePath = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + fileName;
            }
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressBar.setProgress(0);
        Message msg = new Message();
        msg.arg1 = 20;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }

    /**
     * What values playHandler messages carry: PROGRESS_CHANGED advances the bar, and PLAY_FINISH
     * ends the cycle.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;

    /**
     * Each PROGRESS_CHANGED message moves the bar one step and re-posts itself after arg1 ms,
     * until the bar reaches 100. Then PLAY_FINISH stops the animation, shows the idle frame,
     * clears the bar 200 ms later and marks playback as stopped. The bar is timed on its own, so
     * reaching 100 does not stop the MediaPlayer.
     */
    Handler playHandler = new Handler() {
        public void handleMessage(Message msg) {
            final int delay = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        progressBar.setProgress((progressBar.getProgress() + 1));
                        Message message = new Message();
                        message.arg1 = delay;
                        message.what = PROGRESS_CHANGED;
                        sendMessageDelayed(message, delay);
                    }
                    break;
                case PLAY_FINISH:
                    mHandler.removeCallbacks(updateStatus);
                    playAnim.setImageResource(R.drawable.hint_play00);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(0);
                        }
                    },200);
                    mIsStartPlay = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cycles through three animation frames every 500 ms by re-posting itself. It runs until
     * PLAY_FINISH, stopPlayer or onDestroy removes it from mHandler.
     */
    int updateCount;
    Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            updateCount++;
            switch (updateCount % 3) {
                case 0:
                    playAnim.setImageResource(R.drawable.hint_play01);
                    break;
                case 1:
                    playAnim.setImageResource(R.drawable.hint_play02);
                    break;
                case 2:
                    playAnim.setImageResource(R.drawable.hint_play03);
                    break;
            }
            mHandler.postDelayed(updateStatus, 500);
        }
    };
    final static int REPEAT_COUNT = 2;
    boolean mIsStartPlay = false;

    /**
     * Adds one path per sub-question with audio under mFileDir's "audios" folder, trying a
     * backslash-separated path when the first is missing. Each file adds 2000 ms for qcsId 1 or 2
     * and 4000 ms for qcsId 3 or 4, and nothing otherwise. For example, three files at qcsId 2
     * give 6000 ms.
     */
    public long addPlayQuestionList(EarQuestion item) {
        long delay = 0;
        int size = item.questions.size();
        for (int i = 0; i < size; i++) {
            String audioMp3 = item.questions.get(i).audioMp3;
            if (!TextUtils.isEmpty(audioMp3)) {
                String filePath = mFileDir + "/audios/" + audioMp3;
                File file = new File(filePath);
                if (!file.exists()) {
                    filePath = mFileDir + "/audios\\" + audioMp3;
                }
                playList.add(filePath);
                switch (item.qcsId) {
                    case 1:
                        delay += 2000;
                        break;
                    case 2:
                        delay += 2000;
                        break;
                    case 3:
                        delay += 4000;
                        break;
                    case 4:
                        delay += 4000;
                        break;
                }
            }
        }
        return delay;
    }

    /**
     * With zero or one note this returns 0 and adds nothing, so playList stays empty and initplay
     * plays nothing. Otherwise each note's aud_nm is cut at the last dot in the whole path and
     * "_1s.mp3" is appended, so "a.mp3" becomes "a_1s.mp3". Each note adds 500 ms.
     */
    public long addNotePlaylist(List<NoiseBean> keyNos) {
        if (keyNos.size() <= 1) {
            return 0;
        }
        long playTime = 0;
        for (int j = 0; j < keyNos.size(); j++) {
            NoiseBean noise = keyNos.get(j);
            String filePath = NoteUtil.getDanyinResDir() + File.separator + "audios/" + noise.aud_nm;
            String fileName = filePath.substring(0, filePath.lastIndexOf(".")) + "_1s.mp3";
            File file = new File(fileName);
            if (!file.exists()) {
                filePath = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + noise.aud_nm;
                fileName = filePath.substring(0, filePath.lastIndexOf(".")) + "_1s.mp3";
            }
            playTime += 500;
            playList.add(fileName);
        }
        return playTime;
    }

    /**
     * Plays a single file. initplay returns its duration in milliseconds, and dividing by 100
     * times the bar to the clip: a 3000 ms clip gives 30 ms per step.
     */
    public void playRecordAction(String filePath) {
        playList.clear();
        playList.add(filePath);
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        playIndex = 0;
        progressBar.setProgress(0);
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        int delay = initplay(playIndex);
        Message msg = new Message();
        msg.arg1 = delay / 100;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }

    /**
     * Plays the bundled asset through a file descriptor from AssetManager. The bar runs 100 steps
     * of 13 ms, about 1.3 s, whatever the clip's real length.
     */
    public void playStandardAction() {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("standard");
        mHandler.post(updateStatus);
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mIsStartPlay = true;
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressBar.setProgress(0);
        Message msg = new Message();
        msg.arg1 = 13;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }


    /**
     * Stops the animation, shows the first frame and frees the player. playHandler messages are
     * not removed here, so callers do that first.
     */
    public void stopPlayer() {
        mHandler.removeCallbacks(updateStatus);
        playAnim.setImageResource(R.drawable.hint_play01);
        mIsStartPlay = false;
        release();
    }

    /**
     * Stops and frees the shared player and sets it to null, so the next play creates a fresh
     * MediaPlayer. Exceptions from the player are printed.
     */
    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                LogUtil.d("mediaplayer releasePlayer earquestion");
                mPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * mPlayer must be non-null, which callers ensure. Each item is prepared synchronously. When an
     * item completes, its listener starts the next one, and completing the last item marks
     * playback as stopped. Only index 0 reports a duration, so the return value is the first
     * item's length, or 0 for an empty list. An IOException ends the chain at that item.
     */
    public int initplay(final int index) {
        int total = 0;
        int size = playList.size();
        if (size == 0) {
            return total;
        }
        mPlayer.reset();
        try {
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            if (index == 0) {
                total = mPlayer.getDuration();
            }

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (index == playList.size() - 1) {
                        mIsStartPlay = false;
                    } else {
                        playIndex = index + 1;
                        initplay(playIndex);
                    }
                }
            });
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Saves the resume position unless is_collect is set. Both branches remove all playHandler
     * messages and the animation and free the player. EventBus is unregistered last, matching
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!is_collect) {
            saveLastView();
        }
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            playHandler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacks(updateStatus);
            release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clear() {

    }

    /**
     * Persists this page as the resume point, with question index pageNum - 1 and scene 1, and
     * posts the same LastView on EventBus.
     */
    public void saveLastView() {
        LastView lastView = new LastView();
        lastView.scene = 1;
        lastView.qcsId = mQcsId;
        lastView.subCategoryIndex = mSubCagetoryIndex;
        lastView.questionIndex = pageNum-1;
        LastViewManager.getInstance().insertOrUpdate(lastView);
        EventBus.getDefault().post(lastView);
    }

    boolean is_collect;

    /**
     * The bundle must carry an ExamTaskQuestion under "earquestionlist", otherwise reading report
     * throws. Any non-null bundle switches on task mode, which affects the action bar, the key
     * height and the note colours.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            int qcsId = bundle.getInt("qcsId");
            int qccId = bundle.getInt("qccId");
            setQcsId(qcsId);
            mQccId = qccId;
            examTaskQuestion = (ExamTaskQuestion)bundle.getSerializable("earquestionlist");
            report = examTaskQuestion.report;
            mCurrentQuestion = examTaskQuestion.earQuestion;
            mIsFromTask = true;
        }
    }

    int mQccId;
    ExamTaskQuestion examTaskQuestion;
    boolean mShowAnswer;
    Map<String, Boolean> mShowAnswerMap = new HashMap<>();
    boolean isFirst = true;
    boolean mIsFromTask;

    /**
     * Draws a saved note on the staff using the same placement as onKeyTap, without playing a
     * sound. Its colour comes from isRight as the latest tap left it (false on a fresh page) or
     * from task mode.
     */
    public void showresultview(NoiseBean noise) {
        RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, noise.symbol + noise.octave, offset, sigheightHalf);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int row = 0;
        if (mNoteRowMap.get(noise.octave + noise.symbol) != null) {
            row = mNoteRowMap.get(noise.octave + noise.symbol);
        } else {
            row = 5;
        }
        int lastId = 0;
        if (lineLayout.getChildCount() > initChildCount) {
            int realCount = lineLayout.getChildCount() - initChildCount;
            lastId = realCount;
            lp.addRule(RelativeLayout.RIGHT_OF, realCount);
        }
        addNoteView(noise.mark_id, row, lineLayout, lp, lastId, isRight);
    }

}
