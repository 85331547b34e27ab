/*
 * Runs one melody-dictation exam question. It plays a reference recording, then counts in with
 * four disappearing dots and a tip MIDI, then plays the question's MIDI. Meanwhile the student
 * writes the melody on a staff editor page loaded in a WebView, and the on-screen keyboards turn
 * key presses into JavaScript calls on that page. The page reports its selected symbol back
 * through the JstoAndroid bridge, and submitted answers go out as ExamEarDpScoreParams events on
 * the EventBus; a matching ScoreResponse event later shows the score and stars. initArgs must run
 * before init, and init must build mMusicXML before fillKeyboard and fillitemstaff read its clef
 * and time signature.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlestar.ratingstar.RatingStarView;
import com.libfluidsynth.jni.MidiPlayer;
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
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.custom.BorderLinearLayout;
import quanedor.xinweitech.cn.yj.db.NoiseDao;
import quanedor.xinweitech.cn.yj.event.ExamMusicEvent;
import quanedor.xinweitech.cn.yj.event.StandMusicEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.ExamEarDpScoreParams;
import quanedor.xinweitech.cn.yj.http.response.ScoreResponse;
import quanedor.xinweitech.cn.yj.iview.CustomScrollView;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.EarMelodySelectBean;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.model.data.MusicXML;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.MyToast;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

/**  音乐听辨考试：旋律听写题
 */
public class ExamEarMelodyFragment extends BaseMusicFragment {
    /**
     * Keyboard modes passed to fillDisplay and kept in mCurrentType. The duration-key handlers
     * compare mCurrentType with 3, the value of TYPE_REST, to decide between changing a selected
     * rest and adding a new symbol.
     */
    public static final int TYPE_INVISIBLE = -1;
    public static final int TYPE_NOTE = 1;
    public static final int TYPE_POINT = 2;
    public static final int TYPE_REST = 3;
    public static final int TYPE_UP_DOWN = 4;
    @BindView(R.id.score)
    public TextView scoreTxt;
    @BindView(R.id.playing_layout)
    public RelativeLayout playingLayout;
    @BindView(R.id.question_collect)
    public ImageButton collectAction;
    @BindView(R.id.question_previous)
    public ImageButton previousAction;
    @BindView(R.id.question_next)
    public ImageButton nextAction;
    @BindView(R.id.option_layout)
    public RelativeLayout optionLayout;
    @BindView(R.id.standard_music)
    public ImageButton standardAction;
    @BindView(R.id.question_total_num)
    public TextView totalTxt;
    @BindView(R.id.question_page_num)
    public TextView pageTxt;
    @BindView(R.id.ll_score)
    public LinearLayout llscore;
    @BindView(R.id.ear_melody_item_answer_layout)
    public RelativeLayout answerLayout;
    @BindView(R.id.answer_view)
    public TextView answerViewTxt;
    @BindView(R.id.answer_redo)
    public TextView answerRedoTxt;
    @BindView(R.id.ear_melody_item_answer_sub_layout)
    public LinearLayout answerSubLayout;
    @BindView(R.id.ear_melody_item_input_sub_layout)
    public LinearLayout inputSubLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.key_repeat_up)
    public ImageView keyRepeatUpImg;
    @BindView(R.id.key_up)
    public ImageView keyUpImg;
    @BindView(R.id.key_repeat_down)
    public ImageView keyRepeatDownImg;
    @BindView(R.id.key_down)
    public ImageView keyDownImg;
    @BindView(R.id.key_return)
    public ImageView keyReturnImg;
    @BindView(R.id.key_display_1)
    public ImageView keyDisplay1Img;
    @BindView(R.id.key_display_2)
    public ImageView keyDisplay2Img;
    @BindView(R.id.key_display_3)
    public ImageView keyDisplay3Img;
    @BindView(R.id.key_display_4)
    public ImageView keyDisplay4Img;
    @BindView(R.id.key_display_5)
    public ImageView keyDisplay5Img;
    @BindView(R.id.key_display_6)
    public ImageView keyDisplay6Img;
    @BindView(R.id.key_break)
    public ImageView keyBreakTxt;
    @BindView(R.id.key_tie)
    public ImageView keyTieTxt;
    @BindView(R.id.key_beat)
    public TextView keyBeatTxt;
    @BindView(R.id.key_none)
    public TextView keyNoneTxt;
    @BindView(R.id.key_delete)
    public ImageView keyDeleteImg;
    @BindView(R.id.key_finish)
    public TextView keyFinishTxt;
    @BindView(R.id.playing_progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.cleftype)
    public ImageView cleftype;
    @BindView(R.id.key_note_layout)
    public RelativeLayout mKeyNoteLayout;
    @BindView(R.id.key_note_scroller)
    public CustomScrollView mKeyboardScroller;
    @BindView(R.id.display_layout)
    public LinearLayout displaylayout;
    @BindView(R.id.display_warning)
    public TextView displayWarnTxt;
    @BindView(R.id.speed_layout)
    public RelativeLayout mSpeedLayout;
    @BindView(R.id.speed_value)
    public TextView mSpeedTxt;
    @BindView(R.id.ll_circledot)
    public LinearLayout circledot;
    @BindView(R.id.playing_replay)
    public ImageView replyIcon;
    @BindView(R.id.answer_modify)
    public TextView answerModifyTxt;
    @BindView(R.id.speed_img)
    public ImageView mSpeedimg;
    @BindView(R.id.error_discover)
    public ImageButton errordiscover;/////问题反馈
    @BindView(R.id.ratingbar)
    public RatingStarView ratingbar;

    @BindView(R.id.playing_anim)
    public ImageView playAnim;
    @BindView(R.id.playing_midi_loading)
    public ProgressBar midiLoading;
    @BindView(R.id.playing_tip)
    public TextView playtip;
    @BindView(R.id.key_break_beam)
    public ImageView keybreakbeam;
    @BindView(R.id.key_line2_layout)
    public BorderLinearLayout keyline2layout;
    @BindView(R.id.no_point)
    public TextView keynoPoint;
    @BindView(R.id.key_two_point)
    public TextView keytwoPoint;
    @BindView(R.id.key_point)
    public TextView keyPoint;
    @BindView(R.id.key_tuplet)
    public ImageView keytuplet;
    @BindView(R.id.input_tip)
    public ImageView inputtip;
    @BindView(R.id.input_desc)
    public TextView inputdesc;
    @BindView(R.id.key_rest)
    public TextView keyRest;

    /**
     * Set when the play button pauses the MediaPlayer or the MIDI player, so that the next press
     * resumes that player instead of restarting the whole sequence. clearPlayAndAnim clears both
     * flags, and completion of the reference audio clears ispause.
     */
    private boolean ispause = false;
    private boolean ismidipause = false;
    /**
     * The serialized exam task from initArgs; taskSave reads its exam, question and source ids
     * when building a submission.
     */
    private ExamTaskQuestion examTaskQuestion;
    public boolean isSelected;
    public int report;
    /**
     * Set by initArgs; showscore uses it to choose between colouring the whole score text and
     * underlining only the points part.
     */
    boolean mIsFromTask;
    /**
     * Category and sub-category ids taken from the arguments and sent with every submission;
     * mQcsId 11 also changes tempo handling and the speed icon.
     */
    int mQccId;
    int mQcsId;
    MediaPlayer mPlayer;
    MusicXML mMusicXML;
    Question mCurrentQuestion;
    /**
     * Looked up by answerSave before it sends a lock submission, so that a question whose answer
     * has been shown can be left out.
     */
    Map<Integer, Boolean> mShowAnswerMap = new HashMap<>();
    MidiUtil mMidiUtil = null;
    /**
     * True while initplay's playlist is playing. playAnswerAction checks it to stop that playback
     * before starting a new one, and both handlers' finish cases reset it.
     */
    boolean mIsStartPlayStandard = false;
    public List<Question> questionList = new ArrayList<>();
    public int pageNum = 1;
    public int mQuestionIndex;
    public int mOffset = -Dp2PxUtils.dp2px(4);//一格的距离
    public int sigheightHalf = Dp2PxUtils.dp2px(5);//一格的距离的一半
    public int mSubCategoryIndex;
    int mMinScore;
    List<NoiseBean> mKeyNoiseList;
    String mFileDir;
    /**
     * Tempo value used in two ways: 60 / speedmark gives the seconds per beat of the count-in, and
     * it is passed to MidiPlayer.play. It starts at 60 and is replaced by the speed picker's
     * callback.
     */
    int speedmark = 60;
    /**
     * Set once a count-in has started; from then on, setUserVisibleHint stops MIDI when the page
     * is hidden.
     */
    boolean isplayed = false;
    /**
     * The staff editor page. Every keyboard action is a JavaScript call on it, and each call is
     * guarded against null because fillitemstaff creates the view only at the end of init.
     */
    WebView mywebView;
    int mCurrentPosition = 0;
    int mCurrentType;
    int mCurrentMarkIndex;
    /**
     * Count-only lists in which each entry is a placeholder "1". wirtelist gains one entry per
     * symbol sent through displayAction and is emptied on submit; foranswerlist holds one entry
     * per note of a previously saved answer. The finish key refuses an empty pair, and the delete
     * key shrinks wirtelist first.
     */
    List<String> wirtelist = new ArrayList<>();
    List<String> foranswerlist = new ArrayList<>();
    /**
     * Pitch string in "name/number" form that the next duration key writes. It is set by a key tap
     * through getNoteStr, by backShow from the page, or to the clef's default in fillKeyboard.
     */
    private String mcurrNoteStr;
    private String mcurrUpDown = "";
    /**
     * Exponent of the duration: the string sent to the page is 2 to this power. The default 2
     * therefore gives "4", and the six duration keys set 0 to 5, giving "1" through "32".
     */
    private int timeindex = 2;
    /**
     * Toggle states for the triplet, tie and beam keys. backShow sets them from the selected
     * symbol, so that the next press removes what is present or adds what is absent. clearSelect
     * restores the defaults, in which beaming counts as present and the beam key removes it.
     */
    boolean canbreaktuplet = false;
    boolean canbreakties = false;
    boolean canbreakbeam = true;
    /**
     * True only between backShow and clearSelect. The dot, tie, triplet and beam keys refuse to
     * act without it, and while it holds, a pitch-key tap keeps the selected note's accidental
     * instead of clearing it.
     */
    boolean isbackshow = false;//当前是否为网页回传的选中音符
    /**
     * Clef taken from mMusicXML. The value 1 selects the first branch in getNoteStr, getNoteIndex
     * and the default note; any other value selects the second branch.
     */
    int mclef = 1;
    /**
     * Single listener shared by the keys and controls registered in init. Most branches only
     * translate a key into a JavaScript call on the staff page; the duration keys also store
     * timeindex, and the accidental keys also store mcurrUpDown for later notes.
     */
    private View.OnClickListener lisenter = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.standard_music:
                    playStandardAction(false);
                    break;
                case R.id.key_finish:
                    // Submission is refused only when nothing was typed in this session and no
                    // saved answer was restored. Otherwise the page's submitResult is called, and
                    // the session count is emptied. The page's answer is received in
                    // JstoAndroid.getScoringParamters.
                    if (foranswerlist.size() == 0 && wirtelist.size() == 0) {
                        MyToast.show(mContext, "请先输入");
                        return;
                    }
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.submitResult()", null);
                    }
                    if (wirtelist != null)
                        wirtelist.clear();

                    break;
                case R.id.input_tip:
                    showTipDialog();
                    break;
                /***音符*/
                case R.id.key_display_1:
                    timeindex = 0;
                    // With the rest keyboard showing and a symbol selected on the page, this key
                    // changes that symbol's duration through changedur. Otherwise it adds a new
                    // symbol of length 2^timeindex at mcurrNoteStr. The five keys below repeat the
                    // pattern with exponents 1 to 5.
                    if (mCurrentType == 3 && isbackshow) {
                        changedur(timeindex, 3);
                        break;
                    }
                    displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex);
                    break;
                case R.id.key_display_2:
                    timeindex = 1;
                    if (mCurrentType == 3 && isbackshow) {
                        changedur(timeindex, 3);
                        break;
                    }
                    displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex);
                    break;
                case R.id.key_display_3:
                    timeindex = 2;
                    if (mCurrentType == 3 && isbackshow) {
                        changedur(timeindex, 3);
                        break;
                    }
                    displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex);
                    break;
                case R.id.key_display_4:
                    timeindex = 3;
                    if (mCurrentType == 3 && isbackshow) {
                        changedur(timeindex, 3);
                        break;
                    }
                    displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex);
                    break;
                case R.id.key_display_5:
                    timeindex = 4;
                    if (mCurrentType == 3 && isbackshow) {
                        changedur(timeindex, 3);
                        break;
                    }
                    displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex);
                    break;
                case R.id.key_display_6:
                    timeindex = 5;
                    if (mCurrentType == 3 && isbackshow) {
                        changedur(timeindex, 3);
                        break;
                    }
                    displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex);
                    break;
                /***附点*/
                case R.id.key_point:
                    // The dot keys act only on a symbol selected on the page. They send ".", ".."
                    // or "0.", the same strings that showUpDownSelect maps to the dot keys of the
                    // second row.
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_note_first);
                        return;
                    }
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.changeFlag('" + "." + "')", null);
                    }
                    break;
                case R.id.key_two_point:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_note_first);
                        return;
                    }
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.changeFlag('" + ".." + "')", null);
                    }
                    break;
                case R.id.no_point:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_note_first);
                        return;
                    }
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.changeFlag('" + "0." + "')", null);
                    }
                    break;
                // Switches the duration icons to rests and sets mCurrentType to TYPE_REST; no
                // symbol is added until a duration key is pressed.
                case R.id.key_rest:
                    fillDisplay(TYPE_REST, 1);
                    break;
                case R.id.key_tie:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_tie);
                        return;
                    }
                    if (mywebView != null) {
                        // canbreakties comes from backShow, so the same key removes a tie from a
                        // tied note and adds one otherwise; the triplet and beam keys below follow
                        // the same rule.
                        if (canbreakties)
                            mywebView.evaluateJavascript("javascript:window.rmTie()", null);
                        else
                            mywebView.evaluateJavascript("javascript:window.addTie()", null);
                    }
                    break;
                case R.id.key_tuplet:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_tuplet);
                        return;
                    }
                    if (mywebView != null) {
                        if (canbreaktuplet)
                            mywebView.evaluateJavascript("javascript:window.rmTuplet3()", null);
                        else
                            mywebView.evaluateJavascript("javascript:window.addTuplet3()", null);
                    }
                    break;
                case R.id.key_break_beam:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_beam);
                        return;
                    }
                    if (mywebView != null) {
                        if (canbreakbeam)
                            mywebView.evaluateJavascript("javascript:window.rmBeam()", null);
                        else
                            mywebView.evaluateJavascript("javascript:window.addBeam()", null);
                    }
                    break;
                case R.id.key_break:
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.newLine()", null);
                    }
                    break;

                case R.id.key_beat:
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.addBarLine()", null);
                    }
                    break;
                case R.id.key_none:
                    changeFlag("0a");
                    break;
                case R.id.key_delete:
                    // Pops from the session count first and touches the restored-answer count only
                    // when the session count is empty. The page's rmNote is called even when both
                    // lists are empty.
                    if (wirtelist.size() > 0) {
                        wirtelist.remove(wirtelist.size() - 1);
                    } else if (foranswerlist.size() > 0) {
                        foranswerlist.remove(foranswerlist.size() - 1);
                    }
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.rmNote()", null);
                    }
                    break;

                /***升降号*/
                case R.id.key_down:
                    // Each accidental key records its flag for later notes, sends it to the page,
                    // then asks fillDisplay for the matching icon set. If no pitch is chosen, the
                    // flag has already gone to the page, and fillDisplay shows a warning instead
                    // of changing the icons.
                    mcurrUpDown = "b";
                    changeFlag("b");
                    fillDisplay(TYPE_UP_DOWN, 4);
                    break;
                case R.id.key_up:
                    mcurrUpDown = "#";
                    changeFlag("#");
                    fillDisplay(TYPE_UP_DOWN, 1);
                    break;
                case R.id.key_return:
                    mcurrUpDown = "n";
                    changeFlag("n");
                    fillDisplay(TYPE_UP_DOWN, 3);
                    break;
                case R.id.key_repeat_down:
                    mcurrUpDown = "bb";
                    changeFlag("bb");
                    fillDisplay(TYPE_UP_DOWN, 5);
                    break;
                case R.id.key_repeat_up:
                    mcurrUpDown = "##";
                    changeFlag("##");
                    fillDisplay(TYPE_UP_DOWN, 2);
                    break;
                case R.id.playing_layout:
                    playAnswer(false);
                    break;
                case R.id.playing_replay:
                    playAnswer(true);
                    break;
                case R.id.answer_modify:
                    answerLayout.setVisibility(View.GONE);
                    optionLayout.setVisibility(View.VISIBLE);
                    break;
                // Only the page is reset here; wirtelist and foranswerlist keep their counts.
                case R.id.answer_redo://重写 清空之前的五线谱
                    if (mywebView != null)
                        mywebView.evaluateJavascript("javascript:window.initWithNoData()", null);
                    answerLayout.setVisibility(View.GONE);
                    optionLayout.setVisibility(View.VISIBLE);
                    break;
                // Playback is stopped before the speed picker opens; the chosen tempo is read from
                // speedmark the next time the count-in and question MIDI start.
                case R.id.speed_layout:
                    clearPlayAndAnim();
                    mMidiUtil.showSpeedSelect(mLayoutInflater, mSpeedLayout, mSpeedTxt);
                    break;
            }
        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops MIDI when the page becomes invisible. This happens only after a count-in has
        // started and while the native MIDI player exists; the MediaPlayer is not touched here.
        if (isplayed && (!isVisibleToUser) && MidiPlayer.jni != null) {
            MidiPlayer.stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister at the end of onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        return mLayoutInflater.inflate(R.layout.ear_melody_exam_item, null);
    }

    @Override
    protected void init() {
        // clearPlayAndAnim runs at the start, so that no sound, dots or progress from earlier
        // playback carry into this question's setup.
        NoteUtil.initMap();
        clearPlayAndAnim();
        mKeyNoiseList = NoiseDao.getInstance().getKeyboardData();
        mCurrentQuestion.parseAllDicMap();
        // The bottom layout is made invisible and its height forced to 1 pixel instead of being
        // set to GONE.
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomLayout.getLayoutParams().height = 1;
        standardAction.setOnClickListener(lisenter);
        keyFinishTxt.setOnClickListener(lisenter);
        keyDisplay1Img.setOnClickListener(lisenter);
        keyDisplay2Img.setOnClickListener(lisenter);
        keyDisplay3Img.setOnClickListener(lisenter);
        keyDisplay4Img.setOnClickListener(lisenter);
        keyDisplay5Img.setOnClickListener(lisenter);
        keyDisplay6Img.setOnClickListener(lisenter);
        keyPoint.setOnClickListener(lisenter);
        keytwoPoint.setOnClickListener(lisenter);
        keynoPoint.setOnClickListener(lisenter);
        keyTieTxt.setOnClickListener(lisenter);
        keyBreakTxt.setOnClickListener(lisenter);
        keyRest.setOnClickListener(lisenter);
        keyBeatTxt.setOnClickListener(lisenter);
        keyNoneTxt.setOnClickListener(lisenter);
        keytuplet.setOnClickListener(lisenter);
        keyDeleteImg.setOnClickListener(lisenter);
        keyUpImg.setOnClickListener(lisenter);
        keyRepeatUpImg.setOnClickListener(lisenter);
        keyDownImg.setOnClickListener(lisenter);
        keyRepeatDownImg.setOnClickListener(lisenter);
        keyReturnImg.setOnClickListener(lisenter);
        answerViewTxt.setOnClickListener(lisenter);
        answerRedoTxt.setOnClickListener(lisenter);
        replyIcon.setOnClickListener(lisenter);
        mSpeedLayout.setOnClickListener(lisenter);
        answerModifyTxt.setOnClickListener(lisenter);
        errordiscover.setOnClickListener(lisenter);
        keybreakbeam.setOnClickListener(lisenter);
        inputtip.setOnClickListener(lisenter);
        // A report value of 1 hides the answer keyboard area, while playback and the score row
        // stay available.
        if (report == 1) {
            optionLayout.setVisibility(View.INVISIBLE);
        }
        // qcsId 11 selects a different speed icon here; elsewhere it selects a 1000 ms beat base,
        // the "41.mid" tip and four times the tempo for the question MIDI.
        if (mQcsId == 11) {
            mSpeedimg.setImageResource(R.drawable.speed_ico2);
        } else {
            mSpeedimg.setImageResource(R.drawable.speed_ico);
        }
        // The speed picker reports its choice through this callback, which only replaces
        // speedmark.
        mMidiUtil = new MidiUtil();
        mMidiUtil.setspeedCallback(new MidiUtil.SpeedCallback() {
            @Override
            public void getSpeedValue(int speed) {
                speedmark = speed;
            }
        });
        // -1 marks the question as not yet judged until answerSave stores a result.
        mCurrentQuestion.isRight = -1;
        mSpeedTxt.setText(speedmark + "");
        Attach attach = (Attach) AttachManager.getInstance().queryById(mCurrentQuestion.attachId);
        if (attach != null)
            mFileDir = attach.fileDir;
        // resultstr must be emptied before fillitemstaff, because onPageFinished replays whatever
        // it holds. Both counts are reset for the same reason.
        resultstr = "";
        wirtelist.clear();
        foranswerlist.clear();
        // buildJsonData sets mMusicXML and mclef, which fillKeyboard and fillitemstaff read.
        buildJsonData();
        // fillKeyboard also resets the keyboard to the clef's default note and queues a scroll to
        // key 8. fillitemstaff then starts loading the staff page, whose finish callback restores
        // any saved answer.
        fillKeyboard(mCurrentQuestion);
        fillitemstaff();
    }


    /**
     * EventBus calls this on the main thread for every event posted to the default bus, because
     * the parameter type is Object. ExamMusicEvent and StandMusicEvent are received but do
     * nothing. Only a ScoreResponse of type 3 whose quid equals this question's qId, which
     * initArgs copied from the exam's quId, updates the score.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ExamMusicEvent) {

        } else if (event instanceof StandMusicEvent) {

        } else if (event instanceof ScoreResponse) {
            ScoreResponse response = (ScoreResponse) event;
            String quid = response.quid;
            int baseqcsID = response.type;

            if (baseqcsID == 3 && quid.equals(mCurrentQuestion.qId)) {
                showscore(response.data.score, response.data.star);
            }
        }
    }

    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    /**
     * Called when the page drops its selection. It resets the accidental, the toggle states and
     * their icons, marks no pitch as chosen so that accidental keys warn, clears every key
     * highlight and scrolls the pitch keyboard back to key 8.
     */
    public void clearSelect() {
        mcurrUpDown = "";
        isbackshow = false;
        canbreaktuplet = false;
        canbreakties = false;
        canbreakbeam = true;
        if (!isFinish)
            isFinish = true;
        keyTieTxt.setImageResource(R.drawable.key_btn_15);
        keytuplet.setImageResource(R.drawable.key_btn_16);
        keybreakbeam.setImageResource(R.drawable.key_btn_unlink);
        clearPress(displaylayout, R.color.key_symbol);
        clearPress(mKeyNoteLayout, R.color.whiteColor);
        clearPress(mKeyNoteLayout, R.color.whiteColor);
        clearline2Press(keyline2layout);
        keyboardscroller(8);
    }

    /**
     * Mirrors the page's selected symbol onto the keyboards. data.dots "1" or "2" highlights "."
     * or ".."; any other value highlights "0.". The property list is scanned until the first
     * "rest" entry: an active tie or tuplet switches that key to its remove icon, and a "note"
     * entry with status 0 switches the beam key to its link icon.
     */
    public void backShow(EarMelodySelectBean data, int clef) {
        isbackshow = true;
        mcurrUpDown = data.accidental;
        mcurrNoteStr = data.key;

        String ischecknote = "norest";
        int temtime = 0;
        String dot = "0.";
        if (data.dots.equals("1"))
            dot = ".";
        else if (data.dots.equals("2"))
            dot = "..";
        showUpDownSelect(dot, keyline2layout, true);
        for (int i = 0; i < data.list.size(); i++) {
            if (data.list.get(i).code.equals("rest")) {/***rest属性*/
                ischecknote = "rest";
                break;
            } else if (data.list.get(i).code.equals("ties") && data.list.get(i).status == 1) {
                canbreakties = true;
                keyTieTxt.setImageResource(R.drawable.key_btn_15_un);
            } else if (data.list.get(i).code.equals("tuplet") && data.list.get(i).status == 1) {
                canbreaktuplet = true;
                keytuplet.setImageResource(R.drawable.key_btn_16_un);
            } else if (data.list.get(i).code.equals("note") && data.list.get(i).status == 0) {
                canbreakbeam = false;
                keybreakbeam.setImageResource(R.drawable.key_btn_link);
            }
        }
        // A note marks a pitch as chosen, so that accidental keys work. It also highlights its
        // pitch key and its accidental, which is added next to the dot highlight, and scrolls the
        // keyboard to the pitch key.
        if (ischecknote.equals("norest")) {
            isFinish = false;
            fillDisplay(TYPE_NOTE, 0);
            int clickindex = getNoteIndex(clef, data.key);
            if (mKeyNoteLayout != null) {
                clearPress(mKeyNoteLayout, R.color.whiteColor);
                // getNoteIndex gives the key's position in mKeyNoteLayout; for clef 1, a note
                // numbered 4 lands at 8 plus the index of its name in Constant.scMaxnotes.
                mKeyNoteLayout.getChildAt(clickindex).setBackgroundResource(R.color.title_sp_line);
            }
            showUpDownSelect(data.accidental, keyline2layout, false);
            temtime = Integer.parseInt(data.duration);
            keyboardscroller(clickindex);
        } else {
            fillDisplay(TYPE_REST, 1);
            // Rest durations carry an "r" that is stripped before parsing, so "8r" yields 8, like
            // the note duration "8".
            String ischecktime = data.duration.replace("r", "");
            temtime = Integer.parseInt(ischecktime);
        }

        // Converts the duration back to its key: log2(8) = 3 highlights the fourth duration key.
        // This is the inverse of displayAction's 2^timeindex, and it also sets timeindex for later
        // presses.
        timeindex = (int) (Math.log(temtime) / Math.log(2));
        if (displaylayout != null) {
            clearPress(displaylayout, R.color.key_symbol);
            displaylayout.getChildAt(timeindex).setBackgroundResource(R.color.key_delete);
        }

    }

    /**
     * Play button logic. If either player is running, that player is paused, with the MediaPlayer
     * checked first. Otherwise, if one was paused, it resumes, again MediaPlayer first. If neither
     * applies, the full sequence starts from the reference audio.
     */
    private void playAnswer(boolean isbackplay) {
        if ((mPlayer != null && mPlayer.isPlaying()) || MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 1) {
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
                playStandardAction(true);//播放原曲
            }
        }
    }


    /**
     * Plays the bundled "origina.mp3" asset with the playing hint shown. When isplayother is true,
     * its completion starts the count-in and the question MIDI; when false, the recording plays
     * alone. reset() lets the same MediaPlayer be reused, and any failure, such as a missing
     * asset, ends in a toast.
     */
    public void playStandardAction(final boolean isplayother) {
        try {
            if (mPlayer == null)
                mPlayer = new MediaPlayer();
            playtip.setVisibility(View.VISIBLE);
            playtip.setBackgroundResource(R.drawable.hear_hint_tone2);
            mPlayer.reset();
            AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mPlayer.prepare();
            // Completion hides the hint and clears the pause flag, so the next press of the play
            // button does not try to resume this recording.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ispause = false;
                    if (playtip != null)
                        playtip.setVisibility(View.GONE);
                    if (isplayother)
                        playpiontAndTip();
                }
            });

            mPlayer.start();
            ispause = false;
            // The progress bar advances one step every 10 ms, so it sweeps from 0 to 100 in about
            // a second, whatever the recording's length.
            int millisPerProgress = 10;

            Message msg = new Message();
            msg.arg1 = millisPerProgress;
            msg.what = PROGRESS_CHANGED;
            playHandler.sendMessage(msg);
        } catch (Exception ex) {
            BaseApplication.showToast("音频播放错误");
        }
    }

    /**
     * Starts the count-in. Four dots are added; after 500 ms the last dot hides, the tip MIDI
     * plays and pointAmin takes over. The beat is 60 / speedmark seconds times 1000 for qcsId 11;
     * other types use 500 when beatNo exceeds 3 and 1000 otherwise. At speedmark 60 with beatNo 4,
     * that gives 500 ms.
     */
    public void playpiontAndTip() {
        pointTime = 1;
        isplayed = true;

        final int time;
        if (mCurrentQuestion.qcsId == 11)
            time = (int) (1000 * (60f / speedmark));
        else
            time = (int) ((Integer.parseInt(mCurrentQuestion.beatNo) > 3 ? 500 : 1000) * (60f / speedmark));
        circledot.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(10), CommonUtil.dip2px(10));
        for (int i = 0; i < 4; i++) {
            TextView pointt = new TextView(getActivity());
            pointt.setBackgroundResource(R.drawable.circle_dot);
            params.setMargins(CommonUtil.dip2px(5), 0, 0, 0);
            pointt.setLayoutParams(params);
            circledot.addView(pointt);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (circledot.getChildAt(circledot.getChildCount() - pointTime) != null)
                    circledot.getChildAt(circledot.getChildCount() - pointTime).setVisibility(View.INVISIBLE);
                playTip();
                pointAmin(time);
            }
        }, 500);
    }

    /***对四个点的动画*/
    private int pointTime = 1;
    List<String> playList = new ArrayList<>();

    /**
     * Each tick either advances pointTime and hides the dot at childCount − pointTime, or, while
     * MidiPlayer reports status 2 and its tick is below the total, waits another interval. From
     * pointTime 1, children 2 and 1 hide next; at pointTime 4, child 0 hides and the question MIDI
     * starts.
     */
    public void pointAmin(final int time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isover = true;
                if (MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 2) {
                    int totaltick = MidiPlayer.jni.gettotalticks();
                    int currsect = MidiPlayer.jni.getcurrenttick();
                    if (currsect < totaltick)
                        isover = false;
                }

                if (isover)
                    pointTime++;
                if (pointTime < 4) {
                    if (isover && circledot.getChildAt(circledot.getChildCount() - pointTime) != null)
                        circledot.getChildAt(circledot.getChildCount() - pointTime).setVisibility(View.INVISIBLE);
                    pointAmin(time);
                } else {
                    if (circledot.getChildAt(0) != null)
                        circledot.getChildAt(0).setVisibility(View.INVISIBLE);
                    playAnswerMidi();
                }
            }
        }, time);
    }

    /**
     * Plays the question's first audio attachment from mFileDir. qcsId 11 passes speedmark × 4,
     * which is 240 at the default 60; other types pass speedmark. A MIDI_CHANGED message then
     * polls progress every 100 ms.
     */
    public void playAnswerMidi() {
        String midifile = getmidiUrl(mFileDir, mCurrentQuestion.attach.audios.get(0));
        if (mQcsId == 11)
            MidiPlayer.play(midifile, speedmark * 4);
        else
            MidiPlayer.play(midifile, speedmark);
        Message msg = new Message();
        msg.arg1 = 100;
        msg.what = MIDI_CHANGED;
        midiplayHandler.sendMessage(msg);
    }

    /**
     * Joins the directory and the relative name. If that path does not exist, forward slashes in
     * the relative name are swapped for backslashes, and the resulting path is returned without a
     * second check; for example "a/b.mid" becomes "a\b.mid".
     */
    public String getmidiUrl(String fileDir, String fileUrl) {
        String pathurl = fileDir + "/" + fileUrl;
        File file = new File(pathurl);
        if (!file.exists())
            pathurl = fileDir + "/" + fileUrl.replace("/", "\\");
        return pathurl;
    }

    /**
     * Picks the count-in tip from the app's files directory: "81.mid" when a type other than 11
     * has a beatNo above 3, "41.mid" otherwise. It is played at speedmark.
     */
    public void playTip() {
        String tipname = "41.mid";
        if (mCurrentQuestion.qcsId == 11)
            tipname = "41.mid";
        else if (Integer.parseInt(mCurrentQuestion.beatNo) > 3)
            tipname = "81.mid";
        MidiPlayer.play(BaseApplication.mContext.getFilesDir() + File.separator + tipname, speedmark);
    }

    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    /**
     * Drives the progress bar during MediaPlayer playback. Each PROGRESS_CHANGED message adds 1
     * and re-posts itself after arg1 ms until the bar reads 100; PLAY_FINISH then clears the
     * playing flag and resets the bar after 300 ms. This handler and midiplayHandler reuse the
     * same what values without clashing, since each handles only its own messages.
     */
    Handler playHandler = new Handler() {
        public void handleMessage(Message msg) {
            int millisPerProgress = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        progressBar.setProgress(progressBar.getProgress() + 1);
                        Message msg2 = new Message();
                        msg2.arg1 = millisPerProgress;
                        msg2.what = PROGRESS_CHANGED;
                        sendMessageDelayed(msg2, millisPerProgress);
                    }
                    break;
                case PLAY_FINISH:
                    mIsStartPlayStandard = false;
                    mHandler.postDelayed(new Runnable() {     //先让进度条停留下，然后回到最初位置
                        @Override
                        public void run() {
                            progressBar.setProgress(0);
                        }
                    }, 300);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    final int MIDI_CHANGED = 100;
    final int MIDI_FINISH = 101;
    /**
     * Same loop for MIDI playback, but progress comes from the player's ticks. Every arg1 ms, the
     * bar is set to 100 × current / total while the status is 1; for example tick 480 of 1920
     * shows 25. The loop ends once the current tick reaches the total.
     */
    Handler midiplayHandler = new Handler() {
        public void handleMessage(Message msg) {
            int millisPerProgress = msg.arg1;
            int totalseconds = 0;
            int currentseconds = 1;
            if (MidiPlayer.jni != null) {
                totalseconds = MidiPlayer.jni.gettotalticks();
                currentseconds = MidiPlayer.jni.getcurrenttick();
            }
            switch (msg.what) {
                case MIDI_CHANGED:
                    if (MidiPlayer.jni != null && currentseconds >= totalseconds) {
                        sendEmptyMessage(MIDI_FINISH);
                    } else {
                        if (MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 1)
                            progressBar.setProgress((100 * (currentseconds)) / (totalseconds));
                        Message msg2 = new Message();
                        msg2.arg1 = millisPerProgress;
                        msg2.what = MIDI_CHANGED;
                        sendMessageDelayed(msg2, millisPerProgress);
                    }
                    break;
                case MIDI_FINISH:
                    mIsStartPlayStandard = false;
                    mHandler.postDelayed(new Runnable() {     //先让进度条停留下，然后回到最初位置
                        @Override
                        public void run() {
                            progressBar.setProgress(0);
                        }
                    }, 300);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Width of one pitch key; scrollerTo multiplies a key position by it.
     */
    int noteWidth = Dp2PxUtils.dp2px(40);//一个音符的宽度
    /**
     * True while no pitch is chosen, and fillDisplay refuses accidental icons while it holds. A
     * key tap and backShow on a note clear it; clearSelect sets it again.
     */
    boolean isFinish = true;

    /**
     * Appends one symbol to the page and counts it in wirtelist. A rest sends 2^timeindex plus "r"
     * through addRest, so timeindex 3 sends "8r". A note sends the pitch, 2^timeindex and the
     * accidental string, which may be empty, through clickNote.
     */
    public void displayAction(int type, String notestr, String updowntype, int timeindex) {//显示时间类型
        wirtelist.add("1");
        if (type == TYPE_REST) {
            if (mywebView != null) {
                int rest = (int) Math.pow(2, timeindex);
                String time = rest + "r";
                mywebView.evaluateJavascript("javascript:window.addRest('" + time + "','')", null);
            }
        } else {
            if (mywebView != null) {
                String timestr = (int) Math.pow(2, timeindex) + "";
                mywebView.evaluateJavascript("javascript:window.clickNote('" + notestr + "','" + timestr + "','" + updowntype + "')", null);
            }
        }
    }

    /**
     * Stops all playback activity. The MediaPlayer is stopped but kept, pending dot, progress and
     * MIDI messages are dropped from all three Handlers, the dots are removed and MIDI is stopped.
     * Both pause flags and the bar are reset.
     */
    public void clearPlayAndAnim() {
        //先停止播放
        if (mPlayer != null)
            mPlayer.stop();
        ispause = false;
        ismidipause = false;
        // Passing null removes every pending message and runnable on mHandler, including queued
        // keyboard scrolls and count-in steps.
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        midiplayHandler.removeCallbacksAndMessages(null);
        progressBar.setProgress(0);
        circledot.removeAllViews();
        if (MidiPlayer.jni != null)
            MidiPlayer.stop();
    }

    private String resultstr;

    /**
     * 填充五线谱
     */
    public void fillitemstaff() {
        // A saved answer is turned back into JSON in resultstr, which onPageFinished passes to
        // showResult. Its notes are counted into foranswerlist, and a saved compose score is shown
        // at once.
        if (mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.result != null && mCurrentQuestion.myanswer.result.size() > 0) {
            resultstr = mGson.toJson(mCurrentQuestion.myanswer.result);
            readListformAnswer(resultstr);
            if (mCurrentQuestion.myanswer.composeScore != null)
                showscore(mCurrentQuestion.myanswer.composeScore.score, mCurrentQuestion.myanswer.composeScore.star);
        }
        // Clef 1 shows the linekey_h image; any other value shows linekey_l.
        if (mMusicXML.clef == 1)
            cleftype.setBackgroundResource(R.drawable.linekey_h);
        else
            cleftype.setBackgroundResource(R.drawable.linekey_l);

        inputSubLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        // A new WebView replaces whatever inputSubLayout held, so a second call reloads the staff
        // from scratch and points mywebView at the new view.
        RelativeLayout webviewLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.sightsing_webview_item, null);
        mywebView = (WebView) webviewLayout.findViewById(R.id.webview_item);
        final RelativeLayout progressLayout = (RelativeLayout) webviewLayout.findViewById(R.id.tab_exam_progress);
        final RelativeLayout noNetStatus = (RelativeLayout) webviewLayout.findViewById(R.id.frame_no_netstatus);
        TextView reload = (TextView) webviewLayout.findViewById(R.id.reload);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mywebView.reload();
            }
        });
        CommonUtil.initWebView(mywebView, false);
        String urlimageName = mMusicXML.beatCount + "/" + mMusicXML.beatValue;
        String loadurl = CONSTANT.STAFF_WEB + "staff-write.html";
        // For example, a treble piece in 3/4 with fifths -2 loads
        // "?clef=1&timesign=3/4&keysign=-2".
        loadurl += ("?clef=" + mMusicXML.clef + "&timesign=" + urlimageName + "&keysign=" + mMusicXML.fifths);
        mywebView.loadUrl(loadurl);
        // Page start hides the error panel and shows the loading overlay. Page finish hides the
        // overlay and either redraws the saved answer or calls initWithNoData for an empty staff.
        // A load error shows the error panel, whose reload text reloads the page.
        mywebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                noNetStatus.setVisibility(View.GONE);
                showProgressBar(progressLayout);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                hideProgressBar(progressLayout);
                super.onPageFinished(webView, s);
                if (mywebView != null) {
                    if (!TextUtils.isEmpty(resultstr))
                        mywebView.evaluateJavascript("javascript:window.showResult('" + resultstr + "')", null);
                    else {
                        mywebView.evaluateJavascript("javascript:window.initWithNoData()", null);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hideProgressBar(progressLayout);
                noNetStatus.setVisibility(View.VISIBLE);
            }
        });
        mywebView.setWebChromeClient(new WebChromeClient());
        // Exposes JstoAndroid to the page under the name "android"; the page's selection changes
        // and answers arrive through it.
        mywebView.addJavascriptInterface(new JstoAndroid(), "android");
        webviewLayout.setLayoutParams(params);
        inputSubLayout.addView(webviewLayout);
    }

    /**
     * 播放答案信息
     */
    public void playAnswerAction(String voiceStr, boolean isCombo) {
        // Playback from an earlier playlist is stopped first. release nulls the player only if it
        // was playing, so the null check below recreates it when needed.
        if (mIsStartPlayStandard) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        playList.clear();
        playList.add(voiceStr);
        progressBar.setProgress(0);
        playingLayout.setVisibility(View.VISIBLE);
        if (mPlayer == null)
            mPlayer = new MediaPlayer();
        // With isCombo, the bundled "tip.mid" asset plays through the MediaPlayer first, and its
        // completion starts the playlist. Failures in this step are only logged, and the playlist
        // then does not start.
        if (isCombo) {
            try {
                mPlayer.reset();
                AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("tip.mid");
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        initplay(0);
                    }
                });
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            initplay(0);
        }
    }

    /**
     * Plays playList[index] and chains to the next entry on completion, clearing
     * mIsStartPlayStandard after the last. The step delay is the duration / 100, so a 5000 ms file
     * advances the bar every 50 ms. An IOException shows a toast and sends PLAY_FINISH, which
     * resets the bar.
     */
    public void initplay(final int index) {
        if (playList.size() == 0)
            return;
        mIsStartPlayStandard = true;
        try {
            mPlayer.reset();
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            int length = mPlayer.getDuration();
            int millisPerProgress = length / 100;
            Message msg = new Message();
            msg.arg1 = millisPerProgress;
            msg.what = PROGRESS_CHANGED;
            playHandler.sendMessage(msg);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (index != playList.size() - 1)
                        initplay(index + 1);
                    else
                        mIsStartPlayStandard = false;
                }
            });
            mPlayer.start();
        } catch (IOException e) {
            BaseApplication.showToast("音频播放错误");
            Message msg = new Message();
            msg.what = PLAY_FINISH;
            playHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    /**
     * Records a right or wrong result. It requires a login, may send a lock submission when mLock
     * is 2, stores isRight on the current question locally and then sends it to the server. A
     * successful reply updates the passed question again, a failed check shows the server's
     * message, and network failures do nothing.
     */
    public void answerSave(final Question question, final int isRight) {
        if (!BaseApplication.checkLogin())
            return;
        /**锁的问题*/
        if (mLock == 2 && (mShowAnswerMap.get(question.qId) == null || !mShowAnswerMap.get(question.msqId))) {
            // The lock submission carries the question's msqId as a string along with the category
            // ids and the result.
            lockSubmit(1, mQcsId, mQccId, String.valueOf(question.msqId), isRight, 0);
        }
        mCurrentQuestion.isRight = isRight;
        QuestionManager.getInstance().update(mCurrentQuestion);

        HttpResponseCallBack<BaseResponse> resHttpResponseCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headerList, String rawData, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    QuestionManager.getInstance().update(question);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawData, Headers headerList, boolean iSCache) {
                return new Gson().fromJson(rawData, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headerList, String rawData, BaseResponse errorResponse) {

            }
        };
        // The user's voice key is sent with the answer, or 0 when the user has no voice object.
        int key = BaseApplication.getInstance().getUser().voice != null ? BaseApplication.getInstance().getUser().voice.key : 0;
        HttpManager.getInstance().singEarQuestionAnswwer(BaseApplication.getInstance().getUserNo(),
                mQccId, question.msqId, "", 1, key, isRight, resHttpResponseCallBack);
    }

    /**
     * 生成五线谱数据
     */
    public void buildJsonData() {
        // buildMusicXML reads the question together with mFileDir, so init sets mFileDir from the
        // attachment before calling this.
        mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
        mclef = mMusicXML.clef;
    }


    public void stopPlayer() {
        mIsStartPlayStandard = false;
        release();
    }

    /**
     * Stops and releases the player only while it is playing; a paused or finished player stays
     * allocated and is reused by later plays.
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
    public void clear() {

    }


    /**
     * Final teardown. MIDI is stopped, every Handler message is dropped so that no delayed
     * runnable touches views afterwards, the MediaPlayer is released whether or not it is playing,
     * and the EventBus registration from onCreate is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MidiPlayer.jni != null)
            MidiPlayer.stop();
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        midiplayHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Reads the ids and the serialized exam question; "earquestionlist" is required whenever
     * arguments are given. The question's qId is overwritten with the exam's quId, so that
     * onEventMainThread can match ScoreResponse.quid. minScore 60 goes into each submission.
     */
    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            int qcsId = args.getInt("qcsId");
            int qccId = args.getInt("qccId");
            setQcsId(qcsId);
            mQccId = qccId;
            mMinScore = 60;//考试听辨问题得分完成线
            examTaskQuestion = (ExamTaskQuestion) args.getSerializable("earquestionlist");
            report = examTaskQuestion.report;
            mCurrentQuestion = examTaskQuestion.question;
            mCurrentQuestion.qId = examTaskQuestion.quId;
            mIsFromTask = true;
        }
    }

    /**
     * Builds the pitch keyboard from NoteUtil.listlinekey, which is filled on first use. Each
     * button gets id i + 1 and, after the first, is placed RIGHT_OF id i, which is the previous
     * button. A tap marks a pitch as chosen, converts the position with getNoteStr, sends it with
     * the current duration and resets the duration icons.
     */
    public void fillKeyboard(Question question) {
        mKeyNoteLayout.removeAllViews();
        if (NoteUtil.listlinekey.size() == 0) { /***初始化线格音符*/
            NoteUtil.initlinekey();
        }
        if (NoteUtil.listlinekey.size() > 0) {
            int size = NoteUtil.listlinekey.size();

            for (int i = 0; i < size; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                ImageButton keyImg = new ImageButton(BaseApplication.mContext);
                if (i != 0)
                    params.addRule(RelativeLayout.RIGHT_OF, i);
                keyImg.setId(i + 1);
                keyImg.setBackgroundResource(R.drawable.select_bg_selector);
                keyImg.setImageResource(NoteUtil.listlinekey.get(i));
                keyImg.setPadding(0, 0, 0, Dp2PxUtils.dp2px(5));
                final int index = i;
                keyImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isFinish = false;
                        if (!isbackshow)
                            mcurrUpDown = "";
                        mcurrNoteStr = getNoteStr(mclef, index);
                        displayAction(TYPE_NOTE, mcurrNoteStr, mcurrUpDown, timeindex);
                        fillDisplay(TYPE_NOTE, index);
                    }
                });
                mKeyNoteLayout.addView(keyImg, params);

            }

            // The default pitch before any tap is "g/4" for clef 1 and "b/2" otherwise.
            if (mclef == 1) {
                mcurrNoteStr = "g/4";
            } else
                mcurrNoteStr = "b/2";

            fillDisplay(TYPE_NOTE, 0);
        }
        /***当前键盘滑动线*/
        keyboardscroller(8);
    }

    /**
     * 键盘滚动
     */
    public void keyboardscroller(final int index) {
        // The scroll runs 200 ms later on mHandler, so clearPlayAndAnim and onDestroy also cancel
        // a scroll that is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollerTo(mKeyboardScroller, index);
            }
        }, 200);
    }

    /**
     * Scrolls to index × noteWidth. Indexes of 30 and above wrap back by 30, so key 35 scrolls to
     * the same place as key 5.
     */
    public void scrollerTo(CustomScrollView scrollview, int index) {
        int ends = (index >= 30 ? (index - 30) : index) * noteWidth;
        scrollview.smoothScrollTo(ends, 0);
    }

    /**
     * 按类型刷新时值键盘的图标
     *
     * @param type         键盘类型
     * @param displayindex 升降号序号
     */
    public void fillDisplay(int type, int displayindex) {
        // The type and mark are stored and any warning cleared before the isFinish check, so a
        // refused accidental still leaves mCurrentType at TYPE_UP_DOWN. The duration keys then add
        // notes, because only TYPE_REST selects the rest path.
        mCurrentType = type;
        mCurrentMarkIndex = displayindex;
        showWarnning(false, 0);
        switch (type) {
            case TYPE_NOTE:
                keyDisplay1Img.setImageResource(R.drawable.key_btn_01);
                keyDisplay2Img.setImageResource(R.drawable.key_btn_02);
                keyDisplay3Img.setImageResource(R.drawable.key_btn_03);
                keyDisplay4Img.setImageResource(R.drawable.key_btn_04);
                keyDisplay5Img.setImageResource(R.drawable.key_btn_05);
                keyDisplay6Img.setImageResource(R.drawable.key_btn_06);

                keyDisplay5Img.setEnabled(true);
                keyDisplay6Img.setEnabled(true);
                break;
            case TYPE_UP_DOWN:
                if (isFinish) {
                    showWarnning(true, R.string.warning_note_first);
                    return;
                }

                // displayindex picks the icon set sent by the accidental keys: 1 for "#", 2 for
                // "##", 3 for "n", 4 for "b" and 5 for "bb"; 0 gives the plain icons.
                switch (displayindex) {
                    case 0:
                        keyDisplay1Img.setImageResource(R.drawable.key_btn_01);
                        keyDisplay2Img.setImageResource(R.drawable.key_btn_02);
                        keyDisplay3Img.setImageResource(R.drawable.key_btn_03);
                        keyDisplay4Img.setImageResource(R.drawable.key_btn_04);
                        keyDisplay5Img.setImageResource(R.drawable.key_btn_05);
                        keyDisplay6Img.setImageResource(R.drawable.key_btn_06);
                        break;
                    case 1:
                        keyDisplay1Img.setImageResource(R.drawable.key_btn_01_up);
                        keyDisplay2Img.setImageResource(R.drawable.key_btn_02_up);
                        keyDisplay3Img.setImageResource(R.drawable.key_btn_03_up);
                        keyDisplay4Img.setImageResource(R.drawable.key_btn_04_up);
                        keyDisplay5Img.setImageResource(R.drawable.key_btn_05_up);
                        keyDisplay6Img.setImageResource(R.drawable.key_btn_06_up);
                        break;
                    case 2:
                        keyDisplay1Img.setImageResource(R.drawable.key_btn_01x);
                        keyDisplay2Img.setImageResource(R.drawable.key_btn_02x);
                        keyDisplay3Img.setImageResource(R.drawable.key_btn_03x);
                        keyDisplay4Img.setImageResource(R.drawable.key_btn_04x);
                        keyDisplay5Img.setImageResource(R.drawable.key_btn_05x);
                        keyDisplay6Img.setImageResource(R.drawable.key_btn_06x);
                        break;
                    case 3:
                        keyDisplay1Img.setImageResource(R.drawable.key_btn_01h);
                        keyDisplay2Img.setImageResource(R.drawable.key_btn_02h);
                        keyDisplay3Img.setImageResource(R.drawable.key_btn_03h);
                        keyDisplay4Img.setImageResource(R.drawable.key_btn_04h);
                        keyDisplay5Img.setImageResource(R.drawable.key_btn_05h);
                        keyDisplay6Img.setImageResource(R.drawable.key_btn_06h);
                        break;
                    case 4:
                        keyDisplay1Img.setImageResource(R.drawable.key_btn_01b);
                        keyDisplay2Img.setImageResource(R.drawable.key_btn_02b);
                        keyDisplay3Img.setImageResource(R.drawable.key_btn_03b);
                        keyDisplay4Img.setImageResource(R.drawable.key_btn_04b);
                        keyDisplay5Img.setImageResource(R.drawable.key_btn_05b);
                        keyDisplay6Img.setImageResource(R.drawable.key_btn_06b);
                        break;
                    case 5:
                        keyDisplay1Img.setImageResource(R.drawable.key_btn_01bb);
                        keyDisplay2Img.setImageResource(R.drawable.key_btn_02bb);
                        keyDisplay3Img.setImageResource(R.drawable.key_btn_03bb);
                        keyDisplay4Img.setImageResource(R.drawable.key_btn_04bb);
                        keyDisplay5Img.setImageResource(R.drawable.key_btn_05bb);
                        keyDisplay6Img.setImageResource(R.drawable.key_btn_06bb);
                        break;
                }
                keyDisplay5Img.setEnabled(true);
                keyDisplay6Img.setEnabled(true);
                break;
            case TYPE_REST:
                keyDisplay1Img.setImageResource(R.drawable.key_btn_17);
                keyDisplay2Img.setImageResource(R.drawable.key_btn_18);
                keyDisplay3Img.setImageResource(R.drawable.key_btn_12);
                keyDisplay4Img.setImageResource(R.drawable.key_btn_19);
                keyDisplay5Img.setImageResource(R.drawable.key_btn_20);
                keyDisplay6Img.setImageResource(R.drawable.key_btn_21);
                keyDisplay5Img.setEnabled(true);
                keyDisplay6Img.setEnabled(true);
                break;
        }
    }

    /**
     * The warning and the score row share one space: showing a warning hides the score row, and
     * clearing it shows the row again. type is a string resource id.
     */
    public void showWarnning(boolean isshow, int type) {
        if (isshow) {
            llscore.setVisibility(View.INVISIBLE);
            inputdesc.setVisibility(View.VISIBLE);
            inputdesc.setText(type);
        } else {
            inputdesc.setVisibility(View.GONE);
            llscore.setVisibility(View.VISIBLE);
        }
    }

    // 任务音乐（听辨）提交答案
    public void taskSave(String result) {

        // Builds the scoring request from the exam ids, the current question, the first XML
        // attachment path with a leading "/", and the page's answer. It then posts the request on
        // the EventBus instead of calling the server here.
        ExamEarDpScoreParams examEarQuestionAnwwerParams = new ExamEarDpScoreParams();
        examEarQuestionAnwwerParams.minScore = mMinScore;
        examEarQuestionAnwwerParams.msqId = mCurrentQuestion.msqId;
        examEarQuestionAnwwerParams.qccId = mQccId;
        examEarQuestionAnwwerParams.qcsId = mQcsId;
        examEarQuestionAnwwerParams.userNo = BaseApplication.getInstance().getUserNo();
        examEarQuestionAnwwerParams.xmlPath = "/" + mCurrentQuestion.attach.xmls.get(0);
        examEarQuestionAnwwerParams.epcqId = examTaskQuestion.epcqId;
        examEarQuestionAnwwerParams.epId = examTaskQuestion.epId;
        examEarQuestionAnwwerParams.epcId = examTaskQuestion.epcId;
        examEarQuestionAnwwerParams.quId = examTaskQuestion.quId;
        examEarQuestionAnwwerParams.source = examTaskQuestion.SubType;

        ExamEarDpScoreParams.ScoreAnswer scoreAnswer = new ExamEarDpScoreParams.ScoreAnswer();
        scoreAnswer.result = new ArrayList<>();
        // JSON.parse turns the answer string into a parsed JSON value, so the request carries
        // structured data rather than the raw text.
        scoreAnswer.result.add(JSON.parse(result));
        examEarQuestionAnwwerParams.answer = scoreAnswer;

        EventBus.getDefault().post(examEarQuestionAnwwerParams);

    }


    /**
     * Sends a new duration for the page's selected symbol: 2^durindex, with "r" appended when type
     * is 3. durindex 2 therefore sends "4" for a note and "4r" for a rest.
     */
    public void changedur(int durindex, int type) {
        if (mywebView != null) {
            String timestr = "" + (int) Math.pow(2, durindex);
            if (type == 3) {
                int rest = (int) Math.pow(2, durindex);
                timestr = rest + "r";
            }
            mywebView.evaluateJavascript("javascript:window.changeDuration('" + timestr + "')", null);
        }
    }

    public void changeFlag(String flag) {
        if (mywebView != null) {
            mywebView.evaluateJavascript("javascript:window.changeFlag('" + flag + "')", null);
        }
    }

    /**
     * Shows the score and stars. From a task, the whole "总得分：N分" text is coloured; otherwise only
     * the "N分" part is coloured and underlined.
     */
    public void showscore(int score, float star) {
        llscore.setVisibility(View.VISIBLE);
        ratingbar.setRating(star);
        String totalscore = "总得分：" + score + "分";
        if (mIsFromTask) {
            scoreTxt.setText(CommonUtil.spannableColor(R.color.login_reg, totalscore, totalscore));
        } else {
            scoreTxt.setText(CommonUtil.spannableColorAndUnderKine(R.color.login_reg, totalscore, score + "分"));
        }
    }


    /**
     * Counts the notes in a saved answer. The first array element's "notes" is an array of groups,
     * and one "1" is added per entry, so [[a, b], [c]] adds 3. Parse errors are swallowed, and
     * entries added before the error stay.
     */
    public void readListformAnswer(String answer) {
        try {
            if (foranswerlist == null)
                foranswerlist = new ArrayList<>();
            JSONArray jrry = new JSONArray(answer);
            JSONObject scoredata = jrry.getJSONObject(0);
            JSONArray notelistarray = scoredata.getJSONArray("notes");
            for (int i = 0; i < notelistarray.length(); i++) {
                JSONArray notearry = notelistarray.getJSONArray(i);
                for (int j = 0; j < notearry.length(); j++) {
                    foranswerlist.add("1");
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Maps a pitch-key position to a "name/number" string, taking names from Constant.scMinnotes.
     * For clef 1, position 8 gives scMinnotes[0] + "/4", and every 7 positions up add 1; position
     * 2 gives scMinnotes[1] + "/3" and position 1 gives "c/3". Other clefs anchor at position 6
     * with number 2, so position 0 gives scMinnotes[1] + "/1".
     */
    public String getNoteStr(int clef, int index) {
        String notestr;
        int notefloor;
        if (clef == 1) {
            if (index >= 8) {
                int temnowback = index - 8;
                notefloor = temnowback / 7 + 4;
                notestr = Constant.scMinnotes[temnowback % 7];
            } else {
                int temnowfront = 8 - index;
                int remainder = temnowfront % 7;
                if (remainder != 0) {
                    notefloor = 4 - (temnowfront / 7 + 1);
                    notestr = Constant.scMinnotes[7 - remainder];
                } else {
                    notefloor = 4 - temnowfront / 7;
                    notestr = "c";
                }
            }
        } else {
            if (index >= 6) {
                int temnowback = index - 6;
                notefloor = temnowback / 7 + 2;
                notestr = Constant.scMinnotes[temnowback % 7];
            } else {
                int temnowfront = 6 - index;
                notefloor = 2 - (temnowfront / 7 + 1);
                notestr = Constant.scMinnotes[7 - temnowfront % 7];
            }
        }
        return notestr + "/" + notefloor;
    }

    /**
     * Reverse mapping used by backShow, looking names up in Constant.scMaxnotes after
     * upper-casing. For clef 1, number 4 and above gives (number − 4) × 7 + 8 + name index, number
     * 2 gives 0, and other numbers give name index + 1. For other clefs, number 2 and above gives
     * (number − 2) × 7 + 6 + name index, and lower numbers give name index − 1.
     */
    public int getNoteIndex(int clef, String note) {
        String[] splitstr = note.split("/");
        int notefloor = Integer.parseInt(splitstr[1]);
        String notestr = splitstr[0];
        int backwardindex = 0;
        if (clef == 1) {
            if (notefloor >= 4) {
                backwardindex = (notefloor - 4) * 7 + 8 + Constant.scMaxnotes.indexOf(notestr.toUpperCase());
            } else {
                if (notefloor != 2)
                    backwardindex = Constant.scMaxnotes.indexOf(notestr.toUpperCase()) + 1;//此处需要做等于2的判断，因为里面存在e/2的显示，
            }
        } else {
            if (notefloor >= 2) {
                backwardindex = (notefloor - 2) * 7 + 6 + Constant.scMaxnotes.indexOf(notestr.toUpperCase());
            } else {
                backwardindex = 6 - (7 - Constant.scMaxnotes.indexOf(notestr.toUpperCase()));
            }
        }
        return backwardindex;
    }

    /**
     * Opens a dialog that shows a fixed help page in its own WebView. The dialog and the WebView
     * are kept in fields and replaced on each call, and the close button dismisses the latest
     * dialog.
     */
    public void showTipDialog() {
        View inflat = LayoutInflater.from(getActivity()).inflate(R.layout.analyse_dialog, null);
        analyseDialog = buildAlertDialog(inflat, CommonUtil.dip2px(80));
        TextView title = (TextView) inflat.findViewById(R.id.analyse_dialog_title);
        contentWebView = (WebView) inflat.findViewById(R.id.analyse_dialog_content);
        CommonUtil.initWebView(contentWebView);
        ImageView close = (ImageView) inflat.findViewById(R.id.analyse_dialog_close);

        title.setText("如何输入");
        contentWebView.loadUrl("https://mp.weixin.qq.com/s/4GhrszctgTqbUYOhOCRSuQ");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyseDialog.dismiss();
            }
        });
        analyseDialog.show();
    }

    WebView contentWebView;
    private Dialog analyseDialog;

    /**
     * Sets every child of the group to the given background, which removes any highlight.
     */
    public void clearPress(ViewGroup view, int clolor) {
        int checkcount = view.getChildCount();
        for (int i = 0; i < checkcount; i++) {
            view.getChildAt(i).setBackgroundResource(clolor);
        }
    }

    /**
     * Resets only the even-numbered children, matching the even indexes that showUpDownSelect
     * highlights; odd children keep their backgrounds.
     */
    public void clearline2Press(ViewGroup view) {
        int checkcount = view.getChildCount();
        for (int i = 0; i < checkcount; i++) {
            if (i % 2 == 0)
                view.getChildAt(i).setBackgroundResource(R.color.white_color);
        }
    }

    /**
     * 选中第二行键盘中对应符号的按键
     * "0a" 无升降, "#" 升号, "##" 重升, "n" 还原, "b" 降号,
     * "bb" 重降, "." 一个附点, ".." 两个附点, "0." 无附点
     */
    public void showUpDownSelect(String updown, ViewGroup view, boolean isnoclear) {
        // When isnoclear is true, the row is cleared before highlighting; when false, the
        // highlight is added next to existing ones, which is how backShow marks both a dot and an
        // accidental. Unrecognised strings fall back to index 0, the "0a" key.
        if (isnoclear)
            clearline2Press(view);
        int signindex = 0;
        switch (updown) {
            case "0a":
                signindex = 0;
                break;
            case "#":
                signindex = 2;
                break;
            case "##":
                signindex = 4;
                break;
            case "n":
                signindex = 6;
                break;
            case "b":
                signindex = 8;
                break;
            case "bb":
                signindex = 10;
                break;
            case ".":
                signindex = 12;
                break;
            case "..":
                signindex = 14;
                break;
            case "0.":
                signindex = 16;
                break;
            default:
                signindex = 0;
                break;
        }
        view.getChildAt(signindex).setBackgroundResource(R.color.title_sp_line);
    }

    /**
     * Methods the page calls from JavaScript. They run on a WebView background thread, so the two
     * selection callbacks post their work to mHandler before touching any views.
     */
    class JstoAndroid {
        @JavascriptInterface
        public void curSelectNote(String curInfo) {
            // The selection JSON is parsed on the bridge thread; backShow runs later and reads
            // mMusicXML.clef at that time.
            final EarMelodySelectBean data = new Gson().fromJson(curInfo, EarMelodySelectBean.class);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    backShow(data, mMusicXML.clef);
                }
            });
        }

        @JavascriptInterface
        public void cancelSelectNote(String curInfo) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    clearSelect();
                }
            });
        }

        /**
         * Receives the page's answer JSON. The first element of its "answers" array is submitted
         * through taskSave, and the whole array is stored as myanswer.result, so that a later init
         * can redraw it. Any error, including an empty array, is swallowed before anything is
         * stored. The EventBus post happens on the bridge thread.
         */
        @JavascriptInterface
        public void getScoringParamters(String score) {
            try {
                JSONObject jsonObjec = new JSONObject(score);
                JSONArray array = jsonObjec.getJSONArray("answers");
                List<Object> result = mGson.fromJson(array.toString(), new TypeToken<List<Object>>() {
                }.getType());
                taskSave(array.get(0).toString());
                if (mCurrentQuestion.myanswer == null)
                    mCurrentQuestion.myanswer = new TaskQuestion.Answer();
                mCurrentQuestion.myanswer.result = result;
            } catch (Exception e) {

            }
        }
    }
}
