/*
 * Shows one exam choice question: it lays out the answer choices as a two-column grid of tappable
 * cells and plays the question's audio. Audio plays either as a MediaPlayer playlist of note and
 * question files, or through MidiPlayer when mQcsId is 10. Progress is shown by playHandler, which
 * steps the progress bar with self-posted PROGRESS_CHANGED messages, while the updateStatus
 * runnable on mHandler cycles the playing icon. EventBus carries playback requests in
 * (onEventMainThread) and answers out (ItemClickLisenter). initArgs must run before init, because
 * init and every play path dereference mCurrentQuestion, which only initArgs assigns.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.libfluidsynth.jni.MidiPlayer;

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
import quanedor.xinweitech.cn.yj.custom.HexianLayout;
import quanedor.xinweitech.cn.yj.event.ExamMusicEvent;
import quanedor.xinweitech.cn.yj.event.StandMusicEvent;
import quanedor.xinweitech.cn.yj.http.request.ExamAnswerParams;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

/**
 * 选择
 */
public class ExamChoiceQuestionFragment extends BaseMusicFragment {

    @BindView(R.id.standard_music)
    public ImageButton standardAction;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.choice_question_item_layout)
    public RelativeLayout itemLayout;
    @BindView(R.id.question_collect)
    public ImageButton collectAction;
    @BindView(R.id.choice_question_item_result)
    public TextView resultTxt;
    @BindView(R.id.playing_anim)
    public ImageView playAnim;
    @BindView(R.id.playing_layout)
    public RelativeLayout playingLayout;
    @BindView(R.id.playing_replay)
    public ImageView playReply;
    @BindView(R.id.playing_progressBar)
    public ProgressBar progressBar;
    public boolean isSelected;
    public int report;
    /**
     * The question being shown, taken from the "earquestionlist" bundle argument in initArgs; null
     * until then.
     */
    EarQuestion mCurrentQuestion;
    /**
     * Flattened notes of all sub-questions, rebuilt by buildQuestionNoise before each note
     * playlist is built.
     */
    public List<NoiseBean> mQuestionNoise = new ArrayList();
    Map<String, Boolean> mShowAnswerMap = new HashMap();
    boolean mIsFromTask;
    int mQccId;
    int mQcsId;
    boolean is_collect;
    public int pageNum = 1;
    /**
     * Playback mode 1 to 5, chosen in playAnswerAction: 1 notes forward, 2 notes reversed, 3
     * question mp3s, 4 and 5 notes (forward or reversed) followed by question mp3s.
     */
    public int mPlayType = 1;
    public int offset = -Dp2PxUtils.dp2px(4);
    int position = 0;
    boolean isplayed = false;
    /**
     * Created lazily by the play methods and set back to null by release, so every user must
     * null-check or recreate it.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Base directory for attach and question audio, taken from the attach in initAttach and
     * overwritten with the single-tone resource directory by addPlayList.
     */
    String mFileDir;
    Attach mAttach = null;

    /**
     * Both the replay icon and the surrounding playing layout run the same logic; on a layout
     * click the `instanceof ImageView` test is false, so the mode is kept rather than advanced.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.standard_music:/*标准音乐*/
                    playStandardAction();
                    break;
                case R.id.playing_replay:/*回放*/
                    if (mQcsId != 10) {
                        changePlayType(view, view instanceof ImageView);
                        playAnswerAction(mCurrentQuestion);
                    } else {
                        // The MIDI path clears both handlers and stops the current MIDI playback
                        // first, so the old progress poll cannot keep running alongside the new
                        // one.
                        playHandler.removeCallbacksAndMessages(null);
                        mHandler.removeCallbacksAndMessages(null);
                        progressBar.setProgress(0);
                        MidiPlayer.stop();
                        playMidiFile();
                    }
                    break;
                case R.id.playing_layout:/*播放,回放布局*/
                    if (mQcsId != 10) {
                        changePlayType(view, view instanceof ImageView);
                        playAnswerAction(mCurrentQuestion);
                    } else {
                        playHandler.removeCallbacksAndMessages(null);
                        mHandler.removeCallbacksAndMessages(null);
                        progressBar.setProgress(0);
                        MidiPlayer.stop();
                        playMidiFile();
                    }
                    break;
            }
        }
    };
    int updateCount;
    /**
     * Animates the playing icon by reposting itself every 500 ms until removed; updateCount 1, 2,
     * 3 shows frames 02, 03, 01 and then repeats.
     */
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

    /**
     * Only playback started by an auto-play event (isplayed) is stopped when the page is hidden;
     * playback started by a manual tap keeps going.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isplayed && !isVisibleToUser) {//音乐停止
            stopPlayer();
        }
    }

    /**
     * Registration here is paired with unregister in onDestroy; onEventMainThread receives the
     * events in between.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * File paths played in order by initplay; playIndex is the entry currently loaded.
     */
    List<String> playList = new ArrayList();
    int playIndex = 0;
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    /**
     * Drives the progress bar: each PROGRESS_CHANGED carries its repeat delay in arg1 and reposts
     * itself with that delay, and PLAY_FINISH ends the run.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int interval = msg.arg1;
            int max = 0;
            int current = 1;
            // Ticks are read for every message in MIDI mode; if the JNI player is absent, max
            // stays 0 and current stays 1.
            if (mQcsId == 10) {
                if (MidiPlayer.jni != null) {
                    max = MidiPlayer.jni.gettotalticks();
                    current = MidiPlayer.jni.getcurrenttick();
                }
            }
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (mQcsId == 10) {
                        if (MidiPlayer.jni != null) {
                            // The break leaves the whole switch, so once the MIDI reaches its last
                            // tick no further poll is posted; example: 480 of 1920 ticks shows
                            // 25%.
                            if (current >= max) {
                                sendEmptyMessage(PLAY_FINISH);
                                break;
                            }
                        }
                        // With no JNI player the bar stays at 0 and polling continues at the same
                        // interval until something removes the messages.
                        progressBar.setProgress(max > 0 ? current * 100 / max : 0);
                        Message message = new Message();
                        message.arg1 = interval;
                        message.what = PROGRESS_CHANGED;
                        sendMessageDelayed(message, interval);
                    } else {
                        // For file playback the bar is a time estimate: one percent per arg1
                        // milliseconds, independent of the MediaPlayer's actual position.
                        if (progressBar != null) {
                            if (progressBar.getProgress() == 100) {
                                sendEmptyMessage(PLAY_FINISH);
                                mHandler.removeCallbacks(updateStatus);
                                playAnim.setImageResource(R.drawable.hint_play00);
                            } else {
                                progressBar.setProgress(progressBar.getProgress() + 1);
                                Message message = new Message();
                                message.arg1 = interval;
                                message.what = PROGRESS_CHANGED;
                                sendMessageDelayed(message, interval);
                            }
                        }
                    }
                    break;
                // The reset is delayed 200 ms so a full bar stays visible briefly, while
                // mIsStartPlay is cleared at once.
                case PLAY_FINISH:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null) {
                                progressBar.setProgress(0);
                                mHandler.removeCallbacks(updateStatus);
                                playAnim.setImageResource(R.drawable.hint_play00);
                            }
                        }
                    }, 200);
                    mIsStartPlay = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };
    boolean mIsStartPlay = false;
    int column = 2;
    int mImageMargin = Dp2PxUtils.dp2px(8);
    /**
     * Cell width splits the screen width, minus one inter-column margin and a fixed 34 dp, into
     * `column` equal parts.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - mImageMargin * (column - 1) - CommonUtil.dip2px(34))
            / column;
    int mImageHeight = CommonUtil.dip2px(40);

    @Override
    protected View setContentView() {
        return mLayoutInflater.inflate(R.layout.choice_question_item, null);
    }

    @Override
    protected void init() {
        // Choices, answers and the play icon all come from mCurrentQuestion, so it must already be
        // set by initArgs.
        EarQuestion question = mCurrentQuestion;
        question.parseAllDicMap();

        bottomLayout.setVisibility(View.GONE);

        standardAction.setOnClickListener(clickListener);
        playingLayout.setOnClickListener(clickListener);
        playReply.setOnClickListener(clickListener);
        fillItemLayout(question, question.choices, question.answers, itemLayout);
        // Types 1 and 10 keep a fixed replay icon; changePlayType returns early for type 1 and is
        // not called for 10, so the icon is not overwritten.
        if (question.qcsId == 1 || question.qcsId == 10) {
            playReply.setImageResource(R.drawable.play_replay);
        } else {
            playReply.setImageResource(R.drawable.play_type_01);
        }
        initAttach();
    }


    private void initAttach() {
        // The attach is looked up once, by the first sub-question's attachId, and kept for later
        // calls.
        if (mAttach == null && mCurrentQuestion.questions.size() > 0) {
            mAttach = (Attach) AttachManager.getInstance()
                    .queryById(Integer.valueOf(mCurrentQuestion.questions.get(0).attachId));
        }
        if (mAttach != null) {
            mFileDir = mAttach.fileDir;
        }
        // Any playback left from an earlier init is stopped, and the bar reset, before the mode
        // icon is refreshed.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            progressBar.setProgress(0);
            stopPlayer();
        }
        if (MidiPlayer.jni != null) {
            playHandler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacksAndMessages(null);
            progressBar.setProgress(0);
            MidiPlayer.stop();
        }
        if (mQcsId != 10) {
            changePlayType(playReply, false);
        }
    }

    /**
     * 进行题目的自动播放
     */
    public void onEventMainThread(Object object) {
        // Events are handled only when their quId matches this question, so each page reacts only
        // to its own auto-play and standard-tone requests.
        if (object instanceof ExamMusicEvent) {
            ExamMusicEvent event = (ExamMusicEvent) object;
            if (event.getQuid().equals(mCurrentQuestion.qId)) {
                isplayed = true;
                // Auto-play keeps the current mode (no switch) and marks isplayed so hiding the
                // page will stop it.
                if (mQcsId != 10) {
                    changePlayType(playReply, false);
                    playAnswerAction(mCurrentQuestion);
                } else {
                    playHandler.removeCallbacksAndMessages(null);
                    mHandler.removeCallbacksAndMessages(null);
                    progressBar.setProgress(0);
                    MidiPlayer.stop();
                    playMidiFile();
                }
            }
        } else if (object instanceof StandMusicEvent) {
            StandMusicEvent event = (StandMusicEvent) object;
            if (event.getQuid().equals(mCurrentQuestion.qId)) {
                playStandardAction();
            }
        }

    }

    /**
     * Must be called, via initArgs, before any playback, since qcs selects between the MIDI path
     * (10), the note playlist path (1) and the mode-based paths.
     */
    public void setQcsId(int qcs, int qcc) {
        mQcsId = qcs;
        mQccId = qcc;
    }

    public void isCollect(boolean isCollect) {
        is_collect = isCollect;
    }

    /**
     * @param switchplaytype 是否更换播放方式
     */
    public void changePlayType(View changeview, boolean switchplaytype) {
        // Advances mPlayType cyclically 1 to 5 when asked, so 5 wraps to 1, then shows the
        // matching icon if the view is an ImageView; type 1 questions are left untouched.
        if (mQcsId == 1) {
            return;
        }
        if (switchplaytype) {
            if (mPlayType == 5) {
                mPlayType = 1;
            } else {
                mPlayType = mPlayType + 1;
            }
        }
        if (changeview instanceof ImageView) {
            switch (mPlayType) {
                case 1:
                    ((ImageView) changeview).setImageResource(R.drawable.play_type_01);
                    break;
                case 2:
                    ((ImageView) changeview).setImageResource(R.drawable.play_type_02);
                    break;
                case 3:
                    ((ImageView) changeview).setImageResource(R.drawable.play_type_03);
                    break;
                case 4:
                    ((ImageView) changeview).setImageResource(R.drawable.play_type_04);
                    break;
                case 5:
                    ((ImageView) changeview).setImageResource(R.drawable.play_type_05);
                    break;
            }
        }
    }

    /**
     * 弹奏音乐文件
     */
    public void playMidiFile() {
        // Plays the first audio of the first sub-question's attach; if the joined path is missing,
        // slashes in the file name are replaced by backslashes, and that second path is used
        // without checking it.
        String fileName = mCurrentQuestion.questions.get(0).attach.audios.get(0);
        String rt = mFileDir + "/" + fileName;
        if (!new File(rt).exists()) {
            //路径不存在时改用 \ 分隔
            fileName = fileName.replace("/", "\\");
            rt = mFileDir + "/" + fileName;
        }

        MidiPlayer.playbydefultbpm(rt);
        mHandler.post(updateStatus);
        Message message = new Message();
        // Polls MIDI ticks every 10 ms; the bar's percentage comes from ticks, not from this
        // interval.
        message.arg1 = 10;
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);

    }

    /**
     * 选项的播放位置 自定义 (使用每个播放，使间隔固定)
     */
    public void playAnswerAction(EarQuestion question) {
        // Cancels any earlier progress run and animation before restarting, so two progress loops
        // never run at once.
        playHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacks(updateStatus);
        if (mIsStartPlay) {
            stopPlayer();
        }
        //统计回放次数
        CommonUtil.umengEvent("answer");
        mHandler.post(updateStatus);
        playList.clear();
        // For type 10 only one path is queued and no progress message is sent here; initplay then
        // sends it from the file's duration.
        if (mQcsId == 10) {
            String fileName = mCurrentQuestion.questions.get(0).attach.audios.get(0);
            String rt = mFileDir + "/" + fileName;
            if (!new File(rt).exists()) {
                fileName = fileName.replace("/", "\\");
                rt = mFileDir + "/" + fileName;
            }
            playList.add(rt);
        } else {
            int max = 0;
            // For type 1 addPlayList clears the list and rebuilds the directory; other types add
            // entries per mode, with estimated lengths of 500 ms per note and 2000 ms per question
            // mp3.
            if (mCurrentQuestion.qcsId == 1) {
                max = addPlayList(question);
            } else {
                long total = max;
                switch (mPlayType) {
                    case 1:
                        buildQuestionNoise(false);
                        total += addNotePlaylist(mQuestionNoise);
                        break;
                    case 2:
                        buildQuestionNoise(true);
                        total += addNotePlaylist(mQuestionNoise);
                        break;
                    case 3:
                        total += addQuestionPlayList(question.questions);
                        break;
                    case 4:
                        buildQuestionNoise(false);
                        total += addNotePlaylist(mQuestionNoise);
                        total += addQuestionPlayList(question.questions);
                        break;
                    case 5:
                        buildQuestionNoise(true);
                        total += addNotePlaylist(mQuestionNoise);
                        total += addQuestionPlayList(question.questions);
                        break;
                }
                max = (int) total;
            }
            // Converts total milliseconds to the delay of one percent; example: mode 4 with 6
            // notes and 2 question mp3s gives 3000 + 4000 = 7000 ms, so 70 ms per step over 100
            // steps.
            max /= 100;
            Message message = new Message();
            message.arg1 = max;
            message.what = PROGRESS_CHANGED;
            playHandler.sendMessage(message);
        }


        playIndex = 0;
        progressBar.setProgress(0);
        mIsStartPlay = true;
        // Reused across plays; release nulls it, so it is recreated here after any stop.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        initplay(playIndex);
    }

    /**
     * 播放标准音乐
     */
    public void playStandardAction() {
        // Stops any playlist before switching the shared MediaPlayer to the bundled standard tone
        // asset.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("standard");
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            // The asset descriptor gives offset and length inside the APK; it is closed once
            // setDataSource has taken them.
            AssetFileDescriptor afd = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsStartPlay = false;
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress run starts even if preparing failed, because the catch block does not
        // return; 13 ms per step fills the bar in about 1.3 s.
        progressBar.setProgress(0);
        Message message = new Message();
        message.arg1 = 13;
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);
        mIsStartPlay = true;
    }

    /**
     * 存储音符 - 当曲调播放时
     */
    public void buildQuestionNoise(boolean reverse) {
        // Cleared first so repeated plays do not accumulate notes.
        mQuestionNoise.clear();
        // Reverse walks sub-questions from last to first and the notes inside each backwards, so
        // the whole sequence is mirrored.
        if (reverse) {
            for (int i = mCurrentQuestion.questions.size() - 1; i >= 0; i--) {
                Question question = mCurrentQuestion.questions.get(i);
                for (int j = question.notes.size() - 1; j >= 0; j--) {
                    mQuestionNoise.add(question.notes.get(j));
                }
            }
        } else {
            for (int i = 0, n = mCurrentQuestion.questions.size(); i < n; i++) {
                Question question = mCurrentQuestion.questions.get(i);
                for (int j = 0, m = question.notes.size(); j < m; j++) {
                    mQuestionNoise.add(question.notes.get(j));
                }
            }
        }
    }

    /**
     * 把带有音程的音已mp3格式添加列表中--带一秒间隔
     */
    public long addNotePlaylist(List<NoiseBean> noises) {
        // Returns the estimated play time in milliseconds, 500 per note; a list of zero or one
        // note adds nothing and returns 0.
        long total = 0;
        int size = noises.size();
        if (size <= 1) {
            return total;
        }
        //音符在danyin下
        String resDir = NoteUtil.getDanyinResDir();
        for (int i = 0; i < size; i++) {
            NoiseBean noise = noises.get(i);
            String fileName = resDir + File.separator + "audios/" + noise.aud_nm;
            // Each note file is swapped for its "_1s.mp3" variant by replacing everything after
            // the last dot.
            String changeName = fileName.substring(0, fileName.lastIndexOf(".")) + "_1s.mp3";
            File file = new File(changeName);
            // Falls back to a backslash before the file name when the slash path is missing; the
            // fallback is added without its own existence check.
            if (!file.exists()) {
                fileName = resDir + File.separator + "audios\\" + noise.aud_nm;
                changeName = fileName.substring(0, fileName.lastIndexOf(".")) + "_1s.mp3";
            }
            total += 500L;
            playList.add(changeName);
        }
        return total;
    }

    /**
     * 把带有音程mp3格式添加列表中
     */
    public int addPlayList(EarQuestion question) {
        // Clears the list itself and resets mFileDir to the single-tone directory, which later
        // question mp3 paths then build on.
        playList.clear();
        int total = 0;
        if (question.questions != null && question.questions.size() > 0) {
            mFileDir = NoteUtil.getDanyinResDir();
            for (int i = 0, n = question.questions.size(); i < n; i++) {
                Question q = question.questions.get(i);
                for (int j = 0, m = q.notes.size(); j < m; j++) {
                    NoiseBean noise = q.notes.get(j);
                    String fileName = mFileDir + File.separator + "audios/" + noise.aud_nm;
                    String changeName = fileName.substring(0, fileName.lastIndexOf(".")) + "_1s.mp3";
                    File file = new File(changeName);
                    if (!file.exists()) {
                        fileName = mFileDir + File.separator + "audios\\" + noise.aud_nm;
                        changeName = fileName.substring(0, fileName.lastIndexOf(".")) + "_1s.mp3";
                    }
                    total += 500L;
                    playList.add(changeName);
                }
            }

        }
        return total;
    }

    /**
     * Adds each non-empty question mp3 under mFileDir/audios, estimating 2000 ms apiece; a null
     * list adds nothing and returns 0.
     */
    public long addQuestionPlayList(List<Question> question) {
        if (question == null) {
            return 0;
        }
        long total = 0;
        int total_size = question.size();
        for (int i = 0; i < total_size; i++) {
            Question questionItem = question.get(i);
            String mp3Name = questionItem.audioMp3;
            if (TextUtils.isEmpty(mp3Name)) {
                continue;
            }
            String file_path = mFileDir + "/" + "audios/" + mp3Name;
            File file = new File(file_path);
            if (!file.exists()) {
                file_path = mFileDir + "/" + "audios\\" + questionItem.audioMp3;
            }
            // Skipped entries with an empty name add no time, so the estimate counts only queued
            // files.
            total += 2000;
            playList.add(file_path);
        }
        return total;
    }

    /**
     * 停止当钱音频声音
     */
    public void stopPlayer() {
        // Clears the flag, stops the animation, resets the icon to its idle frame and frees the
        // player; the progress messages are left for callers to remove.
        mIsStartPlay = false;
        mHandler.removeCallbacks(updateStatus);
        playAnim.setImageResource(R.drawable.hint_play00);
        release();
    }

    /**
     * 释放资源
     */
    public void release() {
        // After release the player is unusable, so the field is nulled and the next play creates a
        // new one; errors from stop are only printed.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 曲调播放 - 列表播放
     */
    public void initplay(final int index) {
        // Requires mMediaPlayer to be non-null, as set by playAnswerAction; an empty list plays
        // nothing and leaves mIsStartPlay set.
        if (playList.size() == 0) {
            return;
        }
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(playList.get(index));
            mMediaPlayer.prepare();
            // Type 10 files play at four times speed on API 23 and up, and the step delay is
            // duration / 400; example: 8000 ms gives 20 ms per step, about 2 s across 100 steps.
            if (mQcsId == 10) {//获取时长
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(4f));
                }
                int duration = mMediaPlayer.getDuration();
                Message message = new Message();
                message.arg1 = duration / 400;
                message.what = PROGRESS_CHANGED;
                playHandler.sendMessage(message);
            }
            // Each completion loads the next index, chaining the list; after the last entry only
            // the flag is cleared and the progress run ends by itself.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed file ends the whole run: the toast names the path and PLAY_FINISH resets
            // the bar, with later entries skipped.
            BaseApplication.showToast("音频播放错误" + playList.get(index));
            Message message = new Message();
            message.what = PLAY_FINISH;
            playHandler.sendMessage(message);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending progress messages in MIDI mode mean the tick poll is still active, so MIDI
        // playback is stopped only then.
        if (mQcsId == 10 && playHandler.hasMessages(PROGRESS_CHANGED)) {
            MidiPlayer.stop();
        }
        playHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacks(updateStatus);
        // Removing messages before stopping prevents a queued progress step from touching views
        // after destruction.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            release();
        }
        EventBus.getDefault().unregister(this);
    }

    ExamTaskQuestion examTaskQuestion;

    @Override
    public void initArgs(Bundle bundle) {
        // Marks the page as task-sourced and takes qcsId, qccId, report and the question from the
        // serialized task; nothing is set if bundle is null.
        if (bundle != null) {
            setQcsId(bundle.getInt("qcsId"), bundle.getInt("qccId"));
            mIsFromTask = true;
            examTaskQuestion = (ExamTaskQuestion) bundle.getSerializable("earquestionlist");
            report = examTaskQuestion.report;
            mCurrentQuestion = examTaskQuestion.earQuestion;
        }
    }

    /**
     * Builds the grid of choice cells, one per choice, tagging each with the answer value at the
     * same index; answers must be at least as long as choices, and nothing is built if either is
     * null.
     */
    public void fillItemLayout(final EarQuestion question, List<String> choices, List<String> answers, RelativeLayout layout) {

        if (choices == null || answers == null) {
            return;
        }
        // Removing old cells first keeps view ids unique, since layout rules refer to them.
        layout.removeAllViews();
        for (int i = 0, n = choices.size(); i < n; i++) {
            RelativeLayout.LayoutParams itemParam = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            // Cell i gets id i + 1; j is its row and k its column. Example with two columns: i = 3
            // sits BELOW id 2 (the cell above) and RIGHT_OF id 3 (its left neighbour).
            int j = i / column;
            int k = i % column;
            if (j != 0) {
                itemParam.addRule(RelativeLayout.BELOW, i - column + 1);
            }
            if (k != 0) {
                itemParam.setMargins(mImageMargin, 0, 0, mImageMargin);
                itemParam.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                itemParam.setMargins(0, 0, 0, mImageMargin);
            }
            //判断是乐谱还是干音
            TextView itemTxt = new TextView(BaseApplication.mContext);
            String item = choices.get(i);
            int length = item.length();
            itemTxt.setText(choices.get(i));
            // Choices ending in 2 or 7 are passed to CommonUtil.spannableSize with their last
            // character.
            if (item.endsWith("2") || item.endsWith("7")) {
                itemTxt.setText(CommonUtil.spannableSize(10, item, item.substring(length - 1, length)));
            }
            // An empty symbol means a plain text choice; otherwise the choice is drawn by
            // HexianLayout around the symbol, whose first two characters are used.
            String symbol = NoteUtil.isTrans(item);
            if (TextUtils.isEmpty(symbol)) {
                itemTxt.setGravity(Gravity.CENTER);
                itemTxt.setId(i + 1);
                itemTxt.setTag(answers.get(i));
                itemTxt.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                itemTxt.setBackgroundResource(R.drawable.work_redo_selector);
                layout.addView(itemTxt, itemParam);
                // When the question is already answered ("1"), the cell whose tag equals the first
                // stored result starts selected.
                if (question != null) {
                    if (question.isAnswer != null && question.isAnswer.equals("1")) {
                        List<Object> result = question.myanswer.result;
                        if (result != null && result.size() > 0) {
                            if (result.get(0).equals(answers.get(i))) {
                                itemTxt.setSelected(true);
                            }
                        }
                    }
                }
                itemTxt.setOnClickListener(new ItemClickLisenter(mCurrentQuestion, layout));
            } else {
                // split treats the symbol as a regular expression; only one or two parts are
                // drawn, and any other count leaves the cell empty.
                String[] items = item.split(symbol);
                LinearLayout linearLayout = new LinearLayout(BaseApplication.mContext);
                HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                if (items.length == 1) {
                    hexianLayout.setText(items[0], symbol.charAt(1) + "", symbol.charAt(0) + "", "");
                    hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                    linearLayout.addView(hexianLayout);
                } else if (items.length == 2) {
                    hexianLayout.setText(items[0], symbol.charAt(1) + "", symbol.charAt(0) + "", items[1]);
                    hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                    linearLayout.addView(hexianLayout);
                }

                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setId(i + 1);
                linearLayout.setTag(answers.get(i));
                linearLayout.setBackgroundResource(R.drawable.work_redo_selector);
                layout.addView(linearLayout, itemParam);
                if (question != null) {
                    if (question.isAnswer != null && question.isAnswer.equals("1")) {
                        List<Object> result = question.myanswer.result;
                        if (result != null && result.size() > 0) {
                            if (result.get(0).equals(answers.get(i))) {
                                linearLayout.setSelected(true);
                            }
                        }
                    }
                }
                linearLayout.setOnClickListener(new ItemClickLisenter(mCurrentQuestion, layout));
            }
        }
    }


    @Override
    public void clear() {
    }

    /**
     * Handles a tap on a choice cell: checks the tag against the question's answer and posts the
     * result on EventBus.
     */
    public class ItemClickLisenter implements View.OnClickListener {
        EarQuestion question;
        int position;
        RelativeLayout subLayout;

        ItemClickLisenter(EarQuestion question, RelativeLayout layout) {
            this.question = question;
            subLayout = layout;
        }

        @Override
        public void onClick(View v) {
            //如果不是从报告页点击出来的才可以选择，报告页只能查看结果
            if (report == 0) {
                // Only report == 0 allows answering; in report mode taps do nothing.
                List<Object> answer = new ArrayList();
                ExamAnswerParams answerParams = new ExamAnswerParams();
                answerParams.userNo = BaseApplication.getInstance().getUserNo();
                answerParams.epcqId = examTaskQuestion.epcqId;
                answerParams.epId = examTaskQuestion.epId;
                answerParams.epcId = examTaskQuestion.epcId;
                answerParams.quId = examTaskQuestion.quId;
                answerParams.source = examTaskQuestion.SubType;
                String answer_tag = (String) v.getTag();
                boolean right = false;
                //清空一下背景色
                for (int c = 0; c < subLayout.getChildCount(); c++) {
                    // Every cell in the grid is reset to the neutral background before the tapped
                    // one is marked, so only one cell looks chosen.
                    View child = subLayout.getChildAt(c);
                    child.setBackgroundResource(R.drawable.comment_ext_corner_view);
                }
                // The answer is correct when the tapped cell's tag, an entry of answers, equals
                // question.answer.
                if (answer_tag.equals(question.answer)) {
                    v.setBackgroundResource(R.drawable.question_right_bg);
                    right = true;
                } else {
                    v.setBackgroundResource(R.drawable.question_right_bg);
                }
                answer.add(answer_tag);
                answerParams.answer = new ExamAnswerParams.Answer();
                answerParams.answer.result = answer;
                // The posted result holds the single tapped tag and isRight 1 for correct, 0
                // otherwise, alongside the task ids copied from examTaskQuestion.
                answerParams.answer.isRight = right ? 1 : 0;
                EventBus.getDefault().post(answerParams);
            }
        }
    }



}
