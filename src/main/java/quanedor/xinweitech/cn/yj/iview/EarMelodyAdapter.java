/*
 * Drives a RecyclerView of melody dictation questions, each item holding playback controls, an
 * answer area, a horizontally scrolling key strip and a six-slot duration row. onBindViewHolder
 * builds the key strip through fillKeyboard and wires every control to one ClickLisenter. That
 * listener turns taps into ActionCallback calls carrying the current note string, accidental and
 * duration index. The selection state (note, accidental, duration index, isFinish, isbackshow and
 * the three can-break flags) lives in adapter fields shared by all items, not per holder. backShow
 * loads that state from an existing note and clearSelect resets it. fillDisplay, showUpDownSelect
 * and clearPress repaint the display rows to match.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.idlestar.ratingstar.RatingStarView;
import com.tencent.qcloud.sdk.Constant;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.custom.BorderLinearLayout;
import quanedor.xinweitech.cn.yj.model.EarMelodySelectBean;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

/**
 * 曲谱试听适配器
 */
public class EarMelodyAdapter extends RecyclerView.Adapter<EarMelodyAdapter.SimpleViewHolder> {
    /**
     * Display modes passed to fillDisplay and displayAction. ClickLisenter also passes TYPE_POINT
     * and TYPE_NOTE to pointAction as dot counts 2 and 1, with 0 meaning no dot.
     */
    public static final int TYPE_NOTE = 1;
    public static final int TYPE_POINT = 2;
    public static final int TYPE_REST = 3;
    public static final int TYPE_UP_DOWN = 4;
    public static final int TYPE_INVISIBLE = -1;

    private final Context mContext;
    /**
     * Replaced wholesale by setData and read by position in onBindViewHolder. getItemCount is its
     * size.
     */
    List<Question> mQuestions;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter. keyboardscroller uses it to run delayed scrolls.
     */
    Handler mHandler = new Handler();
    ActionCallback mActionCallback;

    /**
     * Mode last drawn by fillDisplay. The duration keys read it to decide between changedur and
     * displayAction.
     */
    int mCurrentType;
    int mCurrentMarkIndex;
    /**
     * True while no note has been picked. fillDisplay refuses the accidental display and shows a
     * warning instead. A note-key tap or backShow of a non-rest note sets it false, and
     * clearSelect sets it back to true.
     */
    boolean isFinish = true;
    /**
     * Current accidental code, using the same strings showUpDownSelect understands. Empty means
     * none chosen.
     */
    private String mcurrUpDown = "";
    private String mcurrNoteStr;
    /**
     * Index of the chosen duration slot, 0 to 5. It also selects the child of displaylayout to
     * highlight. Starts at 2 and is not reset by clearSelect.
     */
    private int timeindex = 2;
    int mQcsId;
    boolean isCollect;

    /**
     * Set by backShow when the loaded note already carries a tuplet, tie or linked beam. They are
     * handed to the tuplet, tie and beam callbacks so those can break instead of add. canbreakbeam
     * defaults to true and becomes false only for a note status of 0.
     */
    boolean canbreaktuplet = false;
    boolean canbreakties = false;
    boolean canbreakbeam = true;
    /**
     * True while editing a note loaded by backShow. The dot, tie, tuplet and beam keys are refused
     * until it is set, and note-key taps keep the loaded accidental.
     */
    boolean isbackshow = false;
    /**
     * Clef code used by getNoteStr and by the default note in fillKeyboard. Value 1 follows one
     * mapping and any other value follows the second.
     */
    int mclef = 1;
    /**
     * Pixel width of one key at 40dp. scrollerTo multiplies a key index by it to get the scroll
     * offset.
     */
    int noteWidth = Dp2PxUtils.dp2px(40);

    public EarMelodyAdapter(Context context, boolean isCollect, int qcsId) {
        mContext = context;
        mQuestions = new ArrayList<Question>();
        this.mQcsId = qcsId;
        this.isCollect = isCollect;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every item.
     */
    public void setData(List<Question> datas) {
        mQuestions = datas;
        notifyDataSetChanged();

    }

    /**
     * Affects only later getNoteStr calls and the default note set on the next fillKeyboard. Keys
     * already drawn are not rebuilt.
     */
    public void setclef(int cleftype) {
        this.mclef = cleftype;
    }

    /**
     * Returns the shared selection state to its starting values and repaints the holder to match.
     * Duration, note and accidental highlights are cleared, the tie, tuplet and beam images are
     * restored, and the key strip scrolls back to key 8. timeindex and mcurrNoteStr keep their
     * previous values.
     */
    public void clearSelect(final SimpleViewHolder holder) {
        mcurrUpDown = "";
        isbackshow = false;
        canbreaktuplet = false;
        canbreakties = false;
        canbreakbeam = true;
        if (!isFinish) {
            isFinish = true;
        }

        holder.keyTieTxt.setImageResource(R.drawable.key_btn_15);
        holder.keytuplet.setImageResource(R.drawable.key_btn_16);
        holder.keybreakbeam.setImageResource(R.drawable.key_btn_unlink);

        // The duration row returns to the key_symbol colour and the key strip to white.
        // clearline2Press then resets the accidental and dot options.
        clearPress(holder.displaylayout, R.color.key_symbol);
        clearPress(holder.mKeyNoteLayout, R.color.whiteColor);
        clearPress(holder.mKeyNoteLayout, R.color.whiteColor);
        clearline2Press(holder.keyline2layout);

        keyboardscroller(holder, 8);

    }

    /**
     * Loads an existing note into the editor. It sets the shared accidental, note and flags,
     * highlights its dot option, accidental, key and duration, and switches the duration row to
     * notes or rests. Every string in selectBean read here must be non-null. A null dots or
     * accidental throws, and a duration that is not numeric after removing "r" throws
     * NumberFormatException.
     */
    public void backShow(EarMelodySelectBean selectBean, final SimpleViewHolder holder, int clefType) {
        isbackshow = true;

        mcurrUpDown = selectBean.accidental;
        mcurrNoteStr = selectBean.key;
        int durationType = 0;
        // Maps the dot count to a showUpDownSelect code, for example dots "2" gives ".." and index
        // 14. Any other value gives "0.", the no-dot option. This first call clears the row, so
        // the accidental call below adds to it instead of replacing it.
        String currupdown = "0.";
        if (selectBean.dots.equals("1")) {
            currupdown = ".";
        } else if (selectBean.dots.equals("2")) {
            currupdown = "..";
        }
        showUpDownSelect(currupdown, holder.keyline2layout, true);

        String haveRest = "norest";
        // Scans the note's markings. A "rest" entry stops the scan, but tie, tuplet or beam flags
        // met before it stay set. Images change only for those flags.
        for (int i = 0; i < selectBean.list.size(); i++) {
            EarMelodySelectBean.MelodyStatus status = selectBean.list.get(i);
            if (status.code.equals("rest")) {
                haveRest = "rest";
                break;
            } else if (status.code.equals("ties") && status.status == 1) {
                canbreakties = true;
                holder.keyTieTxt.setImageResource(R.drawable.key_btn_15_un);
            } else if ("tuplet".equals(status.code) && status.status == 1) {
                canbreaktuplet = true;
                holder.keytuplet.setImageResource(R.drawable.key_btn_16_un);
            } else if ("note".equals(status.code) && status.status == 0) {
                canbreakbeam = false;
                holder.keybreakbeam.setImageResource(R.drawable.key_btn_link);
            }
        }
        // For a note, isFinish is cleared before any accidental display so it is accepted. The key
        // matching selectBean.key is highlighted and scrolled to. getChildAt returns null for an
        // index outside the strip, and the setBackgroundResource call then throws.
        if (haveRest.equals("norest")) {
            isFinish = false;
            fillDisplay(holder, TYPE_NOTE, 0);

            int currindex = getNoteIndex(clefType, selectBean.key);
            //移除选中
            if (holder.mKeyNoteLayout != null) {
                clearPress(holder.mKeyNoteLayout, R.color.whiteColor);
                holder.mKeyNoteLayout.getChildAt(currindex).setBackgroundResource(R.color.title_sp_line);
            }

            // isclear is false so the dot highlight set above survives next to the accidental
            // highlight.
            showUpDownSelect(selectBean.accidental, holder.keyline2layout, false);
            durationType = Integer.parseInt(selectBean.duration);
            keyboardscroller(holder, currindex);
        } else {
            fillDisplay(holder, TYPE_REST, 1);
            // Rest durations carry an "r" suffix. For example "4r" becomes 4.
            durationType = Integer.parseInt(selectBean.duration.replace("r", ""));
        }
        // Converts the note value into a slot index by log base 2. For example 1 gives 0, 4 gives
        // 2 and 16 gives 4. The result picks the displaylayout child to highlight, so values
        // outside what the row holds make getChildAt return null.
        timeindex = (int) (Math.log(durationType) / Math.log(2));
        //移除选中
        if (holder.displaylayout != null) {
            clearPress(holder.displaylayout, R.color.key_symbol);
            holder.displaylayout.getChildAt(timeindex).setBackgroundResource(R.color.key_delete);

        }


    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ear_melody_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

        final Question question = mQuestions.get(position);
        // Called on every bind, before any callback sees the question.
        question.parseAllDicMap();
        holder.collectAction.setSelected(question.isCollect == 1);
        // One listener serves all the controls and dispatches on view id. Ids that are not wired
        // here never reach their branches.
        ClickLisenter clickLisenter = new ClickLisenter(position, question, holder);
        holder.collectAction.setOnClickListener(clickLisenter);
        holder.standardAction.setOnClickListener(clickLisenter);
        holder.keyFinishTxt.setOnClickListener(clickLisenter);
        holder.keyDisplay1Img.setOnClickListener(clickLisenter);
        holder.keyDisplay2Img.setOnClickListener(clickLisenter);
        holder.keyDisplay3Img.setOnClickListener(clickLisenter);
        holder.keyDisplay4Img.setOnClickListener(clickLisenter);
        holder.keyDisplay5Img.setOnClickListener(clickLisenter);
        holder.keyDisplay6Img.setOnClickListener(clickLisenter);
        holder.keyPoint.setOnClickListener(clickLisenter);
        holder.keytwoPoint.setOnClickListener(clickLisenter);
        holder.keynoPoint.setOnClickListener(clickLisenter);
        holder.keyTieTxt.setOnClickListener(clickLisenter);
        holder.keyBreakTxt.setOnClickListener(clickLisenter);
        holder.keyRest.setOnClickListener(clickLisenter);
        holder.keyBeatTxt.setOnClickListener(clickLisenter);
        holder.keyNoneTxt.setOnClickListener(clickLisenter);
        holder.keytuplet.setOnClickListener(clickLisenter);
        holder.keyDeleteImg.setOnClickListener(clickLisenter);
        holder.keyUpImg.setOnClickListener(clickLisenter);
        holder.keyRepeatUpImg.setOnClickListener(clickLisenter);
        holder.keyDownImg.setOnClickListener(clickLisenter);
        holder.keyRepeatDownImg.setOnClickListener(clickLisenter);
        holder.keyReturnImg.setOnClickListener(clickLisenter);
        holder.answerViewTxt.setOnClickListener(clickLisenter);
        holder.answerRedoTxt.setOnClickListener(clickLisenter);
        holder.replyIcon.setOnClickListener(clickLisenter);
        holder.mSpeedLayout.setOnClickListener(clickLisenter);
        holder.answerModifyTxt.setOnClickListener(clickLisenter);
        holder.errordiscover.setOnClickListener(clickLisenter);

        holder.keybreakbeam.setOnClickListener(clickLisenter);
        holder.inputtip.setOnClickListener(clickLisenter);

        //设置当前题的输入区域
        fillKeyboard(question, holder);

        //设置speed
        holder.totalTxt.setText(String.valueOf(getItemCount()));
        // Speed is always shown as 60 on bind, and only the icon depends on the question set. Set
        // id 11 gets the second icon.
        holder.mSpeedTxt.setText(String.valueOf(60));
        if (mQcsId == 11) {
            holder.mSpeedimg.setImageResource(R.drawable.speed_ico2);
        } else {
            holder.mSpeedimg.setImageResource(R.drawable.speed_ico);
        }
        holder.pageTxt.setText(String.valueOf(position + 1));
        // At the first item the previous button shows its disabled image and loses its listener.
        // At the last item the same happens to the next button, so a single-item list disables
        // both.
        if (position == 0) {
            holder.previousAction.setImageResource(R.drawable.btn_ft_last_disabled);
            holder.previousAction.setOnClickListener(null);
        } else {
            holder.previousAction.setImageResource(R.drawable.bottom_previous_selector);
            holder.previousAction.setOnClickListener(clickLisenter);
        }
        if (position == getItemCount() - 1) {
            holder.nextAction.setImageResource(R.drawable.btn_ft_next_disabled);
            holder.nextAction.setOnClickListener(null);
        } else {
            holder.nextAction.setImageResource(R.drawable.bottom_next_selector);
            holder.nextAction.setOnClickListener(clickLisenter);
        }
        holder.playingLayout.setOnClickListener(clickLisenter);

        //初始化holder
        if (mActionCallback != null) mActionCallback.initHolder(question, position, holder);
    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    /**
     * Rebuilds the key strip for one holder. It creates one ImageButton per entry in
     * NoteUtil.listlinekey, each tapping to select the note at its index. It then sets the default
     * note for the clef, shows note durations and scrolls to key 8 after a delay.
     * NoteUtil.listlinekey is shared static state, filled once on first use.
     */
    public void fillKeyboard(final Question question, final SimpleViewHolder holder) {
        //插入按钮
        holder.mKeyNoteLayout.removeAllViews();

        if (NoteUtil.listlinekey.size() == 0) {
            NoteUtil.initlinekey();
        }
        if (NoteUtil.listlinekey.size() > 0) {
            int size = NoteUtil.listlinekey.size();
            for (int i = 0; i < size; i++) {
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageButton imageButton = new ImageButton(BaseApplication.mContext);
                // Button ids are i + 1, so RIGHT_OF i places each button after the one with the
                // previous id. Ids start at 1 because 0 is not a usable view id. For example the
                // third button (i 2) gets id 3 and sits right of id 2.
                if (i != 0) {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
                }
                imageButton.setId(i + 1);
                imageButton.setBackgroundResource(R.drawable.select_bg_selector);
                imageButton.setImageResource(NoteUtil.listlinekey.get(i));
                imageButton.setPadding(0, 0, 0, Dp2PxUtils.dp2px(5));

                final int index = i;
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a key marks a note as chosen so accidentals become available.
                        // Outside backShow editing, any accidental from the previous note is
                        // dropped.
                        isFinish = false;
                        if (!isbackshow) {
                            mcurrUpDown = "";
                        }
                        // Reports the note with the current duration index before repainting.
                        // fillDisplay then records the key index as the mark.
                        mcurrNoteStr = getNoteStr(mclef, index);
                        if (mActionCallback != null)
                            mActionCallback.displayAction(TYPE_NOTE, mcurrNoteStr, mcurrUpDown, timeindex, holder);
                        fillDisplay(holder, TYPE_NOTE, index);
                    }
                });
                holder.mKeyNoteLayout.addView(imageButton, layoutParams);
            }

            //设置默认值
            if (mclef == 1) mcurrNoteStr = "g/4";
            else mcurrNoteStr = "b/2";
            fillDisplay(holder, TYPE_NOTE, 0);
        }
        keyboardscroller(holder, 8);

    }


    /**
     * Scrolls the key strip 200 ms later through mHandler rather than at once. holder and index
     * are captured, so the scroll targets this holder even if the selection changes meanwhile.
     */
    public void keyboardscroller(final SimpleViewHolder holder, final int index) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollerTo(holder.mKeyboardScroller, index);
            }
        }, 200);
    }

    /**
     * Sets the background of every direct child to resource resId; used to remove a highlight.
     */
    public void clearPress(ViewGroup viewgroup, int resId) {

        int childcount = viewgroup.getChildCount();
        for (int i = 0; i < childcount; i++) {
            viewgroup.getChildAt(i).setBackgroundResource(resId);
        }
    }

    /**
     * Resets only even-indexed children to white. Those are the only indices showUpDownSelect ever
     * highlights, so odd children keep their own background.
     */
    public void clearline2Press(ViewGroup viewgroup) {

        int childcount = viewgroup.getChildCount();
        for (int i = 0; i < childcount; i++) {
            if (i % 2 == 0) {
                viewgroup.getChildAt(i).setBackgroundResource(R.color.white_color);
            }

        }
    }

    /**
     * Highlights one option in the accidental and dot row, clearing earlier highlights first only
     * when isclear is true. Accidentals map to indices 0 to 10 and dot options to 12 to 16, always
     * even. A code not listed leaves index 0 highlighted, and a null code makes the switch throw
     * NullPointerException.
     */
    public void showUpDownSelect(String currupdown, ViewGroup viewgroup, boolean isclear) {
        if (isclear) {
            clearline2Press(viewgroup);
        }
        int index = 0;
        switch (currupdown) {
            case "0a":
                index = 0;
                break;
            case "#":
                index = 2;
                break;
            case "##":
                index = 4;
                break;
            case "n":
                index = 6;
                break;
            case "b":
                index = 8;
                break;
            case "bb":
                index = 10;
                break;
            case ".":
                index = 12;
                break;
            case "..":
                index = 14;
                break;
            case "0.":
                index = 16;
                break;
        }
        viewgroup.getChildAt(index).setBackgroundResource(R.color.title_sp_line);

    }

    /**
     * Positions 30 and above wrap back by 30, for example 35 scrolls as 5. The horizontal offset
     * is position times noteWidth, so key 8 scrolls to 8 × 40dp in pixels.
     */
    public void scrollerTo(CustomScrollView view, int position) {
        if (position >= 30) {
            position = position - 30;
        }
        view.smoothScrollTo(position * noteWidth, 0);
    }

    /**
     * 填充展示区域
     */
    public void fillDisplay(final SimpleViewHolder holder, int type, int number) {
        mCurrentType = type;
        mCurrentMarkIndex = number;
        showWarnning(false, holder, 0);
        switch (type) {
            case TYPE_NOTE:

                holder.keyDisplay1Img.setImageResource(R.drawable.key_btn_01);
                holder.keyDisplay2Img.setImageResource(R.drawable.key_btn_02);
                holder.keyDisplay3Img.setImageResource(R.drawable.key_btn_03);
                holder.keyDisplay4Img.setImageResource(R.drawable.key_btn_04);
                holder.keyDisplay5Img.setImageResource(R.drawable.key_btn_05);
                holder.keyDisplay6Img.setImageResource(R.drawable.key_btn_06);

                holder.keyDisplay5Img.setEnabled(true);
                holder.keyDisplay6Img.setEnabled(true);

                break;
            case TYPE_REST:
                holder.keyDisplay1Img.setImageResource(R.drawable.key_btn_17);
                holder.keyDisplay2Img.setImageResource(R.drawable.key_btn_18);
                holder.keyDisplay3Img.setImageResource(R.drawable.key_btn_12);
                holder.keyDisplay4Img.setImageResource(R.drawable.key_btn_19);
                holder.keyDisplay5Img.setImageResource(R.drawable.key_btn_20);
                holder.keyDisplay6Img.setImageResource(R.drawable.key_btn_21);
                holder.keyDisplay5Img.setEnabled(true);
                holder.keyDisplay6Img.setEnabled(true);
                break;
            case TYPE_UP_DOWN: // 升降号
                if (isFinish) {
                    showWarnning(true, holder, R.string.warning_note_first);
                } else {
                    // number picks the accidental image set. The accidental keys send 1 for sharp,
                    // 2 for double sharp, 3 for natural, 4 for flat and 5 for double flat, while 0
                    // restores plain notes.
                    switch (number) {
                        case 0:
                            holder.keyDisplay1Img.setImageResource(R.drawable.key_btn_01);
                            holder.keyDisplay2Img.setImageResource(R.drawable.key_btn_02);
                            holder.keyDisplay3Img.setImageResource(R.drawable.key_btn_03);
                            holder.keyDisplay4Img.setImageResource(R.drawable.key_btn_04);
                            holder.keyDisplay5Img.setImageResource(R.drawable.key_btn_05);
                            holder.keyDisplay6Img.setImageResource(R.drawable.key_btn_06);
                            break;
                        case 1: // 升
                            holder.keyDisplay1Img.setImageResource(R.drawable.key_btn_01_up);
                            holder.keyDisplay2Img.setImageResource(R.drawable.key_btn_02_up);
                            holder.keyDisplay3Img.setImageResource(R.drawable.key_btn_03_up);
                            holder.keyDisplay4Img.setImageResource(R.drawable.key_btn_04_up);
                            holder.keyDisplay5Img.setImageResource(R.drawable.key_btn_05_up);
                            holder.keyDisplay6Img.setImageResource(R.drawable.key_btn_06_up);
                            break;
                        case 2: // 重升
                            holder.keyDisplay1Img.setImageResource(R.drawable.key_btn_01x);
                            holder.keyDisplay2Img.setImageResource(R.drawable.key_btn_02x);
                            holder.keyDisplay3Img.setImageResource(R.drawable.key_btn_03x);
                            holder.keyDisplay4Img.setImageResource(R.drawable.key_btn_04x);
                            holder.keyDisplay5Img.setImageResource(R.drawable.key_btn_05x);
                            holder.keyDisplay6Img.setImageResource(R.drawable.key_btn_06x);
                            break;
                        case 3: // 还原
                            holder.keyDisplay1Img.setImageResource(R.drawable.key_btn_01h);
                            holder.keyDisplay2Img.setImageResource(R.drawable.key_btn_02h);
                            holder.keyDisplay3Img.setImageResource(R.drawable.key_btn_03h);
                            holder.keyDisplay4Img.setImageResource(R.drawable.key_btn_04h);
                            holder.keyDisplay5Img.setImageResource(R.drawable.key_btn_05h);
                            holder.keyDisplay6Img.setImageResource(R.drawable.key_btn_06h);
                            break;
                        case 4: // 降
                            holder.keyDisplay1Img.setImageResource(R.drawable.key_btn_01b);
                            holder.keyDisplay2Img.setImageResource(R.drawable.key_btn_02b);
                            holder.keyDisplay3Img.setImageResource(R.drawable.key_btn_03b);
                            holder.keyDisplay4Img.setImageResource(R.drawable.key_btn_04b);
                            holder.keyDisplay5Img.setImageResource(R.drawable.key_btn_05b);
                            holder.keyDisplay6Img.setImageResource(R.drawable.key_btn_06b);
                            break;
                        case 5: // 重降
                            holder.keyDisplay1Img.setImageResource(R.drawable.key_btn_01bb);
                            holder.keyDisplay2Img.setImageResource(R.drawable.key_btn_02bb);
                            holder.keyDisplay3Img.setImageResource(R.drawable.key_btn_03bb);
                            holder.keyDisplay4Img.setImageResource(R.drawable.key_btn_04bb);
                            holder.keyDisplay5Img.setImageResource(R.drawable.key_btn_05bb);
                            holder.keyDisplay6Img.setImageResource(R.drawable.key_btn_06bb);
                            break;
                    }

                    holder.keyDisplay5Img.setEnabled(true);
                    holder.keyDisplay6Img.setEnabled(true);
                }
                break;
        }
    }


    public void setActionCallback(ActionCallback actionCallback) {
        mActionCallback = actionCallback;
    }

    /**
     * Showing a warning makes the score area INVISIBLE, so it keeps its space while the text
     * appears. Hiding makes the warning GONE and the score visible again. resId is read only when
     * isShow is true.
     */
    public void showWarnning(boolean isShow, SimpleViewHolder holder, int resId) {
        if (isShow) {
            holder.llscore.setVisibility(View.INVISIBLE);
            holder.inputdesc.setVisibility(View.VISIBLE);
            holder.inputdesc.setText(resId);
        } else {
            holder.inputdesc.setVisibility(View.GONE);
            holder.llscore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 键盘位置转为音符，如 "g/4"
     */
    public String getNoteStr(int clef, int index) {
        int octave;
        String note;
        if (clef == 1) {
            if (index >= 8) {
                int offset = index - 8;
                octave = offset / 7 + 4;
                note = Constant.scMinnotes[offset % 7];
            } else {
                int offset = 8 - index;
                int rest = offset % 7;
                // When the distance below key 8 is a whole number of octaves the letter is "c" and
                // the octave drops by offset/7. For example index 1 gives "c/3".
                if (rest != 0) {
                    octave = 4 - (offset / 7 + 1);
                    note = Constant.scMinnotes[7 - rest];
                } else {
                    octave = 4 - offset / 7;
                    note = "c";
                }
            }
        } else if (index >= 6) {
            int offset = index - 6;
            octave = offset / 7 + 2;
            note = Constant.scMinnotes[offset % 7];
        } else {
            int offset = 6 - index;
            octave = 2 - (offset / 7 + 1);
            note = Constant.scMinnotes[7 - offset % 7];
        }
        return note + "/" + octave;
    }

    /**
     * 音符转为键盘位置
     */
    public int getNoteIndex(int clef, String noteStr) {
        String[] parts = noteStr.split("/");
        int octave = Integer.parseInt(parts[1]);
        int index = 0;
        String note = parts[0];
        if (clef == 1) {
            if (octave >= 4) {
                index = (octave - 4) * 7 + 8 + Constant.scMaxnotes.indexOf(note.toUpperCase());
            } else if (octave != 2) {
                index = Constant.scMaxnotes.indexOf(note.toUpperCase()) + 1;
            }
        } else {
            // For octave 2 and above the index is (octave − 2) × 7 + 6 + letter position. Below
            // octave 2 it simplifies to the letter position minus 1.
            index = octave >= 2 ? (octave - 2) * 7 + 6 + Constant.scMaxnotes.indexOf(note.toUpperCase())
                    : 6 - (7 - Constant.scMaxnotes.indexOf(note.toUpperCase()));
        }
        return index;
    }

    /**
     * Every user action in an item is passed to this host interface. The adapter only tracks
     * selection state and repaints the keyboard, while the host edits the answer, plays audio and
     * moves between questions. Every call site checks for a null callback first, so taps do
     * nothing until setActionCallback is called.
     */
    public interface ActionCallback {
        void initHolder(Question question, int position, SimpleViewHolder holder);

        void collectAction(Question question, int position, SimpleViewHolder holder);

        void standardAction(Question question, int position, SimpleViewHolder holder);

        void nextAction(Question question, int position);

        void previousAction(Question question, int position);

        void upDownAction(Question question, int position, int value, SimpleViewHolder holder);

        void finishAction(Question question, int position, SimpleViewHolder holder);

        void playAnswer(Question question, int position, SimpleViewHolder holder, View view, boolean isreply);

        void tupletAction(boolean canbreak, SimpleViewHolder viewHolder);

        void tieAction(boolean canbreak, SimpleViewHolder viewHolder);

        void redoAction(Question question, int position, SimpleViewHolder holder, boolean isRedo);

        void answerViewAction(Question question, int position, SimpleViewHolder holder);

        void restAction(Question question, int position, SimpleViewHolder holder);

        void noteKeyAction(Question question, NoiseBean noiseBean, String enharmonicStr, int position);

        void pointAction(Question question, int value, SimpleViewHolder holder);

        void deleteAction(Question question, int position, SimpleViewHolder holder);

        void speedSelect(Question question, int position, SimpleViewHolder holder);

        void linebreakAction(Question question, int position, SimpleViewHolder holder);

        void connectAction(Question question, int position, SimpleViewHolder holder);

        void answerAction(Question question, int position, boolean flag);

        void beamAction(boolean canbreak, SimpleViewHolder viewHolder);

        void beatAction(Question question, int position, SimpleViewHolder holder);

        void displayAction(int type, String mcurrNoteStr, String upDown, int timeIndex, SimpleViewHolder holder);

        void changeFlag(String keyvalue);

        void changedur(int keyvalue, int type);

        void errordiscover(Question question, int position, SimpleViewHolder holder);

        void showTip();
    }


    /**
     * Captures one item's position, question and holder at bind time and dispatches each tap by
     * view id. Branches that refuse an action show a warning and return without calling the host.
     */
    class ClickLisenter implements View.OnClickListener {

        int position;
        Question question;
        SimpleViewHolder holder;

        public ClickLisenter(int position, Question question, SimpleViewHolder holder) {
            this.position = position;
            this.question = question;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The six duration keys set timeindex 0 to 5. While a loaded rest is being edited
                // they only report the new duration through changedur. Otherwise they send the
                // full current selection through displayAction.
                case R.id.key_display_1:
                    timeindex = 0;
                    if (mCurrentType == TYPE_REST && isbackshow) {
                        if (mActionCallback != null) mActionCallback.changedur(timeindex, TYPE_REST);
                    } else {
                        if (mActionCallback != null)
                            mActionCallback.displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex, holder);
                    }
                    break;
                case R.id.key_display_2:
                    timeindex = 1;
                    if (mCurrentType == TYPE_REST && isbackshow) {
                        if (mActionCallback != null) mActionCallback.changedur(timeindex, TYPE_REST);
                    } else {
                        if (mActionCallback != null)
                            mActionCallback.displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex, holder);
                    }
                    break;
                case R.id.key_display_3:
                    timeindex = 2;
                    if (mCurrentType == TYPE_REST && isbackshow) {
                        if (mActionCallback != null) mActionCallback.changedur(timeindex, TYPE_REST);
                    } else {
                        if (mActionCallback != null)
                            mActionCallback.displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex, holder);
                    }
                    break;
                case R.id.key_display_4:
                    timeindex = 3;
                    if (mCurrentType == TYPE_REST && isbackshow) {
                        if (mActionCallback != null) mActionCallback.changedur(timeindex, TYPE_REST);
                    } else {
                        if (mActionCallback != null)
                            mActionCallback.displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex, holder);
                    }
                    break;
                case R.id.key_display_5:
                    timeindex = 4;
                    if (mCurrentType == TYPE_REST && isbackshow) {
                        if (mActionCallback != null) mActionCallback.changedur(timeindex, TYPE_REST);
                    } else {
                        if (mActionCallback != null)
                            mActionCallback.displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex, holder);
                    }
                    break;
                case R.id.key_display_6:
                    timeindex = 5;
                    if (mCurrentType == TYPE_REST && isbackshow) {
                        if (mActionCallback != null) mActionCallback.changedur(timeindex, TYPE_REST);
                    } else {
                        if (mActionCallback != null)
                            mActionCallback.displayAction(mCurrentType, mcurrNoteStr, mcurrUpDown, timeindex, holder);
                    }
                    break;
                // Each accidental key stores its code, tells the host, and redraws the duration
                // row in that accidental's image set. With no note chosen the redraw shows a
                // warning instead, but the code is still stored and reported.
                case R.id.key_up: //升
                    mcurrUpDown = "#";
                    if (mActionCallback != null)
                        mActionCallback.changeFlag(mcurrUpDown);
                    fillDisplay(holder, TYPE_UP_DOWN, 1);
                    break;
                case R.id.key_down: //降
                    mcurrUpDown = "b";
                    if (mActionCallback != null)
                        mActionCallback.changeFlag(mcurrUpDown);
                    fillDisplay(holder, TYPE_UP_DOWN, 4);
                    break;
                case R.id.key_repeat_up: //重升
                    mcurrUpDown = "##";
                    if (mActionCallback != null)
                        mActionCallback.changeFlag(mcurrUpDown);
                    fillDisplay(holder, TYPE_UP_DOWN, 2);
                    break;
                case R.id.key_repeat_down: //重降
                    mcurrUpDown = "bb";
                    if (mActionCallback != null)
                        mActionCallback.changeFlag(mcurrUpDown);
                    fillDisplay(holder, TYPE_UP_DOWN, 5);
                    break;
                case R.id.key_return: //还原
                    mcurrUpDown = "n";
                    if (mActionCallback != null)
                        mActionCallback.changeFlag(mcurrUpDown);
                    fillDisplay(holder, TYPE_UP_DOWN, 3);
                    break;
                case R.id.key_rest: //换为休止符
                    fillDisplay(holder, TYPE_REST, 1);
                    break;
                // Sends the no-accidental code without changing mcurrUpDown, so the next note tap
                // still carries the previously stored accidental.
                case R.id.key_none: //不展示升降号
                    if (mActionCallback != null)
                        mActionCallback.changeFlag("0a");
                    break;
                // Dot keys work only on a note loaded through backShow. The value sent is the dot
                // count, so double dot sends 2 through TYPE_POINT.
                case R.id.key_two_point: // 双附点
                    if (!isbackshow) {
                        showWarnning(true, holder, R.string.warning_note_first);
                        return;
                    }
                    if (mActionCallback != null)
                        mActionCallback.pointAction(question, TYPE_POINT, holder);
                    break;
                case R.id.key_point: // 附点
                    if (!isbackshow) {
                        showWarnning(true, holder, R.string.warning_note_first);
                        return;
                    }
                    if (mActionCallback != null)
                        mActionCallback.pointAction(question, TYPE_NOTE, holder);
                    break;
                case R.id.no_point:// 去除附点
                    if (!isbackshow) {
                        showWarnning(true, holder, R.string.warning_note_first);
                        return;
                    }
                    if (mActionCallback != null)
                        mActionCallback.pointAction(question, 0, holder);
                    break;

                case R.id.key_finish:
                    if (mActionCallback != null)
                        mActionCallback.finishAction(question, position, holder);
                    break;
                // The tie, tuplet and beam keys need a loaded note as well. They pass the flags
                // found by backShow so the host can remove rather than add.
                case R.id.key_tie:
                    if (!isbackshow) {
                        showWarnning(true, holder, R.string.warning_tie);
                        return;
                    }
                    if (mActionCallback != null)
                        mActionCallback.tieAction(canbreakties, holder);
                    break;
                case R.id.key_tuplet:
                    if (!isbackshow) {
                        showWarnning(true, holder, R.string.warning_tuplet);
                        return;
                    }
                    if (mActionCallback != null)
                        mActionCallback.tupletAction(canbreaktuplet, holder);
                    break;
                case R.id.key_delete:// 删除
                    if (mActionCallback != null)
                        mActionCallback.deleteAction(question, position, holder);
                    break;
                // The event is recorded through CommonUtil even when there is no question or
                // callback.
                case R.id.question_collect:// 收藏
                    if (question != null && mActionCallback != null)
                        mActionCallback.collectAction(question, position, holder);
                    CommonUtil.umengEvent("collect");
                    break;
                case R.id.standard_music:// 标准曲谱
                    if (question != null && mActionCallback != null)
                        mActionCallback.standardAction(question, position, holder);
                    CommonUtil.umengEvent("standard");
                    break;
                case R.id.playing_layout: //播放
                    if (mActionCallback != null)
                        mActionCallback.playAnswer(question, position, holder, v, false);
                    break;
                case R.id.playing_replay://重播
                    if (mActionCallback != null)
                        mActionCallback.playAnswer(question, position, holder, v, true);
                    break;
                case R.id.answer_redo://重做
                    if (mActionCallback != null)
                        mActionCallback.redoAction(question, position, holder, true);
                    break;
                case R.id.answer_modify://改答案
                    if (mActionCallback != null)
                        mActionCallback.redoAction(question, position, holder, false);
                    break;
                case R.id.answer_view://查看答案
                    if (mActionCallback != null)
                        mActionCallback.answerViewAction(question, position, holder);
                    break;
                // Asks the host for the neighbouring position. The bounds checks keep previous
                // from asking below 0, and the button is already detached at the ends by
                // onBindViewHolder.
                case R.id.question_previous://上一个
                    CommonUtil.umengEvent("previous");
                    if (mActionCallback != null && position > 0) {
                        mActionCallback.previousAction(question, position - 1);
                    }
                    break;
                case R.id.question_next: //下一个
                    CommonUtil.umengEvent("next");
                    if (mActionCallback != null && position < getItemCount()) {
                        mActionCallback.nextAction(question, position + 1);
                    }
                    break;
                case R.id.speed_layout: //速度控制
                    if (mActionCallback != null)
                        mActionCallback.speedSelect(question, position, holder);
                    break;
                case R.id.key_break:
                    if (mActionCallback != null)
                        mActionCallback.linebreakAction(question, position, holder);
                    break;
                case R.id.key_beat:
                    if (mActionCallback != null)
                        mActionCallback.beatAction(question, position, holder);
                    break;
                case R.id.key_connect:
                    if (mActionCallback != null)
                        mActionCallback.connectAction(question, position, holder);
                    break;
                case R.id.key_break_beam:
                    if (!isbackshow) {
                        showWarnning(true, holder, R.string.warning_beam);
                        return;
                    }
                    if (mActionCallback != null)
                        mActionCallback.beamAction(canbreakbeam, holder);
                    break;
                case R.id.error_discover:
                    if (mActionCallback != null)
                        mActionCallback.errordiscover(question, position, holder);
                    break;
                case R.id.input_tip:
                    if (mActionCallback != null)
                        mActionCallback.showTip();
                    break;
                default:
                    break;
            }
        }
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.playing_layout)
        public RelativeLayout playingLayout; // 音频播放区域
        @BindView(R.id.playing_progressBar)
        public ProgressBar progressBar; // 背景
        @BindView(R.id.playing_anim)
        public ImageView playAnim; // 音频
        @BindView(R.id.playing_replay)
        public ImageView replyIcon; // 重播
        @BindView(R.id.playing_tip)
        public TextView playtip; // 正在下载
        @BindView(R.id.playing_midi_loading)
        public ProgressBar midiLoading;
        @BindView(R.id.ear_melody_item_answer_layout)
        public RelativeLayout answerLayout; // 答案区域
        @BindView(R.id.option_layout)
        public RelativeLayout optionLayout; // 完成区域
        @BindView(R.id.ear_melody_item_input_sub_layout)
        public LinearLayout inputSubLayout; // 输入小区域
        @BindView(R.id.ear_melody_item_answer_sub_layout)
        public LinearLayout answerSubLayout; // 做题答案展示区域
        @BindView(R.id.ll_score)
        public LinearLayout llscore; // 做题结果展示
        @BindView(R.id.score)
        public TextView scoreTxt; // 分数
        @BindView(R.id.ratingbar)
        public RatingStarView ratingbar;
        /**
         * Shows the warning text set by showWarnning, in the space otherwise used by llscore.
         */
        @BindView(R.id.input_desc)
        public TextView inputdesc;
        @BindView(R.id.answer_view)
        public TextView answerViewTxt;
        @BindView(R.id.answer_redo)
        public TextView answerRedoTxt;
        @BindView(R.id.answer_modify)
        public TextView answerModifyTxt;
        @BindView(R.id.speed_layout)
        public RelativeLayout mSpeedLayout; // 速度控制
        @BindView(R.id.speed_value)
        public TextView mSpeedTxt; // 速度
        @BindView(R.id.speed_img)
        public ImageView mSpeedimg; // 速度对应的图片
        @BindView(R.id.key_delete)
        public ImageView keyDeleteImg; // 删除
        @BindView(R.id.key_finish)
        public TextView keyFinishTxt; // 完成
        @BindView(R.id.display_warning)
        public TextView displayWarnTxt; // 警告语
        @BindView(R.id.key_display_1)
        public ImageView keyDisplay1Img; // 键盘展示0
        @BindView(R.id.key_display_2)
        public ImageView keyDisplay2Img; // 键盘展示1
        @BindView(R.id.key_display_3)
        public ImageView keyDisplay3Img; // 键盘展示2
        @BindView(R.id.key_display_4)
        public ImageView keyDisplay4Img; // 键盘展示3
        @BindView(R.id.key_display_5)
        public ImageView keyDisplay5Img; // 键盘展示4
        @BindView(R.id.key_display_6)
        public ImageView keyDisplay6Img; // 键盘展示5
        @BindView(R.id.key_rest)
        public TextView keyRest; // 休止符
        @BindView(R.id.key_up)
        public ImageView keyUpImg; // 升
        @BindView(R.id.key_return)
        public ImageView keyReturnImg; // 还原
        @BindView(R.id.key_repeat_up)
        public ImageView keyRepeatUpImg; // 重升
        @BindView(R.id.key_down)
        public ImageView keyDownImg; // 降
        @BindView(R.id.key_repeat_down)
        public ImageView keyRepeatDownImg; // 重降
        @BindView(R.id.key_point)
        public TextView keyPoint; // 单附点
        @BindView(R.id.key_two_point)
        public TextView keytwoPoint; // 两附点
        @BindView(R.id.no_point)
        public TextView keynoPoint; // 去除附点
        @BindView(R.id.key_none)
        public TextView keyNoneTxt; // 不使用改变升降号
        @BindView(R.id.key_beat)
        public TextView keyBeatTxt; // 下一拍 去除拍子
        @BindView(R.id.key_tie)
        public ImageView keyTieTxt; // 延音线
        @BindView(R.id.key_break)
        public ImageView keyBreakTxt; // 换行
        @BindView(R.id.key_tuplet)
        public ImageView keytuplet;
        @BindView(R.id.cleftype)
        public ImageView cleftype; // 谱号类型
        @BindView(R.id.key_break_beam)
        public ImageView keybreakbeam;
        @BindView(R.id.question_collect)
        public ImageButton collectAction; // 收藏
        @BindView(R.id.standard_music)
        public ImageButton standardAction; // 标准曲谱
        @BindView(R.id.question_next)
        public ImageButton nextAction; // 下一个
        @BindView(R.id.question_previous)
        public ImageButton previousAction; // 上一个
        @BindView(R.id.question_page_num)
        public TextView pageTxt;
        @BindView(R.id.question_total_num)
        public TextView totalTxt;
        @BindView(R.id.key_note_scroller)
        public CustomScrollView mKeyboardScroller; // 滚动条
        /**
         * Emptied and refilled with key buttons on every bind by fillKeyboard. clearPress and
         * backShow address its children by key index.
         */
        @BindView(R.id.key_note_layout)
        public RelativeLayout mKeyNoteLayout; // 键盘区域
        @BindView(R.id.error_discover)
        public ImageButton errordiscover;
        @BindView(R.id.ll_circledot)
        public LinearLayout circledot;
        /**
         * Its children are the duration slots, addressed by timeindex when highlighting.
         */
        @BindView(R.id.display_layout)
        public LinearLayout displaylayout;
        /**
         * Its even-indexed children are the accidental and dot options selected by
         * showUpDownSelect.
         */
        @BindView(R.id.key_line2_layout)
        public BorderLinearLayout keyline2layout;
        @BindView(R.id.input_tip)
        public ImageView inputtip;
        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field above, so fields are usable as soon as the constructor
            // returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
