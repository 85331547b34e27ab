/*
 * Drives a note-dictation exam item: it plays a run of single-note audio clips, lets the user fill
 * one slot per note with a note number and an octave shift of up to two steps either way, grades
 * the slots and posts the encoded answer on the EventBus. initArgs must set mCurrentQuestion
 * before init builds the slot grid (choiceLayout) and the row of number buttons (answerLayout).
 * The click listener and the number buttons then edit choiceItemMap, keyed by slot position, for
 * the slot at mSelectIndex. On submit, checkAnswer grades that map, and each slot's text and arrow
 * visibility become strings such as "3+v" that are kept in the static redolist and read back by
 * fillChoiceLayout. Playback steps a MediaPlayer through playList clip by clip while playHandler
 * fills progressBar in 100 timed ticks and updateStatus animates playAnim on mHandler.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import quanedor.xinweitech.cn.yj.event.ExamMusicEvent;
import quanedor.xinweitech.cn.yj.event.StandMusicEvent;
import quanedor.xinweitech.cn.yj.http.request.ExamAnswerParams;
import quanedor.xinweitech.cn.yj.iview.DictationQuestionAdapter;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

public class ExamDictationQuestionFragment extends BaseMusicFragment {
    @BindView(R.id.dictation_question_item_title)
    TextView mTitleTxt;
    @BindView(R.id.playing_progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.playing_anim)
    public ImageView playAnim;

    public String mExtendStr;
    public int mQuestionIndex;
    public int mSubCagetoryIndex;
    int mQcsId;
    int mQccId;
    boolean mIsFromTask;
    Map<String, Boolean> mShowAnswerMap = new HashMap<>();
    /**
     * Position of the slot that the arrow keys, the up/down actions and the number buttons act on;
     * every path that changes it keeps it between 0 and the question count minus one.
     */
    int mSelectIndex = 0;
    public List<EarQuestion> questionList = new ArrayList<>();
    public List<NoiseBean> mQuestionNoise = new ArrayList<>();
    /**
     * Per-slot user input keyed by slot position; a slot has no entry until it is first edited,
     * and it is emptied whenever the grid is rebuilt so stale answers never carry over.
     */
    public Map<Integer, ChoiceItem> choiceItemMap = new HashMap<>();
    public int pageNum = 1;
    Map<Integer, DictationQuestionAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();
    public int offset = -Dp2PxUtils.dp2px(4);

    @BindView(R.id.dictation_question_item_answer_layout)
    public LinearLayout answerLayout;

    @BindView(R.id.dictation_question_item_result)
    public ImageView resultIcon;
    @BindView(R.id.dictation_question_center_layout)//回答对错区域
    public RelativeLayout centerLayout;

    @BindView(R.id.dictation_question_item_answer_right)
    public TextView answerRight;

    @BindView(R.id.dictation_question_item_action_layout)//提交按钮
    public LinearLayout actionLayout;

    @BindView(R.id.playing_layout)
    public RelativeLayout playingLayout;//播放按钮

    @BindView(R.id.action_commit)
    public TextView actionCommit;//提交按钮
    @BindView(R.id.key_left)
    public ImageView keyLeft;
    @BindView(R.id.key_right)
    public ImageView keyRight;
    @BindView(R.id.dictation_question_item_reanswer)
    public TextView reAnswerAction;
    @BindView(R.id.dictation_question_item_right_answer_layout)//答案
    public RelativeLayout rightAnswerLayout;

    @BindView(R.id.dictation_question_item_layout)//选择区域
    public RelativeLayout choiceLayout;
    @BindView(R.id.upAction)//向上按钮
    public TextView upAction;
    @BindView(R.id.downAction)//向下按钮
    public TextView downAction;
    @BindView(R.id.revertAction)//重做按钮
    public TextView revertAction;
    @BindView(R.id.error_discover)
    public ImageButton errordiscover;
    public boolean isSelected;
    @BindView(R.id.standard_music)
    public ImageButton standardAction;
    /**
     * Filled by checkAnswer with the JSON of the graded slots; stays null until the first submit.
     */
    public StringBuffer answerResult = null;

    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    boolean is_collect;
    /**
     * Copied from the task in initArgs; a value of 1 hides the submit area in init.
     */
    private int report;
    private ExamTaskQuestion examTaskQuestion;

    public ExamDictationQuestionFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops audio when the page is hidden, but only if playback was started by an
        // ExamMusicEvent, since only that path sets isplayed.
        if (isplayed && !isVisibleToUser) {
            stopPlayer();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }
    @Override
    protected View setContentView() {
        View view = mLayoutInflater.inflate(R.layout.dictation_question_item, null);
        return view;
    }

    EarQuestion mCurrentQuestion;

    /**
     * Builds the initial screen from mCurrentQuestion, so it dereferences whatever initArgs stored
     * there.
     */
    @Override
    protected void init() {
        EarQuestion dictationQuestion = mCurrentQuestion;
        dictationQuestion.parseAllDicMap();
        // Setting height 0 as well as INVISIBLE keeps the bottom bar from taking any room in the
        // layout.
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomLayout.getLayoutParams().height = 0;
        playingLayout.setOnClickListener(clickListener);
        actionCommit.setOnClickListener(clickListener);
        keyLeft.setOnClickListener(clickListener);
        keyRight.setOnClickListener(clickListener);
        reAnswerAction.setOnClickListener(clickListener);
        revertAction.setOnClickListener(clickListener);
        upAction.setOnClickListener(clickListener);
        downAction.setOnClickListener(clickListener);
        String tit = BaseApplication.getResString(R.string.listen_question_title);
        mTitleTxt.setText(String.format(tit, 1));

        reAnswerAction.setVisibility(View.INVISIBLE);
        centerLayout.setVisibility(View.GONE);
        if (report == 1) {
            actionLayout.setVisibility(View.INVISIBLE);
        } else {
            actionLayout.setVisibility(View.VISIBLE);
        }
        answerRight.setVisibility(View.GONE);
        errordiscover.setOnClickListener(clickListener);
        standardAction.setOnClickListener(clickListener);
        // The choice grid is built before the number row so the number buttons can find slot views
        // by index; the map and selection are then reset to match the fresh grid, whose first slot
        // is already drawn as selected.
        fillChoiceLayout(dictationQuestion, choiceLayout, false);
        fillAnswerLayout(dictationQuestion, answerLayout);
        choiceItemMap.clear();
        mSelectIndex = 0;
    }

    /**
     * EventBus delivers every posted event here on the main thread because the parameter is
     * Object; only the two music event types whose id equals this question's qId are acted on, so
     * other pages ignore them.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ExamMusicEvent) {
            if ((((ExamMusicEvent) event).getQuid()).equals(mCurrentQuestion.qId)) {
                isplayed = true;
                playAnswerAction(mCurrentQuestion);
            }
        } else if (event instanceof StandMusicEvent) {
            if ((((StandMusicEvent) event).getQuid()).equals(mCurrentQuestion.qId)) {
                playStandardAction();
            }
        }
    }

    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    /**
     * Shared handler for the playback, submit, arrow, redo and octave buttons, told apart by view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.playing_layout:
                    playAnswerAction(mCurrentQuestion);
                    break;
                case R.id.action_commit:
                    // Builds the submission from the task's ids, grades the slots, swaps the
                    // submit area for the re-answer button and posts the answer for other
                    // components to send.
                    ExamAnswerParams examAnswerParams = new ExamAnswerParams();
                    examAnswerParams.userNo = BaseApplication.getInstance().getUserNo();
                    examAnswerParams.epId = examTaskQuestion.epId;
                    examAnswerParams.epcId = examTaskQuestion.epcId;
                    examAnswerParams.epcqId = examTaskQuestion.epcqId;
                    examAnswerParams.quId = examTaskQuestion.quId;
                    examAnswerParams.source = examTaskQuestion.SubType;
                    List result = new ArrayList<>();
                    // The static redolist is cleared and later replaced by this submit's list, so
                    // the last submit from any instance of this fragment is what a read-back sees.
                    redolist.clear();
                    boolean isAllRight = checkAnswer();
                    reAnswerAction.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.GONE);
                    result.clear();
                    // Both branches encode every slot the same way and differ only in the trailing
                    // mark, "v" when the whole item is right and "x" otherwise, plus the isRight
                    // flag.
                    if (isAllRight) {
                        int childCount = choiceLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            RelativeLayout rl = (RelativeLayout) choiceLayout.getChildAt(i);
                            TextView noteView = (TextView) rl.findViewById(R.id.dictation_answer_item_name);
                            TextView plus2 = (TextView) rl.findViewById(R.id.dictation_answer_item_up2);
                            TextView plus1 = (TextView) rl.findViewById(R.id.dictation_answer_item_up1);
                            TextView reduce1 = (TextView) rl.findViewById(R.id.dictation_answer_item_down1);
                            TextView recude2 = (TextView) rl.findViewById(R.id.dictation_answer_item_down2);
                            // The octave marks come from which arrow views are visible: both up
                            // arrows give "++", a single up arrow "+", the down arrows likewise
                            // give "--" and "-", and none gives no mark; e.g. a slot showing "5"
                            // with one up arrow on a correct item encodes as "5+v".
                            if (plus2.getVisibility() == View.VISIBLE) {
                                result.add(noteView.getText().toString() + "++v");
                            } else if ((plus1.getVisibility() == View.VISIBLE) && (plus2.getVisibility() == View.INVISIBLE)) {
                                result.add(noteView.getText().toString() + "+v");
                            } else if (recude2.getVisibility() == View.VISIBLE) {
                                result.add(noteView.getText().toString() + "--v");
                            } else if ((reduce1.getVisibility() == View.VISIBLE) && (recude2.getVisibility() == View.INVISIBLE)) {
                                result.add(noteView.getText().toString() + "-v");
                            } else {
                                result.add(noteView.getText().toString() + "v");
                            }
                        }
                        ExamAnswerParams.Answer answer = new ExamAnswerParams.Answer();
                        answer.quId = mCurrentQuestion.qId;
                        answer.isRight = 1;
                        answer.result = result;
                        // Keeps this encoding so fillChoiceLayout can redraw it when called with
                        // isAnswer true.
                        redolist = result;
                        examAnswerParams.answer = answer;
                        EventBus.getDefault().post(examAnswerParams);

                    } else {
                        // Same per-slot encoding as the correct branch, ending in "x".
                        int childCount = choiceLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            RelativeLayout rl = (RelativeLayout) choiceLayout.getChildAt(i);
                            TextView noteView = (TextView) rl.findViewById(R.id.dictation_answer_item_name);
                            TextView plus2 = (TextView) rl.findViewById(R.id.dictation_answer_item_up2);
                            TextView plus1 = (TextView) rl.findViewById(R.id.dictation_answer_item_up1);
                            TextView reduce1 = (TextView) rl.findViewById(R.id.dictation_answer_item_down1);
                            TextView recude2 = (TextView) rl.findViewById(R.id.dictation_answer_item_down2);
                            if (plus2.getVisibility() == View.VISIBLE) {
                                result.add(noteView.getText().toString() + "++x");
                            } else if ((plus1.getVisibility() == View.VISIBLE) && (plus2.getVisibility() == View.INVISIBLE)) {
                                result.add(noteView.getText().toString() + "+x");
                            } else if (recude2.getVisibility() == View.VISIBLE) {
                                result.add(noteView.getText().toString() + "--x");
                            } else if ((reduce1.getVisibility() == View.VISIBLE) && (recude2.getVisibility() == View.INVISIBLE)) {
                                result.add(noteView.getText().toString() + "-x");
                            } else {
                                result.add(noteView.getText().toString() + "x");
                            }
                        }
                        ExamAnswerParams.Answer answer = new ExamAnswerParams.Answer();
                        answer.quId = mCurrentQuestion.qId;
                        answer.isRight = 0;
                        answer.result = result;
                        redolist = result;
                        examAnswerParams.answer = answer;
                        EventBus.getDefault().post(examAnswerParams);
                    }
                    break;
                case R.id.key_left:
                    // Moves the selection left, stopping at slot 0, then repaints the highlight.
                    if ((mSelectIndex > 0)) {
                        mSelectIndex--;
                    }
                    changeChoiceBg();
                    break;
                case R.id.key_right:
                    // Moves the selection right, stopping at the last slot.
                    if ((mSelectIndex < mCurrentQuestion.questions.size() - 1)) {
                        mSelectIndex++;
                    }
                    changeChoiceBg();
                    break;
                case R.id.dictation_question_item_reanswer:
                    // Re-answer restores the submit area and rebuilds both layouts, which also
                    // drops all entered answers and puts the selection back on slot 0.
                    actionLayout.setVisibility(View.VISIBLE);
                    centerLayout.setVisibility(View.GONE);
                    answerRight.setVisibility(View.GONE);
                    reAnswerAction.setVisibility(View.GONE);
                    fillAnswerLayout(mCurrentQuestion, answerLayout);
                    fillChoiceLayout(mCurrentQuestion, choiceLayout, false);
                    choiceItemMap.clear();
                    mSelectIndex = 0;
                    break;
                case R.id.revertAction:
                    // Redo wipes the current input without touching the submit or result areas.
                    fillAnswerLayout(mCurrentQuestion, answerLayout);
                    fillChoiceLayout(mCurrentQuestion, choiceLayout, false);
                    choiceItemMap.clear();
                    mSelectIndex = 0;
                    break;
                case R.id.upAction:
                    // A first press on an untouched slot creates an entry with level 1 and answer
                    // -1, which checkAnswer treats as no note chosen; later presses raise the
                    // level by one up to 2, so from -2 it takes four presses to reach 2.
                    if (choiceItemMap.get(mSelectIndex) == null) {
                        ChoiceItem item = new ChoiceItem();
                        item.level = 1;
                        item.answer = -1;
                        choiceItemMap.put(mSelectIndex, item);
                    } else {
                        if (choiceItemMap.get(mSelectIndex).level >= -2 && choiceItemMap.get(mSelectIndex).level < 2) {
                            choiceItemMap.get(mSelectIndex).level++;
                        }
                    }
                    changeChoiceItem(choiceLayout, mSelectIndex, choiceItemMap.get(mSelectIndex).level);
                    break;
                case R.id.downAction:
                    // Mirror of the up action: a first press gives level -1, later presses lower
                    // it to no less than -2.
                    if (choiceItemMap.get(mSelectIndex) == null) {
                        ChoiceItem item = new ChoiceItem();
                        item.level = -1;
                        item.answer = -1;
                        choiceItemMap.put(mSelectIndex, item);
                    } else {
                        if (choiceItemMap.get(mSelectIndex).level > -2 && choiceItemMap.get(mSelectIndex).level <= 2) {
                            choiceItemMap.get(mSelectIndex).level--;
                        }
                    }
                    changeChoiceItem(choiceLayout, mSelectIndex, choiceItemMap.get(mSelectIndex).level);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the same grid as fillChoiceLayout but read-only: with isAnswer true each slot shows
     * the correct note number and its octave shift, otherwise it shows the user's graded input in
     * blue when right, red when wrong, and a red placeholder when the slot was never done.
     */
    public void fillRightAnswerLayout(EarQuestion level, final RelativeLayout subLayout, boolean isAnswer) {
        if (level == null || level.questions == null) {
            return;
        }
        subLayout.removeAllViews();
        List<Question> questionList = level.questions;
        int size = questionList.size();
        for (int position = 0; position < size; position++) {
            final int finalI = position;
            Question question = questionList.get(position);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            // Grid placement uses column 7 and view ids position + 1, which start at 1 so no
            // anchor id is 0, a value RelativeLayout reads as no anchor.
            int row = position / column;
            int col = position % column;
            // A slot below the first row sits below the slot one row up; e.g. position 8 (row 1,
            // col 1) goes below id 2, which is position 1.
            if (row != 0) {
                params.addRule(RelativeLayout.BELOW, position - column + 1);
            }
            // A slot not in the first column sits right of the previous slot, whose id equals this
            // position, with a left margin for spacing; e.g. position 8 goes right of id 8, i.e.
            // position 7.
            if (col != 0) {
                params.setMargins(mImageMargin, 0, 0, mImageMargin);
                params.addRule(RelativeLayout.RIGHT_OF, position);
            } else {
                params.setMargins(0, 0, 0, mImageMargin);
            }
            RelativeLayout layout = (RelativeLayout) mLayoutInflater.inflate(R.layout.dictation_answer_item, null);
            final TextView noteView = (TextView) layout.findViewById(R.id.dictation_answer_item_name);
            noteView.setGravity(Gravity.CENTER);
            layout.setId(position + 1);
            // The correct note's index is kept as the text view's tag.
            noteView.setTag(String.valueOf(NoteUtil.getNoteIndex(question.notes.get(0).symbol)));
            noteView.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
            subLayout.addView(layout, params);
            // The correct answer shows the note index plus one and an octave shift of octave minus
            // 4, so a note in octave 5 draws one up arrow.
            if (isAnswer) {
                noteView.setText(String.valueOf(NoteUtil.getNoteIndex(question.notes.get(0).symbol) + 1));
                changeChoiceItem(subLayout, finalI, question.notes.get(0).octave - 4);
            } else {
                // isDone and isRight are read from map entries that checkAnswer has marked in
                // place; slots with no map entry always fall into the placeholder branch.
                ChoiceItem item = choiceItemMap.get(position);
                if (item == null || !item.isDone) {
                    noteView.setText(R.string.question_mark);
                    noteView.setTextColor(BaseApplication.getResColor(R.color.redColor));
                } else {
                    noteView.setText(String.valueOf(item.answer + 1));
                    if (item.isRight) {
                        noteView.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                    } else {
                        noteView.setTextColor(BaseApplication.getResColor(R.color.redColor));
                    }
                    changeChoiceItem(subLayout, finalI, item.level);
                }
            }
        }
    }

    /**
     * Repaints every slot's background so only the one at mSelectIndex uses the current-choice
     * drawable.
     */
    public void changeChoiceBg() {
        for (int i = 0; i < choiceLayout.getChildCount(); i++) {
            if (i == mSelectIndex) {
                choiceLayout.getChildAt(i).setBackgroundResource(R.drawable.choice_bg_cur);
            } else {
                choiceLayout.getChildAt(i).setBackgroundResource(R.drawable.choice_bg);
            }
        }
    }

    /**
     * Shows octave arrows by child position inside a slot view: level 2 shows children 0 and 1,
     * level 1 only child 1, level -1 only child 3, level -2 children 3 and 4, and 0 hides all
     * four; child 2 holds the note text and is never touched here, and a level outside -2..2
     * changes nothing.
     */
    public void changeChoiceItem(RelativeLayout subLayout, int position, int level) {
        RelativeLayout layout = (RelativeLayout) subLayout.getChildAt(position);
        switch (level) {
            case -2:
                layout.getChildAt(0).setVisibility(View.INVISIBLE);
                layout.getChildAt(1).setVisibility(View.INVISIBLE);
                layout.getChildAt(3).setVisibility(View.VISIBLE);
                layout.getChildAt(4).setVisibility(View.VISIBLE);
                break;
            case -1:
                layout.getChildAt(0).setVisibility(View.INVISIBLE);
                layout.getChildAt(1).setVisibility(View.INVISIBLE);
                layout.getChildAt(3).setVisibility(View.VISIBLE);
                layout.getChildAt(4).setVisibility(View.INVISIBLE);
                break;
            case 0:
                layout.getChildAt(0).setVisibility(View.INVISIBLE);
                layout.getChildAt(1).setVisibility(View.INVISIBLE);
                layout.getChildAt(3).setVisibility(View.INVISIBLE);
                layout.getChildAt(4).setVisibility(View.INVISIBLE);
                break;
            case 1:
                layout.getChildAt(0).setVisibility(View.INVISIBLE);
                layout.getChildAt(1).setVisibility(View.VISIBLE);
                layout.getChildAt(3).setVisibility(View.INVISIBLE);
                layout.getChildAt(4).setVisibility(View.INVISIBLE);
                break;
            case 2:
                layout.getChildAt(0).setVisibility(View.VISIBLE);
                layout.getChildAt(1).setVisibility(View.VISIBLE);
                layout.getChildAt(3).setVisibility(View.INVISIBLE);
                layout.getChildAt(4).setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Input and grade for one slot; answer is the zero-based note index that the numbered buttons
     * set, and level stays 0 until an up or down action changes it.
     */
    class ChoiceItem {
        public int answer;//选项内容
        public int level;//升降区间
        public boolean isDone;//选项是否完成
        public boolean isRight;//回答对错

    }

    /**
     * Builds the editable slot grid; when the question is marked answered ("1"), each slot is
     * redrawn from a stored encoding, taken from the static redolist if isAnswer is true or from
     * the question's own myanswer.result otherwise, and every other slot shows a placeholder.
     */
    public void fillChoiceLayout(EarQuestion level, final RelativeLayout subLayout, boolean isAnswer) {
        if (level == null || level.questions == null) {
            return;
        }
        subLayout.removeAllViews();
        List<Question> questionList = level.questions;
        int size = questionList.size();
        for (int position = 0; position < size; position++) {
            final int finalI = position;
            Question question = questionList.get(position);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            int row = position / column;
            int col = position % column;
            if (row != 0) {
                params.addRule(RelativeLayout.BELOW, position - column + 1);
            }
            if (col != 0) {
                params.setMargins(mImageMargin, 0, 0, mImageMargin);
                params.addRule(RelativeLayout.RIGHT_OF, position);
            } else {
                params.setMargins(0, 0, 0, mImageMargin);
            }
            RelativeLayout layout = (RelativeLayout) mLayoutInflater.inflate(R.layout.dictation_answer_item, null);
            final TextView noteView = (TextView) layout.findViewById(R.id.dictation_answer_item_name);
            final TextView plus2 = (TextView) layout.findViewById(R.id.dictation_answer_item_up2);
            final TextView plus1 = (TextView) layout.findViewById(R.id.dictation_answer_item_up1);
            final TextView reduce1 = (TextView) layout.findViewById(R.id.dictation_answer_item_down1);
            final TextView recude2 = (TextView) layout.findViewById(R.id.dictation_answer_item_down2);
            // Both sources must hold at least one string per question, since they are indexed by
            // slot position.
            if (isAnswer) {
                if (level.isAnswer != null && level.isAnswer.equals("1")) {
                    // The two-character marks are tested before the one-character ones because
                    // "++" also contains "+"; e.g. "5--x" skips the plus tests, shows both down
                    // arrows and splits on "--" to leave "5".
                    if (((String) redolist.get(position)).contains("++")) {
                        plus1.setVisibility(View.VISIBLE);
                        plus2.setVisibility(View.VISIBLE);
                        // The plus sign is escaped because split takes a regular expression.
                        String str[] = ((String) redolist.get(position)).split("\\+\\+");
                        noteView.setText(str[0]);
                    } else if (((String) redolist.get(position)).contains("+")) {
                        plus1.setVisibility(View.VISIBLE);
                        plus2.setVisibility(View.INVISIBLE);
                        String str[] = ((String) redolist.get(position)).split("\\+");
                        noteView.setText(str[0]);
                    } else if (((String) redolist.get(position)).contains("--")) {
                        reduce1.setVisibility(View.VISIBLE);
                        recude2.setVisibility(View.VISIBLE);
                        String str[] = ((String) redolist.get(position)).split("--");
                        noteView.setText(str[0]);
                    } else if (((String) redolist.get(position)).contains("-")) {
                        reduce1.setVisibility(View.VISIBLE);
                        recude2.setVisibility(View.INVISIBLE);
                        String str[] = ((String) redolist.get(position)).split("-");
                        noteView.setText(str[0]);
                    } else if (((String) redolist.get(position)).contains("x")) {
                        String str[] = ((String) redolist.get(position)).split("x");
                        noteView.setText(str[0]);
                    } else if (((String) redolist.get(position)).contains("v")) {
                        String str[] = ((String) redolist.get(position)).split("v");
                        noteView.setText(str[0]);
                    }
                } else {
                    noteView.setText(R.string.question_mark);
                }
            } else {
                // Same decoding as above but for the answer saved on the question model.
                if (level.isAnswer != null && level.isAnswer.equals("1")) {
                    if (((String) level.myanswer.result.get(position)).contains("++")) {
                        plus1.setVisibility(View.VISIBLE);
                        plus2.setVisibility(View.VISIBLE);
                        String str[] = ((String) level.myanswer.result.get(position)).split("\\+\\+");
                        noteView.setText(str[0]);
                    } else if (((String) level.myanswer.result.get(position)).contains("+")) {
                        plus1.setVisibility(View.VISIBLE);
                        plus2.setVisibility(View.INVISIBLE);
                        String str[] = ((String) level.myanswer.result.get(position)).split("\\+");
                        noteView.setText(str[0]);
                    } else if (((String) level.myanswer.result.get(position)).contains("--")) {
                        reduce1.setVisibility(View.VISIBLE);
                        recude2.setVisibility(View.VISIBLE);
                        String str[] = ((String) level.myanswer.result.get(position)).split("--");
                        noteView.setText(str[0]);
                    } else if (((String) level.myanswer.result.get(position)).contains("-")) {
                        reduce1.setVisibility(View.VISIBLE);
                        recude2.setVisibility(View.INVISIBLE);
                        String str[] = ((String) level.myanswer.result.get(position)).split("-");
                        noteView.setText(str[0]);
                    } else if (((String) level.myanswer.result.get(position)).contains("x")) {
                        String str[] = ((String) level.myanswer.result.get(position)).split("x");
                        noteView.setText(str[0]);
                    } else if (((String) level.myanswer.result.get(position)).contains("v")) {
                        String str[] = ((String) level.myanswer.result.get(position)).split("v");
                        noteView.setText(str[0]);
                    }

                } else {
                    noteView.setText(R.string.question_mark);
                }
            }
            noteView.setGravity(Gravity.CENTER);
            // Slot ids start at 1 to match the BELOW and RIGHT_OF anchors above.
            layout.setId(position + 1);
            // The correct note's index is stored as this slot's tag.
            layout.setTag(String.valueOf(NoteUtil.getNoteIndex(question.notes.get(0).symbol)));
            noteView.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
            // The first slot starts highlighted, matching mSelectIndex being reset to 0 after each
            // build.
            if (position == 0) {
                layout.setBackgroundResource(R.drawable.choice_bg_cur);
            } else {
                layout.setBackgroundResource(R.drawable.choice_bg);
            }
            subLayout.addView(layout, params);
            // Tapping a slot moves the highlight and the selection to it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < subLayout.getChildCount(); i++) {
                        subLayout.getChildAt(i).setBackgroundResource(R.drawable.choice_bg);
                    }
                    view.setBackgroundResource(R.drawable.choice_bg_cur);
                    mSelectIndex = finalI;
                }
            });
        }
    }

    /**
     * Builds one equal-width numbered button per question, labelled 1 to size, with 1px separator
     * views between them (none after the last), so the row holds 2 × size − 1 children.
     */
    public void fillAnswerLayout(EarQuestion level, LinearLayout subLayout) {
        if (level == null || level.questions == null) {
            return;
        }
        subLayout.removeAllViews();
        List<Question> questionList = level.questions;
        int size = questionList.size();
        for (int position = 0; position < size; position++) {
            final int index = position;
            Question question = questionList.get(position);
            LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            txtParam.weight = 1;
            TextView txtShow = new TextView(BaseApplication.mContext);
            txtShow.setText(String.valueOf(position + 1));
            txtShow.setGravity(Gravity.CENTER);
            txtShow.setTextSize(12);
            int textColor = BaseApplication.getResColor(R.color.text_color_title);
            txtShow.setTextColor(textColor);
            int bgColor = BaseApplication.getResColor(R.color.whiteColor);
            txtShow.setBackgroundColor(bgColor);
            subLayout.addView(txtShow, txtParam);
            if (position != size - 1) {
                TextView lintTxt = new TextView(BaseApplication.mContext);
                LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                int lineColor = BaseApplication.getResColor(R.color.title_sp_line);
                lintTxt.setBackgroundColor(lineColor);
                subLayout.addView(lintTxt, lineparams);
            }
            txtShow.setBackgroundResource(R.drawable.dictation_answer_selector);
            // Each button records its zero-based index as the answer of the selected slot,
            // creating an entry with level 0 if the slot was untouched.
            txtShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (choiceItemMap.get(mSelectIndex) == null) {
                        ChoiceItem item = new ChoiceItem();
                        item.answer = index;
                        choiceItemMap.put(mSelectIndex, item);
                    } else {
                        choiceItemMap.get(mSelectIndex).answer = index;
                    }
                    // The slot view is fetched by position and its child 2, the note text, shows
                    // the chosen number; the null check skips the display when no slot view exists
                    // at that index.
                    RelativeLayout choiceLayoutChild = (RelativeLayout) choiceLayout.getChildAt(mSelectIndex);
                    if (choiceLayoutChild != null) {
                        TextView answerView = (TextView) choiceLayoutChild.getChildAt(2);
                        answerView.setText(String.valueOf(index + 1));
                    }
                }
            });
        }
    }

    MediaPlayer mPlayer;
    int updateCount;

    /**
     * Field initializers run in written order, so column and mImageMargin must stay above
     * mImageWidth; were column still 0 there the width division would throw.
     */
    int column = 7;
    int mImageMargin = Dp2PxUtils.dp2px(8);
    /**
     * Fits 7 slots and 6 gaps into the screen width minus 20dp; e.g. at 1080px with a 24px gap and
     * 20dp = 60px, (1080 − 144 − 60) / 7 = 125px per slot after integer division.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - mImageMargin * (column - 1) - CommonUtil.dip2px(20)) / column;
    int mImageHeight = CommonUtil.dip2px(40);

    /**
     * File paths of the clips for the current playback, filled by addPlayList and consumed in
     * order by initplay.
     */
    List<String> playList = new ArrayList<>();
    int playIndex = 0;
    String mFileDir;

    @Override
    public void clear() {

    }

    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;

    /**
     * Progress ticker: arg1 carries the delay per tick in ms, and each PROGRESS_CHANGED adds 1 to
     * the bar and re-sends itself after that delay until the bar reads 100, so a full run lasts
     * about 100 × arg1 ms.
     */
    Handler playHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int duration = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:

                    // At 100 the animation stops and PLAY_FINISH resets the bar.
                    if (progressBar.getProgress() == 100) {
                        mHandler.removeCallbacks(updateStatus);
                        playAnim.setImageResource(R.drawable.hint_play00);
                        this.sendEmptyMessage(PLAY_FINISH);
                    } else {
                        progressBar.setProgress(progressBar.getProgress() + 1);
                        android.os.Message message = new android.os.Message();
                        message.arg1 = duration;
                        message.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + duration);
                        // With arg1 0 (no clips) the 100 ticks are sent without delay.
                        this.sendMessageDelayed(message, duration);
                    }
                    break;
                // Marks playback finished at once but clears the bar and stops the animation 200ms
                // later so the full bar is briefly visible.
                case PLAY_FINISH:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(0);
                            mHandler.removeCallbacks(updateStatus);
                            playAnim.setImageResource(R.drawable.hint_play00);
                        }
                    }, 200);
                    mIsStartPlay = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cycles playAnim through three frames every 500ms by updateCount modulo 3 (e.g. counts 1, 2,
     * 3 give frames 02, 03, 01); it re-posts itself forever, so only removeCallbacks ends it.
     */
    Runnable updateStatus = new Runnable() {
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

    boolean mIsStartPlay = false;
    boolean isplayed = false;
    /**
     * Static, so the last submitted encoding is shared across every instance of this fragment.
     */
    public static List<Object> redolist = new ArrayList<>();

    /**
     * Starts playing the question's clips from the first while the progress bar runs for a time
     * derived from the clip count.
     */
    public void playAnswerAction(EarQuestion dictationQuestion) {
        // Restarting mid-play drops pending ticks and releases the player, which leaves mPlayer
        // null, so the null check below must create a new one before initplay.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("answer");
        mHandler.post(updateStatus);
        playList.clear();
        int duration = addPlayList(dictationQuestion);
        // Turns the total into a per-tick delay for 100 ticks; e.g. 8 clips give 4000ms, so arg1
        // is 40 and the bar fills in about 4 seconds.
        duration = duration / 100;
        LogUtil.d("all duration::" + duration);
        playIndex = 0;
        progressBar.setProgress(0);
        android.os.Message message = new android.os.Message();
        message.arg1 = duration;
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);
        mIsStartPlay = true;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        initplay(playIndex);
    }

    /**
     * Fills playList with one path per question and returns 500ms for each, whatever a clip's real
     * length; no questions gives 0 and an empty list.
     */
    public int addPlayList(EarQuestion level) {
        int duration = 0;
        playList.clear();
        if (level.questions == null || level.questions.size() <= 0) {
            return duration;
        }
        mFileDir = NoteUtil.getDanyinResDir();
        List<Question> questionList = level.questions;
        int size = questionList.size();
        for (int i = 0; i < size; i++) {
            NoiseBean question = questionList.get(i).notes.get(0);
            // Only the first note of each question is played, from the audios folder under the
            // single-note resource directory.
            String file = mFileDir + File.separator + "audios/" + question.aud_nm;
            // The extension is replaced by "_1s.mp3"; e.g. ".../audios/c4.wav" becomes
            // ".../audios/c4_1s.mp3".
            String newPath = file.substring(0, file.lastIndexOf(".")) + "_1s.mp3";
            File file1 = new File(newPath);
            // If that file is missing, the path is rebuilt with a backslash after "audios" and
            // used without checking it exists.
            if (!file1.exists()) {
                LogUtil.d("file exists::" + newPath);
                String fileSplit = mFileDir + File.separator + "audios\\" + question.aud_nm;
                newPath = fileSplit.substring(0, fileSplit.lastIndexOf(".")) + "_1s.mp3";
            }
            duration += 500;
            playList.add(newPath);
        }
        return duration;
    }


    /**
     * Ends playback state and the animation and releases the player, but leaves playHandler's
     * ticks to the caller to remove.
     */
    public void stopPlayer() {
        mIsStartPlay = false;
        mHandler.removeCallbacks(updateStatus);
        playAnim.setImageResource(R.drawable.hint_play01);
        release();
    }

    /**
     * stop can throw IllegalStateException when the player was never started; it is caught so
     * release still runs and mPlayer is always nulled.
     */
    public void release() {
        try {
            if (mPlayer != null) {
                try {
                    mPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays playList[index] and, on completion, calls itself with the next index, so clips play
     * strictly one after another; mPlayer must already exist.
     */
    public void initplay(final int index) {
        if (playList.size() == 0) {
            return;
        }
        // reset returns the player to idle so a new data source can be set after the previous
        // clip.
        mPlayer.reset();
        try {
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            // Only the last clip's completion clears mIsStartPlay; an IOException on any clip
            // prints and ends the chain there.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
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
    }

    /**
     * Plays the bundled "origina.mp3" asset as a reference tone and runs the progress bar with
     * 13ms ticks, about 1.3 seconds in all.
     */
    public void playStandardAction() {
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
            AssetManager assetMg = BaseApplication.mContext.getAssets();
            AssetFileDescriptor fileDescriptor = assetMg.openFd("origina.mp3");
            // The descriptor is closed in finally once setDataSource has taken it, even if
            // setDataSource throws.
            try {
                mPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            } finally {
                fileDescriptor.close();
            }
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mIsStartPlay = false;
                }
            });
            mPlayer.prepare();
            mPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bar and mIsStartPlay are set even when the asset failed to play, since the catch
        // above only prints.
        progressBar.setProgress(0);
        android.os.Message message = new android.os.Message();
        message.arg1 = 13;
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);
        mIsStartPlay = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases playback and unregisters from the EventBus on destroy, stopping ticks first
        // only when playing.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the ids and the serialized task; mCurrentQuestion comes from the task's earQuestion,
     * and init depends on it being set here.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            int qcsId = bundle.getInt("qcsId");
            int qccId = bundle.getInt("qccId");
            setQcsId(qcsId);
            mQccId = qccId;
            examTaskQuestion = (ExamTaskQuestion) bundle.getSerializable("earquestionlist");
            report = examTaskQuestion.report;
            mCurrentQuestion = examTaskQuestion.earQuestion;
            mIsFromTask = true;
        }
    }

    /**
     * Grades each slot against its question's first note and returns true only if every slot is
     * right; the graded list is also written to answerResult as JSON.
     */
    public boolean checkAnswer() {
        answerResult = new StringBuffer();
        List<ChoiceItem> results = new ArrayList<>();
        boolean result = true;
        int size = mCurrentQuestion.questions.size();
        for (int i = 0; i < size; i++) {
            Question question = mCurrentQuestion.questions.get(i);
            int noteIndex = NoteUtil.getNoteIndex(question.notes.get(0).symbol);
            int octave = question.notes.get(0).getOctave();
            ChoiceItem choiceItem = choiceItemMap.get(i);
            // A slot with no entry or with answer -1 (touched only by up/down) counts as not done
            // and makes the item wrong; the placeholder item made here is not put into
            // choiceItemMap.
            if (choiceItem == null || choiceItem.answer < 0) {
                choiceItem = new ChoiceItem();
                choiceItem.isDone = false;
                result = false;
            } else {
                choiceItem.isDone = true;
                // Right means both the note index and the octave shift match; e.g. a note with
                // index 2 in octave 5 needs answer 2 (button "3") and level 1 (one up press).
                if (noteIndex == choiceItem.answer) {
                    octave = octave - 4;
                    if (octave == choiceItem.level) {
                        choiceItem.isRight = true;
                    } else {
                        choiceItem.isRight = false;
                        result = false;
                    }
                } else {
                    choiceItem.isRight = false;
                    result = false;
                }
            }
            // Entries taken from the map are marked isDone and isRight in place, which
            // fillRightAnswerLayout later reads.
            results.add(choiceItem);
        }
        Gson gson = new Gson();
        answerResult.append(gson.toJson(results));
        return result;
    }
}
