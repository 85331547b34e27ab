/*
 * Draws a triplet mark: a bold-italic "3", and for durations below 8 also a bracket bitmap placed
 * to the right of a 10dp left padding. The bitmap resource is picked by setSelected (blue when
 * selected and not mIsAnswer) or by setResID, and is decoded on each draw. Touching the view
 * selects it and reports this through NoteUtil.viewSelectEvent with showEvent set to true. The
 * reported width is the fixed bitmap box plus the padding.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.NoteBean;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

public class TupletView extends BaseNoteView {

    /**
     * The bracket bitmap is scaled into this mWidth by mHeight box.
     */
    private int mWidth = NoteUtil.tupletWidth;
    private int mHeight = NoteUtil.tupletHeight;
    int mPaddingLeft = CommonUtil.dip2px(10);
    /**
     * Values of 8 or more draw only the "3"; lower values also draw the bracket.
     */
    int mTime;// 时值
    Paint textPaint = new Paint();
    Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);// 设置为粗斜体
    int strokeWidth = CommonUtil.dip2px(2);// 画笔的宽度
    boolean mISelected;
    int mCount; // 连音线数量
    int mResID;
    private Context mContext;
    int mMarginTop;

    public TupletView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public TupletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TupletView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setViewWidth(int width) {
    }

    @Override
    public int getViewWidth() {
        return mWidth + mPaddingLeft;
    }


    private Bitmap tupletBM;
    private int noteSrcWidth;
    private int noteSrcHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setColor(BaseApplication.getResColor(R.color.black));
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextSize(CommonUtil.dip2px(12));
        textPaint.setTypeface(font);

        // mResID must already name a drawable through setSelected or setResID before the first
        // draw.
        tupletBM = BitmapFactory.decodeResource(mContext.getResources(), mResID);
        noteSrcWidth = tupletBM.getWidth();
        noteSrcHeight = tupletBM.getHeight();

        // Without the bracket, the "3" sits at mWidth/2; with it, the text moves 5dp right to
        // follow the padded bitmap, both on a 15dp baseline.
        if (mTime >= 8) {
            canvas.drawText("3", mWidth / 2, CommonUtil.dip2px(15), textPaint);
        } else {
            canvas.drawText("3", mWidth / 2 + CommonUtil.dip2px(5), CommonUtil.dip2px(15), textPaint);
            canvas.drawBitmap(tupletBM, new Rect(0, 0, noteSrcWidth, noteSrcHeight),
                    new Rect(mPaddingLeft, 0, mPaddingLeft + mWidth, mHeight), null);
        }
    }

    @Override
    public void addDot(NoteBean noteBean, int type) {

    }

    @Override
    public void deleteDot(NoteBean noteBean) {

    }

    @Override
    public void setSelected(boolean selected) {
        setSelected(selected, false);
    }

    @Override
    public NoteBean getNote() {
        return null;
    }

    public void setSelected(boolean selected, boolean showEvent) {
        mISelected = selected;
        // In answer mode the plain image is used even when selected.
        if (!mIsAnswer && selected) {
            mResID = R.drawable.musical_21_bule;
        } else {
            mResID = R.drawable.musical_21;
        }
        if (selected) {
            // The event is fired only on selection; deselecting just swaps the image.
            NoteUtil.viewSelectEvent(this, null, showEvent);
        }
        invalidate();
    }

    /**
     * The value is replaced by the next setSelected call and takes effect at the next draw.
     */
    public void setResID(int resID) {
        mResID = resID;
    }

    public void setTime(int time) {
        mTime = time;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN selects; the event still goes to the superclass, and its result is
        // returned.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mISelected = true;
            setSelected(mISelected, true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setMarginLeft(int left) {
        // This assumes the parent is a RelativeLayout and edits its existing params in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.leftMargin = left;
    }
}
