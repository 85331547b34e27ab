// Stand-in for the contrarywind Android-PickerView WheelView; written from the app's calls. A
// vertical wheel of three visible rows: drag or fling it, or tap a row, and it settles with one item
// between the two divider lines, then reports that item's index to the OnItemSelectedListener.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    /** FILL draws the divider lines across the whole width, WRAP only under the centre text. */
    public enum DividerType { FILL, WRAP }

    /**
     * The library's wheel shows more rows than this; here the count is fixed at three.
     */
    private static final int VISIBLE_ROWS = 3;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic = true;
    private int mTextColorCenter = Color.BLACK;
    private int mTextColorOut = Color.rgb(0xA8, 0xA8, 0xA8);
    private DividerType mDividerType = DividerType.WRAP;
    private float mItemHeight;
    private float mScrollY;
    private float mLastY;
    private float mDownY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    /**
     * Only this Context constructor exists, so the view cannot be inflated from layout XML, unlike
     * the library's WheelView, which also takes an AttributeSet.
     */
    public WheelView(Context context) {
        super(context);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(Color.rgb(0xD5, 0xD5, 0xD5));
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        float oldHeight = mItemHeight;
        mItemHeight = mTextPaint.getTextSize() * 2.2f;
        if (oldHeight > 0) {
            mScrollY = mScrollY / oldHeight * mItemHeight;
        }
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        mScrollY = index * mItemHeight;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerWidth(int width) {
        mDividerPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setDividerType(DividerType type) {
        mDividerType = type;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < count(); i++) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(String.valueOf(mAdapter.getItem(i))));
        }
        setMeasuredDimension(resolveSize((int) (textWidth + mItemHeight), widthMeasureSpec),
                resolveSize((int) (mItemHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        int base = (int) Math.floor(mScrollY / mItemHeight);
        float frac = mScrollY - base * mItemHeight;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float centreTextWidth = 0;
        for (int k = -2; k <= 2; k++) {
            int index = base + k;
            if (mCyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + k * mItemHeight - frac;
            boolean centre = Math.abs(y - centerY) < mItemHeight / 2;
            String text = String.valueOf(mAdapter.getItem(index));
            if (centre) {
                centreTextWidth = mTextPaint.measureText(text);
            }
            mTextPaint.setColor(centre ? mTextColorCenter : mTextColorOut);
            // Every row is drawn flat and at one size, whereas the library's wheel scales and
            // shifts the rows so that they look like a turning drum.
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
        float left = 0, right = getWidth();
        if (mDividerType == DividerType.WRAP) {
            left = (getWidth() - centreTextWidth - mItemHeight) / 2;
            right = getWidth() - left;
        }
        canvas.drawLine(left, centerY - mItemHeight / 2, right, centerY - mItemHeight / 2, mDividerPaint);
        canvas.drawLine(left, centerY + mItemHeight / 2, right, centerY + mItemHeight / 2, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mDownY = mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollY = clamp(mScrollY + mLastY - event.getY());
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (Math.abs(event.getY() - mDownY) < mItemHeight / 4) {
                    // A tap moves the tapped row to the centre.
                    target = mScrollY + Math.round((event.getY() - getHeight() / 2f) / mItemHeight) * mItemHeight;
                } else {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    target = mScrollY - mVelocityTracker.getYVelocity() * 0.15f;
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                settle(Math.round(clamp(target) / mItemHeight) * mItemHeight);
                break;
        }
        return true;
    }

    private float clamp(float scrollY) {
        return mCyclic ? scrollY : Math.max(0, Math.min((count() - 1) * mItemHeight, scrollY));
    }

    private void settle(final float target) {
        mAnimator = ValueAnimator.ofFloat(mScrollY, target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                int n = count();
                int index = (((int) Math.round(target / mItemHeight)) % n + n) % n;
                mScrollY = mCyclic ? index * mItemHeight : target;
                if (mListener != null) {
                    mListener.onItemSelected(index);
                }
            }
        });
        mAnimator.start();
    }
}
