/*
 * Binds RewardListFragment's view fields and back-click handler by resource id, then triggers its
 * initView. onCreate registers this fragment with a private notifier. onCreateView keeps the
 * parent's retained root or inflates reward_list. onViewCreated fires the notifier, whose
 * onViewChanged call looks up the views. onDestroyView drops the content view and every bound
 * field, so no view is held past its layout.
 */
package quanedor.xinweitech.cn.yj.profile;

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

public final class RewardListFragment_
        extends RewardListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ land on it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView_;
        // Returns null until onCreateView has stored a content view, and again after
        // onDestroyView.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates only when the parent returned no retained root.
            contentView_ = inflater.inflate(R.layout.reward_list, container, false);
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups search contentView_, so this must run after onCreateView has set it.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.reward_list_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.reward_list_empty_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.reward_list_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.reward_list_list));
        View view_report = hasViews.internalFindViewById(R.id.reward_list_title_back);
        // Without a back view in the layout, no click handler is attached.
        if (view_report != null) {
            view_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionClick();
                }
            });
        }
        // Called last so every field initView uses is already bound.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RewardListFragment> {

        @Override
        public RewardListFragment build() {
            // Creates the binding subclass and attaches the arguments collected by the builder.
            RewardListFragment_ fragment_ = new RewardListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
