/*
 * Shows the user's coin page: a header with total coins, rank, current coins, avatar and VIP
 * badge, and a two-column grid of exchange items. The page is loaded from one coinIndex request.
 * The view setup runs once per fresh view: the annotated subclass binds the views and then calls
 * initView, which attaches the scroll-driven title fade and starts the request. The response
 * callback fills the header and grid through setView and fillItemLayout. afterLoading resets the
 * shared mIsLoading flag and hides the progress layout. Clicks on the header and on grid items
 * open other fragments under the same mFragmentId.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseTransStatusBarFragment;
import quanedor.xinweitech.cn.yj.custom.ObservableScrollView;
import quanedor.xinweitech.cn.yj.custom.ScrollViewListener;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CoinIndexResponse;
import quanedor.xinweitech.cn.yj.model.data.CoinRule;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * The R.layout.coin layout is inflated by CoinFragment_ when the base onCreateView returns no
 * view, so instances must be of that subclass.
 */
@EFragment(R.layout.coin)
public class CoinFragment extends BaseTransStatusBarFragment {
    /**
     * Passed as the fragment tag when add() places this fragment in the activity.
     */
    static final String TAG = "coin";

    @ViewById(R.id.coin_root) RelativeLayout mRootLayout;
    @ViewById(R.id.coin_title_layout) RelativeLayout mTitleLayout;
    @ViewById(R.id.coin_scrollview) ObservableScrollView mScrollView;
    @ViewById(R.id.coin_progress) RelativeLayout mProgressLayout;

    @ViewById(R.id.coin_rank_value) TextView mCoinRankTxt;
    @ViewById(R.id.coin_total_value) TextView mCoinTotalTxt;
    @ViewById(R.id.coin_current_value) TextView mCurrentCoinTxt;
    @ViewById(R.id.coin_header_avatar) CircleImageView mAvatar;
    @ViewById(R.id.coin_header_vip) ImageView mVipIcon;

    @ViewById(R.id.coin_exchange_layout) RelativeLayout mExchangeLayout;

    /**
     * Captured in onCreateView and reused by fillItemLayout to inflate every exchange item, so the
     * grid can only be filled after onCreateView has run.
     */
    LayoutInflater mInflater;
    Handler mHandler;
    /**
     * Read from the "count" argument in initArgs; add() never puts "count", so fragments created
     * through add() get getInt's default of 0.
     */
    int mUnum;

    /**
     * These two strings are loaded from resources in CoinFragment_.init_ during onCreate. They are
     * the unit suffix and prefix used for exchange item prices.
     */
    @StringRes(R.string.coupon_discount) String discountStr;
    @StringRes(R.string.coupon_price) String rmbStr;

    /**
     * Decides whether initView attaches the scroll listener and starts the request; recomputed in
     * every onCreateView call.
     */
    boolean mIsFirstLoad = true;

    /**
     * Scroll distance in pixels at which the title bar becomes fully opaque; compared with the
     * inherited titleHeight in the scroll listener.
     */
    float headerHeight = CommonUtil.dip2px(180);
    //每行显示个数
    int column = 2;
    //item宽度
    int mImageWidth = (BaseApplication.mScreenWidth - CommonUtil.dip2px(30)) / column;
    //item高度
    int mImageHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
    //item之间间隔
    int mImageMargin = CommonUtil.dip2px(10);


    /**
     * Builds the fragment by class name of CoinFragment_ rather than CoinFragment, so the instance
     * gets its views bound and click handlers attached. Only "fragment_id" is placed in the
     * arguments.
     */
    public static void add(int fragId) {
        Bundle bundle = new Bundle();//封装参数
        bundle.putInt("fragment_id", fragId);

        //加载fragment
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, CoinFragment_.class.getName(), bundle);
        // The current activity must be a BaseActivity; any other activity makes this cast throw.
        BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
        activity.add(fragId, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the super call so the inflater is available to fillItemLayout whatever the
        // base class does.
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);

        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // When no root layout is bound yet, this returns null and marks a first load.
        // CoinFragment_ then inflates the layout and initView does its one-time setup.
        mIsFirstLoad = (null == mRootLayout);
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        // The listener and request are only set up when the view was freshly inflated, so reusing
        // a bound root layout does not refetch.
        if (mIsFirstLoad) {
            mRootLayout.setOnClickListener(null);

            // The fade starts once the remaining header distance drops to titleHeight. For
            // example, with headerHeight 540 and titleHeight 150: at y=300 the remainder 240
            // exceeds 150, so alpha is 0. At y=450 the remainder is 90, so alpha is 1-90/150=0.4.
            // At y=600 the remainder is negative, so alpha is 1.
            mScrollView.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView,
                                            int x, int y, int oldx, int oldy) {
                    //当滚动超过header高度的时候，导航栏全部显示
                    if (headerHeight - y > titleHeight) {
                        titleAlpha = 0;
                    } else {
                        if(headerHeight - y <= 0){
                            titleAlpha = 1;
                        }else{
                            titleAlpha = 1 - (headerHeight - y)/titleHeight;
                        }
                    }
                    LogUtil.d("--onScrolled header::" + headerHeight + ",title::" + titleHeight + ",scrollY::" + y + ",titleAlpha::" + titleAlpha);
                    mTitleLayout.setAlpha(titleAlpha);
                }
            });

            getCoinIndex();
        }

    }

    /**
     * mIsLoading blocks overlapping requests; it is set before the request is sent and cleared
     * only in afterLoading.
     */
    private void getCoinIndex () {
        if(mIsLoading){
            return;
        }
        showProgressBar(mProgressLayout);
        mIsLoading = true;

        // The callback parses the raw body with Gson into CoinIndexResponse. On success it either
        // renders the data or toasts the server's error message.
        HttpResponseCallBack coinIndexHandler = new HttpResponseCallBack<CoinIndexResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse,
                                  CoinIndexResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    setView(response);
                } else {
                    String msg = response.getErrMsg();
                    BaseApplication.showToast(msg);
                }

                // Called on both the success and error branches so the progress layout is hidden
                // and the loading flag released.
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonResponse,
                                  CoinIndexResponse response) {
                // A failed request only ends loading; no message is shown and the page keeps its
                // previous content.
                afterLoading();
            }

            @Override
            public CoinIndexResponse parseResponse(int statusCode, String responseString, Headers headers,
                                                   boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseString, CoinIndexResponse.class);
            }
        };
        // The request is keyed by the logged-in user's number from the application.
        HttpManager.getInstance().coinIndex(BaseApplication.getInstance().getUserNo(), coinIndexHandler);
    }

    /**
     * Does nothing without data. The header and the grid are each filled only when their part of
     * the response is present.
     */
    public void setView(CoinIndexResponse response) {
        if (response.data == null) {
            return;
        }

        if (response.data.headerInfo != null) {
            int imgRes = BaseApplication.getResDimen(R.dimen.task_avatar_width);
            // The avatar URL comes from the locally held user, not from the response's header
            // info.
            HttpManager.getInstance().loadCircleImage(mAvatar, BaseApplication.getInstance().getUser().headerImgUrl, imgRes);

            String totalStr = BaseApplication.getResString(R.string.total_rank_value);
            String rankStr = String.format(totalStr, response.data.headerInfo.rank);
            String coinUnit = BaseApplication.getResString(R.string.unit_coin);
            String coinStr = response.data.headerInfo.accKNum + coinUnit;
            mCoinTotalTxt.setText(CommonUtil.spannableColor(R.color.theme_yellow, coinStr, "" + response.data.headerInfo.accKNum));
            // A rank of -1 shows the "not ranked" text instead of the formatted, highlighted rank.
            if (response.data.headerInfo.rank == -1) {
                mCoinRankTxt.setText(R.string.not_rank);
            } else {
                mCoinRankTxt.setText(CommonUtil.spannableColorAndUnderKine(R.color.theme_yellow, rankStr, "" + response.data.headerInfo.rank));
            }
            mCurrentCoinTxt.setText(String.valueOf(response.data.headerInfo.kNum));
            // Only ever shows the badge; a non-VIP user leaves the badge at whatever visibility
            // the layout gives it.
            if (BaseApplication.getInstance().getUser().isVip == 1) {
                mVipIcon.setVisibility(View.VISIBLE);
            }
        }

        if (response.data.list != null) {
            fillItemLayout(response.data.list, mExchangeLayout);
        }
    }

    /**
     * Lays items out in a RelativeLayout grid of `column` columns. Each item gets the id i+1, and
     * later items are positioned relative to those ids. A null list leaves the existing items
     * untouched.
     */
    public void fillItemLayout(final List<CoinRule> list, RelativeLayout rootLayout) {
        if(list == null){
            return;
        }
        // Clearing first keeps a reload from stacking a second set of items and lets ids restart
        // from 1 without clashing.
        rootLayout.removeAllViews();
        int len = list.size();
        for(int i=0; i<len; i++){
            final CoinRule each = list.get(i);
            RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.coupon_exchange_item, null);
            TextView nameTxt = (TextView) itemLayout.findViewById(R.id.coupon_exchange_item_name);
            TextView priceTxt = (TextView) itemLayout.findViewById(R.id.coupon_exchange_item_price);
            TextView descTxt = (TextView) itemLayout.findViewById(R.id.coupon_exchange_item_desc);
            TextView coinTxt = (TextView) itemLayout.findViewById(R.id.coupon_exchange_item_coin);
            LinearLayout topLayout = (LinearLayout) itemLayout.findViewById(R.id.coupon_exchange_item_top_layout);

            nameTxt.setText(each.title);
            descTxt.setText(each.summary);
            coinTxt.setText(each.kNum + "K币");

            // Type 1 gets the VIP coupon background; every other type gets the class coupon
            // background.
            if(each.type == 1){
                topLayout.setBackgroundResource(R.drawable.kb_coupon_vip);
            }else{
                topLayout.setBackgroundResource(R.drawable.kb_coupon_class);
            }

            // assoType 1 shows a discount: disCountNum 0.85 becomes "8.5" plus the discount unit.
            // Any other assoType shows the price with the currency prefix, cast to int so 19.9
            // shows as 19. The unit string is passed to spannableSize as the part to size at 11.
            if(each.assoType == 1){
                priceTxt.setText(CommonUtil.spannableSize(11, CommonUtil.formatDouble((each.disCountNum * 10), 1) + discountStr, discountStr));
            }else{
                priceTxt.setText(CommonUtil.spannableSize(11, rmbStr + (int) each.price, rmbStr));
            }

            // Each item is (screen width - 30dp) / 2 wide. The 10dp left margin on the second
            // column keeps two items and the gap inside the row.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            int rowNo = i/column;
            int colNo = i%column;
            // 非首行都显示在上一行同列的下面
            if (rowNo != 0) {
                // For i=3 (row 1, column 1), BELOW refers to id 3+1-2=2, which is the item at
                // index 1, the same column one row up.
                params.addRule(RelativeLayout.BELOW, i + 1 - column);
            }
            // 非首列都显示在上一个的右面
            if (colNo != 0) {
                params.setMargins(mImageMargin, mImageMargin, 0, 0);

                // RIGHT_OF id i is the item at index i-1, the previous item in the same row; for
                // i=3 that is id 3.
                params.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                params.setMargins(0, mImageMargin, 0, 0);
            }

            // id 为下标加一，供后续 item 定位
            itemLayout.setId(i + 1);
            // Opens the exchange page for this item's okerId under the same fragment container.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoinExchangeFragment.add(mFragmentId, each.okerId);
                }
            });

            rootLayout.addView(itemLayout, params);
        }
    }

    /**
     * Ends a load: hides the progress layout and allows getCoinIndex to run again.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        mIsLoading = false;
    }

    @Override
    public void clear() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start so the transparent status bar is restored when returning from a
        // child fragment.
        StatusBarUtil.transparencyBar(getActivity());
    }

    @Click({R.id.coin_title_back, R.id.coin_action_detail, R.id.coin_rank_layout
            ,R.id.coin_header_back,R.id.coin_get_item_sign,R.id.coin_get_item_task
            ,R.id.coin_get_item_level})
    public void actionClick(View v) {
        // Both back buttons go back. The rank entry also records the "coin_rank" event.
        switch(v.getId()){
            case R.id.coin_title_back:
                backAction(mFragmentId);
                break;
            case R.id.coin_action_detail:
                CoinRecordFragment.add(mFragmentId);
                break;
            case R.id.coin_rank_layout:
                CoinRankFragment.add(mFragmentId);
                CommonUtil.umengEvent("coin_rank");
                break;
            case R.id.coin_header_back:
                backAction(mFragmentId);
                break;
            // The sign and task entries open the same task list.
            case R.id.coin_get_item_sign:
                TaskListFragment.add(mFragmentId);
                break;
            case R.id.coin_get_item_task:
                TaskListFragment.add(mFragmentId);
                break;
            case R.id.coin_get_item_level:
                LevelDefineFragment.add(mFragmentId);
                break;
        }
    }

    @Override
    public void initArgs(Bundle args) {
        // Missing keys read as 0, so without arguments mFragmentId keeps its prior value and mUnum
        // stays 0.
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            mUnum = args.getInt("count");
        }
    }
}
