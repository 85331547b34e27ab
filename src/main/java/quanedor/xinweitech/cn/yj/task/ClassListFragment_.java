/*
 * Supplies ClassListFragment's views through AndroidAnnotations. onCreate registers this object as
 * the view-change listener while a private notifier is current. onCreateView inflates class_list
 * when the parent gives no view. onViewCreated fires the notifier, whose onViewChanged looks up
 * each field, attaches the click handlers and then calls initView. onDestroyView nulls the content
 * view and every bound field, and the nested builder creates the fragment with arguments.
 */
package quanedor.xinweitech.cn.yj.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the class_list views into ClassListFragment, wires back and join-by-code to actionClick,
 * then runs initView.
 */
public final class ClassListFragment_
    extends ClassListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only around init_, so the registration lands on this
        // fragment's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns mRootLayout, which is null on a fresh view; class_list is inflated then.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.class_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after the parent's teardown so the old views are not held, and
        // the next onCreateView and onViewChanged bind them afresh.
        super.onDestroyView();
        contentView_ = null;
        emptyaction = null;
        emptydesc = null;
        emptytitle = null;
        mEmptyLayout = null;
        mTitleLayout = null;
        mRootLayout = null;
        mTitleTxt = null;
        mSubTitleTxt = null;
        mJoinAction = null;
        mUltimateRecyclerView = null;
        mProgressLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the field binding and initView come after any
        // setup there.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClassListFragment_.FragmentBuilder_ builder() {
        return new ClassListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_, so an id missing from the layout leaves its field
        // null.
        emptyaction = ((TextView) hasViews.internalFindViewById(R.id.class_list_empty_action));
        emptydesc = ((TextView) hasViews.internalFindViewById(R.id.class_list_empty_desc));
        emptytitle = ((TextView) hasViews.internalFindViewById(R.id.class_list_empty_title));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_empty_layout));
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_title_layout));
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_root));
        mTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.class_list_title));
        mSubTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.class_list_sub_title));
        mJoinAction = ((TextView) hasViews.internalFindViewById(R.id.class_list_join));
        mUltimateRecyclerView = ((UltimateRecyclerView) hasViews.internalFindViewById(R.id.class_list_view));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_progress));
        {
            View view = hasViews.internalFindViewById(R.id.class_list_title_back);
            // The back view has no field, and its handler is attached only if the id exists in the
            // layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        ClassListFragment_.this.actionClick(v);
                    }

                }
                );
            }
        }
        {
            // Both this and the back view call the same actionClick, passing the tapped view.
            if (mJoinAction != null) {
                mJoinAction.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        ClassListFragment_.this.actionClick(v);
                    }

                }
                );
            }
        }
        // initView runs last, once every field and listener is set, so it may use any of them.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClassListFragment_.FragmentBuilder_, ClassListFragment>
    {


        @Override
        public ClassListFragment build() {
            // Creates the subclass, so the view binding above runs, and hands it the arguments
            // collected by the builder.
            ClassListFragment_ fragment_ = new ClassListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
