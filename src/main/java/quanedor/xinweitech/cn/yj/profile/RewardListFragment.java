/*
 * Shows the logged-in user's reward records in a pull-to-refresh list. add() creates the
 * view-binding subclass RewardListFragment_ with the container id as its argument. Once views are
 * bound, initView runs only for a freshly inflated layout: it shows a progress overlay and
 * requests the first page 300 ms later. getRewardList and its callback share mLoadType,
 * mRecordList and the inherited paging fields. afterLoading runs after success or failure and
 * clears mIsLoading, so the next request can start.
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

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.RewardListResponse;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.reward_list)
public class RewardListFragment extends BaseWhiteStatusBarFragment {

    /**
     * Tag under which add() registers the fragment with the current activity.
     */
    static final String TAG = "reward_list";

    @ViewById(R.id.reward_list_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.reward_list_empty_layout)
    RelativeLayout mEmptyLayout;

    @ViewById(R.id.reward_list_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.reward_list_list)
    PullToRefreshListView mPullToRefreshListView;

    Handler mHandler;

    RewardListAdapter mAdapter;

    BaseOnScrollListener mBaseOnScrollListener;

    LayoutInflater mInflater;

    boolean mIsFirstLoad = true;

    CONSTANT.LoadType mLoadType;

    List<RewardListResponse.Reward> mRecordList = new ArrayList<>();

    boolean mIsShowDiscuss;

    /**
     * Instantiates the fragment by class name so the subclass that binds views is created, then
     * asks the foreground activity, which must be a BaseActivity, to place it in the container
     * with the given id.
     */
    public static void add(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", id);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, RewardListFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(id, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before the base onCreate so it already exists when initView later posts the
        // delayed first load.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // The root layout is null unless it survived an earlier view creation. Returning it lets
        // the subclass reuse it; a null return makes the subclass inflate the layout and initView
        // do full setup.
        mIsFirstLoad = mRootLayout == null ? true : false;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        // Skipped when the root layout was reused, so the adapter, listeners and first request are
        // not set up twice.
        if (mIsFirstLoad) {
            // Setting any click listener, even null, marks the root as clickable, so taps on its
            // empty areas are consumed here rather than reaching views underneath.
            mRootLayout.setOnClickListener(null);
            fitsSystemWindows(mRootLayout);

            mAdapter = new RewardListAdapter();
            mPullToRefreshListView.setAdapter(mAdapter);

            showProgressBar(mProgressLayout);
            // load_first makes getRewardList restart paging at offset 0.
            mLoadType = CONSTANT.LoadType.load_first;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRewardList();
                }
            }, 300l);

            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);

            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull restarts at offset 0, and the success callback replaces the list
                    // rather than appending to it.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getRewardList();
                }
            });
        }
    }

    /**
     * Requests one page of rewards for the user number. Calls made while mIsLoading is set are
     * dropped. load_more advances mStart by pageSize; any other type restarts at 0 with mLimit set
     * to pageSize. With a pageSize of 10, a refresh asks from 0, and two later load-more calls ask
     * from 10 and then 20.
     */
    private void getRewardList() {
        if (mIsLoading) {
            return;
        }

        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        mIsLoading = true;

        HttpResponseCallBack<RewardListResponse> callBack = new HttpResponseCallBack<RewardListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, RewardListResponse response) {
                // The list is cleared for first load and refresh but kept for load_more, so pages
                // accumulate in mRecordList. A null page list leaves the accumulated records
                // unchanged.
                if (CommonUtil.responseSuccess(response)) {
                    if (mLoadType != CONSTANT.LoadType.load_more) {
                        mRecordList.clear();
                    }

                    List<RewardListResponse.Reward> recordList = response.data.list;
                    if (recordList != null) {
                        mRecordList.addAll(recordList);
                    }

                    // The empty placeholder is visible exactly when no records have accumulated.
                    // The null check covers a callback that arrives after the subclass has cleared
                    // the view fields.
                    if (mEmptyLayout != null && mRecordList.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    } else if (mEmptyLayout != null) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }

                    // The adapter is handed mRecordList itself, not a new list.
                    mAdapter.setData(mRecordList);
                } else {
                    // Only the server's message is shown; afterLoading still runs below.
                    BaseApplication.showToast(response.getErrMsg());
                }

                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonResponse, RewardListResponse response) {
                afterLoading();
            }

            @Override
            public RewardListResponse parseResponse(int statusCode, String rawJsonResponse, Headers headers, boolean onlyCache) {
                // Parses the raw body straight into RewardListResponse with Gson, so the JSON
                // field names must match that class.
                Gson gson = new Gson();
                return gson.fromJson(rawJsonResponse, RewardListResponse.class);
            }
        };
        HttpManager.getInstance().rewardList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, callBack);
    }

    @Override
    public void clear() {
    }

    @Click(R.id.reward_list_title_back)
    public void actionClick() {
        backAction(mFragmentId);
    }

    /**
     * Shared finishing step for success and failure: hides the progress overlay, settles the
     * load-more footer, and resets mIsLoading last so no new request starts before this completes.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        // Only a load-more request touches the footer. It shows the no-more-data text when the
        // scroll listener reports the end; otherwise it just stops the loading indicator.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.common_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }
        }

        if (mPullToRefreshListView != null) {
            // Refresh completion is posted 1000 ms later on a new Handler. The list is checked
            // again inside the runnable because onDestroyView may have nulled it by then.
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
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mIsShowDiscuss = bundle.getBoolean("is_show_product");
        }
    }
}
