/*
 * Inflates a layout holding four TextViews, found by id, and applies selection, text, size, bold
 * weight and color to all four together. Every constructor runs initView, so the four text fields
 * exist before any setter is called. After the children draw, dispatchDraw paints a solid
 * rectangle of mBorderWidth in mBorderColor along each side whose flag is set. The border setters
 * only store values and do not trigger a redraw.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;

@SuppressLint({"Recycle", "DrawAllocation"})
public class HexianLayout extends LinearLayout {


    // Each flag turns on one edge rectangle in dispatchDraw.
    boolean mBorderLeft;
    boolean mBorderTop;
    boolean mBorderRight;
    boolean mBorderBottom;

    int mBorderWidth;
    int mBorderColor;

    TextView titleTxt;
    TextView upTxt;
    TextView downTxt;
    TextView endTxt;
    View mView;

    public void initView() {

        // The layout is inflated with no parent, so its root layout params are dropped, and
        // addView gives it this LinearLayout's default params instead.
        mView = LayoutInflater.from(BaseApplication.mContext).inflate(R.layout.hexian_layout, null);

        titleTxt = mView.findViewById(R.id.hexian_title);
        upTxt = mView.findViewById(R.id.hexian_title_up);
        downTxt = mView.findViewById(R.id.hexian_title_down);
        endTxt = mView.findViewById(R.id.hexian_title_end);

        addView(mView);






        // Starts all four texts in the unselected state, so any selector-based styling shows its
        // unselected look.
        setTextSelected(false);


    }

    public void setTextSelected(boolean selected){

        titleTxt.setSelected(selected);
        upTxt.setSelected(selected);
        downTxt.setSelected(selected);
        endTxt.setSelected(selected);

    }

    public void setText(String title,String up,String down,String end){
        titleTxt.setText(title);
        upTxt.setText(up);
        downTxt.setText(down);
        endTxt.setText(end);
    }

    // The two middle texts get half the size. For example, 20 leaves the title and end at 20 and
    // sets up and down to 10. The value is in scaled pixels.
    public void setTextSize(float size){
        titleTxt.setTextSize(size);
        upTxt.setTextSize(size/2);
        downTxt.setTextSize(size/2);
        endTxt.setTextSize(size);
    }

    public void setTextBold() {
        titleTxt.setTypeface(Typeface.DEFAULT_BOLD);
        upTxt.setTypeface(Typeface.DEFAULT_BOLD);
        downTxt.setTypeface(Typeface.DEFAULT_BOLD);
        endTxt.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTextColor(int color){
        titleTxt.setTextColor(color);
        upTxt.setTextColor(color);
        downTxt.setTextColor(color);
        endTxt.setTextColor(color);
    }

    public void setBorderWidth(int mBorderWidth) {
        this.mBorderWidth = mBorderWidth;
    }

    public void setBorderColor(int mBorderColor) {
        this.mBorderColor = mBorderColor;
    }

    public HexianLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public HexianLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HexianLayout(Context context) {
        super(context);
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border rectangles paint over them.
        super.dispatchDraw(canvas);

        // A new Paint is made on every draw and takes the border color stored at that moment.
        Paint paint = new Paint();
        paint.setColor(mBorderColor);

        if (mBorderLeft)
            canvas.drawRect(0, 0, mBorderWidth, getHeight(), paint);
        if (mBorderTop)
            canvas.drawRect(0, 0, getWidth(), mBorderWidth, paint);
        // Each rectangle is mBorderWidth thick along its edge; e.g. width 2 on a view 100 wide
        // puts the right border from x 98 to 100.
        if (mBorderRight)
            canvas.drawRect(getWidth() - mBorderWidth, 0, getWidth(), getHeight(), paint);
        if (mBorderBottom)
            canvas.drawRect(0, getHeight() - mBorderWidth, getWidth(), getHeight(), paint);

    }
}
