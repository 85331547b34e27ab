/*
 * A LinearLayout that wraps an inflated ViewFlipper, which cycles through one small yellow
 * TextView per string, each sliding in as it appears. The two-argument constructor inflates the
 * flipper and starts it flipping. setData stores the array and rebuilds the children from it.
 * clearViewFlipper stops the flipper, empties it and drops the references.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class MarqueeTextView extends LinearLayout {

    private Context mContext;

    private View mView;

     private     ViewFlipper mViewFlipper;

     private    String[] strs;

    public MarqueeTextView(Context context) {
        // Delegates to the two-argument constructor, which already stores the context and builds
        // the view.
        this(context, null);
        this.mContext = context;
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initBasicView();
    }


    public void setData(String[] data) {

         this.strs=data;
        initViewFipper();
    }

    private void initBasicView() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.flipper_textview, null);
        mViewFlipper = (ViewFlipper) mView.findViewById(R.id.viewflipper);
        mViewFlipper.setInAnimation(mContext, R.anim.slide_in_from_bottom);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mView,layoutParams);

        // Flipping starts before any data arrives; the flipper has no children to show until
        // setData adds them.
        mViewFlipper.startFlipping();

    }

    public void clearViewFlipper() {


        if (mView != null) {
            if (mViewFlipper != null) {
                mViewFlipper.stopFlipping();
                mViewFlipper.removeAllViews();
                mViewFlipper = null;
            }
            // The inflated view stays attached to this layout; only the field references are
            // cleared.
            mView = null;
        }
    }

    private void initViewFipper() {
        // An empty array returns early and keeps whatever entries the flipper already holds.
        if (strs.length == 0) return;
        mViewFlipper.removeAllViews();

        for (int i = 0; i < strs.length; i++) {
          TextView textView = new TextView(mContext);

          // Each entry's text comes from CommonUtil.spannableColor, given the white color resource
          // and a fixed marker string; setTextColor below sets the base color.
          textView.setText(CommonUtil.spannableColor(R.color.white_color,strs[i],"获得了"));
          textView.setTextSize(10);
          textView.setTextColor( Color.parseColor("#ffdf00"));
          // The listener does nothing, but attaching it still makes each entry clickable.
          textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
          });

          mViewFlipper.addView(textView);
        }
    }
}
