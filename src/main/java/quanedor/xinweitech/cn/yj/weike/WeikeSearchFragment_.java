/*
 * Subclass that add instantiates by name; it wires the annotated fields and the back click of
 * WeikeSearchFragment to the real views and resources. In onCreate it registers itself as a
 * view-change listener and loads clearStr. onCreateView inflates weike_search whenever the base
 * returns no root, and onViewCreated then triggers onViewChanged. That method binds the view
 * fields, attaches the back listener and finally calls initView. onDestroyView drops every view
 * reference, so the next onCreateView starts from a fresh layout.
 */
package quanedor.xinweitech.cn.yj.weike;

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
public final class WeikeSearchFragment_
    extends WeikeSearchFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of init_, so the listener registration
        // there lands on this instance's notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is inflated or after it has been destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base returns null whenever no root layout is bound, so the layout is inflated here
        // with attachToRoot false, as the container attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.weike_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets afterLoading's null checks detect a destroyed view, and makes the
        // next onCreateView inflate a new layout.
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mEmptyLayout = null;
        mPullToRefreshListView = null;
        mSearchExt = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs inside onCreate, so it needs the fragment to be attached to an activity.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        clearStr = resources_.getString(R.string.search_history_clear);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the point where onViewChanged binds the fields and calls initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WeikeSearchFragment>
    {


        @Override
        public WeikeSearchFragment build() {
            WeikeSearchFragment_ fragment_ = new WeikeSearchFragment_();
            // The builder's collected arguments become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.weike_search_root));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.weike_search_progress));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.weike_search_empty_layout));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.weike_search_list));
        mSearchExt = ((EditText) hasViews.internalFindViewById(R.id.weike_search_ext));
        {
            View view = hasViews.internalFindViewById(R.id.weike_search_back);
            // The back listener is attached only if the layout contains that view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WeikeSearchFragment_.this.back();
                    }

                }
                );
            }
        }
        // Called last, so every bound field is available to initView.
        initView();
    }

}
