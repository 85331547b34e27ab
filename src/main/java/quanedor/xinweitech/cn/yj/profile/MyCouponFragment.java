/*
 * Shows the coupon list for the current user number, with pull-to-refresh and scroll-to-load-more.
 * initView does the one-time setup on first view creation and starts the first load after a short
 * delay. Every load goes through getCouponList, which mIsLoading guards so that only one request
 * runs at a time. Results are merged into mCouponList, marked against SelectCouponFragment's
 * static selection and handed to MyCouponAdapter, and afterLoading then clears the progress,
 * footer and header state. mLoadType is shared state: it is set before each request and read again
 * in the response callback and in afterLoading.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import quanedor.xinweitech.cn.yj.base.CONSTANT.LoadType;
import quanedor.xinweitech.cn.yj.course.SelectCouponFragment;
import quanedor.xinweitech.cn.yj.event.CouponStateEvent;
import quanedor.xinweitech.cn.yj.event.IndexChangeEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.MyCouponListResponse;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.my_coupon)
public class MyCouponFragment extends BaseWhiteStatusBarFragment {
    /**
     * Fragment tag used by add when it puts the fragment into the current activity.
     */
    static final String TAG = "my_coupon";
    @ViewById(R.id.my_coupon_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.my_coupon_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.my_coupon_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.my_coupon_list)
    PullToRefreshListView mPullToRefreshListView;
    MyCouponAdapter mAdapter;
    BaseOnScrollListener mBaseOnScrollListener;
    /**
     * True when onCreateView finds no bound root view, which tells initView to run its setup.
     */
    boolean mIsFirstLoad = true;
    Handler mHandler;

    LoadType mLoadType;
    /**
     * A single list instance shared with the adapter; each load clears or extends it rather than
     * replacing it.
     */
    List<Coupon> mCouponList = new ArrayList<>();
    LayoutInflater mInflater;

    /**
     * Builds MyCouponFragment_, the subclass that binds the views, passing fragmentId under the
     * key that initArgs reads; the current activity must be a BaseActivity.
     */
    public static void add(int fragmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        Fragment f = Fragment.instantiate(BaseApplication.mContext, MyCouponFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, f, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created on the thread running onCreate, the main thread, so runnables posted by initView
        // run there.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * When mRootLayout is null, returning it lets MyCouponFragment_ inflate the layout itself; the
     * same null check sets mIsFirstLoad.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the fragment is started the status bar is white with dark icons; onStop makes it
        // transparent again.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
        StatusBarUtil.StatusBarLightMode(getActivity());
    }

    @Override
    public void onStop() {
        StatusBarUtil.transparencyBar(getActivity());
        super.onStop();
    }
    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            fitsSystemWindows(mRootLayout);
            // Setting a listener, even null, makes the root clickable, so taps on empty areas are
            // consumed instead of reaching views below this fragment.
            mRootLayout.setOnClickListener(null);
            mAdapter = new MyCouponAdapter();
            mPullToRefreshListView.setAdapter(mAdapter);
            mAdapter.setActionCallBack(new MyCouponAdapter.ActionCallBack() {
                @Override
                public void onItemClick(int positon, Coupon coupon) {
                    if (coupon.type == 1) {//vip
                        VipFragment.add(mFragmentId, true);
                    } else {
                        // Both of these steps run for any coupon type other than 1.
                        gotoIndex();
                        EventBus.getDefault().post(new IndexChangeEvent(1));

                    }
                }
            });
            // The first load is posted 300 ms later and shows the progress layout; it runs as
            // load_first, so mStart resets to zero.
            mLoadType = LoadType.load_first;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgressBar(mProgressLayout);
                    getCouponList();
                }
            }, 300);

            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    // Skips scroll-triggered loads while a request is running, before the
                    // load-more footer is shown.
                    if (mIsLoading) {
                        return;
                    }
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = LoadType.load_more;
                    getCouponList();
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);

            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (mIsLoading) {
                        return;
                    }
                    // A refresh resets paging, and the response replaces the list contents.
                    mLoadType = LoadType.load_refresh;
                    getCouponList();
                }
            });

            EventBus.getDefault().post(new CouponStateEvent(false));
        }
    }

    /**
     * Returns the index of the entry in SelectCouponFragment's static selection list whose oucId
     * matches cp.oucId, or -1 when no entry matches.
     */
    public int checkExit(Coupon cp) {
        int total = SelectCouponFragment.mCouponSelectList.size();
        for (int i = 0; i < total; i++) {
            Coupon selected = SelectCouponFragment.mCouponSelectList.get(i);
            if (selected.oucId == cp.oucId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks each coupon that checkExit finds in the selection list as selected.
     */
    public void checkSelected(List<Coupon> list) {
        // Only sets selected to true; coupons missing from the selection list keep whatever
        // selected value they were parsed with.
        for (int i = 0; i < list.size(); i++) {
            if (checkExit(list.get(i)) > -1) {
                list.get(i).selected = true;
            }
        }
    }

    private void getCouponList() {
        if (mIsLoading) {
            return;
        }
        // load_more advances mStart by pageSize, and any other type restarts at zero. With a
        // pageSize of 10, a first load uses 0 and two later load-more calls use 10 and 20.
        if (mLoadType == LoadType.load_more) {
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        // Set before the request and cleared only in afterLoading, which both callback paths call.
        mIsLoading = true;
        HttpResponseCallBack<MyCouponListResponse> callBack = new HttpResponseCallBack<MyCouponListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String volleyError, MyCouponListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // Only load_more keeps earlier rows; first loads and refreshes start from an
                    // empty list.
                    if (mLoadType != LoadType.load_more) {
                        mCouponList.clear();
                    }
                    List<Coupon> couponList = response.data.list;
                    if (couponList != null) {
                        checkSelected(couponList);
                        mCouponList.addAll(couponList);
                    }
                    // The empty layout reflects the merged list, so a load-more page with no items
                    // still hides it when earlier rows exist.
                    if (mEmptyLayout != null && mCouponList.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    } else if (mEmptyLayout != null) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Passing the same list instance again still notifies the adapter, because the
                    // one-argument setData refreshes.
                    mAdapter.setData(mCouponList);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String volleyError, MyCouponListResponse response) {
                afterLoading();
            }

            @Override
            public MyCouponListResponse parseResponse(int code, String response, Headers headers, boolean isJson) {
                // Parses the raw body into MyCouponListResponse with Gson.
                Gson gson = new Gson();
                return gson.fromJson(response, MyCouponListResponse.class);
            }
        };
        String userNo = BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().myCouponList(userNo, callBack);
    }

    /**
     * Clears the loading UI for the load just finished. The load-more footer shows the
     * no-more-data text when the scroll listener reports the end, and the pull-to-refresh header
     * is completed one second later.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        if (mLoadType == LoadType.load_more && mPullToRefreshListView != null) {
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.common_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }
        }
        if (mPullToRefreshListView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because onDestroyView in MyCouponFragment_
                    // may null the list view during the one-second delay.
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        LogUtil.d("--onRefreshComplete afterloading");
                    }
                }
            }, 1 * 1000);
        }
        // Cleared last, after the UI updates, so the next load can start.
        mIsLoading = false;
    }

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            // The same key that add writes.
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    @Click({R.id.my_coupon_title_back, R.id.my_coupon_title_exchange})
    public void actionClick(View v) {
        // Back closes this fragment by its id; exchange opens CoinFragment with the same fragment
        // id.
        switch (v.getId()) {
            case R.id.my_coupon_title_back:
                backAction(mFragmentId);
                break;
            case R.id.my_coupon_title_exchange:
                CoinFragment.add(mFragmentId);
                break;
        }
    }
    @Override
    public void clear() {

    }
}
