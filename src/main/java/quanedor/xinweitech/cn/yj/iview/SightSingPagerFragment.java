/*
 * Runs a sight-singing exercise as a horizontal pager of questions. Each page draws the question's
 * notes on a staff, can play a reference pitch or the answer audio while a marker follows the
 * pitch, and records the learner singing. The static add methods set fields on a new instance
 * before its transaction commits; after that, page changes and adapter callbacks set mHolder and
 * mCurrentQuestion, which almost every method reads. A take runs requestPermission,
 * recordSightSingAction(true), an optional reference pitch, a 3-2-1 countdown, then RecordAudio,
 * which samples loudness and pitch until isStartRecord clears. recordHandler's timer ends the
 * take, and onPostExecute scores each note, stores the file and uploads it.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.Manifest;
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
import android.media.MediaRecorder.AudioSource;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.qcloud.sdk.Constant;

import de.greenrobot.event.EventBus;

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
import quanedor.xinweitech.cn.yj.entity.BaseEntity;
import quanedor.xinweitech.cn.yj.entity.ChangeVoiceRq;
import quanedor.xinweitech.cn.yj.entity.NoteUnit;
import quanedor.xinweitech.cn.yj.entity.SoundUnit;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.event.CollectDeleteEvent;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.TaskAnswerSaveEvent;
import quanedor.xinweitech.cn.yj.event.UpdateVoiceEvent;
import quanedor.xinweitech.cn.yj.fft.FrequencyScanner;
import quanedor.xinweitech.cn.yj.fft.Java2Jni;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.SingEarAnswerParams;
import quanedor.xinweitech.cn.yj.http.request.TaskQuestionParams;
import quanedor.xinweitech.cn.yj.http.response.CollectStatusResponse;
import quanedor.xinweitech.cn.yj.http.response.QiNiuTokenResponse;
import quanedor.xinweitech.cn.yj.http.response.studentsclxResponse;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.RecordNote;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.practice.MidiUtil;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.AESEncryptor;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.ErrorDiscoverDialog;
import quanedor.xinweitech.cn.yj.utils.FileUtils;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.ThreadUtils;

import okhttp3.Headers;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视唱的ViewPager
 */
public class SightSingPagerFragment extends BaseMusicFragment {

    static final int REPEAT_COUNT = 2;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code goes to the superclass.
     */
    private static final int REQUEST_PERMISSION = 101;
    /**
     * Last FilterEvent received for any pager. updateVoice overwrites its userVoice, and
     * saveLastView stores it as JSON so the filter can be restored later.
     */
    FilterEvent mFilterEvent;

    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    @BindView(R.id.sightsing_pager)
    protected RecyclerViewPager mRecyclerView;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;
    /**
     * Icons shown beside downStatus while a take runs, picked by selectVoice: 0 uses
     * womanDrawable, 1 manDrawable, 2 kidDrawable.
     */
    @BindDrawable(R.drawable.hint_ico02) public Drawable manDrawable;
    @BindDrawable(R.drawable.hint_ico03) public Drawable womanDrawable;
    @BindDrawable(R.drawable.hint_ico04) public Drawable kidDrawable;
    /**
     * upStr and downStr are added to note names for marks "H" and "L". changePositionView appends
     * them and buildKeyText puts them in front of the displayed name.
     */
    @BindString(R.string.symbol_up) public String upStr;
    @BindString(R.string.symbol_down) public String downStr;
    @BindString(R.string.voice_man) public String manStr;
    @BindString(R.string.voice_woman) public String womanStr;
    @BindString(R.string.voice_kids) public String kidsStr;
    /**
     * Format string with one placeholder, filled with the voice name by changeAction to label the
     * confirm button of the voice dialog.
     */
    @BindString(R.string.dialog_voice_action) public String actionStr;

    protected View mRootView;

    /**
     * Capture buffer size in bytes. RecordAudio sets it to 4096, and saveRecordFile passes it to
     * copyWaveFile, so it only holds a real value once a take has run.
     */
    int bufferSize;
    /**
     * Created on the first error report and reused for later ones. Its text field is cleared
     * before each show.
     */
    ErrorDiscoverDialog errorDiscoverDialog;
    /**
     * Set to true only by addCollect. It stops saveLastView from running on page change, and after
     * a collect toggle it makes the fragment post CollectDeleteEvent so the collection list
     * reloads.
     */
    boolean is_collect;
    /**
     * Native pitch detector, created on the first take and reused. Each take calls initPitch
     * before capture and cleanupPitch after it.
     */
    Java2Jni java2Jni;
    /**
     * Question of the page being acted on. It is reassigned on every page change and by most
     * adapter callbacks, so a method reads whichever page raised the latest event.
     */
    Question mCurrentQuestion;
    /**
     * Folder holding the question's audio files, taken from its Attach record on page change. If
     * no Attach is found the previous folder is kept.
     */
    String mFileDir;
    public FrequencyScanner mFrequencyScanner;
    /**
     * View holder of the active page. Nearly every UI method dereferences it without a check, so
     * it must be set (by OnPageChanged or an adapter callback) before they run.
     */
    SightSingAdapter.SimpleViewHolder mHolder;
    int mInitTop;
    /**
     * Task mode. It skips initLock, the status request and saveLastView. Answers are sent through
     * a type 1 upload token and a TaskAnswerSaveEvent, and scored notes keep their plain images.
     */
    boolean mIsFromTask;
    /**
     * In this mode notes start hidden, the answer audio plays on each page change, the
     * standard-pitch button is disabled, and a take starts without playing the reference pitch
     * first.
     */
    boolean mIsMoChang;
    /**
     * Name plus octave of the last detected note. A RecordNote is added only when detection moves
     * to a different note. stopRecord resets it to "" so the first note of the next take is always
     * recorded.
     */
    String mLastNote;
    /**
     * Top position of the last target the pitch marker was moved to; changePositionView and
     * initItemView update it.
     */
    int mLastTop;
    private MidiUtil mMidiUtil;
    /**
     * Shared player for every kind of playback. release() stops it, frees it and sets it to null,
     * and each play method creates a new one if it is null.
     */
    MediaPlayer mPlayer;
    /**
     * Category id sent with the status, collect, answer and error-report requests.
     */
    int mQccId;
    /**
     * Zero-based index of the first page to show; initData turns it into the 1-based pageNum and
     * scrolls to it.
     */
    public int mQuestionPosition;
    /**
     * Take currently capturing. stopRecord sets its save flag and then drops this reference; the
     * task goes on until its loop sees isStartRecord false.
     */
    RecordAudio mRecordAudio;
    /**
     * Notes of the current question. initItemView sets it, and it is used to draw note views and
     * to build the answer playlist.
     */
    public List<NoiseBean> questionNoiseData;
    Dialog voiceDialog;

    /**
     * Lets OnPageChanged run even when the old and new positions match. It is true at start and
     * again after a filter is applied, so the first page gets bound.
     */
    boolean isFirst = true;
    /**
     * Detected sounds grouped into runs. A new inner list starts whenever the standard frequency
     * differs from the first entry of the last list.
     */
    public ArrayList<List<SoundUnit>> bigList = new ArrayList<>();
    public AudioRecord audioRecord;
    public List<NoteUnit> getNoteList = new ArrayList<NoteUnit>();// 转调整体集合
    int mQcsId;
    int mCategoryIndex;
    /**
     * Note key to frequency table filled by NoteUtil.initData. It is used to check and convert
     * detected pitches and to compare a shown note with the question's first note.
     */
    public HashMap<String, Double> noteData = new HashMap<>();// 整个调的高低音对应
    /**
     * Octave plus symbol mapped to a staff row for the note image. Callers fall back to row 5 when
     * a key is missing.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    public List<Question> questionList = new ArrayList<>();
    public int pageNum = 1; // 当前页数
    /**
     * lineLayout's first 16 children are the staff lines. clearLineLayout keeps them and removes
     * every note view and result icon added after them.
     */
    public int initChildCount = 16;   // 音符图层默认线数
    /**
     * Page position mapped to its view holder, filled by the adapter's initPage and initNoteView
     * callbacks and read by OnPageChanged to find the new page's holder.
     */
    Map<Integer, SightSingAdapter.SimpleViewHolder> mHolderMap = new HashMap<Integer, SightSingAdapter.SimpleViewHolder>();
    /**
     * Capture format: 44100 Hz, mono, 16-bit PCM. blockSize is overwritten to 1024 samples when a
     * take starts.
     */
    public int sampleRate = 44100;
    public int blockSize = 2048;
    public float[] buffer = null;
    public int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Offset and half height in pixels passed to NoteUtil.buildLpNew when each note view is placed
     * on the staff.
     */
    public int offset = -Dp2PxUtils.dp2px(4);
    public int sigheightHalf = Dp2PxUtils.dp2px(5);
    /**
     * Note changes detected in the current take, each with a millisecond offset from startTime.
     * saveRecordFile stores them as JSON in recordFileNote, and playRecordAction replays them to
     * move the marker.
     */
    public List<RecordNote> mRecordNotes = new ArrayList<RecordNote>();
    /**
     * Score of the last finished take, made by showResult in onPostExecute and read by
     * saveRecordFile and the upload-token callback.
     */
    SingEarAnswerParams.ComposeScore composeScore;
    /**
     * note1display controls whether addNoteView shows notes, note2display whether
     * changePositionView writes the note text, and noteAniCanPlay whether positionAnim moves the
     * marker at all.
     */
    boolean note1display = true;
    boolean note2display = true;
    boolean noteAniCanPlay = true;
    /**
     * A take whose score is at least this value counts as right. The add methods may replace the
     * default of 60.
     */
    int minScore = 60;
    /**
     * Note index mapped to its LinearLayout on the staff. It is overwritten on each redraw and
     * read when painting per-note results.
     */
    public Map<Integer, LinearLayout> noteLayoutMap = new HashMap<Integer, LinearLayout>();
    /**
     * One entry per captured block in each of decs and fres. They are appended together, so the
     * same index refers to the same block.
     */
    private List<Double> decs = new ArrayList<Double>();  //声音分贝值
    private List<Float> fres = new ArrayList<Float>();   //录音获得频率值
    /**
     * Tempo used for the take timer: numberAnimator spends 60000 / speedmark ms per note, so the
     * default 40 gives 1500 ms per note. OnPageChanged resets it to 40.
     */
    private int speedmark=40;

    /**
     * Touch timestamps. A press held more than 1000 ms (touchMove time minus touchDown time)
     * starts recording.
     */
    long touchBegin;
    long touchEnd;
    /**
     * Voice index: 0 woman, 1 man, 2 kids. For 1, detection raises the shown octave by one and
     * scoring checks each note one octave lower.
     */
    int selectVoice = 0;
    /**
     * Files played one after another by initplay; playIndex is the one currently playing.
     */
    List<String> playList = new ArrayList<>();
    int playIndex = 0;


    //更新进度条
    final int PROGRESS_CHANGED = 100;
    /**
     * Message codes shared by playHandler and recordHandler. arg1 of PROGRESS_CHANGED holds the
     * delay in ms between 1% steps.
     */
    final int PLAY_FINISH = 101;
    /**
     * Ticks the playback progress bar. Each PROGRESS_CHANGED adds 1% and sends itself again after
     * arg1 ms, so a full bar takes 100 × arg1 ms; at 100% it sends PLAY_FINISH, which resets the
     * buttons. Example: arg1 58 gives about 5.8 s.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int duration = msg.arg1;
            // Nothing to update when no page has been bound yet.
            if (mHolder == null || mHolder.progressBar == null) {
                return;
            }
            switch (msg.what) {
                case PROGRESS_CHANGED:   //播放
                    // The bar is checked before it is advanced, so the finish happens on the tick
                    // after the bar reaches 100.
                    if (mHolder.progressBar.getProgress() == 100) {
                        LogUtil.d("progress duration:::PLAY_FINISH");
                        sendEmptyMessage(PLAY_FINISH);


                        if (mHolder.playAnim == null) {
                            return;
                        }
                        // Puts back the idle play image: the still animation frame in MoChang
                        // mode, otherwise the standard button in its unselected state.
                        if (mIsMoChang) {
                            mHolder.playAnim.setImageResource(R.drawable.hint_play00);
                        } else {
                            mHolder.playAnim.setImageResource(R.drawable.bottom_standard_selector);
                            mHolder.playAnim.setSelected(false);
                        }

                    } else {
                        // Advance by one percent and schedule the next tick with the same per-step
                        // delay.
                        mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
                        LogUtil.d("progress duration:::" + (mHolder.progressBar.getProgress() + 1));
                        Message scMsg = new Message();
                        scMsg.arg1 = duration;
                        scMsg.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::" + duration);
                        sendMessageDelayed(scMsg, duration);
                    }
                    break;
                case PLAY_FINISH:
                    // Clears the pressed state of the answer, standard and record buttons once
                    // playback ends.
                    if (mHolder.ibAnswer.isSelected()) {
                        mHolder.ibAnswer.setSelected(false);
                    }
                    if (mHolder.ibStandard.isSelected()) {
                        mHolder.ibStandard.setSelected(false);
                    }

                    if (mHolder.ibRecord.isSelected()) {
                        mHolder.ibRecord.setSelected(false);
                    }

                    // Stops the three-frame playing animation that playAnswerAction started in
                    // MoChang mode.
                    if (mIsMoChang) {
                        mHandler.removeCallbacks(updateStatus);
                        updateCount = 0;
                    }
                    mIsStartPlay = false;
                    // The bar reset is posted to mHandler instead of being done here, so it runs
                    // after this message has been handled.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.progressBar.setProgress(0);
                        }
                    }, 0);
                    break;

            }

            super.handleMessage(msg);
        }
    };

    /**
     * Counts animation frames; updateCount % 3 picks the image.
     */
    int updateCount;

    /**
     * Cycles three playing images every 500 ms by posting itself again. It stops only when
     * updateStatus is removed, in PLAY_FINISH or stopPlayer. Example: counts 1, 2, 3 show play02,
     * play03, play01.
     */
    Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            updateCount++;
            if (mHolder.playAnim == null) {
                return;
            }
            int index = updateCount % 3;
            switch (index) {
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
     * True while any playback started here is running. The play methods stop the old player first
     * when it is set.
     */
    boolean mIsStartPlay = false;
    /**
     * Starting value of the 3-2-1 countdown shown before capture.
     */
    int countNum = 3;
    /**
     * Index of the note the singer is asked for next during a take.
     */
    int mcount = 0;
    /**
     * Drives noteprogress during a take. Each tick adds 1%. When the bar equals (100 / noteCount)
     * × mcount the prompt for note mcount + 1 is shown and mcount moves on. At 100% PLAY_FINISH
     * ends the take through recordSightSingAction(false), which also marks it for saving.
     */
    Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int duration = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:   //播放
                    // Integer division: with 4 notes the prompts appear at 0, 25, 50 and 75; with
                    // 3 notes at 0, 33 and 66.
                    if (mHolder.noteprogress.getProgress() == 100 / mCurrentQuestion.notes.size() * mcount) {
                        String text="请唱第 " + (mcount + 1) + " 个音";
                        mHolder.singnum.setText(CommonUtil.spannableColorAndSize(R.color.redColor,text,
                                CommonUtil.dip2px(8),(mcount + 1)+""));

                        // mcount stops at the last note index, so the last prompt is never passed.
                        if (mcount < mCurrentQuestion.notes.size() - 1) {
                            mcount++;
                        }
                    }

                    if (mHolder.noteprogress.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        mHolder.noteprogress.setProgress(mHolder.noteprogress.getProgress() + 1);
                        Message scMsg = new Message();
                        scMsg.arg1 = duration;
                        scMsg.what = PROGRESS_CHANGED;
                        sendMessageDelayed(scMsg, duration);
                    }
                    break;
                case PLAY_FINISH:
                    mcount = 0;
                    mHolder.noteprogress.setProgress(0);
                    // Ends the take the same way the user's stop does: stopRecord(false) lets
                    // RecordAudio score and save it.
                    recordSightSingAction(false);
                    break;

            }

            super.handleMessage(msg);
        }
    };


    /**
     * Opens the pager for collected questions. Fields are set straight on the new instance before
     * commit, so they are in place when the transaction later builds the view. Start index stays 0
     * and minScore keeps its default.
     */
    public static void addCollect(int resId, List<Question> questionList, int qcsId, int qcc_id, boolean isMoChang, FragmentActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, SightSingPagerFragment.class.getName());
        fragmentTransaction.add(resId, fragment, SightSingPagerFragment.class.getName());

        SightSingPagerFragment pagerFragment = (SightSingPagerFragment) fragment;
        pagerFragment.questionList = questionList;
        pagerFragment.setQcsId(qcsId);
        pagerFragment.mQccId = qcc_id;
        pagerFragment.isCollect(true);
        pagerFragment.mIsMoChang = isMoChang;

        fragmentTransaction.commit();
    }

    /**
     * Opens the pager for a normal practice list at the given start index and pass mark.
     */
    public static void add(int resId, List<Question> questionList, int qcsId, int qcc_id, int categroyIndex, int index, boolean isMoChang, int minScore, FragmentActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, SightSingPagerFragment.class.getName());
        fragmentTransaction.add(resId, fragment, SightSingPagerFragment.class.getName());

        SightSingPagerFragment pagerFragment = (SightSingPagerFragment) fragment;
        pagerFragment.questionList = questionList;
        pagerFragment.setQcsId(qcsId);
        pagerFragment.mQccId = qcc_id;
        pagerFragment.mCategoryIndex = categroyIndex;
        pagerFragment.mQuestionPosition = index;
        pagerFragment.mIsMoChang = isMoChang;
        pagerFragment.minScore = minScore;

        fragmentTransaction.commit();
    }

    /**
     * Opens the pager inside a task. isFromTask switches answers to the task upload path and skips
     * lock and last-view handling.
     */
    public static void addFromTask(int resId, List<Question> questionList,
                                   int qcsId, int qcc_id, int categroyIndex, int index, boolean isMoChang, FragmentActivity activity, boolean isFromTask, int minScore) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, SightSingPagerFragment.class.getName());
        fragmentTransaction.add(resId, fragment, SightSingPagerFragment.class.getName());

        SightSingPagerFragment pagerFragment = (SightSingPagerFragment) fragment;
        pagerFragment.questionList = questionList;
        pagerFragment.setQcsId(qcsId);
        pagerFragment.mQccId = qcc_id;
        pagerFragment.mCategoryIndex = categroyIndex;
        pagerFragment.mQuestionPosition = index;

        pagerFragment.mIsMoChang = isMoChang;
        pagerFragment.mIsFromTask = isFromTask;
        pagerFragment.minScore = minScore;

        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    //是否拥有权限
    private void requestPermission() {
        // Below Android 6.0 the permission is granted at install, so recording starts at once.
        // From 6.0 the answer arrives in onRequestPermissionsResult, which starts the recording
        // once it is granted.
        PackageManager pm = getActivity().getPackageManager();
        // Checks RECORD_AUDIO for this app's own package through PackageManager.
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.RECORD_AUDIO",
                getActivity().getPackageName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //判读版本是否在6.0以上
            if (!permission) {
                String[] perissionRE = {Manifest.permission.RECORD_AUDIO};
                requestPermissions(perissionRE, REQUEST_PERMISSION);
            } else {
                recordSightSingAction(true);
            }
        } else {
            recordSightSingAction(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, because just one permission is asked for. A denial does
        // nothing, so no take starts.
        switch (requestCode) {
            case REQUEST_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recordSightSingAction(true);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected View setContentView() {
        // Inflated without a parent; the base class decides where the view goes.
        mRootView = mLayoutInflater.inflate(R.layout.sightsing_pager, null);
        return mRootView;
    }

    @Override
    protected void init() {
        mMidiUtil=new MidiUtil();
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()){
            noNetStatus.setVisibility(View.VISIBLE);
        }else {
            NoteUtil.initData(mNoteRowMap, noteData);
            initData();
        }
    }

    public void initData() {
        // Takes the voice from the logged-in profile; without one selectVoice stays 0.
        if (BaseApplication.getInstance().getUser() != null && BaseApplication.getInstance().getUser().voice != null) {
            selectVoice = BaseApplication.getInstance().getUser().voice.key;
        }

        pageNum = mQuestionPosition + 1;

        initViewPager();

        if (!mIsFromTask) {
            initLock();
        }

        // Scrolling to the start page makes OnPageChanged bind that page's holder and question.
        mRecyclerView.scrollToPosition(mQuestionPosition);
    }

    public void changeVoiceImg() {
        // Does nothing until a page with a role image is bound. Voice values other than 0–2 leave
        // the image as it is.
        if (mHolder == null || mHolder.roleImg == null) {
            return;
        }

        switch (selectVoice) {
            case 0: //女生
                mHolder.roleImg.setImageResource(R.drawable.sing_female);
                break;
            case 1:
                mHolder.roleImg.setImageResource(R.drawable.sing_male);
                break;
            case 2:
                mHolder.roleImg.setImageResource(R.drawable.sing_child);
                break;
        }
    }

    public void initEmptyView(boolean visible) {
        // Shows either the empty panel or the pager, then disables or enables every button to
        // match, including next and previous.
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        disableView(visible, true);
    }

    /**
     * Called from the recording thread, so the image change is posted to the main thread. Each 5
     * dB band from 50 picks a level image. Below 50 the image is cleared, and nothing changes once
     * recording has stopped. Example: 62 dB shows volume_lg_03.
     */
    public void animVoice(final int db) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (db < 50) {
                    mHolder.mVoiseAnim.setImageResource(0);
                } else if (isStartRecord) {
                    if (db >= 50 && db < 55) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_01);
                    } else if (db >= 55 && db < 60) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_02);
                    } else if (db >= 60 && db < 65) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_03);
                    } else if (db >= 65 && db < 70) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_04);
                    } else if (db >= 50 && db < 75) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_05);
                    } else if (db >= 75 && db < 80) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_06);
                    } else if (db >= 80 && db < 85) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_07);
                    } else if (db >= 85 && db < 90) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_08);
                    } else if (db >= 90 && db < 95) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_09);
                    } else if (db >= 95 && db < 100) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_10);
                    } else if (db >= 100) {
                        mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_12);
                    }
                }
            }
        });
    }

    /**
     * Starts or stops a take and sets the page to match. Starting hides the other controls, shows
     * the voice icon and redraws the page, then records at once in MoChang mode or first plays the
     * reference pitch, which starts the take when it ends. Stopping restores the controls, resets
     * the note progress and calls stopRecord(false).
     */
    public void recordSightSingAction(boolean start) {
        isStartRecord = start;
        if (mHolder.ibSpeak != null) {
            mHolder.ibSpeak.setSelected(isStartRecord);
        }
        if (isStartRecord) {
            CommonUtil.umengEvent("sight_sing");
            mHolder.ibAnswer.setVisibility(View.INVISIBLE);
            mHolder.ibRecord.setVisibility(View.INVISIBLE);
            mHolder.bottomLayout.setVisibility(View.INVISIBLE);
            mHolder.tip_layout.setVisibility(View.INVISIBLE);

            // Chooses the voice icon; setBounds to the drawable's minimum size is needed because
            // setCompoundDrawables draws with the bounds as given.
            switch (selectVoice) {
                case 0: //女生
                    womanDrawable.setBounds(0, 0, womanDrawable.getMinimumWidth(), womanDrawable.getMinimumHeight());
                    mHolder.downStatus.setCompoundDrawables(womanDrawable, null, null, null);
                    break;
                case 1:
                    manDrawable.setBounds(0, 0, manDrawable.getMinimumWidth(), manDrawable.getMinimumHeight());
                    mHolder.downStatus.setCompoundDrawables(manDrawable, null, null, null);
                    break;
                case 2:
                    kidDrawable.setBounds(0, 0, kidDrawable.getMinimumWidth(), kidDrawable.getMinimumHeight());
                    mHolder.downStatus.setCompoundDrawables(kidDrawable, null, null, null);
                    break;
            }
            mHolder.downStatus.setVisibility(View.VISIBLE);
            mHolder.mVoiseAnim.setVisibility(View.VISIBLE);
            mHolder.resultTxt.setText("");

            // Redraws the page first, so notes and result icons from an earlier take are removed
            // before this one.
            initItemView();

            if (mIsMoChang) {
                startRecord();
            } else {
                // hasRecord true makes the reference pitch's completion start the take 450 ms
                // later.
                playStandardAction(true);
            }

        } else {
            // Stops only a player that is actually playing, and clears its pending progress ticks.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                playHandler.removeCallbacksAndMessages(null);
                mHolder.progressBar.setProgress(0);
            }

            mHolder.ibAnswer.setVisibility(View.VISIBLE);
            mHolder.ibRecord.setVisibility(View.VISIBLE);
            mHolder.bottomLayout.setVisibility(View.VISIBLE);
            mHolder.playingLayout.setVisibility(View.VISIBLE);
            mHolder.downStatus.setVisibility(View.GONE);
            mHolder.mVoiseAnim.setVisibility(View.GONE);

            mHolder.tip_layout.setVisibility(View.VISIBLE);
            mHolder.layoutprogress.setVisibility(View.INVISIBLE);
            mHolder.singnum.setVisibility(View.INVISIBLE);
            mHolder.animnum.setVisibility(View.INVISIBLE);

            // Resets the note prompt so the next take asks for note 1 again.
            mcount = 0;
            mHolder.noteprogress.setProgress(0);

            stopRecord(false);

            // In MoChang mode the notes were hidden while singing; with note1display back on they
            // are drawn again in visible form on top of the staff.
            if (mIsMoChang) {
                note1display = true;
                questionNoiseData = mCurrentQuestion.notes;


                for (int i = 0; i < questionNoiseData.size(); i++) {
                    NoiseBean noiseBean = questionNoiseData.get(i);
                    RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, noiseBean.symbol + noiseBean.octave, offset, sigheightHalf);
                    if (i > 0) {    //当不是第一条线的时候动态加载
                        lp.addRule(RelativeLayout.RIGHT_OF, i);
                    } else {
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    }
                    // Unknown octave and symbol pairs fall back to row 5.
                    int mark_row = mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) != null ? mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) : 5;// 记录此时记录的音符纵坐标
                    addNoteView(noiseBean.mark_id, mark_row, mHolder.lineLayout, lp, i);
                }
            }
        }
    }

    /**
     * Rebuilds one page: the replay button is enabled only when a local take exists, the marker
     * and texts are reset, old note views are removed, and one view is added per note. Note i gets
     * id i + 1 and is placed RIGHT_OF id i; the first is centred. Example with 3 notes: ids 1, 2,
     * 3, each to the right of the one before.
     */
    public void initItemView() {
        // 初始化录音结果
        if (!TextUtils.isEmpty(mCurrentQuestion.recordFile)) {
            changeRecordView(true);
        } else {
            changeRecordView(false);
        }

        if (mIsMoChang) {
            mHolder.centerdesc.setVisibility(View.VISIBLE);
            mHolder.playAnim.setImageResource(R.drawable.hint_play00);
        } else {
            mHolder.centerdesc.setVisibility(View.INVISIBLE);
            mHolder.playAnim.setImageResource(R.drawable.bottom_standard_selector);
        }

        // Stores the marker's layout top before resetView moves it.
        mLastTop = mHolder.mPositionLayout.getTop();
        mInitTop = mLastTop;

        resetView();
        clearLineLayout();

        questionNoiseData = mCurrentQuestion.notes;

        for (int i = 0; i < questionNoiseData.size(); i++) {
            NoiseBean noiseBean = questionNoiseData.get(i);
            RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, noiseBean.symbol + noiseBean.octave, offset, sigheightHalf);
            if (i > 0) {    //当不是第一条线的时候动态加载
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            int mark_row = mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) != null ? mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) : 5;// 记录此时记录的音符纵坐标
            addNoteView(noiseBean.mark_id, mark_row, mHolder.lineLayout, lp, i);
        }

        changePage();
    }

    /**
     * Builds a horizontal box for one note: an optional accidental image tagged 0 for "L" or 1 for
     * "H", then the note image. shownoteimgstate later tells the two apart by child count and
     * reads these tags. The box id is used by noteResultPosition to place result icons above or
     * below it.
     */
    public void addNoteView(String mark_id, int mark_row, RelativeLayout lineLayout, RelativeLayout.LayoutParams lp, int index) {

        LinearLayout noteLayout = new LinearLayout(mContext);
        // Ids start at 1 so that the next note's RIGHT_OF rule, which uses its own index, points
        // at this view.
        noteLayout.setId(index + 1);
        noteLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView noteImg = NoteUtil.buildNoteImageView(mark_row);
        if (mark_id.equals("L")) {  //降音
            ImageView downImg = new ImageView(mContext);
            downImg.setTag(0);
            downImg.setImageResource(R.drawable.musical_22);
            noteLayout.addView(downImg);
        } else if (mark_id.equals("H")) {  //升音
            ImageView upImg = new ImageView(mContext);
            upImg.setTag(1);
            upImg.setImageResource(R.drawable.musical_16);
            noteLayout.addView(upImg);
        }

        LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative 3 dp margin pulls the note image closer to its accidental.
        lpImg.leftMargin = Dp2PxUtils.dp2px(-3);
        noteLayout.addView(noteImg, lpImg);

        // The box is always added, even when hidden, so the layout chain and noteLayoutMap stay
        // complete.
        if (note1display) {   //执行动画的时候隐藏音符
            noteLayout.setVisibility(View.VISIBLE);
        } else {
            noteLayout.setVisibility(View.INVISIBLE);
        }
        lineLayout.addView(noteLayout, lp);
        noteLayoutMap.put(index, noteLayout);
    }

    /**
     * Brings the pitch marker back to the position_margin_top height with a 10 ms move (only when
     * marker animation is allowed) and clears the note, octave and result texts.
     */
    public void resetView() {
        if (mHolder.mPositionLayout.getTop() != 0) {  //初始化界面的时候到顶部位置
            int top = BaseApplication.getResDimen(R.dimen.position_margin_top);
            positionAnim(mHolder.mPositionLayout, top - mHolder.mPositionLayout.getTop(), 10);
        }
        mHolder.mPositionTxt.setText("");
        mHolder.mOctaveTxt.setText("");
        mHolder.resultTxt.setText("");
    }

    /**
     * Applies a filter: the voice is taken from the event and sent to the server, questions for
     * this pager are queried again and shuffled, and the pager is rebuilt from page 1. An empty
     * result shows the empty panel and stops.
     */
    public void filterAction(FilterEvent filterEvent) {
        selectVoice = filterEvent.userVoice;
        changeVoiceImg();
        updateVoice(selectVoice);

        questionList = QuestionManager.getInstance().getSightSingQuestionsFilter(mQcsId, filterEvent);
        if (questionList == null || questionList.size() == 0) {
            initEmptyView(true);
            pageNum = 1;
            return;
        }
        Collections.shuffle(questionList);
        pageNum = 1;
        initEmptyView(false);
        initViewPager();
        mRecyclerView.scrollToPosition(pageNum - 1);
    }

    /**
     * Greys out or restores every page button. enableAnswer decides whether next and previous
     * change too. When restoring, the record button shows its "right" image if the question was
     * answered right.
     */
    public void disableView(boolean isClass, boolean enableAnswer) {
        if (isClass) {
            mHolder.ibCollect.setEnabled(false);
            mHolder.ibStandard.setEnabled(false);
            if (enableAnswer) {
                mHolder.ibNext.setEnabled(false);
                mHolder.ibPreviout.setEnabled(false);
                mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
                mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            }
            mHolder.ibSpeak.setEnabled(false);
            mHolder.ibRecord.setEnabled(false);
            mHolder.ibAnswer.setEnabled(false);

            mHolder.ibCollect.setImageResource(R.drawable.btn_ft_collect_disabled);
            mHolder.ibStandard.setImageResource(R.drawable.btn_ft_stone_disabled);
            mHolder.ibSpeak.setImageResource(R.drawable.btn_lg_sc_disabled);
            mHolder.ibRecord.setImageResource(R.drawable.btn_nm_rec_disabled);
            mHolder.ibAnswer.setImageResource(R.drawable.btn_nm_play_disabled);

        } else {
            mHolder.ibCollect.setEnabled(true);
            mHolder.ibStandard.setEnabled(true);
            if (enableAnswer) {
                mHolder.ibNext.setEnabled(true);
                mHolder.ibPreviout.setEnabled(true);
                mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
                mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);

            }
            mHolder.ibSpeak.setEnabled(true);
            mHolder.ibRecord.setEnabled(true);
            mHolder.ibAnswer.setEnabled(true);

            mHolder.ibCollect.setImageResource(R.drawable.bottom_collect_selector);
            mHolder.ibStandard.setImageResource(R.drawable.bottom_standard_selector);
            mHolder.ibSpeak.setImageResource(R.drawable.speak_selector);
            if (mCurrentQuestion.isRight == 1) {
                mHolder.ibRecord.setImageResource(R.drawable.record_right_selector);
            } else {
                mHolder.ibRecord.setImageResource(R.drawable.record_selector);
            }
            mHolder.ibAnswer.setImageResource(R.drawable.answer_selector);
        }
    }

    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    public void isCollect(boolean isCollect) {
        is_collect = isCollect;
    }

    /**
     * EventBus calls this on the main thread for every posted event. A FilterEvent is applied only
     * when its position matches this pager's mQcsId and the pager has been built. isFirst is set
     * so the next page change binds page 1 again even if the position did not change.
     */
    public void onEventMainThread(Object action) {
        if (action instanceof FilterEvent) {
            FilterEvent filterEvent = (FilterEvent) action;
            mFilterEvent = filterEvent;
            if (mFilterEvent.position == mQcsId && mRecyclerView.getAdapter() != null) {
                filterAction(filterEvent);
                isFirst = true;
            }
        } else if (action instanceof LoginSuccessEvent) {
            if (BaseApplication.checkLogin()) {
                // After login the collect and answer state of the shown question is loaded again.
                getQuestionStatus(mCurrentQuestion);
            }
        }
    }

    /**
     * Builds the adapter over questionList and connects the scroll, page-change, layout and action
     * listeners. filterAction calls it again to rebuild.
     */
    protected void initViewPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        final SightSingAdapter adapter = new SightSingAdapter(getActivity(), mRecyclerView, questionList.size(), is_collect);
        mRecyclerView.setAdapter(adapter);
        adapter.setData(questionList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scaling by horizontal distance from the centre; padding is the gap on each side
                // of a centred child.
                int childCount = mRecyclerView.getChildCount();
                if (childCount > 0) {
                    int width = mRecyclerView.getChildAt(0).getWidth();
                    int padding = (mRecyclerView.getWidth() - width) / 2;

                    for (int j = 0; j < childCount; j++) {
                        View v = recyclerView.getChildAt(j);
                        //往左 从 padding 到 -(v.getWidth()-padding) 的过程中，由大到小
                        if (v.getLeft() <= padding) {
                            // rate goes from 0 at the centre to 1 one child-width away, but it is
                            // multiplied by 0, so every child keeps scale 1 whatever its position.
                            float rate = ((v.getLeft() >= padding - v.getWidth()) ? (padding - v.getLeft()) * 1f / v.getWidth() : 1);
                            v.setScaleY(1 - rate * 0.0f);
                            v.setScaleX(1 - rate * 0.0f);
                        } else {
                            //往右 从 padding 到 recyclerView.getWidth()-padding 的过程中，由大到小
                            float rate = (v.getLeft() <= recyclerView.getWidth() - padding) ? ((recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth()) : 0;
                            v.setScaleY(1f + rate * 0.0f);
                            v.setScaleX(1f + rate * 0.0f);
                        }
                    }

                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        // Central page binding. It picks the page's holder from mHolderMap, resets the tempo,
        // loads the question's audio folder, status and last-view record, redraws the page, starts
        // answer or reference playback, stops any running take, and shows a stored result.
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                if (newPosition == 0) {
                    // The tip view is shown on the first page only while the saved guide flag is
                    // set.
                    if (SharedPreferencesUtil.getSingGuide(BaseApplication.mContext)) {
                        showTipView(false, true);
                    }
                }
                // Repeat events for the same page are ignored, except the first one after start or
                // after a filter.
                if (oldPosition == newPosition) {
                    if (!isFirst) {
                        return;
                    }
                }

                if (newPosition >= questionList.size()) {
                    return;
                }

                speedmark=40;  //设置默认音乐速度为40
                isFirst = false;
                // The adapter must have reported this position through initPage or initNoteView
                // first, or no holder is found.
                mHolder = mHolderMap.get(newPosition);
                if(mHolder.speedvalue!=null){
                    mHolder.speedvalue.setText(speedmark+"");
                }

                mHolder.speedimg.setImageResource(R.drawable.speed_ico2);
                // The speed picker is bound again on every page change so it writes into the newly
                // shown page's views.
                mHolder.speedlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMidiUtil.showSpeedSelect(mLayoutInflater,mHolder.speedlayout,mHolder.speedvalue);
                    }
                });

                // The picked tempo is stored in speedmark and used by the next take's timer in
                // numberAnimator.
                mMidiUtil.setspeedCallback(new MidiUtil.SpeedCallback() {
                    @Override
                    public void getSpeedValue(int speed) {
                        speedmark=speed;
                        if(mHolder.speedvalue!=null){
                            mHolder.speedvalue.setText(speedmark+"");
                        }
                    }
                });

                changeVoiceImg();

                if (newPosition >= questionList.size()) {
                    return;
                }
                mCurrentQuestion = questionList.get(newPosition);

                // 设置文件路径
                Attach attach = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.attachId));
                if (attach != null) {
                    mFileDir = attach.fileDir;
                }

                pageNum = newPosition + 1;
                if (BaseApplication.checkLogin()) {
                    getQuestionStatus(mCurrentQuestion);
                }
                if (!is_collect) {
                    saveLastView();
                }

                // In MoChang mode notes, note text and marker moves stay hidden until the answer
                // is shown or a take is made.
                if (mIsMoChang) {
                    note1display = false;
                    note2display = false;
                    noteAniCanPlay = false;
                }

                initItemView();

                if (mIsMoChang) {
                    playAnswerAction(mCurrentQuestion);
                    mHolder.ibStandard.setImageResource(R.drawable.btn_ft_stone_disabled);
                    mHolder.ibStandard.setEnabled(false);
                } else {
                    playStandardAction(false);
                    mHolder.ibStandard.setImageResource(R.drawable.btn_ft_stone);
                    mHolder.ibStandard.setEnabled(true);
                }


                // A take still running from the previous page is ended.
                if (isStartRecord) {
                    recordSightSingAction(false);
                }

                // In task mode a remote take is fetched so it can be replayed.
                if (mIsFromTask) {
                    downLoadAudioFile();
                }

                // Posted to run after this callback; clears the result text and draws any stored
                // score and per-note icons.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHolder.resultTxt.setText("");
                        showworkResult();
                    }
                });

            }
        });

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Forces full size on the side pages after every layout, both with two children
                // (first or later page) and with three.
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

        // Most callbacks first point mHolder and mCurrentQuestion at the page that raised the
        // event, so the shared-state methods they call act on that page.
        adapter.setActionCallback(new SightSingAdapter.ActionCallback() {
            // Makes one long press trigger at most one action; touchDown clears it.
            boolean isShow = false;

            @Override
            public void playRecord(Question question, int position, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mHolder = holder;
                SightSingPagerFragment.this.mCurrentQuestion = question;

                SightSingPagerFragment.this.mHolder.ratingBar.setVisibility(View.INVISIBLE);
                SightSingPagerFragment.this.mHolder.totalscore.setVisibility(View.INVISIBLE);

                note1display = true;
                note2display = true;
                noteAniCanPlay = true;
                if (!TextUtils.isEmpty(question.recordFile)) {  //录音回放本地没有播放,其余情况都播放的就是线上录音
                    playRecordAction(question.recordFile);
                } else {
                    if (SightSingPagerFragment.this.mCurrentQuestion.isAnswer != null && SightSingPagerFragment.this.mCurrentQuestion.isAnswer.equals("1")) {
                        //回放线上录音
                        if (SightSingPagerFragment.this.mCurrentQuestion.myanswer != null && SightSingPagerFragment.this.mCurrentQuestion.myanswer.audio != null) {
                            int index = SightSingPagerFragment.this.mCurrentQuestion.myanswer.audio.lastIndexOf("/");
                            String recordFile = CommonUtil.getRecordFile(SightSingPagerFragment.this.mCurrentQuestion.myanswer.audio.substring(index + 1));
                            playRecordAction(recordFile);
                        }
                    }
                }
            }

            @Override
            public void showAnswer(Question question, int position, SightSingAdapter.SimpleViewHolder holder) {

                if (SightSingPagerFragment.this.mHolder.centerdesc.getText().toString().equals("轻触五线谱，显示答案")) {

                    note1display = true;
                    SightSingPagerFragment.this.mHolder.centerdesc.setText(R.string.hide_answer);

                    questionNoiseData = question.notes;

                    for (int i = 0; i < questionNoiseData.size(); i++) {
                        NoiseBean noiseBean = questionNoiseData.get(i);
                        RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, noiseBean.symbol + noiseBean.octave, offset, sigheightHalf);
                        if (i > 0) {    //当不是第一条线的时候动态加载
                            lp.addRule(RelativeLayout.RIGHT_OF, i);
                        } else {
                            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        }
                        int mark_row = mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) != null ? mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) : 5;// 记录此时记录的音符纵坐标
                        addNoteView(noiseBean.mark_id, mark_row, SightSingPagerFragment.this.mHolder.lineLayout, lp, i);
                    }
                } else {
                    SightSingPagerFragment.this.mHolder.centerdesc.setText(R.string.show_answer);
                    clearLineLayout();
                }
            }

            @Override
            public void playAnswer(Question question, int position, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mHolder = holder;
                SightSingPagerFragment.this.mCurrentQuestion = question;

                SightSingPagerFragment.this.mHolder.ratingBar.setVisibility(View.INVISIBLE);
                SightSingPagerFragment.this.mHolder.totalscore.setVisibility(View.INVISIBLE);

                if (mIsMoChang) {
                    clearLineLayout();
                    SightSingPagerFragment.this.mHolder.mPositionTxt.setText("");
                    SightSingPagerFragment.this.mHolder.mOctaveTxt.setText("");
                    note1display = false;
                    note2display = false;
                    noteAniCanPlay = false;
                } else {
                    note1display = true;
                    note2display = true;
                    noteAniCanPlay = true;
                }

                if (questionNoiseData != null) {
                    for (int i = 0; i < questionNoiseData.size(); i++) {
                        NoiseBean noiseBean = questionNoiseData.get(i);
                        RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, noiseBean.symbol + noiseBean.octave, offset, sigheightHalf);
                        if (i > 0) {    //当不是第一条线的时候动态加载
                            lp.addRule(RelativeLayout.RIGHT_OF, i);
                        } else {
                            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        }
                        int mark_row = mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) != null ? mNoteRowMap.get(noiseBean.octave + noiseBean.symbol) : 5;// 记录此时记录的音符纵坐标
                        addNoteView(noiseBean.mark_id, mark_row, SightSingPagerFragment.this.mHolder.lineLayout, lp, i);
                    }
                }
                playAnswerAction(question);
            }

            @Override
            public void playStandard(Question question, int position, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mHolder = holder;
                SightSingPagerFragment.this.mCurrentQuestion = question;
                playStandardAction(false);
            }

            @Override
            public void pageAction(Question question, int position, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mCurrentQuestion = question;
                SightSingPagerFragment.this.mHolder = holder;
                pageNum = position + 1;
                mRecyclerView.smoothScrollToPosition(pageNum - 1);
            }

            @Override
            public void collectAction(Question question, int position, SightSingAdapter.SimpleViewHolder holder) {
                if (BaseApplication.checkLogin()) {
                    SightSingPagerFragment.this.mHolder = holder;
                    SightSingPagerFragment.this.mCurrentQuestion = question;
                    collectOpt(question);
                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void recordAction(Question question, boolean start, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mHolder = holder;
                SightSingPagerFragment.this.mCurrentQuestion = question;

                SightSingPagerFragment.this.mHolder.ratingBar.setVisibility(View.INVISIBLE);
                SightSingPagerFragment.this.mHolder.totalscore.setVisibility(View.INVISIBLE);

                if (BaseApplication.checkLogin()) {
                    if (BaseApplication.getInstance().getUser().voice != null && BaseApplication.getInstance().getUser().voice.key != -1) {
                        if (start) { //开始录音
                            if (mIsMoChang) {
                                note1display = false;
                                note2display = true;
                                noteAniCanPlay = true;
                            } else {
                                note1display = true;
                                note2display = true;
                                noteAniCanPlay = true;
                            }

                            requestPermission();

                        } else {
                            recordSightSingAction(start);
                        }
                    } else {
                        showVoiceDialog();
                    }
                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void initPage(Question question, int position, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mHolder = holder;
                mHolderMap.put(position, holder);
            }

            @Override
            public void initNoteView(Question question, int position, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mHolder = holder;
                SightSingPagerFragment.this.mCurrentQuestion = question;

                mHolderMap.put(position, holder);

                initItemView();
            }

            @Override
            public void touchDown(Question question, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mHolder = holder;
                SightSingPagerFragment.this.mCurrentQuestion = question;
                touchBegin = System.currentTimeMillis();
                isShow = false;
            }

            @Override
            public void touchMove(Question question, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mHolder = holder;
                SightSingPagerFragment.this.mCurrentQuestion = question;

                touchEnd = System.currentTimeMillis();
                if (touchEnd - touchBegin > 1000) {
                    LogUtil.d("event touch move::" + isStartRecord);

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
            }

            @Override
            public void replay(Question question, SightSingAdapter.SimpleViewHolder holder) {
                SightSingPagerFragment.this.mHolder = holder;
                if (mIsMoChang) {
                    playAnswerAction(question);
                } else {
                    playStandardAction(false);
                }
            }

            @Override
            public void showVoice(Question question, SightSingAdapter.SimpleViewHolder holder) {
                showVoiceDialog();
            }

            @Override
            public void errordiscover(final Question error_discover, SightSingAdapter.SimpleViewHolder holder) {
                if (BaseApplication.checkLogin()) {
                    if (errorDiscoverDialog == null) {
                        errorDiscoverDialog = new ErrorDiscoverDialog(getActivity());
                    }

                    if (errorDiscoverDialog.getEditText() != null) {
                        errorDiscoverDialog.getEditText().setText("");
                    }

                    errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {
                        @Override
                        public void onCommitClick(String commitString) {
                            MobileParams params = new MobileParams();
                            String data = JsonUtil.encode(params);
                            uploadError(mQccId, 0, 0, 1, error_discover.msqId + "", error_discover.qcsId, 0, "", commitString, data);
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

    /**
     * Only one voice dialog is shown at a time. Tapping an option stores the choice in selectVoice
     * at once. The confirm button updates the role image and sends the choice to the server;
     * closing by an outside touch keeps the new selectVoice without sending it.
     */
    protected void showVoiceDialog() {
        if (voiceDialog != null && voiceDialog.isShowing()) {
            return;
        }
        voiceDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_voice, null);
        final LinearLayout selectLayout = (LinearLayout) view.findViewById(R.id.dialog_voice_select_layout);
        RelativeLayout womanLayout = (RelativeLayout) view.findViewById(R.id.voice_woman_layout);
        RelativeLayout manLayout = (RelativeLayout) view.findViewById(R.id.voice_man_layout);
        RelativeLayout kidsLayout = (RelativeLayout) view.findViewById(R.id.voice_kids_layout);

        final TextView voiceAction = (TextView) view.findViewById(R.id.dialog_voice_action);
        voiceAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVoiceImg();
                updateVoice(selectVoice);
                voiceDialog.dismiss();
            }
        });

        changeSelect(selectVoice, 0, selectLayout);
        changeAction(selectVoice, voiceAction);

        class VoiceOnClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The option's tag is parsed as the voice index, which changeSelect also uses as a
                // child index of selectLayout.
                int choice = Integer.parseInt((String) v.getTag());
                changeSelect(choice, selectVoice, selectLayout);
                changeAction(choice, voiceAction);
                selectVoice = choice;
            }
        }

        VoiceOnClick voiceOnClick = new VoiceOnClick();
        womanLayout.setOnClickListener(voiceOnClick);
        manLayout.setOnClickListener(voiceOnClick);
        kidsLayout.setOnClickListener(voiceOnClick);

        voiceDialog.setContentView(view);
        voiceDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = voiceDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is centred and as wide as the screen minus 60 dp.
        dialogWindow.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        voiceDialog.show();
    }

    /**
     * Puts the chosen voice's name into the confirm label; other choices leave the label
     * unchanged.
     */
    public void changeAction(int choice, TextView voiceAction) {
        switch (choice) {
            case 0: //女声
                voiceAction.setText(String.format(actionStr, womanStr));
                break;
            case 1: //男声
                voiceAction.setText(String.format(actionStr, manStr));
                break;
            case 2: //童声
                voiceAction.setText(String.format(actionStr, kidsStr));
                break;
        }
    }

    /**
     * Clears the selected state of the first two children of the option at index last and sets it
     * on the option at index current. Missing indexes are skipped.
     */
    public void changeSelect(int current, int last, LinearLayout selectLayout) {
        RelativeLayout voiceLayout = (RelativeLayout) selectLayout.getChildAt(last);
        if (voiceLayout != null) {
            voiceLayout.getChildAt(0).setSelected(false);
            voiceLayout.getChildAt(1).setSelected(false);
        }
        voiceLayout = (RelativeLayout) selectLayout.getChildAt(current);
        if (voiceLayout != null) {
            voiceLayout.getChildAt(0).setSelected(true);
            voiceLayout.getChildAt(1).setSelected(true);
        }

    }

    /**
     * Skipped without login. Stores the voice in the current filter and sends it to the server. On
     * success it posts UpdateVoiceEvent and refreshes the cached user; on an error code it runs
     * the logout check and shows the message.
     */
    private void updateVoice(final int voice) {
        if (!BaseApplication.checkLogin()) {
            return;
        }

        if (mFilterEvent != null) {
            mFilterEvent.userVoice = voice;
        }

        ChangeVoiceRq editRq = new ChangeVoiceRq(BaseApplication.getInstance().getUser().userNo, voice);
        String data = JsonUtil.encode(editRq);
        RetrofitManager.getInstance().getService().changeVoice("mobile.user.info.edit", data, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onNext(UserEntity userEntity) {
                        String errorMsg = userEntity.getErrMsg();
                        int errorCode = userEntity.getErr();
                        if (errorCode == 0) {
                            EventBus.getDefault().post(new UpdateVoiceEvent(voice));
                            BaseApplication.getInstance().updateUserCache();
                        } else {
                            checkLogout(errorCode, errorMsg);
                            BaseApplication.showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * Loads the collect state, result and any stored remote take for a question. Task questions
     * return at once. A stored audio URL marks the question answered and right and starts the
     * download of the shown question's take. The collect button is set, and a stored composeScore
     * redraws the stars and the per-note results from codelist, which is indexed like
     * noteLayoutMap, only while the page still shows the question (the user may have turned on).
     */
    public void getQuestionStatus(final Question currentQuestion) {
        if (mIsFromTask) {
            return;
        }
        HttpResponseCallBack callBack = new HttpResponseCallBack<CollectStatusResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String result, CollectStatusResponse response) {
                if (CommonUtil.responseSuccess(response)) {

                    if (response.data != null) {
                        if (currentQuestion == mCurrentQuestion)
                            mHolder.ibCollect.setSelected(response.data.collectStatus == 1 ? true : false);
                        currentQuestion.isCollect = response.data.collectStatus;
                        currentQuestion.isRight = response.data.answerResult;

                        if (!TextUtils.isEmpty(response.data.audio)) {
                            currentQuestion.isRight = 1;
                            currentQuestion.isAnswer = "1";

                            if (currentQuestion.myanswer == null) {
                                currentQuestion.myanswer = new TaskQuestion.Answer();
                            }
                            currentQuestion.myanswer.audio = response.data.audio;

                            QuestionManager.getInstance().update(currentQuestion);
                            downLoadAudioFile();
                        }

                        if (response.data.composeScore != null && currentQuestion == mCurrentQuestion) {
                            setStar(response.data.composeScore.score);
                            if (response.data.composeScore.codelist != null && response.data.composeScore.codelist.size() > 0) {

                                for (int i = 0; i < response.data.composeScore.codelist.size(); i++) {

                                    if (response.data.composeScore.codelist.get(i) == 1) {
                                        shownoteimgstate(true, noteLayoutMap.get(i));
                                    } else {
                                        shownoteimgstate(false, noteLayoutMap.get(i));
                                    }

                                    noteResultPosition(response.data.composeScore.codelist.get(i), noteLayoutMap.get(i));
                                }
                            }

                        }
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String result, CollectStatusResponse response) {
            }

            @Override
            public CollectStatusResponse parseResponse(int statusCode, String result, Headers headers, boolean fromCache) {
                return new Gson().fromJson(result, CollectStatusResponse.class);
            }
        };
        HttpManager.getInstance().questionDetail(BaseApplication.getInstance().getUserNo(), 0, 0, currentQuestion.msqId, "", mQccId, 1, 1, 0, callBack);
    }

    /**
     * Shows "page / total" and greys the ends: page 1 disables previous, the last page disables
     * next. Example: page 3 of 5 keeps both enabled.
     */
    public void changePage() {
        int totalPage = questionList.size();
        mHolder.tvPageNum.setText(pageNum + "");
        if (pageNum == 1) {
            mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            if (totalPage == 0) {
                mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            } else {
                mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
            }
        } else if (pageNum == totalPage) {
            mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
        } else {
            mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
        }
        mHolder.tv_total_num.setText(BaseApplication.getResString(R.string.separate) + totalPage);
    }

    /**
     * Removes every child after the first initChildCount (the staff lines). Example: 23 children
     * with 16 lines removes 7 views starting at index 16.
     */
    public void clearLineLayout() {

        LogUtil.d("sightsing pager noisedata initChildCount:" + initChildCount + "::" + mHolder.lineLayout.getChildCount());

        if (mHolder.lineLayout.getChildCount() > initChildCount) {
            mHolder.lineLayout.removeViews(initChildCount, mHolder.lineLayout.getChildCount() - initChildCount);
        }
    }

    /**
     * Retrofit form of the collect toggle. The new status is the opposite of isCollect (1 becomes
     * 0, anything else becomes 1). On success the question is stored, a toast shows, and the
     * app-wide collect count changes by one.
     */
    public void collectOptOld(final Question currentQuestion) {
        showProgressDialog();
        Map<String, String> fieldsMap = new HashMap<>();
        fieldsMap.put("userNo", BaseApplication.getInstance().getUserNo());
        fieldsMap.put("msqId", String.valueOf(currentQuestion.msqId));
        fieldsMap.put("scene", String.valueOf(0));
        // The status is fixed before the request, so the success handler can store it without
        // reading the question again.
        final int status = currentQuestion.isCollect == 1 ? 0 : 1;
        fieldsMap.put("status", String.valueOf(status));

        String data = JsonUtil.encode(fieldsMap);
        RetrofitManager.getInstance().getService().collectOpt("mobile.user.qu.status.opt", data, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        hideProgressDialog();
                        int errCode = baseEntity.getErr();
                        String errMsg = baseEntity.getErrMsg();
                        if (errCode == 0) {
                            currentQuestion.isCollect = status;
                            QuestionManager.getInstance().update(currentQuestion);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(currentQuestion.isCollect==1){
                                        BaseApplication.showToast(R.string.collect_success);
                                        BaseApplication.collectCount++;
                                    }else {
                                        BaseApplication.showToast(R.string.collect_cancel_success);
                                        BaseApplication.collectCount--;

                                    }
                                    if (is_collect) {//收藏通知刷新收藏列表
                                        EventBus.getDefault().post(new CollectDeleteEvent(mQcsId));
                                    }
                                    mHolder.ibCollect.setSelected(currentQuestion.isCollect == 1 ? true : false);
                                }
                            });

                        } else {
                            // A non-zero error code goes to forceLogout.
                            forceLogout(errCode, baseEntity.getErrMsg());
                        }
                    }

                });
    }


    /**
     * Collect toggle used by the collect button. It sends the opposite of the current isCollect
     * and, on success, stores it locally, updates the count and toast, notifies the collection
     * list when opened from it, and sets the button state.
     */
    public void collectOpt(final Question currentQuestion) {
        final int status = currentQuestion.isCollect == 1 ? 0 : 1;
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String result, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {

                    currentQuestion.isCollect = status;
                    QuestionManager.getInstance().update(currentQuestion);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(currentQuestion.isCollect==1){
                                BaseApplication.showToast(R.string.collect_success);
                                BaseApplication.collectCount++;
                            }else {
                                BaseApplication.showToast(R.string.collect_cancel_success);
                                BaseApplication.collectCount--;
                            }
                            if (is_collect) {//收藏通知刷新收藏列表
                                EventBus.getDefault().post(new CollectDeleteEvent(mQcsId));
                            }
                            mHolder.ibCollect.setSelected(currentQuestion.isCollect == 1 ? true : false);
                        }
                    });

                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String result, BaseResponse response) {
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String result, Headers headers, boolean fromCache) {
                return new Gson().fromJson(result, BaseResponse.class);
            }
        };
        HttpManager.getInstance().singEarCollect(BaseApplication.getInstance().getUserNo(), mQccId, currentQuestion.msqId, 0, status, callBack);
    }

    /**
     * Works on mCurrentQuestion: stores the right/wrong flag locally, then asks for an upload
     * token of type 2, whose callback reports the answer and uploads the take.
     */
    public void answerSave(Question question, int isRight) {
        mCurrentQuestion.isRight = isRight;
        QuestionManager.getInstance().update(mCurrentQuestion);
        getQiniuToken(mCurrentQuestion.recordFile, 2);
    }

    /**
     * Reports the result of a non-task take with the user's voice key (0 without one), the right
     * flag, the score breakdown and the storage key of the uploaded audio.
     */
    public void uploadanswer(Question question, int right, SingEarAnswerParams.ComposeScore score, String audio) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<studentsclxResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String result, studentsclxResponse response) {
                if (!CommonUtil.responseSuccess(response)) {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public studentsclxResponse parseResponse(int statusCode, String result, Headers headers, boolean fromCache) {
                return new Gson().fromJson(result, studentsclxResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String result, studentsclxResponse response) {
            }
        };

        int voice = 0;
        if (BaseApplication.getInstance().getUser().voice != null) {
            voice = BaseApplication.getInstance().getUser().voice.key;
        }
        HttpManager.getInstance().singEarQuestionscAnswwer(BaseApplication.getInstance().getUserNo(), mQccId, question.msqId, "", 0, voice, right, audio, score, callBack);
    }

    /**
     * The replay button is enabled with the right/normal image when a take exists, and greyed out
     * otherwise.
     */
    public void changeRecordView(boolean enable) {
        if (mHolder.ibRecord == null) {
            return;
        }
        if (enable) {
            if (mCurrentQuestion.isRight == 1) {
                mHolder.ibRecord.setImageResource(R.drawable.record_right_selector);
            } else {
                mHolder.ibRecord.setImageResource(R.drawable.record_selector);
            }
            mHolder.ibRecord.setEnabled(true);
        } else {
            mHolder.ibRecord.setEnabled(false);
            mHolder.ibRecord.setImageResource(R.drawable.btn_nm_rec_disabled);
        }
    }

    /**
     * Builds and starts the answer playback. With more than one note, each note's one-second clip
     * is queued and a marker move is scheduled 468 ms apart. Then the question's own audio is
     * queued. A single note only moves the marker. The progress timer is sized from these times.
     */
    public void playAnswerAction(Question currentQuestion) {

        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }

        CommonUtil.umengEvent("answer");

        // The playing animation runs only in MoChang mode; stopPlayer and PLAY_FINISH remove it.
        if (mIsMoChang) {
            mHandler.post(updateStatus);
        }

        playList.clear();

        int len = 0;
        int duration = 0;
        int lastTime = 0;
        if (questionNoiseData != null) {
            len = questionNoiseData.size();
        }
        //多个音符时逐个播放
        if (len > 1) {
            // lastTime is both the delay of the next marker move and, after the loop, the total
            // time of the note clips.
            lastTime = 0;
            for (int i = 0; i < len; i++) {
                final NoiseBean nb = questionNoiseData.get(i);

                // The clip path is the note's audio name with its extension replaced by "_1s.mp3".
                // If that file is missing, a path with a backslash separator is tried instead.
                String audio = NoteUtil.getDanyinResDir() + File.separator + "audios/" + nb.aud_nm;
                String resName = audio.substring(0, audio.lastIndexOf(".")) + "_1s.mp3";
                File file = new File(resName);
                if (!file.exists()) {
                    audio = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + nb.aud_nm;
                    resName = audio.substring(0, audio.lastIndexOf(".")) + "_1s.mp3";
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changePositionView(false, nb.note_name, nb.mark_id);
                    }
                }, lastTime);
                // Each note takes 468 ms: 3 notes give marker moves at 0, 468 and 936 ms, and
                // lastTime ends at 1404.
                lastTime += 468;

                playList.add(resName);

            }
        } else {
            //否则给个默认值，这里设置为第一个音符问题
            if (questionNoiseData != null) {
                // With one note, or none in the list, the marker moves at once to the first note.
                changePositionView(false, questionNoiseData.get(0).note_name,
                        questionNoiseData.get(0).mark_id);
            }
        }

        String audioMp3 = currentQuestion.audioMp3;
        // After the last note the marker goes back to the top and its texts are cleared.
        if (len > 1) {
            // 延迟x秒修改高低音符
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int top = BaseApplication.getResDimen(R.dimen.position_margin_top);
                    positionAnim(mHolder.mPositionLayout, top - mHolder.mPositionLayout.getTop(), 200);
                    mHolder.mPositionTxt.setText("");
                    mHolder.mOctaveTxt.setText("");
                }
            }, lastTime);
        }
        // The question's audio is taken from the attachment folder, with the same backslash
        // fallback when the file is missing.
        if (!TextUtils.isEmpty(audioMp3)) {
            String nameMp3 = mFileDir + "/audios/" + audioMp3;
            File file = new File(nameMp3);
            if (!file.exists()) {
                nameMp3 = mFileDir + "/audios\\" + currentQuestion.audioMp3;

            }
            playList.add(nameMp3);

            // The question's audio is counted as 4416 ms for the progress bar.
            duration = 4416;
        }
        // Turned into the delay per 1% step: 3 notes plus audio give (1404 + 4416) / 100 = 58 ms.
        duration = (lastTime + duration) / 100;
        playIndex = 0;

        mHolder.progressBar.setProgress(0);
        mHolder.playingLayout.setVisibility(View.VISIBLE);
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);

        mIsStartPlay = true;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        // Plays the first file; initplay's completion listener moves through the rest of playList.
        initplay(playIndex);
    }

    /**
     * Moves the pitch marker to the staff height of a note and, if note2display is on, writes its
     * name and octave. isKids moves the first character to the end, e.g. "A4" becomes "4A". If the
     * note's frequency equals the question's first note, that note's own spelling is shown
     * instead.
     */
    public void changePositionView(boolean isKids, String noteName, String midiNote) {
        if (isKids) {
            noteName = noteName.substring(1) + noteName.substring(0, 1);
        }

        int top = NoteUtil.getNoteTop(mContext, noteName, midiNote);
        // positionAnim receives the target minus the layout top, which is the translation that
        // places the marker at the target.
        positionAnim(mHolder.mPositionLayout, top - mHolder.mPositionLayout.getTop(), 200);
        this.mLastTop = top;

        mHolder.mPositionTxt.setVisibility(View.VISIBLE);
        mHolder.mOctaveTxt.setVisibility(View.VISIBLE);

        if ("H".equals(midiNote)) {
            noteName = noteName + upStr;
        } else if ("L".equals(midiNote)) {
            noteName = noteName + downStr;
        }
        if (noteData.get(noteName) != null &&
                (noteData.get(noteName).doubleValue() == mCurrentQuestion.notes.get(0).getFqncy_nr())) {
            String markId = mCurrentQuestion.notes.get(0).getMark_id();
            noteName = mCurrentQuestion.notes.get(0).getNote_name();
            if ("H".equals(markId)) {
                noteName = noteName + upStr;
            } else if ("L".equals(midiNote)) {
                noteName = noteName + downStr;
            }

        }

        if (note2display) {
            // The first character is passed as the note and the second as the octave, e.g. "A4"
            // gives note "A" and octave "4".
            buildKeyText(mHolder.mPositionTxt, mHolder.mOctaveTxt, noteName.substring(0, 1), noteName.substring(1, 2), midiNote);
        }
    }

    /**
     * For octaves 3 to 6 the letter is swapped for the entry at the same index of
     * Constant.scMinnotes. The sharp or flat symbol is put in front, and the octave text is blank
     * for 2 and 3, then "1", "2", "3" for 4, 5, 6. Other octaves leave both texts unchanged.
     */
    public void buildKeyText(TextView txtPosition, TextView txtOctave, String note, String octave, String midiNote) {
        int isScNote = -1;


        // 单音
        if (octave.equals("3") || octave.equals("4") || octave.equals("5") || octave.equals("6")) {
            isScNote = Constant.scMaxnotes.indexOf(note);
            note = Constant.scMinnotes[isScNote];
        }
        if (midiNote.equals("H")) {
            note = upStr + note;
        } else if (midiNote.equals("L")) {
            note = downStr + note;
        }
        switch (octave) {
            case "2":
                txtPosition.setText(note);
                txtOctave.setText("");
                break;
            case "3":
                txtPosition.setText(note);
                txtOctave.setText("");
                break;
            case "4":
                txtPosition.setText(note);
                txtOctave.setText("1");
                break;
            case "5":
                txtPosition.setText(note);
                txtOctave.setText("2");
                break;
            case "6":
                txtPosition.setText(note);
                txtOctave.setText("3");
                break;
        }
    }

    /**
     * ObjectAnimator with a single value animates translationY from its current value to height,
     * so height is an absolute translation, not a step. Example: target 120 with layout top 80
     * gives 40. Nothing moves while noteAniCanPlay is false.
     */
    public void positionAnim(View view, int height, int time) {

        if (noteAniCanPlay) {
            ObjectAnimator topVg = ObjectAnimator.ofFloat(view, "translationY", height);
            topVg.setDuration(time);
            topVg.start();
        }
    }


    /**
     * Replays one take. Saved note changes are loaded from recordFileNote only when the list is
     * empty, and each is scheduled on playHandler at its stored offset in ms. The progress step is
     * the file's duration / 100 from initplay; 0 if the file could not be opened.
     */
    public void playRecordAction(String recordFile) {

        if (mRecordNotes != null && mRecordNotes.size() == 0) {
            String json = mCurrentQuestion.recordFileNote;
            mRecordNotes = new Gson().fromJson(json, new TypeToken<List<RecordNote>>() {
            }.getType());
        }
        CommonUtil.umengEvent("record");

        if (mRecordNotes != null) {
            int len = mRecordNotes.size();

            for (int i = 0; i < len; i++) {
                final RecordNote note = mRecordNotes.get(i);
                playHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        changePositionView(false, note.n, note.m);
                    }
                }, note.d);
            }
        }

        playList.clear();
        playList.add(recordFile);

        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        playIndex = 0;

        mHolder.progressBar.setProgress(0);
        mHolder.playingLayout.setVisibility(View.VISIBLE);

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        int duration = initplay(playIndex) / 100;
        Message msg = new Message();
        msg.arg1 = duration;
        msg.what = PROGRESS_CHANGED;
        playHandler.sendMessage(msg);
        mIsStartPlay = true;
    }

    /**
     * Plays the bundled reference file from assets and moves the marker to A4. The bar is driven
     * at 10 ms per step, so it fills in 1 s. With hasRecord the file's completion starts the take
     * 450 ms later. A failure to open or play is only logged, and the UI is still updated.
     */
    public void playStandardAction(final boolean hasRecord) {
        CommonUtil.umengEvent("standard");


        mHolder.playAnim.setSelected(true);

        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            // The player may be reused, so it is reset before a new data source is set.
            mPlayer.reset();
            AssetFileDescriptor fileDescriptor = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // setDataSource has already read the descriptor, so it can be closed before prepare.
            fileDescriptor.close();
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (hasRecord) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startRecord();
                            }
                        }, 450);
                    }
                }
            });
            mPlayer.start();
            Message msg = new Message();
            msg.arg1 = 10;
            msg.what = PROGRESS_CHANGED;
            playHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHolder.progressBar.setProgress(0);
        mHolder.playingLayout.setVisibility(View.VISIBLE);

        mIsStartPlay = true;

        changePositionView(false, "A4", "");
    }

    /**
     * Ends any playback: resets the bar, clears the playing flag, stops the animation and frees
     * the player. Pending playHandler messages are cleared by the callers.
     */
    public void stopPlayer() {
        if (mHolder != null && mHolder.progressBar != null) {
            mHolder.progressBar.setProgress(0);
        }
        mIsStartPlay = false;
        mHandler.removeCallbacks(updateStatus);
        updateCount = 0;
        release();
    }

    /**
     * Frees the player and sets it to null so the next play creates a new one. Errors from stop on
     * a player in the wrong state are caught and logged.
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
     * Plays playList[index] after a reset and returns the file's duration in ms only for index 0,
     * since only the first file sizes the progress bar. Each completion starts the next index; the
     * last clears mIsStartPlay. An IOException is logged and 0 is returned.
     */
    public int initplay(final int index) {
        int mduration = 0;
        mPlayer.reset();
        try {
            LogUtil.d("play file::" + playList.get(index));
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
            if (index == 0) {
                mduration = mPlayer.getDuration();
            }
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

        return mduration;
    }

    public long startTime;
    public long endTime;
    public boolean isStartRecord;

    /**
     * Stops any playback, switches the page to the note progress view with one divider between
     * notes, hides the marker text and starts the 3-2-1 countdown. Capture itself begins when the
     * countdown ends.
     */
    public void startRecord() {
        if (mIsStartPlay) {
            stopPlayer();
            playHandler.removeCallbacksAndMessages(null);
        }

        mHolder.layoutprogress.setVisibility(View.VISIBLE);
        mHolder.playingLayout.setVisibility(View.INVISIBLE);

        mHolder.progressBar.setProgress(0);

        mHolder.mPositionTxt.setVisibility(View.GONE);
        mHolder.mOctaveTxt.setVisibility(View.GONE);

        mHolder.statusLayout.setVisibility(View.VISIBLE);

        addcutline( mHolder.layoutprogress);

        mHolder.animnum.setVisibility(View.VISIBLE);
        countNum = 3;
        numberAnimator();   //开始录音


    }

    /**
     * Ends a take. Clearing every pending mHandler callback also cancels a running 3-2-1 countdown
     * before capture begins, along with any queued marker moves. It ends the capture loop; RecordAudio
     * then closes the file and releases the recorder itself, and the take is scored and saved after
     * that (onPostExecute). With cancel true, or before capture started, nothing is scored or saved.
     */
    public void stopRecord(boolean cancel) {
        // Cleared so the first note detected in the next take is always recorded.
        mLastNote = "";

        mHandler.removeCallbacksAndMessages(null);
        recordHandler.removeCallbacksAndMessages(null);

        isStartRecord = false;
        if (mRecordAudio != null) {
            mRecordAudio.save = !cancel;
            mRecordAudio = null;
        }
    }

    /**
     * Path of the raw PCM file RecordAudio writes; saveRecordFile converts it and deletes it.
     */
    String recordFile;

    /**
     * Stores a finished take: copyWaveFile converts the raw capture to the final file (named with
     * different arguments when uaqId is non-zero), the raw file is deleted, and the path and note
     * log are saved on the question. With login, right means score at least minScore, e.g. 72 with
     * minScore 60 gives 1. Task takes are uploaded with token type 1, others through answerSave,
     * and mLock 2 also calls lockSubmit.
     */
    public void saveRecordFile() {

        String recordFile;
        if (mCurrentQuestion.uaqId != 0) {
            recordFile = CommonUtil.buildRecordFile(1, mCurrentQuestion.msqId, true);
            recordFile = CommonUtil.getRecordFile(recordFile);
        } else {
            recordFile = CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false);
            recordFile = CommonUtil.getRecordFile(recordFile);
        }

        CommonUtil.copyWaveFile(sampleRate, bufferSize, this.recordFile, recordFile);
        FileUtils.deleteFile(this.recordFile);

        mCurrentQuestion.recordFile = recordFile;

        // The note log is stored only when something was detected, so a silent take keeps the
        // earlier recordFileNote.
        if (mRecordNotes != null && mRecordNotes.size() > 0) {
            String value = new Gson().toJson(mRecordNotes);
            mCurrentQuestion.recordFileNote = value;
        }

        changeRecordView(true);

        if (BaseApplication.checkLogin()) {
            int isRight = 0;
            if (composeScore.score >= minScore) {
                isRight = 1;
            }
            if (mIsFromTask) {
                getQiniuToken(mCurrentQuestion.recordFile, 1);
            } else {

                answerSave(mCurrentQuestion, isRight);


                if (mLock == 2) {
                    lockSubmit(0, mQcsId, mQccId, String.valueOf(mCurrentQuestion.msqId), isRight, 0);
                }
            }
        }
    }

    /**
     * Paints one note's images by result: blue when right, red when not, or the plain image in
     * task mode. With two children the first is the accidental, tagged 0 for flat or 1 for sharp.
     * Note images are chosen by tags 30, 5 and 6; other tags are left as they are.
     */
    private void shownoteimgstate(boolean isright, LinearLayout linearLayout) {
        ImageView upOrDownImg = null;
        if (isright) { //高亮
            ImageView notetag = null;
            if (linearLayout.getChildCount() > 1) {
                upOrDownImg = (ImageView) linearLayout.getChildAt(0);
                notetag = (ImageView) linearLayout.getChildAt(1);
            } else {
                notetag = (ImageView) linearLayout.getChildAt(0);
            }

            int tag = (int) notetag.getTag();
            switch (tag) {

                case 30:
                    if(mIsFromTask){
                        notetag.setImageResource(R.drawable.musical_30);
                    }else {
                        notetag.setImageResource(R.drawable.musical_30_bule);
                    }
                    break;
                case 5:
                    if(mIsFromTask){
                        notetag.setImageResource(R.drawable.musical_05);
                    }else {
                        notetag.setImageResource(R.drawable.musical_05_bule);
                    }
                    break;
                case 6:
                    if(mIsFromTask){
                        notetag.setImageResource(R.drawable.musical_06);
                    }else {
                        notetag.setImageResource(R.drawable.musical_06_bule);
                    }
                    break;

            }

            if (upOrDownImg != null) {
                switch ((int) upOrDownImg.getTag()) {
                    case 0: //降
                        if(mIsFromTask){
                            upOrDownImg.setImageResource(R.drawable.musical_22);
                        }else {
                            upOrDownImg.setImageResource(R.drawable.musical_22_bule);
                        }
                        break;
                    case 1: //升
                        if(mIsFromTask){
                            upOrDownImg.setImageResource(R.drawable.musical_16);
                        }else {
                            upOrDownImg.setImageResource(R.drawable.musical_16_bule);
                        }

                        break;
                }
            }
        } else { //标红
            ImageView notetag = null;
            if (linearLayout.getChildCount() > 1) {
                upOrDownImg = (ImageView) linearLayout.getChildAt(0);
                notetag = (ImageView) linearLayout.getChildAt(1);
            } else {
                notetag = (ImageView) linearLayout.getChildAt(0);
            }

            int tag = (int) notetag.getTag();
            switch (tag) {

                case 30:
                    if(mIsFromTask){
                        notetag.setImageResource(R.drawable.musical_30);
                    }else {
                        notetag.setImageResource(R.drawable.musical_30_red);
                    }
                    break;
                case 5:
                    if(mIsFromTask){
                        notetag.setImageResource(R.drawable.musical_05);
                    }else {
                        notetag.setImageResource(R.drawable.musical_05_red);
                    }
                    break;
                case 6:
                    if(mIsFromTask){
                        notetag.setImageResource(R.drawable.musical_06);
                    }else {
                        notetag.setImageResource(R.drawable.musical_06_red);
                    }
                    break;

            }

            if (upOrDownImg != null) {
                switch ((int) upOrDownImg.getTag()) {
                    case 0: //降
                        if(mIsFromTask){
                            upOrDownImg.setImageResource(R.drawable.musical_22);
                        }else {
                            upOrDownImg.setImageResource(R.drawable.musical_22_red);
                        }
                        break;
                    case 1: //升
                        if(mIsFromTask){
                            upOrDownImg.setImageResource(R.drawable.musical_16);
                        }else {
                            upOrDownImg.setImageResource(R.drawable.musical_16_red);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Adds a result icon under the note box, aligned with its left edge: 0 wrong, 1 right, 3 low,
     * 4 not sung. For 2 (high) the icon goes above it. Below-icons get 5 dp minus the note's
     * non-negative bottomMargin, e.g. 4 dp gives 1 dp. Any other code adds an empty image.
     */
    public void noteResultPosition(int score, LinearLayout linearLayout) {
        ImageView mycursor = new ImageView(BaseApplication.mContext);
        RelativeLayout.LayoutParams noteLp = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (score) {
            case 0: //错误
                mycursor.setImageResource(R.drawable.icon_swrong);
                lp.addRule(RelativeLayout.BELOW, linearLayout.getId());
                if (noteLp.bottomMargin >= 0) {
                    lp.topMargin = Dp2PxUtils.dp2px(5) - noteLp.bottomMargin;
                } else {
                    lp.topMargin = Dp2PxUtils.dp2px(5);
                }

                LogUtil.d(lp.topMargin + ",notelpbottom::" + noteLp.bottomMargin);
                break;
            case 1: //正确
                mycursor.setImageResource(R.drawable.icon_right);
                lp.addRule(RelativeLayout.BELOW, linearLayout.getId());
                if (noteLp.bottomMargin >= 0) {
                    lp.topMargin = Dp2PxUtils.dp2px(5) - noteLp.bottomMargin;
                } else {
                    lp.topMargin = Dp2PxUtils.dp2px(5);
                }
                LogUtil.d(lp.topMargin + ",notelpbottom::" + noteLp.bottomMargin);
                break;
            case 2: //偏高
                mycursor.setImageResource(R.drawable.icon_shigh);
                lp.addRule(RelativeLayout.ABOVE, linearLayout.getId());
                lp.bottomMargin = Dp2PxUtils.dp2px(5);
                break;
            case 3: //偏低
                mycursor.setImageResource(R.drawable.icon_slow);
                lp.addRule(RelativeLayout.BELOW, linearLayout.getId());
                if (noteLp.bottomMargin >= 0) {
                    lp.topMargin = Dp2PxUtils.dp2px(5) - noteLp.bottomMargin;
                } else {
                    lp.topMargin = Dp2PxUtils.dp2px(5);
                }
                LogUtil.d(lp.topMargin + ",notelpbottom::" + noteLp.bottomMargin);
                break;
            case 4: //未唱
                mycursor.setImageResource(R.drawable.icon_nosing);
                lp.addRule(RelativeLayout.BELOW, linearLayout.getId());
                if (noteLp.bottomMargin >= 0) {
                    lp.topMargin = Dp2PxUtils.dp2px(5) - noteLp.bottomMargin;
                } else {
                    lp.topMargin = Dp2PxUtils.dp2px(5);
                }
                LogUtil.d(lp.topMargin + ",notelpbottom::" + noteLp.bottomMargin);
                break;
        }

        lp.addRule(RelativeLayout.ALIGN_LEFT, linearLayout.getId());
        mHolder.lineLayout.addView(mycursor, lp);
    }


    @Override
    public void clear() {
    }

    @Override
    public void initArgs(Bundle bundle) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            release();
        }

        if (isStartRecord) {
            stopRecord(true);
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores where the user is in one LastView record with id 0: scene 0, set id, sub-category,
     * 0-based question index and the filter as JSON (empty when there is none). The record is then
     * posted on EventBus.
     */
    public void saveLastView() {
        if (mIsFromTask) {
            return;
        }
        LastView lastView = (LastView) LastViewManager.getInstance().queryById(new Integer(0));
        if (lastView == null) {
            lastView = new LastView();
        }
        lastView.scene = 0;
        lastView.qcsId = mQcsId;
        lastView.subCategoryIndex = mCategoryIndex;
        lastView.questionIndex = pageNum - 1;

        if (mFilterEvent != null) {
            Gson gson = new Gson();
            String filterData = gson.toJson(mFilterEvent);
            lastView.filterStr = filterData;
        } else {
            lastView.filterStr = "";
        }
        LastViewManager.getInstance().insertOrUpdate(lastView);
        EventBus.getDefault().post(lastView);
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
     * Asks for an upload token and key. The AES-encrypted token is decrypted with
     * CONSTANT.AES_KEY. A task answer is posted as TaskAnswerSaveEvent with the score; otherwise
     * uploadanswer reports it. Both use the key before qiniuUpload sends the file under that key.
     * Errors are caught and logged.
     */
    public void getQiniuToken(final String filePath, final int type) { //1代表任务 2 代表非任务

        HttpResponseCallBack<QiNiuTokenResponse> callBack = new HttpResponseCallBack<QiNiuTokenResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String result, QiNiuTokenResponse response) {
                if (CommonUtil.responseSuccess(response) && response.data != null) {
                    try {
                        if (response.data.token != null && !response.data.token.equals("")) {
                            String token = AESEncryptor.aesDecrypt(response.data.token, CONSTANT.AES_KEY);

                            if (mIsFromTask) {
                                TaskQuestionParams.Answer answer = new TaskQuestionParams.Answer();
                                answer.quId = mCurrentQuestion.msqId + "";
                                answer.isRight = composeScore.score < minScore ? 0 : 1;
                                answer.score = composeScore.score;
                                answer.filePath = mCurrentQuestion.recordFile;
                                answer.audio = response.data.key;
                                answer.composeScore = composeScore;
                                EventBus.getDefault().post(new TaskAnswerSaveEvent(answer));
                            } else {
                                uploadanswer(mCurrentQuestion, mCurrentQuestion.isRight, composeScore, response.data.key);
                            }

                            qiniuUpload(response.data.key, token, filePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String result, QiNiuTokenResponse response) {
                hideLoadingProgressDialog();
            }

            @Override
            public QiNiuTokenResponse parseResponse(int statusCode, String result, Headers headers, boolean fromCache) {
                // A status of -1 hides the loading dialog and gives no parsed response.
                if (statusCode == -1) {
                    hideLoadingProgressDialog();
                    return null;
                }
                return new Gson().fromJson(result, QiNiuTokenResponse.class);
            }
        };

        HttpManager.getInstance().getScUploadQiniuToken(BaseApplication.getInstance().getUserNo(), type, callBack);
    }


    /**
     * Uploads the file under the given key with the decrypted token; the result is only logged.
     */
    public void qiniuUpload(String key, String uploadToken, String filePath) {
        UploadManager uploadManager = new UploadManager(CONSTANT.qiniuConfig());
        uploadManager.put(
                new File(filePath),
                key,
                uploadToken,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            Log.i("qiniu", "Upload Success");
                        } else {
                            Log.i("qiniu", "Upload Fail");
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }

                }, null);
    }

    /**
     * Shows countNum in red and runs again every 500 ms, so 3, 2 and 1 each show for 500 ms. After
     * 1 it starts RecordAudio and the take timer. Because it runs on mHandler, stopRecord's
     * clearing of mHandler cancels a countdown still in progress.
     */
    public void numberAnimator() {
        mHolder.animnum.setText(countNum + "");
        mHolder.animnum.setTextColor(getResources().getColor(R.color.redColor));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countNum > 1) {

                    countNum--;
                    numberAnimator();
                } else {
                    mHolder.animnum.setVisibility(View.INVISIBLE);

                    int len = mCurrentQuestion.notes.size();
                    mRecordAudio = new RecordAudio();
                    mRecordAudio.execute();
                    mHolder.noteprogress.setProgress(0);
                    mHolder.singnum.setVisibility(View.VISIBLE);    //第几个音符显示正常
                    Message msg = new Message();
                    // Delay per 1% step, computed left to right in integers. Example: tempo 40 and
                    // 4 notes give 60000 / 40 = 1500, times 4 = 6000, divided by 100 = 60 ms, so
                    // the take lasts 6 s, 1.5 s per note.
                    msg.arg1 = 60000 * 1 / speedmark * len/100;
                    msg.what = PROGRESS_CHANGED;
                    recordHandler.sendMessage(msg);
                }
            }
        }, 500);

    }

    /**
     * Adds one red 2 × 10 dp divider fewer than the number of notes. Each is chained RIGHT_OF the
     * one before by id and spaced width / noteCount from it. Example: 600 px width and 4 notes
     * give 3 dividers 150 px apart. The layout must already be measured.
     */
    public void addcutline(RelativeLayout layout) {
        int count = mCurrentQuestion.notes.size()-1;

        for (int i = 0; i < count; i++) {

            RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(2), CommonUtil.dip2px(10));
            TextView textView = new TextView(getActivity());
            textView.setId(i + 1);
            textView.setBackgroundColor(getResources().getColor(R.color.redColor));
            tvlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            tvlp.addRule(RelativeLayout.RIGHT_OF, i);
            tvlp.leftMargin = layout.getWidth() / mCurrentQuestion.notes.size();

            textView.setLayoutParams(tvlp);
            layout.addView(textView);

        }

    }

    /**
     * Scores a take. fres and decs are cut into one segment per note, and each segment is checked
     * against the note's neighbouring frequencies. A right note adds 100 minus its deviation
     * score, any other adds 0. The mean, truncated, is the score and gives the stars. With no
     * samples the codelist stays empty and score and star are not set.
     */
    public SingEarAnswerParams.ComposeScore showResult() {
        SingEarAnswerParams.ComposeScore composeScore = new SingEarAnswerParams.ComposeScore();
        composeScore.codelist = new ArrayList<>();
        int len = mCurrentQuestion.notes.size();
        if (fres.size() > 0 && decs.size() > 0) {
            int jg = 0;
            // jg is the sample count per note. Segment i runs from i × (jg + 1), exclusive end jg
            // + 1 later, and the end is cut to the last index. Example: 100 samples and 4 notes
            // give jg 25 and segments 0–25, 26–51, 52–77, 78–98.
            if (fres.size() / len > 0) {
                jg = fres.size() / len;
            }
            List<Double> deb;
            List<Float> fre;
            double sumscore = 0;

            for (int i = 0; i < len; i++) {

                int st = i * (jg + 1);
                int ed = st + jg + 1;
                if (ed >= fres.size()) {
                    ed = fres.size() - 1;
                }
                deb = new ArrayList<>();
                fre = new ArrayList<>();
                while (st < ed) {
                    deb.add(decs.get(st));
                    fre.add(fres.get(st));
                    st++;
                }

                NoiseBean noiseBean = mCurrentQuestion.notes.get(i);
                NoiseBean newNoiseBean = noiseBean;
                // For a male voice the expected note is looked up one octave lower; if no such
                // entry exists the original note is used.
                if(selectVoice == 1){
                    newNoiseBean = NoiseDao.getInstance().getNoiseBeanBystr(noiseBean.symbol,noiseBean.octave-1,noiseBean.mark_id);
                }
                if(newNoiseBean == null){
                    newNoiseBean = noiseBean;
                }
                CalculationBean calculationBean = CalculationScore(deb, fre, getNoteFrelimits(newNoiseBean));

                if (calculationBean.isRight) {
                    sumscore += 100 - calculationBean.freqscore;
                    shownoteimgstate(true, noteLayoutMap.get(i));
                    noteResultPosition(1, noteLayoutMap.get(i));
                    composeScore.codelist.add(1);

                } else {
                    sumscore += 0;
                    int higharg = 0;
                    int lowerarg = 0;

                    if (calculationBean.HightNums.size() > 0) {
                        higharg = Collections.max(calculationBean.HightNums);
                    }
                    if (calculationBean.LowNums.size() > 0) {
                        lowerarg = Collections.max(calculationBean.LowNums);
                    }
                    // With no high or low run the note counts as not sung. Otherwise, if the
                    // longest high or low run reaches contFreNum, it is low when the low run is
                    // longer and high otherwise (ties count as high). Shorter runs count as just
                    // wrong.
                    if (calculationBean.HightNums.size() == 0 && calculationBean.LowNums.size() == 0) {
                        noteResultPosition(4, noteLayoutMap.get(i));
                        composeScore.codelist.add(4);
                    } else if (higharg >= CONSTANT.contFreNum || lowerarg >= CONSTANT.contFreNum) {
                        if (lowerarg > higharg) { //偏低
                            noteResultPosition(3, noteLayoutMap.get(i));
                            shownoteimgstate(false, noteLayoutMap.get(i));
                            composeScore.codelist.add(3);
                        } else { //偏高
                            noteResultPosition(2, noteLayoutMap.get(i));
                            shownoteimgstate(false, noteLayoutMap.get(i));
                            composeScore.codelist.add(2);
                        }
                    } else {
                        noteResultPosition(0, noteLayoutMap.get(i));
                        shownoteimgstate(false, noteLayoutMap.get(i));
                        composeScore.codelist.add(0);
                    }

                }
            }

            // Example: 4 notes, two right with deviation 0 and 10, two wrong: (100 + 90) / 4 =
            // 47.5, shown as 47.
            Double score = sumscore / len;
            composeScore.score = score.intValue();
            composeScore.star = setStar(score.intValue());
        }

        return composeScore;
    }

    /**
     * Shows the score text and rating and returns the stars: up to 50 gives 0, 51–70 gives 1,
     * 71–85 gives 2, 86–100 gives 3. A score above 100 leaves the rating unchanged and returns 0.
     */
    public int setStar(int score) {
        mHolder.totalscore.setVisibility(View.VISIBLE);
        mHolder.totalscore.setText("总得分:" + score);
        mHolder.ratingBar.setVisibility(View.VISIBLE);
        int star = 0;
        if (score<=50) {
            mHolder.ratingBar.setRating(0);
            star = 0;
        } else if ((score>50) & (score<=70)) {
            mHolder.ratingBar.setRating(1);
            star = 1;
        } else if ((score>70) & (score<=85)) {
            mHolder.ratingBar.setRating(2);
            star = 2;
        } else if ((score>85) & (score<=100)) {
            mHolder.ratingBar.setRating(3);
            star = 3;
        }

        return star;
    }

    /**
     * Returns {lower neighbour, upper neighbour, target}: the entries before and after the note's
     * frequency in NoiseDao's note frequency list. At an end of the list the missing neighbour is
     * the target itself. If the frequency is not found (index -1), the lower limit is the target
     * and the upper is the list's first entry.
     */
    public Double[] getNoteFrelimits(NoiseBean noisebean) {
        Double[] Frelimits = new Double[3];
        List<Double> getnotefres = NoiseDao.getInstance().getNoteListFre();
        int maxindex = getnotefres.indexOf(noisebean.getFqncy_nr());
        if ((maxindex - 1) >= 0) {
            Frelimits[0] = getnotefres.get(maxindex - 1);
        } else {
            Frelimits[0] = noisebean.getFqncy_nr();
        }


        if ((maxindex + 1) <= getnotefres.size() - 1) {
            Frelimits[1] = getnotefres.get(maxindex + 1);
        } else {
            Frelimits[1] = noisebean.getFqncy_nr();
        }

        Frelimits[2] = noisebean.getFqncy_nr();

        return Frelimits;
    }


    /**
     * Run lengths for the sample walk in CalculationScore, reset at the start of each call.
     */
    public int HightNum = 0;
    public int LowNum = 0;
    public int RightNum = 0;

    /**
     * Walks one note's samples, keeping runs. A loud sample between the limits extends the right
     * run and adds its deviation. One below or above them extends the low or high run. A quiet
     * sample ends every run. The note is right once contFreNum in-range samples come in a row.
     * Ended high and low runs are collected for classification.
     */
    public CalculationBean CalculationScore(List<Double> deb, List<Float> fre, Double[] Frelimits) {
        HightNum = 0;
        LowNum = 0;
        RightNum = 0;
        //计算频率相关信息
        CalculationBean calculationBean = new CalculationBean();
        calculationBean.HightNums = new ArrayList<>();
        calculationBean.LowNums = new ArrayList<>();

        if (fre.size() > 0) {

            for (int i = 0; i < fre.size(); i++) {
                // Checked before sample i is handled, so the walk stops as soon as the right run
                // is long enough.
                if (RightNum >= CONSTANT.contFreNum) {
                    calculationBean.isRight = true;
                    calculationBean.RightNum = RightNum;

                    return calculationBean;
                }

                if (deb.get(i) >= CONSTANT.minDecibel) { //分贝值达到下限才识别音符
                    if ((fre.get(i) <= Frelimits[1]) && (fre.get(i) >= Frelimits[0])) {

                        double freveriance = 0;
                        if (fre.get(i) >= Frelimits[2]) {  //大于标准值
                            // Deviations within minErrFreValue of the target count as 0. Beyond
                            // that, a sample halfway to the upper neighbour adds 0.5 × 40 /
                            // contFreNum = 20 / contFreNum.
                            if (fre.get(i) - Frelimits[2] <= CONSTANT.minErrFreValue) { //偏差在允许范围内不计
                                freveriance = 0;
                            } else {
                                freveriance = Math.abs(fre.get(i) - Frelimits[2]) * 40 / Math.abs(Frelimits[1] - Frelimits[2]) / CONSTANT.contFreNum;
                            }
                        } else { //小于标准值
                            if (Frelimits[2] - fre.get(i) <= CONSTANT.minErrFreValue) { //偏差在允许范围内不计
                                freveriance = 0;
                            } else {
                                freveriance = Math.abs(fre.get(i) - Frelimits[2]) * 40 / Math.abs(Frelimits[0] - Frelimits[2]) / CONSTANT.contFreNum;
                            }

                        }

                        calculationBean.freqscore += freveriance;   //累计频率偏差

                        // An in-range sample ends any high or low run and stores its length.
                        RightNum++;
                        if (HightNum > 0) {
                            calculationBean.HightNums.add(HightNum);
                            HightNum = 0;
                        }
                        if (LowNum > 0) {
                            calculationBean.LowNums.add(LowNum);
                            LowNum = 0;
                        }

                        // On the last sample the note is right if the run of in-range samples is
                        // long enough.
                        if ((i == fre.size() - 1) && (RightNum >= CONSTANT.contFreNum)) {  //最后一次判断满足连续频率条件成功返回

                            calculationBean.isRight = true;
                            calculationBean.RightNum = RightNum;

                        }
                    } else {  //超出标准范围

                        // Leaving the range drops the deviation so far, so only the final in-range
                        // run counts.
                        calculationBean.freqscore = 0;

                        if (fre.get(i) < Frelimits[0]) {

                            LowNum++;
                            if (HightNum > 0) {
                                calculationBean.HightNums.add(HightNum);
                                HightNum = 0;
                            }
                            if (RightNum > 0) {
                                RightNum = 0;

                            }
                            // On the last sample the low run still open is stored, since no later
                            // sample will end it.
                            if ((i == fre.size() - 1)) {  //最后一次判断时保存低音次数
                                calculationBean.LowNums.add(LowNum);
                            }
                        }

                        if (fre.get(i) > Frelimits[1]) {

                            HightNum++;
                            if (RightNum > 0) {
                                RightNum = 0;

                            }
                            if (LowNum > 0) {

                                calculationBean.LowNums.add(LowNum);
                                LowNum = 0;

                            }
                            if ((i == fre.size() - 1)) {
                                calculationBean.HightNums.add(HightNum);
                            }
                        }
                    }

                } else { //分贝值不足时不计算偏差值
                    // A sample under minDecibel counts as silence: deviation is dropped and every
                    // open run is stored or reset.
                    calculationBean.freqscore = 0;
                    if (HightNum > 0) {
                        calculationBean.HightNums.add(HightNum);
                        HightNum = 0;

                    }
                    if (LowNum > 0) {

                        calculationBean.LowNums.add(LowNum);
                        LowNum = 0;

                    }
                    if (RightNum > 0) {
                        RightNum = 0;
                    }
                }
            }

            return calculationBean;
        } else {
            return calculationBean;
        }
    }


    /**
     * Redraws a saved result from myanswer: stars from its score, then each note's colour and icon
     * from codelist, whose indexes match noteLayoutMap.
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

    //下载任务录音文件调用
    public void downLoadAudioFile(){


        // Only when no local take exists and the question is answered with a remote audio URL. The
        // local path is built from the URL's last segment. A missing file is downloaded and the
        // replay button is enabled when it completes; an existing file enables the button at once.
        if(mCurrentQuestion.recordFile == null){
            if (mCurrentQuestion.isAnswer != null && mCurrentQuestion.isAnswer.equals("1")) {
                //回放线上录音
                if (mCurrentQuestion.myanswer != null&& mCurrentQuestion.myanswer.audio != null) {
                    int index = mCurrentQuestion.myanswer.audio.lastIndexOf("/");
                    String recordFile = CommonUtil.getRecordFile(mCurrentQuestion.myanswer.audio.substring(index + 1));

                    File file = new File(recordFile);
                    if(!file.exists()){
                        // FileDownloader has to be set up with a context before getImpl is used.
                        FileDownloader.setup(BaseApplication.mContext);
                        FileDownloader.getImpl().create(mCurrentQuestion.myanswer.audio)
                                .setPath(recordFile)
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
                    }else {
                        changeRecordView(true);
                    }


                }
            }
        }
    }

    /**
     * Captures one take on a background thread, one block at a time, while isStartRecord stays
     * true. For each block it writes raw PCM, stores loudness and pitch, and sends loud positive
     * pitches to the main thread for the live marker. Once capture ends, onPostExecute scores and
     * saves on the main thread if stopRecord allowed it.
     */
    public class RecordAudio extends AsyncTask<Void, Double, Void> {
        /**
         * Set by stopRecord: the take is scored and saved once capture has ended.
         */
        boolean save;

        @Override
        protected void onPostExecute(Void result) {
            if (save) {
                composeScore = showResult();
                saveRecordFile();
            }
        }

        /**
         * Widens each 16-bit sample to float unchanged, without scaling, for the pitch detector.
         */
        private float[] shortArrayToFloatArray(short[] data) {
            float[] floatData = new float[data.length];
            for (int i = 0; i < data.length; i++) {
                floatData[i] = (float) data[i];
            }
            return floatData;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Each take starts with empty sample lists, so showResult sees only this take.
                fres.clear();
                decs.clear();

                if (java2Jni == null) {
                    try {
                        java2Jni = new Java2Jni();
                    } catch (Exception e) {
                        BaseApplication.showToast("系统不兼容");
                    }
                }
                // 4096 bytes for the recorder and 1024 samples per read. At 44100 Hz one block is
                // about 23 ms, so about 43 pitch values per second.
                bufferSize = 4096;
                blockSize = bufferSize / 4;
                int index = 0;
                short[] readBuffer = new short[blockSize];
                buffer = new float[blockSize];
                LogUtil.d("--bufferSize::" + bufferSize);
                mFrequencyScanner = new FrequencyScanner(blockSize);

                java2Jni.initPitch(sampleRate, bufferSize);
                // An existing recorder is reused. The end of this task releases it and sets it to
                // null, so each take after a stop creates a new one.
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(AudioSource.MIC, sampleRate, channelConfiguration, audioEncoding, bufferSize);
                }
                audioRecord.startRecording();  //开始录音

                bigList.clear();
                if (mRecordNotes != null) {
                    mRecordNotes.clear();
                }

                // The raw capture goes to a file from the same name builder, and any old file is
                // deleted first.
                recordFile = CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false);
                recordFile = CommonUtil.getRecordFile(recordFile);

                File file = new File(recordFile);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                startTime = System.currentTimeMillis();

                // stopRecord clears isStartRecord on the main thread, which ends this loop after
                // the current block.
                while (isStartRecord) {
                    int bufferReadResult = audioRecord.read(readBuffer, 0, blockSize);
                    // Only the samples actually read are copied for the file.
                    short[] readData = new short[bufferReadResult];

                    System.arraycopy(readBuffer, 0, readData, 0, bufferReadResult);

                    // A read with ERROR_INVALID_OPERATION as its result is not
                    // written to the file.
                    if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult) {
                        try {
                            fos.write(CommonUtil.shortsToByteArray(readData));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //录音获取音频标注值:
                    buffer=shortArrayToFloatArray(readBuffer);

                    // Mean-square energy in dB: 10 · log10(sum of squares / samples read).
                    // Example: every sample 1000 gives a mean square of 1,000,000, which is 60 dB.
                    // Full silence gives negative infinity, below every threshold.
                    long v = 0;
                    for (int i = 0; i < readBuffer.length; i++) {
                        v += readBuffer[i] * readBuffer[i];
                    }

                    double ave=(double) v / bufferReadResult;
                    double db = Math.log10(ave) * 10;
                    int mdb = Double.valueOf(db).intValue();

                    index++;

                    LogUtil.d("volume " + index + "分贝值:" + db+"----"+System.currentTimeMillis());
                    // Pitch of the block in Hz from the native detector; 0 or less counts as no
                    // pitch.
                    float fre = java2Jni.getPitch(buffer);    //获得录音中的频率值
                    LogUtil.d("volume " + index + "频率值:" + fre);
                    // Loudness and pitch are appended together so showResult can read both with
                    // one index.
                    decs.add(db);
                    fres.add(fre);
                    animVoice(mdb);    //声音振幅值播放

                    // Only blocks of 50 dB or more with a positive pitch are sent to
                    // onProgressUpdate.
                    if (db >= 50) {
                        LogUtil.d("volume --1->频率值:" + fre);
                        if (fre > 0) {      //主要针对频率大于0的情况下面

                            publishProgress((double) fre);
                        }

                    }

                }

                try {
                    // Closing the file and the pitch detector happens only after a normal loop
                    // exit; any other error reaches the outer handler.
                    fos.close();
                    java2Jni.cleanupPitch();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // stop is called only on a recorder that initialized. release and setting it to
                // null always follow, so the next take builds a new one.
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

        @Override
        protected void onProgressUpdate(Double... progress) {
            final double fre = progress[0];

            if (fre != 0) {
                LogUtil.d("volume --2->频率值:" + fre);
                mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.text_blue));

                if (fre < 63.5 || fre > 1139.8) {
                    return;
                }

                //根据频率找音符
                int[] result = NoteUtil.campulateFre(fre);
                // The key joins octave and name, so octave 4 with name N gives "4" + N.
                int keySc = result[1];
                if(selectVoice == 1){
                    keySc ++;
                }

                int jianpu = result[0];
                String name = NoteConstant.NOTE_NAMES_WITH_SHARPS[jianpu];
                String notesKey = keySc + name;

                if (noteData.get(notesKey) == null || noteData.get(result[1] + NoteConstant.NOTE_NAMES_WITH_SHARPS[jianpu]) == null) {
                    LogUtil.e("out of range noteskey::" + notesKey);
                    return;
                }
                double correctFre = noteData.get(notesKey);
                double standardFre = noteData.get(result[1] + NoteConstant.NOTE_NAMES_WITH_SHARPS[jianpu]);

                String midiNote = "";
                if(name.length()>1){
                    midiNote = "H";
                }

                String note = name.substring(0, 1) + keySc;

                // Repeated detections of the same note move nothing. Only a change moves the
                // marker and logs a RecordNote, whose d is ms since startTime and becomes the
                // replay delay.
                if (!note.equals(mLastNote)) {

                    changePositionView(false, name.substring(0, 1) + keySc, midiNote);

                    RecordNote recordNote = new RecordNote();
                    recordNote.n = name.substring(0, 1) + keySc;
                    recordNote.m = midiNote;
                    recordNote.d = System.currentTimeMillis() - startTime;

                    if (mRecordNotes == null) {
                        mRecordNotes = new ArrayList<>();
                    }
                    mRecordNotes.add(recordNote);
                    mLastNote = note;
                }

                // Groups consecutive sounds into bigList: a sound joins the last group while its
                // standard frequency equals that group's first entry, otherwise it starts a new
                // group.
                SoundUnit oneSound = new SoundUnit(standardFre, correctFre, keySc, notesKey);
                oneSound.sharps = name;

                LogUtil.d("notesKey : " + notesKey + ",fre::" + fre);

                // 批量添加音频
                if (bigList != null && bigList.size() == 0) {
                    List<SoundUnit> lastSmallList = new ArrayList<SoundUnit>();
                    lastSmallList.add(oneSound);
                    bigList.add(lastSmallList);
                } else if (bigList != null) {
                    List<SoundUnit> lastSmallList = bigList.get(bigList.size() - 1);
                    if (lastSmallList.size() > 0) {
                        if (lastSmallList.get(0).getStandard_frequency() == oneSound
                                .getStandard_frequency()) {
                            lastSmallList.add(oneSound);
                        } else {
                            List<SoundUnit> newSmallList = new ArrayList<SoundUnit>();
                            newSmallList.add(oneSound);
                            bigList.add(newSmallList);
                        }
                    }

                }

            }
        }

    }


}
