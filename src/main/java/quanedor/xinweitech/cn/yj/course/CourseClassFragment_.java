/*
 * Subclass that add() instantiates, which binds the annotated fields. onCreate registers it for
 * view changes and loads the coupon_price string. onCreateView inflates course_class when the
 * parent returns no view. onViewCreated triggers onViewChanged, which looks up the four layout
 * views and calls initView, and onDestroyView nulls them so later callbacks can see the view is
 * gone.
 */
package quanedor.xinweitech.cn.yj.course;

import android.content.res.Resources;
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

public final class CourseClassFragment_
        extends CourseClassFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CourseClassFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration in init_ attaches to it, and
        // restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before inflation and after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns null the first time, so the layout is inflated here without attaching
        // it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.course_class, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling these lets the parent's network callbacks detect a destroyed view.
        mRootLayout = null;
        mEmptyLayout = null;
        mProgressLayout = null;
        mPullToRefreshListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        rmbStr = resources_.getString(R.string.coupon_price);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CourseClassFragment_.FragmentBuilder_ builder() {
        return new CourseClassFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews aHasViews) {
        // Lookups run against contentView_; initView follows so its setup sees the bound views.
        mRootLayout = ((RelativeLayout) aHasViews.internalFindViewById(R.id.course_class_root));
        mEmptyLayout = ((RelativeLayout) aHasViews.internalFindViewById(R.id.course_class_empty_layout));
        mProgressLayout = ((RelativeLayout) aHasViews.internalFindViewById(R.id.course_class_progress));
        mPullToRefreshListView = ((PullToRefreshListView) aHasViews.internalFindViewById(R.id.course_class_list));
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<CourseClassFragment_.FragmentBuilder_, CourseClassFragment> {


        @Override
        public CourseClassFragment build() {
            // The builder's collected arguments are set on the instance before it is returned.
            CourseClassFragment_ fragment_ = new CourseClassFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
