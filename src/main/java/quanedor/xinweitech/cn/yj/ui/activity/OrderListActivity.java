/*
 * Lists the current user's orders in a paged, pull-to-refresh list. initView binds views and sets
 * a light status bar with top padding. initData, when a network is open, builds the adapter, shows
 * the progress overlay and requests the first page after 500 ms. getOrderList asks HttpManager for
 * mLimit orders from offset mStart; its callback appends them to mOrders, clearing the list first
 * when mStart is 0, and hands the list and the server total to the adapter. Load-more and refresh
 * listeners adjust mStart and mLimit before calling getOrderList again.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.OrderListAdapter;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.entity.OrderListResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.model.Order;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class OrderListActivity extends BaseActivity {


    @BindView(R.id.root)
    RelativeLayout mRootLayout;

    @BindView(R.id.order_list)
    UltimateRecyclerView recyclerView;
    @BindView(R.id.order_list_progress)
    RelativeLayout mProgressLayout;

    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;

    @BindView(R.id.no_data_desc)
    public TextView noDataDesc;
    @BindView(R.id.frame_no_datastatus)
    public RelativeLayout noDataStatus;

    String mUserNo;
    /**
     * mStart is the offset and mLimit the count sent with the next request; refresh resets them to
     * 0 and 10.
     */
    private int mStart = 0;
    private int mLimit = 10;
    /**
     * totalCount holds the server's order count from the last successful reply and bounds
     * load-more.
     */
    int totalCount ;

    OrderListAdapter adapter;
    private List<Order> mOrders = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);

        // mRootId is not declared in this class; it receives the root layout's id here.
        mRootId = mRootLayout.getId();
        // Top padding equal to the status bar height keeps the content below the white, light-mode
        // status bar.
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height),
                0, 0);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);


    }

    private void getOrderList(boolean t) {
        // Each reply body is parsed with Gson into OrderListResponse before onSuccess or onFailure
        // receives it.
        HttpResponseCallBack<OrderListResponse> callBack = new HttpResponseCallBack<OrderListResponse>() {
            @Override
            public OrderListResponse parseResponse(int statusCode, String string, Headers headers, boolean fromDB) {
                Gson gson = new Gson();
                return gson.fromJson(string, OrderListResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, OrderListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    totalCount = response.data.count;
                    // A count of 0 shows the empty state and leaves mOrders unchanged; the adapter
                    // still gets setData, so it sees the zero total.
                    if (response.data.count == 0) {
                        noDataStatus.setVisibility(View.VISIBLE);
                        noDataDesc.setText(R.string.null_order);

                    } else {
                        noDataStatus.setVisibility(View.GONE);
                        // mStart of 0 means a first load or a refresh, so old rows are dropped
                        // before the new page; a refresh therefore replaces the list rather than
                        // adding the same orders twice.
                        if (mStart == 0)
                            mOrders.clear();
                        List<Order> orders = response.data.list;
                        mOrders.addAll(orders);
                    }
                    adapter.setData(mOrders, totalCount);
                } else {
                    // When the server reports a failure, the empty layout is shown and its error
                    // message appears as a toast; mOrders is left as it was.
                    noDataStatus.setVisibility(View.VISIBLE);
                    BaseApplication.showToast(response.getErrMsg());
                }
                // afterLoading runs on the success and failure paths alike, so the progress
                // overlay is hidden once a reply or error arrives.
                afterLoading();

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, OrderListResponse response) {
                afterLoading();
            }
        };
        HttpManager.getInstance().orderList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, callBack);

    }

    public void afterLoading() {
        hideProgressBar(mProgressLayout);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OrderListAdapter(this, mOrders);
        recyclerView.setAdapter(adapter);
        // The recycler's built-in swipe refresh and load more are turned on here; both listeners
        // below drive getOrderList.
        recyclerView.enableDefaultSwipeRefresh(true);
        recyclerView.reenableLoadmore();

        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {

                // No request is made once itemsCount reaches totalCount.
                if (itemsCount < totalCount) {
                    mStart += mLimit;
                    mLimit += mLimit;
                    getOrderList(false);
                }
                LogUtil.d("--loadmore::" + itemsCount);
            }
        });

        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh returns to offset 0 with a size of 10, so the success path clears
                // mOrders before adding the first page.
                mStart = 0;
                mLimit = 10;
                getOrderList(false);
                // The refresh spinner is stopped after a fixed 2 seconds, not when the reply
                // arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(false);

                    }
                }, 2000);
            }

        });
    }

    @Override
    protected void initData() {
        if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.GONE);
            initAdapter();
            showProgressBar(mProgressLayout);

            // The first page is requested 500 ms after the overlay appears, posted on mHandler,
            // which this class does not declare.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOrderList(true);

                }
            }, 500);
        } else {
            noNetStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initArgs() {

    }

    @Override
    public void clear() {

    }


    /**
     * ButterKnife binds this to the back view, which is why it takes no View argument.
     */
    @OnClick(R.id.order_list_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
