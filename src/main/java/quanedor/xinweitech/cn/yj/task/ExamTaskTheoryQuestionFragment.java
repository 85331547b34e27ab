/*
 * Shows one exam question on a page and turns what the learner enters into an ExamAnswerParams
 * event. initArgs takes the question and its exam ids from the Bundle. init then renders the stem
 * HTML and any earlier verdict banner, then either choice rows or a two-column grid of fill-in
 * blanks depending on the question type, plus an audio player when the question has an audio
 * source. Choice taps and blank text collect in mCurrentQuestion.result, which commitAction copies
 * into the event it posts on EventBus; a report value of 1 shows the question without accepting
 * edits. Playback pairs a MediaPlayer with a Handler that steps a progress bar in hundredths of
 * the track length, and setUserVisibleHint stops audio and saves or restores blank text as the
 * page leaves or enters view.
 */
package quanedor.xinweitech.cn.yj.task;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.request.ExamAnswerParams;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.NewQuestion;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * mLayoutInflater, mHandler and buildAlertDialog are not declared here, so they come from
 * BaseMusicFragment.
 */
public class ExamTaskTheoryQuestionFragment extends BaseMusicFragment {

    /**
     * Title and body for the blank-input tip dialog opened from blankTip.
     */
    @BindString(R.string.blank_tip_title)
    public String mTipTitleStr;
    @BindString(R.string.analyse_title)
    public String mTipDemoStr;

    @BindView(R.id.new_question_item_title_layout)
    public LinearLayout titleLayout;
    @BindView(R.id.new_question_item_layout)
    public RelativeLayout itemLayout;
    @BindString(R.string.analyse_title)
    public String mAnalyseStr;
    @BindView(R.id.new_question_item_commit)
    public TextView commitAction;
    @BindView(R.id.new_question_item_blank_tip)
    public ImageView blankTip;


    @BindView(R.id.new_question_item_answer_layout)
    public LinearLayout answerLayout;
    @BindView(R.id.new_question_item_result)
    public TextView resultTxt;
    @BindView(R.id.new_question_item_answer)
    public WebView answerWebView;


    @BindView(R.id.new_question_item_blank_layout)
    public RelativeLayout blankLayout;
    @BindView(R.id.playing_replay)
    public ImageView playReplay;
    @BindView(R.id.playing_anim)
    public ImageView playAnim;
    @BindView(R.id.playing_progressBar)
    public ProgressBar playProgress;
    @BindView(R.id.playing_layout)
    public RelativeLayout playLayout;
    public List<NewQuestion> questionList=new ArrayList<>();
    public int pageNum = 1;
    public int offset = -Dp2PxUtils.dp2px(4);
    /**
     * Assigned by showPictureDialog from the picture dialog's layout.
     */
    RelativeLayout vmLoadingLayout;//加载大图progress提示图片

    @Override
    protected View setContentView() {

        return mLayoutInflater.inflate(R.layout.exam_tk_question_item, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isplayed turns true only when the play area or replay button is tapped, so hiding the
        // page stops audio only after the learner has started it.
        if(isplayed&&!isVisibleToUser){
            stopPlayer();
        }
        if(isVisibleToUser){
            // Only fill-in questions (type 3) rebuild their blanks on becoming visible.
            if (mCurrentQuestion!=null&&mCurrentQuestion.type==3) {
                blankLayout.setVisibility(View.VISIBLE);
                // Text saved by the hide branch below is moved into tkAnswer, because
                // fillBlankLayout prefills each field from tkAnswer.get(0).result, not from
                // result.
                if (mCurrentQuestion.result != null && mCurrentQuestion.result.size() > 0) {
                    itemLayout.removeAllViews();
                    if (mCurrentQuestion.tkAnswer == null || mCurrentQuestion.tkAnswer.isEmpty()) {
                        // With no earlier answer, a single TKAnswer is made whose array has one
                        // slot per saved entry.
                        mCurrentQuestion.tkAnswer = new ArrayList<>();
                        NewQuestion.TKAnswer tkAnswer = new NewQuestion.TKAnswer();
                        tkAnswer.result = new String[mCurrentQuestion.result.size()];
                        mCurrentQuestion.tkAnswer.add(tkAnswer);
                    }
                    if (mCurrentQuestion.tkAnswer.get(0).result == null) {
                        mCurrentQuestion.tkAnswer.get(0).result = new String[mCurrentQuestion.result.size()];

                    }
                    // toArray fills the existing tkAnswer array in place; a newly made array is
                    // sized to result just above.
                    mCurrentQuestion.result.toArray(mCurrentQuestion.tkAnswer.get(0).result);
                }
                // Rebuilds every blank from subs.get(0).tkNum, so the fields now show the text
                // moved into tkAnswer.
                fillBlankLayout(mCurrentQuestion, mCurrentQuestion.subs.get(0).tkNum, itemLayout);
            }
        }
        else {
            // Leaving the page keeps the fields' text in result, one entry per blank as
            // commitAction writes it, and empties the fields. The text comes back through tkAnswer
            // the next time the page is shown, committed or not.
            if (mCurrentQuestion!=null&&mCurrentQuestion.type==3&&itemLayout!=null) {
                int count = itemLayout.getChildCount();
                mCurrentQuestion.result.clear();
                for (int i = 0; i < count; i++) {
                    if (itemLayout.getChildAt(i).findViewById(R.id.question_blank_item_content) != null) {
                        EditText editText = (EditText) (itemLayout.getChildAt(i)).findViewById(R.id.question_blank_item_content);
                        mCurrentQuestion.result.add(editText.getText().toString());
                        editText.setText("");
                    }
                }
            }

        }
    }

    @Override
    protected void init() {
        mCurrentQuestion.parseAllDicMap();
        // An earlier verdict message shows as a banner; with no message the banner is hidden.
        if(mCurrentQuestion.answer!=null&&!TextUtils.isEmpty(mCurrentQuestion.answer.msg)){
            answerLayout.setVisibility(View.VISIBLE);
            resultTxt.setText(mCurrentQuestion.answer.msg);
            // isRight 0 gives a red banner; any other value gives light blue.
            if(mCurrentQuestion.answer.isRight==0){
                answerLayout.setBackgroundColor(BaseApplication.getResColor(R.color.redColor));
            }else {
                answerLayout.setBackgroundColor(BaseApplication.getResColor(R.color.text_light_blue));
            }
        }
        else {
            answerLayout.setVisibility(View.GONE);
        }
        // The stem comes from the first sub-question, as do the options and blank count below.
        fillTitleWebView(mCurrentQuestion, titleLayout);
        commitAction.setOnClickListener(lisenter);
        // In report mode the commit button is hidden before the type branches, which hide it again
        // for report 1.
        if(report==1){
            commitAction.setVisibility(View.INVISIBLE);
        }
        blankTip.setOnClickListener(lisenter);

        // Type 1 and any unlisted type show choices with no commit button, because type 1 commits
        // on touch in fillChoiceLayout. Types 2 and 3 need the commit button unless in report
        // mode.
        if (mCurrentQuestion.type == 1) {
            blankLayout.setVisibility(View.GONE);
            fillChoiceLayout(mCurrentQuestion,mCurrentQuestion.subs.get(0).items,itemLayout);
            commitAction.setVisibility(View.INVISIBLE);
        } else if (mCurrentQuestion.type == 2) {
            if(report==1) {
                commitAction.setVisibility(View.INVISIBLE);
            }
            else {
                commitAction.setVisibility(View.VISIBLE);
            }
            blankLayout.setVisibility(View.GONE);
            fillChoiceLayout(mCurrentQuestion,mCurrentQuestion.subs.get(0).items,itemLayout);
        } else if (mCurrentQuestion.type == 3) {
            if(report==1) {
                commitAction.setVisibility(View.INVISIBLE);
            }
            else {
                commitAction.setVisibility(View.VISIBLE);
            }
            blankLayout.setVisibility(View.VISIBLE);
            fillBlankLayout(mCurrentQuestion, mCurrentQuestion.subs.get(0).tkNum, itemLayout);
        } else {
            commitAction.setVisibility(View.INVISIBLE);
            blankLayout.setVisibility(View.GONE);
            fillChoiceLayout(mCurrentQuestion,mCurrentQuestion.subs.get(0).items,itemLayout);
        }


        // The play controls get click handlers only when the question has an audio source;
        // otherwise the whole play area is hidden.
        if (TextUtils.isEmpty(mCurrentQuestion.audio)) {
            playLayout.setVisibility(View.GONE);
        } else {
            playLayout.setVisibility(View.VISIBLE);
            playAnim.setImageResource(R.drawable.hint_play00);
            playLayout.setOnClickListener(lisenter);
            playReplay.setOnClickListener(lisenter);
        }
    }

    /**
     * One listener serves every clickable view in this fragment and dispatches on the view id.
     */
    private View.OnClickListener lisenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                // Only commitAction, blankTip and the two play controls are registered with this
                // listener in init.
                case R.id.new_question_item_analyse:
                    showAnalyseDialog(mAnalyseStr, mCurrentQuestion.analysis, false);
                    break;
                case R.id.new_question_item_blank_tip:
                    // With isResLoad true the dialog loads CONSTANT.INPUT_TIP_URL instead of HTML.
                    showAnalyseDialog(mTipTitleStr, mTipDemoStr, true);
                    break;
                case R.id.new_question_item_commit:
                    commitAction();
                    break;
                case R.id.new_question_item_reanswer:
                    // Hides the verdict banner so the question can be answered again.
                    answerLayout.setVisibility(View.GONE);
                    break;
                // The play area cycles through three states: playing goes to paused, paused
                // resumes, and anything else starts from the beginning.
                case R.id.playing_layout:
                    isplayed=true;
                    if (mIsStartPlay && mMediaPlayer != null && mMediaPlayer.isPlaying()) {//正在播放状态 点击
                        mMediaPlayer.pause();
                        playAnim(false);
                        // Removing the pending messages freezes the progress bar where it is.
                        playHandler.removeCallbacksAndMessages(null);
                        mIsPause = true;
                        mIsStartPlay = false;
                    } else if (mIsPause) {//暂停状态 点击 继续播放
                        mIsPause = false;
                        playAnim(true);
                        // beginProgress schedules a new tick chain, and the handler counts up from
                        // the bar's current value, so progress resumes rather than restarting.
                        beginProgress();
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                            mIsStartPlay = true;
                        }
                    } else {
                        playAnswerAction(mCurrentQuestion);
                    }
                    break;

                case R.id.playing_replay:
                    isplayed=true;
                    // Replay always restarts, releasing a player that is still running.
                    playAnswerAction(mCurrentQuestion);
                    break;

            }
        }
    };


    /**
     * For fill-in questions result is rebuilt from the fields here. For choice questions it was
     * already kept up to date by the option taps.
     */
    private void commitAction() {
        if(mCurrentQuestion.type==3){
            mCurrentQuestion.result.clear();
            int count=itemLayout.getChildCount();
            // isright only records whether at least one blank has text. Example: blanks "3" and ""
            // give result ["3", ""] and submit, while two empty blanks show a toast and stop.
            boolean isright=false;
            for (int i = 0; i <count; i++) {
                // Empty blanks are kept as "" so each entry stays at the position of its blank.
                EditText editText=(EditText) itemLayout.getChildAt(i).findViewById(R.id.question_blank_item_content);
                if(!TextUtils.isEmpty(editText.getText())){
                    isright=true;
                    mCurrentQuestion.result.add(editText.getText().toString());
                }
                else {
                    mCurrentQuestion.result.add("");
                }

            }
            if(!isright){
                BaseApplication.showToast("请填写答案，再提交");

                return;
            }

        }
        // Stops a choice question with nothing selected; a null result passes this check.
        if(mCurrentQuestion.result!=null&&mCurrentQuestion.result.size()==0){
            BaseApplication.showToast("请填写答案，再提交");
            return;
        }
        // The exam ids are copied from the ExamTaskQuestion received in initArgs, so initArgs must
        // have run first.
        ExamAnswerParams examAnswerParams=new ExamAnswerParams();
        examAnswerParams.userNo= BaseApplication.getInstance().getUserNo();
        examAnswerParams.epcqId=examTaskQuestion.epcqId;
        examAnswerParams.epId=examTaskQuestion.epId;
        examAnswerParams.epcId=examTaskQuestion.epcId;
        examAnswerParams.quId=examTaskQuestion.quId;
        examAnswerParams.source=examTaskQuestion.SubType;
        ExamAnswerParams.Answer answer=new ExamAnswerParams.Answer();
        // The answer is keyed by the first sub-question's id as a string.
        answer.quId=mCurrentQuestion.subs.get(0).quId+"";
        answer.result=new ArrayList<>();
        // Copying into a new list means the posted event keeps its own list when result is cleared
        // later.
        for (int i = 0; i <mCurrentQuestion.result.size(); i++) {
            answer.result.add(mCurrentQuestion.result.get(i));
        }
        examAnswerParams.answer=answer;
        // Nothing is sent from here; a subscriber to ExamAnswerParams on the default EventBus does
        // the submission.
        EventBus.getDefault().post(examAnswerParams);
    }
    /**
     * Replaced on each showAnalyseDialog call; the close button dismisses the latest one.
     */
    private Dialog analyseDialog;
    WebView contentWebView;

    /**
     * Builds a new dialog each time. The title comes from the argument, and the body is
     * CONSTANT.INPUT_TIP_URL when isResLoad is true. Otherwise it is mCurrentQuestion.analysis as
     * HTML, and the body stays blank when that is empty.
     */
    public void showAnalyseDialog(String title, String content, boolean isResLoad) {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.analyse_dialog, null);
        analyseDialog = buildAlertDialog(v, CommonUtil.dip2px(80));
        TextView titleTxt = v.findViewById(R.id.analyse_dialog_title);
        contentWebView = v.findViewById(R.id.analyse_dialog_content);

        CommonUtil.initWebView(contentWebView);
        ImageView close = v.findViewById(R.id.analyse_dialog_close);
        titleTxt.setText(title);
        if (isResLoad) {
            contentWebView.loadUrl(CONSTANT.INPUT_TIP_URL);
        } else {
            if (!TextUtils.isEmpty(mCurrentQuestion.analysis)) {
                contentWebView.loadDataWithBaseURL(null, mCurrentQuestion.analysis, "text/html", "UTF-8", null);
            }
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyseDialog.dismiss();
            }
        });
        analyseDialog.show();

    }

    /**
     * mIsStartPlay and mIsPause together pick the branch taken by a tap on the play area.
     */
    int playIndex = 0;
    boolean mIsStartPlay = false;
    MediaPlayer mMediaPlayer;
    boolean mIsPause = false;

    /**
     * Always starts from the start of the track. A running player is first stopped and released,
     * so a new MediaPlayer is made below.
     */
    public void playAnswerAction(NewQuestion newQuestion) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("answer");
        playAnim(true);
        playIndex = 0;
        playProgress.setProgress(0);
        mIsStartPlay = true;
        // After a normal finish the player was not released, so it is reused; initplay resets it
        // before loading.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        initplay(newQuestion);
    }
    /**
     * Brings the controls back to idle, with a zero bar and a static icon, and frees the player.
     * The next play therefore builds a new one.
     */
    public void stopPlayer() {
        mIsStartPlay = false;
        mIsPause = false;
        playHandler.removeCallbacksAndMessages(null);
        playProgress.setProgress(0);
        playAnim(false);
        release();
    }


    /**
     * Cached frame animation for playAnim, taken from the ImageView's drawable.
     */
    AnimationDrawable animationDrawable;

    /**
     * Stopping swaps in the static hint_play00 image, so the next start finds no AnimationDrawable
     * and loads animation_play again.
     */
    public void playAnim(boolean status) {
        if (animationDrawable == null) {
            if (playAnim.getDrawable() instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) playAnim.getDrawable();
            } else {
                playAnim.setImageResource(R.drawable.animation_play);
                animationDrawable = (AnimationDrawable) playAnim.getDrawable();
            }
        } else if (!(playAnim.getDrawable() instanceof AnimationDrawable)) {
            playAnim.setImageResource(R.drawable.animation_play);
            animationDrawable = (AnimationDrawable) playAnim.getDrawable();
        }
        if (status) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
            playAnim.setImageResource(R.drawable.hint_play00);
        }
    }
    /**
     * stop throws IllegalStateException in states where the player was never started or prepared.
     * It is caught on its own so release still runs and the field is always cleared.
     */
    public void release() {
        try {
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                mMediaPlayer.release();
                // Clearing the field lets playAnswerAction make a new player and keeps
                // beginProgress and the pause branch from touching a released one.
                mMediaPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * mMediaPlayer must be non-null here, so it is only called from playAnswerAction after the
     * null check.
     */
    public void initplay(NewQuestion newQuestion) {
        // reset returns a reused player to the idle state, where setDataSource is allowed.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(newQuestion.audio);
            // prepareAsync() returns at once; beginProgress runs in onPrepared, because only then
            // does getDuration give the track length.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    beginProgress();
                    mp.start();
                }
            });
            // On a playback error the tick chain is dropped and PLAY_FINISH resets the bar and
            // animation.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    BaseApplication.showToast("音频播放错误");
                    playHandler.removeCallbacksAndMessages(null);
                    playHandler.sendEmptyMessage(PLAY_FINISH);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the flag is cleared here; the bar and animation are reset when the tick
                    // chain reaches 100.
                    mIsStartPlay = false;
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            BaseApplication.showToast("音频播放错误");
            Message msg=new Message();
            msg.what=PLAY_FINISH;
            playHandler.sendMessage(msg);
        }
    }

    /**
     * Message codes for playHandler: a progress tick and an end of playback.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, and the
     * UI views are updated from its messages.
     */
    Handler playHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the delay between ticks, passed on unchanged from message to message.
            int duration=msg.arg1;
            switch (msg.what){
                case PROGRESS_CHANGED:
                    // The check against 100 treats the bar as a 0 to 100 scale; a full bar ends
                    // playback.
                    if(playProgress.getProgress()==100){
                        sendEmptyMessage(PLAY_FINISH);
                    }
                    else {
                        playProgress.setProgress(playProgress.getProgress()+1);
                        Message nextMsg = new Message();
                        nextMsg.arg1 = duration;
                        nextMsg.what = PROGRESS_CHANGED;
                        LogUtil.d("progress duration:::"+duration);

                        // Each tick schedules the next, so there is always at most one pending
                        // tick. Removing messages stops the chain.
                        sendMessageDelayed(nextMsg, duration);
                    }
                    break;
                case PLAY_FINISH:
                    // The reset is delayed 200 ms on the base class's mHandler so the full bar
                    // shows briefly before it clears.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playProgress.setProgress(0);
                            playAnim(false);
                        }
                    },200);

                    mIsStartPlay=false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts a tick chain whose step is one hundredth of the track. Example: a 30000 ms track
     * gives arg1 300, so 100 ticks of 300 ms cover about 30 s. A duration under 100 ms gives a
     * step of 0, and the bar fills at once.
     */
    public void beginProgress() {
        if (mMediaPlayer != null) {
            int duration = mMediaPlayer.getDuration();
            Message message = new Message();
            message.arg1 = duration / 100;
            message.what = PROGRESS_CHANGED;
            playHandler.sendMessage(message);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A playing track needs the full stop so the UI resets. Otherwise only the player, if any,
        // is released.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            release();
        }
    }
    /**
     * Set true by the play controls and never cleared here.
     */
    boolean isplayed=false;
    NewQuestion mCurrentQuestion;//当前操作的题目
    /**
     * 1 puts the page in view-only mode: no commit button, no keyboard input in blanks and no
     * choice taps.
     */
    private int report;
    /**
     * Starts true and is not changed in this class, so preselection and the type 1 auto-commit
     * always apply.
     */
    private boolean mIsFromTask = true;
    public String mClsCode;
    public int mClsId;// 教材id
    public int mTcId;// 章节id
    public int mTwId;// 模块Id
    public int mqcsId;//模块得分类型Id
    public int mKcmType;
    public String mTitle;//题目列表Title
    public int mType;//课程类型
    public int mTwScsId;//弱项id
    /**
     * Source of the exam ids copied into each submitted answer.
     */
    private ExamTaskQuestion examTaskQuestion;


    /**
     * Everything shown depends on the serialized ExamTaskQuestion under "earquestionlist". report
     * and the current question are read from it, while three ids come from separate Bundle ints.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {


            examTaskQuestion =  (ExamTaskQuestion)bundle.getSerializable("earquestionlist");
            report=examTaskQuestion.report;
            mCurrentQuestion =  examTaskQuestion.tkQuestion;
            mClsCode =  examTaskQuestion.code;
            mClsId = bundle.getInt("yqcId");
            mType = examTaskQuestion.type;
            mKcmType = examTaskQuestion.kcmType;
            mTwScsId = bundle.getInt("qccId");
            mqcsId = bundle.getInt("qcsId");
        }
    }




    @Override
    public void clear() {

    }

    /**
     * 初始化题目
     *
     * @param newQuestion
     */
    public void fillTitleWebView(NewQuestion newQuestion, LinearLayout titleLayout) {
        // The layout is emptied before the null check, so a null question leaves no stem.
        titleLayout.removeAllViews();
        if (newQuestion == null) return;

        WebView webView = (WebView) mLayoutInflater.inflate(R.layout.question_title_item, null);

        // The stem HTML is loaded as is, without the answer wrapper or transparent background.
        formatWebView(webView, newQuestion.subs.get(0).smStem, false);
        // Page script can call window.androidWork.previewHdImage(url) to open an image full
        // screen.
        webView.addJavascriptInterface(new AndroidtoJs(), "androidWork");
        // Sized to the full screen width; the height follows the loaded content.
        titleLayout.addView(webView, new LinearLayout.LayoutParams(BaseApplication.mScreenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Bridge object that lets the stem page ask for a full-screen image preview.
     */
    class AndroidtoJs {
        @JavascriptInterface
        public void previewHdImage(final String url) {
            // JavaScript bridge calls arrive off the UI thread, so the view work is posted to
            // mHandler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A new PhotoView is made for each preview, before showPictureDialog places it
                    // in the dialog.
                    photoView=new PhotoView(getActivity());
                    showPictureDialog();
                    // A tap on the photo, or beside it, closes the preview.
                    photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            mPicDialog.dismiss();
                        }
                    });
                    photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            mPicDialog.dismiss();
                        }
                    });
                    // The image loads from the URL into the view that is already shown.
                    HttpManager.getInstance().loadCommonImage(photoView,url);
                }
            });
        }
    }
    PhotoView photoView;
    LinearLayout mLinearLayout;
    String mFileDir;
    Dialog mPicDialog;
    /**
     * Every call in this class passes false, so the HTML is loaded raw. The true branch wraps it
     * with CommonUtil.getAnswerHtmlData on a transparent background.
     */
    public void formatWebView(WebView webView, String htmlSource, boolean isAddBackground) {
        CommonUtil.initWebView(webView, false);
        if (isAddBackground) {
            webView.setBackgroundColor(Color.parseColor("#00000000"));
            webView.getSettings().setUseWideViewPort(false);

            String finalHtmlSource = CommonUtil.getAnswerHtmlData(htmlSource);
            webView.loadDataWithBaseURL(null, finalHtmlSource, "text/html", "UTF-8", null);

        } else {
            webView.loadDataWithBaseURL(null, htmlSource, "text/html", "UTF-8", null);
        }
    }

    /**
     * 填空题填空
     *
     * @param newQuestion
     * @param blankNum    空个数
     * @param itemLayout  空布局
     */
    public void fillBlankLayout(final NewQuestion newQuestion, final int blankNum, RelativeLayout itemLayout) {

        // A count of 0 leaves existing fields in place, since it returns before removeAllViews.
        if (blankNum == 0) return;

        itemLayout.removeAllViews();
        for (int i = 0; i < blankNum; i++) {
            final int index = i;
            RelativeLayout blankItem = (RelativeLayout) mLayoutInflater.inflate(R.layout.question_blank_item, null);
            // Blank items start selected; for editable pages the focus listener below changes this
            // as focus moves.
            blankItem.setSelected(true);
            final EditText editText = blankItem.findViewById(R.id.question_blank_item_content);
            TextView indexTxt = blankItem.findViewById(R.id.question_blank_item_index);
            // Earlier text is restored by position, so entry i of tkAnswer.get(0).result fills
            // blank i.
            if(newQuestion.tkAnswer!=null&&newQuestion.tkAnswer.size()>0&&newQuestion.tkAnswer.get(0).result!=null){
                if(newQuestion.tkAnswer.get(0).result.length>0){
                    editText.setText(newQuestion.tkAnswer.get(0).result[i]);
                }
            }
            // Blanks are numbered from 1 for display.
            indexTxt.setText((i + 1) + "");
            // TYPE_NULL stops the keyboard from entering text in report mode.
            if(report==1){
                editText.setInputType(InputType.TYPE_NULL);
            }
            // In report mode the selected look stays fixed; otherwise it follows keyboard focus.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(report!=1) {
                        editText.setSelected(hasFocus);
                    }
                }
            });


            // Blanks sit in a grid of blankcolumn columns. Each item gets id i + 1 so later items
            // can be placed relative to earlier siblings.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBlankWidth, mBlankHeight);
            int row = index / blankcolumn;
            int column = index % blankcolumn;
            blankItem.setId(i + 1);
            if (row != 0) {
                // id i - blankcolumn + 1 is the item one row up in the same column. Example with 2
                // columns: index 2 goes below id 1, which is index 0.
                params.addRule(RelativeLayout.BELOW, (i - blankcolumn + 1));
                // blankMarginTop is a shared field rewritten for each item: 10 dp between rows and
                // 0 for the first row.
                blankMarginTop = CommonUtil.dip2px(10);
            } else {
                blankMarginTop = 0;
            }

            // The first column gets the outer left margin. The last column gets the gap on its
            // left and the outer margin on its right.
            if (column == 0) {
                params.setMargins(leftMargin, blankMarginTop, 0, 0);
            } else if (column == blankcolumn - 1) {
                params.setMargins(mBlankMargin, blankMarginTop, leftMargin, 0);
                // id i is the item just before, on the same row.
                params.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                params.setMargins(mBlankMargin, blankMarginTop, 0, 0);
                params.addRule(RelativeLayout.RIGHT_OF, i);
            }
            itemLayout.addView(blankItem, params);
        }
    }

    int blankcolumn = 2;
    int mBlankMargin=Dp2PxUtils.dp2px(5);
    int leftMargin = CommonUtil.dip2px(10);
    /**
     * Two columns share the screen width less one gap and two outer margins. Example: 1080 px with
     * a 15 px gap and 30 px margins gives (1080 - 15 - 60) / 2 = 502 px, with integer division.
     */
    int mBlankWidth = (BaseApplication.mScreenWidth - mBlankMargin * (blankcolumn - 1) - leftMargin * 2) / blankcolumn;
    int mBlankHeight = CommonUtil.dip2px(40);
    int blankMarginTop = CommonUtil.dip2px(10);

    /**
     * 选择题选项
     *
     * @param newQuestion
     * @param list        选项内容
     * @param subLayout   底部布局
     */
    public void fillChoiceLayout(final NewQuestion newQuestion,List<NewQuestion.Item> list,final RelativeLayout subLayout){
        // A null list keeps whatever the layout already shows.
        if (list == null) return;
        subLayout.removeAllViews();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            final int index = i;
            final RelativeLayout itemLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.question_choice_item, null);
            final WebView contentWebView = itemLayout.findViewById(R.id.question_choice_item_content);
            TextView indexTxt = itemLayout.findViewById(R.id.question_choice_item_index);
            // Option letters come from CONSTANT.CHOICE_STR by position, and the same letters are
            // what result stores.
            indexTxt.setText(String.valueOf(CONSTANT.CHOICE_STR.charAt(i)));
            final int choiceIndex=i;
            // Selection is restored only after the page finishes loading, once the row can be
            // resized to its content.
            contentWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // requestLayout lets the wrap-content row pick up the WebView's final height.
                    itemLayout.requestLayout();
                    // A row is preselected when its letter appears anywhere in the saved answer
                    // array.
                    if(mIsFromTask&&newQuestion.tkAnswer!=null&&newQuestion.tkAnswer.size()>0&&newQuestion.tkAnswer.get(0).result!=null&&newQuestion.tkAnswer.get(0).result.length>0){
                        String[] strings= newQuestion.tkAnswer.get(0).result;
                        for (int j = 0; j <strings.length; j++) {
                            if (String.valueOf(CONSTANT.CHOICE_STR.charAt(choiceIndex)).equals(strings[j])) {
                                itemLayout.setSelected(true);
                                break;
                            }
                        }
                    }
                }
            });
            formatWebView(contentWebView, list.get(i).opStem, false);

            // With column = 1 each option takes a full-width row and sits below the option with id
            // i, the one before it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            int row = i / column;
            int c = i % column;
            if (row != 0) {
                params.addRule(RelativeLayout.BELOW, i - column + 1);
            }
            params.setMargins(mImageMargin, mMarginTop, mImageMargin, 0);
            itemLayout.setId(i + 1);
            subLayout.addView(itemLayout, params);

            // In report mode no listeners are set, so options cannot be changed.
            if(report!=1){
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a login a tap opens the mobile login screen instead of changing
                        // the answer.
                        if (BaseApplication.checkLogin()) {
                            // For single choice (type 1) every selection is cleared first, so the
                            // tapped option then tests unselected and is always added. A tap can
                            // never leave type 1 empty.
                            if (newQuestion.type == 1) {
                                newQuestion.result.clear();
                                clearSelected(subLayout);
                            }
                            // For other types a tap toggles this letter in result to match the
                            // row's new state.
                            if (v.isSelected()) {
                                newQuestion.result.remove(String.valueOf(CONSTANT.CHOICE_STR.charAt(index)));
                            } else {
                                newQuestion.result.add(String.valueOf(CONSTANT.CHOICE_STR.charAt(index)));
                            }
                            v.setSelected(!v.isSelected());

                        } else {
                            LoginMobileActivity.show(ActivityCollector.getCurrent());
                        }

                    }
                });
                // Touches on the option text land on the WebView, so the same toggle runs here
                // against its parent row on finger up.
                contentWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (BaseApplication.checkLogin()) {
                                if (newQuestion.type == 1) {
                                    clearSelected(subLayout);
                                    newQuestion.result.clear();
                                }
                                View v1 = (View) v.getParent();

                                if (v1.isSelected()) {
                                    newQuestion.result.remove(String.valueOf(CONSTANT.CHOICE_STR.charAt(index)));
                                } else {
                                    newQuestion.result.add(String.valueOf(CONSTANT.CHOICE_STR.charAt(index)));
                                }
                                v1.setSelected(!v1.isSelected());
                                // A single-choice pick is submitted at once, which is why type 1
                                // has no commit button.
                                if (mIsFromTask&&newQuestion.type == 1) {
                                    commitAction();
                                }
                            } else {
                                LoginMobileActivity.show(ActivityCollector.getCurrent());
                            }
                        }
                        // Returning false leaves the event to the WebView's own handling.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 清空单选备选项选中状态
     */
    public void clearSelected(RelativeLayout layout) {
        // Clears the selected look only; result has to be cleared separately by the caller.
        int num = layout.getChildCount();
        for (int i = 0; i < num; i++) {
            layout.getChildAt(i).setSelected(false);
        }
    }
    /**
     * Choice layout settings: one column, with rows inset 15 dp on each side.
     */
    int column = 1;
    int mImageMargin = Dp2PxUtils.dp2px(15);
    int mMarginTop = CommonUtil.dip2px(10);
    int mImageWidth = BaseApplication.mScreenWidth - mImageMargin * 2;
    int mImageHeight =  ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Shows photoView full screen in a dialog and makes the status bar transparent; dismissing
     * restores a white, light-mode bar.
     */
    public void showPictureDialog(){
        StatusBarUtil.transparencyBar(getActivity());
        final View commonDialog = mLayoutInflater.inflate(R.layout.tk_picture_view, null);
        // While a preview is already showing, a second request returns here and leaves the open
        // dialog as it is.
        if (mPicDialog != null && mPicDialog.isShowing()) {
            return;
        }
        // The dialog belongs to the current activity from ActivityCollector and closes on a touch
        // outside it.
        mPicDialog = new Dialog(ActivityCollector.getCurrent(), R.style.Theme_dialog);
        mPicDialog.setCanceledOnTouchOutside(true);
        vmLoadingLayout=commonDialog.findViewById(R.id.picture_view_progress);
// 设置窗口的内容页面
        mPicDialog.setContentView(commonDialog);
        mLinearLayout= commonDialog.findViewById(R.id.picture_view_select_layout);
        mLinearLayout.removeAllViews();
        // The photo fills the dialog.
        mLinearLayout.addView(photoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
// 获得dialog的window窗口
        Window window = mPicDialog.getWindow();
        // A transparent background leaves only the photo content visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
// 设置window的宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT, so the window covers the whole screen.
        lp.width = -1;
        lp.height = -1;
        window.setLayout(lp.width, lp.height);
        window.setGravity(Gravity.CENTER);
        // The keyboard stays hidden while the picture is shown.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The status bar is set back on every dismiss, whether by tap, outside touch or back.
        mPicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                StatusBarUtil.setStatusBarColor(getActivity(),R.color.white_color);
                StatusBarUtil.StatusBarLightMode(getActivity());

            }
        });
        mPicDialog.show();
    }

}
