/*
 * Subclass that NewsSearchFragment.add instantiates: it inflates the active_search layout, finds
 * the annotated views, loads the clear label and wires the back button. onCreate installs its own
 * notifier while init_ registers the fragment as a listener. onViewCreated then fires that
 * notifier, so onViewChanged binds the fields and calls initView once the views exist.
 * onDestroyView sets every bound view field back to null.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class NewsSearchFragment_
        extends NewsSearchFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static NewsSearchFragment_.FragmentBuilder_ builder() {
        return new NewsSearchFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is active only during init_ and the parent onCreate, then the previous
        // one is restored, so the registration made in init_ goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView_ = this.contentView_;
        // Returns null before the view exists or after onDestroyView, so lookups at those times
        // give null fields.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The parent returns the root layout it holds; when that is null, the layout is inflated
        // without attaching it and the container adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.active_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the references dropped after the view goes, delayed callbacks in the parent find
        // null fields, which afterLoading checks for.
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mEmptyLayout = null;
        mPullToRefreshListView = null;
        mSearchExt = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // clearStr is read here, before initView runs, so setSearchHistoryData has the label for
        // the clear row.
        clearStr = resources_.getString(R.string.search_history_clear);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are bound first and initView runs last, because it uses each of them.
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.active_search_root);
        mProgressLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.active_search_progress);
        mEmptyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.active_search_empty_layout);
        mPullToRefreshListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.active_search_list);
        mSearchExt = (EditText) hasViews.internalFindViewById(R.id.active_search_ext);
        View view_back = hasViews.internalFindViewById(R.id.active_search_back);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsSearchFragment_.this.back();
                }
            });
        }
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<NewsSearchFragment_.FragmentBuilder_, NewsSearchFragment> {

        /**
         * Creates the subclass and attaches the builder's arguments, the same arguments path that
         * add uses for fragment_id.
         */
        @Override
        public NewsSearchFragment build() {
            NewsSearchFragment_ fragment_ = new NewsSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
