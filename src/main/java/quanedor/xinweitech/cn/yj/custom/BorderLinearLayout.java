/*
 * LinearLayout that paints a solid border on any chosen sides, on top of its children. The
 * attribute constructor reads colour, side flags and width from the BorderTextView styleable.
 * dispatchDraw then draws one filled rectangle per enabled side after the children are drawn.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.annotations.EView;

@SuppressLint({"Recycle", "DrawAllocation"})
@EView
public class BorderLinearLayout
        extends LinearLayout
{
    // The one-argument constructor leaves these at Java defaults: every side false and width 0, so
    // nothing is drawn.
    int mBorderColor;
    boolean mBorderLeft;
    boolean mBorderTop;
    boolean mBorderRight;
    boolean mBorderBottom;
    int mBorderWidth;

    public BorderLinearLayout(Context context)
    {
        super(context);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Attributes are read by index position in the styleable; missing ones give colour 0
        // (transparent), every side on and width 0, which draws no visible border.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        this.mBorderColor = typedArray.getColor(1, 0);
        this.mBorderLeft = typedArray.getBoolean(2, true);
        this.mBorderTop = typedArray.getBoolean(4, true);
        this.mBorderRight = typedArray.getBoolean(3, true);
        this.mBorderBottom = typedArray.getBoolean(0, true);
        this.mBorderWidth = (int) typedArray.getDimension(5, 0.0F);
        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(this.mBorderColor);
        if (this.mBorderLeft) {
            canvas.drawRect(0.0F, 0.0F, this.mBorderWidth, getHeight(), paint);
        }
        if (this.mBorderTop) {
            canvas.drawRect(0.0F, 0.0F, getWidth(), this.mBorderWidth, paint);
        }
        if (this.mBorderRight) {
            // Right and bottom strips are inset from the far edge: width 100 and border 3 give a
            // strip from 97 to 100.
            canvas.drawRect(getWidth() - this.mBorderWidth, 0.0F, getWidth(), getHeight(), paint);
        }
        if (this.mBorderBottom) {
            canvas.drawRect(0.0F, getHeight() - this.mBorderWidth, getWidth(), getHeight(), paint);
        }
    }
}
