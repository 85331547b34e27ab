/*
 * Wraps an inflated staff_layout and exposes setters for each of its parts. The five staff lines
 * are recolored together for selection, one of two clef images is shown, and the key-signature
 * layout is anchored to that image. The setters also toggle the left, right and end bar lines, set
 * the two time-signature texts, and insert a key-signature view at most once. Call setClef before
 * addKeyView, because the key view takes the clef only when it is created. getPaddingLeft gives
 * callers the horizontal offset that follows the key signature.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

@SuppressLint({"Recycle", "DrawAllocation"})
public class StaffLayout extends RelativeLayout {

    /**
     * 谱表线
     */
    TextView leftLine, rightLine;
    ImageView treble_img, bass_img;

    // Their background color shows the selection state, so setSelected always recolors all five
    // together.
    TextView line1, line2, line3, line4, line5; // 5条线
    EndLine endLine; // 尾线
    LinearLayout mKeyLayout;
    RelativeLayout mStaffLayout;// 整体布局

    // Set by isStaff(boolean); when false, the clef images and the right bar line are hidden.
    public boolean mIsStaff;
    int mBlackColor, mBuleColor;

    /**
     * clef
     * 1 高音
     * 其他 低音
     */
    public int clef = 1;

    // Created at most once, by addKeyView; while it is non-null, its width is added to
    // getPaddingLeft.
    KeyMarkView mKeyMarkView;
    TextView beatNumTxt, beatValueTxt;// 拍号 4/4 3/4 ...

    public StaffLayout(Context context) {
        super(context);
        initView();
    }

    public StaffLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public boolean mSelected;

    // Loads both colors, finds every child view, attaches the inflated layout, and then applies
    // the unselected state.
    public void initView() {
        mBuleColor = BaseApplication.getResColor(R.color.theme_light_blue);
        mBlackColor = BaseApplication.getResColor(R.color.text_color_title);
        // Inflated with a null parent and then added as this layout's only child, so StaffLayout
        // simply wraps the inflated staff.
        mStaffLayout = (RelativeLayout) LayoutInflater.from(BaseApplication.mContext).inflate(R.layout.staff_layout, null);

        line1 = (TextView) mStaffLayout.findViewById(R.id.line_1);
        line2 = (TextView) mStaffLayout.findViewById(R.id.line_2);
        line3 = (TextView) mStaffLayout.findViewById(R.id.line_3);
        line4 = (TextView) mStaffLayout.findViewById(R.id.line_4);
        line5 = (TextView) mStaffLayout.findViewById(R.id.line_5);

        mKeyLayout = (LinearLayout) mStaffLayout.findViewById(R.id.staff_key_layout);
        beatNumTxt = (TextView) mStaffLayout.findViewById(R.id.beat_num);
        beatValueTxt = (TextView) mStaffLayout.findViewById(R.id.beat_value);
        rightLine = (TextView) mStaffLayout.findViewById(R.id.right_line);
        endLine = (EndLine) mStaffLayout.findViewById(R.id.end_line);
        leftLine = (TextView) mStaffLayout.findViewById(R.id.left_line);
        treble_img = (ImageView) mStaffLayout.findViewById(R.id.treble_img);
        bass_img = (ImageView) mStaffLayout.findViewById(R.id.bass_img);

        addView(mStaffLayout);
        // This must run after line1 to line5 and both colors are assigned, because the override
        // below recolors those lines; it starts them black.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        int color = selected ? mBuleColor : mBlackColor;
        mSelected = selected;
        line1.setBackgroundColor(color);
        line2.setBackgroundColor(color);
        line3.setBackgroundColor(color);
        line4.setBackgroundColor(color);
        line5.setBackgroundColor(color);
    }

    public void setClef(int clef) {
        // Any clef value other than 1 is treated as bass.
        LayoutParams llp = (LayoutParams) mKeyLayout.getLayoutParams();
        if (clef == 1) {
            treble_img.setVisibility(View.VISIBLE);
            bass_img.setVisibility(View.GONE);
            // RelativeLayout keeps one anchor per rule, so this replaces any earlier RIGHT_OF
            // anchor and moves the key layout next to the visible clef.
            llp.addRule(RelativeLayout.RIGHT_OF, treble_img.getId());
        } else {
            bass_img.setVisibility(View.VISIBLE);
            treble_img.setVisibility(View.GONE);
            llp.addRule(RelativeLayout.RIGHT_OF, bass_img.getId());
        }
        this.clef = clef;
    }

    // True restores the stored clef image and the right line; false hides both clef images and the
    // right line, while the stored clef value is kept.
    public void isStaff(boolean is) {
        mIsStaff = is;
        if (is) {
            setClef(clef);
            rightLine.setVisibility(View.VISIBLE);
        } else {
            treble_img.setVisibility(View.GONE);
            bass_img.setVisibility(View.GONE);
            rightLine.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示右边的小竖线
     *
     * @param is
     */
    public void isShowRightLine(boolean is) {
        if (is) {
            rightLine.setVisibility(View.VISIBLE);
        } else {
            rightLine.setVisibility(View.GONE);
        }
    }

    public void isShowLeftLine(boolean is) {
        if (is) {
            leftLine.setVisibility(View.VISIBLE);
        } else {
            leftLine.setVisibility(View.GONE);
        }
    }

	public void isEnd(boolean is) {
        endLine.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    // Holds the value from each addKeyView call made while no key view exists yet.
    int mFitths;

    public void setBeat(String beat1, String beat2) {
        // An empty or null beat1 clears both texts and ignores beat2.
        if (TextUtils.isEmpty(beat1)) {
            beatNumTxt.setText("");
            beatValueTxt.setText("");
        } else {
            beatNumTxt.setText(beat1);
            beatValueTxt.setText(beat2);
        }
    }

    // Once a key view exists, later calls return early even with a different value. A value of 0
    // creates nothing, so a later non-zero call can still add the view.
    public void addKeyView(int fitths) {
        if (mKeyMarkView != null) {// 已经显示了
            return;
        }
        mFitths = fitths;
        if (fitths != 0) {
            // The view is built with the current clef, and a later setClef does not rebuild it.
            mKeyMarkView = new KeyMarkView(BaseApplication.mContext, clef);
            mKeyMarkView.setValue(fitths);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mKeyMarkView.getViewWidth(), mKeyMarkView
                    .getViewHeight());
            lp.leftMargin = CommonUtil.dip2px(5);
            // Index 0 puts the key signature before any other children of the key layout, with a
            // 5dp left margin.
            mKeyLayout.addView(mKeyMarkView, 0, lp);
        }
    }

    // Every position gets the same base, NoteUtil.firstPaddingLeft, plus the key view's width once
    // addKeyView has created one.
    public int getPaddingLeft(int postion) {
        int paddingLeft;
        if (postion == 0) {
            paddingLeft = NoteUtil.firstPaddingLeft;
        } else {
            paddingLeft = NoteUtil.firstPaddingLeft;
        }
        if (mKeyMarkView != null) {// 已经显示了
            paddingLeft += mKeyMarkView.getViewWidth();
        }
        return paddingLeft;
    }
}
