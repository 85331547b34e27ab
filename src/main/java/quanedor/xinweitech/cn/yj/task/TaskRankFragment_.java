/*
 * Supplies TaskRankFragment's view fields and click handlers through AndroidAnnotations. The
 * fragment registers itself on its own notifier during onCreate and keeps the root view from
 * onCreateView. When onViewCreated fires the notifier, onViewChanged resolves each field inside
 * that root, wires the back and join clicks to actionClick and then calls initView. onDestroyView
 * releases the root and every view field, and FragmentBuilder_ creates instances that carry an
 * arguments bundle.
 */
package quanedor.xinweitech.cn.yj.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskRankFragment_
        extends TaskRankFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Root view searched by internalFindViewById; while it is null, every lookup returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier around init_ sends the listener registration to it;
        // restoring the previous notifier leaves the static state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?(null):((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // TaskRankFragment.onCreateView returns mRootLayout, which is null before injection, so on
        // a fresh view this branch inflates class_list; onViewChanged then finds the root inside
        // it and assigns it to mRootLayout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.class_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once these are cleared, the next onCreateView finds mRootLayout null again, so the
        // parent treats the new view as a first load.
        contentView_ = null;
        mRootLayout = null;
        mEmptyLayout = null;
        mTitleLayout = null;
        mUltimateRecyclerView = null;
        mProgressLayout = null;
        mJoinAction = null;
        mTitleTxt = null;
        mSubTitleTxt = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The views of a fragment can't be injected before onViewCreated has been
     * called, so the registered listeners are notified here.
     *
     * @param view The source View which contains the Views to inject
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup runs inside contentView_; an id that is not found leaves its field null.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_root) );
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_empty_layout) );
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_title_layout) );
        mUltimateRecyclerView = ((UltimateRecyclerView) hasViews.internalFindViewById(R.id.class_list_view) );
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_progress) );
        mJoinAction = ((ImageView) hasViews.internalFindViewById(R.id.class_list_join) );
        mTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.class_list_title) );
        mSubTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.class_list_sub_title) );
        View view_class_list_title_back = hasViews.internalFindViewById(R.id.class_list_title_back);
        if (view_class_list_title_back!= null) {
            view_class_list_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskRankFragment_.this.actionClick(view);
                }
            });
        }
        // The join icon is both an injected field and a click source, so its listener is attached
        // through the field just assigned; both handlers go to actionClick, which switches on the
        // view id.
        if (mJoinAction!= null) {
            mJoinAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskRankFragment_.this.actionClick(view);
                }
            });
        }
        // initView runs after every field is set and uses mIsFirstLoad from onCreateView to decide
        // whether to build the list and fetch.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TaskRankFragment>
    {

        @Override
        public TaskRankFragment build() {
            TaskRankFragment_ fragment_ = new TaskRankFragment_();
            // The arguments collected by the builder become the fragment's arguments, readable
            // later through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
