/*
 * TextView that draws a solid border on chosen sides over its text and keeps a cached width for
 * layout code. Border settings come from XML attributes or from either colour constructor, which
 * sets the width to one unit through CommonUtil.dip2px and centres the text. onDraw paints one
 * rectangle per enabled side after the text. setCustomText sets the text together with a cached
 * width that getViewWidth returns and setViewWidth overwrites.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

/**
 * @Description: 带边框的TextView
 */
@SuppressLint({"Recycle", "DrawAllocation"})
public class BorderTextView
        extends TextView {
    // Colour and width are public, unlike the side flags, which only this package can set.
    public int mBorderColor;
    boolean mBorderLeft;
    boolean mBorderTop;
    boolean mBorderRight;
    boolean mBorderBottom;
    public int mBorderWidth;

    // Turns all four sides on; the colour goes through BaseApplication.getResColor.
    public BorderTextView(Context context, int color) {
        super(context);
        mBorderColor = BaseApplication.getResColor(color);
        mBorderLeft = true;
        mBorderTop = true;
        mBorderRight = true;
        mBorderBottom = true;
        mBorderWidth = CommonUtil.dip2px(1.0F);
        setGravity(Gravity.CENTER);
    }

    public BorderTextView(Context context, int color, boolean left, boolean top, boolean right, boolean bottom) {
        super(context);
        mBorderColor = BaseApplication.getResColor(color);
        mBorderLeft = left;
        mBorderTop = top;
        mBorderRight = right;
        mBorderBottom = bottom;
        mBorderWidth = CommonUtil.dip2px(1.0F);
        setGravity(Gravity.CENTER);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index position; missing ones give colour 0, all sides on and
        // width 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        this.mBorderColor = typedArray.getColor(1, 0);
        this.mBorderLeft = typedArray.getBoolean(2, true);
        this.mBorderTop = typedArray.getBoolean(4, true);
        this.mBorderRight = typedArray.getBoolean(3, true);
        this.mBorderBottom = typedArray.getBoolean(0, true);
        this.mBorderWidth = (int) typedArray.getDimension(5, 0.0F);
        typedArray.recycle();
    }

    // Fields stay at defaults here: no sides, width 0 and colour 0.
    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn after super.onDraw, so the border sits over the text and background.
        super.onDraw(canvas);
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
            canvas.drawRect(0.0F, getHeight() - this.mBorderWidth, getWidth(), getHeight(), paint);
        }
    }

    // Cached width kept apart from the View's measured width; set by setCustomText or setViewWidth
    // and returned by getViewWidth.
    int width;

    // The cached width is the measured text width plus padding. Text 40px wide with a padding of
    // 20 gives 60. Empty text forces 0.
    public void setCustomText(CharSequence text, int padding) {
        width = text == null ? 0 : (int) Layout.getDesiredWidth(text, getPaint()) + padding;
        // Also covers null, where the line above already produced 0; setText still runs in both
        // cases.
        if (text == null || text.length() <= 0) {
            width = 0;
        }
        setText(text);
    }

    public int getViewWidth() {
        return width;
    }

    public void setViewWidth(int width) {
        this.width = width;
    }
}
