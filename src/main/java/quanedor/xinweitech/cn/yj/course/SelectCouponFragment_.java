/*
 * Subclass that wires SelectCouponFragment to its layout. onCreate registers this instance with
 * its own OnViewChangedNotifier, and onCreateView keeps the view from the parent or inflates
 * select_coupon. onViewCreated then fires onViewChanged, which looks up each annotated view by id,
 * routes the back and confirm clicks to actionClick and finally calls initView. onDestroyView
 * drops every view reference, and the null checks in the parent rely on that. builder returns a
 * FragmentBuilder_, whose build method creates an instance with the collected arguments.
 */
package quanedor.xinweitech.cn.yj.course;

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

public final class SelectCouponFragment_
        extends SelectCouponFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the length of init_ and super.onCreate, and the
        // previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView_;
        // Returns null before onCreateView or after onDestroyView, so each lookup in onViewChanged
        // then gives null.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returns its held root view, which is null on a first creation; the layout is
        // then inflated without being attached to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.select_coupon, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mRootLayout = null;
        mEmptyLayout = null;
        mProgressLayout = null;
        mPullToRefreshListView = null;
        mDescTxt = null;
        mConfirmIcon = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs here, after the view exists, so initView always sees the views it was
        // given.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.select_coupon_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.select_coupon_empty_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.select_coupon_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.select_coupon_list));
        mDescTxt = ((TextView) hasViews.internalFindViewById(R.id.select_coupon_desc));
        // A click listener is set only when the view was found; a missing view leaves that click
        // unwired.
        mConfirmIcon = ((TextView) hasViews.internalFindViewById(R.id.select_coupon_confrim));
        {
            View view = hasViews.internalFindViewById(R.id.select_coupon_title_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectCouponFragment_.this.actionClick(view);
                    }

                }
                );
            }
        }
        if (mConfirmIcon!= null) {
            mConfirmIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectCouponFragment_.this.actionClick(view);
                }

            }
            );
        }
        // Called last so that every view field and click handler is in place before initView uses
        // them.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SelectCouponFragment>
    {


        @Override
        public SelectCouponFragment build() {
            // Builds the subclass so that the view binding here applies, and hands it the
            // arguments collected by the builder.
            SelectCouponFragment_ fragment_ = new SelectCouponFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
