// Stand-in for the zhy HighLight guide library; written from the app's calls. show() lays a dimmed
// overlay over the activity's window with a hole (rect or circle) over each target view and the
// target's tip layout beside it, placed by its position callback. With enableNext() the steps show
// one at a time and next() moves on; otherwise all show together. intercept(true) makes the overlay
// take the touches it gets; autoRemove(true) removes it on a tap outside the tip views.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;

/**
 * This stub always lays the guide over the activity's decor view and has no anchor() or
 * setClickCallback(), unlike the HighLight library. There, anchor() picks the parent the guide
 * covers and setClickCallback() reports taps on the overlay.
 */
public class HighLight {

    /** Where a tip goes, in pixels from the overlay's edges; an unset (NaN) side is not used. */
    public static class MarginInfo {
        public float topMargin = Float.NaN;
        public float leftMargin = Float.NaN;
        public float rightMargin = Float.NaN;
        public float bottomMargin = Float.NaN;
    }

    /** Cuts the hole for a highlighted view's bounds. */
    public interface LightShape {
        void draw(Canvas canvas, Paint paint, RectF rect);
    }

    private static class Step {
        int viewId;
        int tipLayoutId;
        OnBaseCallback position;
        LightShape shape;
        RectF rect;
    }

    private final Activity mActivity;
    private final List<Step> mSteps = new ArrayList<>();
    private boolean mAutoRemove = true;
    private boolean mIntercept = true;
    private boolean mNext;
    private int mStepIndex;
    private HighLightInterface.OnRemoveCallback mOnRemoveCallback;
    private Overlay mOverlay;

    public HighLight(Context context) {
        mActivity = (Activity) context;
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        mIntercept = intercept;
        return this;
    }

    public HighLight enableNext() {
        mNext = true;
        return this;
    }

    public HighLight addHighLight(int viewId, int tipLayoutId, OnBaseCallback position, LightShape shape) {
        Step step = new Step();
        step.viewId = viewId;
        step.tipLayoutId = tipLayoutId;
        step.position = position;
        step.shape = shape;
        mSteps.add(step);
        return this;
    }

    public HighLight setOnRemoveCallback(HighLightInterface.OnRemoveCallback callback) {
        mOnRemoveCallback = callback;
        return this;
    }

    public void show() {
        if (mOverlay != null) {
            return;
        }
        mOverlay = new Overlay(mActivity);
        if (mAutoRemove) {
            mOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove();
                }
            });
        } else {
            mOverlay.setClickable(mIntercept);
        }
        decor().addView(mOverlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStepIndex = 0;
        showSteps();
    }

    public boolean isShowing() {
        return mOverlay != null;
    }

    /** True while next mode is on and a step follows the one showing. */
    public boolean isNext() {
        return mNext && mStepIndex < mSteps.size() - 1;
    }

    public void next() {
        mStepIndex++;
        showSteps();
    }

    public void remove() {
        if (mOverlay == null) {
            return;
        }
        decor().removeView(mOverlay);
        mOverlay = null;
        if (mOnRemoveCallback != null) {
            mOnRemoveCallback.onRemove();
        }
    }

    private ViewGroup decor() {
        return (ViewGroup) mActivity.getWindow().getDecorView();
    }

    private void showSteps() {
        mOverlay.removeAllViews();
        mOverlay.mShown.clear();
        List<Step> shown = mNext ? mSteps.subList(mStepIndex, mStepIndex + 1) : mSteps;
        ViewGroup decor = decor();
        int[] decorLoc = new int[2];
        decor.getLocationInWindow(decorLoc);
        for (Step step : shown) {
            View target = mActivity.findViewById(step.viewId);
            int[] loc = new int[2];
            target.getLocationInWindow(loc);
            float left = loc[0] - decorLoc[0], top = loc[1] - decorLoc[1];
            step.rect = new RectF(left, top, left + target.getWidth(), top + target.getHeight());

            HighLight.MarginInfo info = new MarginInfo();
            step.position.getPos(decor.getWidth() - step.rect.right, decor.getHeight() - step.rect.bottom, step.rect, info);
            View tip = LayoutInflater.from(mActivity).inflate(step.tipLayoutId, mOverlay, false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tip.getLayoutParams();
            if (!Float.isNaN(info.topMargin)) {
                lp.gravity = Gravity.TOP;
                lp.topMargin = (int) info.topMargin;
            } else {
                lp.gravity = Gravity.BOTTOM;
                lp.bottomMargin = (int) info.bottomMargin;
            }
            if (!Float.isNaN(info.leftMargin)) {
                lp.gravity |= Gravity.LEFT;
                lp.leftMargin = (int) info.leftMargin;
            } else {
                lp.gravity |= Gravity.RIGHT;
            }
            if (!Float.isNaN(info.rightMargin)) {
                lp.rightMargin = (int) info.rightMargin;
            }
            mOverlay.addView(tip, lp);
            mOverlay.mShown.add(step);
        }
        mOverlay.invalidate();
    }

    private static class Overlay extends FrameLayout {
        final List<Step> mShown = new ArrayList<>();
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xCC000000);
            for (Step step : mShown) {
                step.shape.draw(canvas, mClearPaint, step.rect);
            }
            canvas.restoreToCount(layer);
            super.dispatchDraw(canvas);
        }
    }
}
