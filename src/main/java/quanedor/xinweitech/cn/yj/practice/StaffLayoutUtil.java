/*
 * Builds and edits an on-screen music staff. Notes, rests, dots, ties, triplet markers and beamed
 * note groups are inserted as child views into measure layouts, and measures are packed into staff
 * lines. Each edit reads the current selection, builds a view, checks whether the current line
 * still has room, inserts the view right after the selection and renumbers the views that follow.
 * When a line overflows, viewChangeAction reflows every measure across lines, redraws
 * cross-measure ties and updates the current line and measure indexes. Deletion, beaming and
 * unbeaming reuse the insert and delete methods, so they depend on the selection each call leaves
 * behind.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.custom.BaseNoteView;
import quanedor.xinweitech.cn.yj.custom.NoteConnectView;
import quanedor.xinweitech.cn.yj.custom.NoteRestView;
import quanedor.xinweitech.cn.yj.custom.NoteView;
import quanedor.xinweitech.cn.yj.custom.StaffLayout;
import quanedor.xinweitech.cn.yj.custom.TupletView;
import quanedor.xinweitech.cn.yj.event.ScrollEvent;
import quanedor.xinweitech.cn.yj.event.ViewSelectEvent;
import quanedor.xinweitech.cn.yj.model.NoteBean;
import quanedor.xinweitech.cn.yj.model.data.MusicXML;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

/**
 * Every measure root holds its background StaffLayout at child 0 and its note container at child
 * 1. Inside the container, the child at position p has id p + 1 and is laid out RIGHT_OF id p, so
 * ids start at 1 and also serve as insertion indexes. Views are told apart only by their tag:
 * note, layout (beamed group), rest, tie and tuplet. Line-level cross-measure ties use beat_tie.
 * Each line root holds its measure row at child 1 and its tie images from child 2 on.
 */
public class StaffLayoutUtil {
    /**
     * 谱表容器
     */
    LinearLayout mScrollSubLayout;
    /**
     * 当前行
     */
    LinearLayout mCurrentLineViewLayout;
    /**
     * Index of the current line in mScrollSubLayout. Reflow and measure clicks set it, and width
     * and tie calculations read it.
     */
    public int mLineIndex;
    LayoutInflater mLayoutInflater;
    RelativeLayout mCurrentBeatRootLayout;
    StaffLayout mCurrentBeatBG;
    RelativeLayout mCurrentBeatViewLayout;
    /**
     * Selected note data. For a group it is one note of the group, usually the last. After a tie
     * image or a triplet marker is added, it stays the note that came before.
     */
    NoteBean mSelectNote;
    /**
     * Selected view inside the current measure. Its id is used as the insertion index, so a new
     * view lands right after it. Null means the next view goes to the start.
     */
    View mSelectView;
    /**
     * Position of the current measure within its line; 0 is the line's first measure.
     */
    public int mBeatIndex;
    String mBeatNum;
    String mBeatValue;
    /**
     * Key signature value handed to the first measure of each line.
     */
    int mFifths;
    int mClef;
    int mCenterRow;
    /**
     * When true, the staff is display-only: it gets no click listeners, no background selection
     * state and sends no scroll events.
     */
    boolean mIsAnswer;
    /**
     * Holds the beat value followed by the beat count; for example, value 4 and count 3 give 43.
     * checkFull looks only at the first character.
     */
    String timeSignature = "44";
    /**
     * 小节列表
     */
    List<RelativeLayout> mBeatRootLayoutList = new ArrayList<>();

    public HashMap<String, Double> noteData = new HashMap<>();
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();

    /**
     * 连音线View
     */
    Map<String, View> mTieViewMap = new HashMap<>();

    /**
     * Counter for measure tags. It only grows, so a deleted measure's tag is not handed out again
     * and its leftover tie entry cannot match a new measure.
     */
    private int mBeatTagCount;

    /**
     * @param scrollSubLayout
     * @param isAnswer        标识
     * @param xml
     */
    public StaffLayoutUtil(LinearLayout scrollSubLayout, LayoutInflater inflater, boolean isAnswer, MusicXML xml) {
        mScrollSubLayout = scrollSubLayout;
        mLayoutInflater = inflater;
        mClef = xml.clef;
        // Default staff row for notes entered without an explicit row.
        mCenterRow = NoteUtil.getCenterRow(mClef);
        mBeatNum = xml.beatCount;
        mBeatValue = xml.beatValue;
        mFifths = xml.fifths;
        mIsAnswer = isAnswer;
        timeSignature = mBeatValue + mBeatNum;
        mCurrentLineViewLayout = (LinearLayout) ((RelativeLayout) mScrollSubLayout.getChildAt(0)).getChildAt(1);
        clearTieView();
        mCurrentLineViewLayout.removeAllViews();
        addStaffBeatLayout();
    }

    /**
     * 输入音符(默认可以连音)
     *
     * @param time      时值
     * @param noteResID 音符资源id
     */
    public void addNoteView(int time, int noteResID) {
        // Short forms enter a note on the center row with mark index 0, octave 0 and an empty
        // step. This form allows beaming.
        addNoteView(time, noteResID, 0, mCenterRow, true, 0, "");
    }

    public void addNoteView(int time, int noteResID, boolean canConnect) {
        addNoteView(time, noteResID, 0, mCenterRow, canConnect, 0, "");
    }

    /**
     * Re-enters an existing note's values. The delete, split and overflow paths use it to move a
     * note into a new view; its dot is not carried over.
     */
    public void addNoteView(NoteBean model, boolean canConnect) {
        addNoteView(model.time, model.resID, model.markIndex, model.noteRow, canConnect, model.octave, model.step);
    }

    /**
     * 输入音符
     *
     * @param noteResID
     */
    public void addNoteView(int time, int noteResID, int markIndex, int noteRow, boolean canConnect, int octave, String step) {
        // selectIndex is the selected view's id, which is its position plus one, so it is the
        // index right after the selection. A value of 0 inserts at the measure start.
        int selectIndex = 0;
        String selectViewTag = null;
        if (mSelectView != null) {
            selectIndex = mSelectView.getId();
            selectViewTag = (String) mSelectView.getTag();
        }

        int tupletIndex = 0;
        // tupletIndex counts the notes already in a triplet: 1 or 2 while it is open, and 3 when
        // it is complete.
        if (mSelectNote != null) {
            tupletIndex = mSelectNote.tupletIndex;
            // After a completed triplet's third note, the next note is never beamed to it.
            if (tupletIndex == 3) {
                canConnect = false;
            }
            // Inside an open triplet, every note must have the selected note's duration. Otherwise
            // a toast is shown and nothing changes.
            if ((tupletIndex == 1 || tupletIndex == 2) && time != mSelectNote.time) {
                BaseApplication.showToast("三连音下的音时值需相等");
                return;
            }
        }
        NoteBean note = new NoteBean(mClef, time, 0, noteResID, false);
        note.markIndex = markIndex;
        note.noteRow = noteRow;
        note.connectIndex = -1;
        note.octave = octave;
        note.step = step;
        // Vertical offset is worked out from the clef and staff row in half-line steps.
        note.marginTop = NoteUtil.getMarginTopByRow(mClef, noteRow, NoteUtil.halfHeight);
        // Width of the current line before the new view, without minimum-width padding.
        int curLineWidth = calcLineWidth(mLineIndex);

        if ("tie".equals(selectViewTag)) {
            // A note entered right after a tie image ends that tie with tiesIndex 2. addTiesView
            // marks the starting note with 1.
            note.tiesIndex = 2;
        }

        // 添加三连音
        if ("tuplet".equals(selectViewTag)) {
            // Directly after a triplet marker, the note opens the triplet with index 1. Each
            // following note takes the selected note's index plus one, up to 3.
            note.tupletIndex = 1;
        } else if (tupletIndex > 0 && tupletIndex < 3) {
            note.tupletIndex = tupletIndex + 1;
            // The tuplet marker is found before the selected view as in the branch below.
            if (note.tupletIndex == 3 && time >= 8) {
                // A plain note sits tupletIndex views after the marker, while a group sits right
                // after it. A completed triplet of short notes (time 8 or more) sets the marker's
                // time to 8; the other cases set it to 1.
                int index = mCurrentBeatViewLayout.indexOfChild(mSelectView);
                View view = mCurrentBeatViewLayout.getChildAt("note".equals(selectViewTag) ? index - tupletIndex : index - 1);
                if (view instanceof TupletView) {
                    ((TupletView) view).setTime(8);
                }
            } else {
                View view = null;
                int index = mCurrentBeatViewLayout.indexOfChild(mSelectView);
                if (selectViewTag.equals("layout")) {
                    view = mCurrentBeatViewLayout.getChildAt(index - 1);
                }
                if (selectViewTag.equals("note")) {
                    view = mCurrentBeatViewLayout.getChildAt(index - tupletIndex);
                }
                if (view != null && view instanceof TupletView) {
                    TupletView tupletView = (TupletView) view;
                    tupletView.setTime(1);
                }
            }
        }

        // 连接符杠
        if (mSelectNote != null && mSelectNote.time >= 8 && time >= 8 && canConnect) {
            // A single selected note becomes a two-note group that takes its place, and the new
            // note becomes the selection.
            if ("note".equals(selectViewTag)) {
                List<NoteBean> noteBeanList = new ArrayList<>();
                noteBeanList.add(mSelectNote);
                mSelectNote.isSelected = false;
                noteBeanList.add(note);
                mSelectNote = note;
                addNoteLayout(tupletIndex, noteBeanList, mSelectView);
                return;
            } else if ("layout".equals(selectViewTag)) {
                // For a selected group, its notes are copied into a new list and the new note is
                // appended. addNoteLayout then swaps the views and selects the last note.
                List<NoteBean> noteBeanList = new ArrayList<>();
                noteBeanList.addAll(((NoteConnectView) mSelectView).getNoteList());
                noteBeanList.add(note);
                mSelectNote.isSelected = false;
                addNoteLayout(tupletIndex, noteBeanList, mSelectView);
                return;
            }
        }

        NoteView noteView = new NoteView(BaseApplication.mContext);
        // The old selection is unhighlighted before the new note is marked selected, so only one
        // view stays highlighted.
        changeSelectView(false);
        noteView.mIsAnswer = mIsAnswer;
        note.isSelected = true;
        noteView.setNote(note);
        noteView.setTag("note");
        int viewWidth = noteView.getViewWidth();
        boolean isAddLine = false;
        // A 10 dp slack is kept. On overflow, a line with several measures is reflowed after the
        // insert. A line holding a single measure instead gets a new measure after the current
        // one, and the note goes to index 0 of that measure.
        if (curLineWidth + viewWidth + CommonUtil.dip2px(10.0F) > NoteUtil.maxLineWidth) {
            isAddLine = mCurrentLineViewLayout.getChildCount() > 1;
            if (!isAddLine) {
                addStaffBeatLayout();
                selectIndex = 0;
            }
        }
        mSelectNote = note;
        // layoutID从1开始
        int newIndex = selectIndex + 1;
        noteView.setId(newIndex);
        mSelectView = noteView;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, noteView.getViewHeight());
        layoutParams.setMargins(0, noteView.getMarginTop(), 0, 0);
        // The first triplet note is anchored to the view before the marker rather than to the
        // marker, so it starts where the marker starts. calcBeatWidth gives markers no width,
        // which matches this overlap.
        if (note.tupletIndex == 1) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, selectIndex - 1);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, selectIndex);
        }
        // The view is inserted only when the index is within the container. Otherwise a toast
        // reports both numbers and nothing is added.
        if (selectIndex <= mCurrentBeatViewLayout.getChildCount()) {
            mCurrentBeatViewLayout.addView(noteView, selectIndex, layoutParams);
            // Views after the new one are renumbered. For a triplet note, the first following view
            // is anchored back by the triplet index instead of to its predecessor.
            if (selectIndex == mCurrentBeatViewLayout.getChildCount() || note.tupletIndex == 0) {
                changeViewId(newIndex, mCurrentBeatViewLayout.getChildCount());
            } else {
                changeTupletViewId(note.tupletIndex, newIndex, mCurrentBeatViewLayout.getChildCount());
            }

        } else {
            BaseApplication.showToast("view::" + BaseApplication.getResString(R.string.operate_failed) + ":" + selectIndex + "," + mCurrentBeatViewLayout.getChildCount());
        }
        // A reflow also repositions ties, so only the path without a reflow moves the current
        // measure's tie by hand.
        if (isAddLine) {
            viewChangeAction();
        } else {
            // 调整连音线位置
            changeTieLocation(mCurrentBeatRootLayout, mLineIndex, mBeatIndex);
        }
    }

    /**
     * Renumbers children from index start up to end (exclusive): child i gets id i + 1 and is
     * placed right of id i. For example, after an insert at index 2 of five children, start 3 and
     * end 6 give the last three views ids 4, 5 and 6. Starting at 0 gives the first child RIGHT_OF
     * 0, which RelativeLayout treats as no anchor, so that child sits at the left edge.
     */
    public void changeViewId(int start, int end) {
        for (int i = start; i < end; i++) {
            View view = mCurrentBeatViewLayout.getChildAt(i);
            if (view != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF, i);
                view.setId(i + 1);
            }
        }
    }

    /**
     * Works like changeViewId, except the first renumbered view is anchored tupletIndex steps back
     * instead of to its predecessor. For example, start 5 with tupletIndex 2 anchors child 5 to id
     * 3.
     */
    public void changeTupletViewId(int tupletIndex, int start, int end) {
        for (int i = start; i < end; i++) {
            View view = mCurrentBeatViewLayout.getChildAt(i);
            if (view != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (i == start) {
                    params.addRule(RelativeLayout.RIGHT_OF, start - tupletIndex);
                } else {
                    params.addRule(RelativeLayout.RIGHT_OF, i);
                }
                view.setId(i + 1);
            }
        }
    }

    /**
     * 输入休止符
     *
     * @param resID
     */
    public void addRestView(int topMargin, int time, int resID) {
        int selectIndex = 0;
        String selectViewTag = null;
        if (mSelectView != null) {
            selectIndex = mSelectView.getId();
            selectViewTag = (String) mSelectView.getTag();
            // A rest may not directly follow a triplet marker; a toast is shown instead.
            if ("tuplet".equals(selectViewTag)) {
                BaseApplication.showToast("三连音下请输入音符");
                return;
            }
        }

        if (mSelectNote != null) {
            int tupletIndex = mSelectNote.tupletIndex;
            // The equal-duration rule of an open triplet applies to rests too.
            if ((tupletIndex == 1 || tupletIndex == 2) && time != mSelectNote.time) {
                BaseApplication.showToast("三连音下的音时值需相等");
                return;
            }
        }
        // true marks the bean as a rest. No staff row is set, and the caller's top margin places
        // the view instead.
        NoteBean note = new NoteBean(mClef, time, 0, resID, true);
        int curLineWidth = calcLineWidth(mLineIndex);
        NoteRestView restView = new NoteRestView(BaseApplication.mContext);
        restView.setTag("rest");
        restView.mIsAnswer = mIsAnswer;
        note.isSelected = true;
        restView.setNote(note);
        int viewWidth = restView.getViewWidth();
        int viewHeight = restView.getViewHeight();
        boolean isAddLine = false;
        // Unlike addNoteView, no extra slack is added to this fit check.
        if (curLineWidth + viewWidth > NoteUtil.maxLineWidth) {
            // Here a reflow happens only when the line holds more than one measure. Otherwise a new
            // measure is started and the rest goes to its start.
            isAddLine = mCurrentLineViewLayout.getChildCount() > 1;
            if (!isAddLine) {
                addStaffBeatLayout();
                selectIndex = 0;
            }
        }
        LogUtil.d(" add note view width:: + " + viewWidth + ",noteHeight::" + restView.getHeight() + ",viewWidth::" + mCurrentLineViewLayout.getMeasuredWidth());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams.setMargins(0, topMargin, 0, 0);
        int newIndex = selectIndex + 1; // layoutID从1开始
        restView.setId(newIndex);
        if (note.tupletIndex == 1) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, selectIndex - 1);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, selectIndex);
        }
        // The selection moves to the rest, so the next input goes after it.
        changeSelectView(false);
        mSelectView = restView;
        mSelectNote = note;
        if (selectIndex <= mCurrentBeatViewLayout.getChildCount()) {
            mCurrentBeatViewLayout.addView(restView, selectIndex, layoutParams);
            // Rests always use plain renumbering, never the triplet variant.
            changeViewId(newIndex, mCurrentBeatViewLayout.getChildCount());
        } else {
            BaseApplication.showToast(R.string.operate_failed);
        }
        if (isAddLine) {
            viewChangeAction();
        } else {
            changeTieLocation(mCurrentBeatRootLayout, mLineIndex, mBeatIndex);
        }
    }

    /**
     * 添加带杠的音符View
     *
     * @param noteBeanList
     */
    public NoteConnectView addNoteLayout(int tupletIndex, List<NoteBean> noteBeanList, View currentView) {
        // The group view is returned on every path. With no current view, it comes back with no
        // notes set and not attached to any layout.
        NoteConnectView layoutView = new NoteConnectView(BaseApplication.mContext);
        if (currentView == null) {
            return layoutView;
        }
        layoutView.mIsAnswer = mIsAnswer;
        // 视图Index
        int layoutIndex = currentView.getId();
        // 当前的View的宽度
        int viewWidth = ((BaseNoteView) currentView).getViewWidth();
        layoutView.setTag("layout");
        layoutView.setNoteList(noteBeanList, true);
        int layoutViewWidth = layoutView.getViewWidth();
        // Line width as it will be once the group replaces currentView, so currentView's own width
        // is subtracted. A 20 dp slack is kept.
        int layoutWidth = calcLineWidth(mLineIndex) - viewWidth;
        LogUtil.d("--addNoteLayout viewWidth" + layoutViewWidth + ",layoutWidth::" + layoutWidth);
        boolean isAddLine = false;
        if (layoutWidth + layoutViewWidth + CommonUtil.dip2px(20.0F) > NoteUtil.maxLineWidth) {
            isAddLine = mCurrentLineViewLayout.getChildCount() > 1;
            // On a line with a single measure, the group is not built. The last note is entered
            // alone through addNoteView with beaming off, which can open a new measure, and the
            // list is trimmed. currentView stays where it was, and the returned group is not
            // attached.
            if (!isAddLine) {
                // 插入一个View
                addNoteView(noteBeanList.get(noteBeanList.size() - 1), false);
                noteBeanList.remove(noteBeanList.size() - 1);
                layoutView.setNoteList(noteBeanList, true);
                return layoutView;
            }
        }
        // 移除当前View
        mCurrentBeatViewLayout.removeView(currentView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutViewWidth, CommonUtil.dip2px(140.0F));
        layoutView.setId(layoutIndex);
        // Inside a triplet, the group is anchored two ids back, skipping the marker the same way
        // the first triplet note does.
        if (tupletIndex >= 1) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, layoutIndex - 2);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, layoutIndex - 1);
        }
        mSelectView = layoutView;
        // The group's last note becomes the selected note.
        mSelectNote = noteBeanList.get(noteBeanList.size() - 1);
        int newIndex = layoutIndex - 1;
        if (newIndex <= mCurrentBeatViewLayout.getChildCount()) {
            mCurrentBeatViewLayout.addView(layoutView, newIndex, layoutParams);
        } else {
            BaseApplication.showToast("layout::" + BaseApplication.getResString(R.string.operate_failed) + ":" + layoutIndex + "," + mCurrentBeatViewLayout.getChildCount());
        }
        if (isAddLine) {
            viewChangeAction();
        } else {
            // 调整连音线位置
            changeTieLocation(mCurrentBeatRootLayout, mLineIndex, mBeatIndex);
        }
        return layoutView;
    }

    /**
     * 计算宽度
     *
     * @param lineIndex 行数
     * @return
     */
    public int calcLineWidth(int lineIndex) {
        // Width of a line without minimum-width padding, that is, the space its content takes.
        return calcLineWidth(lineIndex, true);
    }

    public int calcLineWidth(int lineIndex, boolean isDeleteMinWidth) {
        return calcEditLineWidth(lineIndex, 0, isDeleteMinWidth);
    }

    /**
     * Sums the widths of the first beatMax measures on a line; beatMax of 0 or less means all of
     * them. A line that does not exist gives 0. With beatMax set to mBeatIndex + 1, the sum runs
     * up to and including the current measure.
     */
    public int calcEditLineWidth(int lineIndex, int beatMax, boolean isDeleteMinWidth) {
        RelativeLayout lineViewRoot = (RelativeLayout) mScrollSubLayout.getChildAt(lineIndex);
        if (lineViewRoot == null) {
            return 0;
        }
        LinearLayout linearLayout = (LinearLayout) lineViewRoot.getChildAt(1);
        int width = 0;
        int childCount = linearLayout.getChildCount();
        if (beatMax <= 0) {
            beatMax = childCount;
        }
        for (int i = 0; i < beatMax; i++) {
            // LayoutView
            RelativeLayout beatRootLayout = (RelativeLayout) linearLayout.getChildAt(i);
            if (beatRootLayout == null) {
                continue;
            }
            // BeatViewLayout
            RelativeLayout beatViewLayout = (RelativeLayout) beatRootLayout.getChildAt(1);
            width += calcBeatWidth((StaffLayout) beatRootLayout.getChildAt(0), beatViewLayout, lineIndex, i, isDeleteMinWidth);
        }
        return width;
    }

    /**
     * Each note, rest or group adds its view width, each tie image adds the fixed tiesWidth, and
     * triplet markers add nothing. The right padding is always added, and a line's first measure
     * also adds the line's left padding. For example, content 80 plus padding 10 gives 90; with
     * isDeleteMinWidth false and minBeatWidth 150, the result is 150.
     */
    public int calcBeatWidth(StaffLayout bgView, RelativeLayout beatViewLayout, int lineIndex, int beatIndex, boolean isDeleteMinWidth) {
        int childCount = beatViewLayout.getChildCount();
        int width = 0;
        for (int m = 0; m < childCount; m++) {
            View view = beatViewLayout.getChildAt(m);
            String viewTag = (String) view.getTag();
            if ("tie".equals(viewTag)) {
                width += NoteUtil.tiesWidth;
            } else if ("tuplet".equals(viewTag)) {
            } else {
                width += (((BaseNoteView) view).getViewWidth());
            }
        }
        if (beatIndex == 0) {
            width += bgView.getPaddingLeft(lineIndex);
        }
        width += NoteUtil.beatPaddingRight;
        if (!isDeleteMinWidth) {
            width = Math.max(width, NoteUtil.minBeatWidth);
        }
        LogUtil.d("--beatlayout width::" + width);
        return width;
    }

    /**
     * 添加点
     *
     * @param dotIndex
     */
    public void addPointView(int dotIndex) {
        // A dot needs a selected note, group or rest; anything else shows a toast. A group is
        // given the selected note, while single views get null.
        if (mSelectView != null && mSelectNote != null) {
            String selectViewTag = (String) mSelectView.getTag();
            if ("note".equals(selectViewTag) || "layout".equals(selectViewTag) || "rest".equals(selectViewTag)) {
            } else {
                BaseApplication.showToast("附点需紧跟一个音符");
                return;
            }
            if ("note".equals(selectViewTag)) {
                ((NoteView) mSelectView).addDot(null, dotIndex);
            } else if ("layout".equals(selectViewTag)) {
                ((NoteConnectView) mSelectView).addDot(mSelectNote, dotIndex);
            } else if ("rest".equals(selectViewTag)) {
                ((NoteRestView) mSelectView).addDot(null, dotIndex);
            }
        } else {
            BaseApplication.showToast("附点需紧跟一个音符");
        }
    }

    /**
     * 添加连音线
     *
     * @param width
     * @param height
     * @param topMargin
     * @param leftMargin
     * @param resID
     */
    public void addTiesView(int width, int height, int topMargin, int leftMargin, int resID) {
        // Nothing happens when there is no selection.
        if (mSelectView == null) {
            return;
        }
        int selectIndex = mSelectView.getId();
        String selectViewTag = (String) mSelectView.getTag();
        // A tie may follow only a note or a group.
        if ("layout".equals(selectViewTag) || "note".equals(selectViewTag)) {
        } else {
            BaseApplication.showToast("连音符必须在音符后面");
            return;
        }
        // Marks the selected note as a tie start. The next note entered after the tie gets
        // tiesIndex 2.
        mSelectNote.tiesIndex = 1;
        int curLineWidth = calcLineWidth(mLineIndex);
        boolean isAddLine = false;
        // The fit check counts the tie's width plus its left margin. The image gets that same
        // margin on both sides.
        if (curLineWidth + width + leftMargin > NoteUtil.maxLineWidth) {
            isAddLine = mCurrentLineViewLayout.getChildCount() > 1;
            if (!isAddLine) {
                addStaffBeatLayout();
                selectIndex = 0;
            }
        }
        ImageView iv = new ImageView(BaseApplication.mContext);
        iv.setTag("tie");
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(resID);
        LogUtil.d(" add line view width:: + " + width + ",leftMargin::" + leftMargin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(leftMargin, topMargin, leftMargin, 0);
        int newIndex = selectIndex + 1; // layoutID从1开始
        iv.setId(newIndex);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, selectIndex);
        // The tie image becomes the selection while mSelectNote stays the tied note. The closing
        // changeSelectView(true) therefore paints the image in its selected drawable and marks
        // that note selected.
        changeSelectView(false);
        mSelectView = iv;
        if (selectIndex <= mCurrentBeatViewLayout.getChildCount()) {
            mCurrentBeatViewLayout.addView(iv, selectIndex, layoutParams);
            changeViewId(newIndex, mCurrentBeatViewLayout.getChildCount());
        } else {
            BaseApplication.showToast(R.string.operate_failed);
        }
        if (isAddLine) {
            viewChangeAction();
        } else {
            // 调整连音线位置
            changeTieLocation(mCurrentBeatRootLayout, mLineIndex, mBeatIndex);
        }
        changeSelectView(true);
    }

    /**
     * 添加三连音
     */
    public void addTupletView(int topMargin, int width, int resID) {
        int selectIndex = 0;
        if (mSelectView != null) {
            selectIndex = mSelectView.getId();
            String selectViewTag = (String) mSelectView.getTag();
            // Two triplet markers in a row are refused.
            if ("tuplet".equals(selectViewTag)) {
                BaseApplication.showToast("三连音下需输入音符");
                return;
            }
        }
        int curLineWidth = calcLineWidth(mLineIndex);
        TupletView tupletView = new TupletView(BaseApplication.mContext);
        tupletView.setTag("tuplet");
        int viewWidth = tupletView.getViewWidth();
        boolean isAddLine = false;
        // The caller's width is added to the marker's own width for the fit check only. The marker
        // itself is laid out with its own width and tupletHeight.
        if (curLineWidth + viewWidth + width > NoteUtil.maxLineWidth) {
            isAddLine = mCurrentLineViewLayout.getChildCount() > 1;
            if (!isAddLine) {
                addStaffBeatLayout();
                selectIndex = 0;
            }
        }
        tupletView.setResID(resID);
        tupletView.setSelected(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, NoteUtil.tupletHeight);
        layoutParams.topMargin = topMargin;
        int newIndex = selectIndex + 1; // layoutID从1开始
        tupletView.setId(newIndex);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, selectIndex);
        changeSelectView(false);
        // The marker becomes the selection but mSelectNote is kept. The next note therefore takes
        // tupletIndex 1 from the marker's tag, not from the note.
        mSelectView = tupletView;
        if (selectIndex <= mCurrentBeatViewLayout.getChildCount()) {
            mCurrentBeatViewLayout.addView(tupletView, selectIndex, layoutParams);
            changeViewId(newIndex, mCurrentBeatViewLayout.getChildCount());
        } else {
            BaseApplication.showToast(R.string.operate_failed);
        }
        if (isAddLine) {
            viewChangeAction();
        } else {
            // 调整连音线位置
            changeTieLocation(mCurrentBeatRootLayout, mLineIndex, mBeatIndex);
        }
        changeSelectView(true);
    }

    /**
     * 添加一行
     */
    public LinearLayout addStaffLineLayout() {
        // Inflates a new staff line, appends it after the existing lines and returns its measure
        // row, which is where measures are placed.
        RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.staff_line_layout, null);
        LinearLayout viewGroup = (LinearLayout) relativeLayout.findViewById(R.id.staff_line_view);
        mScrollSubLayout.addView(relativeLayout);
        return viewGroup;
    }

    /**
     * 重新排列所有小节
     */
    public void viewChangeAction() {
        // Greedy reflow: measures are taken in list order and each goes onto the current line
        // until its width would pass maxLineWidth, at which point a new line starts. Widths
        // include the minimum width, and include the left padding when the measure would be first
        // on its line.
        int beatRootLayoutCount = mBeatRootLayoutList.size();
        // All lines are emptied and every line but the first is removed, so the loop rebuilds the
        // lines from scratch. Tie images go with them and are redrawn below.
        clearView();
        LinearLayout linearLayout = (LinearLayout) ((RelativeLayout) mScrollSubLayout.getChildAt(0)).getChildAt(1);
        int addLineIndex = 0;
        int addIndex = 0; // 小节索引数
        int nextLineExtraWidth = 0;
        int addWidth = 0;
        int beatWidth = 0;
        for (int j = 0; j < beatRootLayoutCount; j++) {
            RelativeLayout relativeLayout = (RelativeLayout) mBeatRootLayoutList.get(j);
            StaffLayout bgView = (StaffLayout) relativeLayout.getChildAt(0);
            // Only the last measure in the list is marked as the end.
            if (j == beatRootLayoutCount - 1) {
                bgView.isEnd(true);
            } else {
                bgView.isEnd(false);
            }
            RelativeLayout beatViewLayout = (RelativeLayout) relativeLayout.getChildAt(1);
            int beatIndex = j == 0 ? 0 : addIndex + 1;
            int beatLayoutWidth = calcBeatWidth(bgView, beatViewLayout, addLineIndex, beatIndex, false);
            int newWidth = addWidth + beatLayoutWidth;
            // Example: with maxLineWidth 1000, a line holding measures of 300 and 400 (addWidth
            // 700, nextLineExtraWidth 400) and a next measure of 350, the total 1050 exceeds 1000,
            // so a new line opens. beatWidth = 1000 - 700 + 400 = 700, which stretches the 400
            // measure to fill the free 300.
            if (newWidth > NoteUtil.maxLineWidth) {
                addLineIndex++;
                addIndex = 0;
                linearLayout = addStaffLineLayout();
                int firstBeatWidth = calcBeatWidth(bgView, beatViewLayout, addLineIndex, 0, false);
                // 上一行最后一个小节撑满剩余宽度
                beatWidth = NoteUtil.maxLineWidth - addWidth + nextLineExtraWidth;
                // 重置当前行的宽度
                addWidth = firstBeatWidth;
                // nextLineExtraWidth holds the width of the last measure placed, so a later
                // stretch can add it back.
                nextLineExtraWidth = addWidth;
            } else {
                if (j != 0) {
                    addIndex++;
                    nextLineExtraWidth = beatLayoutWidth;
                }else{
                    nextLineExtraWidth = beatLayoutWidth;
                }
                addWidth = newWidth;
            }
            // A measure still inside a row is detached by clearing that whole row, since a view
            // can have only one parent.
            if (relativeLayout.getParent() != null) {
                LinearLayout oldParent = (LinearLayout) relativeLayout.getParent();
                oldParent.removeAllViews();
            }
            linearLayout.addView(relativeLayout);
            // addIndex 0 with j > 0 means this measure opened a new line, so the stretch goes to
            // the measure before it. In every case this measure wraps its content.
            if (addIndex == 0 && j > 0) {
                ((RelativeLayout.LayoutParams) ((RelativeLayout) mBeatRootLayoutList.get(j - 1).getChildAt(1)).getLayoutParams()).width = beatWidth;
                ((RelativeLayout.LayoutParams) beatViewLayout.getLayoutParams()).width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            } else {
                ((RelativeLayout.LayoutParams) beatViewLayout.getLayoutParams()).width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            // Reflow can move the current measure, so the current row and indexes are refreshed
            // from its new place.
            boolean currentSelected = relativeLayout.equals(mCurrentBeatRootLayout);
            changeBeatViewLayout(relativeLayout, addLineIndex, addIndex, currentSelected);
            if (currentSelected) {
                mCurrentLineViewLayout = linearLayout;
                mLineIndex = addLineIndex;
                mBeatIndex = addIndex;
            }
            // Cross-measure ties were removed along with the lines, so each one is redrawn at its
            // measure's new place. addBeatTieView reads mLineIndex and mBeatIndex, so these are
            // set to this measure's position for the call and restored afterwards.
            String tag = (String) relativeLayout.getTag();
            View tieView = mTieViewMap.get(tag);
            if (tieView != null) {
                Log.d("", "viewChangeAction: " + j + "&&&" + tag);
                int savedLineIndex = mLineIndex;
                int savedBeatIndex = mBeatIndex;
                mLineIndex = addLineIndex;
                mBeatIndex = addIndex;
                addBeatTieView(relativeLayout, NoteUtil.tieMarginTop);
                mLineIndex = savedLineIndex;
                mBeatIndex = savedBeatIndex;
            }
        }
        // The scroll offset assumes 140 dp per line and is sent only in edit mode.
        if (!mIsAnswer){
            EventBus.getDefault().post(new ScrollEvent(mLineIndex * CommonUtil.dip2px(140.0F)));
        }
    }

    /**
     * Removes tie images (children from index 2) from every line, empties each measure row, then
     * drops all lines but the first. Measures stay in mBeatRootLayoutList, and their tie entries
     * stay in mTieViewMap.
     */
    public void clearView() {
        int lineCount = mScrollSubLayout.getChildCount();
        for (int i = 0; i < lineCount; i++) {
            RelativeLayout lineViewRoot = (RelativeLayout) mScrollSubLayout.getChildAt(i);
            if (lineViewRoot.getChildCount() > 2) {
                lineViewRoot.removeViews(2, lineViewRoot.getChildCount() - 2);
            }
            ((LinearLayout) lineViewRoot.getChildAt(1)).removeAllViews();
        }
        mScrollSubLayout.removeViews(1, lineCount - 1);
    }

    /**
     * 插入小节
     */
    public void addStaffBeatLayout() {
        // A new measure goes right after the current one in the list, or at index 0 when it is the
        // first measure.
        int beatRootLayoutIndex = 0;
        if (mCurrentBeatRootLayout != null) {
            beatRootLayoutIndex = mBeatRootLayoutList.indexOf(mCurrentBeatRootLayout) + 1;
            // The old selection is unhighlighted before the current measure changes.
            changeSelectView(false);
        }
        mCurrentBeatRootLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.staff_beat_layout, null);
        mCurrentBeatBG = (StaffLayout) mCurrentBeatRootLayout.findViewById(R.id.staff_beat_view_bg);
        mCurrentBeatBG.setClef(mClef);
        mCurrentBeatViewLayout = (RelativeLayout) mCurrentBeatRootLayout.findViewById(R.id.staff_beat_view_layout);
        mCurrentBeatViewLayout.setMinimumWidth(NoteUtil.minBeatWidth);
        // The new measure is empty, so this clears the selection and the next input starts at its
        // index 0.
        initSelectView();
        if (!mIsAnswer) {
            // 谱表的点击事件
            mCurrentBeatRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicking a measure makes it current and selects its last view.
                    changeSelectBeat(view, true);
                }
            });
        }
        mBeatRootLayoutList.add(beatRootLayoutIndex, mCurrentBeatRootLayout);

        //增加小节后要及时更新TAG
        String tag = String.valueOf(mBeatTagCount++);
        // The tag is a number unique to the measure, given at creation, and serves as its key in
        // mTieViewMap.
        mCurrentBeatRootLayout.setTag(tag);
        // The reflow places the new measure and, through the currentSelected check, makes it
        // current.
        viewChangeAction();
    }

    /**
     * Makes view the current measure and reads its line and position from where it sits in the
     * hierarchy. With isDeleteSelect, the old selection is unhighlighted and the new measure's
     * last view is selected. Without it, the selection fields are left as they are.
     */
    public void changeSelectBeat(View view, boolean isDeleteSelect) {
        if (isDeleteSelect) {
            changeSelectView(false);
        }
        // Unhighlights the old measure's background before the fields move to the new one.
        mCurrentBeatBG.setSelected(false);
        mCurrentBeatRootLayout = (RelativeLayout) view;
        mCurrentLineViewLayout = (LinearLayout) view.getParent();
        mBeatIndex = mCurrentLineViewLayout.indexOfChild(view);
        RelativeLayout parentRelativeLayout = (RelativeLayout) mCurrentLineViewLayout.getParent();
        mLineIndex = mScrollSubLayout.indexOfChild(parentRelativeLayout);
        mCurrentBeatBG = (StaffLayout) mCurrentBeatRootLayout.getChildAt(0);
        mCurrentBeatBG.setSelected(true);
        mCurrentBeatViewLayout = (RelativeLayout) mCurrentBeatRootLayout.getChildAt(1);
        if (isDeleteSelect) {
            initSelectView();
        }
    }

    /**
     * The first measure of a line shows the left bar line, turns on isStaff, adds the key
     * signature and pads its content past them; other measures get 5 dp on the left. Every measure
     * gets the right bar line and right padding. The time signature appears only on the first
     * measure of the first line.
     */
    public void changeBeatViewLayout(RelativeLayout relativeLayout, int lineIndex, int beatIndex, boolean isCurrentSelect) {
        StaffLayout bgView = (StaffLayout) relativeLayout.getChildAt(0);
        RelativeLayout viewLayout = (RelativeLayout) relativeLayout.getChildAt(1);
        if (beatIndex == 0) {
            bgView.isShowLeftLine(true);
            bgView.isStaff(true);
            bgView.addKeyView(mFifths);
            int leftPadding = bgView.getPaddingLeft(lineIndex);
            if (lineIndex == 0) {
                leftPadding += CommonUtil.dip2px(15.0F);
            } else {
                // 节拍须对齐
                leftPadding -= CommonUtil.dip2px(5.0F);
            }
            viewLayout.setPadding(leftPadding, 0, NoteUtil.beatPaddingRight, 0);
        } else {
            bgView.isStaff(false);
            bgView.isShowLeftLine(false);
            viewLayout.setPadding(CommonUtil.dip2px(5.0F), 0, NoteUtil.beatPaddingRight, 0);
        }
        bgView.isShowRightLine(true);
        if (!mIsAnswer) {
            bgView.setSelected(isCurrentSelect);
        }
        if (lineIndex == 0 && beatIndex == 0) {
            bgView.setBeat(mBeatNum, mBeatValue);
        } else {
            bgView.setBeat(null, null);
        }
    }

    /**
     * Selects the last view of the current measure, or nothing when the measure is empty, and
     * loads its note, so new input goes after it.
     */
    public void initSelectView() {
        int childCount = mCurrentBeatViewLayout.getChildCount();
        if (childCount > 0) {
            mSelectView = mCurrentBeatViewLayout.getChildAt(childCount - 1);
        } else {
            mSelectView = null;
        }
        mSelectNote = getNoteBean(mSelectView);

        changeSelectView(true);
    }

    /**
     * 添加小节
     */
    public void addBeatView() {//tie的线插入
        // With a tie image selected, its layout width is doubled, the image is deleted, and a
        // line-level tie is drawn at the current measure before the new measure is added.
        if (mSelectView != null && ((String) mSelectView.getTag()).equals("tie")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSelectView.getLayoutParams();
            layoutParams.width = layoutParams.width * 2;
            deleteView();
            changeSelectView(false);
            addBeatTieView(mCurrentBeatRootLayout, NoteUtil.tieMarginTop);
        }
        addStaffBeatLayout();
    }

    /**
     * 小节连音线
     *
     * @param relativeLayout
     * @param topMargin
     * @return
     */
    public View addBeatTieView(RelativeLayout relativeLayout, int topMargin) {
        // Cross-measure ties are drawn on the line root rather than inside a measure, so they can
        // cross the bar line. mLineIndex and mBeatIndex must give the measure's position.
        RelativeLayout lineRootLayout = (RelativeLayout) mScrollSubLayout.getChildAt(mLineIndex);
        if (lineRootLayout != null) {
            ImageView iv = new ImageView(BaseApplication.mContext);
            iv.setTag("beat_tie");
            iv.setImageResource(R.drawable.musical_14);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            int fullWidth = calcEditLineWidth(mLineIndex, mBeatIndex + 1, false);
            int delWidth = calcEditLineWidth(mLineIndex, mBeatIndex + 1, true);
            // The width is the minimum-width padding in the measures up to this one (full minus
            // bare width) plus tiesWidth, and the left margin starts from the bare content width.
            // For example, full 450, bare 380 and tiesWidth 40 give a width of 110.
            int tieViewWidth = fullWidth - delWidth + NoteUtil.tiesWidth;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tieViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 从当前位置开始添加
            layoutParams.leftMargin = delWidth + NoteUtil.tieMarginLeft - CommonUtil.dip2px(6.0F);
            layoutParams.topMargin = topMargin;
            lineRootLayout.addView(iv, layoutParams);
            String tag = (String) relativeLayout.getTag();
            // The tie is stored under the measure's tag, and a later tie for the same measure
            // replaces the map entry. The method returns null when the line does not exist.
            mTieViewMap.put(tag, iv);
            return iv;
        }
        return null;
    }

    /**
     * 改变连音线位置
     */
    public void changeTieLocation(RelativeLayout relativeLayout, int index, int beatIndex) {
        // Looks up the tie by the current measure's tag and centers it on the end of the bare
        // content. For example, a bare width of 400 and a tie width of 60 give leftMargin 370.
        String tag = (String) mCurrentBeatRootLayout.getTag();
        View tieView = mTieViewMap.get(tag);
        if (tieView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tieView.getLayoutParams();
            int delWidth = calcEditLineWidth(index, beatIndex + 1, true);
            layoutParams.leftMargin = delWidth - layoutParams.width / 2;
        }
    }

    /**
     * 删除连音线
     */
    public boolean clearTieView() {
        // Removes only the first tie image (child 2) of the current line and reports whether there
        // was one. The current line must exist.
        RelativeLayout lineRootLayout = (RelativeLayout) mScrollSubLayout.getChildAt(mLineIndex);
        if (lineRootLayout.getChildCount() > 2) {
            lineRootLayout.removeViewAt(2);
            return true;
        }
        return false;
    }

    /**
     * 删除
     * 1. 有附点时先删除附点
     * 2. 删除选中的音符或View
     * 3. 小节为空时删除小节
     */
    public void deleteView() {
        if (mScrollSubLayout == null) {
            return;
        }
        boolean isDeleteBeat = false;
        int childCount = mCurrentBeatViewLayout.getChildCount();
        if (childCount > 0 && mSelectView != null) {
            // Position of the selected view, used to choose the next selection after removal.
            int index = mCurrentBeatViewLayout.indexOfChild(mSelectView);
            String viewTag = (String) mSelectView.getTag();
            if ("note".equals(viewTag) || "rest".equals(viewTag)) {
                // A dotted note or rest loses its dot first, and the view stays.
                if (mSelectNote.dot > 0) {
                    if ("note".equals(viewTag)) {
                        ((NoteView) mSelectView).deleteDot(null);
                    } else {
                        ((NoteRestView) mSelectView).deleteDot(null);
                    }
                    return;
                }
                mCurrentBeatViewLayout.removeView(mSelectView);
            } else if ("layout".equals(viewTag)) {
                NoteConnectView layoutView = (NoteConnectView) mSelectView;
                List<NoteBean> noteBeanList = layoutView.getNoteList();
                int noteCount = noteBeanList.size();
                // Deleting from a group that is in a triplet resets the marker before it to time
                // 1.
                if (noteBeanList.get(0).tupletIndex > 0) {
                    int curIndex = mCurrentBeatViewLayout.indexOfChild(mSelectView);
                    View markerView = mCurrentBeatViewLayout.getChildAt(curIndex - 1);
                    if (markerView != null && markerView instanceof TupletView) {
                        TupletView tupletView = (TupletView) markerView;
                        tupletView.setTime(1);
                    }
                }
                // A two-note group dissolves: the group is removed, the selection moves to the
                // view before it, and the remaining note is re-entered after it as a plain note
                // with its dot added back. The selected note is the one dropped.
                if (noteCount == 2) {
                    mCurrentBeatViewLayout.removeView(mSelectView);
                    if (index > 0) {
                        mSelectView = mCurrentBeatViewLayout.getChildAt(index - 1);
                    } else {
                        mSelectView = null;
                    }

                    noteBeanList.remove(mSelectNote);
                    NoteBean leftNote = noteBeanList.get(0);
                    mSelectNote = getNoteBean(mSelectView);
                    addNoteView(leftNote.time, leftNote.resID, leftNote.markIndex, leftNote.noteRow, false, leftNote.octave, leftNote.step);
                    if (leftNote.dot > 0) {
                        addPointView(leftNote.dot);
                    }
                    return;
                } else if (noteCount > 2) {
                    noteBeanList.remove(mSelectNote);
                    mSelectNote = noteBeanList.get(noteBeanList.size() - 1);
                    addNoteLayout(mSelectNote.tupletIndex, noteBeanList, mSelectView);
                    return;
                } else {
                    mCurrentBeatViewLayout.removeView(mSelectView);
                }
            } else {
                mCurrentBeatViewLayout.removeView(mSelectView);
            }
            // Deleting the first view renumbers the whole measure. If the removed note ended a tie
            // and the line holds a cross-measure tie image, that image becomes the selection.
            // Otherwise the new first view is selected, or nothing if the measure is empty.
            if (index == 0) {
                RelativeLayout currentLineViewLayout = (RelativeLayout) mScrollSubLayout.getChildAt(mLineIndex);
                //当我删除当前音符时，需要更新当前view
                if (mSelectNote != null && mSelectNote.tiesIndex == 2 && currentLineViewLayout.getChildCount() > 2) {
                    changeViewId(0, mCurrentBeatViewLayout.getChildCount());
                    mSelectView = currentLineViewLayout.getChildAt(2);
                } else {
                    changeViewId(0, mCurrentBeatViewLayout.getChildCount());
                    if (mCurrentBeatViewLayout.getChildCount() > 0) {
                        mSelectView = mCurrentBeatViewLayout.getChildAt(0);
                        changeSelectView(true);
                    } else {
                        mSelectView = null;
                    }
                }
            } else {
                // Otherwise the view before the removed one is selected and the views from there
                // on are renumbered. Triplet notes are anchored back to the triplet, and the
                // marker's time is reset to 1.
                mSelectView = mCurrentBeatViewLayout.getChildAt(index - 1);
                mSelectNote = getNoteBean(mSelectView);
                if (mSelectNote != null && mSelectNote.tupletIndex != 0) {
                    changeTupletViewId(mSelectNote.tupletIndex, index, mCurrentBeatViewLayout.getChildCount());
                    int curIndex = mCurrentBeatViewLayout.indexOfChild(mSelectView);
                    View markerView = mCurrentBeatViewLayout.getChildAt(curIndex - mSelectNote.tupletIndex);
                    if (markerView != null && markerView instanceof TupletView) {
                        TupletView tupletView = (TupletView) markerView;
                        tupletView.setTime(1);
                    }
                } else {
                    changeViewId(index - 1, mCurrentBeatViewLayout.getChildCount());
                }
                changeSelectView(true);
            }
            // The note is reloaded from the final selection; for a tie image or a marker it
            // becomes null.
            mSelectNote = getNoteBean(mSelectView);
        } else if (childCount == 0) {
            int beatIndex = mBeatRootLayoutList.indexOf(mCurrentBeatRootLayout);
            // If the previous measure has a cross-measure tie, the current line's first tie image
            // is removed, that measure's entry is dropped, and a flag is set.
            if (beatIndex > 0) {
                RelativeLayout relativeLayout = mBeatRootLayoutList.get(beatIndex - 1);
                String beatTag = (String) relativeLayout.getTag();
                View tieView = mTieViewMap.get(beatTag);
                if (tieView != null) {
                    isDeleteBeat = clearTieView();
                    mTieViewMap.remove(beatTag);
                }
            }
            // The first measure of the first line is never deleted.
            if (mLineIndex == 0 && mBeatIndex == 0) {
                return;
            }
            int index = mBeatRootLayoutList.indexOf(mCurrentBeatRootLayout);
            mBeatRootLayoutList.remove(mCurrentBeatRootLayout);
            String beatTag = (String) mCurrentBeatRootLayout.getTag();
            mTieViewMap.remove(beatTag);
            // The measure before the deleted one becomes current, or the first measure if there is
            // none, and its last view is selected.
            int newIndex = Math.max(0, index - 1);
            if (mBeatRootLayoutList.size() > 0) {
                mCurrentBeatRootLayout = mBeatRootLayoutList.get(newIndex);
                mCurrentBeatBG = (StaffLayout) mCurrentBeatRootLayout.getChildAt(0);
                mCurrentBeatViewLayout = (RelativeLayout) mCurrentBeatRootLayout.getChildAt(1);
                initSelectView();
            }
        }
        // The early returns above skip this reflow.
        viewChangeAction();

        // Adds an in-measure tie after the selection where a cross-measure tie was removed.
        if (isDeleteBeat) {
            addTiesView(NoteUtil.tiesWidth, RelativeLayout.LayoutParams.WRAP_CONTENT, NoteUtil.tieMarginTop, NoteUtil.tieMarginLeft, R.drawable.musical_14);
        }
    }

    /**
     * 检测一拍内是否还放得下, 按拍号计算
     *
     * @param noteBeanList
     * @param selectNote
     * @return
     */
    public boolean checkFull(List<NoteBean> noteBeanList, NoteBean selectNote) {
        // Returns true when the notes in the list plus selectNote, dots included, still fit in one
        // beat. The limit on the sum of 1/time values is 0.25 when the time signature string
        // starts with 4 and 0.375 when it starts with 8; any other start gives false.
        int count = noteBeanList.size();
        boolean isFull = false;
        float sum = 0;
        for (int i = 0; i < count; i++) {
            sum += ((double) 1 / noteBeanList.get(i).time);
        }
        sum += ((double) 1) / selectNote.time;
        // One dot adds half the note's value, and two dots add a quarter of it. For example, two
        // eighths in the list (0.25) plus a dotted sixteenth (0.0625 + 0.03125) give 0.34375,
        // which is over 0.25 but within 0.375.
        if (selectNote.dot == 1) {
            sum += ((double) 1) / (selectNote.time * 2);
        } else if (selectNote.dot == 2) {
            sum += ((double) 1) / (selectNote.time * 4);
        }
        if (timeSignature.startsWith("4")) {
            if (sum <= 0.25) {
                isFull = true;
            }
        } else if (timeSignature.startsWith("8")) {
            if (sum <= 0.375f) {
                isFull = true;
            }
        }
        return isFull;
    }

    /**
     * Moves the selection to newView and newNoteBean, unhighlighting the old selection first.
     */
    public void changeView(View newView, NoteBean newNoteBean) {
        changeSelectView(false);
        if (mSelectNote != null) {
            mSelectNote.isSelected = false;
        }
        mSelectView = newView;
        mSelectNote = newNoteBean;
        changeSelectView(true);
    }

    /**
     * 切换当前选中View的选中状态
     *
     * @param isSelected
     */
    public void changeSelectView(boolean isSelected) {
        // Highlights or unhighlights the selected view according to its tag; tie images switch
        // between two drawables. It also sets the flag on mSelectNote, even when that note belongs
        // to another view, such as the note before a tie image.
        if (mSelectView != null) {
            String viewTag = (String) mSelectView.getTag();
            if ("note".equals(viewTag)) {
                ((NoteView) mSelectView).setSelected(isSelected);
            } else if ("layout".equals(viewTag)) {
                ((NoteConnectView) mSelectView).setSelected(isSelected);
            } else if ("rest".equals(viewTag)) {
                ((NoteRestView) mSelectView).setSelected(isSelected);
            } else if ("beat_tie".equals(viewTag) || "tie".equals(viewTag)) {
                ImageView iv = (ImageView) mSelectView;
                if (isSelected) {
                    iv.setImageResource(R.drawable.musical_14_bule);
                } else {
                    iv.setImageResource(R.drawable.musical_14);
                }
            } else if ("tuplet".equals(viewTag)) {
                ((TupletView) mSelectView).setSelected(isSelected);
            }
        }
        if (mSelectNote != null) {
            mSelectNote.isSelected = isSelected;
        }
    }

    /**
     * Returns the note data behind a view: a group gives its last note, a note or rest gives its
     * own bean, and other tags or null give null.
     */
    public NoteBean getNoteBean(View view) {
        NoteBean noteBean = null;
        if (view != null) {
            String selectViewTag = (String) view.getTag();
            if ("layout".equals(selectViewTag)) {
                NoteConnectView layoutView = (NoteConnectView) view;
                List<NoteBean> noteBeanList = layoutView.getNoteList();
                noteBean = noteBeanList.get(noteBeanList.size() - 1);
            }
            if ("note".equals(selectViewTag)) {
                noteBean = ((NoteView) view).getNote();
            }
            if ("rest".equals(selectViewTag)) {
                noteBean = ((NoteRestView) view).getNote();
            }
        }

        return noteBean;
    }

    /**
     * Beams the selection with its left neighbor in the same measure when isLink is true, or
     * unbeams it otherwise, then posts a ViewSelectEvent with the resulting selection.
     */
    public void connectView(boolean isLink) {
        if (mSelectView == null) {
            return;
        }
        RelativeLayout viewRootLayout = (RelativeLayout) mSelectView.getParent();
        int layoutIndex = viewRootLayout.indexOfChild(mSelectView);
        // May be null when the selection is first in its measure, in which case leftNote is null
        // too.
        View leftView = viewRootLayout.getChildAt(layoutIndex - 1);
        NoteBean leftNote = getNoteBean(leftView);
        String leftViewTag = "";
        if (leftView != null) {
            leftViewTag = (String) leftView.getTag();
        }
        if (isLink) {

            // Id 1 means the view is first in the measure and has no left neighbor.
            if (mSelectView.getId() == 1) {
                //第一个音符时不可以连接
                BaseApplication.showToast(R.string.link_error);
                return;
            }
            // The left note must be time 8 or more, the same rule that beaming uses in
            // addNoteView.
            if (leftNote != null && leftNote.time >= 8) {
                String selectViewTag = (String) mSelectView.getTag();
                // 起始音符添加连音杠
                if (leftNote.connectIndex == -1) {
                    List<NoteBean> noteBeanList = new ArrayList<>();
                    noteBeanList.add(leftNote);
                    int deleteCount = 1;
                    if ("note".equals(selectViewTag)) {
                        noteBeanList.add(mSelectNote);
                    } else if ("layout".equals(selectViewTag)) {
                        noteBeanList.addAll(((NoteConnectView) mSelectView).getNoteList());
                        // Each deleteView removes one note of the selected group, so one call
                        // per note removes the whole group and leaves the left note selected.
                        deleteCount = noteBeanList.size() - 1;
                    }
                    // After the last delete, the left note's view is selected, so addNoteLayout
                    // swaps it for the new group.
                    for (int i = 0; i < deleteCount; i++) {
                        deleteView();
                    }
                    addNoteLayout(0, noteBeanList, mSelectView);
                } else {// 已存在，则添加杠的音符
                    if ("note".equals(leftViewTag)) {
                        // Re-entering the removed notes with beaming allowed lets addNoteView join
                        // them to the left note. They are taken first, since deleteView leaves the
                        // left note selected; a group takes one deleteView per note.
                        NoteBean selectNote = mSelectNote;
                        List<NoteBean> noteBeanList = "layout".equals(selectViewTag) ? new ArrayList<>(((NoteConnectView) mSelectView).getNoteList()) : new ArrayList<NoteBean>();
                        deleteView();
                        for (int i = 1; i < noteBeanList.size(); i++) {
                            deleteView();
                        }
                        if ("note".equals(selectViewTag)) {
                            addNoteView(selectNote, true);
                        } else if ("layout".equals(selectViewTag)) {
                            for (int i = 0; i < noteBeanList.size(); i++) {
                                addNoteView(noteBeanList.get(i), true);
                            }
                        }
                    } else if ("layout".equals(leftViewTag)) {
                        // When the left neighbor is already a group, the selected note or group is
                        // appended to that group's list, the selected views are deleted, and the
                        // left group is rebuilt in place with all the notes.
                        NoteConnectView curView = (NoteConnectView) viewRootLayout.getChildAt(layoutIndex - 1);
                        List<NoteBean> noteBeanList = curView.getNoteList();
                        if ("note".equals(selectViewTag)) {
                            noteBeanList.add(mSelectNote);
                            deleteView();
                        } else if ("layout".equals(selectViewTag)) {
                            NoteConnectView layoutView = (NoteConnectView) mSelectView;
                            noteBeanList.addAll(layoutView.getNoteList());
                            int size = layoutView.getNoteList().size();
                            for (int i = 0; i < size; i++) {
                                deleteView();
                            }
                        }
                        addNoteLayout(0, noteBeanList, leftView);
                    }
                }
            } else {
                BaseApplication.showToast(R.string.link_error);
            }
        } else {
            // Unbeaming applies only to a selected group. connectIndex is read as the selected
            // note's position in the group and connectSize as the group's size.
            if (!(mSelectView instanceof NoteConnectView)) {
                return;
            }
            NoteConnectView layoutView = (NoteConnectView) mSelectView;
            List<NoteBean> noteBeanList = layoutView.getNoteList();
            int connectIndex = mSelectNote.connectIndex;
            // For the last note, it is deleted from the group and re-entered alone after what
            // remains.
            if (connectIndex == mSelectNote.connectSize - 1) {
                NoteBean leftNoteView = noteBeanList.get(connectIndex);
                deleteView();
                addNoteView(leftNoteView, false);
            } else if (connectIndex == 1) {
                NoteBean leftNoteView = noteBeanList.get(connectIndex - 1);
                if (leftView != null) {
                    if ("note".equals(leftViewTag)) {
                        mSelectNote = ((NoteView) leftView).getNote();
                    } else if ("layout".equals(leftViewTag)) {
                        mSelectNote = ((NoteConnectView) leftView).getLastNote();
                    } else if ("rest".equals(leftViewTag)) {
                        mSelectNote = ((NoteRestView) leftView).getNote();
                    }
                    mSelectView = leftView;
                } else {
                    mSelectView = null;
                }
                addNoteView(leftNoteView, false);
                noteBeanList.remove(leftNoteView);
                layoutView.setNoteList(noteBeanList, false);
                layoutView.setViewWidth(layoutView.getViewWidth());
                layoutView.setMarginLeft(0);
            } else {
                List<NoteBean> leftNoteBeanList = layoutView.getNoteList().subList(0, connectIndex);
                List<NoteBean> rightNoteBeanList = layoutView.getNoteList().subList(connectIndex, mSelectNote.connectSize);
                layoutView.setNoteList(leftNoteBeanList, false);
                layoutView.setViewWidth(layoutView.getViewWidth());
                int size = rightNoteBeanList.size();
                for (int i = 0; i < size; i++) {
                    addNoteView(rightNoteBeanList.get(i), i > 0);
                }
            }
        }
        // 选中新的View
        ViewSelectEvent viewSelectEvent = new ViewSelectEvent();
        viewSelectEvent.noteBean = mSelectNote;
        viewSelectEvent.isChange = true;
        viewSelectEvent.view = mSelectView;
        EventBus.getDefault().post(viewSelectEvent);
    }

    /**
     * Returns the duration for the next input: the selected note's time, or 4 when nothing is
     * selected.
     */
    public int getDefaultTime() {
        int time = 4;
        if (mSelectNote != null) {
            time = mSelectNote.time;
        }
        return time;
    }
}
