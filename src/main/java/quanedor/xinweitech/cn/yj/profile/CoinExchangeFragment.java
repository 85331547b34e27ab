/*
 * Shows one coupon that can be bought with coins and lets the user redeem it. add creates the
 * fragment with the host frame id and coupon id, which initArgs reads back. Once views are bound,
 * initView fetches the coupon detail, and setView fills the header, the coupon card and the HTML
 * description. setView also decides whether the bottom button redeems the coupon or sends the user
 * to the index page. mIsLoading guards both network calls so only one runs at a time, and
 * afterLoading releases it and hides the progress overlay. A successful exchange posts
 * coupon-state and profile-update events and closes the fragment.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.event.CouponStateEvent;
import quanedor.xinweitech.cn.yj.event.IndexChangeEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CoinDetailResponse;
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

@EFragment(R.layout.coin_exchange)
public class CoinExchangeFragment extends BaseWhiteStatusBarFragment {
    /**
     * Tag under which add registers the fragment with the host activity.
     */
    static final String TAG = "coin_exchange";
    LayoutInflater mInflater;
    @ViewById(R.id.coin_exchange_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.coin_exchange_progress)
    RelativeLayout mProgressLayout;
    @ViewById(R.id.coupon_exchange_item_price)
    TextView mCouponPrice;
    @ViewById(R.id.coupon_exchange_item_name)
    TextView mCouponName;
    @ViewById(R.id.coin_exchange_content_desc)
    WebView mWebView;
    @ViewById(R.id.coin_exchange_header_coin)
    TextView mHeaderCion;
    @ViewById(R.id.coin_exchange_header_desc)
    TextView mHeaderDesc;
    @ViewById(R.id.coin_exchange_header_name)
    TextView mHeaderName;
    @ViewById(R.id.coin_exchange_bottom_action)
    TextView mBottomAction;
    @ViewById(R.id.coin_exchange_conpon_layout)
    LinearLayout mCouponLayout;

    @StringRes(R.string.coupon_discount)
    String discountStr;
    @StringRes(R.string.coupon_price)
    String rmbStr;


    /**
     * True only when onCreateView found no kept root layout; initView uses it to style the window
     * and load data just once per fresh view.
     */
    boolean mIsFirstLoad = true;
    Handler mHandler;
    /**
     * Coupon id taken from the "bid" argument; it is sent with both the detail request and the
     * exchange request.
     */
    int mCoinId;
    /**
     * Set by setView: true when the user's coin balance covers the coupon's price, which makes the
     * bottom button redeem instead of navigating away.
     */
    boolean mIsExchanged = false;
    int mUnum;

    /**
     * Stores the frame id and coupon id under "fragment_id" and "bid", the keys initArgs reads.
     * The CoinExchangeFragment_ subclass is instantiated so that view binding and click wiring
     * take place. The current activity must be a BaseActivity or the cast fails.
     */
    public static void add(int inFrameId, int id) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("fragment_id", inFrameId);
        mBundle.putInt("bid", id);
        Fragment childFragment = Fragment.instantiate(BaseApplication.mContext,
                CoinExchangeFragment_.class.getName(), mBundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(inFrameId, childFragment,
                TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // Returns the root kept from an earlier view, or null on a fresh creation, in which case
        // the CoinExchangeFragment_ subclass inflates the layout itself.
        mIsFirstLoad = (mRootLayout == null);
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
            StatusBarUtil.StatusBarLightMode(getActivity());
            fitsSystemWindows(mRootLayout);
            // Setting even a null click listener makes the root clickable, so taps are consumed
            // here instead of reaching views underneath.
            mRootLayout.setOnClickListener(null);
            getCoinDetail();
        }
    }

    @Override
    public void onStart() {
        // The white, light-mode status bar is reapplied on every start, so it is restored when the
        // fragment becomes visible again.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
        StatusBarUtil.StatusBarLightMode(getActivity());
        super.onStart();
    }

    /**
     * Returns at once while another request is in flight. A success code hands the response to
     * setView, and any other code toasts the server message. Both onSuccess and onFailure end in
     * afterLoading, which hides the overlay and releases the guard.
     */
    private void getCoinDetail() {
        if (mIsLoading) {
            return;
        }
        showProgressBar(mProgressLayout);
        mIsLoading = true;
        HttpResponseCallBack mCallback = new HttpResponseCallBack<CoinDetailResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse,
                                  CoinDetailResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    setView(response);

                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonResponse,
                                  CoinDetailResponse errorResponse) {
                afterLoading();
            }

            @Override
            public CoinDetailResponse parseResponse(int statusCode, String rawJsonData,
                                                    Headers headers, boolean isCache) {
                // The raw JSON body is turned into a CoinDetailResponse with Gson.
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, CoinDetailResponse.class);
            }
        };
        // The request carries the current user's number and the coupon id from the arguments.
        HttpManager.getInstance().coinDetail(BaseApplication.getInstance().getUserNo(), mCoinId, mCallback);

    }

    /**
     * Shares the mIsLoading guard with getCoinDetail. On success it shows a toast, posts
     * CouponStateEvent(true) and UpdateProfileEvent(false) for subscribers elsewhere, then leaves
     * through backAction with the stored frame id. afterLoading still runs after backAction.
     */
    private void coinExchange() {
        if (mIsLoading) {
            return;
        }
        showProgressBar(mProgressLayout);
        mIsLoading = true;
        HttpResponseCallBack mCallback = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse,
                                  BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    BaseApplication.showToast("兑换成功");
                    EventBus.getDefault().post(new CouponStateEvent(true));
                    EventBus.getDefault().post(new UpdateProfileEvent(false));
                    backAction(mFragmentId);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonResponse,
                                  BaseResponse errorResponse) {
                afterLoading();
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData,
                                              Headers headers, boolean isCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, BaseResponse.class);
            }
        };
        HttpManager.getInstance().coinExchange(BaseApplication.getInstance().getUserNo(), mCoinId, mCallback);
    }

    public void setView(CoinDetailResponse response) {
        // Exits without touching any view when data is missing or the WebView reference has been
        // cleared, as happens after onDestroyView.
        if (response.data == null || mWebView == null) {
            return;
        }
        if (response.data == null) {
            return;
        }
        // The description is HTML and is rendered as UTF-8 with no base URL.
        mWebView.loadDataWithBaseURL(null, response.data.des, "text/html", "UTF-8", null);
        // The balance is compared with the price. With a balance of 50 and a price of 30, the
        // button offers immediate exchange and mIsExchanged becomes true. With a balance of 20, it
        // shows the coin_exchange_bottom text and stays false.
        if (BaseApplication.getInstance().getUser().kNum >= response.data.kNum) {
            mBottomAction.setText("立即兑换");
            mIsExchanged = true;
        } else {
            mIsExchanged = false;
            mBottomAction.setText(R.string.coin_exchange_bottom);
        }
        mCouponName.setText(response.data.title);
        mHeaderName.setText(response.data.title);
        mHeaderDesc.setText(response.data.summary);
        mHeaderCion.setText(response.data.kNum + "");
        // assoType 1 is a discount: disCountNum times 10 is passed to formatDouble with precision
        // 1, so 0.85 becomes 8.5 plus the discount suffix. Other types show the rmb prefix plus
        // the price cast to int, so 29.9 shows as 29. The suffix or prefix is passed to
        // spannableSize with size 11.
        if(1 == response.data.assoType){
            String disCountStr = CommonUtil.formatDouble(response.data.disCountNum*10.0F,1)+discountStr;
            mCouponPrice.setText(CommonUtil.spannableSize(11, disCountStr, discountStr));
        }else{
            String price = rmbStr + (int) response.data.price;
            mCouponPrice.setText(CommonUtil.spannableSize(11, price, rmbStr));
        }
        // type 1 gets the VIP coupon background, and every other type gets the class coupon
        // background.
        if (response.data.type == 1) {
            mCouponLayout.setBackgroundResource(R.drawable.kb_coupon_vip);
        } else {
            mCouponLayout.setBackgroundResource(R.drawable.kb_coupon_class);
        }
    }

    /**
     * Called at the end of every request callback; without it, mIsLoading stays true and both
     * getCoinDetail and coinExchange return early on every later call.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        mIsLoading = false;
    }

    /**
     * The bottom button redeems when setView found enough coins; otherwise it switches to the
     * index page and posts IndexChangeEvent(0).
     */
    @Click({R.id.coin_exchange_title_back, R.id.coin_exchange_bottom_action})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.coin_exchange_title_back:
                backAction(mFragmentId);
                break;
            case R.id.coin_exchange_bottom_action:
                if (mIsExchanged) {
                    CommonUtil.umengEvent("coupon_exchange");
                    coinExchange();
                } else {
                    gotoIndex();
                    EventBus.getDefault().post(new IndexChangeEvent(0));
                }
                break;
        }
    }

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mCoinId = bundle.getInt("bid");
        }
    }

    @Override
    public void clear() {

    }


}
