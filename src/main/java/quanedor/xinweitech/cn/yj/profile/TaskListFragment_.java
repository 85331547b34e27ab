/*
 * Binds the task list layout to TaskListFragment. The view is taken from the superclass or
 * inflated from R.layout.task_list, then the view fields and the back button are bound once the
 * view exists. onCreate swaps in this instance's OnViewChangedNotifier while init_ registers the
 * fragment as a listener. As a result, the later notifyViewChanged in onViewCreated reaches
 * onViewChanged, which binds the fields and finally calls initView. onDestroyView drops the view
 * and every bound field so none outlive it, and the builder creates this subclass with its
 * arguments.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskListFragment_
    extends TaskListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is replaced only while init_ and super.onCreate run, so the
        // registration made then lands on this fragment's own notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go through the saved content view. Before onCreateView or after onDestroyView
        // this returns null, so every field bound from it would be null.
        return ((contentView_ == null)?(null):(contentView_.<T> findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null view from the superclass wins. Only when it returns null is the task list
        // layout inflated, and it is not attached to the container.
        if (this.contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.task_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.mRootLayout = null;
        this.mEmptyLayout = null;
        this.mTitleLayout = null;
        this.mProgressLayout = null;
        this.mUltimateRecyclerView = null;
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
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.task_list_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.task_list_empty_layout));
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.task_list_title_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.task_list_progress));
        mUltimateRecyclerView = ((UltimateRecyclerView) hasViews.internalFindViewById(R.id.task_list_view));
        View view_ = hasViews.internalFindViewById(R.id.task_list_title_back);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaskListFragment_.this.actionClick();
                }

            }
            );
        }
        // initView runs last, after all fields and the back-button listener are set, so it can
        // rely on them.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TaskListFragment>
    {


        @Override
        public TaskListFragment build() {
            TaskListFragment_ fragment_ = new TaskListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
