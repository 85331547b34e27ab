/*
 * Animates a view's layout height with a ValueAnimator and requests a layout on each frame. At the
 * end it sets the height back to wrap_content, so later content changes resize the view normally.
 * expand measures the natural height and grows the view from 0; collapse shrinks it from its
 * measured height and hides it when done.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unfolds or folds a view by animating its height.
 */
public class ExpandAnimUtil {

    /** Shows the view, growing from 0 to its natural height. */
    public static void expand(final View view, int duration) {
        // Measures at the parent's exact width with no height limit, so target is the full height
        // of the wrapped content; the view must already have a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int target = view.getMeasuredHeight();
        // The height is zeroed before VISIBLE so the view does not flash at full size for a frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animate(view, 0, target, duration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
    }

    /** Shrinks the view to 0 and hides it. */
    public static void collapse(final View view, int duration) {
        final int start = view.getMeasuredHeight();
        animate(view, start, 0, duration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to GONE before wrap_content is restored, so the view does not pop back at
                // full size.
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
    }

    private static void animate(final View view, int from, int to, int duration, AnimatorListenerAdapter end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(end);
        animator.setDuration(duration);
        animator.start();
    }
}
