/*
 * Draws a staff directly on a canvas: five horizontal lines, a vertical line at the left edge
 * spanning them, and, when isStaff is true, a treble clef bitmap scaled into a fixed box. The line
 * color is chosen at draw time from isSelected. setSelected(boolean, int) also sets how far the
 * lines extend, and both setters call invalidate so the next draw uses the new state.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

/**
 * 谱表view
 */
public class StaffView extends View {
    public static final String TAG = "NoteConnectView";

    private Bitmap noteBM;
    private Context mContext;

    /**
     * Target box for the clef image; the decoded bitmap is stretched into it whatever its own
     * pixel size.
     */
    private int staffWidth = BaseApplication.getResDimen(R.dimen.staff_treble_width);
    private int staffHeight = BaseApplication.getResDimen(R.dimen.staff_treble_height);

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Default line length of the screen width minus 20dp, used until setSelected supplies another
     * width.
     */
    private int lineWidth = BaseApplication.mScreenWidth - CommonUtil.dip2px(20);
    private int lineHeight = CommonUtil.dip2px(1);
    /**
     * Spacing between lines; five lines cover four spans, 32dp from top line to bottom line.
     */
    private int lineSpan = CommonUtil.dip2px(8);

    private int staffMarginLeft = CommonUtil.dip2px(5);
    private int staffMarginTop = CommonUtil.dip2px(28);

    private int lineMarginTop = CommonUtil.dip2px(40);
    public boolean isSelected;

    /**
     * isStaff comes from the first StaffView attribute, defaulting to true; this assignment runs
     * after the field initializer.
     */
    public StaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaffView);
        isStaff = a.getBoolean(0, true);
        a.recycle();
        mContext = context;
        init();
    }

    /**
     * Reads no attributes, so isStaff keeps its field default of true.
     */
    public StaffView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public StaffView(Context context) {
        super(context);
        mContext = context;
        isStaff = false;
        init();
    }

    /**
     * Field initializers have already run, so both paints exist here; the clef bitmap is decoded
     * once per view.
     */
    private void init() {
        noteBM = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.staff_treble);
        bitmapWidth = noteBM.getWidth();
        bitmapHeight = noteBM.getHeight();
        linePaint.setStrokeWidth(lineHeight);
        whitePaint.setStrokeWidth(lineHeight);
        whitePaint.setColor(BaseApplication.getResColor(R.color.theme_light_blue));
    }

    Paint linePaint = new Paint();
    Paint whitePaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        // The color is reapplied on every draw, so a later isSelected change only shows after the
        // next invalidate.
        if (isSelected) {
            linePaint.setColor(BaseApplication.getResColor(R.color.theme_light_blue));
        } else {
            linePaint.setColor(BaseApplication.getResColor(R.color.black));
        }
        // With the defaults, the lines sit at 40, 48, 56, 64 and 72dp, and the vertical line below
        // joins 40dp to 72dp at x=0.
        for (int i = 0; i < 5; i++) {
            canvas.drawLine(0, lineMarginTop + lineSpan * i, lineWidth, lineMarginTop + lineSpan * i,
                    linePaint);
        }

        // 画竖线
        canvas.drawLine(0, lineMarginTop, 0, lineMarginTop + lineSpan * 4, linePaint);
        if (isStaff) {
            canvas.drawBitmap(noteBM, new Rect(0, 0, bitmapWidth, bitmapHeight), new Rect(staffMarginLeft,
                    staffMarginTop, staffMarginLeft + staffWidth, staffMarginTop + staffHeight), null);
        }
        super.onDraw(canvas);
    }

    /**
     * Replaces the line length as well as the selection flag, so every caller must pass the width
     * it wants kept.
     */
    public void setSelected(boolean selected, int lineWidth) {
        this.isSelected = selected;
        this.lineWidth = lineWidth;
        invalidate();
    }

    public boolean isStaff = true;

    public void setStaff(boolean isStaff) {
        this.isStaff = isStaff;
        invalidate();
    }

}
