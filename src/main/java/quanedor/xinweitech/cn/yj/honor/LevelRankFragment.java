/*
 * Shows a paged ranking list with a header block, a title bar that fades in as the header scrolls
 * away, pull-to-refresh and load-more. The first load, a refresh and a load-more all go through
 * getLevelRank. It pages with mStart and mLimit, and mIsLoading lets only one request run at a
 * time. For the first load and a refresh, a successful list response resets mRankList and starts
 * getRankHeader, and the header callback passes list, header and total to the adapter and ends
 * loading. A load-more passes the grown list to the adapter itself.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.IndexChangeEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LevelRankResponse;
import quanedor.xinweitech.cn.yj.http.response.RankHeaderResponse;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.level_rank)
public class LevelRankFragment extends BaseFragment {
    final static String TAG = "level_rank";

    /**
     * Puts the container id into the arguments under "fragment_id" and adds a new
     * LevelRankFragment_ to the current activity's container, tagged with TAG.
     */
    public static void add(int containerId) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", containerId);
        Fragment mFragment = Fragment.instantiate(BaseApplication.mContext, LevelRankFragment_.class.getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(containerId, mFragment, TAG);
    }

    @ViewById(R.id.level_rank_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.level_rank_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.level_rank_title_layout)
    RelativeLayout mTitleLayout;

    @ViewById(R.id.level_rank_list)
    UltimateRecyclerView mUltimateRecyclerView;

    @ViewById(R.id.level_rank_progress)
    RelativeLayout mProgressLayout;

    LevelRankAdapter mAdapter;
    BaseOnScrollListener mBaseOnScrollListener;
    Handler mHandler;
    LayoutInflater mInflater;
    CONSTANT.LoadType mLoadType;
    boolean mIsFirstLoad = true;

    List<User> mRankList = new ArrayList<>();

    RankHeaderResponse.Data headerData;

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
        // The view fields are null until views are bound and again after onDestroyView clears
        // them, so a null root marks a fresh view. Returning null then leaves the subclass to
        // inflate the layout.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    /**
     * Runs once the views are bound. When the view is fresh, it builds the list, shows the
     * progress layout and starts the first load 300 ms later.
     */
    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            initListView();

            mLoadType = CONSTANT.LoadType.load_first;
            showProgressBar(mProgressLayout);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLevelRank();
                }
            }, 300);
        }
    }

    int headerHeight;

    public void initListView() {
        mAdapter = new LevelRankAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mAdapter.setActionCallBack(new LevelRankAdapter.ActionCallBack() {
            @Override
            public void onItemClick(int position, User item) {

            }

            @Override
            public void onAvatarClick(int position, User item) {

            }

            @Override
            public void onBackAction() {
                // Both the adapter's back action and the title back button go through backAction
                // with the same fragment id.
                backAction(mFragmentId);
            }

            @Override
            public void onGotoIndex() {
                gotoIndex();
                // Switches to the index first, then posts IndexChangeEvent(0) on the default
                // EventBus for its subscribers.
                EventBus.getDefault().post(new IndexChangeEvent(0));
            }
        });

        mUltimateRecyclerView.setLayoutManager(manager);
        mUltimateRecyclerView.setAdapter(mAdapter);

        mUltimateRecyclerView.enableDefaultSwipeRefresh(true);
        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getLevelRank would drop this call while a request runs, so the spinner is
                // stopped here instead of waiting for that request to end.
                if (mIsLoading) {
                    mUltimateRecyclerView.setRefreshing(false);
                    return;
                }
                mLoadType = CONSTANT.LoadType.load_refresh;
                getLevelRank();
            }
        });

        mUltimateRecyclerView.reenableLoadmore();
        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount,int maxLastVisiblePosition) {

                // Asks for another page only while the shown item count has not passed the
                // server's total count.
                if (itemsCount <= totalCount) {
                    mLoadType = CONSTANT.LoadType.load_more;
                    getLevelRank();
                }
                LogUtil.d("--loadmore::" + itemsCount + ",maxLastVisiblePosition::" + maxLastVisiblePosition);
            }
        });

        mUltimateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // remaining is how much of the header is still on screen. If it is more than
                // titleHeight, the title is transparent. At zero or less it is opaque, and in
                // between it fades. For example, with headerHeight 400 and titleHeight 100, a
                // scroll of 250 leaves 150 and gives alpha 0, while a scroll of 450 leaves -50 and
                // gives alpha 1.
                int scollHeight = getScollYDistance();
                if((headerHeight - scollHeight) > titleHeight){
                    titleAlpha = 0.0f;
                }else if((headerHeight - scollHeight) <= 0){
                    titleAlpha = 1.0f;
                }else{
                    titleAlpha = 1.0f - ((headerHeight - scollHeight)/titleHeight);
                }

                LogUtil.d("--onScrolled header::" + headerHeight + ",title::" + titleHeight + ",distancn::" + scollHeight + ",titleAlpha::" + titleAlpha);
                mTitleLayout.setAlpha(titleAlpha);

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Fetches the ranking header for the current user. On success it stores the data and hands the
     * adapter the current list, this header and totalCount. Success, a bad status or a failure all
     * end with afterLoading, which finishes a first load or a refresh.
     */
    private void getRankHeader() {

        HttpResponseCallBack<RankHeaderResponse> mCallBack = new HttpResponseCallBack<RankHeaderResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, RankHeaderResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    headerData = response.data;

                    mAdapter.setData(mRankList, response.data, totalCount);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, RankHeaderResponse errorResponse) {

                afterLoading();
            }

            @Override
            public RankHeaderResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {

                return new Gson().fromJson(rawJsonData, RankHeaderResponse.class);
            }

        };
        HttpManager.getInstance().levelRankHeader(BaseApplication.getInstance().getUserNo(), mCallBack);
    }

    /**
     * Fetches one page for the current user. A load-more moves mStart forward by pageSize, and any
     * other type restarts at 0 with mLimit set to pageSize. With pageSize 20, a first load asks
     * for start 0, then two load-mores ask for 20 and 40.
     */
    private void getLevelRank() {

        if (mIsLoading) {
            return;
        }
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        // This is set before the request and cleared only in afterLoading, so every callback path
        // below must reach afterLoading.
        mIsLoading = true;
        HttpResponseCallBack<LevelRankResponse> mCallBack = new HttpResponseCallBack<LevelRankResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, LevelRankResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    totalCount = response.data.count;

                    // A first load or a refresh replaces the list rather than appending to it, and
                    // it reloads the header. That header callback updates the adapter and ends
                    // loading.
                    if (mLoadType != CONSTANT.LoadType.load_more) {
                        mRankList.clear();
                        getRankHeader();
                    }

                    List<User> infos = response.data.list;
                    if (infos != null) {
                        mRankList.addAll(infos);
                    }

                    if (mEmptyLayout == null) {
                        // The view is gone, so there is no empty layout to update.
                    } else if (mRankList.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    } else {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    if (mLoadType == CONSTANT.LoadType.load_more) {
                        mAdapter.setData(mRankList, headerData, totalCount);
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                    if (mLoadType != CONSTANT.LoadType.load_more) {
                        afterLoading();
                    }
                }

                // Load-more ends loading here. Other load types end it in the header
                // callbacks, or above when the status is unsuccessful.
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    afterLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, LevelRankResponse errorResponse) {
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    // Undoes the page step so that the next load-more asks for the same page
                    // again.
                    mStart -= pageSize;
                }
                afterLoading();
            }

            @Override
            public LevelRankResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {

                return new Gson().fromJson(rawJsonData, LevelRankResponse.class);
            }

        };
        HttpManager.getInstance().levelRankList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, mCallBack);
    }

    @Click(R.id.level_rank_title_back)
    public void actionClick() {
        backAction(mFragmentId);
    }

    /**
     * Stops the refresh spinner, hides the progress layout 100 ms later and allows the next
     * request. The null check covers a view that has already been cleared.
     */
    public void afterLoading() {
        if (mUltimateRecyclerView != null)
            mUltimateRecyclerView.setRefreshing(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar(mProgressLayout);
            }
        }, 100);
        mIsLoading = false;
    }

    /**
     * 滑动的距离
     */
    public int getScollYDistance() {
        // While the header, at position 0, is the first visible item, this records its height and
        // returns -top, the pixels scrolled past it. A top of -120 gives 120. Once the header is
        // off screen it returns headerHeight, so the remaining header is 0 and the title is
        // opaque.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mUltimateRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();

        if(position == 0){
            headerHeight = itemHeight;
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
        return headerHeight;
    }

    @Override
    public void initArgs(Bundle savedInstanceState) {
        // The id is read back only from saved state, under the same "fragment_id" key that add()
        // puts into the arguments.
        if (savedInstanceState != null) {
            mFragmentId = savedInstanceState.getInt("fragment_id");
        }
    }

    @Override
    public void clear() {

    }
}
