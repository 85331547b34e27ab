/*
 * Runs a horizontally paged set of sight-singing and rhythm questions. Each page renders its score
 * in a WebView and can play a reference tone, a count-in, the answer MIDI or the user's own take,
 * and it records the user's voice for scoring. Adapter callbacks point the shared fields mHolder
 * and mCurrentQuestion at the page being acted on, and almost every other method reads those two
 * fields, so they must be set before any play, record or view method runs. A take moves through a
 * fixed chain: permission check, recordSightSingAction(true), an optional reference tone, count-in
 * dots with a metronome MIDI, then RecordAudio. RecordAudio writes raw PCM and collects per-block
 * loudness and pitch. Stopping saves the take as a wave file, uploads it with the Qiniu SDK and
 * requests a score, either over HTTP or, in task mode, by posting parameters on EventBus.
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
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.libfluidsynth.jni.MidiPlayer;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.NoteConstant;
import quanedor.xinweitech.cn.yj.entity.ChangeVoiceRq;
import quanedor.xinweitech.cn.yj.entity.SoundUnit;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.event.CollectDeleteEvent;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.event.LoadSoundFinishEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.MidiPlayFinishEvent;
import quanedor.xinweitech.cn.yj.event.UpdateVoiceEvent;
import quanedor.xinweitech.cn.yj.fft.FrequencyScanner;
import quanedor.xinweitech.cn.yj.fft.Java2Jni;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.ScTaskScoreParams;
import quanedor.xinweitech.cn.yj.http.response.CollectStatusResponse;
import quanedor.xinweitech.cn.yj.http.response.QiNiuTokenResponse;
import quanedor.xinweitech.cn.yj.http.response.ScoreResponse;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.RecordNote;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.model.data.MusicXML;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.practice.DownloadCallback;
import quanedor.xinweitech.cn.yj.practice.DownloadUtil;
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

public class SightSingPagerRhythmFragment extends BaseMusicFragment {
    static final int REPEAT_COUNT = 2;
    @BindView(R.id.sightsing_pager)
    protected RecyclerViewPager mRecyclerView;
    protected View mRootView;
    /**
     * Zero-based index of the page to open first. initData scrolls the pager to it and derives the
     * 1-based pageNum from it.
     */
    public int mQuestionPosition;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    /**
     * Byte size given to AudioRecord. RecordAudio sets it to 4096 at the start of each take, and
     * saveRecordFile passes the same value to copyWaveFile, so capture and save must agree on it.
     */
    int bufferSize;
    public long endTime;
    int mCategoryIndex;
    /**
     * View holder of the page currently being acted on. OnPageChanged takes it from mHolderMap,
     * and every adapter callback overwrites it with the holder it was called for. Most methods
     * here therefore act on whichever page last reported in.
     */
    SightSingAdapter.SimpleViewHolder mHolder;
    /**
     * Set only through addFromTask. It skips initLock, downloads the saved answer audio on each
     * page change, uploads with token type 1, and routes scoring through getTaskScore instead of
     * getScScore.
     */
    boolean mIsFromTask;
    /**
     * Copied unchanged into the task score request as minScore.
     */
    int mMinScore;
    int mQccId;
    /**
     * Question category. Value 5 selects rhythm mode: tap-or-sing prompt, no pitch wheel,
     * loudness-only score data. Value 11 multiplies playback, animation and scoring speed by 4. It
     * is also matched against FilterEvent.position.
     */
    int mQcsId;
    /**
     * Current filter. onCreate reads its autoStandard flag from preferences, updateVoice sets
     * userVoice, and saveLastView stores the whole object as JSON.
     */
    FilterEvent mFilterEvent = new FilterEvent();
    /**
     * Voice type 0, 1 or 2, mapped to the woman, man and kids strings, drawables and singer
     * images. Value 1 also raises detected octaves by one in RecordAudio, and the value is sent
     * with scores as sexType.
     */
    int selectVoice = 0;
    /**
     * fillImageView sets it to 1 for rhythm questions. It goes into the staff page URL, and while
     * it is 1 the rhythm and melody sub-scores are not shown.
     */
    int isRhythm = 0;
    /**
     * Copied from the current question in fillImageView and passed on the staff notation URL.
     */
    int isFixedPitch = 1;
    /**
     * Message codes for playHandler. A PROGRESS_CHANGED message carries its step delay in ms in
     * arg1.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    // Advances the progress bar every arg1 ms until it reaches 100, then resets the play buttons
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The delay travels with each message so every follow-up keeps the same pace.
            // playStandardAction starts the loop at 11 ms, so the 100 steps take a little over 1.1
            // s when nothing is paused.
            int delay = msg.arg1;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (mHolder.progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                        break;
                    }
                    // While paused, the bar keeps its value but the message loop keeps running, so
                    // resuming continues from the same percentage.
                    if (!ispause) {
                        mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
                    }
                    Message next = new Message();
                    next.arg1 = delay;
                    next.what = PROGRESS_CHANGED;
                    sendMessageDelayed(next, delay);
                    break;
                case PLAY_FINISH:
                    // Finishing clears the selected state of all three play buttons, whichever one
                    // started the progress.
                    if (mHolder.ibAnswer.isSelected()) {
                        mHolder.ibAnswer.setSelected(false);
                    }
                    if (mHolder.ibStandard.isSelected()) {
                        mHolder.ibStandard.setSelected(false);
                    }
                    if (mHolder.ibRecord.isSelected()) {
                        mHolder.ibRecord.setSelected(false);
                    }
                    // The reset is posted to mHandler instead of done inline. A
                    // removeCallbacksAndMessages on mHandler, as in clearPlayAndAnim or
                    // stopRecord, drops it if it has not yet run.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mHolder.progressBar != null) {
                                mHolder.progressBar.setProgress(0);
                            }
                        }
                    }, 0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Opens the fragment in collection mode. is_collect makes page changes skip saveLastView, and
     * it makes a successful collect toggle post CollectDeleteEvent. The fields are set on the new
     * instance between add and commit, so they are in place before the transaction runs its
     * lifecycle.
     */
    public static void addCollect(int mainLayoutId, List<Question> questionList, int qcsId, int qccId, FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, SightSingPagerRhythmFragment.class.getName());
        ft.add(mainLayoutId, fragment, SightSingPagerRhythmFragment.class.getName());
        SightSingPagerRhythmFragment pagerFragment = (SightSingPagerRhythmFragment) fragment;
        pagerFragment.questionList = questionList;
        pagerFragment.setQcsId(qcsId);
        pagerFragment.mQccId = qccId;
        pagerFragment.isCollect(true);
        ft.commit();
    }

    /**
     * Opens the fragment at a chosen question: position becomes mQuestionPosition and so the first
     * page shown. commitAllowingStateLoss lets the add go through even after the activity state
     * was saved.
     */
    public static void add(int mainLayoutId, List<Question> questionList, int qcsId, int qccId, int minScore, int categoryIndex, int position, FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, SightSingPagerRhythmFragment.class.getName());
        ft.add(mainLayoutId, fragment, SightSingPagerRhythmFragment.class.getName());
        SightSingPagerRhythmFragment pagerFragment = (SightSingPagerRhythmFragment) fragment;
        pagerFragment.questionList = questionList;
        pagerFragment.mQcsId = qcsId;
        pagerFragment.mQccId = qccId;
        pagerFragment.mMinScore = minScore;
        pagerFragment.mCategoryIndex = categoryIndex;
        pagerFragment.mQuestionPosition = position;
        ft.commitAllowingStateLoss();
    }
    /**
     * Same setup as add plus the task flag, committed with a plain commit.
     */
    public static void addFromTask(int mainLayoutId, List<Question> questionList, int qcsId, int qccId, int minScore, int categoryIndex, int position, FragmentActivity activity,boolean isFromTask) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, SightSingPagerRhythmFragment.class.getName());
        ft.add(mainLayoutId, fragment, SightSingPagerRhythmFragment.class.getName());
        SightSingPagerRhythmFragment pagerFragment = (SightSingPagerRhythmFragment) fragment;
        pagerFragment.questionList = questionList;
        pagerFragment.mQcsId = qcsId;
        pagerFragment.mQccId = qccId;
        pagerFragment.mMinScore = minScore;
        pagerFragment.mCategoryIndex = categoryIndex;
        pagerFragment.mQuestionPosition = position;
        pagerFragment.mIsFromTask = isFromTask;
        ft.commit();
    }
    /**
     * Created lazily inside RecordAudio. It is stopped, released and nulled when that capture
     * ends, so each take builds a new one.
     */
    public AudioRecord audioRecord;
    /**
     * Loop condition of RecordAudio.doInBackground. It is read on the capture thread and cleared
     * on the main thread to end a take. It also gates the volume images in changeVoice and tells
     * onDestroy whether a take is running.
     */
    public boolean isStartRecord;
    /**
     * Capture rate in Hz. It also sets how many samples the count-in skip covers, and
     * saveRecordFile writes it into the wave header.
     */
    public int sampleRate = 44100;
    /**
     * Overwritten with bufferSize / 4, that is 1024 shorts, whenever a take starts.
     */
    public int blockSize = 2048;
    public float[] buffer = null;
    public int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    public int offset = -Dp2PxUtils.dp2px(4);
    public int sigheightHalf = Dp2PxUtils.dp2px(5);
    /**
     * Distinct notes heard in the last take, in time order. saveRecordFile serialises them to the
     * question's recordFileNote.
     */
    public List<RecordNote> mRecordNotes = new ArrayList<>();
    /**
     * Letter plus octave of the last note added to mRecordNotes, so a held tone is stored once.
     * stopRecord resets it to empty so the next take's first note is always stored.
     */
    String mLastNote;
    /**
     * Wall-clock start of capture. Each stored note's time offset is measured from it in ms.
     */
    public long startTime;
    SightSingAdapter mAdapter;
    @BindString(R.string.symbol_down)
    public String downStr;
    @BindDrawable(R.drawable.hint_ico04)
    public Drawable kidDrawable;
    @BindDrawable(R.drawable.hint_ico03)
    public Drawable womanDrawable;
    @BindDrawable(R.drawable.hint_ico02)
    public Drawable manDrawable;

    @BindString(R.string.voice_woman)
    public String womanStr;
    @BindString(R.string.voice_man)
    public String manStr;
    @BindString(R.string.voice_kids)
    public String kidsStr;
    /**
     * Format string with one slot, filled with the chosen voice's name for the dialog's confirm
     * button.
     */
    @BindString(R.string.dialog_voice_action)
    public String actionStr;
    Dialog voiceDialog;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;
    /**
     * Pitch-range wheel of the current page. initHighSelect rebuilds it, and getQuestionStatus
     * moves it to the server value.
     */
    WheelView wheelView;
    /**
     * Set when a play button paused the MIDI, so the next press resumes instead of restarting.
     * clearPlayAndAnim and the speed button clear it.
     */
    private boolean ismidipause;
    /**
     * Same as ismidipause but for the MediaPlayer. While set it also stops the progress bar from
     * advancing.
     */
    private boolean ispause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        mFilterEvent.autoStandard = SharedPreferencesUtil.getAutoStandard(BaseApplication.mContext);
    }

    @Override
    protected void init() {
        // Created before the network check so the speed selector and its callback have an object
        // on every page.
        mMidiUtil = new MidiUtil();
        // With neither mobile data nor Wi-Fi open, only the no-network view is shown. The note
        // tables and the pager are then left unbuilt.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        } else {
            // Fills mNoteRowMap and noteData, the lookup tables RecordAudio uses to turn a
            // detected pitch into note coordinates.
            NoteUtil.initData(mNoteRowMap, noteData);
            initData();
        }
    }

    public void initData() {
        if (BaseApplication.getInstance().getUser() != null && BaseApplication.getInstance().getUser().voice != null) {
            // A voice saved on the logged-in user replaces the default 0.
            selectVoice = BaseApplication.getInstance().getUser().voice.key;
        }
        // pageNum is 1-based: start position 2 gives page 3.
        pageNum = mQuestionPosition + 1;
        initViewPager();
        if (!mIsFromTask) {
            initLock();
        }
        // Scrolling to the start position is what first fires OnPageChanged, which loads that
        // page's holder and score.
        mRecyclerView.scrollToPosition(mQuestionPosition);
    }

    /**
     * Question of the page being acted on, always set together with mHolder by the callbacks.
     */
    Question mCurrentQuestion;
    /**
     * Lets OnPageChanged run when old and new positions match. This happens on the first layout
     * and after a filter resets the list.
     */
    boolean isFirst = true;

    protected void initViewPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the list size and collect flag up front, then setData supplies the
        // questions.
        mAdapter = new SightSingAdapter(getActivity(), mRecyclerView, questionList.size(),is_collect);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(questionList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scales children by their distance from the centred slot. offset is the margin on
                // each side of a centred item: a 1080 px pager with 900 px items gives 90.
                int childCount = mRecyclerView.getChildCount();
                int itemWidth = mRecyclerView.getChildAt(0) != null ? mRecyclerView.getChildAt(0).getWidth() : 0;
                int offset = (mRecyclerView.getWidth() - itemWidth) / 2;
                float minScale = 1;
                for (int i = 0; i < childCount; i++) {
                    View v = recyclerView.getChildAt(i);
                    float scale;
                    if (v.getLeft() <= offset) {
                        float proportion = 0;
                        // For an item left of centre, proportion is how far it has moved past the
                        // slot as a share of its width, capped at 1. Because minScale is 1, the
                        // formula yields a scale of 1 for any proportion.
                        if (v.getLeft() >= offset - v.getWidth()) {
                            proportion = ((float) (offset - v.getLeft())) / v.getWidth();
                        } else {
                            proportion = 1;
                        }
                        scale = 1 - proportion * (1 - minScale);
                        v.setScaleY(scale);
                        v.setScaleX(scale);
                    } else {
                        float proportion = 0;
                        // For an item right of centre, the share is measured from the right-hand
                        // slot edge. An item 90 px short of that edge and 900 px wide gives 0.1.
                        if (v.getLeft() <= recyclerView.getWidth() - offset) {
                            proportion = ((float) (recyclerView.getWidth() - offset - v.getLeft())) / v.getWidth();
                        }
                        scale = 1 + proportion * (1 - minScale);
                        v.setScaleY(scale);
                        v.setScaleX(scale);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Repeat events for the same page are ignored after the first, so an unchanged
                // page keeps its playback state.
                if (oldPosition == newPosition && !isFirst) {
                    return;
                }
                // A position beyond a list that has since shrunk is ignored.
                if (newPosition >= questionList.size()) {
                    return;
                }
                mCurrentQuestion = questionList.get(newPosition);
                // The singing guide appears only on the first page, and only while the preference
                // still asks for it.
                if (newPosition == 0&& SharedPreferencesUtil.getSingGuide(BaseApplication.mContext)) {
                    showTipView(true,false);
                }
                // Carries the speed chosen in the selector over to the new page.
                if (mMidiUtil != null) {
                    speedmark = mMidiUtil.getmCurrentSpeed();
                }
                isFirst = false;

                // The holder must already be in mHolderMap. The adapter's initPage and
                // initNoteView callbacks fill it for each bound position.
                mHolder = mHolderMap.get(newPosition);
                if (mHolder.tip_layout != null) {
                    mHolder.tip_layout.setVisibility(View.VISIBLE);
                }
                // Stops whatever the previous page was playing or recording before this page's
                // views are touched. A take in progress is dropped without saving.
                clearPlayAndAnim();
                if (mHolder != null&&mHolder.ibAnswer != null) {
                    mHolder.ibAnswer.setSelected(false);
                }
                mHolder.playingLayout.setVisibility(View.INVISIBLE);
                mHolder.replay.setVisibility(View.INVISIBLE);
                // Rhythm questions hide the pitch wheel and singer image and show their own start
                // prompt. Other categories show both.
                if (mQcsId==5){
                    mHolder.sightsingtip.setText("唱“哒”或拍手开始");
                    mHolder.wheelLayout.setVisibility(View.GONE);
                    mHolder.roleImg.setVisibility(View.GONE);
                }else {
                    mHolder.sightsingtip.setText("开始视唱");
                    mHolder.wheelLayout.setVisibility(View.VISIBLE);
                    mHolder.roleImg.setVisibility(View.VISIBLE);
                }
                // Only the first audio and first xml of the attachment are used. The xml list is
                // read only when the question has an audio.
                if (mCurrentQuestion.attach != null && mCurrentQuestion.attach.audios != null && mCurrentQuestion.attach.audios.size() > 0) {
                    mMidiAudioUrl = mCurrentQuestion.attach.audios.get(0);
                    mMidixmlUrl = mCurrentQuestion.attach.xmls.get(0);
                }

                // A locally stored attachment supplies the directory where its MIDI and xml files
                // lie. Without one, mFileDir keeps its previous value.
                Attach attachLocal = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.attachId));
                if (attachLocal!=null){
                    mFileDir = attachLocal.fileDir;

                }
                pageNum = newPosition + 1;
                // Collection mode does not store a resume point.
                if (!is_collect) {
                    saveLastView();
                }
                // Rebuilds the page in order: record button and score WebView, then the pitch
                // wheel, then the singer image.
                initItemView();
                initHighSelect();
                changeVoiceImg();
                // In task mode the saved answer audio is fetched so the record playback button can
                // be enabled.
                if (mIsFromTask){
                    downLoadAudioFile();
                }
                // Posted to run after this callback returns. It parses the score xml to find the
                // time signature the count-in and capture skip depend on, then clears the result
                // text.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Questions not from source 4 already have their xml in the attachment
                        // directory, so it is parsed at once.
                        if (mCurrentQuestion.sourcefrom!=4) {
                            mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
                            mBeatcount= Integer.valueOf(mMusicXML.beatCount);
                            // beatValue and beatCount are concatenated: beatValue 4 and beatCount
                            // 3 give "43". A time signature not in beatstrs falls back to a 3-beat
                            // skip.
                            if (!Arrays.asList(beatstrs).contains(mMusicXML.beatValue+mMusicXML.beatCount)){
                                mBeatcount=3;
                            }
                        }else {
                            // Source 4 questions keep their files in the network download
                            // directory and fetch them on demand.
                            mFileDir= CommonUtil.getNetdownloadFile();
                            String musicxmlUrl=mCurrentQuestion.attach.xmls.get(0);
                            String xmlName=musicxmlUrl.substring(musicxmlUrl.lastIndexOf("/")+1);
                            // On the first visit the bare file name is inserted at the front of
                            // the xml list, so the URL moves to the second slot. Later the first
                            // entry has no slash and equals its own name, so the URL is read from
                            // the second slot. An entry ending /scores/b.xml maps to the download
                            // directory plus /b.xml.
                            if (mCurrentQuestion.attach.xmls.size()>1&&musicxmlUrl.equals(xmlName)) {
                                musicxmlUrl=mCurrentQuestion.attach.xmls.get(1);
                            } else {
                                mCurrentQuestion.attach.xmls.add(0,xmlName);
                            }
                            String musicxmlLocalpath=mFileDir+musicxmlUrl.substring(musicxmlUrl.lastIndexOf("/"));
                            if (!new File(musicxmlLocalpath).exists()) {
                                DownloadUtil download = new DownloadUtil();
                                // When the file is absent, the parse happens only in the download
                                // success callback, so mMusicXML and mBeatcount keep their old
                                // values until then. A failed download leaves them unchanged.
                                download.downloadFile(musicxmlUrl, musicxmlLocalpath, new DownloadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
                                        mBeatcount= Integer.valueOf(mMusicXML.beatCount);
                                        if (!Arrays.asList(beatstrs).contains(mMusicXML.beatValue+mMusicXML.beatCount)){
                                            mBeatcount=3;
                                        }
                                    }

                                    @Override
                                    public void onFailed(Throwable e) {

                                    }
                                });
                            }else {
                                mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
                                mBeatcount= Integer.valueOf(mMusicXML.beatCount);
                                if (!Arrays.asList(beatstrs).contains(mMusicXML.beatValue+mMusicXML.beatCount)){
                                    mBeatcount=3;
                                }
                            }
                            // The audio is fetched in the background with no callback.
                            // playAnswerMidi later reads it by bare file name from the same
                            // directory.
                            String mp3Url=mCurrentQuestion.attach.audios.get(0);
                            String mp3Localpath=mFileDir+mp3Url.substring(mp3Url.lastIndexOf("/"));
                            if (!new File(mp3Localpath).exists()) {
                                DownloadUtil download = new DownloadUtil();
                                download.downloadFile(mp3Url, mp3Localpath, null);
                            }
                        }
                        mHolder.resultTxt.setText("");
                    }
                });

            }
        });
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // After each layout the side pages are reset to full scale. With fewer than three
                // children only the neighbour is reset: child 1 when the first page is current,
                // otherwise child 0.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(1);
                            v1.setScaleX(1);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(1);
                            v1.setScaleX(1);
                        }
                    }
                } else {
                    // With three or more children, the first and third are the two neighbours of
                    // the centred page.
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(1);
                        v0.setScaleX(1);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(1);
                        v2.setScaleX(1);
                    }
                }
            }
        });
        mAdapter.setActionCallback(new SightSingAdapter.ActionCallback() {
            // Stops touchMove from opening the login screen more than once during a long press.
            // Nothing resets it for the life of this callback object.
            boolean isShow = false;

            @Override
            public void showVoice(Question question, SightSingAdapter.SimpleViewHolder currentHolder) {
                showVoiceDialog();
            }

            @Override
            public void errordiscover(final Question question, SightSingAdapter.SimpleViewHolder currentHolder) {
                // Error reports need a logged-in user; otherwise the login screen opens.
                if (BaseApplication.checkLogin()) {
                    // One dialog is reused. Its text is cleared and its commit listener replaced
                    // on each call, so the listener always refers to the question just reported.
                    if (errorDiscoverDialog == null) {
                        errorDiscoverDialog = new ErrorDiscoverDialog(getActivity());
                    }
                    if (errorDiscoverDialog.getEditText() != null) {
                        errorDiscoverDialog.getEditText().setText("");
                    }
                    errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {
                        @Override
                        public void onCommitClick(String msg) {
                            // Sends the typed text with the question's msqId and qcsId, the
                            // category id, and an encoded empty MobileParams, then closes the
                            // dialog.
                            String questionStr = "";
                            MobileParams mobileParams = new MobileParams();
                            questionStr = JsonUtil.encode(mobileParams);
                            uploadError(mQccId, 0, 0, 1, "" + question.msqId, question.qcsId, 0, "", msg, questionStr);
                            errorDiscoverDialog.dismiss();
                        }
                    });
                    errorDiscoverDialog.show();
                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void playRecord(Question question, int position, SightSingAdapter.SimpleViewHolder currentHolder) {
                mHolder = currentHolder;
                mCurrentQuestion = question;
                // lastType records which control last played: 1 answer, 2 recording playback, 3
                // recording, 4 reference tone. Switching to a different control clears everything
                // first. Pressing the same one again keeps its pause state, so it can resume.
                if (lastType != 2) {
                    clearPlayAndAnim();
                }
                lastType=2;
                // Three cases. If something is playing, it is paused. If nothing is paused,
                // playback starts from the beginning. Otherwise whichever player was paused
                // resumes. MIDI status 1 is treated as playing here.
                if ((mPlayer != null && mPlayer.isPlaying())||MidiPlayer.jni!=null&&MidiPlayer.jni.getstatus()==1) {
                    if (mPlayer != null && mPlayer.isPlaying()){
                        mPlayer.pause();
                        LogUtil.d("原生暂停");
                        pauseAnim();
                        ispause = true;
                    }else {
                        if (MidiPlayer.jni!=null&&MidiPlayer.jni.getstatus()==1){
                            MidiPlayer.pause();
                            ismidipause=true;
                            LogUtil.d("MIDI暂停");

                        }
                        currentHolder.ibRecord.setSelected(false);
                    }

                } else if (!ispause&&!ismidipause){
                    LogUtil.d("从新播放");
                    // The score animation is held back until playRecordAction starts the
                    // recording, so a resume during the count-in does not start it early.
                    canplayeAnim=false;
                    currentHolder.ibRecord.setSelected(true);
                    // Rhythm questions go straight to the count-in. Others first play the
                    // reference tone, and its completion starts the count-in with type 2.
                    if (question.qcsId==5) {
                        playpiontAndTip(2);
                    }else {
                        playStandardAction(2,true);
                    }
                }else {
                    currentHolder.ibRecord.setSelected(true);
                    if (ispause) {
                        ispause = false;
                        mPlayer.start();
                        if (canplayeAnim) {
                            playAnim(speedmark);
                        }
                        LogUtil.d("原生复播");

                    }else if (ismidipause){
                        ismidipause=false;
                        MidiPlayer.jni.play();
                        LogUtil.d("MIDI复播");

                    }
                }
            }

            @Override
            public void playAnswer(Question question, int position, SightSingAdapter.SimpleViewHolder currentHolder) {
                mHolder = currentHolder;
                if (lastType != 1) {
                    clearPlayAndAnim();
                }
                lastType=1;
                // Tick counts are read before any pause, and only while the MIDI status is 1 or 2;
                // otherwise both stay 0.
                int totalTick=0;
                int juddeTick=0;
                if (MidiPlayer.jni!=null&&(MidiPlayer.jni.getstatus()==2||MidiPlayer.jni.getstatus()==1)){
                    totalTick=MidiPlayer.jni.gettotalticks();
                    juddeTick=MidiPlayer.jni.getcurrenttick();
                }
                if ((mPlayer != null && mPlayer.isPlaying())||MidiPlayer.jni!=null&&MidiPlayer.jni.getstatus()==1) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.pause();
                        ispause = true;
                    } else if (MidiPlayer.jni!=null&&MidiPlayer.jni.getstatus()==1) {
                        MidiPlayer.pause();
                        ismidipause=true;
                        // When the total ticks equal 1440 or 708, the score animation is neither
                        // paused nor resumed along with the MIDI.
                        if (totalTick!=1440&&totalTick!=708){
                             pauseAnim();
                        }
                    }
                    currentHolder.ibAnswer.setSelected(false);
                } else {
                if (!ispause&&!ismidipause){
                    currentHolder.ibAnswer.setSelected(true);
                    if (question.qcsId==5) {
                        playpiontAndTip(1);
                    }else {
                        playStandardAction(1,true);
                    }
                }else {
                    currentHolder.ibAnswer.setSelected(true);
                    if (ispause){
                        mPlayer.start();
                        ispause=false;
                    }else {
                      // MIDI resumes only if it had not reached its last tick. A finished MIDI
                      // leaves the pause flag set and the button selected.
                      if (ismidipause&&juddeTick<totalTick){
                          ismidipause=false;
                          MidiPlayer.jni.play();
                         if (totalTick!=1440&&totalTick!=708){
                              playAnim(speedmark);
                         }
                      }
                    }
                }
                    }
            }

            @Override
            public void playStandard(Question question, int position, SightSingAdapter.SimpleViewHolder currentHolder) {
                mHolder = currentHolder;
                mCurrentQuestion = question;
                if (lastType != 4) {
                    clearPlayAndAnim();
                }
                lastType=4;
                // Releases the MediaPlayer so playStandardAction builds a new one.
                stopPlayer();
                mHolder.playingLayout.setVisibility(View.INVISIBLE);
                // Type 1 with isplayother false plays the tone alone; nothing follows its
                // completion.
                playStandardAction(1,false);
            }

            @Override
            public void pageAction(Question question, int position, SightSingAdapter.SimpleViewHolder currentHolder) {
                mCurrentQuestion = question;
                mHolder = currentHolder;
                // Moving to another page goes through OnPageChanged, which refreshes mHolder and
                // the page state.
                pageNum = position + 1;
                mRecyclerView.smoothScrollToPosition(pageNum - 1);
            }

            @Override
            public void collectAction(Question question, int position, SightSingAdapter.SimpleViewHolder currentHolder) {
                if (BaseApplication.checkLogin()) {
                    mHolder = currentHolder;
                    mCurrentQuestion = question;
                    collectOpt(question);
                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void recordAction(Question question, boolean isRecord, SightSingAdapter.SimpleViewHolder currentHolder) {
                mHolder = currentHolder;
                mCurrentQuestion = question;
                // Hides the tip overlay and clears the previous score, both on the page and in the
                // WebView, before a new take.
                mHolder.tip_layout.setVisibility(View.INVISIBLE);
                if (lastType != 3) {
                    clearPlayAndAnim();
                }
                lastType=3;
                hideResult();
                mHolder.ratingBar.setVisibility(View.INVISIBLE);
                mHolder.totalscore.setText("");
                mHolder.rhythmlscore.setText("");
                mHolder.melodyscore.setText("");
                boolean isLogin = BaseApplication.checkLogin();
                if (isLogin) {
                    // Recording needs a chosen voice, with a key other than -1, because the voice
                    // picks the octave handling and the score's sex type. Without one the voice
                    // dialog opens instead.
                    if (BaseApplication.getInstance().getUser().voice != null && BaseApplication.getInstance().getUser().voice.key != -1) {
                        if (isRecord) {
                        // truerecoord is reset here and set again only when the capture task
                        // actually starts after the count-in, so stopping earlier saves nothing.
                        truerecoord=false;
                            requestPermission();
                        }else {
                            // isRecord false stops the take: recordSightSingAction(false) calls
                            // stopRecord(false), which lets the capture task save.
                            recordSightSingAction(isRecord);
                        }
                    } else {
                        showVoiceDialog();
                    }
                } else {
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void initPage(Question question, int position, SightSingAdapter.SimpleViewHolder currentHolder) {
                mHolder = currentHolder;
                mCurrentQuestion = question;
                // Each bound page registers its holder by position so OnPageChanged can find it
                // later.
                mHolderMap.put(position, mHolder);
            }

            @Override
            public void initNoteView(Question question, int position, SightSingAdapter.SimpleViewHolder currentHolder) {
                mHolder = currentHolder;
                mCurrentQuestion = question;
                mHolderMap.put(position, currentHolder);
            }

            @Override
            public void touchDown(final Question question, final SightSingAdapter.SimpleViewHolder currentHolder) {
                mHolder = currentHolder;
                mCurrentQuestion = question;
                // Start of a touch; touchMove measures how long it has been held.
                touchBegin = System.currentTimeMillis();
            }

            @Override
            public void touchMove(Question question, SightSingAdapter.SimpleViewHolder currentHolder) {
                mHolder = currentHolder;
                mCurrentQuestion = question;
                touchEnd = System.currentTimeMillis();
                // A hold longer than 1000 ms starts recording once. isStartRecord stops later
                // moves from starting it again.
                if (touchEnd - touchBegin > 1000) {
                    if (BaseApplication.checkLogin()) {
                        if (!isStartRecord) {
                            if (BaseApplication.getInstance().getUser().voice != null && BaseApplication.getInstance().getUser().voice.key != -1) {
                                requestPermission();
                            } else {
                                showVoiceDialog();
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
            public void replay(Question question, SightSingAdapter.SimpleViewHolder currentHolder) {
                mHolder = currentHolder;
            }

            @Override
            public void showAnswer(Question question, int position, SightSingAdapter.SimpleViewHolder currentHolder) {

            }
        });
    }

    /**
     * A new dialog is built on every call. selectVoice changes as options are tapped, even if the
     * dialog is then dismissed. Only the confirm button sends the value to the server and updates
     * the singer image.
     */
    protected void showVoiceDialog() {
        voiceDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_voice, null);
        final LinearLayout selectLayout = (LinearLayout) headerView.findViewById(R.id.dialog_voice_select_layout);
        RelativeLayout woman = (RelativeLayout) headerView.findViewById(R.id.voice_woman_layout);
        RelativeLayout man = (RelativeLayout) headerView.findViewById(R.id.voice_man_layout);
        RelativeLayout kids = (RelativeLayout) headerView.findViewById(R.id.voice_kids_layout);
        final TextView voiceAction = (TextView) headerView.findViewById(R.id.dialog_voice_action);
        voiceAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVoice(selectVoice);
                changeVoiceImg();
                voiceDialog.dismiss();
            }
        });
        // Marks the current voice. Passing 0 as the previous index just clears the first option
        // before the current one is selected.
        changeSelect(selectVoice, 0, selectLayout);
        changeAction(selectVoice, voiceAction);
        class VoiceOnClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Each option layout carries its index as a string tag, parsed into voice number
                // 0, 1 or 2. The old selection is cleared before the new one is stored.
                String tag = (String) v.getTag();
                int position = Integer.parseInt(tag);
                changeSelect(position, selectVoice, selectLayout);
                changeAction(position, voiceAction);
                selectVoice = position;
            }
        }
        VoiceOnClick onClick = new VoiceOnClick();
        woman.setOnClickListener(onClick);
        man.setOnClickListener(onClick);
        kids.setOnClickListener(onClick);
        voiceDialog.setContentView(headerView);
        voiceDialog.setCanceledOnTouchOutside(true);
        Window window = voiceDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // Width is the screen width minus 60 dp; -2 is WRAP_CONTENT for the height.
        window.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(60), -2);
        voiceDialog.show();
    }

    /**
     * Fills the confirm text with the chosen voice's name. Values outside 0 to 2 leave the text
     * unchanged.
     */
    public void changeAction(int voiceType, TextView tv) {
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

    /**
     * Children of selectLayout are indexed by voice number, and in each one the first two children
     * are selected together. An index with no child is skipped.
     */
    public void changeSelect(int current, int pre, LinearLayout selectLayout) {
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

    /**
     * Shows the singer image of selectVoice on the current page. Other values leave the image
     * unchanged.
     */
    public void changeVoiceImg() {
        switch (selectVoice) {
            case 0:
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

    /**
     * Server update of the voice. Without a login nothing happens, not even the filter change.
     */
    private void updateVoice(final int which) {
        if (!BaseApplication.checkLogin()) {
            return;
        }
        if (mFilterEvent != null) {
            mFilterEvent.userVoice = which;
        }
        String json = JsonUtil.encode(new ChangeVoiceRq(BaseApplication.getInstance().getUser().userNo, which));
        // The request runs on an IO thread and its result is handled on the main thread.
        RetrofitManager.getInstance().getService().changeVoice("mobile.user.info.edit", json, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onNext(UserEntity response) {
                        String errMsg = response.getErrMsg();
                        int err = response.getErr();
                        if (err == 0) {
                            // On success, other screens learn the new voice through
                            // UpdateVoiceEvent and the cached user is reloaded.
                            EventBus.getDefault().post(new UpdateVoiceEvent(which));
                            BaseApplication.getInstance().updateUserCache();
                        } else {
                            // Errors that CommonUtil.checkUser flags also trigger checkLogout.
                            // Every error shows its message.
                            if (CommonUtil.checkUser(err, response.getErrMsg())) {
                                checkLogout(err, errMsg);
                            }
                            BaseApplication.showToast(errMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Swaps between the empty view and the pager, and disables the page's controls, including next
     * and previous, while the list is empty.
     */
    public void initEmptyView(boolean isEmptyView) {
        if (isEmptyView) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        disableView(isEmptyView, true);
    }

    /**
     * Called from the capture thread with a dB level truncated to an int, so the image change is
     * moved to the main thread.
     */
    public void changeVoice(final int value) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Levels below 50 clear the image. From 50 up, the image steps every 5 dB: 62
                // shows the third image, and 100 or more shows the last.
                if (value < 50) {
                    //没有声音
                    mHolder.mVoiseAnim.setImageResource(0);
                } else {
                    // Images change only while a take runs, so late updates after the stop leave
                    // the image as it was.
                    if (isStartRecord) {
                        if (value >= 50 && value < 55) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_01);
                        } else if (value >= 55 && value < 60) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_02);
                        } else if (value >= 60 && value < 65) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_03);
                        } else if (value >= 65 && value < 70) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_04);
                        } else if (value >= 50 && value < 75) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_05);
                        } else if (value >= 75 && value < 80) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_06);
                        } else if (value >= 80 && value < 85) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_07);
                        } else if (value >= 85 && value < 90) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_08);
                        } else if (value >= 90 && value < 95) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_09);
                        } else if (value >= 95 && value < 100) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_10);
                        } else if (value >= 100) {
                            mHolder.mVoiseAnim.setImageResource(R.drawable.volume_lg_12);
                        }


                    }
                }
            }
        });
    }

    /**
     * Only switches the page into or out of recording mode. The capture task is started later by
     * the count-in, so isStartRecord must already be true then, or its loop exits at once.
     */
    public void recordSightSingAction(boolean isRecord) {
        isStartRecord = isRecord;
        mHolder.ibSpeak.setSelected(isStartRecord);
        if (isStartRecord) {
            CommonUtil.umengEvent("sight_sing");
            mHolder.ibAnswer.setVisibility(View.INVISIBLE);
            mHolder.ibRecord.setVisibility(View.INVISIBLE);
            mHolder.bottomLayout.setVisibility(View.INVISIBLE);
            // The status label gets an icon for the chosen voice. Bounds are set first because
            // setCompoundDrawables draws with the drawable's existing bounds.
            switch (selectVoice) {
                case 0:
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
            startRecord();
        } else {
            // Stopping restores the play controls and passes false to stopRecord, so the take is
            // kept if capture had begun.
            stopAnim();
            mHolder.ibAnswer.setVisibility(View.VISIBLE);
            mHolder.ibRecord.setVisibility(View.VISIBLE);
            mHolder.bottomLayout.setVisibility(View.VISIBLE);
            mHolder.downStatus.setVisibility(View.GONE);
            mHolder.mVoiseAnim.setVisibility(View.GONE);
            stopRecord(false);
        }
    }
    /**
     * Milliseconds per beat, set by playpiontAndTip. It times the count-in dots and sets how much
     * audio a take skips at its start.
     */
    int time2;
    long touchBegin;
    long touchEnd;
    /**
     * Coordinate table filled by NoteUtil.initData. Keys are the octave number followed by a note
     * name, as RecordAudio builds them.
     */
    public HashMap<String, Double> noteData = new HashMap<>();
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    /**
     * Detected notes grouped into runs. Consecutive readings with the same standard frequency
     * share one inner list.
     */
    public ArrayList<List<SoundUnit>> bigList = new ArrayList<>();
    public List<Question> questionList = new ArrayList<>();
    /**
     * 1-based number of the page shown; saveLastView stores it minus one.
     */
    public int pageNum = 1;
    public int initChildCount = 15;
    /**
     * Holders by adapter position, filled as pages bind.
     */
    Map<Integer, SightSingAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();

    @Override
    public void clear() {

    }

    /**
     * Builds the score request for task mode and posts it on EventBus instead of calling the
     * server here. Nothing is sent when the last take produced no readings. A ScoreResponse event
     * of type 1 that arrives later is shown by onEventMainThread.
     */
    public void getTaskScore(final String audio) {
        if (decs.size() <= 0||fres.size() <= 0){
            return;
        }
        // Paths of questions not from source 4 get a leading slash. Source 4 paths are bare file
        // names.
        String musicxmlUrl=mMidixmlUrl;
        if (mCurrentQuestion.sourcefrom!=4) {
            musicxmlUrl="/"+musicxmlUrl;
        }
        StringBuffer decsbuffer=new StringBuffer();
        // decFreq holds one entry per analysed block, in capture order. Rhythm questions send only
        // loudness: decs 55.3 and 60.9 give "55&60". Others pair loudness with pitch, so fres
        // 220.4 and 0 give "55,220&60,0". intValue truncates toward zero.
        if (mQcsId==5){
            for (int i = 0; i < decs.size(); i++) {
                decsbuffer.append(""+decs.get(i).intValue());
                decsbuffer.append("&");
            }
        }else {
            for (int i = 0; i < decs.size(); i++) {
                decsbuffer.append(decs.get(i).intValue());
                decsbuffer.append(",");
                decsbuffer.append(fres.get(i).intValue());
                decsbuffer.append("&");
            }
        }
        String decsstrings=decsbuffer.toString();
       // Drops the trailing '&'.
       if (decsstrings.length()>1){
           decsstrings=decsstrings.substring(0, decsstrings.length() - 1);
       }
        int speed = speedmark;
        // Category 11 is scored at four times the chosen speed, matching its playback and
        // animation speed.
        if (mQcsId==11) {
            speed = speed * 4;
        }
        ScTaskScoreParams scTaskScoreParams = new ScTaskScoreParams();
        scTaskScoreParams.source=mCurrentQuestion.sourcefrom;
        scTaskScoreParams.minScore=mMinScore;

        scTaskScoreParams.decFreq =decsstrings;
        scTaskScoreParams.msqId=mCurrentQuestion.msqId;
        scTaskScoreParams.qccId=mQccId;
        scTaskScoreParams.qcsId=mQcsId;
        scTaskScoreParams.sexType=""+selectVoice;
        scTaskScoreParams.speed=""+speed;
        // timeInterval is sent as a fixed string.
        scTaskScoreParams.timeInterval="23";
        scTaskScoreParams.userNo=BaseApplication.getInstance().getUserNo();
        scTaskScoreParams.xmlPath=musicxmlUrl;
        // Value from the pitch wheel: 1, 0 or -1.
        scTaskScoreParams.singHeight=msingHeight;
        scTaskScoreParams.answer=new ScTaskScoreParams.ScoreAnswer();
        // The Qiniu key of the uploaded take, returned by qiniuUpload, identifies the audio.
        scTaskScoreParams.answer.audio=audio;
        scTaskScoreParams.answer.quId=""+mCurrentQuestion.msqId;
        EventBus.getDefault().post(scTaskScoreParams);
    }

    /**
     * Scores a take outside task mode over HTTP, using the same decFreq encoding as getTaskScore.
     * Here the xml path always gets a leading slash.
     */
    public void getScScore(final String audio) {
        HttpResponseCallBack<ScoreResponse> callBack = new HttpResponseCallBack<ScoreResponse>() {
            @Override
            public ScoreResponse parseResponse(int code, String responseString, Headers headers, boolean resultNull) {
                return new Gson().fromJson(responseString, ScoreResponse.class);
            }

            @Override
            public void onSuccess(int code, Headers headers, String responseString, ScoreResponse result) {
                hideLoadingProgressDialog();
                // Only a successful response updates the rating, the score texts and the WebView
                // overlay. Either outcome hides the loading dialog.
                if (CommonUtil.responseSuccess(result)) {
                    mHolder.ratingBar.setVisibility(View.VISIBLE);
                    mHolder.ratingBar.setRating(result.data.star);
                    mHolder.totalscore.setText("总得分:" + result.data.score + "   ");
                    if (isRhythm != 1) {
                        mHolder.rhythmlscore.setText("节奏:" + result.data.rhythmScore);
                        mHolder.melodyscore.setText("音准:" + result.data.melodyScore + ",");
                    }
                    // The score data is passed to the page as JSON through showResult.
                    String totalstr = mGson.toJson(result.data);
                    showResult(totalstr);
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String responseString, ScoreResponse result) {
                hideLoadingProgressDialog();
            }
        };
        String musicxmlUrl="/"+mMidixmlUrl;
        int speed = speedmark;
        if (mQcsId==11) {
            speed = speed * 4;
        }
        StringBuffer decsbuffer=new StringBuffer();
        if (mQcsId==5){
            for (int i = 0; i < decs.size(); i++) {
                decsbuffer.append(""+decs.get(i).intValue());
                decsbuffer.append("&");
            }
        }else {
            for (int i = 0; i < decs.size(); i++) {
                decsbuffer.append(decs.get(i).intValue());
                decsbuffer.append(",");
                decsbuffer.append(fres.get(i).intValue());
                decsbuffer.append("&");
            }
        }
         // A take with no readings sends no request.
         if (decsbuffer.length()>0){
             String decsstrings=decsbuffer.toString();
             decsstrings=decsstrings.substring(0, decsstrings.length() - 1);
             HttpManager.getInstance().getScScore(BaseApplication.getInstance().getUserNo(), mQcsId, mQccId, mCurrentQuestion.msqId, musicxmlUrl, audio, "" + speed, "23", "" + selectVoice, msingHeight, decsstrings,0, callBack);
         }
    }

    /**
     * Rebuilds the current page from mCurrentQuestion. Record playback is enabled only when a
     * local recording exists.
     */
    public void initItemView() {
        mHolder.playAnim.setImageResource(R.drawable.hint_play00);
        if (!TextUtils.isEmpty(mCurrentQuestion.recordFile)) {
            changeRecordView(true);
        } else {
            changeRecordView(false);
        }
        fillImageView();
        changePage();
    }

    /**
     * Applies a filter. It stores and uploads the chosen voice, refilters this category's
     * questions and jumps back to page 1, showing the empty view when nothing matches.
     */
    public void filterAction(FilterEvent event) {
        selectVoice = event.userVoice;
        changeVoiceImg();
        updateVoice(selectVoice);
        questionList = QuestionManager.getInstance().filterQuestions(mQcsId, event);
        if (questionList == null || questionList.size() == 0) {
            initEmptyView(true);
            pageNum = 1;
            return;
        }
        pageNum = 1;
        initEmptyView(false);
        mAdapter.setData(questionList);
        mRecyclerView.scrollToPosition(pageNum - 1);

    }

    /**
     * disable true greys out every control with disabled images; isViewSight also covers next and
     * previous. Re-enabling picks the record image from isRight.
     */
    public void disableView(boolean disable, boolean isViewSight) {
        if (disable) {
            mHolder.ibCollect.setEnabled(false);
            mHolder.ibStandard.setEnabled(false);
            if (isViewSight) {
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
            if (isViewSight) {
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

    /**
     * Used by addCollect; add and addFromTask write the field directly.
     */
    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }
    boolean is_collect;
    public void isCollect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * EventBus delivers here on the main thread because of the method name. One handler sorts all
     * event types.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof FilterEvent) {
            mFilterEvent = (FilterEvent) event;
            // Only a filter for this category applies. Setting isFirst lets the next page event
            // reload page 1 even if the position did not change.
            if (mFilterEvent.position == mQcsId && mAdapter != null) {
                filterAction(mFilterEvent);
                isFirst = true;
            }
        }else if (event instanceof LoginSuccessEvent) {
            boolean isLogin = BaseApplication.checkLogin();
            if (isLogin) {
                // After a login, the current page's collect, voice and score state is fetched.
                getQuestionStatus(mCurrentQuestion);
            }
        }else if (event instanceof MidiPlayFinishEvent){
            // A finished answer MIDI deselects the answer button.
            if (mHolder.ibAnswer != null){
                mHolder.ibAnswer.setSelected(false);
            }
        }else if (event instanceof LoadSoundFinishEvent){
            // Once the sound bank is loaded, the loading indicator gives way to the play
            // animation.
            if (mHolder != null&&mHolder.midiLoading != null) {
                mHolder.midiLoading.setVisibility(View.GONE);
                mHolder.playAnim.setVisibility(View.VISIBLE);
            }
        }else if (event instanceof ScoreResponse){
            hideLoadingProgressDialog();
            ScoreResponse result = (ScoreResponse) event;
            // Only responses of type 1 are shown.
            if (result!=null&&result.type==1) {
                showResult(mGson.toJson(result.data));
                    mHolder.ratingBar.setVisibility(View.VISIBLE);
                    mHolder.ratingBar.setRating(result.data.star);
                    mHolder.totalscore.setText("总得分:" + result.data.score + "   ");
                if (isRhythm != 1) {
                    mHolder.rhythmlscore.setText("节奏:" + result.data.rhythmScore);
                    mHolder.melodyscore.setText("音准:" + result.data.melodyScore + ",");
                    }
            }

        }
    }

    /**
     * Capture task. doInBackground reads the microphone in blocks, skips the count-in and writes
     * raw PCM. It also records per-block loudness and pitch and publishes detected pitches.
     * onProgressUpdate turns those into notes on the main thread, and onPostExecute saves the take
     * when stopRecord asked for it.
     */
    public class RecordAudio extends AsyncTask<Void, Double, Void> {
        /**
         * Number of analysed blocks, used only in log lines.
         */
        private int recordLength;
        /**
         * Set by stopRecord: the take is saved once capture has ended.
         */
        boolean save;

        @Override
        protected void onPostExecute(Void result) {
            // Runs after capture has ended and the raw file is closed, so saveRecordFile reads a
            // complete file.
            if (save) {
                saveRecordFile();
            }
        }

        @Override
        protected void onProgressUpdate(Double... values) {
            // Only pitches from 63.5 Hz to 1139.8 Hz become notes; others are dropped.
            double frequence = values[0];
            if (frequence != 0) {//有音符的可能性
                LogUtil.d("--frequence::" + frequence);
                mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                if (frequence >= 63.5) {
                    if (frequence > 1139.8) {
                        return;
                    }
                    // campulateFre returns the note index in [0] and the octave in [1]. For voice
                    // 1 the key uses octave + 1, so y0 comes from the shifted key and x0 from the
                    // unshifted one. Both keys must be in noteData, or the reading is dropped.
                    int[] fres = NoteUtil.campulateFre(frequence);
                    int octave = fres[1];
                    if (selectVoice == 1) {
                        octave = fres[1] + 1;
                    }
                    String names = NoteConstant.NOTE_NAMES_WITH_SHARPS[fres[0]];
                    String notesKey = octave + names;
                    if (noteData.get(notesKey) == null || noteData.get(fres[1] + NoteConstant.NOTE_NAMES_WITH_SHARPS[fres[0]]) == null) {
                        LogUtil.e("out of range noteskey::" + notesKey);
                        return;
                    }
                    double y0 = noteData.get(notesKey);
                    double x0 = noteData.get(fres[1] + NoteConstant.NOTE_NAMES_WITH_SHARPS[fres[0]]);
                    // A name longer than one character carries a sharp, stored as "H". The note
                    // key keeps only the letter plus the octave.
                    String sharp = names.length() > 1 ? "H" : "";
                    String notesNameKey = names.substring(0, 1) + octave;
                    // A new note is added only when the letter or octave changes, so a held tone
                    // gives one entry timed from its first reading.
                    if (!notesNameKey.equals(mLastNote)) {
                        RecordNote recordNote = new RecordNote();
                        recordNote.n = names.substring(0, 1) + octave;
                        recordNote.m = sharp;
                        recordNote.d = System.currentTimeMillis() - startTime;

                        mRecordNotes.add(recordNote);
                        mLastNote = notesNameKey;
                    }
                    SoundUnit noteUnit = new SoundUnit(x0, y0, octave, notesKey);
                    noteUnit.sharps = names;
                    LogUtil.d("notesKey : " + notesKey + ",fre::" + frequence);
                    // Consecutive units with the same standard frequency are appended to the last
                    // run; a different one starts a new run.
                    if (bigList.size() == 0) {
                        List<SoundUnit> smallList = new ArrayList<>();
                        smallList.add(noteUnit);
                        bigList.add(smallList);
                    } else {
                        List<SoundUnit> subList = bigList.get(bigList.size() - 1);
                        if (subList.size() > 0) {
                            if (subList.get(0).getStandard_frequency() == noteUnit.getStandard_frequency()) {
                                subList.add(noteUnit);
                            } else {
                                List<SoundUnit> smallList = new ArrayList<>();
                                smallList.add(noteUnit);
                                bigList.add(smallList);
                            }
                        }
                    }
                }
            }
        }
        /**
         * Plain widening cast with no scaling: -32768 stays -32768.0f.
         */
        private float[] shortArrayToFloatArray(short[] tmpBuf) {
            float[] temp = new float[tmpBuf.length];
            for (int i = 0; i < tmpBuf.length; i++) {
                temp[i] = (float) tmpBuf[i];
            }
            return temp;
        }



        @Override
        protected Void doInBackground(Void... params) {
            try {
                byte[] recordData = null;
                // decs and fres are cleared at the start of every take. The score methods pair
                // them by index, so each must gain exactly one entry per analysed block.
                decs.clear();
                fres.clear();
                if (java2Jni == null) {
                    try {
                        java2Jni = new Java2Jni();
                    } catch (Exception e) {
                        BaseApplication.showToast("系统不兼容");
                    }
                }

                // 4096 bytes of recorder buffer, read as blocks of 1024 16-bit mono samples, that
                // is 2048 bytes each.
                bufferSize = 4096;
                blockSize = bufferSize / 4;
                buffer = new float[blockSize];
                short[] bufferShort = new short[blockSize];
                LogUtil.d("--bufferSize::" + bufferSize);

                mFrequencyScanner = new FrequencyScanner(blockSize);
                // Sets up the native pitch detector for this rate and size; cleanupPitch in the
                // inner finally pairs with it.
                java2Jni.initPitch(sampleRate, bufferSize);
                // The recorder is created lazily. The end of this task releases it and nulls it, so
                // each take gets a fresh one.
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                            channelConfiguration, audioEncoding, bufferSize);
                }
                audioRecord.startRecording();

                // Per-take state is reset after recording has started, just before the first read.
                bigList.clear();
                startTime = System.currentTimeMillis();

                if (mRecordNotes != null) {
                    mRecordNotes.clear();
                }

                // Raw PCM goes to a fixed per-question file, and any file left at that path is
                // deleted first.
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


                int bufferReadResult;
                int length = 0;
                try {
                while (isStartRecord) {
                    // read returns the count of shorts read or a negative error code; length
                    // counts all shorts read so far, count-in included.
                    bufferReadResult = audioRecord.read(bufferShort, 0, blockSize);
                    length += bufferReadResult;
                    short[] tmpBuf;
                    tmpBuf = new short[bufferReadResult];

                    // audio is only written and analysed once the count-in beats have passed
                    if (!canAudioWrite || length < (sampleRate*(time2*mBeatcount)/1000.0)) {
                        continue;
                    }
                    // The block that crosses the count-in boundary keeps only its tail. At 44100
                    // Hz with time2 1000 ms and mBeatcount 3, the boundary is 132300 samples.
                    // Reads of 1024 reach 133120, so the last 820 samples are kept.
                    if (length<(sampleRate*(time2*mBeatcount)/1000.0)+bufferReadResult){
                         int length1=length-new Double(sampleRate*(time2*mBeatcount)/1000.0).intValue();
                        LogUtil.d("lc-length--->"+length1);
                        LogUtil.d("lc-bufferShortlength--->"+bufferShort.length);
                        tmpBuf = new short[length1];
                        System.arraycopy(bufferShort, bufferReadResult - length1, tmpBuf, 0, length1);
                        LogUtil.d("lc-tmpBuflength--->" + tmpBuf.length);
                    }else {
                        // Blocks after the boundary are copied whole.
                        System.arraycopy(bufferShort, 0, tmpBuf, 0, bufferReadResult);
                    }
                    recordData = CommonUtil.shortsToByteArray(tmpBuf);
                    try {
                        // A read returning ERROR_INVALID_OPERATION is skipped. Any other result is written
                        // to the raw PCM file.
                        if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult) {
                            fos.write(recordData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Pitch and loudness use the whole read buffer, not the trimmed copy.
                    buffer = shortArrayToFloatArray(bufferShort);
                    long v = 0;
                    // Mean power in dB: samples of amplitude 1000 give 10 * log10(1000000) = 60.
                    // Below 50, an RMS of about 316, a block counts as silence.
                    for (int i = 0; i < bufferShort.length; i++) {
                        v += bufferShort[i] * bufferShort[i];
                    }
                    double increase = Math.log10(v / (double) bufferReadResult) * 10;
                    int voice = new Double(increase).intValue();
                    ++recordLength;//记录的序号
                    LogUtil.d("volume " + recordLength + "分贝值:" + increase + "----" + System.currentTimeMillis());
                    float frequence = java2Jni.getPitch(buffer);

                    LogUtil.d("frequency " + recordLength + "频率值:" + frequence);
                    // Every analysed block adds one loudness and one pitch, silent ones included,
                    // which keeps the two lists aligned.
                    decs.add(increase);
                    fres.add(frequence);
                    changeVoice(voice);

                    if (increase < 50) {
                        //没有声音
                        continue;
                    }

                    if (frequence <= 0) {
                        continue;
                    }
                    // Only audible blocks with a positive pitch reach onProgressUpdate.
                    publishProgress((double) frequence);
                }
                } finally {
                try {
                    if (fos != null) {
                        fos.close();// 关闭写入流
                    }
                    // Frees the pitch detector whether the loop ended normally or by an exception.
                    java2Jni.cleanupPitch();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                }

            } catch (Throwable t) {
                // Any failure is only logged; the outer finally still stops and frees the
                // recorder.
                t.printStackTrace();
                Log.e("AudioRecord", "Recording Failed");
            } finally {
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

    /**
     * Per-block loudness in dB and pitch in Hz of the last take, index-aligned. The capture thread
     * writes them, and the score methods read them after upload.
     */
    private List<Double> decs = new ArrayList<>();
    private List<Float> fres = new ArrayList<>();
    /**
     * Native pitch detector, created on the first take and kept for later ones.
     */
    Java2Jni java2Jni;
    public FrequencyScanner mFrequencyScanner;
    /**
     * Capture task of the running take. stopRecord sets its save flag and drops the reference.
     */
    RecordAudio mRecordAudio;
    boolean isloadsucess;
    /**
     * Single player for the reference tone and the recording playback. release nulls it, and the
     * next play creates a new one.
     */
    MediaPlayer mPlayer;
    /**
     * Path of the raw PCM file of the last take, converted and deleted by saveRecordFile.
     */
    String recordFile;
    /**
     * Answer MIDI and score xml locations of the current question, taken from the first entries of
     * its attachment.
     */
    private String mMidiAudioUrl;
    private String mMidixmlUrl;
    private MusicXML mMusicXML;
    /**
     * Directory holding the current question's MIDI and xml files.
     */
    String mFileDir;
    private MidiUtil mMidiUtil;
    WebView mywebView;
    private ErrorDiscoverDialog errorDiscoverDialog;
    /**
     * Playback tempo chosen in the speed selector, 60 until changed. It also sets count-in timing
     * and the score speed.
     */
    private int speedmark = 60;
    private int lastType=0;

    /**
     * Rebuilds the pitch wheel. Items 0, 1 and 2 map to singHeight 1, 0 and -1 through 1 - index.
     * A saved answer's singHeight picks the starting item; otherwise the middle one is used.
     */
    public void initHighSelect() {
        mHolder.wheelLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wheelView = new WheelView(mContext);
        final highArrayWheelAdapter wheelAdapter= new highArrayWheelAdapter<>(Arrays.asList(arrayHigh));
        wheelView.setAdapter(wheelAdapter);
        wheelView.setTextSize(10);
        wheelView.setCyclic(false);
        if (mCurrentQuestion.myanswer!=null) {
            wheelView.setCurrentItem(1-mCurrentQuestion.myanswer.singHeight);
        }else {
            wheelView.setCurrentItem(1);
        }
        wheelView.setTextColorCenter(R.color.text_color_black);
        wheelView.setDividerColor(R.color.blackColor);
        wheelView.setDividerWidth(1);
        wheelView.setDividerType(WheelView.DividerType.FILL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only the wheel changes msingHeight, and the value is sent with every score
                // request.
                msingHeight=1-index;
            }
        });
        mHolder.wheelLayout.addView(wheelView,params);
    }

    /**
     * Replaces the page body with a new WebView that renders the score. It uses numbered notation
     * when this category's preference is on and the question is not a rhythm one. Otherwise it
     * uses staff notation with the rhythm and fixed-pitch flags.
     */
    public void fillImageView(){
        isFixedPitch=mCurrentQuestion.isFixedPitch;
        mHolder.mainLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.sightsing_webview_item, null);
        mywebView = (WebView) relativeLayout.findViewById(R.id.webview_item);
        final RelativeLayout progressLayout=(RelativeLayout) relativeLayout.findViewById(R.id.tab_exam_progress);
        final RelativeLayout noNetStatus=(RelativeLayout)relativeLayout. findViewById(R.id.frame_no_netstatus);
        // Reload reruns the current URL, as used after a load error.
        relativeLayout.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                mywebView.reload();
            }
        });
        // Sets isRhythm to 1 for rhythm questions and leaves it as it is otherwise; numbered
        // notation is also hidden for them.
        if (mQcsId==5){
            isRhythm=1;
            mHolder.musicchange.setVisibility(View.INVISIBLE);
            mHolder.ll_numbermusic.setVisibility(View.INVISIBLE);
        }else {
            mHolder.musicchange.setVisibility(View.VISIBLE);
            mHolder.ll_numbermusic.setVisibility(View.VISIBLE);
        }
        CommonUtil.initWebView(mywebView,true);
        boolean isnumber=SharedPreferencesUtil.getNumberedMusicFlag(BaseApplication.mContext, ""+mQccId);
        String weburl;
        String musicxmlUrl=mMidixmlUrl;
        if (mCurrentQuestion.sourcefrom!=4) {
            musicxmlUrl="/"+musicxmlUrl;
        }
        if (isnumber&&mQcsId!=5) {
            mspeType =1;
            weburl=CONSTANT.STAFF_WEB+"jianpu.html?xmlpath="+musicxmlUrl+"&weburlVersion="+CONSTANT.weburlVersion;
            mywebView.loadUrl(weburl);
            mHolder.musicchange.setChecked(true);
        }else {
            mspeType=0;
            weburl=CONSTANT.STAFF_WEB+"opensheetmusic.html?xmlpath="+musicxmlUrl+"&isRhythm="+isRhythm+"&isFixedPitch="+isFixedPitch+"&weburlVersion="+CONSTANT.weburlVersion;
            mywebView.loadUrl(weburl);
            mHolder.musicchange.setChecked(false);
        }
        // Load progress and errors drive the spinner and the no-network view of this page's
        // overlay.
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
        // Exposes JstoAndroid to the page under the name android.
        mywebView.addJavascriptInterface(new JstoAndroid(), "android");
        mHolder.speedvalue.setText(""+speedmark);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.setLayoutParams(params);
        mHolder.mainLayout.addView(relativeLayout);
        if (mQcsId==11){
            mHolder.speedimg.setImageResource(R.drawable.speed_ico2);
        }else {
            mHolder.speedimg.setImageResource(R.drawable.speed_ico);
        }
        // Opening the speed selector stops all playback and clears both pause flags, so the next
        // play restarts at the new speed.
        mHolder.speedlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPlayAndAnim();
                ispause=false;
                ismidipause=false;
                mMidiUtil.showSpeedSelect(mLayoutInflater,mHolder.speedlayout,mHolder.speedvalue);
            }
        });
        // The chosen speed goes into speedmark for later playback, count-in and scoring.
        mMidiUtil.setspeedCallback(new MidiUtil.SpeedCallback() {
            @Override
            public void getSpeedValue(int speed) {
                speedmark=speed;
            }
        });
        // Toggling reloads the score in the other notation, stops playback, and saves the choice
        // for this category.
        mHolder.musicchange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                String musicxmlUrl=mMidixmlUrl;
                if (mCurrentQuestion.sourcefrom!=4) {
                    musicxmlUrl="/"+musicxmlUrl;
                }
                String qurl;
                 if (value){
                     clearPlayAndAnim();
                     mspeType =1;
                     qurl= CONSTANT.STAFF_WEB+"jianpu.html?xmlpath="+musicxmlUrl+"&weburlVersion="+CONSTANT.weburlVersion;
                     mywebView.loadUrl(qurl);
                     SharedPreferencesUtil.saveNumberedMusicFlag(BaseApplication.mContext,true ,""+mQccId);
                 }else {
                     clearPlayAndAnim();
                     mspeType=0;
                     SharedPreferencesUtil.saveNumberedMusicFlag(BaseApplication.mContext,false ,""+mQccId);
                     qurl=CONSTANT.STAFF_WEB+"opensheetmusic.html?xmlpath="+musicxmlUrl+"&isRhythm="+isRhythm+"&isFixedPitch="+isFixedPitch+"&weburlVersion="+CONSTANT.weburlVersion;
                     mywebView.loadUrl(qurl);
                 }
            }
        });
    }

    /**
     * Toggles the collect state on the server. The local state, the shared count and the button
     * change only after success.
     */
    public void collectOpt(final Question question) {
        // status is the requested new state: 1 becomes 0, anything else becomes 1.
        final int status = question.isCollect == 1 ? 0 : 1;
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int code, String responseString, Headers headers, boolean resultNull) {
                return new Gson().fromJson(responseString, BaseResponse.class);
            }

            @Override
            public void onSuccess(int code, Headers headers, String responseString, BaseResponse result) {
                if (CommonUtil.responseSuccess(result)) {
                    question.isCollect = status;
                    QuestionManager.getInstance().update(question);
                    // The UI part is posted to mHandler rather than run straight from the
                    // callback.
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
                            if (is_collect){
                                EventBus.getDefault().post(new CollectDeleteEvent(mQcsId));
                            }
                            mHolder.ibCollect.setSelected(question.isCollect == 1);
                        }
                    });
                } else {
                    BaseApplication.showToast(result.getErrMsg());
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String responseString, BaseResponse result) {
            }
        };
        HttpManager.getInstance().singEarCollect(BaseApplication.getInstance().getUserNo(), mQccId, question.msqId, 0, status, callBack);
    }

    /**
     * Marks the current question as answered right in local storage, then uploads its recording
     * with token type 2.
     */
    public void answerSave(Question question, int isRight) {
        mCurrentQuestion.isRight = isRight;
        QuestionManager.getInstance().update(mCurrentQuestion);
        getQiniuToken(mCurrentQuestion.recordFile,2);
    }


    /**
     * Enables record playback, with the image chosen by isRight, or disables it with the disabled
     * image.
     */
    public void changeRecordView(boolean isRecord) {
        if (isRecord) {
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
     * Set when recording playback begins after the count-in. A resume restarts the score animation
     * only when it is set.
     */
    private boolean canplayeAnim;
    /**
     * Plays the bundled reference tone origina.mp3 while the progress bar runs. With isplayother
     * true, its completion starts the count-in for the given type: 1 answer, 2 recording playback,
     * 3 recording.
     */
    public void playStandardAction(final int type,final boolean isplayother) {
        mHolder.playingLayout.setVisibility(View.VISIBLE);
        try {
            if (mPlayer==null){
                mPlayer=new MediaPlayer();
            }
            mHolder.playtip.setVisibility(View.VISIBLE);
            mHolder.playtip.setBackgroundResource(R.drawable.hear_hint_tone2);
            mPlayer.reset();
            // The asset descriptor gives the offset and length inside the package; it can be
            // closed once the data source is set.
            AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ispause = false;
                    if (mHolder.playtip != null){
                        mHolder.playtip.setVisibility(View.GONE);
                    }
                    if (mHolder.playingLayout != null){
                        mHolder.playingLayout.setVisibility(View.INVISIBLE);
                    }
                    if (isplayother) {
                        playpiontAndTip(type);
                    }

                }
            });
            mPlayer.start();
            ispause = false;
            Message message;
            message = new Message();
            // 11 ms per percent step.
            message.arg1 = 11;
            message.what = PROGRESS_CHANGED;
            playHandler.sendMessage(message);
        } catch (Exception e) {
            // Any failure in setup or start shows one generic error toast.
            BaseApplication.showToast("音频播放错误");
        }

    }

    /**
     * Beats already counted, starting at 1; the dots are hidden from the right as it grows.
     */
    private int pointTime=1;

    /**
     * Starts the count-in. time2 is 4000 / beatValue ms, scaled by 60 / speed: beatValue 4 gives
     * 1000 ms at speed 60 and 500 ms at 120. It draws beatCount + 1 dots, or 4 for a time
     * signature outside beatstrs. After 300 ms it hides the rightmost dot and starts the
     * metronome.
     */
    public void playpiontAndTip(final int type){
        pointTime=1;
        time2=4000/Integer.valueOf(mMusicXML.beatValue);
        time2=(int) (time2*(60.0f/speedmark));
        int time=time2;
        mHolder.circledot.removeAllViews();
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(CommonUtil.dip2px(10),CommonUtil.dip2px(10));
         int beatnum=Integer.valueOf( mMusicXML.beatCount)+1;
        if (!Arrays.asList(beatstrs).contains(mMusicXML.beatValue+mMusicXML.beatCount)){
            beatnum=4;
        }
        for (int i = 0; i < beatnum; i++) {
            TextView textView=new TextView(getActivity());
            textView.setBackgroundResource(R.drawable.circle_dot);
            layoutParams.setMargins(CommonUtil.dip2px(5), 0, 0,0);
            textView.setLayoutParams(layoutParams);
            mHolder.circledot.addView(textView);
        }
        mHandler. postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHolder.circledot.getChildAt(mHolder.circledot.getChildCount()-pointTime)!=null) {
                    mHolder.circledot.getChildAt(mHolder.circledot.getChildCount() - pointTime).setVisibility(View.INVISIBLE);
                }
                // For a take, the capture task starts here with writing off, so count-in audio is
                // read but skipped. An automatic stop is scheduled 10 * 12000 = 120000 ms later.
                if (type==3){
                    canAudioWrite=false;
                    mRecordAudio=new RecordAudio();
                    mRecordAudio.execute();
                    truerecoord=true;
                    mHandler.postDelayed(stopRecordTask, 10 * 12000);
                }
                playTip();
                // pointAmin then ticks once per time2 ms.
                pointAmin(type,time);
            }
        },300);
    }


    /**
     * Re-posts itself every time ms. A beat counts only when MIDI is not in status 2 or has
     * reached its last tick, so counting waits while the metronome still plays. When pointTime
     * reaches the dot count, the metronome stops, the last dot hides, and the action for type
     * begins.
     */
    public void pointAmin(final int type,final int time){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean midiover=false;
                int totalTick;
                if (MidiPlayer.jni!=null&&MidiPlayer.jni.getstatus()==2){
                    totalTick=MidiPlayer.jni.gettotalticks();
                    int juddeTick=MidiPlayer.jni.getcurrenttick();
                    if (juddeTick<totalTick){
                        midiover=false;
                    }else {
                        midiover=true;
                    }
                }else {
                    midiover=true;
                }
                if (midiover) {
                    pointTime++;
                }
                int beatnum=Integer.valueOf( mMusicXML.beatCount)+1;
                if (!Arrays.asList(beatstrs).contains(mMusicXML.beatValue+mMusicXML.beatCount)){
                    beatnum=4;
                }
                if (pointTime<beatnum){
                if (midiover&&mHolder.circledot.getChildAt(mHolder.circledot.getChildCount()-pointTime)!=null) {
                    mHolder.circledot.getChildAt(mHolder.circledot.getChildCount() - pointTime).setVisibility(View.INVISIBLE);
                }
                    pointAmin(type,time);
                }else {
                    if (MidiPlayer.jni!=null){
                        MidiPlayer.stop();
                    }
                    if (mHolder.circledot.getChildAt(0)!=null) {
                    mHolder.circledot.getChildAt(0).setVisibility(View.INVISIBLE);
                    }
                    // Type 1 plays the answer MIDI, type 3 turns on audio writing and the score
                    // animation, and type 2 plays the saved recording.
                    if (type==1){
                        playAnswerMidi();
                    }else if (type==3){
                        // Capture also skips the first time2 * mBeatcount ms by sample count. This
                        // flag is a second gate, so nothing is written before the count-in has
                        // ended.
                        canAudioWrite=true;
                        if (mQcsId==11){
                            playAnim(speedmark*4);
                        }else {
                            playAnim(speedmark);
                        }
                    }else if (type==2) {
                        canplayeAnim=true;
                        playRecordAction();
                    }
                }
            }
        }, time);
    }

      /**
       * Metronome MIDI named after the time signature in the app files directory, such as 44.mid.
       * If it is missing, 41.mid plays with the speed scaled by beatValue / 4: beatValue 8 at
       * speed 60 becomes 120.
       */
      public void playTip(){
        String filename=mMusicXML.beatValue+mMusicXML.beatCount+".mid";
        String pathname=BaseApplication.mContext.getFilesDir()+File.separator+filename;
        File file=new File(pathname);
        int speedint=speedmark;
        if (!file.exists()) {
            pathname=BaseApplication.mContext.getFilesDir()+File.separator+"41.mid";
            speedint=speedmark*Integer.parseInt(mMusicXML.beatValue)/4;
        }
        MidiPlayer.play(pathname, speedint);
      }

    /**
     * Plays the answer MIDI at the chosen speed, times 4 for category 11, and starts the score
     * animation at the same speed. An empty answer URL does nothing.
     */
    public void playAnswerMidi() {
        if (TextUtils.isEmpty(mMidiAudioUrl)) {
            return;
        }
        // Source 4 audio lies in the download directory under its bare file name, so the URL is
        // cut to that name.
        if (mCurrentQuestion.sourcefrom == 4) {
            mMidiAudioUrl = mMidiAudioUrl.substring(mMidiAudioUrl.lastIndexOf("/") + 1);
        }
        String url = getmidiUrl(mFileDir, mMidiAudioUrl);
        if (mQcsId==11){
            MidiPlayer.play(url, speedmark*4);
            playAnim(speedmark*4);
        }else {
            MidiPlayer.play(url, speedmark);
            playAnim(speedmark);
        }
    }

    /**
     * Looks for the file under filedir. If it is absent, it tries the same relative path with
     * backslashes in place of slashes.
     */
    public String getmidiUrl(String filedir, String midiAudioUrl) {
        String fileUrl = filedir + "/" + midiAudioUrl;
        if (!new File(fileUrl).exists()) {
            fileUrl = filedir + "/" + midiAudioUrl.replace("/", "\\");
        }
        return fileUrl;

    }

    /**
     * Plays the local recording if there is one, otherwise the copy of the server answer stored in
     * the record directory under its file name. With neither, the empty path fails and the error
     * toast shows.
     */
    public void playRecordAction() {
        String filePath="";
        try {
            if (!TextUtils.isEmpty(mCurrentQuestion.recordFile)) {
                filePath = mCurrentQuestion.recordFile;
            }else  if (mCurrentQuestion.isAnswer != null && mCurrentQuestion.isAnswer.equals("1") && mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.audio != null) {
                int iend = mCurrentQuestion.myanswer.audio.lastIndexOf("/");
                filePath = CommonUtil.getRecordFile(mCurrentQuestion.myanswer.audio.substring(iend + 1));
            }
            if (mPlayer==null){
                mPlayer=new MediaPlayer();
            }
            mPlayer.reset();
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ispause = false;
                    stopAnim();
                }
            });
            mPlayer.start();
            ispause = false;
            if (mQcsId==11){
                playAnim(speedmark * 4);
            }else {
                playAnim(speedmark);
            }

        } catch (Exception e) {
            BaseApplication.showToast("音频播放错误");
        }
    }

    /**
     * Resets the bar, then stops, releases and nulls the player.
     */
    public void stopPlayer() {
        if (mHolder != null&&mHolder.progressBar != null){
            mHolder.progressBar.setProgress(0);
        }
        release();
    }

    /**
     * Exceptions from stop or release are printed and ignored.
     */
    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Stops playback and progress before a take and shows the recording status area. It does not
     * start capture.
     */
    public void startRecord() {
        stopPlayer();
        playHandler.removeCallbacksAndMessages(null);
        mHolder.playingLayout.setVisibility(View.INVISIBLE);
        mHolder.progressBar.setProgress(0);
        mHolder.mPositionTxt.setVisibility(View.GONE);
        mHolder.statusLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Ends a take. bClickPlay false keeps it if capture had begun; true discards it.
     */
    public void stopRecord(boolean bClickPlay) {
        mLastNote = "";
        stopPlayer();
        if (MidiPlayer.jni!=null){
            MidiPlayer.stop();
        }
        playHandler.removeCallbacksAndMessages(null);
        mHolder.progressBar.setProgress(0);
        mHolder.playingLayout.setVisibility(View.INVISIBLE);
        mHolder.circledot.removeAllViews();
        // Drops the automatic stop and every other pending mHandler task, including the count-in
        // steps.
        mHandler.removeCallbacks(stopRecordTask);
        mHandler. removeCallbacksAndMessages(null);
        // Ends the capture loop. The capture thread then closes the file and releases the recorder
        // itself, and a take to keep is saved after that (onPostExecute).
        isStartRecord = false;
        // bClickPlay=true tears the recording down without saving. clearPlayAndAnim and onDestroy
        // rely on this to discard an unfinished take.
        // The take is kept only if the count-in was actually started (truerecoord) and audio
        // writing had begun (canAudioWrite). A recording stopped during the count-in leaves no
        // file and sends no score request.
        if (mRecordAudio != null) {
            mRecordAudio.save = !bClickPlay && truerecoord && canAudioWrite;
            mRecordAudio = null;
        }
        // On a discard canAudioWrite keeps its value; it is cleared only on the saving path or
        // reset by the next count-in of type 3.
        if (bClickPlay) {
            return;
        }
        canAudioWrite=false;
    }

    /**
     * Runs on the main thread once capture has ended. It wraps the raw PCM into a wave file whose
     * name depends on whether the question has a uaqId, deletes the raw file, and stores the path
     * and notes. It then uploads: task mode with token type 1, otherwise through answerSave with
     * type 2.
     */
    public void saveRecordFile() {
        String recodeFile;
        if (mCurrentQuestion.uaqId != 0) {
            recodeFile = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(1, mCurrentQuestion.msqId, true));
        } else {
            recodeFile = CommonUtil.getRecordFile(CommonUtil.buildRecordFile(0, mCurrentQuestion.msqId, false));
        }
        // Uses the same sampleRate and bufferSize as the capture.
        CommonUtil.copyWaveFile(sampleRate, bufferSize, recordFile, recodeFile);
        FileUtils.deleteFile(recordFile);
        mCurrentQuestion.recordFile = recodeFile;
        if (mRecordNotes != null && mRecordNotes.size() > 0) {
            mCurrentQuestion.recordFileNote = new Gson().toJson(mRecordNotes);
        }
        QuestionManager.getInstance().update(mCurrentQuestion);
        changeRecordView(true);
        // The dialog is hidden when scoring finishes or an upload step fails.
        showProgressDialog("打分结果返回ing");
        if (mIsFromTask){
            getQiniuToken(mCurrentQuestion.recordFile,1);
        }else {
            answerSave(mCurrentQuestion,1);
        }

    }

    /**
     * Stops MIDI and the player, discards an unfinished take and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MidiPlayer.jni!=null){
            MidiPlayer.stop();
        }
        release();
        // stopRecord(true) ends the capture loop without saving.
        if (isStartRecord) {
            stopRecord(true);
        }
        if (is_collect) {
            EventBus.getDefault().unregister(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Stores one resume point under id 0 with scene 0: category, subcategory, question index and
     * filter JSON. It then posts the record on EventBus.
     */
    public void saveLastView() {
        LastView last = (LastView) LastViewManager.getInstance().queryById(new Integer(0));
        if (last==null) {
            last=new LastView();
        }
        last.scene=0;
        last.qcsId=mQcsId;
        last.subCategoryIndex=mCategoryIndex;
        last.questionIndex=pageNum-1;
        if (mFilterEvent!=null) {
            last.filterStr = new Gson().toJson(mFilterEvent);
        }else {
            last.filterStr="";
        }
        LastViewManager.getInstance().insertOrUpdate(last);
        EventBus.getDefault().post(last);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses MIDI playback.
        super.onPause();
        if (MidiPlayer.jni!=null) {
            MidiPlayer.pause();
        }
    }
    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.sightsing_pager, null);
        return mRootView;
    }

    @Override
    public void initArgs(Bundle bundle) {

    }
    /**
     * Request code for the microphone permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 101;
    /**
     * True once the capture task of the current take has started; recordAction resets it.
     */
    private boolean truerecoord;

    private void requestPermission() {
        // The package manager check reports the granted state on any API level; only API 23 and up
        // can ask at run time.
        boolean discuss = getActivity().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        //判断手机版本
        if (Build.VERSION.SDK_INT >= 23 && !discuss) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
        } else {
            // With the permission granted, it enters recording mode, then starts the count-in:
            // directly for rhythm questions, after the reference tone for others.
            recordSightSingAction(true);
            if (mQcsId==5) {
                playpiontAndTip(3);
            }else {
                playStandardAction(3,true);
            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This continues into the same recording flow for this request code once the permission
        // is granted.
        if (requestCode == REQUEST_PERMISSION) { //请求码
            // A denial leaves the page unchanged and not in recording mode.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recordSightSingAction(true);
                if (mQcsId==5) {
                    playpiontAndTip(3);
                }else {
                    playStandardAction(3,true);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks the server for an upload token of the given type, 1 from task mode and 2 from
     * answerSave. It decrypts the token with the app AES key and uploads the file under the
     * returned key.
     */
    public void getQiniuToken(final String file,int type) {
        HttpResponseCallBack<QiNiuTokenResponse> callBack = new HttpResponseCallBack<QiNiuTokenResponse>() {
            @Override
            public QiNiuTokenResponse parseResponse(int code, String responseString, Headers headers, boolean resultNull) {
                // Code -1 hides the dialog and yields no result.
                if (code==-1){
                    hideLoadingProgressDialog();
                    return null;
                }
                return new Gson().fromJson(responseString, QiNiuTokenResponse.class);
            }

            @Override
            public void onSuccess(int code, Headers headers, String responseString, QiNiuTokenResponse result) {
                if (CommonUtil.responseSuccess(result)) {
                    if (result.data != null) {
                        try {
                            // A missing or empty token ends the chain without an upload;
                            // decryption errors are printed.
                            if (result.data.token != null && !result.data.token.equals("")) {
                                String token = AESEncryptor.aesDecrypt(result.data.token, CONSTANT.AES_KEY);
                                String key = result.data.key;
                                qiniuUpload(key, token, file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String responseString, QiNiuTokenResponse result) {
                hideLoadingProgressDialog();
            }
        };

        HttpManager.getInstance().getScUploadQiniuToken(BaseApplication.getInstance().getUserNo(),type,  callBack);
    }

    /**
     * Uploads the file with the server's key. On success the same key goes to the score request
     * for the current mode as the audio reference; on failure the dialog is hidden.
     */
    public void qiniuUpload(final String key, String token, String file) {
        UploadManager uploadManager = new UploadManager(CONSTANT.qiniuConfig());
        uploadManager.put(new File(file), key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            if (mIsFromTask) {
                                getTaskScore(key);
                            }else {
                                getScScore(key);
                            }
                            Log.i("qiniu", "Upload Success");
                        } else {
                            Log.i("qiniu", "Upload Fail");
                            hideLoadingProgressDialog();
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, null);
    }

    /**
     * Calls the score page's play with a speed, which callers multiply by 4 for category 11. It
     * posts to mHandler because evaluateJavascript must run on the WebView's thread.
     */
    public void playAnim(final int speedmark){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mywebView!=null) {
                    mywebView.evaluateJavascript("javascript:window.play(" + speedmark + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }
    /**
     * Pauses the page animation; posted to mHandler like playAnim.
     */
    public void pauseAnim(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mywebView!=null) {
                    mywebView.evaluateJavascript("javascript:window.pause()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }
    /**
     * Unlike the others, this runs inline, so callers must already be on the main thread.
     */
    public void stopAnim(){
        if (mywebView!=null) {
            mywebView.evaluateJavascript("javascript:window.stop()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    }

    /**
     * result is inserted as raw JavaScript, so it must be a JSON literal such as the Gson output
     * the callers pass; a null score becomes null.
     */
    public void showResult(final String result){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mywebView!=null) {
                    mywebView.evaluateJavascript("javascript:window.showResult("+result+")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }
    /**
     * Clears the score overlay on the page; recordAction calls it before a take.
     */
    public void hideResult(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mywebView!=null) {
                    mywebView.evaluateJavascript("javascript:window.hideResult()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }
    /**
     * Resets all playback and recording. It stops the player without releasing it, clears both
     * pause flags, drops every pending task on both handlers, stops the animation and MIDI, and
     * clears the scores. A running take is ended and discarded.
     */
    public void clearPlayAndAnim(){
       if (mPlayer!=null){
            mPlayer.stop();
        }
        ispause=false;
        ismidipause=false;
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        mHolder.playingLayout.setVisibility(View.INVISIBLE);
        mHolder.progressBar.setProgress(0);
        mHolder.circledot.removeAllViews();
        stopAnim();
        if (MidiPlayer.jni!=null){
            MidiPlayer.stop();
        }
        mHolder.ratingBar.setVisibility(View.INVISIBLE);
        mHolder.totalscore.setText("");
        mHolder.rhythmlscore.setText("");
        mHolder.melodyscore.setText("");
        if(isStartRecord){
            isStartRecord=false;
            mHolder.ibSpeak.setSelected(isStartRecord);
            mHolder.ibAnswer.setVisibility(View.VISIBLE);
            mHolder.ibRecord.setVisibility(View.VISIBLE);
            mHolder.bottomLayout.setVisibility(View.VISIBLE);
            mHolder.downStatus.setVisibility(View.GONE);
            mHolder.mVoiseAnim.setVisibility(View.GONE);
            stopRecord(true);
        }
    }
    /**
     * Gate for writing captured audio: off during the count-in, turned on when it ends.
     */
    private boolean canAudioWrite=false;
    /**
     * Scheduled when capture starts, so a take stops on its own after two minutes unless
     * stopRecord removes it first.
     */
    Runnable stopRecordTask = new Runnable() {
        @Override
        public void run() {
            recordSightSingAction(false);
        }
    };
    /**
     * Score notation shown: 0 staff, 1 numbered.
     */
    private int mspeType=0;
    /**
     * Pitch range chosen on the wheel: 1, 0 or -1.
     */
    private int msingHeight=0;

    /**
     * Runs only for questions with no local recording but with a server answer audio. The file
     * goes into the record directory under its last path segment. An existing copy just enables
     * the record button; a missing one is downloaded and enables it on completion.
     */
    public void downLoadAudioFile(){
        if (mCurrentQuestion.recordFile == null) {
            if (mCurrentQuestion.isAnswer != null && mCurrentQuestion.isAnswer.equals("1") && mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.audio != null) {
                int iend = mCurrentQuestion.myanswer.audio.lastIndexOf("/");
                String filePath = CommonUtil.getRecordFile(mCurrentQuestion.myanswer.audio.substring(iend + 1));
                if (!new File(filePath).exists()) {
                    // FileDownloader is set up with a context before getImpl is used.
                    FileDownloader.setup(BaseApplication.mContext);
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
                } else {
                    changeRecordView(true);
                }
            }
        }
    }
    /**
     * Wheel labels for the three pitch choices; the middle one is the default.
     */
    private String[] arrayHigh = {"以高八度", "以原音高", "以低八度"};
    /**
     * Time signatures that get a full count-in, each written as beatValue followed by beatCount.
     */
    private String[] beatstrs={"42","43","44","83","86"};
    /**
     * Beats skipped at the start of a take: 3 unless the score xml gives a supported time
     * signature.
     */
    private int mBeatcount=3;

    /**
     * Methods exposed to the score page. They run on a WebView background thread, so UI work is
     * posted to mHandler.
     */
    class JstoAndroid {
        @JavascriptInterface
        public void musicRenderingComplete(){
            boolean isLogin = BaseApplication.checkLogin();
            if (isLogin) {
                if (mIsFromTask) {
                    // Task mode shows the saved answer score; other modes fetch the question's
                    // state from the server. Nothing happens without a login.
                    String totalstr = mGson.toJson(mCurrentQuestion.myanswer.composeScore);
                    showResult(totalstr);
                    mHandler. post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentQuestion.myanswer.composeScore != null) {
                                mHolder.ratingBar.setVisibility(View.VISIBLE);
                                mHolder.ratingBar.setRating(mCurrentQuestion.myanswer.composeScore.star);
                                mHolder.totalscore.setText("总得分:" + mCurrentQuestion.myanswer.composeScore.score + "   ");
                                if (isRhythm != 1) {
                                    mHolder.rhythmlscore.setText("节奏:" + mCurrentQuestion.myanswer.composeScore.rhythmScore);
                                    mHolder.melodyscore.setText("音准:" + mCurrentQuestion.myanswer.composeScore.melodyScore + ",");
                                }

                            }
                        }
                    });
                }else {
                    getQuestionStatus(mCurrentQuestion);
                }
            }
        }
    }
    /**
     * Fetches the collect state, voice, pitch range, answer result, score and answer audio for a
     * question and applies them to the current page. Skipped in task mode.
     */
    public void getQuestionStatus(final Question question) {
        if (mIsFromTask){
            return;
        }
        HttpResponseCallBack<CollectStatusResponse> callBack = new HttpResponseCallBack<CollectStatusResponse>() {
            @Override
            public CollectStatusResponse parseResponse(int code, String responseString, Headers headers, boolean resultNull) {
                return new Gson().fromJson(responseString, CollectStatusResponse.class);
            }

            @Override
            public void onSuccess(int code, Headers headers, String responseString, CollectStatusResponse result) {
                if (CommonUtil.responseSuccess(result)) {
                    if (result.data != null) {
                        selectVoice = result.data.voice;
                        changeVoiceImg();
                        if (wheelView != null) {
                            wheelView.setCurrentItem(1-result.data.singHeight);
                        }
                        mHolder.ibCollect.setSelected(result.data.collectStatus == 1);
                        question.isCollect = result.data.collectStatus;
                        question.isRight = result.data.answerResult;
                        String totalstr = mGson.toJson(result.data.composeScore);
                        showResult(totalstr);
                        if (result.data.composeScore != null) {
                            mHolder.ratingBar.setVisibility(View.VISIBLE);
                            mHolder.ratingBar.setRating(result.data.composeScore.star);
                            mHolder.totalscore.setText("总得分:" + result.data.composeScore.score + "   ");
                            if (isRhythm != 1) {
                                mHolder.rhythmlscore.setText("节奏:" + result.data.composeScore.rhythmScore);
                                mHolder.melodyscore.setText("音准:" + result.data.composeScore.melodyScore + ",");
                            }
                        }
                        // A server answer audio marks the question answered and right and is saved
                        // locally; downLoadAudioFile then fetches the file if needed.
                        if (!TextUtils.isEmpty(result.data.audio)) {
                            mCurrentQuestion.isRight = 1;
                            mCurrentQuestion.isAnswer = "1";
                            if (mCurrentQuestion.myanswer == null) {
                                mCurrentQuestion.myanswer = new TaskQuestion.Answer();
                            }
                            mCurrentQuestion.myanswer.audio = result.data.audio;
                            QuestionManager.getInstance().update(mCurrentQuestion);
                        }
                        downLoadAudioFile();
                    }
                } else {
                    BaseApplication.showToast(result.getErrMsg());
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String responseString, CollectStatusResponse result) {

            }
        };
        HttpManager.getInstance().questionDetail(BaseApplication.getInstance().getUserNo(), 0, 0, question.msqId, "", mQccId, 1, 2, 0, callBack);
    }


    /**
     * Updates the page counter and arrow images. The pageNum == 1 test comes first, so with one
     * question that branch applies. Otherwise next looks disabled on the last page, and the total
     * appears after the separator.
     */
    public void changePage() {
        int totalCount = questionList.size();
        mHolder.tvPageNum.setText("" + pageNum);
        if (pageNum == 1) {
            mHolder.ibPreviout.setImageResource(R.drawable.btn_ft_last_disabled);
            if (totalCount == 0) {
                mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            } else {
                mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
            }
        } else if (pageNum == totalCount) {
            mHolder.ibNext.setImageResource(R.drawable.btn_ft_next_disabled);
            mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
        } else {
            mHolder.ibPreviout.setImageResource(R.drawable.bottom_previous_selector);
            mHolder.ibNext.setImageResource(R.drawable.bottom_next_selector);
        }
        mHolder.tv_total_num.setText(BaseApplication.getResString(R.string.separate) + totalCount);
    }

    private ByteArrayOutputStream saveVoiceByte;

}
