/*
 * Subclass of MyCouponFragment that inflates its layout, looks up the annotated views and click
 * targets, and then runs initView. onCreate registers the fragment with its own
 * OnViewChangedNotifier, and onViewCreated fires that notifier, which calls onViewChanged to bind
 * the fields and listeners. onDestroyView clears the view fields, so later code sees null until
 * the next binding.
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

public final class MyCouponFragment_
    extends MyCouponFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and the base onCreate run, so registration
        // goes to this fragment's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base returns no root, the layout is inflated with container's layout params but
        // not attached to it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_coupon, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the bound views lets afterLoading and its delayed runnable see that the view is
        // gone.
        super.onDestroyView();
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
        // Runs after the view exists, so the lookups in onViewChanged find it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyCouponFragment_.FragmentBuilder_ builder() {
        return new MyCouponFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.my_coupon_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.my_coupon_empty_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.my_coupon_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.my_coupon_list));
        View view_my_coupon_title_back = hasViews.internalFindViewById(R.id.my_coupon_title_back);
        View view_my_coupon_title_exchange = hasViews.internalFindViewById(R.id.my_coupon_title_exchange);
        // Each click target is wired only if the layout has it, and both targets go to
        // actionClick.
        if (view_my_coupon_title_back!= null) {
            view_my_coupon_title_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCouponFragment_.this.actionClick(view);
                }

            }
            );
        }
        if (view_my_coupon_title_exchange!= null) {
            view_my_coupon_title_exchange.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCouponFragment_.this.actionClick(view);
                }

            }
            );
        }
        // Called last so that initView sees every bound field.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyCouponFragment_.FragmentBuilder_, MyCouponFragment>
    {


        @Override
        public MyCouponFragment build() {
            MyCouponFragment_ fragment_ = new MyCouponFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
