/*
 * Subclass that add() instantiates; it inflates the layout, looks up views and calls initView.
 * onCreate registers this fragment on its own OnViewChangedNotifier. onCreateView reuses the root
 * layout held by the parent or inflates community_official_list. onViewCreated fires the notifier,
 * and onViewChanged then fills the view fields, connects the back button to actionClick and calls
 * initView. onDestroyView drops every view reference, so the next view creation inflates and sets
 * up again.
 */
package quanedor.xinweitech.cn.yj.community;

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

public final class OfficialCommunityListFragment_
    extends OfficialCommunityListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only while init_ registers, then the previous one
        // is restored, so the registration lands on this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before a view exists or after it is destroyed; the cast is unchecked.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns its held root layout, which is null the first time; the layout is
        // then inflated without attaching, and the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.community_official_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With mRootLayout cleared, the next onCreateView sets mIsFirstLoad to true, so initView
        // builds a new adapter and listeners for the new views.
        contentView_ = null;
        mRootLayout = null;
        mRefreshListView = null;
        mProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OfficialCommunityListFragment_.FragmentBuilder_ builder() {
        return new OfficialCommunityListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled before initView runs, because initView uses all three.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.community_official_list_root));
        mRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.community_official_list_list));
        mProgress = ((RelativeLayout) hasViews.internalFindViewById(R.id.community_official_list_progress));
        View view = hasViews.internalFindViewById(R.id.community_official_list_back);
        // The back button gets a click handler only if the layout contains it.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OfficialCommunityListFragment_.this.actionClick(view);
                }

            });
        }
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OfficialCommunityListFragment_.FragmentBuilder_, OfficialCommunityListFragment>
    {


        @Override
        public OfficialCommunityListFragment build() {
            // The arguments collected by the builder become the fragment's arguments.
            OfficialCommunityListFragment_ fragment_ = new OfficialCommunityListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
