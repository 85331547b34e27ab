/*
 * Shows the user's favorited theory questions as a paged list with pull-to-refresh, and opens a
 * question viewer at the tapped row. init reaches initAdapter only when a network is reported;
 * initAdapter wires the list and starts the first request. getTheoryCollect sends mStart and
 * mLimit. Its callback clears mQuestionList when mStart is 0, appends the reply, and passes the
 * list with the server count to the adapter. The base-class flag mIsLoading is set before each
 * request and cleared by afterLoading in both callbacks, so only one request runs at a time.
 */
package quanedor.xinweitech.cn.yj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.TheoryQuestionResponse;
import quanedor.xinweitech.cn.yj.model.common.TheoryQuestion;
import quanedor.xinweitech.cn.yj.practice.TheoryQuestionFragment;
import quanedor.xinweitech.cn.yj.profile.CollectTheoryAdapter;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;

import okhttp3.Headers;

public class CollectTheoryFragment extends BaseMusicFragment {
    private final static String TAG = "CollectCategoryFragment";
    @BindView(R.id.collect_theory_list)
    UltimateRecyclerView mUltimateRecyclerView;
    @BindView(R.id.loading_progress)
    RelativeLayout mProgressLayout;
    @BindView(R.id.frame_no_datastatus)
    public RelativeLayout noDataStatus;//数据为空
    @BindView(R.id.no_data_desc)
    public TextView noDataDesc;
    private CollectTheoryAdapter mTheoryAdapter;
    /**
     * The same list object is given to the adapter's constructor and to TheoryQuestionFragment.add
     * on a tap.
     */
    List<TheoryQuestion> mQuestionList = new ArrayList<>();
    /**
     * Holds the count from the last successful reply and bounds load-more.
     */
    int totalCount;
    private int mStart = 0;
    private int mLimit = 10;
    int mQcsId = -1;//获取所有收藏题集的题目

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            // Only fragment_id is read; it is passed to TheoryQuestionFragment.add when a question
            // is tapped.
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    @Nullable
    @Override
    protected View setContentView() {
        return mLayoutInflater.inflate(R.layout.collect_theory, null);
    }

    @Override
    protected void init() {
        // With no network reported, nothing is set up and no list appears.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            Log.d(TAG,"no net");
        } else {
            initAdapter();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clear() {
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mUltimateRecyclerView.setLayoutManager(linearLayoutManager);
        mTheoryAdapter = new CollectTheoryAdapter(BaseApplication.mContext, mQuestionList);
        mTheoryAdapter.setActionCallBack(new CollectTheoryAdapter.ActionCallBack() {
            @Override
            public void onItemClick(TheoryQuestion questionInfo, int pos) {
                String title = BaseApplication.getResString(R.string.collect_title_theory);
                // The whole list is passed with the tapped position unchanged, with
                // collect_title_theory as the title.
                TheoryQuestionFragment.add(mFragmentId, mQuestionList, pos, title);
            }
        });
        mUltimateRecyclerView.setAdapter(mTheoryAdapter);
        mUltimateRecyclerView.enableDefaultSwipeRefresh(true);
        mUltimateRecyclerView.reenableLoadmore();
        mUltimateRecyclerView.setEmptyView(R.layout.no_data_status, R.layout.no_data_status);
        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // totalCount comes from the server's count; itemsCount also counts the adapter's
                // footer row. mLimit doubles on each load: 0/10, then 10/20, then 30/40. While a
                // load is in flight nothing moves, as that call would be dropped.
                if (itemsCount <= totalCount && !mIsLoading) {
                    mStart += mLimit;
                    mLimit += mLimit;
                    getTheoryCollect();
                }
                LogUtil.d("--loadmore::" + itemsCount);
            }
        });

        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset only when no request is running. getTheoryCollect returns at
                // once if one is, so a refresh during loading only shows the spinner for 2000 ms.
                if (!mIsLoading) {
                    mStart = 0;
                    mLimit = 10;
                }
                getTheoryCollect();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUltimateRecyclerView.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // The progress layout appears only for the first load; afterLoading hides it after each
        // reply.
        showProgressBar(mProgressLayout);
        getTheoryCollect();
    }
    private void getTheoryCollect() {
        // Drops any call made while a request is in flight. Refresh and load-more leave mStart and
        // mLimit as they are while loading, so the reply in flight keeps its own range.
        if (mIsLoading) {
            return;
        }

        // Set before sending, so any load-more or refresh that arrives before the reply is
        // dropped.
        mIsLoading = true;
        HttpResponseCallBack<TheoryQuestionResponse> callBack = new HttpResponseCallBack<TheoryQuestionResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, TheoryQuestionResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // Clearing when mStart is 0 makes a refresh replace the rows rather than
                    // append to them.
                    totalCount = response.data.count;
                    if (mStart == 0) {
                        mQuestionList.clear();
                    }
                    mQuestionList.addAll(response.data.list);
                    // The no-data layout shows only when the combined list is empty, for example
                    // when a refresh returns zero items.
                    if (mQuestionList.size() == 0) {
                        noDataStatus.setVisibility(View.VISIBLE);
                        noDataDesc.setText(R.string.collect_no_data);
                    } else {
                        noDataStatus.setVisibility(View.GONE);
                    }
                    mTheoryAdapter.setData(mQuestionList, totalCount);
                } else {
                    // An unsuccessful response keeps the current rows and shows the server's
                    // message as a toast.
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, TheoryQuestionResponse errorResponse) {
                // On failure only the loading flag and the progress layout are reset; the list
                // stays as it is.
                afterLoading();
            }

            @Override
            public TheoryQuestionResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, TheoryQuestionResponse.class);
            }
        };

        // Sends the current range; after the first load-more these are mStart 10 and mLimit 20.
        HttpManager.getInstance().theoryCollectList(BaseApplication.getInstance().getUserNo(), -1, mStart, mLimit, callBack);
    }

    /**
     * Clearing the flag lets the next refresh or load-more send a request.
     */
    public void afterLoading() {
        mIsLoading = false;
        hideProgressBar(mProgressLayout);
    }
}
