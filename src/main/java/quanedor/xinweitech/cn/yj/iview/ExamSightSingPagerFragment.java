/*
 * Runs one sight-singing exam question inside a pager. It draws the question's notes on a staff,
 * plays a reference pitch or the question's note clips, records the learner singing and grades
 * each note by pitch. A take goes from the speak button through the permission check to
 * recordSightSingAction(true); when not mIsMoChang the reference clip plays first. startRecord
 * then runs a three-step count-in, after which the RecordAudio capture thread and the
 * recordHandler timer start together. When the timer reaches 100, recordSightSingAction(false)
 * calls stopRecord, and onPostExecute runs showResult (which slices the shared decs and fres lists
 * per note and grades each slice) and then saveRecordFile (which stores the take, uploads it and
 * posts the answer). All playback shares one MediaPlayer and playHandler's 100-step progress bar;
 * in report mode (report == 1) recording is not wired and the stored answer is shown instead.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlestar.ratingstar.RatingStarView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.NoteConstant;
import quanedor.xinweitech.cn.yj.db.NoiseDao;
import quanedor.xinweitech.cn.yj.entity.ChangeVoiceRq;
import quanedor.xinweitech.cn.yj.entity.NoteUnit;
import quanedor.xinweitech.cn.yj.entity.SoundUnit;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.event.ExamMusicEvent;
import quanedor.xinweitech.cn.yj.event.StandMusicEvent;
import quanedor.xinweitech.cn.yj.event.UpdateVoiceEvent;
import quanedor.xinweitech.cn.yj.fft.FrequencyScanner;
import quanedor.xinweitech.cn.yj.fft.Java2Jni;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.ExamAnswerParams;
import quanedor.xinweitech.cn.yj.http.request.SingEarAnswerParams;
import quanedor.xinweitech.cn.yj.http.response.QiNiuTokenResponse;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.RecordNote;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.practice.MidiUtil;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.AESEncryptor;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.FileUtils;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.ThreadUtils;

import okhttp3.Headers;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExamSightSingPagerFragment extends BaseMusicFragment {

    /**
     * Request code that onRequestPermissionsResult matches to start a take once microphone access
     * is granted.
     */
    private static final int REQUEST_PERMISSION = 101;

    @BindView(R.id.note_position_layout)
    RelativeLayout mPositionLayout;
    @BindView(R.id.note_position_txt)
    TextView mPositionTxt;
    @BindView(R.id.ll_circledot)
    LinearLayout circledot;
    @BindView(R.id.error_discover)
    ImageButton errordiscover;
    @BindView(R.id.melodyscore)
    TextView melodyscore;
    @BindView(R.id.rhythmlscore)
    TextView rhythmlscore;
    @BindView(R.id.result)
    TextView resultTxt;
    @BindView(R.id.singsing_speak)
    ImageButton ibSpeak;
    @BindView(R.id.voice_anim)
    ImageView mVoiseAnim;
    @BindView(R.id.ib_answer)
    ImageButton ibAnswer;
    @BindView(R.id.ib_collect)
    protected ImageButton ibCollect;
    @BindView(R.id.ib_next)
    public ImageButton ibNext;
    @BindView(R.id.ib_previout)
    public ImageButton ibPreviout;
    @BindView(R.id.record)
    public ImageButton ibRecord;
    @BindView(R.id.standard_music)
    ImageButton ibStandard;
    @BindView(R.id.playing_progressBar)
    ProgressBar progressBar;
    @BindView(R.id.note_line)
    TextView noteLine;
    @BindView(R.id.playing_sp)
    TextView playSp;
    @BindView(R.id.playing_layout)
    RelativeLayout playingLayout;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.playing_anim)
    ImageView playAnim;
    @BindView(R.id.playing_replay)
    ImageView replay;
    @BindView(R.id.right_icon)
    ImageView resultIcon;
    @BindView(R.id.speed_img)
    public ImageView speedimg;
    @BindView(R.id.main_layout)
    public RelativeLayout mainLayout;
    @BindView(R.id.line_layout)
    public RelativeLayout lineLayout;
    @BindView(R.id.root)
    public RelativeLayout rootLayout;
    @BindView(R.id.speed_value)
    public TextView speedvalue;
    @BindView(R.id.speed_layout)
    public RelativeLayout speedlayout;
    /**
     * Suffixes that changePositionView appends to the marker label for H and L marks.
     */
    @BindString(R.string.symbol_up)
    public String upStr;
    @BindString(R.string.symbol_down)
    public String downStr;
    /**
     * Voice names that changeAction formats into actionStr, chosen by voice index 0, 1 or 2.
     */
    @BindString(R.string.voice_woman)
    public String womanStr;
    @BindString(R.string.voice_man)
    public String manStr;
    @BindString(R.string.voice_kids)
    public String kidsStr;
    @BindString(R.string.dialog_voice_action)
    public String actionStr;
    /**
     * Icons that recordSightSingAction shows beside downStatus during a take, chosen by
     * selectVoice 0, 1 or 2.
     */
    @BindDrawable(R.drawable.hint_ico03)
    public Drawable womanDrawable;
    @BindDrawable(R.drawable.hint_ico02)
    public Drawable manDrawable;
    @BindDrawable(R.drawable.hint_ico04)
    public Drawable kidDrawable;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.speak_layout)
    public RelativeLayout speakLayout;
    @BindView(R.id.page_num_layout)
    public LinearLayout mPageNumLayout;
    @BindView(R.id.status_layout)
    public RelativeLayout statusLayout;
    @BindView(R.id.status_down)
    TextView downStatus;
    @BindView(R.id.role_img)
    ImageView roleImg;
    @BindView(R.id.layout_progress)
    public RelativeLayout layoutprogress;
    @BindView(R.id.animnum)
    TextView animnum;
    /**
     * Created by the capture thread when null, and released and set back to null when capture
     * ends, so each take opens a fresh recorder.
     */
    public AudioRecord audioRecord;
    /**
     * Set to 4096 by the capture thread and read again by saveRecordFile when the raw take is
     * converted, so it must not change between capture and save.
     */
    int bufferSize;
    /**
     * Native pitch detector, created on the first capture and kept afterwards; initPitch and
     * cleanupPitch bracket each capture loop.
     */
    Java2Jni java2Jni;
    public FrequencyScanner mFrequencyScanner;
    /**
     * Groups of consecutive detected SoundUnits that share a standard frequency; cleared at the
     * start of each capture.
     */
    public ArrayList<List<SoundUnit>> bigList = new ArrayList<List<SoundUnit>>();
    public List<NoteUnit> getNoteList = new ArrayList<NoteUnit>();
    /**
     * Frequency table filled by NoteUtil.initData and keyed as octave followed by note name, for
     * example "4A"; noteDataKey and onProgressUpdate build keys in this form.
     */
    public HashMap<String, Double> noteData = new HashMap<String, Double>();
    /**
     * Staff row for each octave+symbol key, also filled by NoteUtil.initData; initItemView falls
     * back to row 5 when a key is missing.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<String, Integer>();
    public List<Question> questionList = new ArrayList<Question>();

    @BindView(R.id.singnum)
    TextView singnum;
    @BindView(R.id.playing_midi_loading)
    ProgressBar midiLoading;
    public int pageNum = 1;
    /**
     * Number of children lineLayout starts with; clearLineLayout keeps these and removes every
     * view added after them.
     */
    public int initChildCount = 15;
    public int octive = 0;
    /**
     * Capture format is 44100 Hz, mono, 16-bit PCM; the capture thread resets blockSize to 1024,
     * so one read covers about 23 ms.
     */
    public int sampleRate = 44100;
    public int blockSize = 2048;
    public float[] buffer = null;
    public int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Passed with sigheightHalf to NoteUtil.buildLpNew each time a note is laid out.
     */
    public int offset = -Dp2PxUtils.dp2px(4);
    public int sigheightHalf = Dp2PxUtils.dp2px(5);

    @BindView(R.id.ratingbar)
    RatingStarView ratingBar;
    @BindView(R.id.totalscore)
    TextView totalscore;
    @BindView(R.id.note_progress)
    ProgressBar noteprogress;

    /**
     * Note changes detected during a take, each with its time offset; playRecordAction replays
     * them, and saveRecordFile stores them as JSON with the take.
     */
    public List<RecordNote> mRecordNotes = new ArrayList<RecordNote>();
    /**
     * True while a take runs. The capture loop, the count-in and animVoice all read it, and
     * stopRecord clears it to end the capture thread.
     */
    public boolean isStartRecord;
    /**
     * Lets a long press fire its action only once per touch; reset on ACTION_DOWN.
     */
    boolean isShow = false;
    /**
     * Note layouts by note index, filled by addNoteView; showResult and showworkResult find each
     * note's view here.
     */
    public Map<Integer, LinearLayout> noteLayoutMap = new HashMap<Integer, LinearLayout>();
    public List<NoiseBean> questionNoiseData;
    /**
     * Set when an ExamMusicEvent starts playback, so setUserVisibleHint can stop the player once
     * the page leaves view.
     */
    boolean isplayed = false;
    /**
     * Written on the capture thread and read by showResult on the main thread after onPostExecute;
     * both lists are cleared when the next capture begins.
     */
    private List<Double> decs = new ArrayList<Double>();
    private List<Float> fres = new ArrayList<Float>();
    private ByteArrayOutputStream saveVoiceByte;
    /**
     * Tempo of the take. Each note gets 60000 / speedmark ms, so the default 40 gives 1500 ms per
     * note; the speed picker callback changes it.
     */
    private int speedmark = 40;
    /**
     * Shared click handler for the answer, record, replay, playing-area and role views, dispatched
     * by view id.
     */
    private View.OnClickListener lisenter = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_answer:
                    ratingBar.setVisibility(View.INVISIBLE);
                    totalscore.setVisibility(View.INVISIBLE);
                    ibAnswer.setSelected(true);
                    ibStandard.setSelected(false);
                    ibRecord.setSelected(false);
                    statusLayout.setVisibility(View.INVISIBLE);
                    playAnswerAction(mCurrentQuestion);
                    break;
                case R.id.record:
                    ratingBar.setVisibility(View.INVISIBLE);
                    totalscore.setVisibility(View.INVISIBLE);
                    // The record button plays something only when a local take exists, or when the
                    // question was answered (isAnswer "1") with a non-empty audio URL.
                    if (!TextUtils.isEmpty(mCurrentQuestion.recordFile) || ((mCurrentQuestion.isAnswer != null) && (mCurrentQuestion.isAnswer.equals("1") && (mCurrentQuestion.myanswer != null) && (mCurrentQuestion.myanswer.audio != null) && (!mCurrentQuestion.myanswer.audio.equals(""))))) {
                        ibRecord.setSelected(true);
                        ibStandard.setSelected(false);
                        ibAnswer.setSelected(false);
                        if (!TextUtils.isEmpty(mCurrentQuestion.recordFile)) {
                            playRecordAction(mCurrentQuestion.recordFile);
                        } else {
                            if (mCurrentQuestion.isAnswer != null) {
                                if (mCurrentQuestion.isAnswer.equals("1")) {
                                    if (mCurrentQuestion.myanswer != null) {
                                        if (mCurrentQuestion.myanswer.audio != null) {
                                            // The answered audio is looked up locally by the URL's
                                            // last path segment, the same name downLoadAudioFile
                                            // saves it under.
                                            int position = mCurrentQuestion.myanswer.audio.lastIndexOf("/");
                                            String fileName = CommonUtil.getRecordFile(mCurrentQuestion.myanswer.audio.substring(position + 1));
                                            playRecordAction(fileName);
                                        }
                                    }
                                }
                            }
                        }
                        statusLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                // The playing area, the replay icon and the play animation all replay the same
                // thing: the sung answer when mIsMoChang, otherwise the reference clip.
                case R.id.playing_layout:
                    if (mIsMoChang) {
                        playAnswerAction(mCurrentQuestion);
                    } else {
                        playStandardAction(false);
                    }
                    break;
                case R.id.playing_replay:
                    if (mIsMoChang) {
                        playAnswerAction(mCurrentQuestion);
                    } else {
                        playStandardAction(false);
                    }
                    break;
                case R.id.playing_anim:
                    if (mIsMoChang) {
                        playAnswerAction(mCurrentQuestion);
                    } else {
                        playStandardAction(false);
                    }
                    break;
                case R.id.role_img:
                    showVoiceDialog();
                    break;
            }
        }
    };

    /**
     * Ends the current take when run.
     */
    Runnable stopRecordTask = new Runnable() {
        @Override
        public void run() {
            recordSightSingAction(false);
        }
    };

    public ExamSightSingPagerFragment() {
    }

    /**
     * Stops playback that an ExamMusicEvent started once the page is no longer visible to the
     * user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isplayed && !isVisibleToUser) {
            stopPlayer();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        return mLayoutInflater.inflate(R.layout.sing_pager_item, null);
    }

    /**
     * The question this page shows, taken from the arguments. It also carries the current take's
     * file path and note JSON (recordFile, recordFileNote).
     */
    Question mCurrentQuestion;
    /**
     * Selects the flow. When true, a take records straight away and replays play the sung answer
     * with its animation; when false, the reference clip plays before recording.
     */
    boolean mIsMoChang;
    private ExamTaskQuestion examTaskQuestion;
    int mQccId;
    boolean mIsFromTask;

    /**
     * examTaskQuestion must be in the bundle, because its report and question are read at once.
     * qId is overwritten with the task's quId so that incoming events can be matched to this page.
     * mIsFromTask becomes true whenever arguments arrive, which makes shownoteimgstate keep the
     * plain note drawables.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mMinScore = bundle.getInt("minscore", 60);
            mQcsId = bundle.getInt("qcsId");
            mQccId = bundle.getInt("qccId");
            examTaskQuestion = (ExamTaskQuestion) bundle.getSerializable("earquestionlist");
            report = examTaskQuestion.report;
            mCurrentQuestion = examTaskQuestion.question;
            mCurrentQuestion.qId = examTaskQuestion.quId;
            mIsMoChang = bundle.getBoolean("isMoChang");
            mIsFromTask = true;
        }
    }

    private MidiUtil mMidiUtil;

    @Override
    protected void init() {
        mMidiUtil = new MidiUtil();
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomLayout.getLayoutParams().height = 1;
        // Loads the note tables used to lay out notes and to label sung pitches; this has to run
        // before initItemView.
        NoteUtil.initData(mNoteRowMap, noteData);
        // selectVoice starts from the logged-in user's saved voice key, and stays 0 when there is
        // no user or no voice.
        if (BaseApplication.getInstance().getUser() != null) {
            if (BaseApplication.getInstance().getUser().voice != null) {
                selectVoice = BaseApplication.getInstance().getUser().voice.key;
            }
        }
        mCurrentQuestion.parseAllDicMap();
        tipLayout.setVisibility(View.VISIBLE);
        playSp.setVisibility(View.GONE);
        playingLayout.setBackgroundColor(BaseApplication.getResColor(R.color.white_color));
        // Only outside report mode does the speak button get its click and long-press handlers.
        if (report != 1) {
            ibSpeak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!BaseApplication.checkLogin()) {
                        LoginMobileActivity.show(ActivityCollector.getCurrent());
                    } else if (BaseApplication.getInstance().getUser().voice != null && BaseApplication.getInstance().getUser().voice.key != -1) {
                        // When not selected, a take starts through the permission check; when
                        // selected, the take stops, because !isSelected() is then false.
                        if (!ibSpeak.isSelected()) {
                            requestPermission();
                        } else {
                            recordSightSingAction(!ibSpeak.isSelected());
                        }

                    } else {
                        showVoiceDialog();
                    }
                }
            });
            // A press held over 1000 ms, noticed on the first ACTION_MOVE after that point, runs
            // the same start logic once per touch; returning false leaves the touch to the
            // button's own handling.
            ibSpeak.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchBegin = System.currentTimeMillis();
                            isShow = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            touchEnd = System.currentTimeMillis();
                            if (touchEnd - touchBegin > 1000) {
                                if (BaseApplication.checkLogin()) {
                                    if (!isStartRecord) {
                                        if (BaseApplication.getInstance().getUser().voice != null && BaseApplication.getInstance().getUser().voice.key != -1) {
                                            if (!isShow) {
                                                isShow = true;
                                                requestPermission();
                                            }
                                        } else {
                                            if (!isShow) {
                                                isShow = true;
                                                showVoiceDialog();
                                            }
                                        }
                                    }
                                } else {
                                    if (!isShow) {
                                        isShow = true;
                                        LoginMobileActivity.show(ActivityCollector.getCurrent());
                                    }
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        ibAnswer.setOnClickListener(lisenter);
        ibRecord.setOnClickListener(lisenter);
        replay.setOnClickListener(lisenter);
        playingLayout.setOnClickListener(lisenter);
        roleImg.setOnClickListener(lisenter);
        changeVoiceImg();
        // Both speedmark and its label reset to 40 each time the view is built.
        speedmark = 40;
        if (speedvalue != null) {
            speedvalue.setText("40");
        }
        speedimg.setImageResource(R.drawable.speed_ico2);
        speedlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMidiUtil.showSpeedSelect(mLayoutInflater, speedlayout, speedvalue);
            }
        });
        // After init, the picker's callback is the only place that changes speedmark.
        mMidiUtil.setspeedCallback(new MidiUtil.SpeedCallback() {
            @Override
            public void getSpeedValue(int speedval) {
                speedmark = speedval;
                if (speedvalue != null) {
                    speedvalue.setText(String.valueOf(speedmark));
                }
            }
        });
        // mFileDir comes from the question's attachment record and is the root of the question
        // audio path in playAnswerAction; it stays null when no attachment is found.
        Attach attach = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.attachId));
        if (attach != null) {
            mFileDir = attach.fileDir;
        }
        initItemView();
        // Report mode shows the saved grades and fetches the saved take so the record button can
        // play it.
        if (report == 1) {
            showworkResult();
            downLoadAudioFile();
        }

        // A take still flagged as running is stopped, so the rebuilt view starts idle.
        if (isStartRecord) {
            recordSightSingAction(false);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                resultTxt.setText("");
            }
        });
    }

    /**
     * Events are matched to this page by qId, which initArgs set from quId; pages for other
     * questions ignore them.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ExamMusicEvent) {
            if (((ExamMusicEvent) event).getQuid().equals(mCurrentQuestion.qId)) {
                isplayed = true;
                if (mIsMoChang) {
                    playAnswerAction(mCurrentQuestion);
                } else {
                    playStandardAction(false);
                }
            }
        } else if (event instanceof StandMusicEvent) {
            if (((StandMusicEvent) event).getQuid().equals(mCurrentQuestion.qId)) {
                playStandardAction(false);
            }
        }
    }

    /**
     * Keys other than 0, 1 and 2 leave the current image unchanged.
     */
    public void changeVoiceImg() {
        if (roleImg == null) {
            return;
        }
        switch (selectVoice) {
            case 0:
                roleImg.setImageResource(R.drawable.sing_female);
                break;
            case 1:
                roleImg.setImageResource(R.drawable.sing_male);
                break;
            case 2:
                roleImg.setImageResource(R.drawable.sing_child);
                break;
        }
    }

    /**
     * Called from the capture thread once per block, so the image change is posted to the main
     * thread. Below 50 dB the image is cleared. While a take runs, louder blocks pick one of the
     * volume frames in roughly 5 dB bands, and 100 dB and above uses the top frame.
     */
    public void animVoice(final int volume) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (volume < 50) {
                    mVoiseAnim.setImageResource(0);
                } else {
                    if (isStartRecord) {
                        if (volume >= 50 && volume < 55) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_01);
                        } else if (volume >= 55 && volume < 60) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_02);
                        } else if (volume >= 60 && volume < 65) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_03);
                        } else if (volume >= 65 && volume < 70) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_04);
                        } else if (volume >= 50 && volume < 75) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_05);
                        } else if (volume >= 75 && volume < 80) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_06);
                        } else if (volume >= 80 && volume < 85) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_07);
                        } else if (volume >= 85 && volume < 90) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_08);
                        } else if (volume >= 90 && volume < 95) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_09);
                        } else if (volume >= 95 && volume < 100) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_10);
                        } else if (volume >= 100) {
                            mVoiseAnim.setImageResource(R.drawable.volume_lg_12);
                        }
                    }

                }
            }
        });

    }


    /**
     * Below API 23 the permission is granted at install, so the take starts at once. On 23 and
     * above without the grant, the take starts from onRequestPermissionsResult.
     */
    private void requestPermission() {
        PackageManager pm = getActivity().getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.RECORD_AUDIO", getActivity().getPackageName()));
        if (Build.VERSION.SDK_INT >= 23 && !permission) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
        } else {
            recordSightSingAction(true);
        }
    }

    /**
     * A denied request leaves the take unstarted and shows nothing; other request codes go to the
     * base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recordSightSingAction(true);
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * isStartRecord, the speak button's selected state and the visible controls change together
     * here. Starting a take hides the answer, record, score and tip views, shows the voice icon,
     * and redraws the notes. It then either records at once (mIsMoChang) or plays the reference
     * clip, whose completion starts recording. Stopping halts playback, restores the controls,
     * clears the count-in and prompt, and calls stopRecord(false) so the take is scored and saved.
     */
    public void recordSightSingAction(boolean isSpeak) {
        isStartRecord = isSpeak;
        ibSpeak.setSelected(isStartRecord);
        if (isStartRecord) {
            CommonUtil.umengEvent("sight_sing");
            ibAnswer.setVisibility(View.INVISIBLE);
            ibRecord.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            ratingBar.setVisibility(View.INVISIBLE);
            totalscore.setVisibility(View.INVISIBLE);
            // The status line shows the icon of the voice being scored, 0, 1 or 2; other keys keep
            // whatever icon it had.
            switch (selectVoice) {
                case 0:
                    womanDrawable.setBounds(0, 0, womanDrawable.getMinimumWidth(), womanDrawable.getMinimumHeight());
                    downStatus.setCompoundDrawables(womanDrawable, null, null, null);
                    break;
                case 1:
                    manDrawable.setBounds(0, 0, manDrawable.getMinimumWidth(), manDrawable.getMinimumHeight());
                    downStatus.setCompoundDrawables(manDrawable, null, null, null);
                    break;
                case 2:
                    kidDrawable.setBounds(0, 0, kidDrawable.getMinimumWidth(), kidDrawable.getMinimumHeight());
                    downStatus.setCompoundDrawables(kidDrawable, null, null, null);
                    break;
            }
            downStatus.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            mVoiseAnim.setVisibility(View.VISIBLE);
            resultTxt.setText("");
            // Rebuilding the notes removes the grade icons and colours left by an earlier take.
            initItemView();
            if (mIsMoChang) {
                startRecord();
            } else {
                playStandardAction(true);
            }
        } else {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                playHandler.removeCallbacksAndMessages(null);
                progressBar.setProgress(0);
            }

            ibAnswer.setVisibility(View.VISIBLE);
            ibRecord.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            playingLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            downStatus.setVisibility(View.GONE);
            mVoiseAnim.setVisibility(View.GONE);
            layoutprogress.setVisibility(View.INVISIBLE);
            singnum.setVisibility(View.INVISIBLE);
            animnum.setVisibility(View.INVISIBLE);
            mcount = 0;
            circledot.removeAllViews();
            stopRecord(false);
        }
    }

    /**
     * Rebuilds the staff for the current question. The record button is enabled only when a local
     * take exists, the marker is reset, and views added after the first initChildCount are
     * removed. Then each note gets a view: note i is laid out RIGHT_OF id i, which is note i-1
     * because addNoteView gives note i the id i+1, and note 0 is centred. For example, three notes
     * get ids 1, 2 and 3, with 2 right of 1 and 3 right of 2.
     */
    public void initItemView() {
        if (!TextUtils.isEmpty(mCurrentQuestion.recordFile)) {
            changeRecordView(true);
        } else {
            changeRecordView(false);
        }
        if (mIsMoChang) {
            playAnim.setImageResource(R.drawable.hint_play00);
        } else {
            playAnim.setImageResource(R.drawable.bottom_standard_selector);
        }
        mLastTop = mPositionLayout.getTop();
        mInitTop = mLastTop;
        resetView();
        clearLineLayout();
        // playAnswerAction walks questionNoiseData, so it must be set here before any playback.
        questionNoiseData = mCurrentQuestion.notes;
        for (int index = 0; index < questionNoiseData.size(); index++) {
            final NoiseBean bean = questionNoiseData.get(index);
            RelativeLayout.LayoutParams layoutParams = NoteUtil.buildLpNew(mContext, bean.symbol + bean.octave, offset, sigheightHalf);
            if (index > 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, index);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            // Row 5 is the fallback when the octave+symbol key is missing from mNoteRowMap.
            int row = 5;
            if (mNoteRowMap.get(bean.octave + bean.symbol) != null) {
                row = mNoteRowMap.get(bean.octave + bean.symbol);
            }
            addNoteView(bean.mark_id, row, lineLayout, layoutParams, index);
        }
    }

    /**
     * 添加音符
     */
    public void addNoteView(String markId, int row, RelativeLayout layout, RelativeLayout.LayoutParams layoutParams, int index) {
        // Ids start at 1 so the next note can anchor RIGHT_OF this one; an anchor of 0 would mean
        // no anchor.
        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setId(index + 1);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView iv = NoteUtil.buildNoteImageView(row);
        // An L or H mark adds a prefix image first, tagged 0 or 1. shownoteimgstate reads that tag
        // and treats the first of two children as the prefix.
        if (markId.equals("L")) {
            ImageView imageViewF = new ImageView(mContext);
            imageViewF.setTag(0);
            imageViewF.setImageResource(R.drawable.musical_22);
            linearLayout.addView(imageViewF);
        } else if (markId.equals("H")) {
            ImageView imageViewF = new ImageView(mContext);
            imageViewF.setTag(1);
            imageViewF.setImageResource(R.drawable.musical_16);
            linearLayout.addView(imageViewF);
        }
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A -3dp left margin pulls the note image toward its prefix.
        ll.leftMargin = Dp2PxUtils.dp2px(-3);
        linearLayout.addView(iv, ll);
        layout.addView(linearLayout, layoutParams);
        // Keyed by note index, the same index that showResult and the saved codelist use.
        noteLayoutMap.put(index, linearLayout);
    }

    /**
     * The marker's layout top; changePositionView updates mLastTop on each move.
     */
    int mInitTop;
    int mLastTop;

    /**
     * Runs only when getTop() is not 0. For example, with getTop() 120 and a margin of 80,
     * translationY animates to -40, leaving the marker drawn at 80. The tip stays hidden while a
     * take runs.
     */
    public void resetView() {
        if (mPositionLayout.getTop() != 0) {
            int orginTop = BaseApplication.getResDimen(R.dimen.position_margin_top);
            positionAnim(mPositionLayout, orginTop - mPositionLayout.getTop(), 10);
        }
        mPositionTxt.setText("");
        resultTxt.setText("");
        if (!isStartRecord) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }


    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;

    String mFileDir;
    //原声点播分组
    int mQcsId;
    /**
     * Score a take must reach to be sent as right; set from the "minscore" argument, with 60 as
     * the default.
     */
    private int mMinScore = 60;


    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    /**
     * Voice being sung and scored (0, 1 or 2), matching the dialog's options. Voice 1 raises
     * detected notes one octave in onProgressUpdate and scores against notes one octave lower in
     * showResult.
     */
    int selectVoice = 0;

    /**
     * Only one dialog is shown at a time. selectVoice changes as soon as an option is tapped; the
     * action button then redraws the role icon and sends the key to the server. The dialog is
     * centred, has a transparent background, and is 60dp narrower than the screen.
     */
    protected void showVoiceDialog() {
        if (voiceDialog != null && voiceDialog.isShowing()) {
            return;
        }
        voiceDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View viewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_voice, null);
        final LinearLayout selectLayout = (LinearLayout) viewDialog.findViewById(R.id.dialog_voice_select_layout);
        RelativeLayout woman = (RelativeLayout) viewDialog.findViewById(R.id.voice_woman_layout);
        RelativeLayout man = (RelativeLayout) viewDialog.findViewById(R.id.voice_man_layout);
        RelativeLayout kids = (RelativeLayout) viewDialog.findViewById(R.id.voice_kids_layout);
        final TextView voiceAction = (TextView) viewDialog.findViewById(R.id.dialog_voice_action);
        voiceAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeVoiceImg();
                updateVoice(selectVoice);
                voiceDialog.dismiss();
            }
        });

        changeSelect(selectVoice, 0, selectLayout);
        changeAction(selectVoice, voiceAction);

        class VoiceOnClick implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                // Option layouts carry their position as a string tag, parsed here. The previous
                // selection is unhighlighted before the new one is highlighted.
                int index = Integer.parseInt((String) view.getTag());
                changeSelect(index, selectVoice, selectLayout);
                changeAction(index, voiceAction);
                selectVoice = index;
            }

        }

        VoiceOnClick voiceOnClick = new VoiceOnClick();
        woman.setOnClickListener(voiceOnClick);
        man.setOnClickListener(voiceOnClick);
        kids.setOnClickListener(voiceOnClick);

        voiceDialog.setContentView(viewDialog);
        voiceDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = voiceDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        voiceDialog.show();
    }

    /**
     * Fills actionStr's format slot with the voice name for index 0, 1 or 2; other indexes leave
     * the text unchanged.
     */
    public void changeAction(int index, TextView voiceAction) {
        switch (index) {
            case 0:
                voiceAction.setText(String.format(actionStr, womanStr));
                break;
            case 1:
                voiceAction.setText(String.format(actionStr, manStr));
                break;
            case 2:
                voiceAction.setText(String.format(actionStr, kidsStr));
                break;
        }
    }

    /**
     * Indexes are child positions in the select layout, and the first two children of an option
     * are toggled together. Out-of-range children are skipped, so equal indexes simply reselect.
     */
    public void changeSelect(int index, int oldIndex, LinearLayout layout) {
        RelativeLayout oldLayout = (RelativeLayout) layout.getChildAt(oldIndex);
        if (oldLayout != null) {
            oldLayout.getChildAt(0).setSelected(false);
            oldLayout.getChildAt(1).setSelected(false);
        }
        RelativeLayout newLayout = (RelativeLayout) layout.getChildAt(index);
        if (newLayout != null) {
            newLayout.getChildAt(0).setSelected(true);
            newLayout.getChildAt(1).setSelected(true);
        }
    }

    Dialog voiceDialog;

    /**
     * update voice
     *
     * @param key 0-女声 1-男声 2-童声
     */
    private void updateVoice(final int key) {
        // Logged out, the request is skipped, and the choice lives only in selectVoice.
        if (!BaseApplication.checkLogin()) {
            return;
        }
        ChangeVoiceRq changeVoiceRq = new ChangeVoiceRq(BaseApplication.getInstance().getUser().userNo, key);
        String json = JsonUtil.encode(changeVoiceRq);
        RetrofitManager.getInstance().getService().changeVoice("mobile.user.info.edit", json, "V4", lang, CommonUtil.getIMEI(), 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<UserEntity>() {
            @Override
            public void onNext(UserEntity response) {
                String errMsg = response.getErrMsg();
                int errCode = response.getErr();
                // Error code 0 takes the success branch: other listeners learn the new key through
                // UpdateVoiceEvent and the cached user is refreshed. Any other code goes through
                // checkLogout and shows the server message.
                if (errCode == 0) {
                    EventBus.getDefault().post(new UpdateVoiceEvent(key));
                    BaseApplication.getInstance().updateUserCache();
                } else {
                    checkLogout(errCode, errMsg);
                    BaseApplication.showToast(errMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
            }
        });
    }


    /**
     * For example, with 15 initial children and 22 now, removeViews(15, 7) drops the 7 added note
     * views and icons.
     */
    public void clearLineLayout() {
        if (lineLayout.getChildCount() > initChildCount) {
            lineLayout.removeViews(initChildCount, lineLayout.getChildCount() - initChildCount);
        }
    }


    /**
     * The disabled state swaps to the disabled icon; enabled uses the normal selector.
     */
    public void changeRecordView(boolean isEnable) {
        if (isEnable) {
            ibRecord.setImageResource(R.drawable.record_right_selector);
            ibRecord.setEnabled(true);
        } else {
            ibRecord.setEnabled(false);
            ibRecord.setImageResource(R.drawable.btn_nm_rec_disabled);
        }
    }

    /**
     * A single player shared by all playback paths; release() nulls it, and each path creates a
     * new one when it finds null.
     */
    MediaPlayer mPlayer;
    /**
     * Position in playList that initplay is playing; each completion advances it.
     */
    int playIndex = 0;
    /**
     * Files that initplay plays in order; playAnswerAction and playRecordAction rebuild the list.
     */
    List<String> playList = new ArrayList<String>();
    /**
     * Message codes shared by playHandler and recordHandler.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;

    /**
     * Drives the playback progress bar. Each PROGRESS_CHANGED adds 1 and reposts itself after arg1
     * ms, so 100 steps take about 100 × arg1 ms; for example, arg1 48 fills the bar in about 4.8
     * s. At 100 it sends PLAY_FINISH, which unselects the play buttons, stops the sung-answer
     * animation and clears mIsStartPlay. Removing all its messages stops the bar.
     */
    Handler playHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int duration = msg.arg1;
            // Messages can still arrive after the view is gone, when the bound views are null.
            if (progressBar == null) {
                return;
            }
            switch (msg.what) {
                case PROGRESS_CHANGED:

                    if (progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                        if (playAnim == null) {
                            return;
                        }
                        if (mIsMoChang) {
                            playAnim.setImageResource(R.drawable.hint_play00);
                        } else {
                            playAnim.setImageResource(R.drawable.bottom_standard_selector);
                            playAnim.setSelected(false);
                        }
                    } else {
                        progressBar.setProgress(progressBar.getProgress() + 1);
                        Message msgNew = new Message();
                        msgNew.arg1 = duration;
                        msgNew.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + duration);
                        sendMessageDelayed(msgNew, duration);
                    }
                    break;
                case PLAY_FINISH:
                    if (ibAnswer.isSelected()) {
                        ibAnswer.setSelected(false);
                    }
                    if (ibStandard.isSelected()) {
                        ibStandard.setSelected(false);
                    }
                    if (ibRecord.isSelected()) {
                        ibRecord.setSelected(false);
                    }
                    if (mIsMoChang) {
                        mHandler.removeCallbacks(updateStatus);
                        updateCount = 0;
                    }
                    mIsStartPlay = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(0);
                        }
                    }, 0);


                    break;
            }
            super.handleMessage(msg);
        }

    };
    int updateCount;
    /**
     * Cycles the play animation through three frames every 500 ms (updateCount % 3) while the sung
     * answer plays. It reposts itself until PLAY_FINISH or stopPlayer removes it.
     */
    Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            updateCount++;
            if (playAnim == null) {
                return;
            }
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

    /**
     * True from the start of a playback until its last completion, PLAY_FINISH or stopPlayer; each
     * play path checks it to stop the previous playback first.
     */
    boolean mIsStartPlay = false;

    /**
     * Plays the sung answer: one short clip per note, then the question's own audio. With two or
     * more notes, each clip is queued, the marker moves to each note 700 ms apart, and it returns
     * to its origin afterwards. With one note, the marker just moves to that note. The question
     * audio adds 2000 ms. The progress step is the total divided by 100: four notes with audio
     * give 4 × 700 + 2000 = 4800 ms, so a step every 48 ms.
     */
    public void playAnswerAction(Question item) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("answer");
        if (mIsMoChang) {
            mHandler.post(updateStatus);
        }
        playList.clear();
        int delay = 0;
        int noteleng = questionNoiseData.size();
        if (noteleng > 1) {
            for (int i = 0; i < noteleng; i++) {
                final NoiseBean bean = questionNoiseData.get(i);

                String filepath = NoteUtil.getDanyinResDir() + File.separator + "audios/" + bean.aud_nm;
                // Each note plays the _1s.mp3 variant of its file name, for example a.mp3 becomes
                // a_1s.mp3. When that file is not under audios/, a path joined with a backslash is
                // used instead.
                String filepathtemp = filepath.substring(0, filepath.lastIndexOf(".")) + "_1s.mp3";

                if (!new File(filepathtemp).exists()) {
                    filepath = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + bean.aud_nm;
                    filepathtemp = filepath.substring(0, filepath.lastIndexOf(".")) + "_1s.mp3";
                    LogUtil.d("file exists::" + filepathtemp);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        changePositionView(false, bean.note_name, bean.mark_id);
                    }
                }, delay);
                // The 700 ms spacing only times the marker; the clips themselves follow one
                // another through initplay's completion chain.
                delay += 700;
                playList.add(filepathtemp);
            }
        } else {
            changePositionView(false, questionNoiseData.get(0).note_name, questionNoiseData.get(0).mark_id);
        }

        String audioFile = item.audioMp3;
        if (noteleng > 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int orginTop = BaseApplication.getResDimen(R.dimen.position_margin_top);
                    positionAnim(mPositionLayout, orginTop - mPositionLayout.getTop(), 200);
                    mPositionTxt.setText("");
                }
            }, delay);

        }
        if (!TextUtils.isEmpty(audioFile)) {
            // The question audio under mFileDir uses the same backslash fallback.
            String filepath = mFileDir + "/audios/" + audioFile;
            if (!new File(filepath).exists()) {
                filepath = mFileDir + "/audios\\" + item.audioMp3;
            }
            playList.add(filepath);
            delay += 2000;
        }
        // With one note, only the question audio counts: 2000 ms gives a step every 20 ms. The
        // real clip lengths are never measured here.
        int time = delay / 100;
        playIndex = 0;
        progressBar.setProgress(0);
        playingLayout.setVisibility(View.VISIBLE);
        Message msg = new Message();
        msg.arg1 = time;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
        // Created here when a previous stopPlayer released the player.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        initplay(playIndex);
    }

    /**
     * Moves the marker to the staff position of a note text such as "A4" with mark H, L or none,
     * and labels it with the note plus the up or down symbol. isMiddle first moves the first
     * character to the end, so "A4" becomes "4A". If the note's noteData frequency exactly equals
     * the question's first note frequency, the label uses that note's own name and mark instead.
     */
    public void changePositionView(boolean isMiddle, String symbol, String markId) {
        if (isMiddle) {
            symbol = symbol.substring(1) + symbol.substring(0, 1);
        }
        int top = NoteUtil.getNoteTop(mContext, symbol, markId);
        positionAnim(mPositionLayout, top - mPositionLayout.getTop(), 200);
        mLastTop = top;
        mPositionTxt.setVisibility(View.VISIBLE);
        String noteKey = noteDataKey(symbol, markId);
        if ("H".equals(markId)) {
            symbol = symbol + upStr;
        } else if ("L".equals(markId)) {
            symbol = symbol + downStr;
        }

        if (noteData.get(noteKey) != null && noteData.get(noteKey).doubleValue() == mCurrentQuestion.notes.get(0).getFqncy_nr()) {
            String mark_id = mCurrentQuestion.notes.get(0).getMark_id();
            symbol = mCurrentQuestion.notes.get(0).getNote_name();
            if ("H".equals(mark_id)) {
                symbol = symbol + upStr;
            } else if ("L".equals(mark_id)) {
                symbol = symbol + downStr;
            }
        }


        mPositionTxt.setText(symbol);
    }

    /**
     * Builds the octave-then-name key used by noteData from a name-then-octave symbol.
     */
    private String noteDataKey(String symbol, String markId) {
        // L marks get no key. For example, "A4" with no mark gives "4A"; with H, the letter is
        // replaced by the first longer entry of NOTE_NAMES_WITH_SHARPS that starts with it.
        if ("L".equals(markId)) {
            return null;
        }
        String name = symbol.substring(0, 1);
        if ("H".equals(markId)) {
            for (String each : NoteConstant.NOTE_NAMES_WITH_SHARPS) {
                if (each.length() > 1 && each.startsWith(name)) {
                    name = each;
                    break;
                }
            }
        }
        return symbol.substring(1) + name;
    }

    /**
     * Animates translationY to the given value rather than by it. Callers pass the target minus
     * getTop(), so the view ends with its drawn top at the target.
     */
    public void positionAnim(View view, int distance, int duration) {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationY", distance);
        translationAnim.setDuration(duration);
        translationAnim.start();
    }

    /**
     * 原唱语音播放
     */
    public void playRecordAction(String filePath) {
        // When no notes are held, they are restored from the JSON saved with the take. With no
        // JSON, Gson returns null, mRecordNotes becomes null and the marker stays still.
        if (mRecordNotes != null && mRecordNotes.size() == 0) {
            String noteStr = mCurrentQuestion.recordFileNote;
            mRecordNotes = new Gson().fromJson(noteStr, new TypeToken<List<RecordNote>>() {
            }.getType());
        }
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("record");
        if (mRecordNotes != null) {
            int size = mRecordNotes.size();
            for (int i = 0; i < size; i++) {
                final RecordNote each = mRecordNotes.get(i);
                // Each saved note moves the marker at its stored offset from the start. These are
                // posted on playHandler, so clearing that handler also cancels them.
                playHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changePositionView(false, each.n, each.m);
                    }
                }, each.d);
            }
        }

        playList.clear();
        playList.add(filePath);
        playIndex = 0;
        progressBar.setProgress(0);
        playingLayout.setVisibility(View.VISIBLE);
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        // The progress step is the clip length divided by 100; for example, 5000 ms gives a step
        // every 50 ms. initplay reports a duration only for index 0, which is the only entry here.
        int duration = initplay(playIndex);
        int time = duration / 100;

        Message msg = new Message();
        msg.arg1 = time;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }


    /**
     * Plays the bundled reference clip from assets and shows the marker at A4. With canplayother
     * true, as when a take starts, the clip's completion starts the count-in via startRecord.
     * Errors opening or playing are only logged, and the progress bar runs anyway. Its step is
     * 6500 / 500 = 13 ms, so the bar fills in about 1.3 s whatever the clip's length.
     */
    public void playStandardAction(final boolean canplayother) {
        CommonUtil.umengEvent("standard");
        playAnim.setSelected(true);
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (canplayother) {
                        startRecord();
                    }
                }
            });
            mPlayer.start();


        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar.setProgress(0);
        playingLayout.setVisibility(View.VISIBLE);
        Message msg = new Message();
        msg.arg1 = 6500 / 500;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
        changePositionView(false, "A4", "");
    }

    /**
     * Stops the answer animation and releases the player, so the next play path creates a new one.
     * It does not clear playHandler; callers do that themselves.
     */
    public void stopPlayer() {
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        mIsStartPlay = false;
        mHandler.removeCallbacks(updateStatus);
        updateCount = 0;
        release();
    }


    /**
     * mPlayer becomes null only after both stop() and release() return; any exception is printed
     * and swallowed.
     */
    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                LogUtil.d("mediaplayer releasePlayer sightsing");
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays playList[index] and chains to the next entry on completion; the last completion clears
     * mIsStartPlay. Returns the duration in ms for index 0, and 0 for later entries or when
     * preparing throws IOException. Needs mPlayer to exist and index to be within playList.
     */
    public int initplay(final int index) {
        mPlayer.reset();
        int duration = 0;
        try {
            LogUtil.d("play file::" + playList.get(index));
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            if (index == 0) {
                duration = mPlayer.getDuration();
            }
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each call sets a new completion listener that captures its own index, so the
                    // chain advances by one per file.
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


    /**
     * 开始录音
     */
    public void startRecord() {
        // Stops any playback before the count-in, including the reference clip whose completion
        // called this method.
        if (mIsStartPlay) {
            stopPlayer();
            playHandler.removeCallbacksAndMessages(null);
        }

        // The take's progress layout replaces the play area. The marker label stays hidden until
        // changePositionView shows it for the first detected pitch.
        layoutprogress.setVisibility(View.VISIBLE);
        playingLayout.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        mPositionTxt.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        // Adds red marks that split the progress bar into one section per note.
        addcutline(layoutprogress);
        animnum.setVisibility(View.VISIBLE);
        // The count-in shows 3, 2 and 1, each for 500 ms, before capture starts.
        countNum = 3;
        numberAnimator();
    }

    /**
     * 终止录音
     */
    public void stopRecord(boolean isreset) {
        // Clearing mLastNote makes the first note of the next take always get recorded.
        mLastNote = "";
        // This also cancels everything queued on mHandler, including pending marker moves and the
        // answer animation.
        mHandler.removeCallbacksAndMessages(null);
        recordHandler.removeCallbacksAndMessages(null);
        // Ends the capture loop. The capture thread then closes the file and releases the
        // recorder itself, and the take is scored and saved after that (onPostExecute). true, as
        // passed from onDestroy, only stops capture, with no score, no file and no upload; a take
        // stopped before capture started has nothing to save.
        isStartRecord = false;
        if (mRecordAudio != null) {
            mRecordAudio.save = !isreset;
            // Dropping the reference lets a new take create its own task while this one finishes
            // in the background.
            mRecordAudio = null;
        }
    }


    /**
     * Path of the raw PCM being captured; set by the capture thread and consumed by
     * saveRecordFile.
     */
    String recordFile;
    /**
     * Read from the task question in initArgs; 1 turns on report mode in init.
     */
    private int report;

    /**
     * Runs on the main thread after capture ends. The final name depends on whether uaqId is
     * non-zero. The raw PCM at recordFile goes to CommonUtil.copyWaveFile with the capture rate
     * and bufferSize, and is then deleted. Afterwards the question points at the new file, the
     * detected notes are stored as JSON for playRecordAction, the record button is enabled, and
     * the upload-with-answer starts with type 3.
     */
    public void saveRecordFile() {
        String desfileName = null;
        if (mCurrentQuestion.uaqId != 0) {
            String fileName = CommonUtil.buildRecordFile(1, mCurrentQuestion.msqId, true);
            desfileName = CommonUtil.getRecordFile(fileName);
        } else {
            String fileName = CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false);
            desfileName = CommonUtil.getRecordFile(fileName);
        }
        LogUtil.d("record::" + recordFile + ",des::" + desfileName);
        CommonUtil.copyWaveFile(sampleRate, bufferSize, recordFile, desfileName);
        FileUtils.deleteFile(recordFile);
        mCurrentQuestion.recordFile = desfileName;
        if (mRecordNotes != null && mRecordNotes.size() > 0) {
            mCurrentQuestion.recordFileNote = new Gson().toJson(mRecordNotes);
        }
        changeRecordView(true);
        getQiniuToken(mCurrentQuestion.recordFile, 3);
    }


    long touchBegin, touchEnd;
    final static int REPEAT_COUNT = 2;

    /**
     * Times the take: arg1 is the per-step delay from numberAnimator, and 100 steps cover the
     * whole take. The prompt advances when progress equals 100 / notes (integer division) times
     * mcount; with 4 notes that happens at 0, 25, 50 and 75, showing notes 1 to 4, and mcount
     * stops at the last index. At 100, PLAY_FINISH ends the take through
     * recordSightSingAction(false).
     */
    Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int duration = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (noteprogress.getProgress() == 100 / mCurrentQuestion.notes.size() * mcount) {
                        String s = "请唱第 " + (mcount + 1) + " 个音";
                        singnum.setText(CommonUtil.spannableColorAndSize(R.color.redColor, s, CommonUtil.dip2px(8), "" + (mcount + 1)));
                        if (mcount < mCurrentQuestion.notes.size() - 1) {
                            mcount++;
                        }
                    }
                    if (noteprogress.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        noteprogress.setProgress(noteprogress.getProgress() + 1);
                        Message msgNew = new Message();
                        msgNew.arg1 = duration;
                        msgNew.what = PROGRESS_CHANGED;
                        sendMessageDelayed(msgNew, duration);
                    }
                    break;
                case PLAY_FINISH:
                    mcount = 0;
                    noteprogress.setProgress(0);
                    recordSightSingAction(false);
                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Recolours one note by its images' int tags: the note image (tag 30, 5 or 6) and, when the
     * layout has two children, the prefix (tag 0 or 1). Right uses the blue variants and wrong the
     * red ones, unless mIsFromTask, which keeps the plain drawables. Other tags leave the image as
     * it is.
     */
    private void shownoteimgstate(boolean isRight, LinearLayout ll) {
        if (isRight) {
            ImageView iv = null;
            ImageView ivf = null;
            if (ll.getChildCount() > 1) {
                ivf = (ImageView) ll.getChildAt(0);
                iv = (ImageView) ll.getChildAt(1);
            } else {
                iv = (ImageView) ll.getChildAt(0);
            }
            int tag = (int) iv.getTag();

            switch (tag) {
                case 30:
                    if (mIsFromTask) {
                        iv.setImageResource(R.drawable.musical_30);
                    } else {
                        iv.setImageResource(R.drawable.musical_30_bule);
                    }
                    break;
                case 5:
                    if (mIsFromTask) {
                        iv.setImageResource(R.drawable.musical_05);
                    } else {
                        iv.setImageResource(R.drawable.musical_05_bule);
                    }
                    break;
                case 6:
                    if (mIsFromTask) {
                        iv.setImageResource(R.drawable.musical_06);
                    } else {
                        iv.setImageResource(R.drawable.musical_06_bule);
                    }
                    break;
            }
            if (ivf != null) {
                int tagf = (int) ivf.getTag();
                switch (tagf) {
                    case 0:
                        if (mIsFromTask) {
                            ivf.setImageResource(R.drawable.musical_22);
                        } else {
                            ivf.setImageResource(R.drawable.musical_22_bule);
                        }
                        break;
                    case 1:
                        if (mIsFromTask) {
                            ivf.setImageResource(R.drawable.musical_16);
                        } else {
                            ivf.setImageResource(R.drawable.musical_16_bule);
                        }
                        break;
                }
            }
        } else {
            ImageView iv = null;
            ImageView ivf = null;
            if (ll.getChildCount() > 1) {
                ivf = (ImageView) ll.getChildAt(0);
                iv = (ImageView) ll.getChildAt(1);
            } else {
                iv = (ImageView) ll.getChildAt(0);
            }
            int tag = (int) iv.getTag();

            switch (tag) {
                case 30:
                    if (mIsFromTask) {
                        iv.setImageResource(R.drawable.musical_30);
                    } else {
                        iv.setImageResource(R.drawable.musical_30_red);
                    }
                    break;
                case 5:
                    if (mIsFromTask) {
                        iv.setImageResource(R.drawable.musical_05);
                    } else {
                        iv.setImageResource(R.drawable.musical_05_red);
                    }
                    break;
                case 6:
                    if (mIsFromTask) {
                        iv.setImageResource(R.drawable.musical_06);
                    } else {
                        iv.setImageResource(R.drawable.musical_06_red);
                    }
                    break;
            }
            if (ivf != null) {
                int tagf = (int) ivf.getTag();
                switch (tagf) {
                    case 0:
                        if (mIsFromTask) {
                            ivf.setImageResource(R.drawable.musical_22);
                        } else {
                            ivf.setImageResource(R.drawable.musical_22_red);
                        }
                        break;
                    case 1:
                        if (mIsFromTask) {
                            ivf.setImageResource(R.drawable.musical_16);
                        } else {
                            ivf.setImageResource(R.drawable.musical_16_red);
                        }
                        break;
                }
            }

        }
    }

    /**
     * Adds a result icon at a note in lineLayout, aligned to the note's left edge. Types 0
     * (wrong), 1 (right), 3 (low) and 4 (not sung) go below the note, and 2 (high) goes above.
     * RelativeLayout places a BELOW child under the anchor's bottom plus the anchor's
     * bottomMargin. So a non-negative note bottomMargin is subtracted, keeping the icon 5dp under
     * the note itself; for example, 5dp = 15px with a 12px margin gives topMargin 3.
     */
    public void noteResultPosition(int type, LinearLayout ll) {
        ImageView iv = new ImageView(BaseApplication.mContext);
        RelativeLayout.LayoutParams ivLayoutParamsdefault = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 0:
                iv.setImageResource(R.drawable.icon_swrong);
                ivLayoutParams.addRule(RelativeLayout.BELOW, ll.getId());
                if (ivLayoutParamsdefault.bottomMargin >= 0) {
                    ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5) - ivLayoutParamsdefault.bottomMargin;

                } else {
                    ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5);
                }

                LogUtil.d(ivLayoutParams.topMargin + ",notelpbottom::" + ivLayoutParamsdefault.bottomMargin);
                break;
            case 1:
                iv.setImageResource(R.drawable.icon_right);
                ivLayoutParams.addRule(RelativeLayout.BELOW, ll.getId());
                if (ivLayoutParamsdefault.bottomMargin >= 0) {
                    ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5) - ivLayoutParamsdefault.bottomMargin;

                } else {
                    ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5);
                }

                LogUtil.d(ivLayoutParams.topMargin + ",notelpbottom::" + ivLayoutParamsdefault.bottomMargin);
                break;
            case 2:
                iv.setImageResource(R.drawable.icon_shigh);
                ivLayoutParams.addRule(RelativeLayout.ABOVE, ll.getId());
                ivLayoutParams.bottomMargin = Dp2PxUtils.dp2px(5);
                break;
            case 3:
                iv.setImageResource(R.drawable.icon_slow);
                ivLayoutParams.addRule(RelativeLayout.BELOW, ll.getId());
                if (ivLayoutParamsdefault.bottomMargin >= 0) {
                    ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5) - ivLayoutParamsdefault.bottomMargin;
                } else {
                    ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5);
                }
                LogUtil.d(ivLayoutParams.topMargin + ",notelpbottom::" + ivLayoutParamsdefault.bottomMargin);
                break;
            case 4:
                iv.setImageResource(R.drawable.icon_nosing);
                ivLayoutParams.addRule(RelativeLayout.BELOW, ll.getId());
                if (ivLayoutParamsdefault.bottomMargin >= 0) {
                    ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5) - ivLayoutParamsdefault.bottomMargin;

                } else {
                    ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5);
                }

                LogUtil.d(ivLayoutParams.topMargin + ",notelpbottom::" + ivLayoutParamsdefault.bottomMargin);
                break;
        }

        ivLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, ll.getId());
        lineLayout.addView(iv, ivLayoutParams);
    }


    /**
     * Fetches an upload token, decrypts it with the app's AES key, and starts the upload to the
     * returned key. It then posts the exam answer on EventBus with the storage key as audio, the
     * full per-note result, and isRight 1 when the score reaches mMinScore (with 60, a score of 60
     * gives 1 and 59 gives 0). The answer is posted once the upload has been started, not on its
     * completion. A missing or empty token posts nothing, and a failure only hides the loading
     * dialog.
     */
    public void getQiniuToken(String filePath, int type) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<QiNiuTokenResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, final QiNiuTokenResponse responseData) {
                //判断是否获取token成功
                if (CommonUtil.responseSuccess(responseData)) {
                    if (responseData.data == null) {
                        return;
                    }
                    try {
                        if (responseData.data.token != null && !responseData.data.token.equals("")) {
                            final String originToken = AESEncryptor.aesDecrypt(responseData.data.token, CONSTANT.AES_KEY);
                            qiniuUpload(responseData.data.key, originToken, filePath);

                            ExamAnswerParams param = new ExamAnswerParams();
                            param.userNo = BaseApplication.getInstance().getUserNo();
                            param.epcqId = examTaskQuestion.epcqId;
                            param.epId = examTaskQuestion.epId;
                            param.epcId = examTaskQuestion.epcId;
                            param.quId = examTaskQuestion.quId;
                            param.source = examTaskQuestion.SubType;
                            ExamAnswerParams.Answer answer = new ExamAnswerParams.Answer();
                            // composeScore is the field set by onPostExecute just before
                            // saveRecordFile.
                            answer.isRight = composeScore.score >= mMinScore ? 1 : 0;
                            answer.audio = responseData.data.key;
                            answer.quId = mCurrentQuestion.msqId + "";
                            answer.composeScore = composeScore;
                            param.answer = answer;
                            EventBus.getDefault().post(param);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, QiNiuTokenResponse errorResponse) {
                hideLoadingProgressDialog();
            }

            @Override
            public QiNiuTokenResponse parseResponse(int statusCode, String rawData, Headers headers, boolean isFromCache) {
                // A status of -1 hides the dialog and yields no parsed response.
                if (statusCode == -1) {
                    hideLoadingProgressDialog();
                    return null;
                }
                return new Gson().fromJson(rawData, QiNiuTokenResponse.class);
            }
        };
        HttpManager.getInstance().getScUploadQiniuToken(BaseApplication.getInstance().getUserNo(), type, callBack);
    }


    /**
     * Uploads the file under the key fileName with the storage SDK; put returns at once and
     * reports back on the completion handler.
     */
    public void qiniuUpload(String fileName, String token, String filePath) {
        UploadManager uploadManager = new UploadManager(CONSTANT.qiniuConfig());
        uploadManager.put(new File(filePath), fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                info.isOK();
            }
        }, null);
    }


    /**
     * Variant that places only a low icon below the note or a high icon above it, with the same
     * margin handling as the int version.
     */
    public void noteResultPosition(String symbol, boolean isLow, LinearLayout ll) {
        ImageView iv = new ImageView(BaseApplication.mContext);
        RelativeLayout.LayoutParams ivLayoutParamsdefault = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isLow) {
            iv.setImageResource(R.drawable.icon_slow);
            ivLayoutParams.addRule(RelativeLayout.BELOW, ll.getId());
            if (ivLayoutParamsdefault.bottomMargin >= 0) {
                ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5) - ivLayoutParamsdefault.bottomMargin;

            } else {
                ivLayoutParams.topMargin = Dp2PxUtils.dp2px(5);
            }
            LogUtil.d(ivLayoutParams.topMargin + ",notelpbottom::" + ivLayoutParamsdefault.bottomMargin);
        } else {
            iv.setImageResource(R.drawable.icon_shigh);
            ivLayoutParams.addRule(RelativeLayout.ABOVE, ll.getId());
            ivLayoutParams.bottomMargin = Dp2PxUtils.dp2px(5);
        }
        ivLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, ll.getId());
        lineLayout.addView(iv, ivLayoutParams);
    }


    /**
     * Event bus registration ends first, so no late event restarts playback. The player is
     * released whether or not playback is running, and a running take is stopped with
     * stopRecord(true).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            release();
        }
        if (isStartRecord) {
            stopRecord(true);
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

    /**
     * Upload-only variant: gets a token through the exam endpoint with type 3 and uploads the
     * file, with no answer posted.
     */
    public void getQiniuToken(String filePath) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<QiNiuTokenResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawData, final QiNiuTokenResponse responseData) {
                if (CommonUtil.responseSuccess(responseData)) {
                    if (responseData.data == null) {
                        return;
                    }
                    try {
                        if (responseData.data.token != null && !responseData.data.token.equals("")) {
                            final String originToken = AESEncryptor.aesDecrypt(responseData.data.token, CONSTANT.AES_KEY);
                            qiniuUpload(responseData.data.key, originToken, filePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawData, QiNiuTokenResponse errorResponse) {
                hideLoadingProgressDialog();
            }

            @Override
            public QiNiuTokenResponse parseResponse(int statusCode, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, QiNiuTokenResponse.class);
            }
        };
        HttpManager.getInstance().getExamUploadQiniuToken(BaseApplication.getInstance().getUserNo(), 3, callBack);
    }


    /**
     * In report mode, shows the saved score as stars. For each entry of the saved codelist, it
     * recolours note i (code 1 as right, any other as wrong) and adds that code's icon. The list
     * index must match noteLayoutMap's, so initItemView must have run first.
     */
    public void showworkResult() {
        if (mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.composeScore != null) {
            setStar(mCurrentQuestion.myanswer.score);
            if (mCurrentQuestion.myanswer.composeScore.codelist != null && mCurrentQuestion.myanswer.composeScore.codelist.size() > 0) {
                for (int i = 0; i < mCurrentQuestion.myanswer.composeScore.codelist.size(); i++) {
                    if (mCurrentQuestion.myanswer.composeScore.codelist.get(i) == 1) {
                        shownoteimgstate(true, noteLayoutMap.get(i));
                    } else {
                        shownoteimgstate(false, noteLayoutMap.get(i));
                    }
                    noteResultPosition(mCurrentQuestion.myanswer.composeScore.codelist.get(i), noteLayoutMap.get(i));
                }
            }
        }

    }

    /**
     * For an answered question with no local take, looks for the answer audio under its URL's last
     * path segment. If the file is there, the record button is enabled at once; otherwise the
     * audio is downloaded to that path, forcing a fresh download, and the button is enabled on
     * completion. A download error leaves the button as it was.
     */
    public void downLoadAudioFile() {
        if (mCurrentQuestion.recordFile == null) {
            if (mCurrentQuestion.isAnswer != null) {
                if (mCurrentQuestion.isAnswer.equals("1")) {
                    if (mCurrentQuestion.myanswer != null) {
                        if (mCurrentQuestion.myanswer.audio != null) {
                            int position = mCurrentQuestion.myanswer.audio.lastIndexOf("/");
                            String fileName = CommonUtil.getRecordFile(mCurrentQuestion.myanswer.audio.substring(position + 1));
                            File file = new File(fileName);
                            if (file.exists()) {
                                changeRecordView(true);
                                return;
                            } else {
                                FileDownloader.setup(BaseApplication.mContext);
                                FileDownloader.getImpl().create(mCurrentQuestion.myanswer.audio)
                                        .setPath(fileName)
                                        .setForceReDownload(true)
                                        .setListener(new FileDownloadListener() {
                                            @Override
                                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                            }

                                            @Override
                                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                            }

                                            @Override
                                            protected void completed(BaseDownloadTask task) {
                                                changeRecordView(true);
                                            }

                                            @Override
                                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                            }

                                            @Override
                                            protected void error(BaseDownloadTask task, Throwable e) {

                                            }

                                            @Override
                                            protected void warn(BaseDownloadTask task) {

                                            }
                                        }).start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Count-in value that numberAnimator shows; startRecord sets it to 3.
     */
    int countNum = 3;



    /**
     * Index of the next note prompt during a take; reset when the take ends.
     */
    int mcount = 0;



    /**
     * Scratch run counters for CalculationScore, reset at the start of each call.
     */
    public int HightNum = 0;

    public int LowNum = 0;

    public int RightNum = 0;

    /**
     * Adds notes − 1 red marks 2dp wide across the progress layout. Each is RIGHT_OF the mark
     * before it, with a left margin of width / notes. The first mark's anchor is 0, meaning no
     * anchor, so it is placed from the left edge. For example, 600px and 4 notes give 3 marks
     * about 150px apart. It reads ll.getWidth(), so the layout must already be measured.
     */
    public void addcutline(RelativeLayout ll) {
        for (int i = 0; i < mCurrentQuestion.notes.size() - 1; i++) {
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(2), CommonUtil.dip2px(10));
            TextView tv = new TextView(getActivity());
            tv.setId(i + 1);
            tv.setBackgroundColor(getResources().getColor(R.color.redColor));
            ivLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            ivLayoutParams.addRule(RelativeLayout.RIGHT_OF, i);
            ivLayoutParams.leftMargin = ll.getWidth() / mCurrentQuestion.notes.size();
            tv.setLayoutParams(ivLayoutParams);
            ll.addView(tv);
        }
    }

    /**
     * Result of the last scored take, set in onPostExecute and read by getQiniuToken when the
     * answer is posted.
     */
    SingEarAnswerParams.ComposeScore composeScore;

    /**
     * Grades the finished take. The blocks in fres and decs are split into consecutive per-note
     * windows of num + 1 blocks, where num = blocks / notes, with the end clamped to the last
     * index. For example, 100 blocks and 4 notes give num 25 and windows [0,26), [26,52), [52,78),
     * [78,99). Each window is checked against its note's neighbour limits; for voice 1 the note
     * one octave lower is used when NoiseDao has it. The score is the mean of 100 − freqscore for
     * right notes and 0 for the rest, truncated, then turned into stars.
     */
    public SingEarAnswerParams.ComposeScore showResult() {
        SingEarAnswerParams.ComposeScore composeScore = new SingEarAnswerParams.ComposeScore();
        composeScore.codelist = new ArrayList<Integer>();
        int num = 0;
        double score = 0;
        int noteleng = mCurrentQuestion.notes.size();
        // With no blocks, nothing is graded, no note view changes, and the result has an empty
        // codelist and no score set.
        if (fres.size() > 0 && decs.size() > 0) {
            if (fres.size() / noteleng > 0) {
                num = fres.size() / noteleng;
            }
            for (int i = 0; i < noteleng; i++) {
                int freqstart = i * (num + 1);
                int freqend = i * (num + 1) + num + 1;
                if (freqend >= fres.size()) {
                    freqend = fres.size() - 1;
                }
                List<Double> declist = new ArrayList<Double>();
                List<Float> frelist = new ArrayList<Float>();

                for (int fre = freqstart; fre < freqend; fre++) {
                    declist.add(decs.get(fre));
                    frelist.add(fres.get(fre));
                }
                NoiseBean currentnoisebean = mCurrentQuestion.notes.get(i);
                if (selectVoice == 1) {
                    NoiseBean lowerOctaveBean = NoiseDao.getInstance().getNoiseBeanBystr(currentnoisebean.symbol, currentnoisebean.octave - 1, currentnoisebean.mark_id);
                    if (lowerOctaveBean != null) {
                        currentnoisebean = lowerOctaveBean;
                    }
                }
                // Codes added per note: 1 right; 4 when no high or low run was seen at all; 3 when
                // some run reaches contFreNum and the longest low run is longer than the longest
                // high run; 2 for the other cases that reach contFreNum; 0 when every run stays
                // shorter.
                CalculationBean resultbean = CalculationScore(declist, frelist, getNoteFrelimits(currentnoisebean));
                if (resultbean.isRight) {
                    score += (100 - resultbean.freqscore);
                    shownoteimgstate(true, noteLayoutMap.get(i));
                    noteResultPosition(1, noteLayoutMap.get(i));
                    composeScore.codelist.add(1);
                } else {
                    score += 0;
                    int highmax = 0;
                    int lowmax = 0;
                    if (resultbean.HightNums.size() > 0) {
                        highmax = Collections.max(resultbean.HightNums);
                    }
                    if (resultbean.LowNums.size() > 0) {
                        lowmax = Collections.max(resultbean.LowNums);
                    }
                    // A not-sung note gets its icon but keeps its colours, while codes 0, 2 and 3
                    // also recolour the note as wrong.
                    if (resultbean.HightNums.size() == 0 && resultbean.LowNums.size() == 0) {//未唱
                        noteResultPosition(4, noteLayoutMap.get(i));
                        composeScore.codelist.add(4);
                    } else {
                        if (highmax >= CONSTANT.contFreNum || lowmax >= CONSTANT.contFreNum) {
                            if (highmax >= CONSTANT.contFreNum) {//高了
                                if (lowmax > highmax) {//大部分低了
                                    noteResultPosition(3, noteLayoutMap.get(i));
                                    shownoteimgstate(false, noteLayoutMap.get(i));
                                    composeScore.codelist.add(3);
                                } else {
                                    noteResultPosition(2, noteLayoutMap.get(i));
                                    shownoteimgstate(false, noteLayoutMap.get(i));
                                    composeScore.codelist.add(2);
                                }
                            } else if (lowmax >= CONSTANT.contFreNum) {//低了
                                if (lowmax > highmax) {//大部分低了
                                    noteResultPosition(3, noteLayoutMap.get(i));
                                    shownoteimgstate(false, noteLayoutMap.get(i));
                                    composeScore.codelist.add(3);
                                } else {
                                    noteResultPosition(2, noteLayoutMap.get(i));
                                    shownoteimgstate(false, noteLayoutMap.get(i));
                                    composeScore.codelist.add(2);
                                }
                            }
                        } else {
                            noteResultPosition(0, noteLayoutMap.get(i));
                            shownoteimgstate(false, noteLayoutMap.get(i));
                            composeScore.codelist.add(0);
                        }
                    }

                }
            }
            // For example, 3 notes, two right with freqscore 0 and 10 and one wrong, give (100 +
            // 90 + 0) / 3 = 63.3, which truncates to 63, and setStar maps that to 1 star.
            double temscore = score / noteleng;
            composeScore.score = new Double(temscore).intValue();
            int star = setStar(composeScore.score);
            composeScore.star = star;
        }
        return composeScore;
    }

    /**
     * Last note text shown on the marker during a take, so a held pitch is recorded only once in
     * mRecordNotes.
     */
    String mLastNote;

    /**
     * Thread to record and compute freq. value
     */
    public class RecordAudio extends AsyncTask<Void, Double, Void> {
        /**
         * Set by stopRecord: the take is scored and saved once capture has ended.
         */
        boolean save;

        /**
         * Runs on the main thread after doInBackground returns, so showResult sees the finished
         * lists. A task whose save was never set by stopRecord(false) is dropped here without a
         * score.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (save) {
                composeScore = showResult();
                saveRecordFile();
            }
        }

        /**
         * Widens each sample to a float without scaling, so -32768 becomes -32768.0f.
         */
        private float[] shortArrayToFloatArray(short[] input) {
            float[] output = new float[input.length];

            for (int i = 0; i < input.length; i++) {
                output[i] = (float) input[i];
            }

            return output;
        }

        /**
         * Runs until isStartRecord turns false, which stopRecord sets. Each pass reads one block,
         * appends the raw PCM to recordFile and adds one entry to both decs and fres. This keeps the two lists the same length and in step for
         * showResult. Any failure is logged and ends the capture.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Setup sits inside this outer try, so any failure before or during the loop still
            // reaches the finally that releases the recorder.
            try {
                fres.clear();
                decs.clear();
                if (java2Jni == null) {
                    try {
                        java2Jni = new Java2Jni();
                    } catch (Exception ex) {
                        BaseApplication.showToast("系统不兼容");
                    }
                }

                // 4096 is the AudioRecord buffer size in bytes and the value given to initPitch.
                // Each read takes blockSize = 1024 shorts, about 23 ms at 44100 Hz.
                bufferSize = 4096;
                blockSize = bufferSize / 4;
                buffer = new float[blockSize];
                short[] buffer_fres = new short[blockSize];

                LogUtil.d("--bufferSize::" + bufferSize);

                mFrequencyScanner = new FrequencyScanner(blockSize);

                java2Jni.initPitch(sampleRate, bufferSize);
                if (audioRecord == null) {
                    //录制
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfiguration, audioEncoding, bufferSize);
                }
                audioRecord.startRecording();

                // Per-take state is reset before capture: note groups, recorded notes, and the raw
                // file.
                bigList.clear();
                if (mRecordNotes != null) {
                    mRecordNotes.clear();
                }
                // Raw PCM is written under the name built from (0, msqId, false); saveRecordFile
                // reads this file and then deletes it.
                recordFile = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false));
                File file = new File(recordFile);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);// 建立一个可存取字节的文件
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // startTime is the zero point for the offsets stored with each detected note.
                startTime = System.currentTimeMillis();
                int frameCount = 0;

                try {
                while (isStartRecord) {
                    // A negative count is an AudioRecord error code, and it ends the capture.
                    int len = audioRecord.read(buffer_fres, 0, blockSize);
                    if (len < 0) {
                        break;
                    }
                    //原声录制
                    short[] savebuffer = new short[len];
                    //将有效数据拷贝
                    System.arraycopy(buffer_fres, 0, savebuffer, 0, len);
                    if (AudioRecord.ERROR_INVALID_OPERATION != len) {
                        try {
                            fos.write(CommonUtil.shortsToByteArray(savebuffer));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //频率值计算

                    buffer = shortArrayToFloatArray(buffer_fres);
                    // Loudness is 10 · log10(sum of squares / len). For example, every sample at
                    // ±1000 gives 1e6 per sample and 60 dB. A silent block gives −infinity, which
                    // intValue turns into Integer.MIN_VALUE, below animVoice's 50 threshold.
                    long v = 0;
                    for (int i = 0; i < buffer_fres.length; i++) {
                        v += buffer_fres[i] * buffer_fres[i];
                    }
                    double db = Math.log10(v / (double) len) * 10;
                    int volumeSize = new Double(db).intValue();
                    frameCount++;
                    LogUtil.d("volume " + frameCount + "分贝值:" + db + "----" + System.currentTimeMillis());
                    float pitch = java2Jni.getPitch(buffer);
                    LogUtil.d("volume " + frameCount + "频率值:" + pitch);
                    // Every block is appended, loud or quiet, so block positions keep their time
                    // order for showResult's per-note windows.
                    decs.add(db);
                    fres.add(pitch);
                    animVoice(volumeSize);
                    // Only loud blocks (50 dB and up) with a detected pitch go to onProgressUpdate
                    // for the live marker; scoring uses every block.
                    if (db >= 50) {
                        if (pitch > 0) {
                            publishProgress((double) pitch);
                        }

                    }

                }
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The native detector is cleaned up even when the loop ends on an error.
                    java2Jni.cleanupPitch();
                }

            } catch (Throwable t) {
                t.printStackTrace();
                Log.e("AudioRecord", "Recording Failed");
            } finally {
                // State 1 is AudioRecord.STATE_INITIALIZED. The recorder is released and nulled,
                // so the next take creates a fresh one.
                if (audioRecord != null) {
                    if (audioRecord.getState() == 1) {
                        audioRecord.stop();
                    }
                    audioRecord.release();
                    audioRecord = null;
                }
            }
            return null;
        }


        /**
         * Runs on the main thread and turns a detected pitch into a note for the live marker and
         * the note history. Pitches outside 63.5 to 1139.8 Hz are dropped. NoteUtil.campulateFre
         * gives [name index, octave], and for voice 1 the octave is raised by one. Both the
         * shifted key (notesKey) and the unshifted key (str) must exist in noteData. A name longer
         * than one character gets mark H and is shown by its first letter, so the note text is
         * letter plus octave, for example "A4".
         */
        @Override
        protected void onProgressUpdate(Double... values) {
            double frequence = values[0];
            if (frequence != 0) {
                //存储音符信息
                LogUtil.d("--frequence::" + frequence);
                resultTxt.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                if (frequence < 63.5) {//频率值太低
                    return;
                }
                if (frequence > 1139.8) {//频率值太高
                    return;
                }
                int[] noteArray = NoteUtil.campulateFre(frequence);
                int noteNum = noteArray[1];
                //如果是男声，++

                if (selectVoice == 1) {
                    noteNum++;
                }

                // Octave followed by name, the same key form that noteDataKey builds.
                String notesKey = noteNum + NoteConstant.NOTE_NAMES_WITH_SHARPS[noteArray[0]];
                String str = noteArray[1] + NoteConstant.NOTE_NAMES_WITH_SHARPS[noteArray[0]];
                if (noteData.get(notesKey) != null && noteData.get(str) != null) {
                    double midstandard_f = noteData.get(str);
                    double standard_frequencey = noteData.get(notesKey);
                    String markId = "";
                    if (NoteConstant.NOTE_NAMES_WITH_SHARPS[noteArray[0]].length() > 1) {
                        markId = "H";
                    }
                    String note = NoteConstant.NOTE_NAMES_WITH_SHARPS[noteArray[0]].substring(0, 1) + noteNum;
                    // A note is recorded only when it differs from the last one, so a held note
                    // adds a single entry, stored with the same text and mark sent to the marker
                    // plus the milliseconds since startTime.
                    if (!note.equals(mLastNote)) {
                        changePositionView(false, NoteConstant.NOTE_NAMES_WITH_SHARPS[noteArray[0]].substring(0, 1) + noteNum, markId);
                        RecordNote recordNote = new RecordNote();
                        recordNote.n = NoteConstant.NOTE_NAMES_WITH_SHARPS[noteArray[0]].substring(0, 1) + noteNum;
                        recordNote.m = markId;
                        recordNote.d = System.currentTimeMillis() - startTime;
                        if (mRecordNotes == null) {
                            mRecordNotes = new ArrayList<>();
                        }
                        mRecordNotes.add(recordNote);
                        mLastNote = note;
                    }

                    SoundUnit soundUnit = new SoundUnit(midstandard_f, standard_frequencey, noteNum, notesKey);
                    soundUnit.sharps = NoteConstant.NOTE_NAMES_WITH_SHARPS[noteArray[0]];
                    LogUtil.d("notesKey : " + notesKey + ",fre::" + frequence);
                    // Consecutive SoundUnits with the same standard frequency go into one group in
                    // bigList; a change of frequency starts a new group.
                    if (bigList != null && bigList.size() == 0) {
                        List<SoundUnit> list = new ArrayList<SoundUnit>();
                        list.add(soundUnit);
                        bigList.add(list);
                    } else if (bigList != null) {
                        List<SoundUnit> tempList = bigList.get(bigList.size() - 1);
                        if (tempList.size() > 0) {
                            if (tempList.get(0).getStandard_frequency() == soundUnit.getStandard_frequency()) {
                                tempList.add(soundUnit);
                            } else {
                                List<SoundUnit> list = new ArrayList<SoundUnit>();
                                list.add(soundUnit);
                                if (bigList != null) {
                                    bigList.add(list);
                                }
                            }
                        }
                    }

                } else {
                    LogUtil.e("out of range noteskey::" + notesKey);
                }
            }
        }
    }

    RecordAudio mRecordAudio;
    public long startTime;
    public long endTime;

    /**
     * Shows countNum shrinking from 5x to nothing over 500 ms, then repeats with the next lower
     * number until 1 has shown. After that, it starts the RecordAudio capture and the
     * recordHandler timer together. Each note gets 60000 / speedmark ms and the take is split into
     * 100 steps: at speed 40 with 4 notes, 1500 × 4 = 6000 ms, so a step every 60 ms.
     */
    public void numberAnimator() {
        animnum.setText("" + countNum);
        animnum.setTextColor(getResources().getColor(R.color.redColor));
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(animnum, "scaleX", 5.0f, 2.5f, 1f, 0f);
        scaleXAnimator.setDuration(500);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(animnum, "scaleY", 5.0f, 2.5f, 1f, 0f);
        scaleYAnimator.setDuration(500);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
        scaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A take stopped during the count-in ends it here.
                if (!isStartRecord) {
                    return;
                }
                // countNum goes 3, 2, 1; capture starts when the animation for 1 ends.
                if (countNum > 1) {
                    countNum--;
                    numberAnimator();
                } else {
                    int len = mCurrentQuestion.notes.size();
                    // Kept in mRecordAudio so stopRecord can mark it for saving.
                    mRecordAudio = new RecordAudio();
                    mRecordAudio.execute();
                    // Progress restarts at 0 so the first prompt fires on the first step.
                    noteprogress.setProgress(0);
                    singnum.setVisibility(View.VISIBLE);

                    Message msg = new Message();
                    int duration = (60 * 1000 / speedmark) * len;
                    msg.arg1 = duration / 100;
                    msg.what = PROGRESS_CHANGED;
                    recordHandler.sendMessage(msg);
                }
            }
        });


    }


    /**
     * Shows the score and stars and returns the star count: up to 50 gives 0, 51 to 70 gives 1, 71
     * to 85 gives 2, and 86 to 100 gives 3; anything above 100 also gives 0.
     */
    public int setStar(int score) {
        totalscore.setVisibility(View.VISIBLE);
        totalscore.setText("总得分:" + score);
        ratingBar.setVisibility(View.VISIBLE);
        //根据不同分数段显示星级
        if (score <= 50) {
            ratingBar.setRating(0f);
            return 0;
        } else if (score > 50 & score <= 70) {
            ratingBar.setRating(1f);
            return 1;
        } else if (score > 70 & score <= 85) {
            ratingBar.setRating(2f);
            return 2;
        } else if (score > 85 & score <= 100) {
            ratingBar.setRating(3f);
            return 3;
        }
        return 0;
    }


    /**
     * 计算三个频率
     */
    public Double[] getNoteFrelimits(NoiseBean bean) {
        // Returns [entry before the note, entry after the note, the note's own frequency], located
        // by the note's position in NoiseDao's note frequency list. At either end of the list, the
        // missing neighbour is replaced by the note's own frequency. CalculationScore treats [0]
        // to [1] as the in-tune band and [2] as the target.
        Double[] doublearray = new Double[3];
        List<Double> noteFres = NoiseDao.getInstance().getNoteListFre();
        int index = noteFres.indexOf(bean.getFqncy_nr());

        int leftindex = index - 1;
        if (leftindex >= 0) {
            doublearray[0] = noteFres.get(leftindex);
        } else {
            doublearray[0] = bean.getFqncy_nr();
        }

        int rightindex = index + 1;
        if (rightindex <= noteFres.size() - 1) {
            doublearray[1] = noteFres.get(rightindex);
        } else {
            doublearray[1] = bean.getFqncy_nr();
        }

        doublearray[2] = bean.getFqncy_nr();
        return doublearray;
    }


    /**
     * 计算分数
     */
    public CalculationBean CalculationScore(List<Double> dec, List<Float> pfres, Double[] noteFrelimits) {
        // Walks one note's window block by block. A loud block (minDecibel and up) inside the band
        // extends the right run and closes any open high or low run into HightNums or LowNums. A
        // loud block below or above the band extends a low or high run and breaks the right run. A
        // quiet block closes the runs and breaks the right run. The note becomes right when a
        // right run reaches contFreNum, checked before each block and after the last. Out-of-band
        // and quiet blocks reset freqscore, so only the final right run's penalties count.
        HightNum = 0;
        LowNum = 0;
        RightNum = 0;
        CalculationBean bean = new CalculationBean();
        bean.HightNums = new ArrayList<Integer>();
        bean.LowNums = new ArrayList<Integer>();
        if (pfres.size() > 0) {
            for (int i = 0; i < pfres.size(); i++) {
                if (RightNum >= CONSTANT.contFreNum) {
                    bean.isRight = true;
                    bean.RightNum = RightNum;
                    return bean;
                }
                if (dec.get(i) >= CONSTANT.minDecibel) {
                    if (pfres.get(i) <= noteFrelimits[1] && pfres.get(i) >= noteFrelimits[0]) {//节点范围内
                        if (pfres.get(i) >= noteFrelimits[2]) {
                            if (pfres.get(i) - noteFrelimits[2] <= CONSTANT.minErrFreValue) {//正确范围内
                                bean.freqscore = bean.freqscore + 0;

                            } else {
                                // Each block off target by more than minErrFreValue adds distance
                                // × 40 / (gap from target to upper neighbour) / contFreNum. A
                                // block halfway to the neighbour adds 20 / contFreNum, so a full
                                // run of such blocks costs 20 and the note scores 80.
                                bean.freqscore = bean.freqscore + Math.abs(pfres.get(i) - noteFrelimits[2]) * 40 / Math.abs(noteFrelimits[1] - noteFrelimits[2]) / CONSTANT.contFreNum;

                            }
                        } else {
                            if (noteFrelimits[2] - pfres.get(i) <= CONSTANT.minErrFreValue) {//正确范围内
                                bean.freqscore = bean.freqscore + 0;

                            } else {
                                // Blocks below the target use the same penalty, scaled by the gap
                                // to the lower neighbour.
                                bean.freqscore = bean.freqscore + Math.abs(pfres.get(i) - noteFrelimits[2]) * 40 / Math.abs(noteFrelimits[0] - noteFrelimits[2]) / CONSTANT.contFreNum;

                            }
                        }

                        RightNum++;
                        // 记录最后的高次数
                        if (HightNum > 0) {
                            bean.HightNums.add(HightNum);
                            HightNum = 0;
                        }
                        // 记录最后的低次数
                        if (LowNum > 0) {
                            bean.LowNums.add(LowNum);
                            LowNum = 0;
                        }
                        if (i == pfres.size() - 1) {
                            if (RightNum >= CONSTANT.contFreNum) {
                                bean.isRight = true;
                                bean.RightNum = RightNum;
                            }
                        }


                    } else {//范围外
                        bean.freqscore = 0;
                        if (pfres.get(i) < noteFrelimits[0]) {
                            LowNum++;
                            // 记录最后的高次数
                            if (HightNum > 0) {
                                bean.HightNums.add(HightNum);
                                HightNum = 0;
                            }
                            // 记录最后的正确次数
                            if (RightNum > 0) {
                                RightNum = 0;
                            }
                            if (i == pfres.size() - 1) {
                                bean.LowNums.add(LowNum);
                            }

                        }
                        if (pfres.get(i) > noteFrelimits[1]) {
                            HightNum++;
                            // 记录最后的正确次数
                            if (RightNum > 0) {
                                RightNum = 0;
                            }
                            // 记录最后的低次数
                            if (LowNum > 0) {
                                bean.LowNums.add(LowNum);
                                LowNum = 0;
                            }
                            if (i == pfres.size() - 1) {
                                bean.HightNums.add(HightNum);
                            }

                        }
                    }
                } else {//分贝值太低
                    bean.freqscore = 0;
                    // 记录最后的高次数
                    if (HightNum > 0) {
                        bean.HightNums.add(HightNum);
                        HightNum = 0;
                    }
                    // 记录最后的低次数
                    if (LowNum > 0) {
                        bean.LowNums.add(LowNum);
                        LowNum = 0;
                    }
                    // 记录最后的正确次数
                    if (RightNum > 0) {
                        RightNum = 0;
                    }
                }
            }
        }
        return bean;
    }

    /**
     * Overrides the base hook with no action.
     */
    @Override
    public void clear() {

    }

}
