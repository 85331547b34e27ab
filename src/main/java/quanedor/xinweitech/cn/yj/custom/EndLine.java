/*
 * Draws two full-height vertical lines: a thin line at the left edge and a thicker line offset to
 * the right by the thin width plus a gap.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class EndLine extends View {

    int mWidth;
    int mHeight;

    private int lineWidth1 = CommonUtil.dip2px(2);
    private int lineWidth2 = CommonUtil.dip2px(3);
    public int span = CommonUtil.dip2px(2);
    Paint linePaint = new Paint();

    public EndLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndLine(Context context) {
        super(context);
        // Only this constructor calls init(), so views built through the other two constructors
        // keep the color a new Paint starts with.
        init();
    }

    public EndLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        linePaint.setColor(BaseApplication.getResColor(R.color.black));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mHeight = getMeasuredHeight();

        linePaint.setStrokeWidth(lineWidth1);
        canvas.drawLine(0, 0, 0, mHeight, linePaint);

        linePaint.setStrokeWidth(lineWidth2);
        // The x position is lineWidth1 + span, e.g. 2 dp + 2 dp = 4 dp. The stroke is centered on
        // that x, so its width spreads evenly to both sides.
        canvas.drawLine(lineWidth1 + span, 0, lineWidth1 + span, mHeight, linePaint);
    }
}
