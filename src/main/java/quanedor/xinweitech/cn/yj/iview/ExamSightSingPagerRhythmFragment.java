/*
 * A take runs as a chain of callbacks. recordAction checks login, voice part and microphone
 * permission, and startTake plays the bundled A4 (not for qcsId 5). When the tone completes,
 * playpiontAndTip starts the count-in dots, and pointAmin opens canAudioWrite once the dots run
 * out. RecordAudio then captures on a background thread, writing raw PCM and adding one volume and
 * one pitch per block to decs and fres until isStartRecord goes false. stopRecord marks the task
 * to be saved, and onPostExecute leads to saveRecordFile, getQiniuToken, the upload and
 * postScoreAnswer, which posts its params on EventBus. Answer playback, take playback, the
 * standard tone and recording share one MediaPlayer, the MIDI player, mHandler and the flags
 * lastType, ispause and ismidipause, so clearPlayAndAnim resets them all before another channel
 * starts.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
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
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.idlestar.ratingstar.RatingStarView;
import com.libfluidsynth.jni.MidiPlayer;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.NoteConstant;
import quanedor.xinweitech.cn.yj.entity.ChangeVoiceRq;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.event.ExamMusicEvent;
import quanedor.xinweitech.cn.yj.event.LoadSoundFinishEvent;
import quanedor.xinweitech.cn.yj.event.MidiPlayFinishEvent;
import quanedor.xinweitech.cn.yj.event.StandMusicEvent;
import quanedor.xinweitech.cn.yj.event.UpdateVoiceEvent;
import quanedor.xinweitech.cn.yj.fft.Java2Jni;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.ExamAnswerParams;
import quanedor.xinweitech.cn.yj.http.request.ExamScoreAnswerParams;
import quanedor.xinweitech.cn.yj.http.response.QiNiuTokenResponse;
import quanedor.xinweitech.cn.yj.http.response.ScoreResponse;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.RecordNote;
import quanedor.xinweitech.cn.yj.model.data.MusicXML;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.practice.DownloadCallback;
import quanedor.xinweitech.cn.yj.practice.DownloadUtil;
import quanedor.xinweitech.cn.yj.practice.MidiUtil;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.AESEncryptor;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.FileUtils;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.ThreadUtils;

import okhttp3.Headers;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Exam page for rhythm and melody sight-singing (qcsId 5 and up): one question per page of the
 * exam pager. The score is drawn in a WebView as in SightSingPagerRhythmFragment; a take is counted
 * in, recorded with pitch detection, uploaded, and posted as ExamScoreAnswerParams. Exam2Activity
 * has it scored and posts the ScoreResponse back with type 2 and this page's quId. Report mode
 * (report 1) only shows the stored score and replays the stored take.
 */
public class ExamSightSingPagerRhythmFragment extends BaseMusicFragment {
    /**
     * Request code for the microphone permission, matched in onRequestPermissionsResult; it equals
     * PLAY_FINISH, but the two are read in unrelated places.
     */
    private static final int REQUEST_PERMISSION = 101;
    /**
     * Message codes for playHandler: PROGRESS_CHANGED advances the bar one step and reschedules
     * itself, and PLAY_FINISH resets the play buttons.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;

    @BindView(R.id.singsing_speak)
    ImageButton ibSpeak;
    @BindView(R.id.right_icon)
    ImageView resultIcon;
    @BindView(R.id.status_down)
    TextView downStatus;
    @BindView(R.id.line_layout)
    RelativeLayout lineLayout;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.ib_collect)
    ImageButton ibCollect;
    @BindView(R.id.ib_answer)
    ImageButton ibAnswer;
    @BindView(R.id.standard_music)
    ImageButton ibStandard;
    @BindView(R.id.note_position_layout)
    RelativeLayout mPositionLayout;
    @BindView(R.id.note_position_txt)
    TextView mPositionTxt;
    @BindView(R.id.role_img)
    ImageView roleImg;
    @BindView(R.id.error_discover)
    ImageButton errordiscover;
    @BindView(R.id.root)
    RelativeLayout rootLayout;
    @BindView(R.id.ib_previout)
    ImageButton ibPreviout;
    @BindView(R.id.ib_next)
    ImageButton ibNext;
    @BindView(R.id.record)
    ImageButton ibRecord;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.speak_layout)
    RelativeLayout speakLayout;
    @BindView(R.id.page_num_layout)
    LinearLayout mPageNumLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.status_layout)
    RelativeLayout statusLayout;
    @BindView(R.id.result)
    TextView resultTxt;
    @BindView(R.id.voice_anim)
    ImageView mVoiseAnim;
    @BindView(R.id.playing_progressBar)
    ProgressBar progressBar;
    @BindView(R.id.playing_layout)
    RelativeLayout playingLayout;
    @BindView(R.id.playing_anim)
    ImageView playAnim;
    @BindView(R.id.playing_tip)
    TextView playtip;
    @BindView(R.id.playing_sp)
    TextView playSp;
    @BindView(R.id.playing_midi_loading)
    ProgressBar midiLoading;
    @BindView(R.id.playing_replay)
    ImageView replay;
    @BindView(R.id.note_line)
    TextView noteLine;
    @BindView(R.id.ratingbar)
    RatingStarView ratingBar;
    @BindView(R.id.totalscore)
    TextView totalscore;
    @BindView(R.id.rhythmlscore)
    TextView rhythmlscore;
    @BindView(R.id.melodyscore)
    TextView melodyscore;
    @BindView(R.id.ll_circledot)
    LinearLayout circledot;
    @BindView(R.id.tip_layout)
    LinearLayout tip_layout;
    @BindView(R.id.sightsingtip)
    TextView sightsingtip;
    @BindView(R.id.speed_layout)
    RelativeLayout speedlayout;
    @BindView(R.id.speed_img)
    ImageView speedimg;
    @BindView(R.id.speed_value)
    TextView speedvalue;
    @BindView(R.id.music_change)
    Switch musicchange;
    @BindView(R.id.wheelLayout)
    RelativeLayout wheelLayout;
    @BindDrawable(R.drawable.hint_ico02)
    public Drawable manDrawable;
    @BindDrawable(R.drawable.hint_ico03)
    public Drawable womanDrawable;
    @BindDrawable(R.drawable.hint_ico04)
    public Drawable kidDrawable;
    @BindString(R.string.symbol_down)
    public String downStr;
    @BindString(R.string.dialog_voice_action)
    public String actionStr;
    @BindString(R.string.voice_woman)
    public String womanStr;
    @BindString(R.string.voice_man)
    public String manStr;
    @BindString(R.string.voice_kids)
    public String kidsStr;

    private ExamTaskQuestion examTaskQuestion;
    Question mCurrentQuestion;
    int mQcsId;
    int mQccId;
    /**
     * Pass mark sent with every answer as miniScore; it is 60 unless the bundle gives "minscore".
     */
    int mMinScore = 60;
    /**
     * Copied from the ExamTaskQuestion. A value of 1 is report mode, in which the speak button
     * gets no listener and the stored answer audio is fetched for replay.
     */
    private int report;
    /**
     * Voice part key: 0 woman, 1 man, 2 kids. It picks the role icon and the recording status
     * icon, raises detected notes by one octave when it is 1, and is sent as sexType.
     */
    int selectVoice = 0;
    /**
     * Set to 1 in fillImageView for qcsId 5. It goes into the staff page URL and stops showScore
     * from filling in the rhythm and pitch sub-scores.
     */
    int isRhythm = 0;
    /**
     * Taken from the question in fillImageView and passed to the staff page URL.
     */
    int isFixedPitch = 1;
    /**
     * Set once this page has been shown through ExamMusicEvent; setUserVisibleHint clears playback
     * on leaving the page only after this is set.
     */
    boolean isplayed = false;

    public AudioRecord audioRecord;
    public boolean isStartRecord;
    /**
     * Sample rate shared by the AudioRecord, the pitch detector, the WAV written in saveRecordFile
     * and the count-in sample arithmetic in doInBackground.
     */
    public int sampleRate = 44100;
    /**
     * Replaced in doInBackground by bufferSize / 4, that is 1024 samples per read, which is also
     * the length of buffer handed to the pitch detector.
     */
    public int blockSize = 2048;
    public float[] buffer = null;
    public int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Set to 4096 in doInBackground. It is used as the AudioRecord buffer size in bytes, as the
     * pitch detector size and as the buffer size given to copyWaveFile.
     */
    int bufferSize;
    /**
     * Milliseconds per count-in beat. playpiontAndTip computes it and the capture thread reads it
     * to know how many samples belong to the count-in.
     */
    int time2;
    public long startTime;
    /**
     * Note key of the last RecordNote added. stopRecord clears it so the first note of the next
     * take is recorded even if it repeats the last one.
     */
    String mLastNote;
    /**
     * Timeline of detected notes for the current take. It is cleared when a capture starts and
     * stored as JSON in recordFileNote when the take is saved.
     */
    public List<RecordNote> mRecordNotes = new ArrayList<>();
    /**
     * Filled by NoteUtil.initData in init; onProgressUpdate uses its keys (octave followed by note
     * name) as the set of notes in range.
     */
    public HashMap<String, Double> noteData = new HashMap<>();
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    /**
     * Parallel to fres: one dB value and one pitch per captured block after the count-in, at the
     * same index. Both lists are cleared when a capture starts and joined into decFreq by
     * postScoreAnswer.
     */
    private List<Double> decs = new ArrayList<>();
    private List<Float> fres = new ArrayList<>();
    /**
     * Native pitch detector, created on the first capture and kept for later ones.
     */
    Java2Jni java2Jni;
    RecordAudio mRecordAudio;
    MediaPlayer mPlayer;
    String recordFile;
    private String mMidiAudioUrl;
    private String mMidixmlUrl;
    private MusicXML mMusicXML;
    String mFileDir;
    private MidiUtil mMidiUtil;
    WebView mywebView;
    WheelView wheelView;
    Dialog voiceDialog;
    /**
     * Tempo chosen in the speed selector, 60 by default. It scales the count-in beat, the count-in
     * MIDI and the animation, and is multiplied by 4 for qcsId 11.
     */
    private int speedmark = 60;
    /**
     * Channel used last: 1 answer, 2 take playback, 3 recording, 4 standard tone. Pressing the
     * same channel again pauses or resumes it; a different channel first calls clearPlayAndAnim.
     */
    private int lastType = 0;
    /**
     * True while this page has the MediaPlayer paused. Together with ismidipause it tells
     * playAnswer and playRecord to resume rather than start over. clearPlayAndAnim clears both,
     * and a completed MediaPlayer run also clears this one.
     */
    private boolean ispause;
    private boolean ismidipause;
    /**
     * False during the count-in before take playback and true once the take itself plays, so a
     * resume in playRecord restarts the score animation only when the take was playing.
     */
    private boolean canplayeAnim;
    /**
     * Set when the recorder actually starts, 300 ms into the count-in; stopRecord keeps a take
     * only if this is true, so a stop before that discards it.
     */
    private boolean truerecoord;
    /**
     * Opened by pointAmin when the last count-in dot goes. Until then the capture thread counts
     * samples but writes and analyses none. stopRecord(false) closes it again.
     */
    private boolean canAudioWrite = false;
    /**
     * Number of count-in dots hidden so far, counted from the right end of circledot.
     */
    private int pointTime = 1;
    /**
     * Octave choice from the wheel: 1 one octave up, 0 as written, -1 one octave down; sent as
     * singHeight.
     */
    private int msingHeight = 0;
    /**
     * Number of beats' worth of samples skipped at the start of a capture. readMeter sets it to
     * the meter's beat count, or to 3 when the meter is not in beatstrs.
     */
    private int mBeatcount = 3;
    private String[] arrayHigh = {"以高八度", "以原音高", "以低八度"};
    /**
     * Meters written as beatValue followed by beatCount that get their own count-in; any other
     * meter gets 4 dots and 3 beats skipped in the capture.
     */
    private String[] beatstrs = {"42", "43", "44", "83", "86"};

    /**
     * Steps the playback bar every arg1 ms; at 100 it clears the play buttons.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The step delay travels in arg1 and is copied into each follow-up message, so one
            // start message keeps the bar moving at a fixed rate.
            int delay = msg.arg1;
            // The handler can outlive the bound views; a null bar ends the chain.
            if (progressBar == null) {
                return;
            }
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    // At 100 the chain stops rescheduling and finishes instead. With the 11 ms
                    // step used for the standard tone, the 100 steps take about 1.1 s.
                    if (progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                        break;
                    }
                    // While paused the bar holds still but the tick keeps rescheduling, so
                    // resuming needs no new start message.
                    if (!ispause) {
                        progressBar.setProgress(progressBar.getProgress() + 1);
                    }
                    // A fresh Message is built because the one being handled is recycled by the
                    // Looper once handleMessage returns.
                    Message next = new Message();
                    next.arg1 = delay;
                    next.what = PROGRESS_CHANGED;
                    sendMessageDelayed(next, delay);
                    break;
                case PLAY_FINISH:
                    ibAnswer.setSelected(false);
                    ibStandard.setSelected(false);
                    ibRecord.setSelected(false);
                    // The bar reset goes through mHandler. A clearPlayAndAnim that empties
                    // mHandler first drops it, but that method sets the bar to 0 itself.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null) {
                                progressBar.setProgress(0);
                            }
                        }
                    }, 0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posted two minutes after the recorder starts. It stops the take through the same path as the
     * speak button, so a take past the count-in is kept; clearing mHandler callbacks cancels it.
     */
    Runnable stopRecordTask = new Runnable() {
        @Override
        public void run() {
            recordSightSingAction(false);
        }
    };

    private View.OnClickListener lisenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_answer:
                    playAnswer();
                    break;
                case R.id.record:
                    playRecord();
                    break;
                case R.id.role_img:
                    showVoiceDialog();
                    break;
                case R.id.singsing_speak:
                    // The speak button's selected state follows isStartRecord, so a press while
                    // selected stops the take and a press while unselected starts one.
                    recordAction(!ibSpeak.isSelected());
                    break;
                case R.id.speed_layout:
                    clearPlayAndAnim();
                    mMidiUtil.showSpeedSelect(mLayoutInflater, speedlayout, speedvalue);
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; every posted event reaches
        // onEventMainThread, which filters by type and quId.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        return mLayoutInflater.inflate(R.layout.sing_pager_item, null);
    }

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            // Defaults apply when keys are missing, but "earquestionlist" must be present, because
            // report and the question are read from it without a null check.
            mMinScore = bundle.getInt("minscore", 60);
            mQcsId = bundle.getInt("qcsId");
            mQccId = bundle.getInt("qccId");
            examTaskQuestion = (ExamTaskQuestion) bundle.getSerializable("earquestionlist");
            report = examTaskQuestion.report;
            mCurrentQuestion = examTaskQuestion.question;
            // Events and score responses are matched on qId.
            mCurrentQuestion.qId = examTaskQuestion.quId;
        }
    }

    @Override
    protected void init() {
        mMidiUtil = new MidiUtil();
        // Fills the note maps before any take, since onProgressUpdate rejects every note that is
        // not found in noteData.
        NoteUtil.initData(mNoteRowMap, noteData);
        // Starts from the voice saved on the user profile. Without one, selectVoice stays 0 and
        // recordAction opens the voice picker.
        if (BaseApplication.getInstance().getUser() != null && BaseApplication.getInstance().getUser().voice != null) {
            selectVoice = BaseApplication.getInstance().getUser().voice.key;
        }
        mCurrentQuestion.parseAllDicMap();
        // Paging, collecting and the standard tone belong to the exam screen, not to this page.
        bottomLayout.setVisibility(View.INVISIBLE);
        // INVISIBLE with a height of 1 keeps the bar in the layout while it takes almost no room.
        bottomLayout.getLayoutParams().height = 1;
        playSp.setVisibility(View.GONE);
        playingLayout.setBackgroundColor(BaseApplication.getResColor(R.color.white_color));
        playingLayout.setVisibility(View.INVISIBLE);
        replay.setVisibility(View.INVISIBLE);
        tip_layout.setVisibility(View.VISIBLE);
        // qcsId 5 is rhythm only, so the pitch wheel and the voice picker are hidden.
        if (mQcsId == 5) {
            sightsingtip.setText("唱“哒”或拍手开始");
            wheelLayout.setVisibility(View.GONE);
            roleImg.setVisibility(View.GONE);
        } else {
            sightsingtip.setText("开始视唱");
            wheelLayout.setVisibility(View.VISIBLE);
            roleImg.setVisibility(View.VISIBLE);
        }
        // In report mode the speak button gets no listener, so no new take can be recorded; answer
        // and take playback still work.
        if (report != 1) {
            ibSpeak.setOnClickListener(lisenter);
        }
        ibAnswer.setOnClickListener(lisenter);
        ibRecord.setOnClickListener(lisenter);
        roleImg.setOnClickListener(lisenter);
        speedlayout.setOnClickListener(lisenter);
        mMidiUtil.setspeedCallback(new MidiUtil.SpeedCallback() {
            @Override
            public void getSpeedValue(int speed) {
                speedmark = speed;
            }
        });
        // The first audio and the first xml of the attachment are the MIDI played by
        // playAnswerMidi and the score. A question without audios leaves both URLs null.
        if (mCurrentQuestion.attach != null && mCurrentQuestion.attach.audios != null && mCurrentQuestion.attach.audios.size() > 0) {
            mMidiAudioUrl = mCurrentQuestion.attach.audios.get(0);
            mMidixmlUrl = mCurrentQuestion.attach.xmls.get(0);
        }
        // A locally stored attachment supplies the folder the MIDI and the xml are read from;
        // loadMusicXML replaces it for sourcefrom 4.
        Attach attachLocal = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.attachId));
        if (attachLocal != null) {
            mFileDir = attachLocal.fileDir;
        }
        // Reads the meter the count-in needs. If this fails, mMusicXML stays null and
        // playpiontAndTip refuses to start.
        loadMusicXML();
        // The take button is enabled once a local take exists; in report mode downLoadAudioFile
        // enables it when the stored audio is present.
        changeRecordView(!TextUtils.isEmpty(mCurrentQuestion.recordFile));
        playAnim.setImageResource(R.drawable.hint_play00);
        fillImageView();
        initHighSelect();
        changeVoiceImg();
        if (report == 1) {
            downLoadAudioFile();
        }
        resultTxt.setText("");
    }

    /**
     * Reads the question's MusicXML for the meter of the count-in. Questions with sourcefrom 4 keep
     * their xml and mp3 in the network download folder and fetch them first if missing.
     */
    private void loadMusicXML() {
        if (mCurrentQuestion.sourcefrom != 4) {
            readMeter();
            return;
        }
        // sourcefrom 4 files live in the network download folder rather than the attachment
        // folder, so mFileDir is replaced.
        mFileDir = CommonUtil.getNetdownloadFile();
        String musicxmlUrl = mCurrentQuestion.attach.xmls.get(0);
        // Puts the bare file name in front of the full URL in xmls, so later reads of xmls.get(0)
        // see the name; a URL ending in /b.xml adds "b.xml". mMidixmlUrl was taken earlier and
        // keeps the URL.
        mCurrentQuestion.attach.xmls.add(0, musicxmlUrl.substring(musicxmlUrl.lastIndexOf("/") + 1));
        // substring from the last '/' keeps the slash, giving mFileDir + "/b.xml".
        String musicxmlLocalpath = mFileDir + musicxmlUrl.substring(musicxmlUrl.lastIndexOf("/"));
        if (!new File(musicxmlLocalpath).exists()) {
            new DownloadUtil().downloadFile(musicxmlUrl, musicxmlLocalpath, new DownloadCallback() {
                @Override
                public void onSuccess() {
                    readMeter();
                }

                // A failed download leaves mMusicXML null, so the count-in later shows the
                // score-load failure toast.
                @Override
                public void onFailed(Throwable e) {
                }
            });
        } else {
            readMeter();
        }
        // The answer audio is fetched in the background with no callback; playAnswerMidi looks for
        // it in the same folder under its bare name.
        String mp3Url = mCurrentQuestion.attach.audios.get(0);
        String mp3Localpath = mFileDir + mp3Url.substring(mp3Url.lastIndexOf("/"));
        if (!new File(mp3Localpath).exists()) {
            new DownloadUtil().downloadFile(mp3Url, mp3Localpath, null);
        }
    }

    private void readMeter() {
        mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
        // beatCount and beatValue arrive as strings from the MusicXML.
        mBeatcount = Integer.valueOf(mMusicXML.beatCount);
        // For example, "4" and "4" give "44", which is listed, so mBeatcount stays 4; "4" and "5"
        // give "45", which is not listed, so mBeatcount falls back to 3.
        if (!Arrays.asList(beatstrs).contains(mMusicXML.beatValue + mMusicXML.beatCount)) {
            mBeatcount = 3;
        }
    }

    /**
     * The page comes into view (ExamMusicEvent) or the exam's standard button is pressed
     * (StandMusicEvent): the standard A4 is played, except for pure rhythm (qcsId 5). A score
     * response of type 2 for this page shows the result.
     */
    public void onEventMainThread(Object event) {
        // Every EventBus event type reaches this one method on the main thread. Each branch picks
        // its own type, and all but the MIDI and sound-load branches also match this page's quId.
        if (event instanceof ExamMusicEvent) {
            if (((ExamMusicEvent) event).getQuid().equals(mCurrentQuestion.qId)) {
                isplayed = true;
                if (mQcsId != 5) {
                    clearPlayAndAnim();
                    lastType = 4;
                    // isplayother is false here, so the tone plays alone with no count-in after
                    // it.
                    playStandardAction(1, false);
                }
            }
        } else if (event instanceof StandMusicEvent) {
            if (((StandMusicEvent) event).getQuid().equals(mCurrentQuestion.qId) && mQcsId != 5) {
                clearPlayAndAnim();
                lastType = 4;
                playStandardAction(1, false);
            }
        } else if (event instanceof ScoreResponse) {
            ScoreResponse response = (ScoreResponse) event;
            // Only type 2 responses are taken, and those for other quIds are ignored.
            if (response.type == 2 && mCurrentQuestion.qId.equals(response.quid)) {
                hideLoadingProgressDialog();
                if (response.data != null) {
                    showScore(response.data);
                }
            }
        } else if (event instanceof MidiPlayFinishEvent) {
            if (ibAnswer != null) {
                ibAnswer.setSelected(false);
            }
        } else if (event instanceof LoadSoundFinishEvent) {
            if (midiLoading != null) {
                midiLoading.setVisibility(View.GONE);
                playAnim.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stars and totals under the score, and the per-note result drawn into the score page.
     */
    private void showScore(ScoreResponse.Score score) {
        // mGson turns the score into JSON text, which showResult inserts into the page script as a
        // literal.
        showResult(mGson.toJson(score));
        ratingBar.setVisibility(View.VISIBLE);
        ratingBar.setRating(score.star);
        totalscore.setText("总得分:" + score.score + "   ");
        // For rhythm questions only the total is filled in; the two sub-score fields are left as
        // they are.
        if (isRhythm != 1) {
            rhythmlscore.setText("节奏:" + score.rhythmScore);
            melodyscore.setText("音准:" + score.melodyScore + ",");
        }
    }

    /**
     * Stops everything this page plays when the pager moves away from it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // progressBar is null before the views are bound, and clearPlayAndAnim touches it.
        if (!isVisibleToUser && isplayed && progressBar != null) {
            clearPlayAndAnim();
        }
    }

    private void recordAction(boolean isRecord) {
        // A user who is not logged in is sent to the login screen and nothing else changes.
        if (!BaseApplication.checkLogin()) {
            LoginMobileActivity.show(getActivity());
            return;
        }
        tip_layout.setVisibility(View.INVISIBLE);
        // Switching to recording from another channel stops that channel first.
        if (lastType != 3) {
            clearPlayAndAnim();
        }
        lastType = 3;
        // The result and score of the previous take are cleared before the new attempt.
        hideResult();
        ratingBar.setVisibility(View.INVISIBLE);
        totalscore.setText("");
        rhythmlscore.setText("");
        melodyscore.setText("");
        // A take starts only when the profile has a voice part whose key is not -1; otherwise the
        // picker opens instead.
        if (BaseApplication.getInstance().getUser().voice != null && BaseApplication.getInstance().getUser().voice.key != -1) {
            if (isRecord) {
                // Cleared so that a take stopped before the recorder starts, during the standard
                // tone or the first 300 ms of the count-in, is not saved.
                truerecoord = false;
                requestPermission();
            } else {
                // A stop from the button keeps the take if it got past the count-in.
                recordSightSingAction(false);
            }
        } else {
            showVoiceDialog();
        }
    }

    /**
     * Record playback: the first press plays the take after the count-in, further presses pause
     * and resume it.
     */
    private void playRecord() {
        if (lastType != 2) {
            clearPlayAndAnim();
        }
        lastType = 2;
        // MIDI status 1 is treated as playing. During the count-in that MIDI is the count-in
        // itself, so a press then pauses the count-in.
        if ((mPlayer != null && mPlayer.isPlaying()) || MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 1) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                pauseAnim();
                ispause = true;
            } else {
                MidiPlayer.pause();
                ismidipause = true;
            }
            ibRecord.setSelected(false);
        } else if (!ispause && !ismidipause) {
            canplayeAnim = false;
            ibRecord.setSelected(true);
            if (mQcsId == 5) {
                playpiontAndTip(2);
            } else {
                playStandardAction(2, true);
            }
        } else {
            ibRecord.setSelected(true);
            if (ispause) {
                ispause = false;
                mPlayer.start();
                // The score animation restarts only if the take itself was playing when paused,
                // not the count-in or the tone.
                if (canplayeAnim) {
                    playAnim(speedmark);
                }
            } else {
                ismidipause = false;
                MidiPlayer.jni.play();
            }
        }
    }

    /**
     * Answer playback: count-in then the question MIDI; further presses pause and resume it.
     */
    private void playAnswer() {
        if (lastType != 1) {
            clearPlayAndAnim();
        }
        lastType = 1;
        int totalTick = 0;
        int juddeTick = 0;
        // Both ticks stay 0 unless the MIDI player reports status 2. A paused MIDI therefore
        // resumes below only under status 2, with its current tick still short of the total.
        if (MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 2) {
            totalTick = MidiPlayer.jni.gettotalticks();
            juddeTick = MidiPlayer.jni.getcurrenttick();
        }
        if ((mPlayer != null && mPlayer.isPlaying()) || MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 1) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                ispause = true;
            } else {
                MidiPlayer.pause();
                ismidipause = true;
                // Only the MIDI branch pauses the animation; in this flow the MediaPlayer carries
                // the standard tone.
                pauseAnim();
            }
            ibAnswer.setSelected(false);
        } else if (!ispause && !ismidipause) {
            ibAnswer.setSelected(true);
            if (mQcsId == 5) {
                playpiontAndTip(1);
            } else {
                playStandardAction(1, true);
            }
        } else {
            ibAnswer.setSelected(true);
            if (ispause) {
                ispause = false;
                mPlayer.start();
            } else if (juddeTick < totalTick) {
                ismidipause = false;
                MidiPlayer.jni.play();
                playAnim(speedmark);
            }
        }
    }

    protected void showVoiceDialog() {
        // Only one voice dialog is shown at a time.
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
                // Sends selectVoice, which already holds the last tapped option, then redraws the
                // role icon.
                updateVoice(selectVoice);
                changeVoiceImg();
                voiceDialog.dismiss();
            }
        });
        // The first call passes 0 as the previous option and clears it before selecting the
        // current one.
        changeSelect(selectVoice, 0, selectLayout);
        changeAction(selectVoice, voiceAction);
        View.OnClickListener voiceOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag of each option is its voice key: 0 woman, 1 man, 2 kids.
                int index = Integer.parseInt((String) view.getTag());
                changeSelect(index, selectVoice, selectLayout);
                changeAction(index, voiceAction);
                // selectVoice changes on every tap, before any confirmation.
                selectVoice = index;
            }
        };
        woman.setOnClickListener(voiceOnClick);
        man.setOnClickListener(voiceOnClick);
        kids.setOnClickListener(voiceOnClick);
        voiceDialog.setContentView(viewDialog);
        voiceDialog.setCanceledOnTouchOutside(true);
        Window window = voiceDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // Dialog width is the screen width minus 60 dp; -2 is WRAP_CONTENT for the height.
        window.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(60), -2);
        voiceDialog.show();
    }

    public void changeAction(int voiceType, TextView tv) {
        // actionStr is a format string that takes the voice name. Any key other than 0 to 2 leaves
        // the text as it was.
        switch (voiceType) {
            case 0:
                tv.setText(String.format(actionStr, womanStr));
                break;
            case 1:
                tv.setText(String.format(actionStr, manStr));
                break;
            case 2:
                tv.setText(String.format(actionStr, kidsStr));
                break;
        }
    }

    public void changeSelect(int current, int pre, LinearLayout selectLayout) {
        // Child 0 and child 1 of each option are toggled together. getChildAt gives null for an
        // index out of range, so a missing option is skipped.
        RelativeLayout preLayout = (RelativeLayout) selectLayout.getChildAt(pre);
        if (preLayout != null) {
            preLayout.getChildAt(0).setSelected(false);
            preLayout.getChildAt(1).setSelected(false);
        }
        RelativeLayout nowLayout = (RelativeLayout) selectLayout.getChildAt(current);
        if (nowLayout != null) {
            nowLayout.getChildAt(0).setSelected(true);
            nowLayout.getChildAt(1).setSelected(true);
        }
    }

    public void changeVoiceImg() {
        // This can run from the network callback in updateVoice after the views are gone.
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

    private void updateVoice(final int which) {
        if (!BaseApplication.checkLogin()) {
            return;
        }
        // Sends the new voice key as a user edit. selectVoice already holds it, and only onError
        // rolls it back.
        String json = JsonUtil.encode(new ChangeVoiceRq(BaseApplication.getInstance().getUser().userNo, which));
        RetrofitManager.getInstance().getService().changeVoice("mobile.user.info.edit", json, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onNext(UserEntity response) {
                        // On success, UpdateVoiceEvent carries the new key and the cached user is
                        // asked to refresh.
                        if (response.getErr() == 0) {
                            EventBus.getDefault().post(new UpdateVoiceEvent(which));
                            BaseApplication.getInstance().updateUserCache();
                        } else {
                            checkLogout(response.getErr(), response.getErrMsg());
                            BaseApplication.showToast(response.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network failure restores the voice from the cached user and redraws
                        // the icon.
                        hideProgressDialog();
                        if (BaseApplication.getInstance().getUser() != null && BaseApplication.getInstance().getUser().voice != null) {
                            selectVoice = BaseApplication.getInstance().getUser().voice.key;
                            changeVoiceImg();
                        }
                        BaseApplication.showToast("网络错误，声部未修改");
                    }
                });
    }

    /**
     * Volume meter in 5 dB steps from 50 dB, while recording.
     */
    public void changeVoice(final int value) {
        // Called from the capture thread, so the image change is moved to the main thread; the
        // null check covers views released in the meantime.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mVoiseAnim == null) {
                    return;
                }
                if (value < 50) {
                    mVoiseAnim.setImageResource(0);
                } else if (isStartRecord) {
                    int[] levels = {R.drawable.volume_lg_01, R.drawable.volume_lg_02, R.drawable.volume_lg_03,
                            R.drawable.volume_lg_04, R.drawable.volume_lg_05, R.drawable.volume_lg_06, R.drawable.volume_lg_07,
                            R.drawable.volume_lg_08, R.drawable.volume_lg_09, R.drawable.volume_lg_10};
                    if (value >= 100) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_12);
                    } else {
                        // For example, 72 dB gives (72 - 50) / 5 = 4, the fifth image. Values from
                        // 50 to 99 map to indexes 0 to 9, and 100 or more shows the top image.
                        mVoiseAnim.setImageResource(levels[(value - 50) / 5]);
                    }
                }
            }
        });
    }

    public void recordSightSingAction(boolean isRecord) {
        // Set first because the capture loop runs while this is true; setting it false is what
        // ends a capture.
        isStartRecord = isRecord;
        ibSpeak.setSelected(isStartRecord);
        if (isStartRecord) {
            CommonUtil.umengEvent("sight_sing");
            ibAnswer.setVisibility(View.INVISIBLE);
            ibRecord.setVisibility(View.INVISIBLE);
            Drawable drawable = selectVoice == 1 ? manDrawable : selectVoice == 2 ? kidDrawable : womanDrawable;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            downStatus.setCompoundDrawables(drawable, null, null, null);
            downStatus.setVisibility(View.VISIBLE);
            mVoiseAnim.setVisibility(View.VISIBLE);
            resultTxt.setText("");
            // Releases the MediaPlayer and clears the bar before the standard tone and count-in
            // start.
            startRecord();
        } else {
            stopAnim();
            ibAnswer.setVisibility(View.VISIBLE);
            ibRecord.setVisibility(View.VISIBLE);
            downStatus.setVisibility(View.GONE);
            mVoiseAnim.setVisibility(View.GONE);
            // stopRecord(false) asks for the take to be kept, whereas clearPlayAndAnim calls
            // stopRecord(true) to throw it away.
            stopRecord(false);
        }
    }

    private void requestPermission() {
        boolean granted = getActivity().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // Below API 23 permissions are granted at install, so the take starts directly.
        if (Build.VERSION.SDK_INT >= 23 && !granted) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
        } else {
            startTake();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // A denied request starts nothing, and the speak button stays unselected.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startTake();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A take: the standard A4 first (not for pure rhythm), then the count-in, then recording.
     */
    private void startTake() {
        // Order matters here: recordSightSingAction(true) calls startRecord, which releases the
        // MediaPlayer, so the tone must start after it.
        recordSightSingAction(true);
        if (mQcsId == 5) {
            playpiontAndTip(3);
        } else {
            playStandardAction(3, true);
        }
    }

    public void initHighSelect() {
        wheelLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wheelView = new WheelView(mContext);
        wheelView.setAdapter(new highArrayWheelAdapter<>(Arrays.asList(arrayHigh)));
        wheelView.setTextSize(10);
        wheelView.setCyclic(false);
        // A stored answer restores its octave choice. Otherwise the wheel keeps msingHeight, which
        // is 0 (the middle item) on a new page.
        if (mCurrentQuestion.myanswer != null) {
            msingHeight = mCurrentQuestion.myanswer.singHeight;
        }
        // Wheel index and singHeight map as 1 - index: 0 → 1 (an octave up), 1 → 0, 2 → -1.
        wheelView.setCurrentItem(1 - msingHeight);
        wheelView.setTextColorCenter(R.color.text_color_black);
        wheelView.setDividerColor(R.color.blackColor);
        wheelView.setDividerWidth(1);
        wheelView.setDividerType(WheelView.DividerType.FILL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Inverse of the mapping above; index 2 gives -1.
                msingHeight = 1 - index;
            }
        });
        wheelLayout.addView(wheelView, params);
    }

    /**
     * Loads the score page (staff, or numbered notation when saved for this qccId) into the main
     * area, and wires the notation switch.
     */
    public void fillImageView() {
        isFixedPitch = mCurrentQuestion.isFixedPitch;
        mainLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.sightsing_webview_item, null);
        mywebView = (WebView) relativeLayout.findViewById(R.id.webview_item);
        final RelativeLayout progressLayout = (RelativeLayout) relativeLayout.findViewById(R.id.tab_exam_progress);
        final RelativeLayout noNetStatus = (RelativeLayout) relativeLayout.findViewById(R.id.frame_no_netstatus);
        relativeLayout.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mywebView.reload();
            }
        });
        // Rhythm questions use the rhythm score view and have no numbered-notation switch.
        if (mQcsId == 5) {
            isRhythm = 1;
            musicchange.setVisibility(View.INVISIBLE);
        } else {
            musicchange.setVisibility(View.VISIBLE);
        }
        CommonUtil.initWebView(mywebView, true);
        // The notation choice is stored per qccId, so questions with the same qccId share it;
        // rhythm questions ignore it.
        boolean isnumber = SharedPreferencesUtil.getNumberedMusicFlag(BaseApplication.mContext, "" + mQccId);
        musicchange.setChecked(isnumber && mQcsId != 5);
        mywebView.loadUrl(scoreUrl(isnumber && mQcsId != 5));
        // Shows load progress, and a reload panel on error; the reload button set up above reloads
        // the same URL.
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
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hideProgressBar(progressLayout);
                noNetStatus.setVisibility(View.VISIBLE);
            }
        });
        mywebView.setWebChromeClient(new WebChromeClient());
        // Exposed to the page as "android"; the page calls musicRenderingComplete once the score
        // is drawn.
        mywebView.addJavascriptInterface(new JstoAndroid(), "android");
        speedvalue.setText("" + speedmark);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.setLayoutParams(params);
        mainLayout.addView(relativeLayout);
        // qcsId 11 has its own speed icon, in line with the fourfold tempo it uses elsewhere.
        speedimg.setImageResource(mQcsId == 11 ? R.drawable.speed_ico2 : R.drawable.speed_ico);
        // A notation change stops all playback before it stores the choice and loads the other
        // page.
        musicchange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                clearPlayAndAnim();
                SharedPreferencesUtil.saveNumberedMusicFlag(BaseApplication.mContext, value, "" + mQccId);
                mywebView.loadUrl(scoreUrl(value));
            }
        });
    }

    private String scoreUrl(boolean numbered) {
        String musicxmlUrl = mMidixmlUrl;
        // Paths from other sources are relative and get a leading "/", while sourcefrom 4 keeps
        // the full URL. For example, "a/b.xml" with numbered false, isRhythm 0 and isFixedPitch 1
        // gives STAFF_WEB +
        // "opensheetmusic.html?xmlpath=/a/b.xml&isRhythm=0&isFixedPitch=1&weburlVersion=" followed
        // by the version.
        if (mCurrentQuestion.sourcefrom != 4) {
            musicxmlUrl = "/" + musicxmlUrl;
        }
        if (numbered) {
            return CONSTANT.STAFF_WEB + "jianpu.html?xmlpath=" + musicxmlUrl + "&weburlVersion=" + CONSTANT.weburlVersion;
        }
        return CONSTANT.STAFF_WEB + "opensheetmusic.html?xmlpath=" + musicxmlUrl + "&isRhythm=" + isRhythm + "&isFixedPitch=" + isFixedPitch + "&weburlVersion=" + CONSTANT.weburlVersion;
    }

    public void changeRecordView(boolean isRecord) {
        if (isRecord) {
            // A question marked right (isRight 1) uses the right-answer button image.
            ibRecord.setImageResource(mCurrentQuestion.isRight == 1 ? R.drawable.record_right_selector : R.drawable.record_selector);
            ibRecord.setEnabled(true);
        } else {
            ibRecord.setEnabled(false);
            ibRecord.setImageResource(R.drawable.btn_nm_rec_disabled);
        }
    }

    /**
     * Plays the bundled origina.mp3 (A4). With isplayother the count-in of the given type follows.
     */
    public void playStandardAction(final int type, final boolean isplayother) {
        playingLayout.setVisibility(View.VISIBLE);
        try {
            // One MediaPlayer serves both the tone and the take; release sets it to null, and it
            // is rebuilt here.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            playtip.setVisibility(View.VISIBLE);
            playtip.setBackgroundResource(R.drawable.hear_hint_tone2);
            // reset returns a reused player to idle, which setDataSource requires.
            mPlayer.reset();
            AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            try {
                // The asset lies inside the APK, so its descriptor is read with an offset and a
                // length; the descriptor can be closed once the data source is set.
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ispause = false;
                    if (playtip != null) {
                        playtip.setVisibility(View.GONE);
                    }
                    if (playingLayout != null) {
                        playingLayout.setVisibility(View.INVISIBLE);
                    }
                    // Chains on to the count-in: type 1 leads to the answer, 2 to take playback, 3
                    // to recording.
                    if (isplayother) {
                        playpiontAndTip(type);
                    }
                }
            });
            mPlayer.start();
            ispause = false;
            Message message = new Message();
            // 11 ms per step, so the bar fills in about 1.1 s over 100 steps.
            message.arg1 = 11;
            message.what = PROGRESS_CHANGED;
            playHandler.sendMessage(message);
        } catch (Exception e) {
            BaseApplication.showToast("音频播放错误");
        }
    }

    /**
     * Count-in: one dot per beat (beatCount + 1, or 4 for other meters) disappearing with the
     * count-in MIDI. Type 1 then plays the answer, 2 the take, 3 records (the recorder starts now
     * and keeps only what comes after the count-in).
     */
    public void playpiontAndTip(final int type) {
        if (mMusicXML == null) {
            clearPlayAndAnim();
            BaseApplication.showToast("乐谱加载失败");
            return;
        }
        // Restarts the dot counter for this count-in.
        pointTime = 1;
        // For example, beatValue "4" at speed 60 gives 1000 ms per beat and at 120 gives 500 ms;
        // beatValue "8" at 90 gives 500 × 60/90 = 333 ms.
        time2 = 4000 / Integer.valueOf(mMusicXML.beatValue);
        time2 = (int) (time2 * (60.0f / speedmark));
        final int time = time2;
        circledot.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(10), CommonUtil.dip2px(10));
        layoutParams.setMargins(CommonUtil.dip2px(5), 0, 0, 0);
        // One dot per beat from beatNum, for example 5 for beatCount "4" in a listed meter.
        int beatnum = beatNum();
        for (int i = 0; i < beatnum; i++) {
            TextView textView = new TextView(getActivity());
            textView.setBackgroundResource(R.drawable.circle_dot);
            textView.setLayoutParams(layoutParams);
            circledot.addView(textView);
        }
        // After 300 ms the rightmost dot goes (getChildCount() - 1, with pointTime 1), the
        // count-in MIDI starts, and pointAmin takes over.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View dot = circledot.getChildAt(circledot.getChildCount() - pointTime);
                if (dot != null) {
                    dot.setVisibility(View.INVISIBLE);
                }
                // The recorder starts now with canAudioWrite false, so the capture thread only
                // counts samples until pointAmin opens it.
                if (type == 3) {
                    canAudioWrite = false;
                    mRecordAudio = new RecordAudio();
                    mRecordAudio.execute();
                    // From here on, a stop saves the take if the count-in has also ended.
                    truerecoord = true;
                    // A take ends by itself after two minutes.
                    mHandler.postDelayed(stopRecordTask, 10 * 12000);
                }
                playTip();
                pointAmin(type, time);
            }
        }, 300);
    }

    private int beatNum() {
        // For example, beatValue "4" and beatCount "3" give "43", which is listed, so there are 4
        // dots; an unlisted meter also gets 4.
        if (!Arrays.asList(beatstrs).contains(mMusicXML.beatValue + mMusicXML.beatCount)) {
            return 4;
        }
        return Integer.valueOf(mMusicXML.beatCount) + 1;
    }

    public void pointAmin(final int type, final int time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any status other than 2 counts as finished.
                boolean midiover = true;
                if (MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 2) {
                    midiover = MidiPlayer.jni.getcurrenttick() >= MidiPlayer.jni.gettotalticks();
                }
                // While the count-in MIDI still has ticks left, this tick hides nothing and only
                // reschedules, so the dots wait for the MIDI.
                if (midiover) {
                    pointTime++;
                }
                // Example with 4 dots: the first goes at 300 ms, the next two at pointTime 2 and
                // 3, one beat apart, and at pointTime 4 the loop ends and the leftmost dot goes.
                // The count-in lasts about 300 ms plus three beats.
                if (pointTime < beatNum()) {
                    View dot = circledot.getChildAt(circledot.getChildCount() - pointTime);
                    if (midiover && dot != null) {
                        dot.setVisibility(View.INVISIBLE);
                    }
                    pointAmin(type, time);
                } else {
                    // The count-in MIDI is stopped before the answer MIDI or the take can start.
                    if (MidiPlayer.jni != null) {
                        MidiPlayer.stop();
                    }
                    if (circledot.getChildAt(0) != null) {
                        circledot.getChildAt(0).setVisibility(View.INVISIBLE);
                    }
                    if (type == 1) {
                        playAnswerMidi();
                    } else if (type == 3) {
                        // Opens the capture: from now on doInBackground writes and analyses the
                        // blocks past the count-in sample mark.
                        canAudioWrite = true;
                        // The take animation runs at four times the speed for qcsId 11, as do the
                        // answer and the posted speed.
                        playAnim(mQcsId == 11 ? speedmark * 4 : speedmark);
                    } else if (type == 2) {
                        canplayeAnim = true;
                        playRecordAction();
                    }
                }
            }
        }, time);
    }

    /**
     * Count-in MIDI for the meter (e.g. files/44.mid), else 41.mid at a tempo scaled by beatValue/4.
     */
    public void playTip() {
        String pathname = BaseApplication.mContext.getFilesDir() + File.separator + mMusicXML.beatValue + mMusicXML.beatCount + ".mid";
        int speedint = speedmark;
        // For example, beatValue "8" with no matching file at speed 60 falls back to 41.mid at 60
        // × 8 / 4 = 120.
        if (!new File(pathname).exists()) {
            pathname = BaseApplication.mContext.getFilesDir() + File.separator + "41.mid";
            speedint = speedmark * Integer.parseInt(mMusicXML.beatValue) / 4;
        }
        MidiPlayer.play(pathname, speedint);
    }

    public void playAnswerMidi() {
        // Without an answer audio URL, nothing plays.
        if (TextUtils.isEmpty(mMidiAudioUrl)) {
            return;
        }
        // sourcefrom 4 files are stored in the download folder under their bare name. A name
        // without '/' comes back unchanged, so repeated calls do no harm.
        if (mCurrentQuestion.sourcefrom == 4) {
            mMidiAudioUrl = mMidiAudioUrl.substring(mMidiAudioUrl.lastIndexOf("/") + 1);
        }
        String url = mFileDir + "/" + mMidiAudioUrl;
        // Falls back to the same relative path with each '/' turned into a backslash.
        if (!new File(url).exists()) {
            url = mFileDir + "/" + mMidiAudioUrl.replace("/", "\\");
        }
        // The animation runs at the same speed as the MIDI.
        int speed = mQcsId == 11 ? speedmark * 4 : speedmark;
        MidiPlayer.play(url, speed);
        playAnim(speed);
    }

    /**
     * Plays the local take, or the downloaded stored answer in report mode.
     */
    public void playRecordAction() {
        String filePath = "";
        try {
            // A local take is used first; otherwise the stored answer is looked up in the record
            // folder under the name downLoadAudioFile saves it as. With neither, the empty path
            // fails and the error toast shows.
            if (!TextUtils.isEmpty(mCurrentQuestion.recordFile)) {
                filePath = mCurrentQuestion.recordFile;
            } else if ("1".equals(mCurrentQuestion.isAnswer) && mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.audio != null) {
                int iend = mCurrentQuestion.myanswer.audio.lastIndexOf("/");
                filePath = CommonUtil.getRecordFile(mCurrentQuestion.myanswer.audio.substring(iend + 1));
            }
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ispause = false;
                    if (ibRecord != null) {
                        ibRecord.setSelected(false);
                    }
                    stopAnim();
                }
            });
            mPlayer.start();
            ispause = false;
            // Uses the same speed rule as the answer, so the score animation keeps pace with the
            // take.
            playAnim(mQcsId == 11 ? speedmark * 4 : speedmark);
        } catch (Exception e) {
            BaseApplication.showToast("音频播放错误");
        }
    }

    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                // Nulled so the next playback builds a new player.
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRecord() {
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        // A take starts from a clean state: no MediaPlayer, no pending bar ticks, the position
        // text hidden and the recording status shown.
        release();
        playHandler.removeCallbacksAndMessages(null);
        playingLayout.setVisibility(View.INVISIBLE);
        mPositionTxt.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the recorder; unless bClickPlay (discard), a take that got past the count-in is saved
     * and sent for scoring.
     */
    public void stopRecord(boolean bClickPlay) {
        // Cleared so the first note of the next take is recorded.
        mLastNote = "";
        release();
        if (MidiPlayer.jni != null) {
            MidiPlayer.stop();
        }
        playHandler.removeCallbacksAndMessages(null);
        progressBar.setProgress(0);
        playingLayout.setVisibility(View.INVISIBLE);
        circledot.removeAllViews();
        // Cancels pending count-in ticks, the delayed recorder start and the two-minute stop.
        mHandler.removeCallbacksAndMessages(null);
        // The capture thread ends its loop (isStartRecord is false by now), closes the file and
        // releases the recorder itself; a take to keep is saved after that (onPostExecute).
        if (mRecordAudio != null) {
            // A take is kept when it was not discarded, the recorder started and the count-in
            // ended. For example, a stop during the count-in leaves canAudioWrite false, so save
            // is false and the raw file is not kept.
            mRecordAudio.save = !bClickPlay && truerecoord && canAudioWrite;
            mRecordAudio = null;
        }
        if (bClickPlay) {
            return;
        }
        // Closes the capture gate for the next take. After a discard, playpiontAndTip closes it
        // when the next recording starts.
        canAudioWrite = false;
    }

    /**
     * Wraps the raw PCM into the WAV answer file and uploads it with token type 3.
     */
    public void saveRecordFile() {
        String recodeFile;
        // The saved file name depends on whether the question has a uaqId; both names are built
        // from msqId.
        if (mCurrentQuestion.uaqId != 0) {
            recodeFile = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(1, mCurrentQuestion.msqId, true));
        } else {
            recodeFile = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false));
        }
        // Wraps the raw PCM in a WAV at the capture's rate and buffer size, then deletes the raw
        // file.
        CommonUtil.copyWaveFile(sampleRate, bufferSize, recordFile, recodeFile);
        FileUtils.deleteFile(recordFile);
        mCurrentQuestion.recordFile = recodeFile;
        // Notes are stored only when the take produced any.
        if (mRecordNotes != null && mRecordNotes.size() > 0) {
            mCurrentQuestion.recordFileNote = new Gson().toJson(mRecordNotes);
        }
        changeRecordView(true);
        // Upload and scoring follow; recordFile keeps the WAV path for playback.
        getQiniuToken(mCurrentQuestion.recordFile);
    }

    public void getQiniuToken(final String file) {
        HttpResponseCallBack<QiNiuTokenResponse> callBack = new HttpResponseCallBack<QiNiuTokenResponse>() {
            @Override
            public QiNiuTokenResponse parseResponse(int code, String responseString, Headers headers, boolean resultNull) {
                // A code of -1 is treated as no response: the dialog is hidden and a null result
                // is passed on.
                if (code == -1) {
                    hideLoadingProgressDialog();
                    return null;
                }
                return new Gson().fromJson(responseString, QiNiuTokenResponse.class);
            }

            @Override
            public void onSuccess(int code, Headers headers, String responseString, QiNiuTokenResponse result) {
                // The token is used only when the response is a success with data and a non-empty
                // token.
                if (CommonUtil.responseSuccess(result) && result.data != null && !TextUtils.isEmpty(result.data.token)) {
                    try {
                        // The token arrives AES-encrypted and is decrypted with the app key before
                        // use.
                        String token = AESEncryptor.aesDecrypt(result.data.token, CONSTANT.AES_KEY);
                        qiniuUpload(result.data.key, token, file);
                        // As on the other exam pages the answer goes out with the storage key
                        // without waiting for the upload; the server scores from decFreq.
                        postScoreAnswer(result.data.key);
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoadingProgressDialog();
                    }
                } else {
                    hideLoadingProgressDialog();
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String responseString, QiNiuTokenResponse result) {
                hideLoadingProgressDialog();
            }
        };
        // Token type 3 is the one used for answer audio on this page.
        HttpManager.getInstance().getScUploadQiniuToken(BaseApplication.getInstance().getUserNo(), 3, callBack);
    }

    public void qiniuUpload(String key, String token, String file) {
        // The completion is only logged; scoring does not wait for it.
        new UploadManager(CONSTANT.qiniuConfig()).put(new File(file), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);
    }

    /**
     * Sends the take for scoring through Exam2Activity. decFreq is "dB&dB…" for rhythm (qcsId 5)
     * and "dB,Hz&dB,Hz…" otherwise; qcsId 11 is sung at four times the chosen speed.
     */
    public void postScoreAnswer(String audio) {
        // Without captured blocks there is nothing to score, so the dialog is hidden and nothing
        // is posted.
        if (decs.size() <= 0 || fres.size() <= 0) {
            hideLoadingProgressDialog();
            return;
        }
        StringBuilder decsbuffer = new StringBuilder();
        // For example, decs [62.7, 55.1] and fres [440.2, 0] give "62,440&55,0", or "62&55" for
        // qcsId 5; intValue truncates each value.
        for (int i = 0; i < decs.size(); i++) {
            decsbuffer.append(decs.get(i).intValue());
            if (mQcsId != 5) {
                decsbuffer.append(",").append(fres.get(i).intValue());
            }
            decsbuffer.append("&");
        }
        // Drops the trailing "&"; the check above guarantees at least one entry.
        decsbuffer.setLength(decsbuffer.length() - 1);
        String musicxmlUrl = mMidixmlUrl;
        if (mCurrentQuestion.sourcefrom != 4) {
            musicxmlUrl = "/" + musicxmlUrl;
        }
        ExamScoreAnswerParams params = new ExamScoreAnswerParams();
        params.userNo = BaseApplication.getInstance().getUserNo();
        params.xmlPath = musicxmlUrl;
        params.source = examTaskQuestion.SubType;
        params.epId = examTaskQuestion.epId;
        params.epcId = examTaskQuestion.epcId;
        params.epcqId = examTaskQuestion.epcqId;
        params.quId = examTaskQuestion.quId;
        // Voice part key as text, followed by the octave choice from the wheel.
        params.sexType = "" + selectVoice;
        params.singHeight = msingHeight;
        params.timeInterval = "23";
        params.decFreq = decsbuffer.toString();
        // Uses the same fourfold tempo for qcsId 11 as playback.
        params.speed = "" + (mQcsId == 11 ? speedmark * 4 : speedmark);
        params.audio = audio;
        params.miniScore = mMinScore;
        params.qcsId = mQcsId;
        ExamAnswerParams.Answer answer = new ExamAnswerParams.Answer();
        answer.quId = examTaskQuestion.quId;
        answer.audio = audio;
        // The answer carries the audio key with an empty result list.
        answer.result = new ArrayList<>();
        params.answer = answer;
        // No request is made here: the params object itself is the EventBus event.
        EventBus.getDefault().post(params);
    }

    public void playAnim(final int speed) {
        // Goes through mHandler, so a clearPlayAndAnim that empties the queue also cancels a start
        // that is still waiting.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluate("javascript:window.play(" + speed + ")");
            }
        });
    }

    public void pauseAnim() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluate("javascript:window.pause()");
            }
        });
    }

    public void stopAnim() {
        // Runs at once rather than through mHandler, so it still takes effect right after
        // clearPlayAndAnim empties the queue.
        evaluate("javascript:window.stop()");
    }

    /**
     * result is inserted as a JavaScript literal, so it must be JSON.
     */
    public void showResult(final String result) {
        // Goes through mHandler like playAnim, so it is dropped if the queue is cleared before it
        // runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluate("javascript:window.showResult(" + result + ")");
            }
        });
    }

    public void hideResult() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluate("javascript:window.hideResult()");
            }
        });
    }

    private void evaluate(String script) {
        // The WebView is null before fillImageView runs; the script result is ignored.
        if (mywebView != null) {
            mywebView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }

    /**
     * Resets every playback channel and discards a running take.
     */
    public void clearPlayAndAnim() {
        if (mPlayer != null) {
            // stop, not release: the player is reused after a reset.
            mPlayer.stop();
        }
        ispause = false;
        ismidipause = false;
        // Drops count-in ticks, the recorder start, the two-minute stop and any queued scripts.
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        playingLayout.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        circledot.removeAllViews();
        stopAnim();
        if (MidiPlayer.jni != null) {
            MidiPlayer.stop();
        }
        ibAnswer.setSelected(false);
        ibRecord.setSelected(false);
        // A running take is thrown away here with stopRecord(true), whereas a stop from the speak
        // button keeps it.
        if (isStartRecord) {
            isStartRecord = false;
            ibSpeak.setSelected(false);
            ibAnswer.setVisibility(View.VISIBLE);
            ibRecord.setVisibility(View.VISIBLE);
            downStatus.setVisibility(View.GONE);
            mVoiseAnim.setVisibility(View.GONE);
            stopRecord(true);
        }
    }

    /**
     * In report mode, fetches the stored answer audio so the take can be replayed.
     */
    public void downLoadAudioFile() {
        // There is nothing to fetch when a local take exists, the question is unanswered or the
        // answer has no audio.
        if (mCurrentQuestion.recordFile != null || !"1".equals(mCurrentQuestion.isAnswer)
                || mCurrentQuestion.myanswer == null || mCurrentQuestion.myanswer.audio == null) {
            return;
        }
        int iend = mCurrentQuestion.myanswer.audio.lastIndexOf("/");
        String filePath = CommonUtil.getRecordFile(mCurrentQuestion.myanswer.audio.substring(iend + 1));
        // If the file is already cached, the button is simply enabled.
        if (new File(filePath).exists()) {
            changeRecordView(true);
            return;
        }
        FileDownloader.setup(BaseApplication.mContext);
        // Downloads to the path that playRecordAction reads, forcing a fresh download. Only
        // completion enables the button; the other callbacks do nothing.
        FileDownloader.getImpl().create(mCurrentQuestion.myanswer.audio).setPath(filePath).setForceReDownload(true).setListener(new FileDownloadListener() {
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

    class JstoAndroid {
        /**
         * Once the score is drawn, a stored answer (report mode, or a page visited again) shows
         * its result.
         */
        @JavascriptInterface
        public void musicRenderingComplete() {
            // JavaScript interface calls arrive off the main thread, so the view work is posted.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.composeScore != null) {
                        showScore(mCurrentQuestion.myanswer.composeScore);
                    }
                }
            });
        }
    }

    public class RecordAudio extends AsyncTask<Void, Double, Void> {
        /**
         * Set by stopRecord: the take is saved once capture has ended.
         */
        boolean save;

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the capture loop and its cleanup have finished, so the
            // raw file is complete when it is saved.
            if (save) {
                saveRecordFile();
            }
        }

        /**
         * Keeps one RecordNote per change of detected note (timed from startTime) for replay.
         */
        @Override
        protected void onProgressUpdate(Double... values) {
            double frequence = values[0];
            // Pitches outside 63.5 to 1139.8 Hz are ignored.
            if (frequence < 63.5 || frequence > 1139.8) {
                return;
            }
            int[] note = NoteUtil.campulateFre(frequence);
            // For the man's voice, notes are read one octave higher than detected.
            int octave = selectVoice == 1 ? note[1] + 1 : note[1];
            String names = NoteConstant.NOTE_NAMES_WITH_SHARPS[note[0]];
            // Both the shifted and the detected octave must be known note keys.
            if (noteData.get(octave + names) == null || noteData.get(note[1] + names) == null) {
                LogUtil.e("out of range noteskey::" + octave + names);
                return;
            }
            // The key keeps the letter and the octave, and a sharp is marked with "H": "C#" at
            // octave 4 gives n "C4" and m "H".
            String notesNameKey = names.substring(0, 1) + octave;
            // Only a change of note is recorded, so a held note adds one entry.
            if (!notesNameKey.equals(mLastNote)) {
                RecordNote recordNote = new RecordNote();
                recordNote.n = notesNameKey;
                recordNote.m = names.length() > 1 ? "H" : "";
                recordNote.d = System.currentTimeMillis() - startTime;
                mRecordNotes.add(recordNote);
                mLastNote = notesNameKey;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            FileOutputStream fos = null;
            try {
                // A new capture starts from empty lists, so postScoreAnswer sees this take alone.
                decs.clear();
                fres.clear();
                // If the native pitch library cannot be created, java2Jni stays null, initPitch
                // throws, and the outer catch ends the capture.
                if (java2Jni == null) {
                    try {
                        java2Jni = new Java2Jni();
                    } catch (Throwable e) {
                        BaseApplication.showToast("系统不兼容");
                    }
                }
                // 4096 bytes go to the recorder and the pitch detector; each read takes a quarter
                // of that, 1024 samples.
                bufferSize = 4096;
                blockSize = bufferSize / 4;
                buffer = new float[blockSize];
                short[] bufferShort = new short[blockSize];
                java2Jni.initPitch(sampleRate, bufferSize);
                // A recorder left from an earlier run is reused; the finally block releases and
                // nulls it at the end of each capture.
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfiguration, audioEncoding, bufferSize);
                }
                audioRecord.startRecording();
                startTime = System.currentTimeMillis();
                mRecordNotes.clear();
                // The raw PCM goes to the record file for msqId, and any existing file is deleted
                // first.
                recordFile = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false));
                File file = new File(recordFile);
                if (file.exists()) {
                    file.delete();
                }
                fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Counts every sample read since recording began, the count-in included.
                int length = 0;
                // The loop ends when isStartRecord goes false, whether from the speak button, the
                // two-minute task or clearPlayAndAnim.
                while (isStartRecord) {
                    int bufferReadResult = audioRecord.read(bufferShort, 0, blockSize);
                    // Errors and empty reads are skipped.
                    if (bufferReadResult <= 0) {
                        continue;
                    }
                    length += bufferReadResult;
                    // Samples of the count-in are counted but not kept; of the block in which
                    // the count-in ends only the tail after it is kept.
                    double countIn = sampleRate * (time2 * mBeatcount) / 1000.0;
                    if (!canAudioWrite || length < countIn) {
                        continue;
                    }
                    short[] tmpBuf;
                    if (length < countIn + bufferReadResult) {
                        int kept = length - (int) countIn;
                        tmpBuf = new short[kept];
                        System.arraycopy(bufferShort, bufferReadResult - kept, tmpBuf, 0, kept);
                    } else {
                        tmpBuf = new short[bufferReadResult];
                        System.arraycopy(bufferShort, 0, tmpBuf, 0, bufferReadResult);
                    }
                    if (fos != null) {
                        fos.write(CommonUtil.shortsToByteArray(tmpBuf));
                    }
                    // Pitch and volume are taken over the whole block, including the part before
                    // the mark in the first kept block.
                    for (int i = 0; i < bufferShort.length; i++) {
                        buffer[i] = (float) bufferShort[i];
                    }
                    // Sums the squared samples in a long. An all-zero block gives log10(0), that
                    // is -Infinity dB, which the meter treats as below 50.
                    long v = 0;
                    for (int i = 0; i < bufferShort.length; i++) {
                        v += bufferShort[i] * bufferShort[i];
                    }
                    // Volume in dB: 10 * log10 of the mean square sample.
                    double increase = Math.log10(v / (double) bufferReadResult) * 10;
                    float frequence = java2Jni.getPitch(buffer);
                    decs.add(increase);
                    fres.add(frequence);
                    changeVoice((int) increase);
                    // Only audible blocks with a detected pitch reach the note timeline, while
                    // decs and fres still get every kept block.
                    if (increase >= 50 && frequence > 0) {
                        publishProgress((double) frequence);
                    }
                }
                if (fos != null) {
                    fos.close();
                }
                java2Jni.cleanupPitch();
            } catch (Throwable t) {
                t.printStackTrace();
                Log.e("AudioRecord", "Recording Failed");
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // stop is called only on an initialized recorder, but the recorder is released
                // either way and nulled, so the next take creates a new one.
                if (audioRecord != null) {
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecord.stop();
                    }
                    audioRecord.release();
                    audioRecord = null;
                }
            }
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses any MIDI.
        if (MidiPlayer.jni != null) {
            MidiPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (MidiPlayer.jni != null) {
            MidiPlayer.stop();
        }
        release();
        // A take that is still running is discarded.
        if (isStartRecord) {
            isStartRecord = false;
            stopRecord(true);
        }
    }

    @Override
    public void clear() {

    }
}
