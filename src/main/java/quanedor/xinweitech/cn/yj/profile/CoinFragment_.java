/*
 * Subclass of CoinFragment that supplies the view inflation, view binding and click wiring
 * declared by its annotations. In onCreate it loads the string resources and registers itself with
 * its own OnViewChangedNotifier. onViewCreated fires that notifier, which runs onViewChanged: it
 * binds every view field, routes the clicks to actionClick, then calls initView. onDestroyView
 * drops the views again so the next view creation rebinds from scratch.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.ObservableScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Instances must be of this class for the annotated fields and handlers to work; CoinFragment.add
 * instantiates it by name.
 */
public final class CoinFragment_ extends CoinFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The inflated root, used by internalFindViewById for every lookup; null before onCreateView
     * and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CoinFragment_() {
    }

    @SuppressWarnings("all")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_,CoinFragment>
    {

        @Override
        public CoinFragment build() {
            // An alternative to CoinFragment.add: arguments collected on the builder become the
            // fragment's arguments.
            CoinFragment_ fragment_ = new CoinFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous notifier is then restored for
        // any other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null while no view is held, which the null checks in onViewChanged tolerate.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view from CoinFragment.onCreateView and inflates R.layout.coin only when that
        // returns null. Inflation is not attached to the container because the fragment manager
        // attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.coin, container,false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every bound view reference is cleared. On the next onCreateView mRootLayout is null, the
        // layout is inflated again, and mIsFirstLoad is true again.
        super.onDestroyView(); 
        contentView_ = null;
        mRootLayout = null;
        mTitleLayout = null;
        mScrollView = null;
        mProgressLayout = null;
        mCoinRankTxt = null;
        mCoinTotalTxt = null;
        mCurrentCoinTxt = null;
        mAvatar = null;
        mVipIcon = null;
        mExchangeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity for resources; it runs inside onCreate, before
        // CoinFragment.onCreate creates the handler.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        discountStr = resources_.getString(R.string.coupon_discount);
        rmbStr = resources_.getString(R.string.coupon_price);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, so binding and initView happen after
        // onCreateView has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a new builder with empty arguments.
     */
    public static CoinFragment_.FragmentBuilder_ builder() {
        return new CoinFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are bound first because initView, called at the end, immediately uses
        // mRootLayout and mScrollView.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_root));
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_title_layout));
        mScrollView = ((ObservableScrollView) hasViews.internalFindViewById(R.id.coin_scrollview));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_progress));
        mCoinRankTxt = ((TextView) hasViews.internalFindViewById(R.id.coin_rank_value));
        mCoinTotalTxt = ((TextView) hasViews.internalFindViewById(R.id.coin_total_value));
        mCurrentCoinTxt = ((TextView) hasViews.internalFindViewById(R.id.coin_current_value));
        mAvatar = ((CircleImageView) hasViews.internalFindViewById(R.id.coin_header_avatar));
        mVipIcon = ((ImageView) hasViews.internalFindViewById(R.id.coin_header_vip));
        mExchangeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_exchange_layout));
        View view;
        view = hasViews.internalFindViewById(R.id.coin_title_back);
        View view_action_detail;
        view_action_detail = hasViews.internalFindViewById(R.id.coin_action_detail);
        View view_rank_layout;
        view_rank_layout = hasViews.internalFindViewById(R.id.coin_rank_layout);
        View view_header_back;
        view_header_back = hasViews.internalFindViewById(R.id.coin_header_back);
        View view_get_item_sign;
        view_get_item_sign = hasViews.internalFindViewById(R.id.coin_get_item_sign);
        View view_get_item_task;
        view_get_item_task = hasViews.internalFindViewById(R.id.coin_get_item_task);
        View view_get_item_level;
        view_get_item_level = hasViews.internalFindViewById(R.id.coin_get_item_level);
        // Each listener is attached only when its view exists in the layout. Every one forwards to
        // actionClick, which switches on the clicked view's id.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinFragment_.this.actionClick(view);
                }
            }
            );
        }
        if (view_action_detail!= null) {
            view_action_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinFragment_.this.actionClick(view);
                }
            }
            );
        }
        if (view_rank_layout!= null) {
            view_rank_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinFragment_.this.actionClick(view);
                }
            }
            );
        }
        if (view_header_back!= null) {
            view_header_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinFragment_.this.actionClick(view);
                }
            }
            );
        }
        if (view_get_item_sign!= null) {
            view_get_item_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinFragment_.this.actionClick(view);
                }
            }
            );
        }
        if (view_get_item_task!= null) {
            view_get_item_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinFragment_.this.actionClick(view);
                }
            }
            );
        }
        if (view_get_item_level!= null) {
            view_get_item_level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinFragment_.this.actionClick(view);
                }
            }
            );
        }
        // Must stay last: initView depends on all the fields assigned above.
        initView();
    }

}
