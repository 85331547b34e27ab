/*
 * Extends LiveDiscussFragment with the view binding its annotations call for. onCreate registers
 * this fragment with a private notifier, and onCreateView supplies the content view. onViewCreated
 * then fires the notifier, whose onViewChanged looks up four views by id and runs initView.
 * onDestroyView drops every view reference, and the builder creates the fragment with arguments.
 */
package quanedor.xinweitech.cn.yj.course;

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

public final class LiveDiscussFragment_ extends LiveDiscussFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is installed only around init_ and super.onCreate, so init_'s
        // registration lands on it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView sets contentView_, and again after onDestroyView clears
        // it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns its retained root or null. Only for null is live_discuss inflated,
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.live_discuss, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With these cleared, the parent's onCreateView sees a null root next time and initView
        // runs full setup again.
        mRootLayout = null;
        mEmptyLayout = null;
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

    public static LiveDiscussFragment_ .FragmentBuilder_ builder() {
        return new LiveDiscussFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All views are bound before initView, which uses mPullToRefreshListView at once.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_discuss_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_discuss_empty_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_discuss_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.live_discuss_list));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LiveDiscussFragment_ .FragmentBuilder_ , LiveDiscussFragment>
    {


        @Override
        public LiveDiscussFragment build() {
            LiveDiscussFragment_ fragment_ = new LiveDiscussFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
