/*
 * Shows a pull-to-refresh list of the member's coupons for one ov id and lets the user pick one to
 * send back to the screen that opened it. add() stores the preselected coupon in the static
 * mCoupon and pushes the fragment with its arguments. initView wires the list and schedules the
 * first fetch. getCouponList pages through the server, marks the coupon matching mCoupon as
 * selected and hands the list to the adapter, and afterLoading resets the loading UI. Item taps
 * overwrite mCoupon, and the confirm button posts it with the vip index on the EventBus before
 * closing.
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
import quanedor.xinweitech.cn.yj.http.response.MyCouponListResponse;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.select_coupon)
public class VipCouponFragment extends BaseWhiteStatusBarFragment {

    /**
     * Static, so the choice is shared by every instance and carries over from add() into the list
     * callbacks; add() and item taps both set it, and it is the value posted on confirm.
     */
    public static Coupon mCoupon;

    final static String TAG = "select_coupon";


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
    TextView mConfirmAction;


    /**
     * Set in onCreateView; when false, initView leaves the existing adapter and listeners alone so
     * they are not attached twice.
     */
    boolean mIsFirstLoad = true;
    Handler mHandler;
    LayoutInflater mInflater;
    BaseOnScrollListener mBaseOnScrollListener;

    int mOvId;

    List<Coupon> mCouponList =new ArrayList<>();

    CONSTANT.LoadType mLoadType;

    VipCouponAdapter mAdapter;
    int mVipIndex;


    /**
     * The bundle keys written here are the ones initArgs reads back. The fragment is instantiated
     * by the name of VipCouponFragment_ so that the view binding and click wiring defined in that
     * subclass run.
     */
    public static void add(int fragmentID,int ovId,int vipIndex,Coupon coupon){
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentID);
        bundle.putInt("bid", ovId);
        bundle.putInt("current_index", vipIndex);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, VipCouponFragment_.class.getName(), bundle);
        // Set before the fragment is added so the first fetch can already mark this coupon as
        // selected.
        mCoupon = coupon;
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentID, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler=new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // A null root means no view is bound yet: null is returned, the subclass then inflates the
        // layout, and initView does full setup. A non-null root is returned as is and setup is
        // skipped.
        mIsFirstLoad = mRootLayout==null;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {

        if (mIsFirstLoad) {

            mDescTxt.setVisibility(View.GONE);
            fitsSystemWindows(mRootLayout);
            // Passing null still makes the root clickable, so touches on empty areas are consumed
            // here instead of reaching the fragment underneath.
            mRootLayout.setOnClickListener(null);
            mAdapter=new VipCouponAdapter();
            mConfirmAction.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setAdapter(mAdapter);
            mAdapter.setActionCallBack(new VipCouponAdapter.ActionCallBack() {
                @Override
                public void onItemClick(int index, Coupon coupon) {
                    // A tap only replaces the static mCoupon; the confirm button is what reports
                    // it.
                    mCoupon = coupon;
                }
            });

            mLoadType = CONSTANT.LoadType.load_first;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCouponList();
                }
            },300);
            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    // Both the scroll and the pull triggers return early while a request is
                    // running, and getCouponList checks the same flag again.
                    if (mIsLoading) {
                        return;
                    }
                    mPullToRefreshListView.startLoadMore();
                    // Set before getCouponList so the start offset advances instead of resetting.
                    mLoadType = CONSTANT.LoadType.load_more;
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
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getCouponList();
                }
            });
        }


    }


    /**
     * Matches by oucId and only ever sets selected to true. Callers must ensure mCoupon is not
     * null, as getCouponList does.
     */
    public void checkSelected(List<Coupon> list){
        for (int i=0;i<list.size();i++){
            Coupon coupon=list.get(i);
            if(coupon.oucId == mCoupon.oucId){
                list.get(i).selected=true;
            }
        }
    }

    /**
     * 获取优惠券
     */
    private void getCouponList() {
        if (mIsLoading) {
            return;
        }
        // Load-more moves the offset forward one page, while first load and refresh restart at
        // zero. With a page size of 10, two load-more calls after a first load give offsets 10 and
        // 20, and a refresh brings it back to 0.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart = mStart + pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        // Set before the request and cleared only in afterLoading, which both callbacks call.
        mIsLoading = true;
        HttpResponseCallBack callBack = new HttpResponseCallBack<MyCouponListResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String string, MyCouponListResponse vipCouponListResponse) {
                if (CommonUtil.responseSuccess(vipCouponListResponse)) {
                    // Earlier pages are kept on load-more; otherwise the new response replaces the
                    // whole list.
                    if (mLoadType != CONSTANT.LoadType.load_more) {
                        mCouponList.clear();
                    }
                    List<Coupon> list = vipCouponListResponse.data.list;
                    if (list != null) {
                        if(mCoupon!=null){
                            checkSelected(list);
                        }
                        mCouponList.addAll(list);



                    }

                    // The empty view is judged on the accumulated list, so an empty later page
                    // does not hide rows already shown.
                    if (mEmptyLayout != null && mCouponList.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    } else if (mEmptyLayout != null) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setData(mCouponList);

                } else {
                    BaseApplication.showToast(vipCouponListResponse.getErrMsg());
                }
                // Runs on both branches, so the loading flag and spinners are reset after every
                // response.
                afterLoading();
            }

            @Override
            public void onFailure(int i, Headers headers, String s, MyCouponListResponse vipCouponListResponse) {
                afterLoading();
            }

            @Override
            public MyCouponListResponse parseResponse(int statusCode, String responseBody, Headers headers, boolean fromCache) {

                return new Gson().fromJson(responseBody, MyCouponListResponse.class);
            }
        };
        HttpManager.getInstance().vipCouponList(BaseApplication.getInstance().getUserNo(), mOvId, callBack);

    }



    @Override
    public void clear() {

    }

    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        // The footer is only touched for load-more. It shows the no-more-data text once the scroll
        // listener reports the end; otherwise it just stops the footer spinner.
        if (mLoadType == CONSTANT.LoadType.load_more && mPullToRefreshListView != null) {
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.common_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }
        }
        if (mPullToRefreshListView != null) {
            // The refresh header is closed after one second. The null check is repeated inside
            // because the view fields can be cleared if the view is destroyed during that delay.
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

    @Override
    public void initArgs(Bundle arguments) {
        if (arguments != null) {
            mFragmentId = arguments.getInt("fragment_id");
            mOvId = arguments.getInt("bid");
            mVipIndex = arguments.getInt("current_index");

        }

    }



    @Click({R.id.select_coupon_title_back, R.id.select_coupon_confrim})
    public void actionClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.select_coupon_title_back:
                backAction(mFragmentId);
                break;
            case R.id.select_coupon_confrim:
                // Posts the current static selection with the vip index, so the receiver knows
                // which entry it belongs to. If no item was tapped, the selection is still the
                // coupon passed to add(). The fragment then closes itself with its own id.
                SelectCouponEvent event=new SelectCouponEvent(null);
                event.coupon=mCoupon;
                event.vipIndex=mVipIndex;
                EventBus.getDefault().post(event);

                backAction(mFragmentId);
                break;
        }


    }
}
