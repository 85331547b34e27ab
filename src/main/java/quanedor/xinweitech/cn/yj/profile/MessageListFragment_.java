/*
 * Subclass of MessageListFragment that supplies its layout, binds its view fields and wires the
 * back button. onCreate registers the fragment with its own OnViewChangedNotifier. Once the view
 * exists, onViewCreated fires that notifier, which calls onViewChanged to look up the views and
 * then run initView. onDestroyView drops every view reference, and FragmentBuilder_ creates
 * instances that carry arguments.
 */
package quanedor.xinweitech.cn.yj.profile;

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

public final class MessageListFragment_
    extends MessageListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration made there lands on
        // this fragment's notifier. Restoring the previous one afterwards keeps other
        // registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so any lookup in that
        // window returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. message_list is inflated only when
        // it returns none, and it is not attached to the container because the fragment's view is
        // attached later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.message_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is destroyed, so the fragment holds no views until onCreateView
        // runs again.
        contentView_ = null;
        mRootLayout = null;
        mEmptyLayout = null;
        mProgressLayout = null;
        mPullToRefreshListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass call, so onViewChanged binds its fields from the view that was
        // just created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageListFragment_ .FragmentBuilder_ builder() {
        return new MessageListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is missing from the layout leaves its field null.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.message_list_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.message_list_empty_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.message_list_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.message_list_list));
        View view_back = hasViews.internalFindViewById(R.id.message_list_back);
        // A missing back view is tolerated; when present, its clicks are forwarded to actionClick.
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageListFragment_ .this.actionClick(view);
                }

            }
            );
        }
        // Called last, after every view field has been assigned.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageListFragment_ .FragmentBuilder_, MessageListFragment>
    {


        @Override
        public MessageListFragment build() {
            MessageListFragment_ fragment_ = new MessageListFragment_();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
