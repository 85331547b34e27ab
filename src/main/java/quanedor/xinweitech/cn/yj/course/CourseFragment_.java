/*
 * Subclass of CourseFragment that binds its views and builds instances. onCreate swaps in this
 * instance's OnViewChangedNotifier, registers itself through init_, runs super.onCreate and then
 * restores the previous notifier. onCreateView keeps the parent's view or inflates
 * R.layout.course. onViewCreated then fires the notifier, which calls onViewChanged to fill
 * mRootLayout, mProgressLayout and mPullToRefreshListView from contentView_ and run initView.
 * onDestroyView drops these references, so view lookups return null until the next onCreateView.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class CourseFragment_ extends CourseFragment implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this instance's
        // notifier must be installed first and the caller's put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search the stored root view, so before onCreateView or after onDestroyView this
        // returns null for every id.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from CourseFragment takes precedence; the layout is inflated, without
        // attaching it to container, only when the parent supplies none.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.course, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These fields are assigned again by onViewChanged when a new view is created, so they
        // never point into a destroyed view.
        contentView_ = null;
        mRootLayout = null;

        mProgressLayout = null;

        mPullToRefreshListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids in R.layout.course have these widget types; initView runs
        // only after all three fields are set.
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.course_root);
        mProgressLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.course_progress);
        mPullToRefreshListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.course_list);
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CourseFragment> {

        @Override
        public CourseFragment build() {
            CourseFragment_ fragment_ = new CourseFragment_();
            // args holds whatever was put on the builder and becomes the fragment's arguments
            // before it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
