/*
 * Binds the layout views of LiveClassFragment and then hands control to its initView. onCreate
 * installs its own OnViewChangedNotifier around init_, which reads the currency string and
 * registers this fragment as a listener, and then restores the previous notifier. The base
 * onCreateView returns mRootLayout, and when that is null the course_class layout is inflated
 * here. onViewCreated then fires onViewChanged, which looks up the four views by id and calls
 * initView. onDestroyView drops the content view and those four references, so code in the base
 * class that runs later has to check the list for null.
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

public final class LiveClassFragment_
    extends LiveClassFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so that registerOnViewChangedListener attaches this
        // fragment to its own notifier rather than to the one that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists or after onDestroyView, every lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.course_class_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.course_class_empty_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.course_class_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.course_class_list));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LiveClassFragment>
    {


        @Override
        public LiveClassFragment build() {
            // Arguments collected by the builder are attached to a new LiveClassFragment_
            // instance.
            LiveClassFragment_ fragment_ = new LiveClassFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
