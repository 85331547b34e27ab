/*
 * Subclass of ActiveListFragment that does its AndroidAnnotations wiring: it loads the string
 * resource, binds the annotated views and the click handlers, and then calls initView. onCreate
 * briefly installs this fragment's notifier so init_ registers with it, and onViewCreated later
 * fires that notifier, which calls onViewChanged. onCreateView inflates the layout when the parent
 * returns none, onDestroyView releases the view references, and FragmentBuilder_ creates instances
 * carrying arguments.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class ActiveListFragment_
    extends ActiveListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_, because registerOnViewChangedListener adds to whichever
        // notifier is current; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then leave the
        // fields null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns mRootLayout, which is null on a fresh view, so the layout is inflated
        // here without being attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.active_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling mRootLayout makes the next onCreateView treat the view as new, so mIsFirstLoad
        // is true again and initView repeats its setup.
        contentView_ = null;
        mRootLayout = null;
        mTitleLayout = null;
        img_emView = null;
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

    public static ActiveListFragment_.FragmentBuilder_ builder() {
        return new ActiveListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before the click listeners and before initView, which reads mTitleTxt,
        // mRootLayout and the list view.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_list_root));
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_list_title_layout));
        img_emView = ((ImageView) hasViews.internalFindViewById(R.id.img_empty_view));
        mTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.active_list_title));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_list_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.active_list_list));
        View view_active_list_search = hasViews.internalFindViewById(R.id.active_list_search);
        View view_active_list_title_back = hasViews.internalFindViewById(R.id.active_list_title_back);
        // A view that isn't found gets no handler.
        if (view_active_list_search!= null) {
            view_active_list_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveListFragment_.this.search();
                }

            }
            );
        }
        if (view_active_list_title_back!= null) {
            view_active_list_title_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveListFragment_.this.back();
                }

            }
            );
        }
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ActiveListFragment_.FragmentBuilder_, ActiveListFragment>
    {


        @Override
        public ActiveListFragment build() {
            // The args collected by the builder become the fragment's arguments.
            ActiveListFragment_ fragment_ = new ActiveListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
