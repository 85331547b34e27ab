/*
 * Wires ZhenTiListFragment's views and clicks. onCreate registers the fragment with its own
 * OnViewChangedNotifier, onCreateView keeps the parent's view or inflates the layout, and
 * onViewCreated fires the notifier. onViewChanged then looks up every @ViewById field, attaches
 * the back-button click and runs initView. onDestroyView drops the content view and the four bound
 * view fields, so they stay null until the next view is created.
 */
package quanedor.xinweitech.cn.yj.practice;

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

public final class ZhenTiListFragment_
    extends ZhenTiListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener attaches
        // this fragment to onViewChangedNotifier_ rather than to whichever notifier was active;
        // the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returns its bound root, which is null before the first binding, so the layout
        // is inflated here using container for layout params without attaching to it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.zhenti_list, container, false);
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
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before initView runs because initView and the first load depend on
        // them.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.zhenti_list_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.zhenti_list_empty_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.zhenti_list_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.zhenti_list_list));
        View view_back = hasViews.internalFindViewById(R.id.zhenti_list_back);
        // The click handler is attached only if the layout contains the back button.
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            });
        }
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ZhenTiListFragment> {


        @Override
        public ZhenTiListFragment build() {
            // Builds the subclass rather than ZhenTiListFragment so the view wiring happens,
            // passing the builder's accumulated arguments.
            ZhenTiListFragment_ fragment_ = new ZhenTiListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
