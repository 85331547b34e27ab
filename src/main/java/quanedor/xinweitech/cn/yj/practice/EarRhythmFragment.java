/*
 * Runs a horizontally paged set of rhythm dictation questions. Each page holds a web-based staff
 * editor, plays a metronome count-in and then the question's MIDI, sends the written rhythm for
 * scoring and shows the score. On each page change the pager listener stops playback, resets the
 * per-question state, builds the MusicXML from local or downloaded XML, and rebuilds the input web
 * view (mywebView) and the answer web view (anwserwebView) inside the current holder. Adapter
 * callbacks turn button taps into JavaScript calls on mywebView and log each written symbol in
 * wirtelist; while that list has entries, leaving the page needs confirmation. The page calls back
 * through JstoAndroid, and scoring goes to the server via answerSave, or is posted on EventBus via
 * taskSave when mIsFromTask is set.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.libfluidsynth.jni.MidiPlayer;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.tencent.qcloud.sdk.Constant;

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
import quanedor.xinweitech.cn.yj.event.CollectDeleteEvent;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.event.LoadSoundFinishEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.MobileParams;
import quanedor.xinweitech.cn.yj.http.request.ScTaskScoreParams;
import quanedor.xinweitech.cn.yj.http.response.CollectStatusResponse;
import quanedor.xinweitech.cn.yj.http.response.DapuScortResponse;
import quanedor.xinweitech.cn.yj.http.response.ScoreResponse;
import quanedor.xinweitech.cn.yj.iview.EarRhythmAdapter;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.CategoryManager;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.EarMelodySelectBean;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Category;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.model.data.MusicXML;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-question state (mCurrentQuestion, mHolder, mMusicXML, resultstr, the commit strings and the
 * two entry lists) is shared by the pager listener, the adapter callbacks, the web view clients
 * and the JS bridge. The pager listener resets it each time a page is shown.
 */
public class EarRhythmFragment extends BaseMusicFragment {

    /**
     * Pager positions map one-to-one onto questionList indexes.
     */
    @BindView(R.id.sightsing_pager)
    protected RecyclerViewPager mViewPager;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;

    /**
     * Created in initViewPager. The FilterEvent branch checks it for null so that a filter
     * arriving before the pager exists is ignored.
     */
    EarRhythmAdapter mAdapter;
    /**
     * One-based page number: showing position p stores p+1, and saveLastView writes back pageNum-1
     * as the zero-based index.
     */
    public int pageNum = 1;
    public int mOffset = -Dp2PxUtils.dp2px(4);
    /**
     * Holder of the page being worked on. The page listener takes it from mHolderMap, and
     * playAnswer and collectAction overwrite it with the holder they receive. Most methods below
     * dereference it without a null check, so a page must have been shown first.
     */
    EarRhythmAdapter.SimpleViewHolder mHolder;

    Question mCurrentQuestion;
    /**
     * Folder that the question's XML and MIDI are read from. It comes from the local attach
     * record, or from CommonUtil.getNetdownloadFile() for questions whose sourcefrom is 4.
     */
    String mFileDir;

    /**
     * One of two playback sources checked by playAnswer, next to the MIDI player. Here it is only
     * paused, resumed, stopped or released, and releasePlayer sets it back to null.
     */
    MediaPlayer mPlayer;

    protected View mRootView;

    public int sigheightHalf = Dp2PxUtils.dp2px(5);
    /**
     * Both halves of the JSON that the answer page receives: commitstr1 opens an object and ends
     * with a comma after "answers", and commitstr2 adds a "list" member and the closing brace.
     * fillAnwserweb joins them once the page has loaded.
     */
    private String commitstr1;
    private String commitstr2;

    /**
     * Both ids are forwarded to every server call this fragment makes (status, answer, collect,
     * error report, lock submit).
     */
    int mQcsId;
    int mQccId;

    /**
     * Built by NoteUtil.buildMusicXML for the current question. It supplies clef, beatCount and
     * beatValue for the editor URLs and the count-in timing.
     */
    MusicXML mMusicXML;
    List<NoiseBean> mKeyNoiseList;

    /**
     * The add() helpers set this to true. It is passed to the adapter and decides whether a
     * collect toggle also posts CollectDeleteEvent.
     */
    boolean is_collect;
    //返回答题页面用
    public int mSubCategoryIndex;
    /**
     * Zero-based starting question; initData turns it into the one-based pageNum.
     */
    public int mQuestionIndex;

    public boolean isSelected;

    private Dialog analyseDialog;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;

    //答案
    WebView anwserwebView;
    WebView mywebView;
    WebView contentWebView;
    /**
     * Each flag records which source playAnswer paused, so the next tap resumes that source
     * instead of restarting the count-in. The page listener clears both flags.
     */
    boolean ismidipause;
    boolean ispause;
    /**
     * First audio entry of the current question's attach. A page without audios keeps the previous
     * value, and playAnswerMidi trims it to a bare file name for sourcefrom 4.
     */
    private String mMidiAudioUrl;

    private ErrorDiscoverDialog errorDiscoverDialog;
    boolean mIsStartPlayStandard = false;
    /**
     * answerSave reads this map to decide whether a score should also be sent to lockSubmit.
     */
    Map<Integer, Boolean> mShowAnswerMap = new HashMap<>();
    public List<Question> questionList = new ArrayList<>();
    List<Object> resultlist = new ArrayList<>();
    /**
     * Seeded with the auto-standard preference, replaced by each FilterEvent received, and
     * serialized into the last-view record on destroy.
     */
    FilterEvent mFilterEvent = new FilterEvent();
    /**
     * Created once per initViewPager. FilterEvents forward autoStandard to it, and speedSelect
     * opens its speed picker.
     */
    MidiUtil mMidiUtil = null;
    /**
     * Drag-tracking state for the scroll listener: the latest scroll state, and the horizontal
     * offset recorded when the current drag began (0 means not recorded yet).
     */
    private int ScrollnewState = 0;
    private int startdx = 0;

    /**
     * Adds a new instance under its class-name tag and sets its fields directly on the object
     * before the transaction commits, so they are in place when the lifecycle callbacks run.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state.
     */
    public static void add(int resId, int qcsId, int qccId, int minScore, int subCategoryIndex, int questionIndex,
                           List<Question> questionList, FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, EarRhythmFragment.class.getName());
        ft.add(resId, fragment, EarRhythmFragment.class.getName());
        EarRhythmFragment singEarRhythmFragment = ((EarRhythmFragment) fragment);
        singEarRhythmFragment.setQcsId(qcsId);
        singEarRhythmFragment.mQccId = qccId;
        singEarRhythmFragment.mMinScore = minScore;
        singEarRhythmFragment.is_collect = true;
        singEarRhythmFragment.questionList = questionList;
        singEarRhythmFragment.mSubCategoryIndex = subCategoryIndex;
        singEarRhythmFragment.mQuestionIndex = questionIndex;
        ft.commitAllowingStateLoss();
    }

    //区分任务
    boolean mIsFromTask;
    /**
     * Same as the overload above, plus it marks the instance as task mode.
     */
    public static void add(int resId, int qcsId, int qccId, int minScore, int subCategoryIndex, int questionIndex,
                           List<Question> questionList, FragmentActivity activity, boolean fromTask) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, EarRhythmFragment.class.getName());
        ft.add(resId, fragment, EarRhythmFragment.class.getName());
        EarRhythmFragment singEarRhythmFragment = ((EarRhythmFragment) fragment);
        singEarRhythmFragment.setQcsId(qcsId);
        singEarRhythmFragment.mQccId = qccId;
        singEarRhythmFragment.mMinScore = minScore;
        singEarRhythmFragment.is_collect = true;
        singEarRhythmFragment.questionList = questionList;
        singEarRhythmFragment.mSubCategoryIndex = subCategoryIndex;
        singEarRhythmFragment.mQuestionIndex = questionIndex;
        singEarRhythmFragment.mIsFromTask = fromTask;
        ft.commitAllowingStateLoss();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mFilterEvent.autoStandard = SharedPreferencesUtil.getAutoStandard(BaseApplication.mContext);
    }

    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.sightsing_pager, null);
        return mRootView;
    }

    @Override
    protected void init() {

        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        } else {
            NoteUtil.initMap();
            initData();
        }
    }

    /**
     * Loads the keyboard sound data, picks the start page, builds the pager and scrolls to that
     * page.
     */
    public void initData() {
        mKeyNoiseList = NoiseDao.getInstance().getKeyboardData();

        // Converts the zero-based mQuestionIndex to a one-based page and keeps it only if it is in
        // range. With 10 questions, index 4 gives pageNum 5 and the pager scrolls to position 4;
        // index 12 leaves pageNum at 1.
        int index = mQuestionIndex + 1;
        if (index > 0 && index <= questionList.size()) {
            pageNum = index;
        }

        // Must run before the scroll below so that the adapter and the page listener already
        // exist.
        initViewPager();

        if(!mIsFromTask) {
            initLock();
        }

        // Scrolls to the chosen page once the adapter and listener are in place.
        mViewPager.scrollToPosition(pageNum-1);

    }

    /**
     * Swaps between the empty placeholder and the pager. The placeholder becomes INVISIBLE rather
     * than GONE, so it still takes up layout space.
     */
    public void initEmptyView(boolean show) {
        if(show) {
            emptyView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-queries the questions for mQcsId with the new filter. An empty result only shows the
     * placeholder and leaves the adapter's old data as it was.
     */
    public void filterAction(FilterEvent filterEvent) {
        questionList = QuestionManager.getInstance().filterQuestions(mQcsId, filterEvent);
        if(questionList == null || questionList.size() == 0) {
            initEmptyView(true);
            pageNum = 1;
        } else {
            pageNum = 1;
            // Restores the position stored by savePosition. A saved value of 3 with 5 questions
            // scrolls to index 2, while 0 or a value past the end falls back to page 1.
            int position = getSavePositon();
            if (position > 0 && position <= questionList.size()) {
                pageNum = position;
            }

            initEmptyView(false);
            mAdapter.setData(questionList);
            mViewPager.scrollToPosition(pageNum-1);
        }
    }

    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    public void isCollect(boolean isCollect) {
        is_collect = isCollect;
    }

    /**
     * EventBus delivers every posted object type to this single handler on the main thread, so
     * each type is told apart with instanceof.
     */
    public void onEventMainThread(Object object) {
        if(object instanceof FilterEvent) {
            FilterEvent filterEvent = (FilterEvent) object;
            mFilterEvent = filterEvent;
            if (mMidiUtil != null) {
                mMidiUtil.isPlayTip(mFilterEvent.autoStandard);
            }
            // Only a filter aimed at this subject, and only after the pager exists, is applied.
            // Setting isFirst makes the page listener run its setup even if the scroll lands on
            // the same position.
            if(filterEvent.position == mQcsId && mAdapter != null) {
                isFirst =true;
                filterAction(filterEvent);
            }
        } else if (object instanceof LoginSuccessEvent) {
            // After login, re-reads the collect state and any saved answer for the question on
            // screen.
            if(BaseApplication.checkLogin()) {
                getQuestionStatus(mCurrentQuestion);
            }
        } else if (object instanceof ScoreResponse) {
            ScoreResponse scoreResponse = (ScoreResponse) object;
            // Only type 3 score responses are taken. The score is written into the current
            // question's myanswer, which must already exist.
            if(scoreResponse != null && scoreResponse.type == 3) {
                mCurrentQuestion.myanswer.composeScore = scoreResponse.data;
                showscore(scoreResponse.data.score, scoreResponse.data.star);
            }
        } else if (object instanceof LoadSoundFinishEvent) {
            // Once sounds have loaded, swaps the loading indicator for the play animation on the
            // current page.
            if(mHolder != null && mHolder.midiLoading != null) {
                mHolder.midiLoading.setVisibility(View.GONE);
                mHolder.playAnim.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets up the MIDI helper, the horizontal pager and its adapter, then wires the scroll,
     * page-change and adapter callbacks that make up most of the fragment's behaviour.
     */
    protected void initViewPager() {

        mMidiUtil = new MidiUtil();
        // The speed picker reports the chosen tempo here. It is kept in speedmark and used by the
        // count-in, the metronome and the MIDI tempo.
        mMidiUtil.setspeedCallback(new MidiUtil.SpeedCallback() {
            @Override
            public void getSpeedValue(int speedvalue) {
                speedmark = speedvalue;
            }
        });


        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mViewPager.setLayoutManager(layout);
        mAdapter = new EarRhythmAdapter(getActivity(), is_collect);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setData(questionList);
        mViewPager.setHasFixedSize(true);
        mViewPager.setLongClickable(true);
        // Stops swipes away from a page that has unsubmitted entries. A drag that moves more than
        // 150 px from its start offset blocks the pager and asks for confirmation.
        mViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ScrollnewState = newState;
                // Resetting when not dragging lets the next drag record a fresh start offset.
                if(ScrollnewState!=RecyclerView.SCROLL_STATE_DRAGGING){
                    startdx=0;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                if (wirtelist!=null&&wirtelist.size()>0) {
                    int horizontalOffset = mViewPager.computeHorizontalScrollOffset(); //rv左边又部分滑出屏幕的item的长度总和 + 所有完全不可见的item的长度总和
                    LogUtil.d("llll--horizontalOffset--->"+horizontalOffset+"----dy---"+dy);
                    // startdx of 0 counts as not recorded. At offset 0 on the first page the start
                    // is taken at the first non-zero offset instead; for example, a start of 1080
                    // and a current offset of 1250 give a difference of 170, which goes past 150
                    // with toWhere set to 1.
                    if (ScrollnewState==RecyclerView.SCROLL_STATE_DRAGGING&&startdx==0){
                        startdx=horizontalOffset;
                    }
                    if (ScrollnewState==RecyclerView.SCROLL_STATE_DRAGGING&&Math.abs(horizontalOffset-startdx)>150){

                        if ((horizontalOffset-startdx)>0){
                            toWhere=1;
                        }else {
                            toWhere=-1;
                        }
                        // A listener that returns true eats every touch, so the pager cannot be
                        // dragged further until one of the dialog buttons installs a listener that
                        // returns false.
                        mViewPager.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        // The dialog is created on first need and reused afterwards.
                        if (customDialog==null){
                            customDialog=new CustomDialogLogout(getActivity());
                        }
                        showcommitDialog();

                    }

                }


                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Runs once per page shown and resets the playback, editor and per-question state for the
        // new question.
        mViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, final int newPosition) {
                // Repeat callbacks for the same position are ignored unless isFirst is set.
                // isFirst starts true and the filter handler sets it again, so the first page and
                // a re-filtered page still get their setup.
                if (oldPosition == newPosition && !isFirst) {
                    return;
                }

                // Tempo goes back to 60 on every page, and the holder's speed label below is set
                // to match.
                speedmark=60;
                // The input guide appears only on the first question, when the preference asks for
                // it, and outside task mode.
                if (newPosition == 0 && SharedPreferencesUtil.getEarGuide(BaseApplication.mContext)&&!mIsFromTask) {
                    showTipView(true, false);
                }
                // Stops both sources and clears both pause flags, so the next play tap on the new
                // page starts with the count-in.
                stopPlayer();
                if(MidiPlayer.jni!=null)
                    MidiPlayer.stop();
                ismidipause=false;
                ispause=false;

                isFirst = false;
                // The holder that initHolder recorded when the adapter bound this position.
                mHolder = mHolderMap.get(newPosition);
                mCurrentQuestion = questionList.get(newPosition);

                if(mCurrentQuestion.attach!=null){
                    if(mCurrentQuestion.attach.audios!=null&&mCurrentQuestion.attach.audios.size()>0){
                        mMidiAudioUrl = mCurrentQuestion.attach.audios.get(0);

                    }
                }
                // Sets the right/wrong mark of the newly shown question to -1.
                mCurrentQuestion.isRight = -1;

                // The answer button is hidden in task mode and while Constant.isloking is set.
                if(mIsFromTask) {
                    mHolder.answerViewTxt.setVisibility(View.INVISIBLE);
                } else if(Constant.isloking) {
                    mHolder.answerViewTxt.setVisibility(View.INVISIBLE);
                } else {
                    mHolder.answerViewTxt.setVisibility(View.VISIBLE);
                }

                mHolder.llscore.setVisibility(View.INVISIBLE);
                mHolder.mSpeedTxt.setText(""+speedmark);

                // If no local attach record exists, mFileDir keeps its previous value.
                Attach attach = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.attachId));
                if(attach != null)
                    mFileDir = attach.fileDir;

                // Clears all per-question input state so that the unsaved-entry check and delete
                // start empty. fillitemstaff and getQuestionStatus may then refill it from a saved
                // answer.
                resultstr ="";
                commitstr1 = "";
                commitstr2 = "";
                wirtelist.clear();
                foranswerlist.clear();

                // Questions from other sources read XML already on the device, so the editor is
                // built right away.
                if (mCurrentQuestion.sourcefrom != 4) {
                    buildJsonData();//读取数据 生成json
                    fillitemstaff();//加载item栏
                    fillAnwserweb();//加载答案
                }else {
                    //网络题目：xml和音频存放在下载目录
                    mFileDir = CommonUtil.getNetdownloadFile();

                    // On a first visit element 0 is the full address. The file name is inserted in
                    // front of it, so later reads of element 0 (answer page, result page,
                    // answerSave, taskSave) get the bare name. For example, [a/b/c.xml] becomes
                    // [c.xml, a/b/c.xml], and xmlpath is mFileDir + /c.xml.
                    String xml = mCurrentQuestion.attach.xmls.get(0);
                    if (!xml.contains("/")) {
                        // Stripped on an earlier visit; the full address sits at index 1.
                        xml = mCurrentQuestion.attach.xmls.get(1);
                    } else {
                    mCurrentQuestion.attach.xmls.add(0,xml.substring(xml.lastIndexOf("/") + 1));
                    }
                    String xmlpath = mFileDir + xml.substring(xml.lastIndexOf("/"));

                    // The editor for a missing XML is built only after the download succeeds. A
                    // failed download leaves the page without editor or answer views.
                    if(!new File(xmlpath).exists()){
                        DownloadUtil downloadUtil = new DownloadUtil();

                        downloadUtil.downloadFile(xml, xmlpath, new DownloadCallback() {
                            @Override
                            public void onSuccess() {
                                mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);//读取数据 生成json
                                fillitemstaff();//加载item栏
                                fillAnwserweb();//加载答案


                            }

                            @Override
                            public void onFailed(Throwable error) {

                            }
                        });
                    }else {
                        mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);//读取数据 生成json
                        fillitemstaff();//加载item栏
                        fillAnwserweb();//加载答案
                    }

                    //下载语音
                    String aduser = mCurrentQuestion.attach.audios.get(0);
                    String audiofull = mFileDir + aduser.substring(aduser.lastIndexOf("/"));
                    if(!new File(audiofull).exists()) {
                        DownloadUtil downloadUtil = new DownloadUtil();
                        downloadUtil.downloadFile(aduser, audiofull, null);
                    }

                }

                // The confirm dialog scrolls back to this position or steps one page from it.
                mCurrentPosition=newPosition;

                pageNum = newPosition + 1;
                // Stores the one-based page on the category record so that filterAction can return
                // to it.
                savePosition(pageNum);
                mHolder.collectAction.setSelected(mCurrentQuestion.isCollect == 1);


                // Collect state and any saved answer are fetched only for a logged-in user;
                // getQuestionStatus itself returns early in task mode.
                if(BaseApplication.checkLogin()) {
                    getQuestionStatus(mCurrentQuestion);
                }

                // Outside task mode, tapping the score text opens the result page.
                if (!mIsFromTask) {
                    mHolder.scoreTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showresultpage();
                        }
                    });
                }

            }


        });

        // Every button on a page reports through these callbacks. Entry buttons call JavaScript on
        // mywebView, and the note and rest buttons also push an entry into wirtelist.
        mAdapter.setActionCallback(new EarRhythmAdapter.ActionCallback() {
            @Override
            public void standardAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
            }

            @Override
            public void initHolder(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                // Records each bound holder by position; rebinding a position replaces the earlier
                // holder.
                mHolderMap.put(position, holder);
            }


            @Override
            public void nextAction(Question question, int newPosition) {
                mCurrentQuestion = question;
                if (mCurrentQuestion.myanswer==null){
                    mCurrentQuestion.myanswer=new TaskQuestion.Answer();
                }
                if (wirtelist != null && wirtelist.size()>0) {
                    toWhere=1;
                    if (customDialog==null){
                        customDialog=new CustomDialogLogout(getActivity());
                    }
                    showcommitDialog();
                } else {
                    pageNum = newPosition+1;
                    mViewPager.smoothScrollToPosition(newPosition);
                }

            }

            @Override
            public void previousAction(Question question,int newPosition) {
                mCurrentQuestion = question;

                if (mCurrentQuestion.myanswer==null){
                    mCurrentQuestion.myanswer=new TaskQuestion.Answer();
                }
                if (wirtelist != null && wirtelist.size()>0) {
                    toWhere=-1;

                    if (customDialog==null){
                        customDialog=new CustomDialogLogout(getActivity());
                    }
                    showcommitDialog();
                } else {
                    pageNum = newPosition-1;
                    mViewPager.smoothScrollToPosition(newPosition);
                }

            }

            public void answerAction(Question question, int position, boolean isSuccess) {
            }

            @Override
            public void playAnswer(Question question, int newPosition, EarRhythmAdapter.SimpleViewHolder holder, View view, boolean isSelected) {
                mHolder = holder;
                mCurrentQuestion = question;
                if((mPlayer !=null&&mPlayer.isPlaying())||(MidiPlayer.jni!=null&&MidiPlayer.jni.getstatus()== 1)){

                    if(mPlayer !=null&&mPlayer.isPlaying()){
                        mPlayer.pause();
                        LogUtil.d("原生暂停");
                        ispause=true;
                    }else if(MidiPlayer.jni!=null&&MidiPlayer.jni.getstatus()== 1){
                        MidiPlayer.pause();
                        ismidipause=true;
                        LogUtil.d("MIDI暂停");
                    }


                }else {
                    if(!ispause&&!ismidipause){
                        LogUtil.d("从新播放");
                        playpiontAndTip();
                    }else {
                        if(ispause){
                            mPlayer.start();
                            LogUtil.d("原生复播");
                            ispause=false;
                        }else if(ismidipause){
                            MidiPlayer.jni.play();
                            ismidipause=false;
                            LogUtil.d("MIDI复播");
                        }
                    }

                }





            }

            @Override
            public void collectAction(Question question, int newPosition, EarRhythmAdapter.SimpleViewHolder holder) {
                mHolder = holder;
                mCurrentQuestion = question;
                if (BaseApplication.checkLogin()) {//已登录
                    collectOpt(question);
                } else {//未登录
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void errordiscover(final Question question, final int newPosition, EarRhythmAdapter.SimpleViewHolder holder) {
                if (BaseApplication.checkLogin()) {//已登录
                    if (errorDiscoverDialog == null) {
                        errorDiscoverDialog = new ErrorDiscoverDialog(getActivity());
                    }
                    if (errorDiscoverDialog.getEditText() != null) {
                        errorDiscoverDialog.getEditText().setText("");
                    }
                    errorDiscoverDialog.setOnCommitclickListener(new ErrorDiscoverDialog.onCommitclickListener() {
                        @Override
                        public void onCommitClick(String content) {
                            MobileParams mobileParams = new MobileParams();
                            String mobileParamsJson = JsonUtil.encode(mobileParams);
                            uploadError(mQccId, 1, 0, 1, question.msqId + "", question.qcsId, 0,
                                    "", content, mobileParamsJson);
                            errorDiscoverDialog.dismiss();
                        }
                    });
                    errorDiscoverDialog.show();
                } else {//未登录
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void speedSelect(Question question, int newPosition, EarRhythmAdapter.SimpleViewHolder holder) {
                clearPlayAndAnim();
                mMidiUtil.showSpeedSelect(mLayoutInflater,mHolder.mSpeedLayout,mHolder.mSpeedTxt);
            }

            @Override
            public void showtip() {
                showTipDialog();
            }

            @Override
            public void answerViewAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder){
                holder.answerLayout.setVisibility(View.VISIBLE);
                holder.optionLayout.setVisibility(View.GONE);
                if (anwserwebView != null) {
                    String xml = "/"+question.attach.xmls.get(0);
                    String timesign = mMusicXML.beatCount + "/" + mMusicXML.beatValue;
                    anwserwebView.loadUrl(CONSTANT.STAFF_WEB + "opensheetmusic.html?xmlpath=" + xml +"&isRhythm=1&isFixedPitch="+ question.isFixedPitch + "&clef=" + mMusicXML.clef  + "&timesign=" + timesign+"&weburlVersion="+CONSTANT.weburlVersion);

                }
            }

            @Override
            public void pointAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.changeFlag('.')", null);
                }
            }

            @Override
            public void twoPointAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.changeFlag('..')", null);
                }
            }

            @Override
            public void delayNoteAction(boolean removeTie, EarRhythmAdapter.SimpleViewHolder holder) {
                if (mywebView != null) {
                    if (removeTie) {
                        mywebView.evaluateJavascript("javascript:window.rmTie()", null);
                    } else {
                        mywebView.evaluateJavascript("javascript:window.addTie()", null);
                    }
                }
            }

            @Override
            public void tupletAction(boolean removeTie, EarRhythmAdapter.SimpleViewHolder holder) {
                if (mywebView != null) {
                    if (removeTie) {
                        mywebView.evaluateJavascript("javascript:window.rmTuplet3()", null);
                    } else {
                        mywebView.evaluateJavascript("javascript:window.addTuplet3()", null);
                    }
                }
            }

            @Override
            public void note1Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.clickNote('g/4','1')", null);
                }
            }

            @Override
            public void note2Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.clickNote('g/4','2')", null);
                }
            }

            @Override
            public void note4Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.clickNote('g/4','4')", null);
                }
            }

            @Override
            public void note8Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.clickNote('g/4','8')", null);
                }
            }

            @Override
            public void note16Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.clickNote('g/4','16')", null);
                }
            }

            @Override
            public void note32Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.clickNote('g/4','32')", null);
                }
            }

            @Override
            public void rest1Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.addRest('1r','')", null);
                }
            }

            @Override
            public void rest2Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.addRest('2r','')", null);
                }
            }

            @Override
            public void rest4Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.addRest('4r','')", null);
                }
            }

            @Override
            public void rest8Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.addRest('8r','')", null);
                }
            }

            @Override
            public void rest16Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.addRest('16r','')", null);
                }
            }

            @Override
            public void rest32Action(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                wirtelist.add("1");
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.addRest('32r','')", null);
                }
            }


            @Override
            public void connectAction(boolean removeConnect, EarRhythmAdapter.SimpleViewHolder holder) {
                if (mywebView != null) {
                    if (removeConnect) {
                        mywebView.evaluateJavascript("javascript:window.rmBeam()", null);
                    } else {
                        mywebView.evaluateJavascript("javascript:window.addBeam()", null);
                    }
                }
            }

            @Override
            public void beatAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.addBarLine()", null);
                }
            }


            @Override
            public void finishAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                if (foranswerlist.size() == 0 && wirtelist.size() == 0) {
                    MyToast.show(mContext, "请先输入");
                } else {
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.submitResult()", null);
                    }
                    if (wirtelist != null) {
                        wirtelist.clear();
                    }
                }


            }

            @Override
            public void deleteAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                if (wirtelist.size() > 0) {

                    wirtelist.remove(wirtelist.size() - 1);
                } else {
                    if (foranswerlist.size() > 0) {
                        foranswerlist.remove(foranswerlist.size() - 1);
                    }
                }
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.rmNote()", null);
                }

            }

            @Override
            public void redoAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder, boolean isanswer) {  //是否是重做
                if(isanswer){
                    if (mywebView != null) {
                        mywebView.evaluateJavascript("javascript:window.initWithNoData()", null);
                    }
                    holder.answerLayout.setVisibility(View.GONE);
                    holder.optionLayout.setVisibility(View.VISIBLE);
                }else {
                    holder.answerLayout.setVisibility(View.GONE);
                    holder.optionLayout.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void nopointAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.changeFlag('0.')", null);
                }
            }

            @Override
            public void newlineAction(Question question, int position, EarRhythmAdapter.SimpleViewHolder holder) {
                if (mywebView != null) {
                    mywebView.evaluateJavascript("javascript:window.newLine()", null);
                }
            }
            @Override
            public void changedur(int exp) {

                if (mywebView != null) {
                    int real=(int)Math.pow(2,exp);
                    String durstr=real+"r";
                    mywebView.evaluateJavascript("javascript:window.changeDuration('"+durstr+"')", null);
                }
            }

            @Override
            public void writemore(String noteText,int count) {

                // noteText is "note_N" or "rest_N", and any first part other than "note" is added as a
                // rest. "rest_8" with count 2 adds two eighth rests and two wirtelist entries.
                // Text without "_" makes parts[1] throw.
                String[] parts=noteText.split("_");//note_2,rest_2
                // Each repetition adds one wirtelist entry, matching one symbol sent to the
                // editor.
                for(int i=0;i<count;i++){

                    wirtelist.add("1");
                    if(parts[0].equals("note")){
                        if (mywebView != null) {
                            mywebView.evaluateJavascript("javascript:window.clickNote('g/4','"+parts[1]+"')", null);
                        }
                    }else {
                        if (mywebView != null) {
                            mywebView.evaluateJavascript("javascript:window.addRest('"+parts[1]+"r','')", null);
                        }
                    }


                }

            }
        });
    }
    //显示结果页面
    public void showresultpage(){
        // Loads the scored result into the answer view. The answer view's onPageFinished then
        // sends commitstr1 + commitstr2 to it, so both halves should be set before this runs.
        if (anwserwebView != null) {
            mHolder.answerLayout.setVisibility(View.VISIBLE);
            mHolder.optionLayout.setVisibility(View.GONE);
            String timesign = mMusicXML.beatCount + "/" + mMusicXML.beatValue;
            anwserwebView.loadUrl(CONSTANT.STAFF_WEB + "staff-write-result.html?xmlPath=/"+mCurrentQuestion.attach.xmls.get(0)+"&isRhythm=1&isFixedPitch="+mCurrentQuestion.isFixedPitch+"&clef=" + mMusicXML.clef + "&timesign=" + timesign);//节奏

        }
    }
    /**
     * Created by the first caller that needs the leave-confirmation, then reused.
     */
    CustomDialogLogout customDialog = null;
    /**
     * JSON of the saved answer. When it is non-empty, the editor page shows it after loading
     * instead of starting blank.
     */
    private String resultstr;
    /**
     * Replaces the holder's answer web view with a fresh one and wires its loading, error and
     * reload handling. No URL is loaded here; answerViewAction or showresultpage load one later.
     */
    public void fillAnwserweb() {

        mHolder.optionLayout.setVisibility(View.VISIBLE);
        mHolder.answerLayout.setVisibility(View.GONE);
        mHolder.answerSubLayout.removeAllViews();
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.sightsing_webview_item, null);
        anwserwebView = relativeLayout.findViewById(R.id.webview_item);
        RelativeLayout progressLayout = (RelativeLayout) relativeLayout.findViewById(R.id.tab_exam_progress);
        RelativeLayout noNetStatus = (RelativeLayout) relativeLayout.findViewById(R.id.frame_no_netstatus);
        TextView reLoad = relativeLayout.findViewById(R.id.reload);
        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anwserwebView.reload();
            }
        });

        CommonUtil.initWebView(anwserwebView, false);
        anwserwebView.setWebViewClient(new WebViewClient() {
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
                // Joins the two halves into one object, for example
                // {"answers":[...],"list":{...}}. fastjson parses the string and the object's text
                // is placed in the script as a literal. An empty string skips the call, and a
                // parse error is swallowed.
                if (anwserwebView != null) {

                  String params = commitstr1+commitstr2;
                    if (!TextUtils.isEmpty(params)) {
                        try {

                            Object paramObject = JSON.parse(params);
                            anwserwebView.evaluateJavascript("javascript:window.getResultFromNative(" + paramObject + ")", null);
                        } catch (Exception e) {

                        }
                    }
                }
            }

            // A load error hides the spinner and shows this view's own no-network layer, whose
            // reload button retries the page.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hideProgressBar(progressLayout);
                noNetStatus.setVisibility(View.VISIBLE);
            }
        });
        anwserwebView.setWebChromeClient(new WebChromeClient());
        relativeLayout.setLayoutParams(contentParams);
        mHolder.answerSubLayout.addView(relativeLayout);
    }


    /**
     * Restores a saved answer into resultstr, counts its notes into foranswerlist and shows its
     * score, then replaces the holder's input web view with a fresh rhythm editor for the
     * question's clef and time signature.
     */
    public void fillitemstaff() {
        if (mCurrentQuestion.myanswer != null) {

            // Only a non-empty saved result is restored; otherwise resultstr keeps the empty value
            // set by the page listener.
            if (mCurrentQuestion.myanswer.result != null&&mCurrentQuestion.myanswer.result.size()>0) {
                resultstr = mGson.toJson(mCurrentQuestion.myanswer.result);
                readListformAnswer(resultstr);
                if (mCurrentQuestion.myanswer.composeScore != null) {
                    showscore(mCurrentQuestion.myanswer.composeScore.score, mCurrentQuestion.myanswer.composeScore.star);
                }

            }
        }

        mHolder.inputLayout.removeAllViews();
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.sightsing_webview_item, null);
        mywebView = relativeLayout.findViewById(R.id.webview_item);
        RelativeLayout progressLayout = (RelativeLayout) relativeLayout.findViewById(R.id.tab_exam_progress);
        RelativeLayout noNetStatus = (RelativeLayout) relativeLayout.findViewById(R.id.frame_no_netstatus);
        TextView reLoad = relativeLayout.findViewById(R.id.reload);
        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mywebView.reload();
            }
        });
        CommonUtil.initWebView(mywebView, false);
        String timesign = mMusicXML.beatCount + "/" + mMusicXML.beatValue;
        int clef = mMusicXML.clef;
        // With clef 2 and 6/8 time, for example, the query ends with clef=2&timesign=6/8.
        mywebView.loadUrl(CONSTANT.STAFF_WEB + "staff-rhythm-write.html?clef=" + clef + "&timesign=" + timesign);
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


                    // Uses whatever resultstr holds when loading finishes, whether it came from
                    // the local question or from getQuestionStatus.
                    if (!TextUtils.isEmpty(resultstr)) {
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
        // The editor page reaches JstoAndroid under the name android.
        mywebView.addJavascriptInterface(new JstoAndroid(), "android");
        relativeLayout.setLayoutParams(contentParams);
        mHolder.inputLayout.addView(relativeLayout);
    }


    /**
     * Methods called by the editor page. WebView runs these off the main thread, so any UI work is
     * posted through mywebView.
     */
    class JstoAndroid {
        @JavascriptInterface
        public void curSelectNote(String json) {

            final EarMelodySelectBean earMelodySelectBean = new Gson().fromJson(json, EarMelodySelectBean.class);
            mywebView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.backShow(earMelodySelectBean, mHolder,mMusicXML.clef);
                }
            });
        }

        @JavascriptInterface
        public void cancelSelectNote(String json) {

            mywebView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.clearSelect(mHolder);
                }
            });
        }

        @JavascriptInterface
        public void getScoringParamters(final String resultJson) {
            commitstr1 = resultJson.substring(0, resultJson.lastIndexOf("}")) + ",";
            // In task mode, the first answer goes to taskSave and the full list is kept on
            // myanswer.result. Any parse error drops the submission silently.
            if(mIsFromTask) {
                try {
                    JSONArray array = new JSONObject(resultJson).getJSONArray("answers");
                    List<Object> result = mGson.fromJson(array.toString(), new TypeToken<List<Object>>(){}.getType());
                    taskSave(array.get(0).toString());
                    if(mCurrentQuestion.myanswer == null) {
                        mCurrentQuestion.myanswer = new TaskQuestion.Answer();
                    }
                    mCurrentQuestion.myanswer.result = result;
                } catch (Exception e) {
                }
            } else {
                // Outside task mode the raw editor JSON is sent as-is with voice type 1.
                answerSave(mCurrentQuestion, 1, resultJson);
            }


        }
    }

    /**
     * Lets the page listener run its setup even when the reported position has not changed; it
     * starts true and the listener clears it.
     */
    boolean isFirst = true;
    Map<Integer, EarRhythmAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();
    /**
     * Pass mark: answerSave sets isRight to 1 when score >= mMinScore, and taskSave forwards this
     * value.
     */
    int mMinScore = 60;

    /**
     * Returns true when the lists differ. Each list's elements are joined by toString and the
     * joined texts are compared, so [ab] and [a, b] count as equal. Two empty lists, or an empty
     * list with null, give false.
     */
    public static boolean comperList(List<Object> answerlist, List<Object> myanswerlist) {//true 不相等，false 相等
        if (answerlist.size() == 0 && (myanswerlist == null || myanswerlist.size() == 0)) {
            return false;
        } else {
            StringBuffer sa = new StringBuffer();
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < answerlist.size(); j++) {
                sa.append(answerlist.get(j).toString());
            }
            if (myanswerlist != null) {
                for (int s = 0; s < myanswerlist.size(); s++) {
                    sb.append(myanswerlist.get(s).toString());
                }
            }

            return !sa.toString().equals(sb.toString());

        }


    }

    /**
     * Returns at once for a guest. Otherwise it stores the question locally and posts the answer.
     * On success it keeps the score list as commitstr2, shows the result page and score, and sets
     * isRight.
     */
    public void answerSave(final Question question, int voicetype, String answer) {
        if (!BaseApplication.checkLogin()) {
            return;
        }

        QuestionManager.getInstance().update(mCurrentQuestion);

        HttpResponseCallBack<DapuScortResponse> responseCall = new HttpResponseCallBack<DapuScortResponse>() {

            @Override
            public DapuScortResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, DapuScortResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, DapuScortResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    String composeScore = mGson.toJson(response.data);
                    // Forms the second half expected by the answer page: "list": followed by the
                    // score JSON and the closing brace.
                    commitstr2 = "\"list\":" + composeScore + "}";

                    QuestionManager.getInstance().update(question);
                    showresultpage();//提交之后显示结果页面
                    try {
                        JSONObject jo = new JSONObject(composeScore);
                        int score = jo.getInt("score");
                        float star = jo.getInt("star");
                        showscore(score, star);
                        // With mMinScore 60, a score of 75 gives 1 and a score of 59 gives 0.
                        int isright = score >= mMinScore ? 1 : 0;
                        mCurrentQuestion.isRight = isright;
                        // In lock mode 2, the result is also sent through lockSubmit when the map
                        // has no entry for the question.
                        if (mLock == 2 && (mShowAnswerMap.get(question.qId) == null || !mShowAnswerMap.get(question.msqId))) {
                            lockSubmit(1, mQcsId, mQccId, String.valueOf(question.msqId), isright, 0);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, DapuScortResponse response) {
                BaseApplication.showToast("提交失败，请重试");
            }
        };
        // Users without a voice setting send key 0.
        int voiceKey = BaseApplication.getInstance().getUser().voice == null ? 0 : BaseApplication.getInstance().getUser().voice.key;
        String xml = "/"+ mCurrentQuestion.attach.xmls.get(0);
        HttpManager.getInstance().EarDapuQuestionAnswwer(BaseApplication.getInstance().getUserNo(), mQccId, question.msqId,"",1, voiceKey, voicetype, answer, mQcsId, xml, responseCall);
    }

    /**
     * Packs the task answer into ScTaskScoreParams and posts it on EventBus for a subscriber to
     * score. The single answer JSON is parsed and wrapped in a one-element list.
     */
    public void taskSave(String result) {
        ScTaskScoreParams scTaskScoreParams = new ScTaskScoreParams();
        scTaskScoreParams.minScore = mMinScore;
        scTaskScoreParams.msqId = mCurrentQuestion.msqId;
        scTaskScoreParams.qccId = mQccId;
        scTaskScoreParams.qcsId = mQcsId;
        scTaskScoreParams.source = mCurrentQuestion.sourcefrom;
        scTaskScoreParams.userNo = BaseApplication.getInstance().getUserNo();

        String xmlUrl = mCurrentQuestion.attach.xmls.get(0);
        // For sourcefrom 4, element 0 is already the bare file name set by the page listener, so
        // it is sent without the leading slash.
        scTaskScoreParams.xmlPath = mCurrentQuestion.sourcefrom != 4 ? "/" + xmlUrl : xmlUrl;

        ScTaskScoreParams.ScoreAnswer scoreAnswer = new ScTaskScoreParams.ScoreAnswer();

        List<Object> result_ = new ArrayList<>();
        result_.add(JSON.parse(result));
        scoreAnswer.result = result_;
        scoreAnswer.quId = mCurrentQuestion.msqId+"";

        scTaskScoreParams.answer = scoreAnswer;

        EventBus.getDefault().post(scTaskScoreParams);
    }


    /**
     * Fetches the collect state, right/wrong state and any saved answer for a question. Task mode
     * skips it.
     */
    public void getQuestionStatus(final Question question) {
        if(mIsFromTask) {
            return;
        }

        //获取谱例状态
        HttpResponseCallBack<CollectStatusResponse> responseCall = new HttpResponseCallBack<CollectStatusResponse>() {

            @Override
            public CollectStatusResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, CollectStatusResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, CollectStatusResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data != null) {
                        // Updates the button on mHolder, which is the current page's holder at the
                        // time the response arrives.
                        mHolder.collectAction.setSelected(response.data.collectStatus == 1);
                        question.isCollect = response.data.collectStatus;
                        question.isRight = response.data.answerResult;
                        if (response.data.answer != null) {
                            // A server answer takes over resultstr and appends its note count to
                            // foranswerlist. It also rebuilds both commit halves in the same shape
                            // that getScoringParamters and answerSave produce.
                            resultstr = mGson.toJson(response.data.answer);
                            readListformAnswer(resultstr);
                            if (response.data.composeScore != null) {

                                commitstr1 = "{\"answers\":" + mGson.toJson(response.data.answer) + ",";
                                commitstr2 = "\"list\":" + mGson.toJson(response.data.composeScore) + "}";
                                showscore(response.data.composeScore.score, response.data.composeScore.star);
                            }
                        }
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, CollectStatusResponse response) {
            }
        };
        HttpManager.getInstance().questionDetail(BaseApplication.getInstance().getUserNo(), 1, 0, question.msqId,"" ,mQccId, 1, 2, 0,responseCall);
    }

    /**
     * Builds the MusicXML synchronously from files already in mFileDir.
     */
    public void buildJsonData() {
        mMusicXML = NoteUtil.buildMusicXML(mCurrentQuestion, mFileDir);
    }

    /**
     * Drops all pending progress messages from both handlers, deselects the standard button and
     * releases the media player; MIDI is stopped separately by callers.
     */
    public void stopPlayer() {
        playHandler.removeCallbacksAndMessages(null);
        midiplayHandler.removeCallbacksAndMessages(null);
        if (mHolder != null) {
            mHolder.standardAction.setSelected(false);
        }
        mIsStartPlayStandard = false;
        releasePlayer();
    }

    /**
     * Stopping a player that was never started can throw, so errors are only logged.
     */
    public void releasePlayer() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        saveLastView();

        if (MidiPlayer.jni != null) {
            MidiPlayer.stop();
        }
        stopPlayer();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records subject, filter and zero-based question index so that the last question can be
     * reopened. Task mode skips it.
     */
    public void saveLastView() {
        if(mIsFromTask) {
            return;
        }

        LastView lastView = new LastView();
        lastView.scene = 1;
        lastView.qcsId = mQcsId;
        lastView.subCategoryIndex = mSubCategoryIndex;
        lastView.questionIndex = pageNum-1;
        if(mFilterEvent != null) {
            lastView.filterStr = new Gson().toJson(mFilterEvent);
        } else {
            lastView.filterStr = "";
        }
        LastViewManager.getInstance().insertOrUpdate(lastView);
        EventBus.getDefault().post(lastView);
    }

    @Override
    public void initArgs(Bundle bundle) {
        if(bundle != null) {
            int qcsId = bundle.getInt("qcsId");
            int qccId = bundle.getInt("qccId");
            setQcsId(qcsId);
            mQccId = qccId;
            questionList = (List<Question>) bundle.getSerializable("earquestionlist");
            mSubCategoryIndex = 0;
            mQuestionIndex = 0;
            mIsFromTask = true;
        }
    }

    /**
     * Writes the one-based page to category 9 and marks 9 as the last-viewed index; nothing is
     * stored if that category record is missing.
     */
    public void savePosition(int position) {
        Category category = (Category) CategoryManager.getInstance().queryById(new Integer(9));
        if(category != null) {
            category.position = position;
            CategoryManager.getInstance().update(category);
            SharedPreferencesUtil.saveData(BaseApplication.mContext, "index_last_view", 9);
        }
    }

    /**
     * Returns 0 when the category is missing, which filterAction treats as out of range, giving
     * page 1.
     */
    public int getSavePositon() {
        Category category= (Category) CategoryManager.getInstance().queryById(new Integer(9));
        if(category == null) {
            return 0;
        } else {
            return category.position;
        }
    }

    @Override
    public void clear() {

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
     * Cancel scrolls back to mCurrentPosition and re-enables touch. Confirm re-enables touch and
     * moves one page in toWhere's direction if that page exists; for example, with 5 questions at
     * position 4, forward does not move. customDialog must already be created by the caller.
     */
    public void showcommitDialog() {
        customDialog.setTitle("该题未提交,确定离开本页面吗?");
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setNoOnclickListener(getResources().getString(R.string.cancel), new CustomDialogLogout.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
                mViewPager.smoothScrollToPosition(mCurrentPosition);
                mViewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        });
        customDialog.setYesOnclickListener("确定", new CustomDialogLogout.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mViewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                if (toWhere==1){//下一页
                    if (mCurrentPosition+1<=questionList.size()-1)
                        mViewPager.smoothScrollToPosition(mCurrentPosition+1);
                }else {//上一页
                    if (mCurrentPosition-1>=0)
                        mViewPager.smoothScrollToPosition(mCurrentPosition-1);
                }
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }
    /**
     * Direction for the confirm dialog: 1 is next, -1 is previous.
     */
    int toWhere=0;
    /**
     * Tempo for the count-in and MIDI. At 60, one count-in beat for qcsId 11 lasts 1000 ms.
     */
    int speedmark=60;
    int mCurrentPosition=0;
    /**
     * Holds one entry per note or rest written since the page was shown or last submitted; any
     * entry means unsubmitted input.
     */
    List<String> wirtelist = new ArrayList<>();
    /**
     * Holds one entry per note in a saved answer that was loaded; delete falls back to it once
     * wirtelist is empty.
     */
    List<String> foranswerlist = new ArrayList<>();
    /**
     * Builds a new dialog on each call and loads the input instructions into its web view.
     */
    public void showTipDialog() {
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.analyse_dialog, null);
        analyseDialog = buildAlertDialog(contentView, CommonUtil.dip2px(80));
        TextView title = (TextView) contentView.findViewById(R.id.analyse_dialog_title);
        contentWebView = (WebView) contentView.findViewById(R.id.analyse_dialog_content);
        CommonUtil.initWebView(contentWebView);

        ImageView close = (ImageView) contentView.findViewById(R.id.analyse_dialog_close);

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
     * These share their values with MIDI_CHANGED and MIDI_FINISH, but each pair is handled by its
     * own Handler, so they do not collide.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;

    /**
     * Each PROGRESS_CHANGED message adds 1 to the progress bar and sends itself again after arg1
     * ms, until the bar reaches 100. An arg1 of 50 fills the bar in about 5 s; PLAY_FINISH then
     * resets it after 300 ms.
     */
    Handler playHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            int time = msg.arg1;

            switch (msg.what) {
                case PROGRESS_CHANGED:

                    if(mHolder.progressBar.getProgress()==100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        mHolder.progressBar.setProgress(mHolder.progressBar.getProgress() + 1);
                        Message message = new Message();
                        message.arg1 = time;
                        message.what = PROGRESS_CHANGED;
                        playHandler.sendMessageDelayed(message, time);
                    }

                    break;
                case PLAY_FINISH:
                    mIsStartPlayStandard = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.progressBar.setProgress(0);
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
     * Polls the MIDI position every arg1 ms. With 960 of 3840 ticks the bar shows 25. The finish
     * message fires once the current tick reaches the total.
     */
    Handler midiplayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int time = msg.arg1;
            int total=0;
            int currentim=1;
            // Without a MIDI engine, total stays 0 and current stays 1. The finish check and the
            // progress update are then both skipped, so polling keeps rescheduling without
            // dividing by zero.
            if(MidiPlayer.jni!=null){
                 total=MidiPlayer.jni.gettotalticks();
                 currentim=MidiPlayer.jni.getcurrenttick();
            }
            switch (msg.what) {
                case MIDI_CHANGED:
                    if(MidiPlayer.jni!=null&&currentim>=total){
                        sendEmptyMessage(MIDI_FINISH);
                    } else {
                        if(MidiPlayer.jni!=null&&MidiPlayer.jni.getstatus()== 1){
                            mHolder.progressBar.setProgress(currentim*100/total);
                        }
                        Message message = new Message();
                        message.arg1 = time;
                        message.what = MIDI_CHANGED;
                        midiplayHandler.sendMessageDelayed(message, time);
                    }
                    break;
                case MIDI_FINISH:
                    mIsStartPlayStandard = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.progressBar.setProgress(0);
                        }
                    }, 300);

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Counts how many of the four count-in dots have been hidden.
     */
    private int pointTime=1;
    /**
     * Computes the count-in beat length, draws four dots, and after 500 ms hides the last dot,
     * starts the metronome and hands off to pointAmin.
     */
    public void playpiontAndTip(){
        pointTime=1;
        int time=0;
        // For qcsId 11 the beat is 1000*60/speedmark ms. Otherwise it is (4000/beatValue) in
        // integer division, times 60/speedmark: beatValue 8 at 60 gives 500 ms, and beatValue 4 at
        // 120 gives 500 ms.
        if (mCurrentQuestion.qcsId==11){
            time=(int)(1000*(60f/speedmark));
        }else {
            if (TextUtils.isEmpty(mMusicXML.beatValue)){
                mMusicXML.beatValue="4";
            }
            time=(int)(4000/(Integer.parseInt(mMusicXML.beatValue))*(60f/speedmark));
        }

       mHolder.circledot.removeAllViews();
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(CommonUtil.dip2px(10),CommonUtil.dip2px(10));
        // The same LayoutParams object is shared by all four dots, so they get identical size and
        // margins.
        for (int i=0;i<4;i++){
            TextView textView=new TextView(getActivity());
            textView.setBackgroundResource(R.drawable.circle_dot);
            layoutParams.setMargins(CommonUtil.dip2px(5),0,0,0);
            textView.setLayoutParams(layoutParams);
            mHolder.circledot.addView(textView);
        }

        final int finalTime = time;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHolder.circledot.getChildAt(mHolder.circledot.getChildCount()-pointTime)!=null){
                    mHolder.circledot.getChildAt(mHolder.circledot.getChildCount()-pointTime).setVisibility(View.INVISIBLE);//第一个点先去掉
                }
                playTip();
                pointAmin(finalTime);
            }
        }, 500);
}

    /**
     * Re-runs every time ms. While the MIDI status is 2 with ticks left, it waits without
     * advancing. Otherwise it hides one more dot from the end (children 3, 2, 1, then 0), and on
     * the fourth step starts the answer MIDI.
     */
    public void pointAmin(final int time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isfinish=true;
                if(MidiPlayer.jni != null && MidiPlayer.jni.getstatus() == 2){
                    int total=MidiPlayer.jni.gettotalticks();
                    int currentim=MidiPlayer.jni.getcurrenttick();
                    if (currentim<total){
                        isfinish=false;
                    }else {
                        isfinish=true;
                    }
                }

                if (isfinish){
                    pointTime += 1;
                }


                if (pointTime<4){
                    if (isfinish&&mHolder.circledot.getChildAt(mHolder.circledot.getChildCount()-pointTime)!=null){
                        mHolder.circledot.getChildAt(mHolder.circledot.getChildCount()-pointTime).setVisibility(View.INVISIBLE); ;
                    }
                    pointAmin(time);
                }else {
                    if (mHolder.circledot.getChildAt(0)!=null){
                        mHolder.circledot.getChildAt(0).setVisibility(View.INVISIBLE); ;
                    }
                    playAnswerMidi();

                }
            }
        }, time);
    }

    //播放节拍器提示音
    public void playTip() {
        String midipath="41.mid";
        if (mCurrentQuestion.qcsId==11) {
            midipath="41.mid";
        }else {
            if(Integer.parseInt(mMusicXML.beatValue)>=8){
                midipath="81.mid";
            }
        }

        String path= BaseApplication.mContext.getFilesDir()+File.separator+midipath;
        MidiPlayer.play(path,speedmark) ;

    }

    /**
     * Plays the question's MIDI from mFileDir (at four times speedmark when mQcsId is 11) and
     * starts progress polling every 100 ms. A missing URL ends the count-in silently.
     */
    public void playAnswerMidi(){



        if(TextUtils.isEmpty(mMidiAudioUrl)){
            return;
        }


        if (mCurrentQuestion.sourcefrom==4){
            // Already-trimmed names contain no slash, so lastIndexOf gives -1 and substring(0)
            // keeps the whole name; repeat calls leave it unchanged.
            mMidiAudioUrl=mMidiAudioUrl.substring(mMidiAudioUrl.lastIndexOf("/")+1);
        }
        String path=getmidiUrl(mFileDir,mMidiAudioUrl);

        if (mQcsId==11){
            MidiPlayer.play(path,speedmark*4) ;
        }else {
            MidiPlayer.play(path,speedmark);
        }


        Message message = new Message();
        message.arg1 = 100;
        message.what = MIDI_CHANGED;
        midiplayHandler.sendMessage(message);
    }

    /**
     * Tries dir/url first. If that file is absent, it returns the variant with the url's slashes
     * replaced by backslashes: a/b.mid becomes dir/a\b.mid, whether or not that file exists
     * either.
     */
    public String getmidiUrl(String midiFiledir,String audiourl){
        String audiofull = midiFiledir+"/"+audiourl;
        if(!new File(audiofull).exists()){
           audiofull = midiFiledir+"/"+audiourl.replace("/", "\\");
        }
        return audiofull;
    }

    /**
     * Toggles the collect state: actionType is 0 when the question is already collected and 1
     * otherwise. After a successful response it updates the question, shows a toast, adjusts the
     * global count and refreshes the button on the main thread.
     */
    public void collectOpt(final Question question) {
        final int actionType = question.isCollect == 1 ? 0 : 1;
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    question.isCollect = actionType;
                    QuestionManager.getInstance().update(question);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (question.isCollect==1) {
                                BaseApplication.showToast(R.string.collect_success);
                                BaseApplication.collectCount++;
                            } else {
                                BaseApplication.showToast(R.string.collect_cancel_success);
                                BaseApplication.collectCount--;
                            }
                            // Collection-based lists are told to drop or refresh the entry.
                            if(is_collect) {
                                EventBus.getDefault().post(new CollectDeleteEvent(mQcsId));
                            }
                            mHolder.collectAction.setSelected(question.isCollect == 1);
                        }
                    });
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse response) {
            }
        };
        HttpManager.getInstance().singEarCollect(BaseApplication.getInstance().getUserNo(), mQccId, question.msqId, 1, actionType, callBack);
    }
    /**
     * Stops the media player without releasing it, removes every pending message and runnable from
     * all three handlers (count-in steps on mHandler included), clears the progress bar and dots,
     * and stops MIDI.
     */
    public void clearPlayAndAnim(){
        if(mPlayer!=null){
            mPlayer.stop();
        }
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        midiplayHandler.removeCallbacksAndMessages(null);

        mHolder.progressBar.setProgress(0);
        mHolder.circledot.removeAllViews();
        if(MidiPlayer.jni != null){
            MidiPlayer.stop();
        }

    }

    /**
     * Shows the score row. In task mode the whole text is coloured; otherwise only the points part
     * is coloured and underlined, marking the tap target that the page listener wires to
     * showresultpage.
     */
    public void showscore(int score, float star) {
        mHolder.llscore.setVisibility(View.VISIBLE);
        mHolder.ratingbar.setRating(star);
        String scoretip = "总得分：" + score + "分";
        if(mIsFromTask) {
            mHolder.scoreTxt.setText(CommonUtil.spannableColor(R.color.login_reg, scoretip, scoretip));
        } else {
            mHolder.scoreTxt.setText(CommonUtil.spannableColorAndUnderKine(R.color.login_reg, scoretip, score + "分"));
        }
    }

    /**
     * Expects a JSON array whose first object holds notes, an array of arrays, and appends one
     * entry per inner element: [[a,b],[c]] adds 3. The list is appended to, not cleared, and a
     * parse error keeps whatever was added before it.
     */
    public void readListformAnswer(String result) {

        try {
            if (foranswerlist == null) {
                foranswerlist = new ArrayList<>();
            }
            JSONArray jsonArray =new JSONArray(result);
            JSONObject jsonObject=jsonArray.getJSONObject(0);
            JSONArray notes = jsonObject.getJSONArray("notes");

            for (int i = 0; i < notes.length(); i++) {
                JSONArray jsonArray1 = notes.getJSONArray(i);
                for (int j = 0; j < jsonArray1.length(); j++) {
                    foranswerlist.add("1");
                }
            }

        } catch (Exception e) {

        }
    }
}
