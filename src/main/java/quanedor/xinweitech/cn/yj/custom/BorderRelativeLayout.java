/*
 * RelativeLayout with a solid border on any chosen sides, painted over its children in
 * dispatchDraw. Border settings come from XML attributes, from the constructor that takes a colour
 * and side flags, or from the setters.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

/**
 *@Description: 带边框的RelativeLayout
 */
@SuppressLint({"Recycle", "DrawAllocation"})
public class BorderRelativeLayout
        extends RelativeLayout
{
    int mBorderColor;
    boolean mBorderLeft;
    boolean mBorderTop;
    boolean mBorderRight;
    boolean mBorderBottom;
    int mBorderWidth;

    public BorderRelativeLayout(Context context)
    {
        super(context);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The same attribute reading as the other bordered views: index positions in the
        // BorderTextView styleable, with colour 0, all sides on and width 0 when missing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        this.mBorderColor = typedArray.getColor(1, 0);
        this.mBorderLeft = typedArray.getBoolean(2, true);
        this.mBorderTop = typedArray.getBoolean(4, true);
        this.mBorderRight = typedArray.getBoolean(3, true);
        this.mBorderBottom = typedArray.getBoolean(0, true);
        this.mBorderWidth = (int) typedArray.getDimension(5, 0.0F);
        typedArray.recycle();
    }

    // The colour argument is passed through BaseApplication.getResColor, the width is one unit
    // through CommonUtil.dip2px, and children are centred.
    public BorderRelativeLayout(Context context, int color, boolean left, boolean top, boolean right, boolean bottom)
    {
        super(context);
        mBorderColor = BaseApplication.getResColor(color);
        mBorderLeft = left;
        mBorderTop = top;
        mBorderRight = right;
        mBorderBottom = bottom;
        mBorderWidth = CommonUtil.dip2px(1.0F);
        setGravity(Gravity.CENTER);
    }

    // These setters only store values and do not request a redraw themselves.
    public void setBorder(boolean left, boolean top, boolean right, boolean bottom)
    {
        mBorderLeft = left;
        mBorderTop = top;
        mBorderRight = right;
        mBorderBottom = bottom;
    }

    public void setBorderWidth(int width)
    {
        mBorderWidth = width;
    }

    // Stores the colour as given, unlike the constructor, which passes it through
    // BaseApplication.getResColor.
    public void setBorderColor(int color)
    {
        mBorderColor = color;
    }

    // Leaves the border fields at their defaults, so no side is drawn until setBorder and
    // setBorderWidth are called.
    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children draw first, so the border rectangles cover any child that reaches an edge.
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
            canvas.drawRect(getWidth() - this.mBorderWidth, 0.0F, getWidth(), getHeight(), paint);
        }
        if (this.mBorderBottom) {
            // With height 50 and border 2, the bottom strip spans 48 to 50.
            canvas.drawRect(0.0F, getHeight() - this.mBorderWidth, getWidth(), getHeight(), paint);
        }
    }
}
