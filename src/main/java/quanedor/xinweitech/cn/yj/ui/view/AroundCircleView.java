/*
 * Draws a progress ring around an ImageView's picture. The ring is 3 dp wide, and padding pushes
 * the image inward. setProgress clamps and stores the value and requests a redraw. onDraw paints a
 * full track circle, then the progress arc over it in a second colour.
 */
package quanedor.xinweitech.cn.yj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image with a ring around it whose arc shows a progress of 0..100, starting at the top and
 * running clockwise.
 */
public class AroundCircleView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;
    private int mProgress;

    public AroundCircleView(Context context) {
        this(context, null);
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = 3 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        // The image is kept inside the ring.
        int pad = (int) (mRingWidth * 2);
        setPadding(pad, pad, pad, pad);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        // The stroke is centred on the oval's edge, so the oval is inset by half the ring width to
        // keep the whole stroke inside the view. A 100x80 view at density 1 gets size 80 and the
        // oval (11.5, 1.5, 88.5, 78.5).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - mRingWidth, top + size - mRingWidth);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#2F9BF5"));
        // Progress 25 sweeps 90 degrees, from the top round to the right-hand side.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
