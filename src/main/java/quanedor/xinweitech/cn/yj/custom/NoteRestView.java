/*
 * Draws a single rest on a staff: a bitmap scaled to a height chosen by the note's time value,
 * followed by one dot for each unit of NoteBean.dot. setNote must run before drawing or measuring,
 * because onDraw, getViewWidth and getViewHeight all read the bean and bitmap it stores. Selection
 * and answer checking swap the bitmap through NoteUtil.getRestRes and then redraw. Outside answer
 * mode, a touch marks the note selected and reports it through NoteUtil.viewSelectEvent.
 * setMarginLeft and setViewWidth write straight into RelativeLayout params, so the parent must be
 * a RelativeLayout.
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

public class NoteRestView extends BaseNoteView {


    private Context mContext;
    NoteBean mNoteBean;

    private Bitmap noteBM;
    private int noteSrcWidth;
    private int noteSrcHeight;

    /**
     * These are starting values. onDraw overwrites restHeight and restWidth from the time value
     * and the bitmap, so any width read before the first draw uses these defaults.
     */
    private int restWidth = NoteUtil.restWidth;
    private int restHeight = NoteUtil.restHeight;

    int mMarginTop;
    private int markMarginTop = CommonUtil.dip2px(11);

    int mClef;
    private int halfHeight = NoteUtil.halfHeight;
    /**
     * getViewHeight reads only the size of this list; its upper-row branch requires at least four
     * entries.
     */
    List<Integer> lineTopList = new ArrayList<>();
    Paint circlePaitn = new Paint();
    Paint linePaint = new Paint();

    /**
     * The top y of the bitmap, which getViewHeight also adds in its upper-row branch.
     */
    int bitmapStart ;

    public NoteRestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public NoteRestView(Context context) {
        super(context);
        this.mContext = context;
    }

    public NoteRestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

    }

    @Override
    protected void onDraw(final Canvas canvas) {

        circlePaitn.setColor(BaseApplication.getResColor(R.color.black));

        linePaint.setStrokeWidth(NoteUtil.staffLineHeight);
        linePaint.setColor(BaseApplication.getResColor(R.color.black));

        noteSrcWidth = noteBM.getWidth();
        noteSrcHeight = noteBM.getHeight();

        // The height comes from the time value, and the width keeps the bitmap's aspect ratio. For
        // example, a 40×80 px bitmap drawn 46 px high gets a width of (int)(40/80*46) = 23 px.
        restHeight = getBmHeight(mNoteBean.time);

        restWidth = (int) (noteSrcWidth *1f / noteSrcHeight * restHeight);

        canvas.drawBitmap(noteBM,
                new Rect(0, 0, noteSrcWidth, noteSrcHeight), new Rect(NoteUtil.notePaddingLeft, bitmapStart, NoteUtil.notePaddingLeft + restWidth,
                        restHeight + bitmapStart), null);


        for (int i = 0; i < mNoteBean.dot; i++) {

            // Dots start at the rest's right edge and step right by pointViewWidth. Their y is the
            // fixed height that getPointHeight gives for this time value.
            canvas.drawCircle(getRestWidth() + NoteUtil.pointViewWidth * i, getPointHeight(), NoteUtil.pointRadius, circlePaitn);

        }


    }



    /**
     * Maps a time value to a draw height. Only 4, 8, 16 and 32 have their own heights; any other
     * value, such as 1 or 2, gets 4 dp.
     */
    public int getBmHeight(int time) {

        int  height;

        switch (time){

            case  4:
                height = CommonUtil.dip2px(23);
                break;

            case  8:
                height = CommonUtil.dip2px(16);
                break;

            case  16:
                height = CommonUtil.dip2px(24);
                break;


            case  32:
                height = CommonUtil.dip2px(32);
                break;


            default:
                height = CommonUtil.dip2px(4) ;
       }

        return  height;
    }

    @Override
    public void setSelected(boolean isSelected) {
        mNoteBean.isSelected = isSelected;

        // In answer mode the bitmap always uses the unselected look, though isSelected is still
        // stored on the bean.
        if (mIsAnswer) {
            mNoteBean.resID = NoteUtil.getRestRes(mNoteBean.time, false, false);
        } else {
            mNoteBean.resID = NoteUtil.getRestRes(mNoteBean.time, mNoteBean.isSelected, false);
        }


        noteBM = BitmapFactory.decodeResource(mContext.getResources(),
                mNoteBean.resID);

        invalidate();

    }

    public void isRight(boolean isRight) {
        // The third argument, !isRight, picks the wrong-answer look when isRight is false, while
        // the current selection state is kept.
        mNoteBean.resID = NoteUtil.getRestRes(mNoteBean.time, mNoteBean.isSelected, !isRight);
        noteBM = BitmapFactory.decodeResource(mContext.getResources(),
                mNoteBean.resID);

        invalidate();
    }

    public void setNote(NoteBean noteBean) {
        mNoteBean = noteBean;
        mClef=mNoteBean.clef;
        // Every setNote forces index -1 and size 0, so a rest never stays in a connection group.
        mNoteBean.connectIndex = -1;
        mNoteBean.connectSize = 0;

        mNoteBean.resID = NoteUtil.getRestRes(mNoteBean.time, mNoteBean.isSelected, false);

        noteBM = BitmapFactory.decodeResource(mContext.getResources(),
                mNoteBean.resID);

        invalidate();


        if (mNoteBean.isSelected) {
            // A note that arrives already selected is reported with false as the last argument,
            // whereas a touch reports true.
            NoteUtil.viewSelectEvent(this, mNoteBean, false);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!mIsAnswer) {
            switch (event.getAction()) {


                case MotionEvent.ACTION_DOWN:

                    // Only ACTION_DOWN is handled here. Returning true claims the gesture, and
                    // every other action falls through to the default handling.
                    mNoteBean.isSelected = true;

                    NoteUtil.viewSelectEvent(this, mNoteBean, true);

                    return true;
            }

        }
        return super.onTouchEvent(event);
    }


    @Override
    public void setMarginLeft(int left) {


        // The cast fails if the parent is not a RelativeLayout. The new margin applies on the next
        // layout pass, which this method does not request.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = left;
    }

    @Override
    public void setViewWidth(int width) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = width;
    }


    @Override
    public NoteBean getNote() {
        return mNoteBean;
    }

    @Override
    public void addDot(NoteBean noteBean, int count) {
        mNoteBean.dot += count;

        // The width is recomputed and written to the params, then requestLayout applies it; one
        // added dot widens the view by pointViewWidth, and going from zero dots to one also adds
        // pointRadius.
        setViewWidth(getViewWidth());
        requestLayout();

    }

    @Override
    public void deleteDot(NoteBean noteBean) {
        // dot is not checked against zero first; a negative count draws no dots, and getViewWidth
        // treats it like zero.
        mNoteBean.dot--;
        setViewWidth(getViewWidth());
        requestLayout();
    }

    public void setResId(int resID) {
        mNoteBean.resID = resID;
    }

    public void setMarginTop(int top) {
        mMarginTop = top;
    }

    public int getMarginTop() {
      return     mMarginTop;
    }

    @Override
    public int getViewWidth() {
        // For example, with notePaddingLeft 5, restWidth 20, two dots, pointViewWidth 6 and
        // pointRadius 2, the width is 25 + 12 + 2 = 39.
        int viewWidth = getRestWidth();
        if (mNoteBean.dot > 0) {
            int dotWidth = NoteUtil.pointViewWidth * mNoteBean.dot +
                    NoteUtil.pointRadius;

            return viewWidth + dotWidth;

        } else {
            return viewWidth;
        }
    }

    public int getRestWidth(){
        return NoteUtil.notePaddingLeft + restWidth;
    }

    public int getViewHeight() {
        int viewHeight;

        // Rows above the center row, with at least four line tops recorded, add bitmapStart. A
        // positive markIndex swaps the rest height for the mark height plus its top margin.
        int centerRow = NoteUtil.getCenterRow(mClef);
        // 音符行数在中线及中线以上
        if (mNoteBean.noteRow < centerRow && (lineTopList.size() >= 4)) {
            if (mNoteBean.markIndex > 0) {
                viewHeight = NoteUtil.markHeight + markMarginTop+bitmapStart;
            } else {
                viewHeight = restHeight+bitmapStart;
            }

        } else {
            if (mNoteBean.markIndex > 0) {
                viewHeight = NoteUtil.markHeight + markMarginTop;
            } else {
                viewHeight =  restHeight;
            }

        }

        return viewHeight;
    }


    public int getPointHeight(){

        int  pointHeight;

        // Gives the dot y for each time value. Times 16 and 32 share 5 dp, and any unlisted value
        // gives 0, the top of the view.
        switch (mNoteBean.time){

            case  1:
                pointHeight = CommonUtil.dip2px(2);
                break;

            case  2:
                pointHeight = CommonUtil.dip2px(18);
                break;


            case  4:
                pointHeight = CommonUtil.dip2px(6);
                break;

            case  8:
                pointHeight = CommonUtil.dip2px(12);
                break;

            case  16:
                pointHeight = CommonUtil.dip2px(5);
                break;


            case  32:
                pointHeight = CommonUtil.dip2px(5);
                break;


            default:
                pointHeight = 0 ;
        }

        return  pointHeight;
    }


}
