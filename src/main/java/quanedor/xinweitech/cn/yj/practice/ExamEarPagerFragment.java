/*
 * Runs one ear-training question page. It builds a tappable piano keyboard from stored key data
 * and checks each tapped key against the question's notes. It then colours the key, draws the note
 * on a staff and fills a row of answer cells, and it can also play the question's audio and single
 * key sounds. initArgs must supply mCurrentQuestion before init builds the keyboard, answer row
 * and staff, and onCreate registers with EventBus so onEventMainThread can start playback until
 * onDestroy unregisters. Taps go through onKeyTap, which keeps mSelectViews and mSelectNoises in
 * step and uses their size as the index of the next expected note. Playback shares one
 * MediaPlayer, a playList chained by initplay, and a progress bar that playHandler steps on a
 * timer worked out from the expected audio length.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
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
import quanedor.xinweitech.cn.yj.db.NoiseDao;
import quanedor.xinweitech.cn.yj.entity.NoteUnit;
import quanedor.xinweitech.cn.yj.entity.SoundUnit;
import quanedor.xinweitech.cn.yj.event.ExamMusicEvent;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.event.StandMusicEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.ExamAnswerParams;
import quanedor.xinweitech.cn.yj.iview.CustomScrollView;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.ExamTaskQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import okhttp3.Headers;

public class ExamEarPagerFragment extends BaseMusicFragment {

    static final int REPEAT_COUNT = 2;

    /**
     * Per page, so each instance of this fragment keeps its own tap counter.
     */
    public int smark = 0;

    @BindView(R.id.answer_redo)
    public TextView answerredo;
    @BindView(R.id.page_num_layout)
    public LinearLayout mPageNumLayout;

    @BindView(R.id.ear_answer_scroller)
    public HorizontalScrollView mAnswerScroller;

    @BindView(R.id.ear_answer_layout)
    public LinearLayout mAnswerLayout;

    @BindView(R.id.guide_layout)
    public RelativeLayout guideLayout;
    @BindView(R.id.guide_pay_go)
    public TextView ibPayGo;
    /**
     * Prefixed to key labels for "H" keys, and also to the audio file name of "H" keys in
     * playKeyBoard; downStr is the label prefix for "L" keys.
     */
    @BindString(R.string.symbol_up)
    public String upStr;
    @BindString(R.string.symbol_down)
    public String downStr;

    @BindView(R.id.playing_layout)
    public RelativeLayout playingLayout;
    @BindView(R.id.playing_progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.playing_replay)
    public ImageView replay;
    @BindView(R.id.playing_type)
    public ImageView typeIcon;
    @BindView(R.id.playing_anim)
    public ImageView playAnimimg;

    @BindView(R.id.center_desc)
    public TextView centerDesc;
    @BindView(R.id.keyboard_layout)
    public RelativeLayout keyboardLayout;
    @BindView(R.id.keyboard_scroller)
    public CustomScrollView keyboardScroller;
    @BindView(R.id.main_layout)
    public RelativeLayout mainLayout;
    @BindView(R.id.root)
    public RelativeLayout rootLayout;
    @BindView(R.id.line_layout)
    public RelativeLayout lineLayout;
    @BindView(R.id.keyboard_title)
    public TextView keyboardTxt;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.action_layout)
    public LinearLayout actionLayout;
    @BindView(R.id.action_clear)
    public TextView actionClear;
    @BindView(R.id.action_commit)
    public TextView actionCommit;
    @BindView(R.id.error_discover)
    public ImageButton errordiscover;
    @BindView(R.id.keyboard_action_layout)
    public LinearLayout keyboardactionlayout;
    @BindView(R.id.right_icon)
    public ImageView rightIcon;

    public boolean isSelected;
    public boolean isStartRecord;
    /**
     * Keys loaded from NoiseDao in init; fillKeyboard turns each entry into a view whose id is its
     * list index plus one, so the list order decides the key layout.
     */
    List<NoiseBean> mKeyNoiseList;
    int updateCount;
    /**
     * Set only by initArgs; init dereferences it straight away, so initArgs must have run with a
     * non-null bundle first.
     */
    Question mCurrentQuestion;
    /**
     * Folder of the question's attachment; addPlayList builds the question audio path under it. It
     * stays null when no Attach is found for attachId.
     */
    String mFileDir;
    /**
     * True only after initArgs gets a bundle. It switches on task mode: the clear/commit bar is
     * shown, key and note colours never show a wrong answer, and most taps are not saved one by
     * one.
     */
    boolean mIsFromTask;
    /**
     * mQccId is sent with every answerSave request. mQcsId is set through setQcsId, and when it is
     * 1, changePlayType does nothing; it is separate from mCurrentQuestion.qcsId.
     */
    int mQccId;
    int mQcsId;
    public int mQuestionIndex;
    public int mSubCategoryIndex;

    /**
     * Last horizontal offset reported by the keyboard scroller, restored when fillKeyboard
     * rebuilds the keys.
     */
    int mScrollX;

    /**
     * Playback mode, 1 to 5, cycled by changePlayType. playAnswerAction uses it: 1 plays the notes
     * in order, 2 reversed, 3 the question audio, 4 the notes then the audio, 5 the reversed notes
     * then the audio.
     */
    public int mPlayType = 1;
    /**
     * Whether the previous tap matched. In practice mode a wrong previous tap makes the next
     * mid-answer tap clear everything and start again from the first note.
     */
    boolean isLastRight = false;

    public ArrayList<List<SoundUnit>> bigList = new ArrayList<>();
    public List<NoteUnit> notesList = new ArrayList<>();
    public HashMap<String, Double> noteData = new HashMap<>();
    /**
     * Staff row per note, looked up by octave followed by symbol (for example "4C"); a missing key
     * falls back to row 5.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    /**
     * The question's notes that taps and commits are compared against by index. playAnswerAction
     * rebuilds it reversed for play types 2 and 5, and later comparisons use whatever order it was
     * last built in.
     */
    public List<NoiseBean> mQuestionNoise = new ArrayList<>();

    public int pageNum = 1;

    /**
     * lineLayout children below this index are fixed and kept by clearLineLayout; note views are
     * added after them, and their count is children minus this value.
     */
    public int initChildCount = 14;

    Question guide = new Question();

    boolean isFirst = true;

    /**
     * offset and sigheightHalf are handed to NoteUtil.buildLpNew and used by addNoteView to shift
     * notes up or down.
     */
    public int offset = -Dp2PxUtils.dp2px(4);

    public int sigheightHalf = Dp2PxUtils.dp2px(5);

    /**
     * Note view per staff slot, keyed by the slot count used in addNoteView.
     */
    public Map<Integer, LinearLayout> noteLayoutMap = new HashMap<>();
    /**
     * Keys tapped in the current attempt, in tap order; mSelectNoises holds the matching NoiseBean
     * at the same index, so both lists must grow and clear together.
     */
    List<View> mSelectViews = new ArrayList<>();
    List<View> mSelectAnserViews = new ArrayList<>();

    List<NoiseBean> mSelectNoises = new ArrayList<>();
    /**
     * Copy of mQuestionNoise taken in initAnswerNotes; fillAnswerLayout makes one answer cell per
     * entry.
     */
    List<NoiseBean> mAnswerNotes = new ArrayList<>();

    /**
     * answerSave treats a missing entry the same as false and only then calls lockSubmit.
     */
    Map<Integer, Boolean> mShowAnswerMap = new HashMap<>();
    /**
     * One shared player. release stops, frees and nulls it, so every play method creates a new one
     * when it finds null.
     */
    MediaPlayer mPlayer;

    /**
     * onCreate forces autoStandard to false. When it is true, playAnswerAction first plays an A4
     * asset and the play animation uses the A4 icons.
     */
    FilterEvent mFilterEvent = new FilterEvent();
    /**
     * Set when an ExamMusicEvent starts playback for this question; setUserVisibleHint then stops
     * the player once the page is hidden.
     */
    boolean isplayed = false;
    /**
     * Copied from the ExamTaskQuestion in initArgs; 1 hides the keyboard action bar in init.
     */
    public int report;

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
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives the
        // play events.
        EventBus.getDefault().register(this);
        mFilterEvent.autoStandard = false;
    }

    @Override
    protected View setContentView() {
        // Inflated without a parent; the base class decides where the view goes.
        return mLayoutInflater.inflate(R.layout.ear_item, null);
    }



    @Override
    protected void init() {

        // The keyboard data must be loaded before fillKeyboard below, which builds nothing from a
        // null or empty list.
        mKeyNoiseList = NoiseDao.getInstance().getKeyboardData();
        mCurrentQuestion.parseAllDicMap();


        if (report == 1){
            keyboardactionlayout.setVisibility(View.INVISIBLE);
        }
        // Hidden and collapsed to zero height so the bottom layout takes no space.
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomLayout.getLayoutParams().height = 0;
        playingLayout.setOnClickListener(lisenter);
        actionClear.setOnClickListener(lisenter);
        actionCommit.setOnClickListener(lisenter);
        answerredo.setOnClickListener(lisenter);

        // A question with qcsId 1 has no play-type cycling: the type icon is hidden and only the
        // replay view shows.
        if (mCurrentQuestion.qcsId == 1) {
            typeIcon.setVisibility(View.INVISIBLE);
            replay.setVisibility(View.VISIBLE);
        } else {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setOnClickListener(lisenter);
            replay.setVisibility(View.GONE);
        }


        // clearKeyBoard must run before clearSelect because it resets the backgrounds of the views
        // still held in mSelectViews. Its fillAnswerLayout(false) runs while mAnswerNotes is still
        // empty, and initAnswerNotes refills the row at the end.
        clearKeyBoard();
        clearSelect();

        if (mIsFromTask) {
            centerDesc.setVisibility(View.INVISIBLE);
        }
        //缓存文件及存储地址
        Attach attach = (Attach) AttachManager.getInstance().queryById(new Integer(mCurrentQuestion.attachId));
        if (attach != null) {
            mFileDir = attach.fileDir;
        }

        // Must come before initAnswerNotes, which copies mQuestionNoise into mAnswerNotes.
        buildQuestionNoise(false);
        clearLineLayout();

        fillKeyboard(mCurrentQuestion, keyboardLayout);

        rightIcon.setVisibility(View.GONE);
        // Keeps mScrollX current so a rebuilt keyboard returns to the same place.
        keyboardScroller.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                mScrollX = x;
            }
        });

        initAnswerNotes();
    }

    /**
     * EventBus calls this on the main thread for every posted event. Both play events carry a
     * question id, so only the page whose mCurrentQuestion.qId matches reacts.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ExamMusicEvent) {
            if (((ExamMusicEvent) event).getQuid().equals(mCurrentQuestion.qId)) {
                isplayed = true;
                // Refreshes the replay image for the current play type without moving to the next
                // type (isIcon false).
                changePlayType(replay, false);
                playAnswerAction(mCurrentQuestion);
            }
        } else if (event instanceof StandMusicEvent) {
            if (((StandMusicEvent) event).getQuid().equals(mCurrentQuestion.qId)) {
                playStandardAction();
            }
        }

    }

    /**
     * Rebuilds mQuestionNoise from the question's notes. With reverse true, notes [C4, E4, G4]
     * become [G4, E4, C4].
     */
    public void buildQuestionNoise(boolean reverse) {
        mQuestionNoise.clear();
        if (reverse) {
            for (int i = mCurrentQuestion.notes.size() - 1; i >= 0; i--) {
                mQuestionNoise.add(mCurrentQuestion.notes.get(i));
            }
        } else {
            mQuestionNoise.addAll(mCurrentQuestion.notes);
        }
    }

    /**
     * Forgets the selection only; key backgrounds are reset by clearKeyBoard.
     */
    public void clearSelect() {
        mSelectViews.clear();
        mSelectNoises.clear();
    }

    /**
     * Scrolls so the target is the argument times noteWidth; values of 28 or more have 28 taken
     * off first. scrollerTo(14) goes to 14 × 41dp, and scrollerTo(30) goes to 2 × 41dp.
     */
    public void scrollerTo(int octave) {
        int x = keyboardScroller.getScrollX();
        if (octave >= 28) {
            octave = octave - 28;
        }
        x = octave * noteWidth;
        keyboardScroller.smoothScrollTo(x, 0);
    }

    //填充底部答案
    public void initAnswerNotes() {
        mAnswerNotes.clear();

        for (int i = 0; i < mQuestionNoise.size(); i++) {
            NoiseBean noiseBean = mQuestionNoise.get(i);

            mAnswerNotes.add(noiseBean);
        }


        if (mCurrentQuestion.isAnswer != null && mCurrentQuestion.isAnswer.equals("1")) {
            fillAnswerLayout(true);
        } else {
            fillAnswerLayout(false);
        }
    }

    /**
     * Rebuilds the answer row with one 30dp square cell per entry in mAnswerNotes, each with a
     * 10dp left gap. Answered in task mode, cell i shows the saved result i and draws it on the
     * staff, while cells past the saved results stay blank. Answered in practice mode, each cell
     * shows the correct note. Unanswered cells show "?".
     */
    public void fillAnswerLayout(boolean answered) {
        Gson gson = new Gson();
        mAnswerLayout.removeAllViews();
        int len = mAnswerNotes.size();

        int rowHeight = CommonUtil.dip2px(30);

        for (int i = 0; i < len; i++) {
            NoiseBean each = mAnswerNotes.get(i);
            TextView tv = new TextView(BaseApplication.mContext);
            tv.setBackgroundResource(R.drawable.note_not_bg);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(10.0f);
            if (answered) {
                if (mIsFromTask) {

                    if (mCurrentQuestion.myanswer != null && mCurrentQuestion.myanswer.result != null) {
                        if (mCurrentQuestion.myanswer.result.size() > 0 && mCurrentQuestion.myanswer.result.size() >= i + 1) {
                            // The Gson round trip turns whatever object result holds into a
                            // NoiseBean.
                            String temp = gson.toJson(mCurrentQuestion.myanswer.result.get(i));
                            NoiseBean noiseBean = gson.fromJson(temp, NoiseBean.class);
                            buildKeybordText(tv, noiseBean);
                            tv.setBackgroundResource(R.drawable.note_right_bg);
                            tv.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
                            showresultview(noiseBean);
                        }
                    }

                } else {
                    buildKeybordText(tv, each);
                    tv.setBackgroundResource(R.drawable.note_right_bg);
                    tv.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
                }

            } else {
                tv.setText("?");
                tv.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rowHeight, rowHeight);
            lp.setMargins(CommonUtil.dip2px(10), 0, 0, 0);
            mAnswerLayout.addView(tv, lp);
        }

        if (answered) {
            mAnswerScroller.setVisibility(View.VISIBLE);
            if (keyboardTxt.getVisibility() == View.VISIBLE) {
                keyboardTxt.setVisibility(View.GONE);
            }

        } else {
            mAnswerScroller.setVisibility(View.GONE);
        }
    }

    //在底部答案格中显示所选音符
    public void changeAnswerLayout(int position, boolean isRight, NoiseBean selectNoise) {

        if (keyboardTxt.getVisibility() == View.VISIBLE) {
            keyboardTxt.setVisibility(View.GONE);
        }
        if (mAnswerScroller.getVisibility() == View.GONE) {
            mAnswerScroller.setVisibility(View.VISIBLE);
        }

        TextView tv = (TextView) mAnswerLayout.getChildAt(position);

        if (tv == null) return;

        // Both sides end up showing the note just tapped, because onKeyTap has already appended it
        // to mSelectNoises at this position; the branch only picks blue or red.
        if (isRight || mIsFromTask) {
            tv.setBackgroundResource(R.drawable.note_right_bg);
            tv.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
            buildKeybordText(tv, mSelectNoises.get(position));
        } else {
            buildKeybordText(tv, selectNoise);
            tv.setBackgroundResource(R.drawable.note_wrong_bg);
            tv.setTextColor(BaseApplication.getResColor(R.color.redColor));
        }
    }

    /**
     * Builds the keyboard inside the given RelativeLayout. Entries marked "M" become white keys
     * and "H" entries become black keys laid over them; any other mark is skipped. Every key
     * checks login on tap and opens the login screen instead of onKeyTap when logged out.
     */
    public void fillKeyboard(final Question question, RelativeLayout keyboardLayout) {
        keyboardLayout.removeAllViews();
        if (mIsFromTask) {
            actionLayout.setVisibility(View.VISIBLE);
            // Task mode also shortens black keys from 90dp to 60dp. The field keeps that value for
            // later rebuilds.
            halfHeight = Dp2PxUtils.dp2px(60);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
        if (mKeyNoiseList != null && mKeyNoiseList.size() > 0) {
            int len = mKeyNoiseList.size();
            for (int i = 0; i < len; i++) {
                final NoiseBean each = mKeyNoiseList.get(i);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (each.mark_id.equals("M")) {

                    TextView tv = new TextView(BaseApplication.mContext);

                    lp.width = noteWidth;
                    lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    if (i != 0) {
                        // Ids are list index plus one, so id i is the view built from the previous
                        // entry; the first key has no rule and sits at the left edge.
                        lp.addRule(RelativeLayout.RIGHT_OF, i);
                    }
                    tv.setId(i + 1);
                    tv.setBackgroundResource(R.drawable.keys_white);
                    tv.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    tv.setTextSize(12.0f);
                    tv.setTag(each.mark_id);
                    tv.setPadding(0,0,0, Dp2PxUtils.dp2px(5));
                    buildKeybordText(tv, each);

                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BaseApplication.checkLogin()) {
                                onKeyTap(question, each, v);
                            } else {
                                LoginMobileActivity.show(getActivity());
                            }
                        }
                    });
                    // Records the white key's id by note_name so the black key that follows can
                    // anchor to it.
                    noteNameMap.put(each.note_name, tv.getId());
                    keyboardLayout.addView(tv, lp);
                } else if (each.mark_id.equals("H")) {

                    ImageView sigh = new ImageView(BaseApplication.mContext);
                    sigh.setBackgroundResource(R.drawable.keys_black);
                    sigh.setId(i + 1);
                    sigh.setTag(each.mark_id);
                    lp.width = halfWidth;
                    lp.height = halfHeight;
                    // Needs a white key with the same note_name earlier in the list. The negative
                    // right margin pushes the key half its width past that key's right edge: with
                    // halfWidth 24dp it overhangs by 12dp.
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, noteNameMap.get(each.note_name));
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.rightMargin = -halfWidth / 2;
                    sigh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BaseApplication.checkLogin()) {
                                onKeyTap(question, each, v);
                            } else {
                                LoginMobileActivity.show(getActivity());
                            }

                        }
                    });
                    keyboardLayout.addView(sigh, lp);
                }
            }

        }

        // Deferred 100 ms so the scroll runs after the new keys are added. It restores the last
        // offset, or moves to position 14 when the keyboard was never scrolled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollX > 0) {
                    keyboardScroller.scrollTo(mScrollX, 0);
                } else {
                    scrollerTo(14);
                }

            }
        }, 100);
    }

    /**
     * Label is the symbol with upStr or downStr in front for "H" or "L". Octave 2 keeps the case,
     * 3 lowercases it, and 4 to 6 lowercase it and add "1", "2" or "3" before
     * NoteUtil.spanableNote. Symbol "C" with mark "H" in octave 5 gives the lowercased form of
     * upStr + "c2". Other octaves leave the text unchanged.
     */
    public void buildKeybordText(TextView tv, NoiseBean each) {
        if (tv == null || each == null) return;
        String content = each.symbol;

        if (each.mark_id.equals("H")) {
            content = upStr + content;
        } else if (each.mark_id.equals("L")) {
            content = downStr + content;
        }
        int octa = each.octave;
        switch (octa) {
            case 2:
                tv.setText(content);
                break;
            case 3:
                tv.setText(content.toLowerCase());
                break;
            case 4:
                tv.setText(NoteUtil.spanableNote(content.toLowerCase() + "1"));
                break;
            case 5:
                tv.setText(NoteUtil.spanableNote(content.toLowerCase() + "2"));
                break;
            case 6:
                tv.setText(NoteUtil.spanableNote(content.toLowerCase() + "3"));
                break;
            default:
                break;
        }

    }

    /**
     * Handles one key tap. sels is the selection size before this tap, which is also the index of
     * the expected note. Between one and qcsId-1 notes already chosen, the tap is checked against
     * note sels. Otherwise — nothing chosen yet, or the count already at or past qcsId — it is
     * checked against the first note and appended. After that, the note is drawn on the staff and
     * its sound is played.
     */
    public void onKeyTap(final Question question, NoiseBean each, View v) {
        int sels = mSelectViews.size();
        // Reset here and read again by showresultview, so it always reflects the latest tap.
        isRight = false;
        if (mIsFromTask) {
            smark++;
            int nums = mAnswerNotes.size();
            if ((smark - 1) % nums == 0) {
                clearLineLayout();
                clearKeyBoard();
                clearSelect();
                smark = 1;
            }
        }

        if (mSelectViews.size() > 0 && mSelectViews.size() < question.qcsId) {
            // In practice mode, a wrong previous tap throws the attempt away and this tap is
            // compared with the first note.
            if (!isLastRight && sels > 0 && !mIsFromTask) {
                clearLineLayout();
                clearKeyBoard();
                clearSelect();
                sels = 0;

            }

            NoiseBean ans = mQuestionNoise.get(sels);
            if (checkNote(each, ans)){
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }


                isRight = true;
                mSelectViews.add(v);
                mSelectNoises.add(each);
                isLastRight = true;

                // A full correct answer in practice mode is saved as right and the tick shows.
                // Task mode saves nothing here and waits for commit.
                if (mSelectViews.size() == question.qcsId ) {
                    if (!mIsFromTask) {
                        answerSave(question, 1);
                        rightIcon.setVisibility(View.VISIBLE);
                    }

                }
                changeAnswerLayout(mSelectViews.size() - 1, true, each);
            }else {

                // Task mode colours a wrong key the same as a right one, so the user can't tell.
                if (mIsFromTask) {
                    if ("M".equals(v.getTag())) {
                        v.setBackgroundResource(R.drawable.keys_white_right);
                    } else {
                        v.setBackgroundResource(R.drawable.keys_black_right);
                    }
                } else {
                    if ("M".equals(v.getTag())) {
                        v.setBackgroundResource(R.drawable.keys_white_wrong);
                    } else {
                        v.setBackgroundResource(R.drawable.keys_black_wrong);
                    }
                }

                mSelectViews.add(v);
                mSelectNoises.add(each);
                isLastRight = false;
                isRight = false;
                rightIcon.setVisibility(View.GONE);

                changeAnswerLayout(mSelectViews.size() - 1, false, each);
                if (!mIsFromTask) {
                    // Practice mode saves every wrong tap in this branch as wrong (0).
                    answerSave(question, 0);
                }
            }




        } else {
            NoiseBean ans = mQuestionNoise.get(0);

            if (checkNote(each, ans)) {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(R.drawable.keys_white_right);
                } else {
                    v.setBackgroundResource(R.drawable.keys_black_right);
                }
                isRight = true;

                mSelectViews.add(v);
                mSelectNoises.add(each);
                isLastRight = true;

                // Unlike the branch above, there is no task-mode check here, so a one-note answer
                // is saved even in task mode. A wrong tap in this branch saves nothing.
                if (mSelectViews.size() == question.qcsId){
                    answerSave(question, 1);
                    rightIcon.setVisibility(View.VISIBLE);
                }
                changeAnswerLayout(mSelectViews.size() - 1, true, each);

            } else {
                if ("M".equals(v.getTag())) {
                    v.setBackgroundResource(mIsFromTask ? R.drawable.keys_white_right : R.drawable.keys_white_wrong);
                } else {
                    v.setBackgroundResource(mIsFromTask ? R.drawable.keys_black_right : R.drawable.keys_black_wrong);
                }
                mSelectViews.add(v);
                mSelectNoises.add(each);
                isLastRight = false;
                isRight = false;
            }
        }


        changeAnswerLayout(mSelectViews.size() - 1, isRight, each);

        // Staff position key is symbol then octave ("C4"), while mNoteRowMap is keyed octave then
        // symbol ("4C").
        RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, each.symbol + each.octave, offset, sigheightHalf);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int position = 5;
        if (mNoteRowMap.get(each.octave + each.symbol) != null) {
            position = mNoteRowMap.get(each.octave + each.symbol);
        }

        // count is how many note views already sit on the staff. From the second note on, the new
        // note is placed right of the previous note's wrapper, whose id is count.
        int chidcout = lineLayout.getChildCount();
        int count = 0;
        if (chidcout > initChildCount) {
            count = chidcout - initChildCount;

            lp.addRule(RelativeLayout.RIGHT_OF, count);
        }
        addNoteView(each.mark_id, position, lineLayout, lp, count, isRight);

        playKeyBoard(each);
    }

    /**
     * Two notes match when their fqncy_nr fields are ==; mark, octave and name are not compared.
     */
    public boolean checkNote(NoiseBean nb1, NoiseBean nb2) {
        return nb1.fqncy_nr == nb2.fqncy_nr;
    }

    /**
     * Wraps an optional accidental image and the note image in a horizontal LinearLayout with id
     * count + 1, so the next note can be laid out to its right. Blue images are used when the tap
     * was right or in task mode, red otherwise.
     */
    public void addNoteView(String sigh, int position, RelativeLayout lineLayout, RelativeLayout.LayoutParams lp, int count, boolean isRight) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setId(count + 1);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        ImageView me = NoteUtil.buildNoteImageView(position, isRight || mIsFromTask);

        if (sigh.equals("L")) {
            ImageView siglow = new ImageView(mContext);
            siglow.setTag(0);
            if (isRight || mIsFromTask) {
                siglow.setImageResource(R.drawable.musical_22_bule);
            } else {
                siglow.setImageResource(R.drawable.musical_22_red);
            }
            ll.addView(siglow);
        } else if (sigh.equals("H")) {
            ImageView siglow = new ImageView(mContext);
            siglow.setTag(1);
            if (isRight || mIsFromTask) {
                // Looks at the question note in the same slot. A slot outside the question's notes
                // returns before anything is added, so that note doesn't appear on the staff.
                if (count >= mQuestionNoise.size() || count < 0) return;
                if (mQuestionNoise.get(count).mark_id.equals("L")) {
                    siglow.setImageResource(R.drawable.musical_22_bule);
                    if (mQuestionNoise.get(count).note_name.equals("D4")){
                        lp.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.line_5);
                        // With offset -4dp and sigheightHalf 5dp the margin is -10dp - 4dp = -14dp
                        // below line_5.
                        lp.bottomMargin = - sigheightHalf*2 + offset;
                        me.setImageResource(R.drawable.musical_05_bule);
                    }else {
                        lp.bottomMargin += sigheightHalf;
                    }
                } else {
                    siglow.setImageResource(R.drawable.musical_16_bule);
                }
            } else {
                siglow.setImageResource(R.drawable.musical_16_red);
            }
            ll.addView(siglow);
        }

        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The -3dp margin pulls the note image against the accidental before it.
        mlp.leftMargin = Dp2PxUtils.dp2px(-3);

        ll.addView(me, mlp);
        lineLayout.addView(ll, lp);
        noteLayoutMap.put(count, ll);
    }

    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    /**
     * Only an isIcon call moves to the next type, going 1, 2, 3, 4, 5 and back to 1. It only
     * changes the image when v is an ImageView, and does nothing at all when mQcsId is 1.
     */
    public void changePlayType(View v, boolean isIcon) {
        if (mQcsId == 1) return;
        if (isIcon) {
            mPlayType = mPlayType == 5 ? 1 : mPlayType + 1;
        }

        if (v instanceof ImageView) {
            switch (mPlayType) {
                case 1:
                    ((ImageView) v).setImageResource(R.drawable.play_type_01);
                    break;
                case 2:
                    ((ImageView) v).setImageResource(R.drawable.play_type_02);
                    break;
                case 3:
                    ((ImageView) v).setImageResource(R.drawable.play_type_03);
                    break;
                case 4:

                    ((ImageView) v).setImageResource(R.drawable.play_type_04);
                    break;
                case 5:
                    ((ImageView) v).setImageResource(R.drawable.play_type_05);
                    break;
                default:
                    break;
            }
        }
    }

    private View.OnClickListener lisenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Full reset: key colours, staff notes and all selection lists; clearKeyBoard also
                // turns the answer row back to "?" cells.
                case R.id.action_clear:
                    clearKeyBoard();
                    clearLineLayout();
                    mSelectAnserViews.clear();
                    mSelectViews.clear();
                    mSelectNoises.clear();
                    if (mIsFromTask) {
                        smark = 0;
                    }
                    break;
                // Commit needs examTaskQuestion, which only initArgs sets. The answer is right only
                // when every note is tapped and each matches the question's note at its place. The
                // selection goes both into the posted answer and into myanswer.result, which
                // fillAnswerLayout reads when the page is shown as answered.
                case R.id.action_commit:
                    ExamAnswerParams examAnswerParams = new ExamAnswerParams();
                    examAnswerParams.userNo = BaseApplication.getInstance().getUserNo();
                    examAnswerParams.epcqId = examTaskQuestion.epcqId;
                    examAnswerParams.epId = examTaskQuestion.epId;
                    examAnswerParams.epcId = examTaskQuestion.epcId;
                    examAnswerParams.quId = examTaskQuestion.quId;
                    examAnswerParams.source = examTaskQuestion.SubType;
                    ExamAnswerParams.Answer answer = new ExamAnswerParams.Answer();
                    answer.quId = mCurrentQuestion.qId;
                    // A shorter or longer selection is wrong however its notes compare: 2 taps
                    // against 3 question notes give isRight 0.
                    boolean right = mSelectNoises.size() == mQuestionNoise.size();
                    for (int i = 0; right && i < mSelectNoises.size(); i++) right = checkNote(mSelectNoises.get(i), mQuestionNoise.get(i));
                    answer.isRight = right ? 1 : 0;
                    if (mCurrentQuestion.myanswer == null) {
                        mCurrentQuestion.myanswer = new TaskQuestion.Answer();
                    }
                    if (mCurrentQuestion.myanswer.result == null) {
                        mCurrentQuestion.myanswer.result = new ArrayList<>();
                    }

                    // myanswer.result is refilled from scratch, so it holds only the latest
                    // commit.
                    if (mCurrentQuestion.myanswer.result.size() > 0) {
                        mCurrentQuestion.myanswer.result.clear();
                    }

                    answer.result = new ArrayList<>();
                    for (int i = 0; i < mSelectNoises.size(); i++) {
                        answer.result.add(mSelectNoises.get(i));
                        mCurrentQuestion.myanswer.result.add(mSelectNoises.get(i));
                    }
                    examAnswerParams.answer = answer;

                    // Posted on EventBus for the subscriber that sends it; the keyboard bar is
                    // then hidden until redo.
                    EventBus.getDefault().post(examAnswerParams);
                    answerredo.setVisibility(View.VISIBLE);
                    keyboardactionlayout.setVisibility(View.INVISIBLE);
                    break;
                // Clears the staff, the key highlights and the selection; in task mode smark
                // restarts, so the next tap begins a new answer.
                case R.id.answer_redo:
                    answerredo.setVisibility(View.GONE);
                    keyboardactionlayout.setVisibility(View.VISIBLE);
                    clearLineLayout();
                    clearKeyBoard();
                    clearSelect();
                    if (mIsFromTask) {
                        smark = 0;
                    }
                    break;
                // The playing layout isn't an ImageView, so this replays with the current type;
                // only a tap on the type icon moves to the next type.
                case R.id.playing_layout:
                    changePlayType(v, v instanceof ImageView);
                    playAnswerAction(mCurrentQuestion);
                    break;
                case R.id.playing_type:
                    changePlayType(v, v instanceof ImageView);
                    playAnswerAction(mCurrentQuestion);
                    break;
            }
        }
    };

    /**
     * Width of a white key, also the scroll step in scrollerTo. halfWidth and halfHeight size the
     * black keys.
     */
    int noteWidth = Dp2PxUtils.dp2px(41);
    int halfWidth = Dp2PxUtils.dp2px(24);
    int halfHeight = Dp2PxUtils.dp2px(90);
    int halfCount = 0;
    /**
     * note_name to white key id, filled while building the keyboard; a rebuild overwrites entries
     * with the same names.
     */
    Map<String, Integer> noteNameMap = new HashMap<>();
    boolean isRight = false;

    /**
     * Removes every note view after the fixed children: with 17 children, the 3 from index 14 on
     * are removed.
     */
    public void clearLineLayout() {
        int chidcout = lineLayout.getChildCount();
        if (chidcout > initChildCount) {
            lineLayout.removeViews(initChildCount, lineLayout.getChildCount() - initChildCount);
        }
    }

    /**
     * Gives every selected key its plain background back by its "M" tag, then resets the answer
     * row to unanswered and shows the keyboard title. The selection lists are emptied separately
     * by clearSelect.
     */
    public void clearKeyBoard() {
        int len = mSelectViews.size();
        for (int i = 0; i < len; i++) {
            if ("M".equals(mSelectViews.get(i).getTag())) {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_white);
            } else {
                mSelectViews.get(i).setBackgroundResource(R.drawable.keys_black);
            }
        }

        int anslen = mSelectAnserViews.size();
        for (int i = 0; i < anslen; i++) {
            if ("M".equals(mSelectAnserViews.get(i).getTag())) {
                mSelectAnserViews.get(i).setBackgroundResource(R.drawable.keys_white);
            } else {
                mSelectAnserViews.get(i).setBackgroundResource(R.drawable.keys_black);
            }
        }

        mAnswerLayout.removeAllViews();
        fillAnswerLayout(false);
        keyboardTxt.setVisibility(View.VISIBLE);
    }

    /**
     * 音调选择保存
     */
    public void answerSave(final Question question, final int right) {
        // Does nothing when logged out. The result is stored locally on mCurrentQuestion before
        // the request, so it stays even if the request fails.
        if (!BaseApplication.checkLogin()) return;


        // lockSubmit is called only when mLock is 2 and the question's mShowAnswerMap entry is not
        // true.
        if (mLock == 2) {
            if (mShowAnswerMap.get(question.msqId) == null || mShowAnswerMap.get(question.msqId) == false) {
                lockSubmit(1, mQcsId, mQccId, String.valueOf(question.msqId), right, 0);
            }
        }
        mCurrentQuestion.isRight = right;
        QuestionManager.getInstance().update(mCurrentQuestion);
        HttpResponseCallBack<BaseResponse> callback = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int code, Headers headers, String json, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // onKeyTap passes the question fillKeyboard got, which init sets to
                    // mCurrentQuestion, so this stores the same object again.
                    QuestionManager.getInstance().update(question);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            // Failures are ignored; the local result written above remains.
            @Override
            public void onFailure(int code, Headers headers, String json, BaseResponse response) {

            }

            @Override
            public BaseResponse parseResponse(int code, String json, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(json, BaseResponse.class);
            }
        };

        // Uses the user's voice key, or 0 when the user has no voice setting.
        int key = BaseApplication.getInstance().getUser().voice != null ? BaseApplication.getInstance().getUser().voice.key : 0;

        HttpManager.getInstance().singEarQuestionAnswwer(BaseApplication.getInstance().getUserNo(), mQccId, question.msqId, "", 1,
                key, right, callback);
    }

    /**
     * 此变量保存正在播放那个question中的哪个note
     */
    int playIndex = 0;

    /**
     * 答案的playlist
     */
    List<String> playList = new ArrayList<>();

    /**
     * 答案的播放
     */
    public void playAnswerAction(Question question) {
        // Stops any running playback first. It builds playList for the question and sums its
        // expected length in milliseconds, then starts the progress timer and plays the list. A
        // question with qcsId 1 always plays only its own audio, whatever the play type.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("answer");
        playList.clear();
        int time = 0;
        if (mCurrentQuestion.qcsId == 1) {
            time += addPlayList(question);
        } else {
            switch (mPlayType) {
                //音符顺序播放
                case 1:
                    buildQuestionNoise(false);
                    time += addNotePlaylist(mQuestionNoise);
                    break;
                //音符逆序播放
                case 2:
                    buildQuestionNoise(true);
                    time += addNotePlaylist(mQuestionNoise);
                    break;
                case 3:
                    time += addPlayList(question);
                    break;
                case 4:
                    buildQuestionNoise(false);
                    time += addNotePlaylist(mQuestionNoise);
                    time += addPlayList(question);
                    break;
                case 5:
                    buildQuestionNoise(true);
                    time += addNotePlaylist(mQuestionNoise);
                    time += addPlayList(question);
                    break;
            }
        }
        // Progress steps are time/100 ms apart, so 100 steps last about time. Type 4 with 3 notes
        // gives 3 × 700 + 2000 = 4100, so 41 ms per step and about 4.1 s in all. A total of 0
        // steps with no delay.
        int finalTime = time;

        mIsStartPlay = true;

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        progressBar.setProgress(0);
        playingLayout.setVisibility(View.VISIBLE);
        mHandler.post(playAnim);
        // With autoStandard, an A4 asset plays first, and the timer and playlist start 1 s after
        // it ends.
        if (mFilterEvent.autoStandard) {
            try {
                mPlayer.reset();
                AssetFileDescriptor assetFileDescriptor = null;
                    if (mCurrentQuestion.qcsId == 1) {
                        assetFileDescriptor = BaseApplication.mContext.getAssets().openFd("A4.mp3");
                    } else {
                        assetFileDescriptor = BaseApplication.mContext.getAssets().openFd("A4_1s.mp3");
                    }


                mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.arg1 = (finalTime/100);
                                message.what = PROGRESS_CHANGED;
                                playHandler.sendMessage(message);
                                initplay(0);
                            }
                        },1000);

                    }
                });
                mPlayer.prepare();
                mPlayer.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Message message = new Message();
            message.arg1 = (finalTime / 100);
            message.what = PROGRESS_CHANGED;
            playHandler.sendMessage(message);
            initplay(0);
        }

    }

    /**
     * Plays the sound of one tapped key, cancelling any running playback. The file is named after
     * note_name, with upStr in front for "H" keys, under the audios folder. If that file is
     * missing, a path with a backslash after audios is used instead. The progress bar steps every
     * 20 ms, about 2 s in all, even when the player throws.
     */
    public void playKeyBoard(final NoiseBean nb) {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        mHandler.post(playAnim);
        try {
            String audPath = "";
            if (nb.mark_id.equals("H")) {
                audPath = upStr + nb.note_name + ".mp3";
            } else {
                audPath = nb.note_name + ".mp3";
            }

            String playpath = NoteUtil.getDanyinResDir() + File.separator + "audios/" + audPath;
            File file = new File(playpath);
            if (!file.exists()) {
                playpath = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + audPath;
            }

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            mPlayer.setDataSource(playpath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int time = 20;
        progressBar.setProgress(0);
        Message message = new Message();
        message.arg1 = (time);
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);
        mIsStartPlay = true;
    }

    /**
     * Adds one _1s.mp3 file per note and 700 ms each to the total. A list of one note or none adds
     * nothing and returns 0. An aud_nm of "C4.mp3" becomes "…/audios/C4_1s.mp3"; the backslash
     * form is used when that file is missing, and is added without being checked.
     */
    public long addNotePlaylist(List<NoiseBean> noteList) {
        int size = noteList.size();

        if (size <= 1) return 0;
        int time = 0;
        for (int i = 0; i < size; i++) {
            NoiseBean noiseBean = noteList.get(i);
            String audioPath = NoteUtil.getDanyinResDir() + File.separator + "audios/" + noiseBean.aud_nm;
            int type = audioPath.lastIndexOf(".");
            String extpath = audioPath.substring(0, type);
            String playFile = extpath + "_1s.mp3";

            File file = new File(playFile);

            if (!file.exists()) {
                LogUtil.d("file exists::" + playFile);
                playFile = NoteUtil.getDanyinResDir() + File.separator + "audios\\" + noiseBean.aud_nm;

                type = playFile.lastIndexOf(".");
                extpath = playFile.substring(0, type);
                playFile = extpath + "_1s.mp3";

            }
            time += 700;
            playList.add(playFile);
        }

        return time;
    }

    /**
     * Adds the question's own audio under mFileDir and counts it as 2000 ms. An empty or null
     * audioMp3 adds nothing and returns 0.
     */
    public long addPlayList(Question question) {
        String audioMp3 = question.audioMp3;
        long time = 0;
        if (!TextUtils.isEmpty(audioMp3)) {
            String audioPath = mFileDir + "/audios/" + audioMp3;
            File file = new File(audioPath);

            if (!file.exists()) {
                audioPath = mFileDir + "/audios\\" + question.audioMp3;
            }
            playList.add(audioPath);
            time = 2000;
        }
        return time;
    }

    /**
     * 播放标准音
     */
    public void playStandardAction() {
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        }
        CommonUtil.umengEvent("standard");

        mHandler.post(playAnim);
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }

            mPlayer.reset();
            AssetFileDescriptor assetFileDescriptor = BaseApplication.mContext.getAssets().openFd("origina.mp3");
            mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mIsStartPlay = true;
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int time = 13;
        progressBar.setProgress(0);
        Message message = new Message();
        message.arg1 = (time);
        message.what = PROGRESS_CHANGED;
        playHandler.sendMessage(message);
        mIsStartPlay = true;
    }

    /**
     * PROGRESS_CHANGED adds one to the bar and sends itself again after arg1 ms. When the bar
     * reads 100 it sends PLAY_FINISH instead. The bar runs on this timer alone and doesn't follow
     * the player's real position.
     */
    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int sendTime = msg.arg1;
            // After the views are gone the bar is null and messages are dropped, which also ends
            // the chain.
            if (progressBar == null) return;
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    if (progressBar.getProgress() == 100) {
                        sendEmptyMessage(PLAY_FINISH);
                    } else {
                        progressBar.setProgress(progressBar.getProgress() + 1);
                        Message msg1 = new Message();
                        msg1.arg1 = sendTime;
                        msg1.what = PROGRESS_CHANGED;
                        sendMessageDelayed(msg1, sendTime);
                    }
                    break;
                // Stops the animation and shows the idle image for the current mode. It resets the
                // bar 200 ms later and marks playback as stopped.
                case PLAY_FINISH:
                    mHandler.removeCallbacks(playAnim);
                    if (mFilterEvent.autoStandard) {
                        playAnimimg.setImageResource(R.drawable.play_a4_btn);
                    } else {
                        playAnimimg.setImageResource(R.drawable.hint_play00);
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(0);
                        }
                    }, 200);
                    mIsStartPlay = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //播放动画，每500毫秒切换一帧
    Runnable playAnim = new Runnable() {
        @Override
        public void run() {
            updateCount++;
            if (playAnim == null) return;
            switch (updateCount % 3) {
                case 0:
                    if (mFilterEvent.autoStandard) {
                        playAnimimg.setImageResource(R.drawable.play_a4_ico01);
                    } else {
                        playAnimimg.setImageResource(R.drawable.hint_play01);
                    }
                    break;
                case 1:
                    if (mFilterEvent.autoStandard) {
                        playAnimimg.setImageResource(R.drawable.play_a4_ico02);
                    } else {
                        playAnimimg.setImageResource(R.drawable.hint_play02);
                    }
                    break;
                case 2:
                    if (mFilterEvent.autoStandard) {
                        playAnimimg.setImageResource(R.drawable.play_a4_ico03);
                    } else {
                        playAnimimg.setImageResource(R.drawable.hint_play03);
                    }
                    break;
                default:
                    break;
            }
            mHandler.postDelayed(playAnim, 500);
        }
    };
    /**
     * True while playback is considered running; each play method checks it to cancel the pending
     * progress messages and stop the player first.
     */
    boolean mIsStartPlay = false;

    /**
     * Stops the animation and releases the player but leaves playHandler's messages in place;
     * callers remove those first.
     */
    public void stopPlayer() {
        mHandler.removeCallbacks(playAnim);
        if (playAnim != null) {
            if (mFilterEvent.autoStandard) {
                playAnimimg.setImageResource(R.drawable.play_a4_btn);
            } else {
                playAnimimg.setImageResource(R.drawable.hint_play00);
            }
        }
        mIsStartPlay = false;
        release();
    }

    /**
     * After this mPlayer is null, and the next play call creates a new player. Exceptions are
     * printed and not passed on.
     */
    public void release() {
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
     * Plays playList[index] and, on completion, starts the next entry until the last one ends. An
     * empty list does nothing. An IOException is printed and ends the chain. It always returns 0.
     */
    public int initplay(final int index) {
        if (playList.size() == 0) return 0;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.reset();
        try {
            mPlayer.setDataSource(playList.get(index));
            mPlayer.prepare();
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
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both branches cancel the progress messages and the animation and release the player;
        // stopPlayer also resets the play image.
        if (mIsStartPlay) {
            playHandler.removeCallbacksAndMessages(null);
            stopPlayer();
        } else {
            playHandler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacks(playAnim);
            release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clear() {

    }

    /**
     * Reads the ids and the serialized ExamTaskQuestion. mCurrentQuestion's qId is overwritten
     * with the task's quId so play events and commits use that id. Only a non-null bundle turns on
     * task mode; with null nothing is set.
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
            mCurrentQuestion = examTaskQuestion.question;
            mCurrentQuestion.qId = examTaskQuestion.quId;
            mIsFromTask = true;
        }
    }

    /**
     * Filled only by initArgs; the commit handler reads its ids.
     */
    private ExamTaskQuestion examTaskQuestion;

    /**
     * Draws one saved result on the staff the way onKeyTap draws a tap, slotted after the notes
     * already shown. It passes the current isRight, but addNoteView colours blue anyway in task
     * mode, where this is called.
     */
    public void showresultview(NoiseBean result) {

        RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, result.symbol + result.octave, offset, sigheightHalf);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int position = 5;
        if (mNoteRowMap.get(result.octave + result.symbol) != null) {
            position = mNoteRowMap.get(result.octave + result.symbol);
        }

        int chidcout = lineLayout.getChildCount();
        int count = 0;
        if (chidcout > initChildCount) {
            count = chidcout - initChildCount;

            lp.addRule(RelativeLayout.RIGHT_OF, count);
        }

        addNoteView(result.mark_id, position, lineLayout, lp, count, isRight);
    }
}
