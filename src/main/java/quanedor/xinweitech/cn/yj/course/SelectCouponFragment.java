/*
 * Screen for picking coupons that apply to one item (assoId with assoType), loaded page by page
 * through HttpManager into a pull-to-refresh list. The static add method stores the caller's list
 * in mCouponSelectList, and that same list is changed in place as the user ticks coupons. Each
 * page of results is checked against it so earlier picks show up ticked. Confirm posts the list in
 * a SelectCouponEvent and goes back. initView runs its setup only when the root view was not
 * already held, and mIsLoading keeps at most one request running through getCouponList.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.SelectCouponEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.SelectCouponListResponse;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * description: 选择优惠券
 */
@EFragment(R.layout.select_coupon)
public class SelectCouponFragment extends BaseWhiteStatusBarFragment {


    static final String TAG = "select_coupon";
    @ViewById(R.id.select_coupon_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.select_coupon_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.select_coupon_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.select_coupon_list)
    PullToRefreshListView mPullToRefreshListView;


    @ViewById(R.id.select_coupon_desc)
    TextView mDescTxt;

    @ViewById(R.id.select_coupon_confrim)
    TextView mConfirmIcon;

    /**
     * Count read from the "count" argument; it is shown only as the third number in the
     * description text.
     */
    int mUnum;

    int mAssoId, mAssoType;

    SelectCouponAdapter mAdapter;

    LayoutInflater mInflater;

    /**
     * Accumulates every loaded page; a first load or refresh empties it before adding, and
     * load-more appends.
     */
    List<Coupon> mCouponList = new ArrayList<>();
    boolean mIsFirstLoad = true;

    boolean mIsMultiSelect = false;//默认单选;

    BaseOnScrollListener mBaseOnScrollListener;

    Handler mHandler;

    CONSTANT.LoadType mLoadType;

    /**
     * Static, so it is shared by every instance and outlives the fragment; add overwrites it with
     * the caller's list each time.
     */
    public static List<Coupon> mCouponSelectList = new ArrayList<>();

    /**
     * Packs the settings into arguments under the keys that initArgs reads back, creates the
     * subclass SelectCouponFragment_ and places it in the current activity's container fragmentId.
     * It assumes that ActivityCollector.getCurrent returns a BaseActivity.
     */
    public static void add(int fragmentId, int assoId, List<Coupon> couponList, int unum, int assoType, boolean isMultiSelect) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        args.putInt("assoId", assoId);
        args.putInt("count", unum);
        args.putInt("assoType", assoType);
        args.putBoolean("is_multi_select", isMultiSelect);
        Fragment fragment = instantiate(BaseApplication.mContext, SelectCouponFragment_.class.getName(), args);
        mCouponSelectList = couponList;
        BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
        activity.add(fragmentId, fragment, TAG);
    }

    @AfterViews
    public void initView() {
        // False when onCreateView found a root view already held, so listeners and the first
        // request are not set up twice.
        if (mIsFirstLoad) {
            mAdapter = new SelectCouponAdapter(mIsMultiSelect);
            mPullToRefreshListView.setAdapter(mAdapter);

            fitsSystemWindows(mRootLayout);

            // Keeps mCouponSelectList in step with the adapter's click. In multi-select a coupon
            // is added only if no entry with its oucId is present and removed only if one is. In
            // single-select the list is cleared and holds just the clicked coupon.
            mAdapter.setActionCallBack(new SelectCouponAdapter.ActionCallBack() {

                @Override
                public void onItemClick(int position, Coupon coupon) {
                    if (mIsMultiSelect) {
                        int couponIndex = checkExit(coupon);
                        if (coupon.selected) {//选中
                            if (couponIndex == -1) {
                                mCouponSelectList.add(coupon);
                            }
                        } else {//取消选中
                            if (couponIndex > -1) {
                                mCouponSelectList.remove(couponIndex);
                            }
                        }
                    } else {
                        mCouponSelectList.clear();
                        mCouponSelectList.add(coupon);
                    }
                }
            });

            mLoadType = CONSTANT.LoadType.load_first;
            showProgressBar(mProgressLayout);
            // The first request is posted 300 ms later through mHandler, which onCreate creates,
            // while the progress layout is already showing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCouponList();
                }
            }, 300);
            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {

                @Override
                public void loadMore() {
                    // Skips load-more while a request is running, so scrolling cannot queue a
                    // second page request.
                    if (mIsLoading) {
                        return;
                    }
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getCouponList();
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    // During a running load the type stays as it is, and getCouponList then
                    // returns at once because mIsLoading is still set.
                    if (!mIsLoading)
                        mLoadType = CONSTANT.LoadType.load_refresh;
                    getCouponList();
                }
            });
        }
    }


    /**
     * Compares by oucId rather than by object, because fresh coupons from the server are new
     * objects. With no break, a duplicated oucId gives the index of its last entry, and no match
     * gives -1.
     */
    public int checkExit(Coupon coupon) {
        int index = -1;
        for (int i = 0; i < mCouponSelectList.size(); i++) {
            if (mCouponSelectList.get(i).oucId == coupon.oucId) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Only ever sets selected to true and never clears it, so coupons are ticked from the shared
     * list before they reach the adapter.
     */
    public void checkSelected(List<Coupon> couponList) {
        for (int i = 0; i < couponList.size(); i++) {
            if (checkExit(couponList.get(i)) > -1) {
                couponList.get(i).selected = true;
            }
        }
    }

    private void getCouponList() {
        if (mIsLoading)
            return;
        // Load-more moves the offset by one page, so with a pageSize of 10 the second load-more
        // goes from 10 to 20. Every other load type starts again at 0.
        if (mLoadType == CONSTANT.LoadType.load_more)
            mStart = mStart + pageSize;
        else {
            mStart = 0;
            mLimit = pageSize;
        }
        mIsLoading = true;
        HttpResponseCallBack<SelectCouponListResponse> httpResponseCallBack = new HttpResponseCallBack<SelectCouponListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, SelectCouponListResponse response) {
                // A null list view means onDestroyView has already run, so the response is dropped
                // and only the loading state is reset.
                if (mPullToRefreshListView == null) {
                    afterLoading();
                    return;
                }
                if (CommonUtil.responseSuccess(response)) {
                    if (mLoadType != CONSTANT.LoadType.load_more)
                        mCouponList.clear();
                    List<Coupon> list = response.list;
                    if (list != null) {
                        checkSelected(list);
                        mCouponList.addAll(list);
                    }
                    if (mCouponList.size() > 0) {
                        // The pattern gets three numbers: the loaded count twice, then mUnum.
                        // Those same three strings are passed to spannableColor as the parts to
                        // colour.
                        String descStr = String.format(BaseApplication.getResString(R.string.select_coupon_desc), mCouponList.size(), mCouponList.size(), mUnum);
                        mDescTxt.setText(CommonUtil.spannableColor(R.color.text_light_blue, descStr, mCouponList.size() + "", mCouponList.size() + "", mUnum + ""));


                        mEmptyLayout.setVisibility(View.GONE);
                        mDescTxt.setVisibility(View.VISIBLE);
                        mConfirmIcon.setVisibility(View.VISIBLE);
                    } else {
                        // With no coupons, only the empty layout is made visible, and the
                        // description and confirm views are left unchanged.
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Hands over the same mCouponList object each time, so the adapter always
                    // reads the accumulated list.
                    mAdapter.setData(mCouponList);

                } else {
                    // On an unsuccessful response the list and views stay unchanged, and only the
                    // error message is shown.
                    BaseApplication.showToast(response.getErrMsg());
                }

                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, SelectCouponListResponse response) {
                afterLoading();
            }

            @Override
            public SelectCouponListResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean fromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, SelectCouponListResponse.class);
            }
        };

        HttpManager.getInstance().getCourseCouponList(BaseApplication.getInstance().getUserNo(), mAssoId, mAssoType, httpResponseCallBack);
    }

    /**
     * Runs after every outcome, including failure and a destroyed view, and clears mIsLoading last
     * so that the next request can start.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        if (mLoadType == CONSTANT.LoadType.load_more && mPullToRefreshListView != null) {
            // The scroll listener's mIsEnd decides whether the footer shows the no-more-data text
            // or simply stops.
            if (mBaseOnScrollListener.mIsEnd)
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.common_no_more_data));
            else
                mPullToRefreshListView.stopLoadMore();
        }
        if (mPullToRefreshListView != null) {
            // onRefreshComplete waits one second, and the view is checked again inside the
            // runnable because it may be destroyed during that delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        LogUtil.d("--onRefreshComplete afterloading");
                    }
                }
            }, 1000);
        }
        mIsLoading = false;
    }

    @Click({R.id.select_coupon_title_back, R.id.select_coupon_confrim})
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.select_coupon_title_back:
                backAction(mFragmentId);
                break;
            case R.id.select_coupon_confrim:
                // Sends the shared list itself, so whoever receives the event holds the same
                // object that this class keeps changing.
                SelectCouponEvent event = new SelectCouponEvent(mCouponSelectList);
                EventBus.getDefault().post(event);
                backAction(mFragmentId);
                break;

            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mHandler must exist before initView runs, because initView posts the delayed first load
        // through it.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // The root view is returned as held. When it is still null, the subclass inflates the
        // layout itself.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mAssoId = bundle.getInt("assoId");
            mUnum = bundle.getInt("count");
            mAssoType = bundle.getInt("assoType");
            mIsMultiSelect = bundle.getBoolean("is_multi_select");
        }

    }

    @Override
    public void clear() {

    }


}
