/*
 * Supplies TaskDateFragment's view fields and click handling through AndroidAnnotations' notifier
 * mechanism. During onCreate the fragment registers itself on its own OnViewChangedNotifier, and
 * onCreateView keeps the root view in contentView_. onViewCreated then fires that notifier, so
 * onViewChanged can look up each view field inside the root, wire the title buttons and call
 * initView. onDestroyView drops the root and every view field, and FragmentBuilder_ creates
 * instances that carry an arguments bundle.
 */
package quanedor.xinweitech.cn.yj.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskDateFragment_
        extends TaskDateFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView; internalFindViewById searches only inside it and returns
     * null for any id while it is unset.
     */
    private View contentView_;
    /**
     * Per-instance notifier that holds the listener registered in init_ until onViewCreated fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one so the registration made
        // in init_ lands here; the previous notifier is put back afterwards, leaving the shared
        // static state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view's real class, or a
        // ClassCastException appears at the caller's assignment rather than here.
        return (contentView_ == null)?(null):((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // A non-null view from the parent class wins; only a null return makes this inflate
        // task_date, with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.task_date, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding the destroyed view tree; onViewChanged
        // assigns them again when a new view is created.
        contentView_ = null;
        mRootLayout = null;
        mNameTxt = null;
        mCalendarLayout = null;
        mCalendarView = null;
        mRankTxt = null;
        mItemLayout = null;
        mFinishCountTxt = null;
        mFinishStuCount = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The views of a fragment can't be injected before onViewCreated has been
     * called, so the registered listeners are notified here.
     *
     * @param view The source View which contains the Views to inject
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup runs inside contentView_; an id absent from the layout leaves its field null
        // instead of throwing.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.task_date_root) );
        mNameTxt = ((TextView) hasViews.internalFindViewById(R.id.task_date_name) );
        mCalendarLayout = ((CalendarLayout) hasViews.internalFindViewById(R.id.calendarLayout) );
        mCalendarView = ((CalendarView) hasViews.internalFindViewById(R.id.calendarView) );
        mRankTxt = ((TextView) hasViews.internalFindViewById(R.id.task_date_rank_value) );
        mItemLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.task_date_sub_layout) );
        mFinishCountTxt = ((TextView) hasViews.internalFindViewById(R.id.taskFinishTime) );
        mFinishStuCount = ((TextView) hasViews.internalFindViewById(R.id.task_finish_stu_count) );
        View view_task_date_more = hasViews.internalFindViewById(R.id.task_date_title_more);
        View view_task_date_title_back = hasViews.internalFindViewById(R.id.task_date_title_back);
        // Both title buttons go to the same actionClick, which has to tell them apart by view id;
        // a button missing from the layout simply gets no listener.
        if (view_task_date_more!= null) {
            view_task_date_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskDateFragment_.this.actionClick(view);
                }
            });
        }
        if (view_task_date_title_back!= null) {
            view_task_date_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskDateFragment_.this.actionClick(view);
                }
            });
        }
        // Called last so initView runs with every field above already assigned.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TaskDateFragment>
    {

        @Override
        public TaskDateFragment build() {
            TaskDateFragment_ fragment_ = new TaskDateFragment_();
            // args is the bundle collected through the builder base class; setting it before
            // returning lets the fragment read it back with getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
