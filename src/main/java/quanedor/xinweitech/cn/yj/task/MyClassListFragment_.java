/*
 * Subclass that connects MyClassListFragment to its class_list layout. onCreate registers the
 * fragment with its own view notifier. onCreateView returns the parent's view or inflates the
 * layout. onViewCreated fires the notifier, which calls onViewChanged: that method looks up each
 * view field, attaches the back and join click handlers to actionClick, and then calls initView.
 * onDestroyView clears every view reference, and FragmentBuilder_ creates instances that carry
 * arguments.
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

public final class MyClassListFragment_
    extends MyClassListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier only while init_ registers this
        // fragment, then puts back the previous one, so this fragment listens on its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so a
        // wrong target type fails only where the result is used.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, because the fragment framework attaches
            // the returned view itself.
            contentView_ = inflater.inflate(R.layout.class_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the parent's view fields are null until the next onViewChanged, which is why
        // the parent's response and afterLoading code check them for null.
        contentView_ = null;
        mRootLayout = null;
        mEmptyLayout = null;
        mEmptyAction = null;
        mEmptyicon = null;
        mJoinAction = null;
        mEmptyTip = null;
        mSubTitle = null;
        mTitleLayout = null;
        mUltimateRecyclerView = null;
        mProgressLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment with itself as the view source, once the content
        // view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyClassListFragment_.FragmentBuilder_ builder() {
        return new MyClassListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id missing from the layout leaves its field null rather than throwing.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_empty_layout));
        mEmptyAction = ((TextView) hasViews.internalFindViewById(R.id.class_list_empty_action));
        mEmptyicon = ((ImageView) hasViews.internalFindViewById(R.id.class_list_empty_icon));
        mJoinAction = ((TextView) hasViews.internalFindViewById(R.id.class_list_join));
        mEmptyTip = ((TextView) hasViews.internalFindViewById(R.id.class_list_empty_tip));
        mSubTitle = ((TextView) hasViews.internalFindViewById(R.id.class_list_sub_title));
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_title_layout));
        mUltimateRecyclerView = ((UltimateRecyclerView) hasViews.internalFindViewById(R.id.class_list_view));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_list_progress));
        {
            View view = hasViews.internalFindViewById(R.id.class_list_title_back);
            // The back button has no field of its own, so its handler is set only if the layout
            // contains it.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        MyClassListFragment_.this.actionClick(v);
                    }

                }
                );
            }
        }
        {
            if (mJoinAction != null) {
                mJoinAction.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        MyClassListFragment_.this.actionClick(v);
                    }

                }
                );
            }
        }
        // Called last because initView uses the list, progress and subtitle views, which must be
        // bound by this point.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyClassListFragment_.FragmentBuilder_, MyClassListFragment>
    {


        @Override
        public MyClassListFragment build() {
            MyClassListFragment_ fragment_ = new MyClassListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
