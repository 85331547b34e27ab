/*
 * Draws one music note on a staff: a note bitmap, an optional mark bitmap to its left, short
 * ledger lines and trailing dots. setNote stores the NoteBean, decides whether the row is at or
 * above the clef's center row, resolves the image and calls buildMarginTop. buildMarginTop
 * computes the vertical margin, the paddings and the ledger line tops that onDraw and
 * getViewHeight read later. setSelected, isRight and a touch-down swap the image and redraw, while
 * addDot and deleteDot resize the view through its layout params. Touch handling and the size
 * methods dereference mNoteBean, so setNote must run first.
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
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

/**
 * 单个音符的自定义view
 *
 */
public class NoteView extends BaseNoteView{
    /**
     * Set by buildMarginTop from the clef and row; it moves the dot height, the first ledger line
     * and the paddings by halfHeight.
     */
    boolean isOnLine ;
    /**加线的数量**/
    int lineCount = 0 ;

    /**
     * Source bitmap sizes are refreshed on every onDraw and are used only as the source
     * rectangles.
     */
    private int noteSrcWidth ;
    private int noteSrcHeight ;
    private int markSrcWidth ;
    private int markSrcHeight ;
    /**音符view的大小**/
    private int noteWidth = BaseApplication.getResDimen(R.dimen.note_width) ;
    /**
     * setNote replaces this and noteWidth with the rest dimensions when time is 1.
     */
    private int noteHeight = BaseApplication.getResDimen(R.dimen.note_height) ;
    private int markWidth = BaseApplication.getResDimen(R.dimen.mark_width) ;
    private int markHeight = BaseApplication.getResDimen(R.dimen.mark_height) ;
    public int time1PaddingTop = CommonUtil.dip2px(16);
    /**
     * Subtracted from the first ledger line top for time-1 notes below the center row.
     */
    public int time1PaddingBottom = CommonUtil.dip2px(4);

    /**do re mi 的高度差**/
    private int halfHeight = NoteUtil.halfHeight ;
    /**
     * Vertical offset of the note bitmap, reset by calcPaddingTop when there is no mark and
     * recomputed by getPaddingByLine in the tall layout.
     */
    int notePaddingTop = NoteUtil.betweenSpan ;
    /**
     * Starts at halfHeight and is overwritten by calcPaddingTop for marks 1 to 5 and by
     * getPaddingByLine.
     */
    private int markPaddingTop = halfHeight ;
    /**加线的top坐标**/
    List<Integer> lineTopList = new ArrayList<>();
    /**
     * Fills the dots; its color is set again on each draw.
     */
    Paint circlePaitn = new Paint() ;
    Paint linePaint = new Paint() ;
    private Bitmap markBitmap ;
    private Bitmap noteBM ;

    /**
     * Comes from the clef, and rows at or above it set mIsTop.
     */
    int mCenterRow ;
    int mClef ;
    boolean mIsTop ;
    public NoteBean mNoteBean ;
    /**
     * Result of buildMarginTop, read by the parent through getMarginTop.
     */
    int mMarginTop;

    private Context mContext ;
    public NoteView(Context context) {
        super(context);
        mContext = context;
    }
    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context ;
    }

    public NoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context ;
    }

    public int getNotePaddingTop(){
        return notePaddingTop;
    }

    public void setNotePaddingTop(int notePaddingTop){
        this.notePaddingTop = notePaddingTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circlePaitn.setColor(BaseApplication.getResColor(R.color.black));
        linePaint.setStrokeWidth(NoteUtil.staffLineHeight);/**设置直线宽度**/
        linePaint.setColor(BaseApplication.getResColor(R.color.black));

        // Nothing is drawn until setNote, setSelected or isRight has decoded a bitmap.
        if(null == noteBM) return;/**音符图片为null就返回**/
        noteSrcWidth = noteBM.getWidth() ;
        noteSrcHeight = noteBM.getHeight() ;
        // Horizontal start and end of the ledger lines, chosen by note time and direction.
        int[] offset = NoteUtil.getStaffLineOffset(mNoteBean.time, mIsTop);
        if(mNoteBean.markIndex == 0){/**没有符号**/
            /**音符**/
            NoteUtil.drawStaffLine(canvas, lineTopList, offset[0], offset[1], linePaint, mIsTop);
            canvas.drawBitmap(noteBM, new Rect(0, 0, noteSrcWidth, noteSrcHeight),
                    new Rect(NoteUtil.notePaddingLeft, notePaddingTop, NoteUtil.notePaddingLeft + noteWidth, notePaddingTop + noteHeight), null);
        }else{/**符号**/
            // The mark image is fetched on each draw so that it follows the selection state.
            markBitmap = NoteUtil.getMarkBM(mNoteBean.markIndex, mNoteBean.isSelected) ;
            markSrcWidth = markBitmap.getWidth() ;
            markSrcHeight = markBitmap.getHeight() ;
            /**音符**/
            NoteUtil.drawStaffLine(canvas, lineTopList, offset[0] + markWidth, offset[1] + markWidth, linePaint, mIsTop);
            /**mark在左，noteBitmap在右**/
            /**符号**/
            canvas.drawBitmap(markBitmap, new Rect(0, 0, markSrcWidth, markSrcHeight),
                    new Rect(NoteUtil.notePaddingLeft, markPaddingTop, NoteUtil.notePaddingLeft + markWidth, markPaddingTop + markHeight), null);
            /**音符**/
            canvas.drawBitmap(noteBM, new Rect(0, 0, noteSrcWidth, noteSrcHeight),
                    new Rect(NoteUtil.notePaddingLeft + markWidth, notePaddingTop, NoteUtil.notePaddingLeft + markWidth + noteWidth, notePaddingTop + noteHeight), null);
        }

        // Dot i is centered at x = getNoteWidth() + getPointOffline() + i * pointViewWidth, so two
        // dots sit one pointViewWidth apart.
        for(int i = 0 ; i < mNoteBean.dot ; i++){
            canvas.drawCircle(getNoteWidth() +  getPointOffline() + i * NoteUtil.pointViewWidth, getPointHeight(), NoteUtil.pointRadius, circlePaitn);
        }
    }

    /**
     * Dot center y is measured from notePaddingTop. Top notes use the bitmap's upper part and the
     * others its lower part. An on-line note sits one halfHeight higher in both cases.
     */
    public int getPointHeight(){
        int height;
        if(mIsTop) {
            if(isOnLine)height =  notePaddingTop;
            else height = notePaddingTop + halfHeight;
        }else{
            if(isOnLine)height =  notePaddingTop + noteHeight - 2 * halfHeight;
            else height = notePaddingTop + noteHeight - halfHeight;
        }

        // Rests move down a betweenSpan when at the top and up a halfHeight otherwise; both lower
        // branches do the same.
        if(mNoteBean.time == 1){
            if(mIsTop){
                height = height + NoteUtil.betweenSpan;
            }else{
                if (isOnLine){
                    height = height - halfHeight;
                }else{
                    height = height - halfHeight;
                }
            }
        }

        return height;
    }

    @Override
    public void setSelected(boolean selected) {
        // Re-resolves the image with the current answer mode, decodes it and redraws. It relies on
        // mNoteBean and mClef from setNote.
        mNoteBean.isSelected = selected ;
        mNoteBean.resID = NoteUtil.getNoteRes(mClef, mNoteBean.time, mNoteBean.isSelected, mNoteBean.noteRow, mIsAnswer, false) ;
        noteBM = BitmapFactory.decodeResource(mContext.getResources(), mNoteBean.resID);
        invalidate();
    }

    public void setNote(NoteBean noteBean) {
        mNoteBean = noteBean ;
        mClef = mNoteBean.clef ;
        mCenterRow = NoteUtil.getCenterRow(mClef) ;
        // Clears the connection fields on the caller's bean itself.
        mNoteBean.connectIndex = -1 ;
        mNoteBean.connectSize = 0 ;
        // Rows at or above the center row count as top, which chooses the branches in every layout
        // method.
        mIsTop = mNoteBean.noteRow >= mCenterRow ;

        mNoteBean.resID = NoteUtil.getNoteRes(mClef, mNoteBean.time, mNoteBean.isSelected, mNoteBean.noteRow, mIsAnswer, false) ;

        // Rests use their own size, which must be set before buildMarginTop reads noteHeight.
        if(noteBean.time == 1){
            noteWidth = NoteUtil.restWidth ;
            noteHeight = NoteUtil.restHeight ;
        }

        // An already selected bean is announced with false, whereas a touch passes true.
        if(noteBean.isSelected){
            NoteUtil.viewSelectEvent(NoteView.this, mNoteBean, false) ;
        }

        // Margins, paddings and ledger lines are computed before the redraw that reads them.
        buildMarginTop() ;
        noteBM = BitmapFactory.decodeResource(mContext.getResources(), mNoteBean.resID);
        invalidate() ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In answer mode touches get default handling and selection is left alone.
        if(mIsAnswer){
            return super.onTouchEvent(event) ;
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            mNoteBean.isSelected = true ;
            NoteUtil.viewSelectEvent(this, mNoteBean, true) ;
            // Consuming the down event keeps the rest of the gesture in this view.
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    @Override
    public NoteBean getNote() {
        return mNoteBean ;
    }

    @Override
    public void addDot(NoteBean noteBean, int count) {
        // New width = getViewWidth() with the new dot count; requestLayout makes the changed
        // layout params take effect.
        mNoteBean.dot += count ;
        setViewWidth(getViewWidth());
        requestLayout();
    }

    @Override
    public void deleteDot(NoteBean noteBean) {
        mNoteBean.dot-- ;
        setViewWidth(getViewWidth());
        requestLayout();
    }

    public void setResId(int resId){
        // Only the id changes; the drawn bitmap stays until the next decode.
        mNoteBean.resID = resId ;
    }

    public int getMarginTop(){
        return mMarginTop ;
    }

    @Override
    public int getViewWidth(){
        // The right edge of the last dot, for example with two dots: note width + pointViewWidth +
        // pointRadius + offset.
        int width = getNoteWidth() ;
        if(mNoteBean.dot > 0){
            width += (NoteUtil.pointViewWidth * (mNoteBean.dot - 1) + NoteUtil.pointRadius + getPointOffline());
        }
        return width ;
    }

    /**默认画点的view距离noteview左边2dp**/
    public int getPointOffline(){
        int offLine = CommonUtil.dip2px(-2);
        // Below-center notes with time above 4 start their dots at -6dp instead of -2dp.
        if(mNoteBean.time > 4 && !mIsTop){
            offLine = CommonUtil.dip2px(-6);
        }

        return offLine ;
    }

    public int getNoteWidth(){
        // Left padding plus note width, with markWidth added when a mark is shown.
        int width = NoteUtil.notePaddingLeft + noteWidth ;
        if(mNoteBean.markIndex != 0){
            width += markWidth;
        }
        return width ;
    }

    @Override
    public void setMarginLeft(int leftMargin){
        // Assumes a RelativeLayout parent; the change applies on the next layout pass.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams() ;
        lp.leftMargin = leftMargin ;
    }
    @Override
    public void setViewWidth(int width){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams() ;
        lp.width = width ;
    }

    public void isRight(boolean isRight){
        /**按对错切换音符图片**/
        mNoteBean.resID = NoteUtil.getNoteRes(mClef, mNoteBean.time, false, mNoteBean.noteRow, false, !isRight) ;
        noteBM = BitmapFactory.decodeResource(mContext.getResources(), mNoteBean.resID);
        invalidate() ;
    }

    public int getViewHeight(){
        /**无符号且加线少于4条时，按常规高度**/
        boolean isSmallHeight = mNoteBean.markIndex == 0 && lineCount < 4 ;
        int viewHeight = 0 ;
        if(isSmallHeight){
            // Short layout: the note plus one betweenSpan above and below. Otherwise the height
            // reaches the note bottom for top notes or the mark bottom for the others.
            viewHeight = noteHeight + 2 * NoteUtil.betweenSpan;
        }else{
            if(mIsTop){
                viewHeight = notePaddingTop + noteHeight ;
            }else{
                viewHeight = markPaddingTop + markHeight ;
            }
        }

        return viewHeight ;
    }

    public void buildMarginTop(){
        // Starts from the base margin for the note time and then adjusts for row and direction.
        mMarginTop = NoteUtil.getMarginTopByTime(mNoteBean.time, false) ;
        int noteRow = mNoteBean.noteRow ;
        isOnLine = NoteUtil.isOnTheLine(mClef, noteRow) ;

        // A center-row note returns early, so calcPaddingTop is not called and lineTopList is left
        // as it was.
        if(noteRow == mCenterRow){
            /**如果是中音**/
            if(mNoteBean.time != 1){
                mMarginTop += CommonUtil.dip2px(23) ;
                mMarginTop -= notePaddingTop ;
            }else{
                mMarginTop = mMarginTop - NoteUtil.betweenSpan - halfHeight ;
            }
            return ;
        }

        // diff is positive for rows below the center row and negative above it.
        int diff = mCenterRow - noteRow ;
        if(mIsTop){
            int dpSpan = CommonUtil.dip2px(1);
            // At density exactly 3.5 the 1dp spacer is dropped.
            if(BaseApplication.mDensity == 3.5){
                dpSpan = 0 ;
            }

            if(mNoteBean.time != 1){/**不是1分的需要一些特别处理**/
                mMarginTop = mMarginTop + noteHeight - 2 * halfHeight + dpSpan ;
            }else{
                /**1分的没有符号**/
                mMarginTop = mMarginTop - halfHeight ;
            }
        }else{
            int dpSpan = CommonUtil.dip2px((float)0.4);
            if(BaseApplication.mDensity == 3.5){
                dpSpan = 0 ;
            }

            if(mNoteBean.time == 1){
                /**1分的没有符号**/
                mMarginTop = mMarginTop - halfHeight ;
            }
            mMarginTop = mMarginTop + dpSpan ;
        }
        /**再使按照noteRow变化**/
        mMarginTop +=  halfHeight * diff ;
        // Also subtracts notePaddingTop from mMarginTop, so it must run after the row shift.
        calcPaddingTop() ;

        if(diff > 5 || diff < -5){
            // Example: diff 6 gives 1 line, 7 or 8 give 2, 9 gives 3, 11 gives 4.
            lineCount = (Math.abs(diff) - 5) / 2 + 1 ;
            lineTopList.clear(); /**重新计算**/
            // The first line is at getLine1 and is kept only for on-line notes, so off-line notes
            // store lineCount - 1 tops. Further lines step down for top notes and up otherwise.
            if(lineCount < 4){
                int lineTop = 0 ;;
                for(int i = 0 ; i < lineCount ; i++){
                    if(i == 0){/**线的top**/
                        lineTop = getLine1();
                        if(isOnLine){
                            lineTopList.add(lineTop) ;
                        }
                    }else{
                        if(mIsTop){
                            lineTopList.add(lineTop + i * NoteUtil.betweenSpan) ;
                        }else{
                            lineTopList.add(lineTop - i * NoteUtil.betweenSpan) ;
                        }
                    }
                }
            }else if(lineCount >= 4){
                /**线是等间距的**/
                for(int i = 0 ; i < lineCount ; i++){
                    // In the tall layout the lines are measured from the view top at multiples of
                    // betweenSpan.
                    int lineTop = (i + 1) * NoteUtil.betweenSpan;
                    lineTopList.add(lineTop) ;
                }
                int rectLine = lineTopList.get(lineCount - 1) ;
                // The paddings are derived from the last line, and then the margin is fixed at
                // 73dp.
                getPaddingByLine(rectLine) ;
                mMarginTop = CommonUtil.dip2px(73) ;

                if(!isOnLine){
                    // An off-line note sits next to the last line, so that line is dropped.
                    lineTopList.remove(lineCount - 1) ;
                }
            }
        }
    }

    /**
     * 计算音符和符号的上边距
     */
    public void calcPaddingTop(){
        // With no mark, notePaddingTop resets to betweenSpan. Marks 1 to 5 sit at 0 for top notes
        // or at noteHeight - 7.5dp otherwise, and other indices leave markPaddingTop unchanged.
        switch(mNoteBean.markIndex){
            case 0 :
                notePaddingTop = NoteUtil.betweenSpan ;
                break ;
            case 1 : /**符号图片的位置**/
                if(mIsTop){
                    markPaddingTop = CommonUtil.dip2px(0) ;
                }else{
                    markPaddingTop = noteHeight - CommonUtil.dip2px((float)7.5) ;
                }
                break ;
            case 2 :
                if(mIsTop){
                    markPaddingTop = CommonUtil.dip2px(0) ;
                }else{
                    markPaddingTop = noteHeight - CommonUtil.dip2px((float)7.5) ;
                }
                break ;
            case 3 :
                if(mIsTop){
                    markPaddingTop = CommonUtil.dip2px(0) ;
                }else{
                    markPaddingTop = noteHeight - CommonUtil.dip2px((float)7.5) ;
                }
                break ;
            case 4 :
                if(mIsTop){
                    markPaddingTop = CommonUtil.dip2px(0) ;
                }else{
                    markPaddingTop = noteHeight - CommonUtil.dip2px((float)7.5) ;
                }
                break ;
            case 5 :
                if(mIsTop){
                    markPaddingTop = CommonUtil.dip2px(0) ;
                }else{
                    markPaddingTop = noteHeight - CommonUtil.dip2px((float)7.5) ;
                }
                break ;
        }


        // Rest marks move down a betweenSpan at the top and up a halfHeight below.
        if(mIsTop){
            if (mNoteBean.time == 1){
                /**时间是1分**/
                markPaddingTop = markPaddingTop + NoteUtil.betweenSpan;
            }
        }else{
            if (mNoteBean.time == 1) {
                markPaddingTop = markPaddingTop - halfHeight;
            }
        }
        mMarginTop -= notePaddingTop ;
    }

    public int getLine1(){
        // Top notes use notePaddingTop, plus halfHeight when on a line and plus betweenSpan for
        // rests. Others use the note bottom, minus halfHeight when on a line and minus
        // time1PaddingBottom for rests.
        int height = notePaddingTop ;
        if(mIsTop){
            if(isOnLine){
                height = notePaddingTop + halfHeight ;
            }
            if(mNoteBean.time == 1){
                height = height + NoteUtil.betweenSpan ;
            }
        }else{
            if(isOnLine){
                height = notePaddingTop + noteHeight - halfHeight;
            }else{
                height = notePaddingTop + noteHeight ;
            }
            if(mNoteBean.time == 1){
                /**1分的要特殊处理**/
                height = height - time1PaddingBottom ;
            }
        }
        return height ;
    }

    /**
     * 根据最后一条线的位置，计算padding值
     * @param topLine
     */
    public void getPaddingByLine(int topLine){
        // An on-line note ends halfHeight below the line with its mark 11dp above it; an off-line
        // note ends on the line with its mark 15dp above; rests move down halfHeight.
        if(isOnLine){
            notePaddingTop = topLine - noteHeight + halfHeight ;
            markPaddingTop  = topLine - CommonUtil.dip2px(11) ;
        }else{
            notePaddingTop = topLine - noteHeight ;
            markPaddingTop  = topLine - CommonUtil.dip2px(15) ;
        }

        if(mNoteBean.time == 1){
            notePaddingTop  += halfHeight ;
        }
    }
}
