/*
 * Binds the layout views of VipCouponFragment into its fields and attaches its click handlers
 * through a view-changed notifier. onCreate installs this fragment's own notifier only while setup
 * and super.onCreate run, and registers the fragment on it. onCreateView inflates the layout when
 * the parent returns no view. onViewCreated fires the notifier, which calls onViewChanged to look
 * up views, wire clicks and finally call initView. onDestroyView drops every view reference.
 */
package quanedor.xinweitech.cn.yj.profile;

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

public final class VipCouponFragment_ extends VipCouponFragment
implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this fragment's notifier is
        // swapped in first and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists or after onDestroyView, so lookups in onViewChanged
        // yield null fields instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returns its root only while one is still bound; otherwise the select_coupon
        // layout is inflated without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.select_coupon, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mRootLayout makes the parent's onCreateView see a null root next time, so
        // initView runs its full setup again.
        contentView_ = null;
        mRootLayout = null;
        mEmptyLayout = null;
        mProgressLayout = null;
        mPullToRefreshListView = null;
        mDescTxt = null;
        mConfirmAction = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VipCouponFragment_.FragmentBuilder_ builder() {
        return new VipCouponFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups run before initView so every field it uses is set. A button missing from the
        // layout simply gets no listener.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.select_coupon_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.select_coupon_empty_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.select_coupon_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.select_coupon_list));
        mDescTxt = ((TextView) hasViews.internalFindViewById(R.id.select_coupon_desc));
        mConfirmAction = ((TextView) hasViews.internalFindViewById(R.id.select_coupon_confrim));
        View view_title_back = hasViews.internalFindViewById(R.id.select_coupon_title_back);
        if (view_title_back != null) {
            view_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipCouponFragment_.this.actionClick(view);
                }
            });
        }
        if (mConfirmAction != null) {
            mConfirmAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipCouponFragment_.this.actionClick(view);
                }
            });
        }
        initView();
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<VipCouponFragment_.FragmentBuilder_, VipCouponFragment>
    {


        @Override
        public VipCouponFragment build() {
            VipCouponFragment_ fragment_ = new VipCouponFragment_();
            // The builder's collected arguments become the fragment's arguments, in the same form
            // as the bundle built by add().
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
