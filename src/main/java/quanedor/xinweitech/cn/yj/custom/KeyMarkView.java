/*
 * Draws a row of key-signature symbols from one bitmap: key_up when setValue received a positive
 * number and key_down otherwise. Each symbol sits at a fixed vertical offset for its position.
 * setValue stores the count as an absolute value plus its sign, and getViewWidth derives the row
 * width from that count so a parent can size the view. onDraw decodes the bitmap on each pass and
 * stretches it into keyWidth-by-keyHeight cells laid left to right. When clef is anything other
 * than 1, every symbol is moved 9 dp lower.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class KeyMarkView extends View {


    private Context mContext;

    private Bitmap markBM;
    private int noteSrcWidth;
    private int noteSrcHeight;
    private int viewWidth;
    /**
     * The height is fixed, while the width is computed from the count in getViewWidth.
     */
    private int viewHeight = CommonUtil.dip2px(49);
    private int keyWidth = CommonUtil.dip2px(7);
    private int keyHeight = CommonUtil.dip2px(21);

    int mFifths;
    boolean isUp ;
  private   int clef;

    List<String> keyList = new ArrayList<>();

    public KeyMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

    }


    /**
     * Only this constructor assigns clef. The others leave it at 0, which onDraw handles like any
     * clef other than 1.
     */
    public KeyMarkView(Context context, int clef) {
        super(context);
        this.mContext = context;
        this.clef=clef;
    }

    public KeyMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {


        // The bitmap is decoded on every draw. With a count of 0, isUp is false and key_down is
        // still decoded even though the loop draws nothing.
        if(isUp){
            markBM = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.key_up);
        }else {
            markBM = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.key_down);
        }

        noteSrcWidth = markBM.getWidth();
        noteSrcHeight = markBM.getHeight();


        // Symbol i fills x from i*keyWidth to (i+1)*keyWidth. For example, a count of 3 fills 0–7,
        // 7–14 and 14–21 dp, which matches getViewWidth's 21 dp.
        for (int i = 0; i <mFifths ; i++) {
            int padding;
            if(clef == 1){
                padding = getPaddingTop(i+1);
            }else {
                // Any clef other than 1 moves the symbol down 9 dp; e.g. index 1 of an up row goes
                // from 6 dp to 15 dp.
                padding  = getPaddingTop(i+1)+ CommonUtil.dip2px(9);
            }

            canvas.drawBitmap(markBM,
                    new Rect(0, 0, noteSrcWidth, noteSrcHeight), new Rect(i*keyWidth, padding,
                            keyWidth*(i+1), keyHeight+padding), null);

        }
    }

   public void  setValue(int fifths){
        // The sign picks the symbol and the magnitude gives the count: -3 draws three key_down
        // symbols, and 0 draws none.
        this.mFifths = Math.abs(fifths);
        this.isUp=fifths>0;
        requestLayout();
   }

    public int  getViewWidth(){
     viewWidth= mFifths*keyWidth;
     return viewWidth;
   }

    public int getViewHeight() {
        return viewHeight;
    }


    /**
     * Returns the top offset for a 1-based index. An index outside 1–7 matches no case, which
     * gives 0 for an up row and minus 1 dp for a down row.
     */
    public int getPaddingTop(int index){
        int top=0;

        if(isUp){
            switch (index){
                case  1:
                    top= CommonUtil.dip2px(6);
                    break;
                case  2:
                    top= CommonUtil.dip2px(18);
                    break;

                case  3:
                    top= CommonUtil.dip2px(2);
                    break;

                case  4:
                    top= CommonUtil.dip2px(14);
                    break;

                case  5:
                    top= CommonUtil.dip2px(26);
                    break;

                case  6:
                    top=  CommonUtil.dip2px(10);
                    break;

                case  7:
                    top=  CommonUtil.dip2px(22);
                    break;
            }
        }else {
            switch (index){
                case  1:
                    top= CommonUtil.dip2px(17);
                    break;
                case  2:
                    top= CommonUtil.dip2px(5);
                    break;

                case  3:
                    top= CommonUtil.dip2px(21);
                    break;

                case  4:
                    top= CommonUtil.dip2px(9);
                    break;

                case  5:
                    top= CommonUtil.dip2px(25);
                    break;

                case  6:
                    top=  CommonUtil.dip2px(13);
                    break;

                case  7:
                    top=  CommonUtil.dip2px(29);
                    break;
            }
           // Every down-row offset is lowered by 1 dp after the switch, e.g. index 2 yields about
           // 5 - 1 = 4 dp.
           top=top-CommonUtil.dip2px(1);
        }

        return top;
    }
}
