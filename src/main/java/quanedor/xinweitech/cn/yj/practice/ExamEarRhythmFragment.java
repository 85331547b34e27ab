/*
 * Runs one rhythm-dictation exam question: it plays a count-in click and then the question's MIDI,
 * lets the user enter notes and rests on a staff page shown in a WebView, and submits the entered
 * rhythm for scoring. Key presses call JavaScript functions in the page through
 * evaluateJavascript. The page calls back through the "android" bridge to report the selected
 * symbol (backShow or clearSelect) and the answer to score (getScoringParamters, then taskSave,
 * then an EventBus post). A type-3 ScoreResponse for this question then fills the score row.
 * initArgs must have set mCurrentQuestion, report and mQcsId before init runs, and init must build
 * mMusicXML before fillitemstaff reads it.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import quanedor.xinweitech.cn.yj.db.NoiseDao;
import quanedor.xinweitech.cn.yj.event.ExamMusicEvent;
import quanedor.xinweitech.cn.yj.event.StandMusicEvent;
import quanedor.xinweitech.cn.yj.http.request.ExamEarDpScoreParams;
import quanedor.xinweitech.cn.yj.http.response.ScoreResponse;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 听音写节奏的做题界面
 */
public class ExamEarRhythmFragment extends BaseMusicFragment {

    /**
     * The question being answered. initArgs sets it from the bundle, and init, playback and
     * scoring all dereference it, so it must be set before init.
     */
    Question mCurrentQuestion;
    List<NoiseBean> mKeyNoiseList;

    @BindView(R.id.ratingbar)
    public RatingStarView ratingbar;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Attachment directory found in init through AttachManager. It stays null when no attachment
     * matches the id. It is the base path for the answer MIDI and is passed to the MusicXML
     * builder.
     */
    String mFileDir;

    @BindView(R.id.key_beat)
    public TextView keyBeatTxt; //分节线
    /**
     * Repeat keys: display1's icon is swapped to show the last chosen symbol, and display1 to
     * display4 insert that symbol 1 to 4 times through writemore.
     */
    @BindView(R.id.key_display_1)
    public ImageView display1;
    @BindView(R.id.key_display_2)
    public TextView display2;
    @BindView(R.id.key_display_3)
    public TextView display3;
    @BindView(R.id.key_display_4)
    public TextView display4;

    /**
     * Native media player. playAnswer pauses and resumes it, clearPlayAndAnim stops it, and
     * releasePlayer releases it and sets it to null.
     */
    MediaPlayer mPlayer;

    @BindView(R.id.key_point)
    public ImageView keyPointImg;
    @BindView(R.id.key_two_point)
    public ImageView keyTwoPointImg;
    @BindView(R.id.key_connect)
    public ImageView keyConnectImg;
    @BindView(R.id.key_there_note)
    public ImageView keyThreeNoteImg;
    @BindView(R.id.key_delay_note)
    public ImageView keyDelayNoteImg;
    @BindView(R.id.key_delete)
    public ImageView keyDeleteImg;  //删除键
    @BindView(R.id.key_rest0)
    public ImageView keyRest0Img;
    @BindView(R.id.key_rest2)
    public ImageView keyRest2Img;
    @BindView(R.id.key_rest4)
    public ImageView keyRest4Img;
    @BindView(R.id.key_rest8)
    public ImageView keyRest8Img;
    @BindView(R.id.key_rest16)
    public ImageView keyRest16Img;
    @BindView(R.id.key_rest32)
    public ImageView keyRest32Img;
    @BindView(R.id.key_note0)
    public ImageView keyNote0Img; //全音符
    @BindView(R.id.key_note2)
    public ImageView keyNote2Img;
    @BindView(R.id.key_note4)
    public ImageView keyNote4Img;
    @BindView(R.id.key_note8)
    public ImageView keyNote8Img;
    @BindView(R.id.key_note16)
    public ImageView keyNote16Img;
    @BindView(R.id.key_note32)
    public ImageView keyNote32Img;


    @BindView(R.id.key_finish)
    public TextView keyFinishTxt;


    /**
     * In lisenter this key and answer_redo both fall into a case that does nothing.
     */
    @BindView(R.id.answer_modify)
    public TextView answerModifyTxt;
    //答案区 -重做
    @BindView(R.id.answer_redo)
    public TextView answerRedoTxt;

    //顶部导航
    @BindView(R.id.question_previous)
    public ImageButton previousAction;
    //收藏
    @BindView(R.id.question_collect)
    public ImageButton collectAction;
    //下一步
    @BindView(R.id.question_next)
    public ImageButton nextAction;
    //纠错
    @BindView(R.id.error_discover)
    public ImageButton errordiscover;
    //当前页面数
    @BindView(R.id.question_page_num)
    public TextView pageTxt;
    //总页面数
    @BindView(R.id.question_total_num)
    public TextView totalTxt;
    /**
     * Shows the total score, with the number highlighted by showscore.
     */
    @BindView(R.id.score)
    public TextView scoreTxt;
    //得分情况
    @BindView(R.id.ll_score)
    public LinearLayout llscore;
    //选项区
    @BindView(R.id.option_layout)
    public RelativeLayout optionLayout;
    //作答区-输入区
    @BindView(R.id.ear_rhythm_item_input_layout)
    public RelativeLayout inputLayout;

    @BindView(R.id.ear_rhythm_item_answer_sub_layout)
    public LinearLayout answerSubLayout;

    /**
     * Holds the four count-in dots that playpiontAndTip builds and that pointAmin and its first
     * runnable hide one by one from the right.
     */
    @BindView(R.id.ll_circledot)
    public LinearLayout circledot;
    /**
     * Tapping anywhere on this layout toggles play and pause through playAnswer, the same as
     * replyIcon.
     */
    @BindView(R.id.playing_layout)
    public RelativeLayout playingLayout;
    @BindView(R.id.standard_music)
    public ImageButton standardAction;
    @BindView(R.id.playing_anim)
    public ImageView playAnim;
    @BindView(R.id.playing_tip)
    public TextView playtip;

    /**
     * Playback progress in percent (0 to 100), driven by midiplayHandler from MIDI ticks and reset
     * to 0 300 ms after a finish.
     */
    @BindView(R.id.playing_progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.playing_replay)
    public ImageView replyIcon;
    @BindView(R.id.playing_midi_loading)
    public ProgressBar midiLoading;
    //答案区-输入框
    @BindView(R.id.ear_rhythm_item_answer_layout)
    public RelativeLayout answerLayout;
    @BindView(R.id.answer_view)
    public TextView answerViewTxt;
    //工具栏
    //提示
    @BindView(R.id.input_tip)
    public ImageView inputtip;
    /**
     * Warning text that showWarnning shows in place of the score row.
     */
    @BindView(R.id.input_desc)
    public TextView inputdesc;
    //速度选择
    @BindView(R.id.speed_layout)
    public RelativeLayout mSpeedLayout;
    /**
     * Shows speedmark. MidiUtil's speed picker edits this view, and its callback writes the chosen
     * tempo back into speedmark.
     */
    @BindView(R.id.speed_value)
    public TextView mSpeedTxt;

    //换行
    @BindView(R.id.key_newline)
    public ImageView keynewline;
    //无附点
    @BindView(R.id.key_nopoint)
    public TextView keynopoint;

    /**
     * Built by buildJsonData. fillitemstaff reads clef, beatCount and beatValue from it to form
     * the staff page query.
     */
    MusicXML mMusicXML;
    /**
     * The staff input page. It stays null until fillitemstaff creates it, which is why every key
     * checks it before sending JavaScript.
     */
    WebView mywebView;
    /**
     * Web view inside the help dialog, created anew each time showTipDialog runs.
     */
    WebView contentWebView;

    private Dialog analyseDialog;

    boolean is_collect;
    /**
     * Set once a count-in has started. From then on, hiding the page stops MIDI playback.
     */
    boolean isplayed = false;
    public int mOffset = -Dp2PxUtils.dp2px(4);
    public int sigheightHalf = Dp2PxUtils.dp2px(5);

    /**
     * When the page becomes invisible after playback has started, the native MIDI player is
     * stopped so sound does not carry over to another page. The jni null check guards this call,
     * as it guards every other MidiPlayer call here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isplayed && !isVisibleToUser) {
            if (MidiPlayer.jni != null) {
                MidiPlayer.stop();
            }


        }
    }

    @Override
    protected View setContentView() {
        // Inflated with no parent; the base fragment uses the returned view as this page's layout.
        return mLayoutInflater.inflate(R.layout.ear_rhythm_exam_item_new, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive score replies; onDestroy unregisters, so
        // every created fragment must also be destroyed to leave the bus.
        EventBus.getDefault().register(this);
    }

    /**
     * Sets up the page in a fixed order: views are reset first, the attachment directory is looked
     * up, then the MusicXML is built, and only then the staff page is created from it.
     */
    @Override
    protected void init() {
        // NoteUtil's lookup maps are prepared before the question is parsed and the MusicXML is
        // built from it.
        NoteUtil.initMap();
        // Stops any playback and clears pending handler messages left from an earlier init of this
        // fragment; it touches bound views, so it runs after binding.
        clearPlayAndAnim();
        // The speed callback copies the user's chosen tempo into speedmark. The count-in interval,
        // the click track and the answer MIDI all read it.
        mMidiUtil = new MidiUtil();
        mMidiUtil.setspeedCallback(new MidiUtil.SpeedCallback() {
            @Override
            public void getSpeedValue(int speed) {
                speedmark = speed;
            }
        });
        //按键区(同视唱听音)
        mKeyNoiseList = NoiseDao.getInstance().getKeyboardData();
        mCurrentQuestion.parseAllDicMap();

        // The bottom layout is hidden and squeezed to a height of 1 pixel instead of being removed
        // from the layout.
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomLayout.getLayoutParams().height = 1;
        // Every key shares one listener, which dispatches on the view id.
        keyFinishTxt.setOnClickListener(lisenter);
        keyDeleteImg.setOnClickListener(lisenter);
        keyPointImg.setOnClickListener(lisenter);
        keyTwoPointImg.setOnClickListener(lisenter);
        keyDelayNoteImg.setOnClickListener(lisenter);
        keyThreeNoteImg.setOnClickListener(lisenter);
        keyNote0Img.setOnClickListener(lisenter);
        keyNote2Img.setOnClickListener(lisenter);
        keyNote4Img.setOnClickListener(lisenter);
        keyNote8Img.setOnClickListener(lisenter);
        keyNote16Img.setOnClickListener(lisenter);
        keyNote32Img.setOnClickListener(lisenter);
        keyRest0Img.setOnClickListener(lisenter);
        keyRest2Img.setOnClickListener(lisenter);
        keyRest4Img.setOnClickListener(lisenter);
        keyRest8Img.setOnClickListener(lisenter);
        keyRest16Img.setOnClickListener(lisenter);
        keyRest32Img.setOnClickListener(lisenter);
        keyConnectImg.setOnClickListener(lisenter);
        keyBeatTxt.setOnClickListener(lisenter);
        answerRedoTxt.setOnClickListener(lisenter);//答案区下面的清空
        keynewline.setOnClickListener(lisenter);
        keynopoint.setOnClickListener(lisenter);
        mSpeedLayout.setOnClickListener(lisenter);
        //作答区修改
        answerModifyTxt.setOnClickListener(lisenter);


        //工具栏
        inputtip.setOnClickListener(lisenter);


        display1.setOnClickListener(lisenter);
        display2.setOnClickListener(lisenter);
        display3.setOnClickListener(lisenter);
        display4.setOnClickListener(lisenter);
        // When the question is flagged report == 1, the option area is hidden.
        if (report == 1) {
            optionLayout.setVisibility(View.INVISIBLE);
        }
        playingLayout.setOnClickListener(lisenter);
        replyIcon.setOnClickListener(lisenter);
        // Resets isRight to -1 on every init.
        mCurrentQuestion.isRight = -1;

        // Shows the current tempo, 60 unless the speed picker has changed it.
        mSpeedTxt.setText("" + speedmark);
        Attach attach = (Attach) AttachManager.getInstance().queryById(Integer.valueOf(mCurrentQuestion.attachId));
        if (attach != null) {
            mFileDir = attach.fileDir;
        }
        // Clears the answer string and both symbol counters before fillitemstaff may refill them
        // from a saved answer.
        resultstr = "";
        wirtelist.clear();
        foranswerlist.clear();
        // buildJsonData must come before fillitemstaff, which dereferences mMusicXML.
        buildJsonData();
        fillitemstaff();
    }

    /**
     * EventBus hands every posted object to this method on the main thread. The type checks mean
     * that only a ScoreResponse of type 3 whose quid equals this question's qId updates the score
     * row.
     */
    public void onEventMainThread(Object event) {
        if (!(event instanceof ExamMusicEvent) && !(event instanceof StandMusicEvent) && event instanceof ScoreResponse) {
            ScoreResponse response = (ScoreResponse) event;
            String quid = response.quid;
            if (response.type == 3) {
                // Matching quid keeps a score for one question from showing on the page of
                // another.
                if (quid.equals(mCurrentQuestion.qId)) {
                    showscore(response.data.score, response.data.star);
                }
            }
        }
    }

    public void setQcsId(int qcsId) {
        this.mQcsId = qcsId;
    }

    /**
     * Minimum score sent with each scoring request; initArgs fixes it at 60.
     */
    int mMinScore;
    int mQccId;
    int mQcsId;

    /**
     * One button both toggles pause and restarts. If either player is playing, that player is
     * paused and its flag is set, with the media player checked first. Otherwise a paused player
     * is resumed and its flag cleared. With neither flag set, a fresh count-in starts. MIDI status
     * 1 is treated as playing.
     */
    private void playAnswer() {
        if ((mPlayer != null && mPlayer.isPlaying()) || (MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 1)) {
            //如果正在播放则暂停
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

            //播放 从头开始
            if (!ispause && !ismidipause) {
                LogUtil.d("从新播放");
                playpiontAndTip();
            } else //继续播放
                if (ispause) {
                    // ispause is set only after mPlayer was found playing, so mPlayer was non-null
                    // when it was paused.
                    mPlayer.start();
                    LogUtil.d("原生复播");
                    ispause = false;
                } else if (ismidipause) {
                    MidiPlayer.jni.play();
                    ismidipause = false;
                    LogUtil.d("MIDI复播");
                }
        }
    }
    boolean ispause;
    boolean ismidipause;
    /**
     * Full stop: halts both players, clears both pause flags, removes every pending message of the
     * three handlers so no dot, tick or progress step fires later, empties the dot row and zeroes
     * the bar. It is called from init and before the speed picker opens, so a tempo change always
     * starts from a clean state.
     */
    public void clearPlayAndAnim() {
        //播放音乐停止
        if (mPlayer != null) {
            mPlayer.stop();
        }
        ispause = false;
        ismidipause = false;
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        midiplayHandler.removeCallbacksAndMessages(null);
        progressBar.setProgress(0);

        circledot.removeAllViews();
        if (MidiPlayer.jni != null) {
            MidiPlayer.stop();
        }
    }

    /**
     * Symbol keys record one "1" in wirtelist and append a note or rest in the page. Modifier keys
     * (dots, beam, tie, tuplet) need a symbol to be selected in the page, shown by isbackshow, and
     * use the flags from backShow to choose between adding and removing.
     */
    private View.OnClickListener lisenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //暂停播放
                case R.id.playing_replay:
                    playAnswer();

                    break;
                case R.id.playing_layout:
                    playAnswer();
                    break;
                //速度选择
                case R.id.speed_layout:
                    // Playback stops before the tempo picker opens, so the old run cannot continue
                    // at the old tempo.
                    clearPlayAndAnim();
                    mMidiUtil.showSpeedSelect(mLayoutInflater, mSpeedLayout, mSpeedTxt);
                    break;
                //提示
                case R.id.input_tip:
                    showTipDialog();
                    break;
                //换行
                case R.id.key_newline:
                    // showWarnning(false, 0) hides any earlier warning and shows the score row
                    // again before the action.
                    showWarnning(false, 0);
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.newLine()", null);
                    }
                    break;
                //无附点
                case R.id.key_nopoint:
                    // isbackshow becomes true only when the page reports a selected symbol through
                    // curSelectNote. Without one, a warning replaces the score row and nothing is
                    // sent.
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_note_first);
                        return;
                    }
                    if (mywebView != null) {
                        // changeFlag takes '0.' to clear dots, '.' for a single dot and '..' for a
                        // double dot.
                        mywebView.evaluateJavascript("javascript:window.changeFlag('0.')", null);
                    }
                    break;

                case R.id.answer_modify:
                case R.id.answer_redo:
                    break;

                //附点
                case R.id.key_point:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_note_first);
                        return;
                    }
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.changeFlag('.')", null);
                    }
                    break;
                case R.id.key_two_point:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_note_first);
                        return;
                    }
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.changeFlag('..')", null);
                    }
                    break;

                //连音
                case R.id.key_connect:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_beam);
                        return;
                    }
                    if (mywebView != null) {
                        // canbreakbeam defaults to true, which sends rmBeam. backShow sets it to
                        // false, which sends addBeam, when the selection lists a "note" entry with
                        // status 0.
                        if (canbreakbeam) {
                            mywebView.evaluateJavascript("javascript:window.rmBeam()", null);
                        } else {
                            mywebView.evaluateJavascript("javascript:window.addBeam()", null);
                        }
                    }

                    break;
                //延音
                case R.id.key_delay_note:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_tie);
                        return;
                    }
                    if (mywebView != null) {
                        // canbreakties is true only when the selected symbol reported a tie with
                        // status 1, so the same key removes an existing tie and otherwise adds
                        // one.
                        if (canbreakties) {
                            mywebView.evaluateJavascript("javascript:window.rmTie()", null);
                        } else {
                            mywebView.evaluateJavascript("javascript:window.addTie()", null);
                        }
                    }

                    break;
                //三连音
                case R.id.key_there_note:
                    if (!isbackshow) {
                        showWarnning(true, R.string.warning_tuplet);
                        return;
                    }
                    if (mywebView != null) {
                        // Same add or remove choice as for ties, driven by a "tuplet" entry with
                        // status 1.
                        if (canbreaktuplet) {
                            mywebView.evaluateJavascript("javascript:window.rmTuplet3()", null);
                        } else {
                            mywebView.evaluateJavascript("javascript:window.addTuplet3()", null);
                        }
                    }

                    break;

                //删除前面一个
                case R.id.key_delete:
                    // The counters are decremented newest first. Symbols typed this session
                    // (wirtelist) go before symbols loaded from a saved answer (foranswerlist).
                    // For example, 5 loaded plus 2 typed: the first two deletes empty wirtelist
                    // and the next ones shrink foranswerlist. The page removes its own symbol
                    // through rmNote either way.
                    showWarnning(false, 0);
                    if (wirtelist.size() > 0) {
                        wirtelist.remove(wirtelist.size() - 1);
                    } else if (foranswerlist.size() > 0) {
                        foranswerlist.remove(foranswerlist.size() - 1);
                    }
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.rmNote()", null);
                    }
                    break;
                //提交作答
                case R.id.key_finish:

                    // Both counters at zero mean nothing has been entered, so a toast asks for
                    // input and nothing is submitted.
                    if (foranswerlist.size() == 0 && wirtelist.size() == 0) {
                        MyToast.show(mContext, "请先输入");
                        return;
                    }
                    if (mywebView != null) {
                        // submitResult makes the page call getScoringParamters with the answer it
                        // holds.
                        mywebView.evaluateJavascript("javascript:window.submitResult()", null);
                    }
                    // After a submit only wirtelist is cleared, so from then on just the symbols
                    // loaded from a saved answer still count toward the empty check.
                    if (wirtelist != null) {
                        wirtelist.clear();
                    }
                    break;

                case R.id.key_beat:
                    showWarnning(false, 0);
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.addBarLine()", null);
                    }
                    break;
                // The repeat keys re-insert the last chosen symbol (mcurrenNote) 1 to 4 times.
                case R.id.key_display_1:
                    writemore(mcurrenNote, 1);
                    break;
                case R.id.key_display_2:
                    writemore(mcurrenNote, 2);
                    break;
                case R.id.key_display_3:
                    writemore(mcurrenNote, 3);
                    break;
                case R.id.key_display_4:
                    writemore(mcurrenNote, 4);
                    break;
                // Note keys set mcurrenNote for the repeat keys and show the symbol on display1.
                // Unlike rest keys, they always append a new note, even when a symbol is selected.
                // Every note is sent at pitch g/4 because only rhythm is graded; the second
                // argument is the duration denominator.
                case R.id.key_note0:
                    mcurrenNote = "note_1";
                    display1.setImageResource(R.drawable.key_btn_01);
                    showWarnning(false, 0);
                    wirtelist.add("1");
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.clickNote('g/4','1')", null);
                    }
                    break;
                case R.id.key_note2:
                    mcurrenNote = "note_2";
                    display1.setImageResource(R.drawable.key_btn_02);
                    showWarnning(false, 0);
                    wirtelist.add("1");
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.clickNote('g/4','2')", null);
                    }
                    break;
                case R.id.key_note4:
                    mcurrenNote = "note_4";
                    display1.setImageResource(R.drawable.key_btn_03);
                    showWarnning(false, 0);
                    wirtelist.add("1");
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.clickNote('g/4','4')", null);
                    }
                    break;
                case R.id.key_note8:
                    mcurrenNote = "note_8";
                    display1.setImageResource(R.drawable.key_btn_04);
                    showWarnning(false, 0);
                    wirtelist.add("1");
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.clickNote('g/4','8')", null);
                    }
                    break;
                case R.id.key_note16:
                    mcurrenNote = "note_16";
                    display1.setImageResource(R.drawable.key_btn_05);
                    showWarnning(false, 0);
                    wirtelist.add("1");
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.clickNote('g/4','16')", null);
                    }
                    break;
                case R.id.key_note32:
                    mcurrenNote = "note_32";
                    display1.setImageResource(R.drawable.key_btn_06);
                    showWarnning(false, 0);
                    wirtelist.add("1");
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.clickNote('g/4','32')", null);
                    }
                    break;
                //rest
                case R.id.key_rest0:
                    mcurrenNote = "rest_1";
                    display1.setImageResource(R.drawable.key_btn_17);
                    showWarnning(false, 0);

                    if (isbackshow) {
                        changedur(0);
                    } else {
                        wirtelist.add("1");
                        if (mywebView != null) {
                            mywebView.evaluateJavascript("javascript:window.addRest('1r','')", null);
                        }
                    }
                    break;
                case R.id.key_rest2:
                    mcurrenNote = "rest_2";
                    display1.setImageResource(R.drawable.key_btn_18);
                    showWarnning(false, 0);
                    if (isbackshow) {
                        changedur(1);
                    } else {
                        wirtelist.add("1");
                        if (mywebView != null) {
                            mywebView.evaluateJavascript("javascript:window.addRest('2r','')", null);
                        }
                    }
                    break;
                case R.id.key_rest4:
                    mcurrenNote = "rest_4";
                    display1.setImageResource(R.drawable.key_btn_12);
                    showWarnning(false, 0);
                    if (isbackshow) {
                        changedur(2);
                    } else {
                        wirtelist.add("1");
                        if (mywebView != null) {
                            mywebView.evaluateJavascript("javascript:window.addRest('4r','')", null);
                        }
                    }
                    break;
                case R.id.key_rest8:
                    mcurrenNote = "rest_8";
                    display1.setImageResource(R.drawable.key_btn_19);

                    showWarnning(false, 0);
                    if (isbackshow) {
                        changedur(3);
                    } else {
                        wirtelist.add("1");
                        if (mywebView != null) {
                            mywebView.evaluateJavascript("javascript:window.addRest('8r','')", null);
                        }
                    }
                    break;
                case R.id.key_rest16:
                    mcurrenNote = "rest_16";
                    display1.setImageResource(R.drawable.key_btn_20);
                    showWarnning(false, 0);
                    if (isbackshow) {
                        changedur(4);
                    } else {
                        wirtelist.add("1");
                        if (mywebView != null) {
                            mywebView.evaluateJavascript("javascript:window.addRest('16r','')", null);
                        }
                    }
                    break;
                case R.id.key_rest32:
                    mcurrenNote = "rest_32";
                    display1.setImageResource(R.drawable.key_btn_21);
                    showWarnning(false, 0);
                    if (isbackshow) {
                        changedur(5);
                    } else {
                        wirtelist.add("1");
                        if (mywebView != null) {
                            mywebView.evaluateJavascript("javascript:window.addRest('32r','')", null);
                        }

                    }
                    break;
            }
        }
    };

    /**
     * 连续输入多个当前选中的音符或休止符
     */
    public void writemore(String note, int times) {
        // The kind and length come from splitting on "_": "rest_8" gives ["rest","8"] and sends
        // addRest('8r','') each time, while "note_16" sends clickNote('g/4','16'). Each repetition
        // is counted in wirtelist even when the web view is null. The argument must contain an
        // underscore, and mcurrenNote is only ever given such values.
        String[] noteR = note.split("_");
        for (int i = 0; i < times; i++) {
            wirtelist.add("1");
            if (noteR[0].equals("note")) {
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.clickNote('g/4','" + noteR[1] + "')", null);
                }
            } else {
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.addRest('" + noteR[1] + "r','')", null);
                }
            }
        }
    }

    public void changedur(int dur) { //window.changeDuration
        if (mywebView != null) {
            // 2 to the power of the index gives the denominator: index 3 gives 8 and the string
            // "8r". Powers up to 32 are exact as doubles, so the int cast loses nothing.
            int timevalue = (int) Math.pow(2, dur);
            String duration = timevalue + "r";
            mywebView.evaluateJavascript("javascript:window.changeDuration('" + duration + "')", null);
        }
    }

    /**
     * Returns every duration and dot key to a white background, so that backShow can then
     * highlight only the keys matching the new selection.
     */
    public void clearnote() {
        keyNote0Img.setBackgroundResource(R.color.white_color);
        keyNote2Img.setBackgroundResource(R.color.white_color);
        keyNote4Img.setBackgroundResource(R.color.white_color);
        keyNote8Img.setBackgroundResource(R.color.white_color);
        keyNote16Img.setBackgroundResource(R.color.white_color);
        keyNote32Img.setBackgroundResource(R.color.white_color);
        keyPointImg.setBackgroundResource(R.color.white_color);
        keyTwoPointImg.setBackgroundResource(R.color.white_color);
        keyRest0Img.setBackgroundResource(R.color.white_color);
        keyRest2Img.setBackgroundResource(R.color.white_color);
        keyRest4Img.setBackgroundResource(R.color.white_color);
        keyRest8Img.setBackgroundResource(R.color.white_color);
        keyRest16Img.setBackgroundResource(R.color.white_color);
        keyRest32Img.setBackgroundResource(R.color.white_color);
    }

    /**
     * Runs when the page reports that nothing is selected. It clears the highlights, sets
     * isbackshow to false so the modifier keys warn again, and restores the default toggle states
     * and icons: tie and tuplet in add mode, beam in remove mode.
     */
    public void clearSelect() {
        clearnote();//先清理一下音符
        canbreakties = false;
        isbackshow = false;
        keyDelayNoteImg.setImageResource(R.drawable.key_btn_15);
        canbreaktuplet = false;
        keyThreeNoteImg.setImageResource(R.drawable.key_btn_16);
        canbreakbeam = true;
        keyConnectImg.setImageResource(R.drawable.key_btn_unlink);

    }

    /**
     * Mirrors the selected symbol on the keyboard. For example, {dots:"1", duration:"8",
     * list:[{code:"ties",status:1}]} highlights the single-dot key and the eighth-note key and
     * switches the tie key to remove mode. If a "rest" entry appears, the rest keys are used
     * instead, and "8r" would highlight the eighth-rest key.
     */
    public void backShow(EarMelodySelectBean rtn) {
        clearnote();
        isbackshow = true;
        String isrest = "norest";
        if (rtn.dots.equals("1")) {
            keyPointImg.setBackgroundResource(R.color.title_sp_line);
        } else if (rtn.dots.equals("2")) {
            keyTwoPointImg.setBackgroundResource(R.color.title_sp_line);
        }

        // A "rest" entry ends the scan, so tie, tuplet or beam entries after it are not examined.
        for (int i = 0; i < rtn.list.size(); i++) {
            EarMelodySelectBean.MelodyStatus listr = rtn.list.get(i);
            if (listr.code.equals("rest")) {
                isrest = "rest";
                break;
            } else if (listr.code.equals("ties") && listr.status == 1) {
                canbreakties = true;
                keyDelayNoteImg.setImageResource(R.drawable.key_btn_15_un);
            } else if (listr.code.equals("tuplet") && listr.status == 1) {
                canbreaktuplet = true;
                keyThreeNoteImg.setImageResource(R.drawable.key_btn_16_un);
            } else if (listr.code.equals("note") && listr.status == 0) {
                canbreakbeam = false;
                keyConnectImg.setImageResource(R.drawable.key_btn_link);
            }
        }

        // Duration is matched as a string, "8" for notes and "8r" for rests; any other value
        // leaves no duration key highlighted.
        if (isrest.equals("norest")) {
            switch (rtn.duration) {
                case "1":
                    keyNote0Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "2":
                    keyNote2Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "4":
                    keyNote4Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "8":
                    keyNote8Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "16":
                    keyNote16Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "32":
                    keyNote32Img.setBackgroundResource(R.color.title_sp_line);
                    break;
            }
        } else {
            switch (rtn.duration) {
                case "1r":
                    keyRest0Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "2r":
                    keyRest2Img.setBackgroundResource(R.color.title_sp_line);

                    break;
                case "4r":
                    keyRest4Img.setBackgroundResource(R.color.title_sp_line);

                    break;
                case "8r":
                    keyRest8Img.setBackgroundResource(R.color.title_sp_line);

                    break;
                case "16r":
                    keyRest16Img.setBackgroundResource(R.color.title_sp_line);

                    break;
                case "32r":
                    keyRest32Img.setBackgroundResource(R.color.title_sp_line);
                    break;
            }
        }
    }

    /**
     * Tempo in beats per minute, default 60. It sets the count-in interval and the playback speed
     * of both MIDI files.
     */
    int speedmark = 60;
    int mCurrentPosition = 0;

    //节拍数大于3时按半拍打点
    public void playpiontAndTip() {
        // pointTime restarts at 1 because the first runnable below hides one dot at once.
        pointTime = 1;
        isplayed = true;
        mHandler.removeCallbacksAndMessages(null);
        int interval;
        // Tick interval in ms: question type 11 always ticks every beat. Otherwise more than 3
        // beats ticks every half beat. At 60 bpm, beatNo "4" gives 500 and beatNo "3" gives 1000;
        // at 120 bpm, beatNo "2" gives 500. A missing beatNo counts as 99 and so ticks every half
        // beat.
        if (mCurrentQuestion.qcsId == 11) {
            interval = (int) (1000 * (60f / speedmark));
        } else {
            int beatCount;
            if (mCurrentQuestion.beatNo == null) {
                beatCount = 99;
            } else {
                beatCount = Integer.parseInt(mCurrentQuestion.beatNo);
            }
            interval = (beatCount > 3) ? (int) (500 * (60f / speedmark)) : (int) (1000 * (60f / speedmark));
        }
        circledot.removeAllViews();
        // One LayoutParams object is shared by all four dots; each sets the same margins, so
        // sharing changes nothing between dots.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(10), CommonUtil.dip2px(10));
        for (int i = 0; i < 4; i++) {
            TextView textView = new TextView(getActivity());
            textView.setBackgroundResource(R.drawable.circle_dot);
            params.setMargins(CommonUtil.dip2px(5), 0, 0, 0);
            textView.setLayoutParams(params);
            circledot.addView(textView);
        }
        final int time = interval;
        //停顿500毫秒后播放提示音并开始闪点
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count-in hides dots from the right: with pointTime 1 this is the last child.
                if (circledot.getChildAt(circledot.getChildCount() - pointTime) != null) {
                    circledot.getChildAt(circledot.getChildCount() - pointTime).setVisibility(View.INVISIBLE);
                }
                //播放提示音
                playTip();
                //闪点从1开始
                pointAmin(time);
            }
        }, 500);
    }

    // 已隐藏的闪点数
    private int pointTime = 1;

    /**
     * Each step runs after time ms. While MIDI status is 2 and the click file has not reached its
     * last tick, nothing advances and the step repeats. Otherwise pointTime grows and the next dot
     * from the right is hidden. With four dots, pointTime 2 and 3 hide children 2 and 1; pointTime
     * 4 hides child 0 and starts the answer MIDI.
     */
    public void pointAmin(final int time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int total;
                int onstick;
                boolean playclick;
                if (MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 2) {
                    total = MidiPlayer.jni.gettotalticks();
                    onstick = MidiPlayer.jni.getcurrenttick();
                    playclick = onstick >= total;
                } else {
                    playclick = true;
                }
                if (playclick) {
                    pointTime++;
                }
                if (pointTime < 4) {
                    if (playclick && circledot.getChildAt(circledot.getChildCount() - pointTime) != null) {
                        circledot.getChildAt(circledot.getChildCount() - pointTime).setVisibility(View.INVISIBLE);
                    }
                    pointAmin(time);
                } else {
                    if (circledot.getChildAt(0) != null) {
                        circledot.getChildAt(0).setVisibility(View.INVISIBLE);
                    }
                    playAnswerMidi();
                }
            }
        }, time);
    }


    /**
     * Picks the click-track file with the same rule as the count-in interval: type 11, or 3 or
     * fewer beats, uses one file; a missing beatNo or more than 3 beats uses the other. It plays
     * from the app's files directory at speedmark.
     */
    public void playTip() {
        String midiFile;
        int calculateType;
        if (mCurrentQuestion.qcsId == 11) {
            calculateType = 1;
        } else {
            calculateType = (mCurrentQuestion.beatNo == null || Integer.parseInt(mCurrentQuestion.beatNo) > 3) ? 2 : 1;
        }
        if (calculateType == 1) {
            midiFile = "41.mid";
        } else {
            midiFile = "81.mid";
        }
        MidiPlayer.play(BaseApplication.mContext.getFilesDir() + File.separator + midiFile, this.speedmark);

    }


    /**
     * midi播放
     */
    public void playAnswerMidi() {
        String url = getmidiUrl(mFileDir, mCurrentQuestion.attach.audios.get(0));
        if (mQcsId == 11) {
            MidiPlayer.play(url, speedmark * 4);
        } else {
            MidiPlayer.play(url, speedmark);
        }
        Message msg = new Message();
        msg.arg1 = MIDI_CHANGED;
        msg.what = MIDI_CHANGED;
        midiplayHandler.sendMessage(msg);
    }

    /**
     * Joins the directory and relative path with "/". If no file exists there, it retries with the
     * relative part's slashes turned into backslashes, so "dir" plus "a/b.mid" becomes
     * "dir/a\b.mid". The second path is returned without checking that it exists.
     */
    public String getmidiUrl(String fielPath, String fileuri) {
        String midiPath = fielPath + "/" + fileuri;
        File file = new File(midiPath);
        if (!file.exists()) {
            midiPath = fielPath + "/" + fileuri.replace("/", "\\");
        }
        return midiPath;
    }


    /**
     * Must run after mFileDir is known and before fillitemstaff, which reads the clef and time
     * signature from the result.
     */
    public void buildJsonData() {
        mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
    }

    /**
     * Clearing mIsStartPlayStandard first marks standard playback as over before the player is
     * released.
     */
    public void stopPlayer() {
        this.mIsStartPlayStandard = false;
        releasePlayer();
    }

    /**
     * After stop and release the field is set to null, so later null checks skip it.
     * MediaPlayer.stop throws IllegalStateException in some states, which the catch absorbs.
     */
    public void releasePlayer() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing all handler messages keeps queued dots, progress steps or resets from touching
     * views after destroy. unregister pairs with the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        midiplayHandler.removeCallbacksAndMessages(null);
        if (mMidiUtil != null) {
            mMidiUtil.midiStop();
            if (mIsStartPlayStandard) {
                stopPlayer();
            }

        }
        EventBus.getDefault().unregister(this);
    }


    boolean isFirst = true;
    boolean mIsStartPlayStandard = false;
    Map<Integer, Boolean> mShowAnswerMap = new HashMap<>();

    /**
     * Exam context from the bundle; taskSave copies its paper, question and source ids into each
     * scoring request.
     */
    private ExamTaskQuestion examTaskQuestion;

    /**
     * Bundle.getInt returns 0 for a missing key. Copying quId into the question's qId lets
     * onEventMainThread match score replies to this page.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            int qcsId = bundle.getInt("qcsId");
            int qccId = bundle.getInt("qccId");
            setQcsId(qcsId);
            mQccId = qccId;
            mMinScore = 60;
            examTaskQuestion = (ExamTaskQuestion) bundle.getSerializable("earquestionlist");
            report = examTaskQuestion.report;
            mCurrentQuestion = examTaskQuestion.question;
            mCurrentQuestion.qId = examTaskQuestion.quId;
        }
    }

    public int report;
    public List<Question> questionList = new ArrayList<>();
    public int mQuestionIndex;
    public int mSubCategoryIndex;
    public int pageNum = 1;

    /**
     * First it replays any saved answer: the result is turned into JSON in resultstr, its symbols
     * are counted into foranswerlist, and its stored score is shown. Then it builds a fresh staff
     * page. When the page finishes loading, it receives either that saved JSON through showResult
     * or an empty start through initWithNoData.
     */
    public void fillitemstaff() {
        //解析已有的作答
        if (mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.result != null
                && mCurrentQuestion.myanswer.result.size() > 0) {
            resultstr = mGson.toJson(mCurrentQuestion.myanswer.result);
            readListformAnswer(resultstr);
            if (mCurrentQuestion.myanswer.composeScore != null) {
                showscore(mCurrentQuestion.myanswer.composeScore.score, mCurrentQuestion.myanswer.composeScore.star);
            }
        }
        //统一创建web
        inputLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        @SuppressLint("InflateParams") RelativeLayout webviewLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.sightsing_webview_item, null);
        mywebView = (WebView) webviewLayout.findViewById(R.id.webview_item);
        final RelativeLayout progressLayout = (RelativeLayout) webviewLayout.findViewById(R.id.tab_exam_progress);
        final RelativeLayout noNetStatus = (RelativeLayout) webviewLayout.findViewById(R.id.frame_no_netstatus);
        TextView realod = (TextView) webviewLayout.findViewById(R.id.reload);
        // The reload link in the error overlay simply reloads the same URL.
        realod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mywebView.reload();
            }
        });
        CommonUtil.initWebView(mywebView, false);
        String beatCount = mMusicXML.beatCount;
        String timeSign = beatCount + "/" + mMusicXML.beatValue;
        int clef = mMusicXML.clef;
        // The query is built from the MusicXML: clef 1 with 3 beats of value 4 gives
        // "clef=1&timesign=3/4". buildJsonData must have run first.
        mywebView.loadUrl(CONSTANT.STAFF_WEB + "staff-rhythm-write.html?clef=" + clef + "&timesign=" + timeSign);
        // Page start hides the error overlay and shows the spinner. A load error hides the spinner
        // and shows the no-network overlay.
        mywebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                noNetStatus.setVisibility(View.GONE);

                showProgressBar(progressLayout);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressBar(progressLayout);
                super.onPageFinished(view, url);
                if (mywebView != null) {
                    if (!TextUtils.isEmpty(resultstr)) {
                        // The saved JSON is placed inside single quotes in the script, so the page
                        // receives it as a string argument.
                        mywebView.evaluateJavascript("javascript:window.showResult('" + resultstr + "')", null);
                    } else {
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
        // Methods of the bridge object are reachable from the page as window.android. WebView
        // invokes them on a background thread, which is why each posts its view work back through
        // mywebView.post.
        mywebView.addJavascriptInterface(new JstoAndroid(), "android");
        webviewLayout.setLayoutParams(params);
        inputLayout.addView(webviewLayout);

    }

    /**
     * JSON of the saved answer, or empty when there is none; onPageFinished uses it to choose
     * between showResult and initWithNoData.
     */
    private String resultstr;

    /**
     * Bridge the staff page calls when the selection changes or an answer is submitted.
     */
    class JstoAndroid {

        /**
         * Parses the selection JSON with Gson and hands it to backShow on the UI thread, since
         * keys can only change appearance there.
         */
        @JavascriptInterface
        public void curSelectNote(String str) {
            Gson gson = new Gson();
            final EarMelodySelectBean rtn = gson.fromJson(str, EarMelodySelectBean.class);
            mywebView.post(new Runnable() {
                @Override
                public void run() {
                    backShow(rtn);
                }
            });
        }

        /**
         * The argument is ignored; any cancel simply resets the keyboard through clearSelect.
         */
        @JavascriptInterface
        public void cancelSelectNote(String str) {
            mywebView.post(new Runnable() {
                @Override
                public void run() {
                    clearSelect();
                }
            });
        }

        /**
         * Reads the "answers" array and sends its first element to taskSave for scoring. The whole
         * array is also stored as myanswer.result, which fillitemstaff replays the next time the
         * page is built. Any exception, such as a missing key or an empty array, ends the method
         * at the failing step without reporting it.
         */
        @JavascriptInterface
        public void getScoringParamters(String str) {
            try {
                JSONObject json = new JSONObject(str);
                JSONArray jsonArray = json.getJSONArray("answers");
                List<Object> noteObjects = mGson.fromJson(jsonArray.toString(), new TypeToken<List<Object>>() {
                }.getType());
                taskSave(jsonArray.get(0).toString());
                if (mCurrentQuestion.myanswer == null) {
                    mCurrentQuestion.myanswer = new TaskQuestion.Answer();
                }
                mCurrentQuestion.myanswer.result = noteObjects;
            } catch (Exception e) {
            }
        }
    }


    /**
     * Builds the scoring request from the question, the exam context and the current user, wraps
     * the single answer in a one-element list parsed with fastjson, and posts it on EventBus.
     * xmlPath is the first XML attachment with a leading "/". The type-3 ScoreResponse handled in
     * onEventMainThread is what finally updates the score row.
     */
    public void taskSave(String answerStr) {
        ExamEarDpScoreParams params = new ExamEarDpScoreParams();
        params.minScore = mMinScore;
        params.msqId = mCurrentQuestion.msqId;
        params.qccId = mQccId;
        params.qcsId = mQcsId;
        params.userNo = BaseApplication.getInstance().getUserNo();
        params.xmlPath = "/" + mCurrentQuestion.attach.xmls.get(0);
        params.epcqId = examTaskQuestion.epcqId;
        params.epId = examTaskQuestion.epId;
        params.epcId = examTaskQuestion.epcId;
        params.quId = examTaskQuestion.quId;
        params.source = examTaskQuestion.SubType;
        ExamEarDpScoreParams.ScoreAnswer answer = new ExamEarDpScoreParams.ScoreAnswer();
        answer.result = new ArrayList<>();
        answer.result.add(JSON.parse(answerStr));
        params.answer = answer;
        EventBus.getDefault().post(params);
    }

    /**
     * Only the sizes of these lists are used. Each holds one "1" per symbol: wirtelist counts
     * symbols entered since init or the last submit, and foranswerlist counts symbols loaded from
     * a saved answer.
     */
    List<String> wirtelist = new ArrayList<>();
    List<String> foranswerlist = new ArrayList<>();

    /**
     * Expects a JSON array whose first object has a "notes" array of arrays and adds one entry per
     * inner element, so notes [[a,b],[c]] adds 3. A parse error stops counting silently and keeps
     * what was added so far.
     */
    public void readListformAnswer(String result) {
        try {
            if (foranswerlist == null) {
                foranswerlist = new ArrayList<>();
            }
            JSONArray jsonArray = new JSONArray(result);
            JSONObject jsonObjects = jsonArray.getJSONObject(0);
            JSONArray notes = jsonObjects.getJSONArray("notes");
            for (int i = 0; i < notes.length(); i++) {
                JSONArray note = notes.getJSONArray(i);
                for (int j = 0; j < note.length(); j++) {
                    foranswerlist.add("1");
                }
            }
        } catch (Exception e) {

        }
    }

    @SuppressLint("SetTextI18n")
    public void showscore(int score, float star) {
        llscore.setVisibility(View.VISIBLE);
        ratingbar.setRating(star);
        String str = "总得分：" + score + "分";
        String lightStr = "" + score + "分";
        scoreTxt.setText(CommonUtil.spannableColorAndUnderKine(R.color.login_reg, str, lightStr));

    }


    // 当前选中音符的状态
    boolean isbackshow = false;
    /**
     * Toggle modes for the selected symbol: true means the tie, tuplet or beam already exists and
     * the key will remove it. clearSelect and backShow set these values.
     */
    boolean canbreakties = false;
    boolean canbreaktuplet = false;
    boolean canbreakbeam = true;

    /**
     * 新增提示
     */
    public void showWarnning(boolean isShowWarning, int res) {
        if (isShowWarning) {
            llscore.setVisibility(View.INVISIBLE);
            inputdesc.setVisibility(View.VISIBLE);
            inputdesc.setText(res);
        } else {
            inputdesc.setVisibility(View.GONE);
            llscore.setVisibility(View.VISIBLE);
        }
    }

    //    tip
    public void showTipDialog() {
        View root = LayoutInflater.from(this.getActivity()).inflate(R.layout.analyse_dialog, null);
        analyseDialog = buildAlertDialog(root, CommonUtil.dip2px(80));
        final TextView title = (TextView) root.findViewById(R.id.analyse_dialog_title);
        contentWebView = (WebView) root.findViewById(R.id.analyse_dialog_content);
        CommonUtil.initWebView(contentWebView);
        ImageView close = (ImageView) root.findViewById(R.id.analyse_dialog_close);
        title.setText("如何输入");
        contentWebView.loadUrl("https://mp.weixin.qq.com/s/Nn7B4pWHz7JNHechPGrkag");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyseDialog.dismiss();
            }
        });
        analyseDialog.show();
    }

    /**
     * Last chosen symbol as kind_denominator, such as "rest_8"; the repeat keys use it and it
     * starts as a quarter note.
     */
    String mcurrenNote = "note_4";

    @Override
    public void clear() {

    }

    /**
     * Created in init; it handles the speed picker and is stopped in onDestroy.
     */
    MidiUtil mMidiUtil = null;

    /**
     * 点击播放
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    @SuppressLint("HandlerLeak")
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int timeInterval = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (progressBar.getProgress() == 100) {
                        playHandler.sendEmptyMessage(PLAY_FINISH);
                    } else {
                        progressBar.setProgress(progressBar.getProgress() + 1);
                        Message msg2 = new Message();
                        msg2.arg1 = timeInterval;
                        msg2.what = PROGRESS_CHANGED;
                        playHandler.sendMessageDelayed(msg2, timeInterval);
                    }
                    break;
                case PLAY_FINISH:
                    mIsStartPlayStandard = false;
                    mHandler.postDelayed(new Runnable() {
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
     * These values equal PROGRESS_CHANGED and PLAY_FINISH, but they go to a different handler, so
     * the two loops do not mix.
     */
    final int MIDI_CHANGED = 100;
    final int MIDI_FINISH = 101;
    @SuppressLint("HandlerLeak")
    Handler midiplayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int timeInterval = msg.arg1;
            int total = 0;
            int onstick = 1;
            if (MidiPlayer.jni != null) {
                total = MidiPlayer.jni.gettotalticks();
                onstick = MidiPlayer.jni.getcurrenttick();
            }
            switch (msg.what) {
                case MIDI_CHANGED:
                    if (MidiPlayer.jni == null || onstick < total) {
                        if (MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 1) {
                            progressBar.setProgress(onstick * 100 / total);

                        }
                        Message msg2 = new Message();
                        msg2.arg1 = timeInterval;
                        msg2.what = MIDI_CHANGED;
                        midiplayHandler.sendMessageDelayed(msg2, timeInterval);

                    } else {
                        midiplayHandler.sendEmptyMessage(MIDI_FINISH);
                    }
                    break;
                case MIDI_FINISH:
                    mIsStartPlayStandard = false;
                    mHandler.postDelayed(new Runnable() {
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
}
