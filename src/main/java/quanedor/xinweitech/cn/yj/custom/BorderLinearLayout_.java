/*
 * Subclass of BorderLinearLayout that adds view lookup and a one-time view-changed notification.
 * The build factories construct it and call onFinishInflate themselves, since a view made in code
 * does not get that call from an inflater. alreadyInflated_ makes sure the notification fires only
 * once even if onFinishInflate is called again. init_ makes the layout's notifier current and
 * immediately restores the previous one, leaving the global current notifier as it was.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"Recycle", "DrawAllocation"})
public final class BorderLinearLayout_
        extends BorderLinearLayout
        implements HasViews
{
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BorderLinearLayout_(Context context)
    {
        super(context);
        init_();
    }

    public BorderLinearLayout_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public static BorderLinearLayout build(Context context)
    {
        BorderLinearLayout_ layout = new BorderLinearLayout_(context);
        layout.onFinishInflate();
        return layout;
    }

    public static BorderLinearLayout build(Context context, AttributeSet attrs)
    {
        BorderLinearLayout_ layout = new BorderLinearLayout_(context, attrs);
        layout.onFinishInflate();
        return layout;
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Searches this layout and its descendants.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate()
    {
        if (!this.alreadyInflated_)
        {
            this.alreadyInflated_ = true;
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
