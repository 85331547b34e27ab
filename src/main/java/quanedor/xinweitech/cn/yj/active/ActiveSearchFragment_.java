/*
 * Subclass of ActiveSearchFragment that fills the parent's view fields and clearStr and binds the
 * back button. onCreate swaps in this instance's notifier so init_ can register the listener and
 * read clearStr, then restores the previous notifier. onCreateView keeps the root in contentView_.
 * onViewCreated then triggers onViewChanged, which looks up views by id in that root and ends by
 * calling initView. onDestroyView nulls the root and the bound fields, and FragmentBuilder_
 * creates instances with their arguments already set.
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
public final class ActiveSearchFragment_
    extends ActiveSearchFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds this to whichever notifier is current, so
        // ours must be installed before init_ and the previous one put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is unset
        // then. The unchecked cast lets the caller assign the result to any View subtype.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Only on null is R.layout.active_search
        // inflated, with attachToRoot false so the fragment manager can add it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.active_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared after super.onDestroyView, so the parent can still use them
        // during its own teardown.
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mEmptyLayout = null;
        mPullToRefreshListView = null;
        mSearchExt = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is dereferenced directly, so init_ relies on the fragment being attached,
        // which holds during onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.clearStr = resources_.getString(R.string.search_history_clear);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this as the HasViews source, so every lookup in onViewChanged searches
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ActiveSearchFragment_.FragmentBuilder_, ActiveSearchFragment>
    {


        @Override
        public ActiveSearchFragment build() {
            ActiveSearchFragment_ fragment_ = new ActiveSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id. Fields take that value as-is, and
        // only the back view is null-checked before a listener is attached.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_search_root));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_search_progress));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_search_empty_layout));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.active_search_list));
        mSearchExt = ((EditText) hasViews.internalFindViewById(R.id.active_search_ext));
        View view_back = hasViews.internalFindViewById(R.id.active_search_back);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            });
        }
        // initView runs only after every field and the click listener are set, so it can use all
        // of them.
        initView();
    }

}
