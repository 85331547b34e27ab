/*
 * Injects the views and click handlers declared by annotations on NewsListFragment. onCreate swaps
 * in this fragment's notifier while init_ registers for view changes and loads the select-all
 * string. onCreateView inflates news_list when the parent returns no view. onViewCreated then
 * fires onViewChanged, which looks up the annotated views, binds the search and back clicks, and
 * calls initView.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class NewsListFragment_
    extends NewsListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must enclose init_ so the registration there lands on this fragment's notifier;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returns its root field, which is null until injection, so a fresh view is
        // inflated here and not attached, since the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.news_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these makes the next onCreateView see a null root, which NewsListFragment reads
        // as a first load and rewires.
        mRootLayout = null;
        mTitleLayout = null;
        mTitleTxt = null;
        mProgressLayout = null;
        mPullToRefreshListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSelectAllStr = resources_.getString(R.string.select_all);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewsListFragment_.FragmentBuilder_ builder() {
        return new NewsListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.news_list_root));
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.news_list_title_layout));
        mTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.news_list_title));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.news_list_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.news_list_list));
        View view_search = hasViews.internalFindViewById(R.id.news_list_search);
        View view_title_back = hasViews.internalFindViewById(R.id.news_list_title_back);
        // A click binding is skipped when the layout lacks that view.
        if (view_search!= null) {
            view_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewsListFragment_.this.search();
                }

            });
        }
        if (view_title_back!= null) {
            view_title_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewsListFragment_.this.back();
                }

            });
        }
        // initView runs last, after every annotated field has been set.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewsListFragment_.FragmentBuilder_, NewsListFragment>
    {


        @Override
        public NewsListFragment build() {
            // Builds the injecting subclass, as add does through Fragment.instantiate, so the
            // annotations take effect.
            NewsListFragment_ fragment_ = new NewsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
