/*
 * Draws a horizontal group of note bitmaps joined by stems and connecting lines, and lets the user
 * pick one note by tapping it. setNoteList stores the caller's list and assigns indexes and
 * selection, then buildLineHeight chooses the stem direction (mIsTop) and writes lineStart,
 * lineHeight and slope into each NoteBean. onDraw reads those values in two passes. The first pass
 * places bitmaps left to right and records each note's left. The second pass draws stems and 1 to
 * 3 connecting lines per neighbouring pair, depending on their time values. getViewWidth repeats
 * the same width arithmetic that onDraw uses for layout width, dot positions and tap hit-testing,
 * so the two must stay in step.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.NoteBean;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

/**
 * Holds per-draw geometry state and mutates the NoteBean objects it is given; lineStart and
 * lineHeight must be built before onDraw and onTouchEvent read them.
 */
public class NoteConnectView extends BaseNoteView {
    public static final String TAG = "NoteConnectView";

    private Context mContext;
    /**
     * Reassigned for every note in onDraw by decoding a drawable resource, so it holds the last
     * note's bitmap after a draw.
     */
    Bitmap noteBM;
    /**
     * Taken from the first note in setNoteList and passed to NoteUtil for staff-line positions,
     * the centre row and the dot height.
     */
    int mClef;
    /**
     * Running x cursor for onDraw: reset to 0 each draw and advanced by each note's width, so
     * notes never overlap.
     */
    int mViewWidth;
    /**
     * Set to NoteUtil.noteHeight in onDraw; getViewHeight returns 0 until the first draw.
     */
    int mViewHeight;
    /**
     * Index of the selected note; set only when setNoteList gets isNew true, and on tap.
     * setSelected and getNote range-check it before use.
     */
    int mSelectIndex;
    /**
     * 符尾的起点,根据计算可得
     */
    private int mLineBegin = CommonUtil.dip2px(14);
    /**
     * Up-stem x offset from note.left when the note carries a mark, larger than mLineBegin because
     * the note head sits further right after the mark.
     */
    private int mMarkLineBegin = CommonUtil.dip2px(17.5f);
    //间距
    private int mLineOffset = CommonUtil.dip2px(5);
    /**
     * Down-stem x offset used instead of mLineOffset for notes with a mark.
     */
    private int mMarkLineOffset = CommonUtil.dip2px(8);
    //短线段
    private int shortWidth = CommonUtil.dip2px(6);
    private int markTopOffset = CommonUtil.dip2px(10);
    /**
     * Overlap between a mark bitmap and the note drawn after it; onDraw and getNoteWidth both
     * subtract it, and they must agree or dots and tap columns drift from the drawn notes.
     */
    private int markLeftOffset = CommonUtil.dip2px(6);
    //最大高度
    int maxCount = 1;

    /**
     * Stroke for the full connecting lines and the short segments; its width also enters the tier
     * spacing in getLineOffset.
     */
    Paint connectLinePaint = new Paint();
    //画符尾的线条
    Paint linePaint = new Paint();

    Paint whitePaint = new Paint();
    /**
     * Fill paint for dots.
     */
    Paint circlePaitn = new Paint();

    /**
     * Gap between stacked connecting lines; getLineOffset adds the stroke width to it.
     */
    private int lineMarginTop = CommonUtil.dip2px(2f);
    /**
     * Replaced by reference in setNoteList, so the view writes left, lineStart, lineHeight,
     * fullLine and isSelected straight into the caller's beans.
     */
    List<NoteBean> mList = new ArrayList<>();

    /**
     * Default stem length from the note centre, used by getLineStart.
     */
    int defaultLine = CommonUtil.dip2px(25);
    //符尾向上
    boolean mIsTop = true;

    /**
     * Every constructor stores the context for resource decoding and runs init.
     */
    public NoteConnectView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public NoteConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NoteConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Sets the four paints' colours and strokes once; linePaint's colour is set again per note in
     * onDraw.
     */
    private void init() {
        circlePaitn.setColor(BaseApplication.getResColor(R.color.black));
        circlePaitn.setAntiAlias(true);

        connectLinePaint.setStrokeWidth(NoteUtil.connectLineHeight);
        connectLinePaint.setColor(BaseApplication.getResColor(R.color.black));
        connectLinePaint.setAntiAlias(true);

        linePaint.setStrokeWidth(NoteUtil.noteLineWidth);
        linePaint.setColor(BaseApplication.getResColor(R.color.text_color_title));
        linePaint.setAntiAlias(true);

        whitePaint.setStrokeWidth(NoteUtil.connectLineHeight);
        whitePaint.setColor(BaseApplication.getResColor(R.color.white_color));
    }

    /**
     * The first loop must run before the second because the second reads noteBean.left, which only
     * the first loop writes for this draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        int size = mList.size();
        // Resetting here keeps repeated draws from pushing notes further right each time.
        mViewWidth = 0;
        mViewHeight = NoteUtil.noteHeight;
        for (int i = 0; i < size; i++) {
            NoteBean noteBean = mList.get(i);
            // The blue bitmap is used only when the note is marked right, is selected and
            // mIsAnswer is false; every other case uses the plain bitmap.
            if (noteBean.isRight) {
                if (noteBean.isSelected && !mIsAnswer)
                    noteBM = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.musical_0_blue);
                else
                    noteBM = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.musical_0);
            } else
                noteBM = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.musical_0);
            // The source rect uses the bitmap's own size, while the destination uses
            // NoteUtil.noteWidth and betweenSpan, so the bitmap is scaled to a fixed cell.
            int noteWidth = noteBM.getWidth();
            int note_height = noteBM.getHeight();

            // Row-dependent list handed to drawStaffLine together with mIsTop for drawing the
            // short staff lines beside this note.
            List<Integer> list = NoteUtil.getTopList(mClef, noteBean.noteRow);

            // markIndex 0 means no mark: the note starts at the cursor and advances it by
            // noteWidth.
            if (noteBean.markIndex == 0) {
                /**
                 * 右侧横线左右偏移
                 */
                NoteUtil.drawStaffLine(canvas, list, mViewWidth + NoteUtil.lineOffset, mViewWidth + NoteUtil.lineOffset + NoteUtil.staffLineWidth, linePaint, mIsTop);

                // Recorded left is read by the stem pass, the short-segment slope and
                // getNoteWidth-based hit-testing.
                noteBean.left = mViewWidth;

                // The head is drawn 0.4 dp lower than marginTop and is betweenSpan tall.
                canvas.drawBitmap(noteBM, new Rect(0, 0, noteWidth, note_height),
                        new Rect(noteBean.left, noteBean.marginTop + CommonUtil.dip2px(0.4f), noteBean.left + NoteUtil.noteWidth,
                                noteBean.marginTop + NoteUtil.betweenSpan + CommonUtil.dip2px(0.4f)), null);
                mViewWidth += NoteUtil.noteWidth;
            } else {
                // In answer mode the mark is always drawn unselected, whatever isSelected holds.
                Bitmap mark_bm = NoteUtil.getMarkBM(noteBean.markIndex, mIsAnswer ? false : noteBean.isSelected);

                int markWidth = mark_bm.getWidth();
                int markHeight = mark_bm.getHeight();

                // With a mark, left is the mark's left edge; the staff lines are shifted right by
                // markWidth to sit under the note head.
                noteBean.left = mViewWidth;
                NoteUtil.drawStaffLine(canvas, list, mViewWidth + NoteUtil.markWidth + NoteUtil.lineOffset,
                        mViewWidth + NoteUtil.markWidth + NoteUtil.lineOffset + NoteUtil.staffLineWidth, linePaint, mIsTop);
                // The mark is centred vertically on marginTop and moved 3 dp down.
                canvas.drawBitmap(mark_bm,
                        new Rect(0, 0, markWidth, markHeight),
                        new Rect(noteBean.left, noteBean.marginTop - NoteUtil.markHeight / 2 + CommonUtil.dip2px(3),
                                noteBean.left + NoteUtil.markWidth,
                                noteBean.marginTop + NoteUtil.markHeight / 2 + CommonUtil.dip2px(3)), null);

                // The note head starts markLeftOffset before the mark's right edge, so the two
                // bitmaps overlap.
                canvas.drawBitmap(noteBM,
                        new Rect(0, 0, noteWidth, note_height),
                        new Rect(noteBean.left + NoteUtil.markWidth - markLeftOffset, noteBean.marginTop,
                                noteBean.left + NoteUtil.noteWidth + NoteUtil.markWidth - markLeftOffset,
                                noteBean.marginTop + NoteUtil.betweenSpan), null);

                // Advance equals getNoteWidth for a marked note: noteWidth + markWidth -
                // markLeftOffset.
                mViewWidth += NoteUtil.noteWidth + NoteUtil.markWidth - markLeftOffset;
            }

            //附点
            if (noteBean.dot > 0) {
                // The dot x starts at getViewWidth(i + 1), which includes this note's own dot
                // allowance and getPointOffline, plus getPointOffline again; each further dot sits
                // pointViewWidth to the right.
                for (int j = 0; j < noteBean.dot; j++)
                    canvas.drawCircle(getViewWidth(i + 1) + getPointOffline() + NoteUtil.pointViewWidth * j, NoteUtil.getPointHeight(mClef, noteBean.marginTop + NoteUtil.betweenSpan, noteBean), NoteUtil.pointRadius, circlePaitn);
            }
        }

        // Second pass: one stem per note, and connecting lines only between note i and i + 1, so
        // the last note gets just its stem.
        for (int i = 0; i < size; i++) {
            NoteBean noteBean = mList.get(i);
            // The stem x offset depends on direction and mark: up stems use 14 dp or 17.5 dp from
            // left, down stems use 5 dp or 8 dp.
            int isMark_Left = mLineBegin;
            int isMark_Right = mLineOffset;
            if (noteBean.markIndex > 0) {
                isMark_Left = mMarkLineBegin;
                isMark_Right = mMarkLineOffset;
            }
            /**
             * 绘制连接的竖线
             */
            int startX = 0;
            // lineStart is the stem end where the connecting line attaches, so it is also the
            // line's y for this note.
            int startY = noteBean.lineStart;
            int stotX = 0;
            // The colour stays on the shared linePaint, and the next draw's first pass hands that
            // same paint to drawStaffLine.
            if (noteBean.isSelected && mIsAnswer) {
                linePaint.setColor(BaseApplication.getResColor(R.color.text_light_blue));
            } else
                linePaint.setColor(BaseApplication.getResColor(R.color.text_color_title));
            // Up stems run from lineStart down by lineHeight to the note; down stems run from
            // lineStart - lineHeight down to lineStart.
            if (mIsTop) {
                startX = noteBean.left + isMark_Left;
                stotX = startX;
                canvas.drawLine(startX, noteBean.lineStart, stotX, noteBean.lineStart + noteBean.lineHeight, linePaint);
            } else {
                startX = noteBean.left + isMark_Right;
                canvas.drawLine(startX, noteBean.lineStart - noteBean.lineHeight, startX, noteBean.lineStart, linePaint);
            }
            // Only pairs are joined, so a one-note list draws a stem and no connecting line.
            if (i < size - 1) {
                NoteBean note_second = mList.get(i + 1);
                int stotX_s = 0;
                // The next note's stem end gives the right-hand y of the connecting line drawn
                // from this note's stem to the next.
                int SstotY_s = note_second.lineStart;

                int isMark_Left_second = mLineBegin;
                int isMark_Right_second = mLineOffset;
                if (note_second.markIndex > 0) {
                    isMark_Left_second = mMarkLineBegin;
                    isMark_Right_second = mMarkLineOffset;
                }
                // The next stem x uses the same offsets as this note's stem. The full connecting
                // line then uses the smaller time value of the pair, and drawFullLine stores that
                // line count in noteBean.fullLine, which the short-segment code below reads.
                if (mIsTop) {
                    stotX_s = note_second.left + isMark_Left_second;
                } else {
                    stotX_s = note_second.left + isMark_Right_second;
                }

                /**
                 * 绘制横线
                 */
                drawFullLine(canvas, noteBean, Math.min(noteBean.time, note_second.time), startX, stotX_s, startY, SstotY_s, connectLinePaint);

                /**
                 * 绘制短线段
                 */
                int startY_short;
                // Vertical rise across shortWidth along the connecting line's slope. For example,
                // startY 100, next 110, lefts 0 and 40 give 10/40 = 0.25; with an 18 px shortWidth
                // that is 4 px after truncation.
                startY_short = (int) ((float) (startY - SstotY_s) / (noteBean.left - note_second.left) * shortWidth);

                // First note: if it has the larger time value (16 beside 8), the extra lines
                // drawShort asks for are drawn as short stubs pointing right from its stem.
                if (i == 0) {
                    if (noteBean.time > note_second.time) {
                        int lineCount = drawShort(noteBean.time, noteBean.fullLine);
                        drawShortLine(canvas, lineCount, startX, startX + shortWidth, startY, startY + startY_short, connectLinePaint);
                    } else if (noteBean.time < note_second.time) {
                        // If the first note has the smaller time value, a stub is hung left of the
                        // second note's stem only when the group has exactly two notes; longer
                        // groups handle that note as their own pair.
                        if(size == 2){
                            int lineCount = drawShort(note_second.time, noteBean.fullLine);
                            drawShortLine(canvas, lineCount, stotX_s - shortWidth, stotX_s, SstotY_s - startY_short, SstotY_s, connectLinePaint);
                        }
                    }

                } else {
                    // note_third is the previous note, whose fullLine was written by drawFullLine
                    // in the previous iteration and so describes the pair (i - 1, i).
                    NoteBean note_third = mList.get(i - 1);
                    if (noteBean.time > note_second.time) {
                        int lineCount = drawShort(noteBean.time, note_third.fullLine);

                        // Stubs point right when this note's pair carries more full lines than the
                        // previous pair, and left toward the previous note otherwise.
                        if (noteBean.fullLine > note_third.fullLine) {
                            drawShortLine(canvas, lineCount, startX, startX + shortWidth, startY, startY + startY_short, connectLinePaint);
                        } else if (noteBean.fullLine <= note_third.fullLine)
                            drawShortLine(canvas, lineCount, startX - shortWidth, startX, startY - startY_short, startY, connectLinePaint);
                    } else if (noteBean.time < note_second.time) {
                        // A stub for a larger second time value is only added for the final pair,
                        // where the last note has no pair of its own.
                        if(i == size -2 ){
                            int lineCount = drawShort(note_second.time, noteBean.fullLine);
                            drawShortLine(canvas, lineCount, stotX_s - shortWidth, stotX_s, SstotY_s - startY_short, SstotY_s, connectLinePaint);
                        }

                    }
                }
            }
        }
        // The base class draws after this view's own content, so anything it paints lands on top.
        super.onDraw(canvas);

    }

    /**
     * Sets the flag on the first note only, and throws on an empty list; onDraw shows the blue
     * bitmap only for notes with this flag.
     */
    public void isRight(boolean isRight) {
        mList.get(0).isRight = isRight;
        invalidate();
    }

    /**
     * Small leftward shift, larger for down stems, added once in getViewWidth and again to each
     * dot's x.
     */
    public int getPointOffline() {
        return mIsTop ? CommonUtil.dip2px(-0.5f) : CommonUtil.dip2px(-2);
    }

    /**
     * 画短线段
     * mIsTop 为 false 时向下偏移, true 时向上偏移
     *
     * @param canvas
     * @param count
     * @param left
     * @param right
     * @param startY
     * @param stotY
     * @param paint
     */
    public void drawShortLine(Canvas canvas, int count, int left, int right, int startY, int stotY, Paint paint) {
        // count 1 draws only the second tier, count 2 only the third tier, count 3 both, and 0
        // nothing; the first tier is the full line drawFullLine already drew. With mIsTop the
        // offset is positive, so tiers stack toward larger y.
        int line_s = getLineOffset();
        if (count == 1)
            canvas.drawLine(left, startY + line_s, right, stotY + line_s, paint);
        else if (count == 2)
            canvas.drawLine(left, startY + 2 * line_s, right, stotY + 2 * line_s, paint);
        else if (count == 3) {
            canvas.drawLine(left, startY + line_s, right, stotY + line_s, paint);
            canvas.drawLine(left, startY + 2 * line_s, right, stotY + 2 * line_s, paint);
        }
    }

    public int getLineOffset() {

        // Tier spacing is gap plus stroke width, signed toward the note heads: positive for up
        // stems, whose stem end is above the head, and negative for down stems.
        return mIsTop ? lineMarginTop + NoteUtil.connectLineHeight : -lineMarginTop - NoteUtil.connectLineHeight;
    }

    /**
     * The fullLine parameter is a time value: 8 gives 1 line, 16 gives 2 and 32 gives 3, and the
     * count is written to current.fullLine. Any other value draws nothing and leaves
     * current.fullLine as it was.
     */
    public void drawFullLine(Canvas canvas, NoteBean current, int fullLine, int left, int right, int startY, int stotY, Paint paint) {
        LogUtil.d("-- startY::" + startY + ",stotY::" + stotY + ",time::" + fullLine);
        int lineOffset = getLineOffset();
        // A flat line is lengthened 2 px on each side so its ends reach past both stem x
        // positions.
        if (startY == stotY) {
            left = left - 2;
            right = right + 2;
        }
        if (fullLine == 8) {
            canvas.drawLine(left, startY, right, stotY, paint);
            current.fullLine = 1;
        } else if (fullLine == 16) {
            current.fullLine = 2;
            canvas.drawLine(left, startY, right, stotY, paint);
            canvas.drawLine(left, startY + lineOffset, right, stotY + lineOffset, paint);
        } else if (fullLine == 32) {
            current.fullLine = 3;
            canvas.drawLine(left, startY, right, stotY, paint);
            canvas.drawLine(left, startY + lineOffset, right, stotY + lineOffset, paint);
            canvas.drawLine(left, startY + 2 * lineOffset, right, stotY + 2 * lineOffset, paint);
        }

    }

    /**
     * Stores the list by reference; the clef comes from the first note. Every note is deselected,
     * and with isNew the last note is selected and mSelectIndex moves to it; otherwise
     * mSelectIndex keeps its old value. An empty list throws at mList.get(-1).
     */
    public void setNoteList(List<NoteBean> list, boolean isNew) {
        mList = list;
        for (int i = 0; i < mList.size(); i++) {
            NoteBean noteBean = mList.get(i);

            if (i == 0)
                mClef = noteBean.clef;
            noteBean.connectIndex = i;
            noteBean.connectSize = mList.size();
            noteBean.isSelected = false;
            if (isNew && i == mList.size() - 1) {
                noteBean.isSelected = true;
                mSelectIndex = i;
            }
        }
        // The selection event reports the last note before stem geometry is rebuilt, then
        // buildLineHeight must run before the invalidate-triggered draw.
        NoteUtil.viewSelectEvent(this, mList.get(mList.size() - 1), false);
        buildLineHeight();
        invalidate();
    }

    /**
     * Requires the parent to be a RelativeLayout, since the layout params are cast; no relayout is
     * requested here.
     */
    @Override
    public void setMarginLeft(int margin_left) {
        ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = margin_left;
    }

    /**
     * Same cast requirement; addDot and deleteDot call requestLayout after this to apply the
     * width.
     */
    @Override
    public void setViewWidth(int width) {
        ((RelativeLayout.LayoutParams) getLayoutParams()).width = width;
    }

    public List<NoteBean> getNoteList() {
        return mList;
    }

    /**
     * Throws when the list is empty.
     */
    public NoteBean getLastNote() {
        return mList.get(mList.size() - 1);
    }


    /**
     * Touches only the note at mSelectIndex; an out-of-range index changes nothing but still
     * redraws.
     */
    @Override
    public void setSelected(boolean isChecked) {
        if (mSelectIndex >= 0 && mSelectIndex < mList.size())
            mList.get(mSelectIndex).isSelected = isChecked;
        invalidate();
    }

    public int getmSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Falls back to the last note when mSelectIndex is out of range.
     */
    @Override
    public NoteBean getNote() {
        if (mSelectIndex >= mList.size() || mSelectIndex < 0)
            return getLastNote();
        return mList.get(mSelectIndex);
    }

    /**
     * Full width of the group including dot allowances, used as the layout width.
     */
    @Override
    public int getViewWidth() {
        return getViewWidth(mList.size());
    }

    /**
     * Sums widths of notes [0, toIndex), adds pointViewWidth*(dot-1)+pointRadius for each note
     * with two or more dots, then adds getPointOffline once. Example: two plain notes, the second
     * with 2 dots, give 2*noteWidth + pointViewWidth + pointRadius + offline; a single dot adds
     * nothing.
     */
    public int getViewWidth(int toIndex) {
        int widht = 0;
        for (int i = 0; i < toIndex; i++) {
            NoteBean noteBean = mList.get(i);
            widht += getNoteWidth(i);
            if (noteBean.dot > 1)
                widht += NoteUtil.pointViewWidth * (noteBean.dot - 1) + NoteUtil.pointRadius;
        }
        return widht + getPointOffline();
    }

    /**
     * Same advance onDraw uses: noteWidth, plus markWidth - markLeftOffset when a mark is present.
     */
    public int getNoteWidth(int index) {
        int split_width = 0;
        NoteBean noteBean = mList.get(index);
        if (noteBean.markIndex > 0)
            split_width += NoteUtil.markWidth - markLeftOffset;
        split_width += NoteUtil.noteWidth;
        return split_width;
    }

    /**
     * True only when a strict majority of notes have a row below the clef's centre row. For
     * example, 3 of 4 gives 6 > 4, true; 2 of 4 ties and gives false; an empty list gives false.
     */
    public boolean clacTop() {
        boolean isTop = false;
        int size = mList.size();
        int normal = NoteUtil.getCenterRow(mClef);
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (mList.get(i).noteRow < normal)
                count++;
        }
        if (count * 2 > size) {
            isTop = true;
        }
        return isTop;

    }

    /**
     * Chooses the stem direction, then sets each note's stem end pairwise left to right: the first
     * pair gets default ends with a clamped slope, and later notes follow or re-anchor that slope.
     * lineHeight is filled in last.
     */
    public void buildLineHeight() {

        int size = mList.size();
        mIsTop = clacTop();
        if (mIsTop) {
            for (int i = 0; i < size; i++) {
                NoteBean noteBean = mList.get(i);
                if (i < size - 1) {
                    NoteBean note_second = mList.get(i + 1);
                    // count is the second row minus the first. Beyond ±maxCount the far note keeps
                    // its default end and the other is placed halfHeight*maxCount away, so the
                    // slope is clamped; within range both keep default ends and the slope is
                    // halfHeight*count/noteWidth.
                    if (i == 0) {
                        int count = getDistance(note_second, noteBean);
                        if (count > maxCount) {
                            note_second.lineStart = getLineStart(note_second);
                            noteBean.lineStart = note_second.lineStart + NoteUtil.halfHeight * maxCount;
                            noteBean.slope = (float) (NoteUtil.halfHeight * maxCount) / NoteUtil.noteWidth;

                        } else if (count < -maxCount) {
                            noteBean.lineStart = getLineStart(noteBean);
                            note_second.lineStart = noteBean.lineStart + NoteUtil.halfHeight * maxCount;
                            noteBean.slope = (float) (-NoteUtil.halfHeight * maxCount) / NoteUtil.noteWidth;
                        } else {
                            noteBean.slope = (float) (NoteUtil.halfHeight * count) / NoteUtil.noteWidth;
                            noteBean.lineStart = getLineStart(noteBean);
                            note_second.lineStart = getLineStart(note_second);
                        }
                    } else if (i > 0) {
                        NoteBean note_third = mList.get(i - 1);
                        // Every later pair inherits the slope from the previous note, so the whole
                        // group shares the first pair's slope.
                        noteBean.slope = note_third.slope;

                        if (note_third.slope < 0) {
                            // If the next row is not lower than this one, the next note takes its
                            // default end, capped at max, the value projected along the slope. For
                            // example, lineStart 100, slope -0.2 and noteWidth 60 give max 112.
                            // When the default end is above max, every earlier note is shifted to
                            // line up with it along the slope instead.
                            if (note_second.noteRow >= noteBean.noteRow) {
                                note_second.lineStart = getLineStart(note_second);
                                int max = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                                if (note_second.lineStart > max)
                                    note_second.lineStart = max;
                                else {
                                    for (int j = 0; j < i + 1; j++) {
                                        mList.get(j).lineStart = note_second.lineStart + (i + 1 - j) * (int) (NoteUtil.noteWidth * noteBean.slope);
                                    }
                                }
                            } else {
                                // For a lower next row, the next stem end just continues the
                                // projected line.
                                note_second.lineStart = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                            }
                        } else {
                            // Same as the negative-slope case, except that a default end equal to
                            // max is also clamped rather than re-anchoring earlier notes.
                            if (note_second.noteRow >= noteBean.noteRow) {
                                note_second.lineStart = getLineStart(note_second);
                                int max = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                                if (note_second.lineStart >= max)
                                    note_second.lineStart = max;
                                else {
                                    for (int j = 0; j < i + 1; j++) {
                                        mList.get(j).lineStart = note_second.lineStart + (i + 1 - j) * (int) (NoteUtil.noteWidth * noteBean.slope);
                                    }
                                }
                            } else {
                                note_second.lineStart = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                            }
                        }
                    }
                }
            }
            // Up stems run from lineStart down to the note centre, marginTop + halfHeight;
            // marginTop 50, halfHeight 10 and lineStart 35 give 25.
            for (int i = 0; i < size; i++) {
                NoteBean noteBean = mList.get(i);
                noteBean.lineHeight = noteBean.marginTop + NoteUtil.halfHeight - noteBean.lineStart;
            }
        } else {
            // Down-stem mirror: stem ends lie below the notes, so the clamped note is placed
            // halfHeight*maxCount above its neighbour rather than below.
            for (int i = 0; i < size; i++) {
                NoteBean noteBean = mList.get(i);
                if (i < size - 1) {
                    NoteBean note_second = mList.get(i + 1);
                    if (i == 0) {
                        int step = getDistance(note_second, noteBean);
                        if (step > maxCount) {
                            noteBean.lineStart = getLineStart(noteBean);
                            note_second.lineStart = noteBean.lineStart - NoteUtil.halfHeight * maxCount;
                            noteBean.slope = (float) (NoteUtil.halfHeight * maxCount) / NoteUtil.noteWidth;

                        } else if (step < -maxCount) {
                            note_second.lineStart = getLineStart(note_second);
                            noteBean.lineStart = note_second.lineStart - NoteUtil.halfHeight * maxCount;
                            noteBean.slope = (float) (-NoteUtil.halfHeight * maxCount) / NoteUtil.noteWidth;
                        } else {
                            noteBean.slope = (float) (NoteUtil.halfHeight * step) / NoteUtil.noteWidth;
                            noteBean.lineStart = getLineStart(noteBean);
                            note_second.lineStart = getLineStart(note_second);
                        }
                    } else if (i > 0) {
                        NoteBean note_third = mList.get(i - 1);
                        NoteBean note_frist = mList.get(0);

                        noteBean.slope = note_third.slope;
                        if (note_third.slope < 0) {
                            // For a larger next row, the next stem end follows the projected line;
                            // otherwise it takes its default end when that is at or beyond max,
                            // re-aligning all earlier notes to it, and is clamped to max when it
                            // is not.
                            if (note_second.noteRow > noteBean.noteRow) {
                                note_second.lineStart = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                            } else {
                                note_second.lineStart = getLineStart(note_second);
                                int max = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                                if (note_second.lineStart >= max) {
                                    for (int j = 0; j < i + 1; j++) {
                                        mList.get(j).lineStart = note_second.lineStart + (i + 1 - j) * (int) (NoteUtil.noteWidth * noteBean.slope);
                                    }
                                } else {
                                    note_second.lineStart = max;
                                }
                            }
                        } else {
                            if (note_second.noteRow > noteBean.noteRow) {
                                note_second.lineStart = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                            } else {
                                note_second.lineStart = getLineStart(note_second);
                                int max = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                                if (note_second.lineStart >= max) {
                                    for (int j = 0; j < i + 1; j++) {
                                        mList.get(j).lineStart = note_second.lineStart + (i + 1 - j) * (int) (NoteUtil.noteWidth * noteBean.slope);
                                    }
                                } else {
                                    note_second.lineStart = max;
                                }
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < size; i++) {
                NoteBean noteBean = mList.get(i);
                // For down stems the height is measured from the note centre down to lineStart.
                noteBean.lineHeight = noteBean.lineStart - noteBean.marginTop - NoteUtil.halfHeight;
            }
        }
    }

    /**
     * Runs the same stem-end steps and formulas as buildLineHeight, so the two produce the same
     * lineStart, slope and lineHeight for the same list.
     */
    public void buildLineHeightNew() {
        int size = mList.size();

        mIsTop = clacTop();
        if (mIsTop) {
            int minLimit = 0;
            for (int i = 0; i < size; i++) {
                NoteBean note = mList.get(i);

                if (i == 0) {
                    minLimit = note.noteRow;
                }
                if (note.noteRow <= minLimit) {
                    minLimit = note.noteRow;
                }
            }

            for (int i = 0; i < size; i++) {
                NoteBean noteBean = mList.get(i);
                if (i < size - 1) {
                    NoteBean note_second = mList.get(i + 1);
                    if (i == 0) {
                        int count = getDistance(note_second, noteBean);
                        if (count > maxCount) {
                            note_second.lineStart = getLineStart(note_second);
                            noteBean.lineStart = note_second.lineStart + NoteUtil.halfHeight * maxCount;
                            noteBean.slope = (float) (NoteUtil.halfHeight * maxCount) / NoteUtil.noteWidth;

                        } else if (count < -maxCount) {
                            noteBean.lineStart = getLineStart(noteBean);
                            note_second.lineStart = noteBean.lineStart + NoteUtil.halfHeight * maxCount;
                            noteBean.slope = (float) (-NoteUtil.halfHeight * maxCount) / NoteUtil.noteWidth;
                        } else {
                            noteBean.slope = (float) (NoteUtil.halfHeight * count) / NoteUtil.noteWidth;
                            noteBean.lineStart = getLineStart(noteBean);
                            note_second.lineStart = getLineStart(note_second);
                        }
                    } else if (i > 0) {
                        NoteBean note_third = mList.get(i - 1);
                        noteBean.slope = note_third.slope;

                        if (note_third.slope < 0) {
                            if (note_second.noteRow >= noteBean.noteRow) {
                                note_second.lineStart = getLineStart(note_second);
                                int max = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                                if (note_second.lineStart > max)
                                    note_second.lineStart = max;
                                else {
                                    for (int j = 0; j < i + 1; j++) {
                                        mList.get(j).lineStart = note_second.lineStart + (i + 1 - j) * (int) (NoteUtil.noteWidth * noteBean.slope);
                                    }
                                }
                            } else {
                                note_second.lineStart = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                            }
                        } else {
                            if (note_second.noteRow >= noteBean.noteRow) {
                                note_second.lineStart = getLineStart(note_second);
                                int max = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                                if (note_second.lineStart >= max)
                                    note_second.lineStart = max;
                                else {
                                    for (int j = 0; j < i + 1; j++) {
                                        mList.get(j).lineStart = note_second.lineStart + (i + 1 - j) * (int) (NoteUtil.noteWidth * noteBean.slope);
                                    }
                                }
                            } else {
                                note_second.lineStart = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < size; i++) {
                NoteBean noteBean = mList.get(i);
                noteBean.lineHeight = noteBean.marginTop + NoteUtil.halfHeight - noteBean.lineStart;
            }
        } else {
            for (int i = 0; i < size; i++) {
                NoteBean noteBean = mList.get(i);
                if (i < size - 1) {
                    NoteBean note_second = mList.get(i + 1);
                    if (i == 0) {
                        int step = getDistance(note_second, noteBean);
                        if (step > maxCount) {
                            noteBean.lineStart = getLineStart(noteBean);
                            note_second.lineStart = noteBean.lineStart - NoteUtil.halfHeight * maxCount;
                            noteBean.slope = (float) (NoteUtil.halfHeight * maxCount) / NoteUtil.noteWidth;

                        } else if (step < -maxCount) {
                            note_second.lineStart = getLineStart(note_second);
                            noteBean.lineStart = note_second.lineStart - NoteUtil.halfHeight * maxCount;
                            noteBean.slope = (float) (-NoteUtil.halfHeight * maxCount) / NoteUtil.noteWidth;
                        } else {
                            noteBean.slope = (float) (NoteUtil.halfHeight * step) / NoteUtil.noteWidth;
                            noteBean.lineStart = getLineStart(noteBean);
                            note_second.lineStart = getLineStart(note_second);
                        }
                    } else if (i > 0) {
                        NoteBean note_third = mList.get(i - 1);
                        NoteBean note_frist = mList.get(0);

                        noteBean.slope = note_third.slope;
                        if (note_third.slope < 0) {
                            if (note_second.noteRow > noteBean.noteRow) {
                                note_second.lineStart = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                            } else {
                                note_second.lineStart = getLineStart(note_second);
                                int max = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                                if (note_second.lineStart >= max) {
                                    for (int j = 0; j < i + 1; j++) {
                                        mList.get(j).lineStart = note_second.lineStart + (i + 1 - j) * (int) (NoteUtil.noteWidth * noteBean.slope);
                                    }
                                } else {
                                    note_second.lineStart = max;
                                }
                            }
                        } else {
                            if (note_second.noteRow > noteBean.noteRow) {
                                note_second.lineStart = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                            } else {
                                note_second.lineStart = getLineStart(note_second);
                                int max = noteBean.lineStart - (int) (noteBean.slope * NoteUtil.noteWidth);
                                if (note_second.lineStart >= max) {
                                    for (int j = 0; j < i + 1; j++) {
                                        mList.get(j).lineStart = note_second.lineStart + (i + 1 - j) * (int) (NoteUtil.noteWidth * noteBean.slope);
                                    }
                                } else {
                                    note_second.lineStart = max;
                                }
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < size; i++) {
                NoteBean noteBean = mList.get(i);
                noteBean.lineHeight = noteBean.lineStart - noteBean.marginTop - NoteUtil.halfHeight;
            }
        }
    }


    /**
     * Default stem end is defaultLine above the note centre for up stems and below it for down
     * stems.
     */
    public int getLineStart(NoteBean noteBean) {
        return mIsTop ? noteBean.marginTop + NoteUtil.halfHeight - defaultLine : noteBean.marginTop + NoteUtil.halfHeight + defaultLine;
    }


    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Called as getDistance(next, first), so a positive result means the next note has the larger
     * row.
     */
    public int getDistance(NoteBean current, NoteBean second) {
        return current.noteRow - second.noteRow;
    }

    /**
     * Acts only on ACTION_DOWN when mIsAnswer is false and then consumes the event. Each note
     * except the last is hit if x lies in its getViewWidth column and y lies on its stem span plus
     * halfHeight. The first hit is toggled and ends the scan; if none is hit, the last note is
     * toggled whatever the position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (!mIsAnswer && event.getAction() == MotionEvent.ACTION_DOWN) {
            int size = mList.size();
            int selectIndex = 0;
            for (int i = 0; i < size; i++) {
                NoteBean temp = mList.get(i);
                if (i < size - 1) {
                    int LoctionLeft = getViewWidth(i);
                    int Loction = getViewWidth(i + 1);
                    if (mIsTop) {
                        if (x >= LoctionLeft && x < Loction) {
                            if (y >= temp.lineStart && y < temp.lineStart + temp.lineHeight + NoteUtil.halfHeight) {
                                temp.isSelected = !temp.isSelected;
                                selectIndex = i;
                                break;
                            }
                        }
                    } else {
                        if (x >= LoctionLeft && x < Loction) {
                            if (y <= temp.lineStart && y > temp.lineStart - temp.lineHeight - NoteUtil.halfHeight) {
                                temp.isSelected = !temp.isSelected;
                                selectIndex = i;
                                break;
                            }
                        }
                    }
                } else {
                    selectIndex = i;
                    temp.isSelected = !temp.isSelected;
                }
            }
            // Clears the previously selected note before mSelectIndex moves. For example, with
            // note 2 selected, tapping note 1 selects 1 and clears 2, while tapping 2 again
            // toggles it off and leaves it off.
            setSelected(false);
            mSelectIndex = selectIndex;
            NoteBean noteBean = mList.get(mSelectIndex);
            NoteUtil.viewSelectEvent(this, noteBean, true);

            return true;
        }


        return super.onTouchEvent(event);
    }

    /**
     * Changes the dot count by the given amount, then resizes the layout width to the new
     * getViewWidth and requests layout.
     */
    @Override
    public void addDot(NoteBean noteBean, int dot) {
        noteBean.dot += dot;
        setViewWidth(getViewWidth());
        requestLayout();
    }

    /**
     * Decrements without a lower bound; any count below 1 draws no dots in onDraw.
     */
    @Override
    public void deleteDot(NoteBean noteBean) {
        noteBean.dot -= 1;
        setViewWidth(getViewWidth());
        requestLayout();
    }

    /**
     * Number of stub tiers a note needs beyond the full lines it shares: a 16 beside one full line
     * needs code 1 (tier 2), and a 32 needs code 3 (tiers 2 and 3) beside one line or code 2 (tier
     * 3) beside two; any other pairing returns 0 and draws nothing.
     */
    public int drawShort(int time, int fullLine) {
        int difCount = 0;
        if (time == 16) {
            if (fullLine == 1)
                difCount = 1;
        } else if (time == 32) {
            if (fullLine == 1)
                difCount = 3;
            else if (fullLine == 2)
                difCount = 2;
        }
        return difCount;
    }
}
