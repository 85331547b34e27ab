/*
 * Binds the message-list fragment's views and resources through the AndroidAnnotations notifier.
 * onCreate registers this object with its own notifier and loads the select-all string before the
 * base onCreate runs. onCreateView keeps the base class's view or inflates community_message_list.
 * onViewCreated then fires the notifier, so onViewChanged finds the root, progress, list and empty
 * layouts, wires the back button to back(), and calls initView(). onDestroyView drops every view
 * reference, and builder() creates instances that carry arguments.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public final class CommunityMessageListFragment_ extends CommunityMessageListFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration inside init_ lands on it;
        // restoring the previous notifier afterwards keeps any outer fragment creation that is
        // still in progress intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so every lookup result must be
        // null-checked before use.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only when the base class supplies no view; passing false for attachToRoot
        // leaves attaching the view to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.community_message_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view tree be collected while the fragment instance lives on;
        // onViewChanged sets them again when a new view is created.
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mPullToRefreshListView = null;
        mEmptyLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is expected to be non-null here, since this runs from onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSelectAllStr = resources_.getString(R.string.select_all);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by onCreateView at this point, so the lookups in
        // onViewChanged search the new view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_message_list_root);
        mProgressLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_message_list_progress);
        mPullToRefreshListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.community_message_list_list);
        mEmptyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_message_list_empty_layout);
        View view_community_message_list_title_back = hasViews.internalFindViewById(R.id.community_message_list_title_back);
        if (view_community_message_list_title_back != null) {
            view_community_message_list_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommunityMessageListFragment_.this.back();
                }
            });
        }
        // Runs last so initView sees every field bound above.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CommunityMessageListFragment> {

        @Override
        public CommunityMessageListFragment build() {
            // Instantiates this subclass rather than the base class so the view binding takes
            // effect; args holds whatever was set on the builder.
            CommunityMessageListFragment_ fragment_ = new CommunityMessageListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
