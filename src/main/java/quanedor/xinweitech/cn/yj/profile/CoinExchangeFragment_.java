/*
 * Subclass that performs the view binding, string loading and click wiring that
 * CoinExchangeFragment declares through AndroidAnnotations. onCreate installs this fragment's own
 * OnViewChangedNotifier while init_ registers the fragment and loads the two coupon strings.
 * onCreateView reuses the parent's kept root or inflates coin_exchange. onViewCreated then fires
 * onViewChanged, which looks up each annotated view, attaches actionClick to the back and bottom
 * buttons and calls initView. onDestroyView clears every view reference so the next view is bound
 * afresh.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoinExchangeFragment_
        extends CoinExchangeFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_, so that registerOnViewChangedListener attaches
        // this fragment to its own notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists or after onDestroyView, which leaves the looked-up
        // fields null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // A root kept by the parent is reused as is; otherwise coin_exchange is inflated without
        // attaching it to the container, because the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.coin_exchange, container, false);

        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing every bound field makes the parent's next onCreateView see a null root and
        // treat the new view as a first load.
        super.onDestroyView();
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mCouponPrice = null;
        mCouponName = null;
        mWebView = null;
        mHeaderCion = null;
        mHeaderDesc = null;
        mHeaderName = null;
        mBottomAction = null;
        mCouponLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs inside onCreate, so the fragment must already be attached to an activity; the
        // strings fill the fields the parent marks with @StringRes.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        discountStr = resources_.getString(R.string.coupon_discount);
        rmbStr = resources_.getString(R.string.coupon_price);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null if its id is absent from the layout; click listeners are only
        // attached to views that were found.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_exchange_root));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_exchange_progress));
        mCouponPrice = ((TextView) hasViews.internalFindViewById(R.id.coupon_exchange_item_price));
        mCouponName = ((TextView) hasViews.internalFindViewById(R.id.coupon_exchange_item_name));
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.coin_exchange_content_desc));
        mHeaderCion = ((TextView) hasViews.internalFindViewById(R.id.coin_exchange_header_coin));
        mHeaderDesc = ((TextView) hasViews.internalFindViewById(R.id.coin_exchange_header_desc));
        mHeaderName = ((TextView) hasViews.internalFindViewById(R.id.coin_exchange_header_name));
        mBottomAction = ((TextView) hasViews.internalFindViewById(R.id.coin_exchange_bottom_action));
        mCouponLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.coin_exchange_conpon_layout));
        View view_title_back = hasViews.internalFindViewById(R.id.coin_exchange_title_back);
        if (view_title_back != null) {
            view_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinExchangeFragment_.this.actionClick(view);
                }
            });
        }
        if (mBottomAction != null) {
            mBottomAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinExchangeFragment_.this.actionClick(view);
                }
            });
        }
        // initView runs last, so the root and progress layouts it and getCoinDetail use are
        // already bound.
        initView();
    }

    /**
     * Creates this subclass with the builder's argument bundle; add takes a different path through
     * Fragment.instantiate but also ends up with this subclass.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CoinExchangeFragment> {

        @Override
        public CoinExchangeFragment build() {
            CoinExchangeFragment_ fragment_ = new CoinExchangeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
