/*
 * Lists the favorite subcategories of one collection, chosen by mQcsId, for a scene, and opens the
 * matching practice screen when a row is tapped. init checks the network, and initAdapter then
 * wires the list, pull-to-refresh and load-more, and starts the first fetch. Every fetch goes
 * through getCollectList to getCollectCategory. Its callback picks the entry in the server reply
 * whose qcsId equals mQcsId and gives that entry's childList to the adapter. A CollectDeleteEvent
 * for the same mQcsId, received while the fragment is registered between onCreate and onDestroy,
 * resets paging and reloads.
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.event.CollectDeleteEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CollectCategoryResponse;
import quanedor.xinweitech.cn.yj.practice.CollectCategoryAdapter;
import quanedor.xinweitech.cn.yj.ui.activity.CollectEarActivity;
import quanedor.xinweitech.cn.yj.ui.activity.CollectSingActivity;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;

import okhttp3.Headers;

public class CollectCategoryFragment extends BaseMusicFragment {
    private final static String TAG = "CollectCategoryFragment";
    @BindView(R.id.reg_view_all)
    UltimateRecyclerView recyclerView;
    @BindView(R.id.collect_list_progress)
    RelativeLayout mProgressLayout;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;//网络异常
    @BindView(R.id.frame_no_datastatus)
    public RelativeLayout noDataStatus;//数据为空
    @BindView(R.id.no_data_desc)
    public TextView noDataDesc;
    private CollectCategoryAdapter categoryAdapter;
    private List<CollectCategoryResponse.Data.SubCollectCategory> list = new ArrayList<>();
    int totalCount;
    /**
     * Refresh and matching delete events reset these to 0 and 10, and load-more advances them.
     */
    private int mStart = 0;
    private int mLimit = 10;
    /**
     * Stays -1 until setQcsId is called; in that state only a reply entry whose qcsId is also -1
     * fills the list.
     */
    int mQcsId = -1;
    /**
     * Scene 0 opens CollectSingActivity on a tap and scene 1 opens CollectEarActivity. The value
     * is also passed as the scene argument of the request.
     */
    int mScene = 0;

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so scene 0 is the default.
            mScene = bundle.getInt("scene");
        }
    }

    /**
     * Overwrites the scene read from the arguments. The qcsId set here decides which reply entry
     * fills the list and which delete events trigger a reload.
     */
    public void setQcsId (int qcsId, int scene) {
        mQcsId = qcsId;
        mScene = scene;
    }

    @Nullable
    @Override
    protected View setContentView() {
        return mLayoutInflater.inflate(R.layout.fragment_collect, null);
    }

    @Override
    protected void init() {
        // The list is set up only when a mobile or wifi connection is reported. Otherwise the
        // no-network layout replaces the progress layout, and categoryAdapter stays null, so
        // onEventMainThread ignores delete events.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            Log.d(TAG, "no net");
        } else {
            initAdapter();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The Object parameter means EventBus delivers every posted event type here on the main
     * thread; only CollectDeleteEvent is acted on.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof CollectDeleteEvent) {
            CollectDeleteEvent deleteEvent = (CollectDeleteEvent) event;
            if (mQcsId == deleteEvent.qcsId && categoryAdapter != null) {
                mStart = 0;
                mLimit = 10;
                getCollectList(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clear() {
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        categoryAdapter = new CollectCategoryAdapter();
        categoryAdapter.setActionCallBack(new CollectCategoryAdapter.ActionCallBack() {
            @Override
            public void onItemClick(int position, CollectCategoryResponse.Data.SubCollectCategory subCollect) {
                // True only when the category name contains the text 模唱. The flag is passed to
                // CollectSingActivity.
                boolean containSingmode = subCollect.category.indexOf("模唱") > -1;
                // A scene other than 0 or 1 ignores the tap.
                if (mScene == 0) {
                    CollectSingActivity.actionStart(getActivity(), mQcsId, subCollect.qccId, subCollect.category, containSingmode);
                } else if (mScene == 1) {
                    CollectEarActivity.actionStart(getActivity(), mQcsId, subCollect.qccId, subCollect.category, subCollect.minScore);
                };
            }
        });
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.enableDefaultSwipeRefresh(true);
        recyclerView.reenableLoadmore();
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Fetches again only while the item count is below totalCount. mLimit doubles each
                // time, so from 0/10 the first load moves mStart/mLimit to 10/20.
                if (itemsCount < totalCount) {
                    mStart += mLimit;
                    mLimit += mLimit;
                    getCollectList(false);
                }
                LogUtil.d("--loadmore::" + itemsCount);
            }
        });

        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mStart = 0;
                mLimit = 10;
                getCollectList(false);
                // The refresh spinner is hidden after a fixed 2000 ms, not when the reply arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // Only this first fetch shows the progress layout. Refresh, load-more and delete reloads
        // pass false.
        getCollectList(true);
    }

    private void getCollectList(boolean showprogress) {
        getCollectCategory(mScene, showprogress);
    }

    /**
     * Shows the progress layout when asked, then requests the user's collection categories for the
     * given scene.
     */
    public void getCollectCategory(int scene, boolean showProgress) {
        if (showProgress){
            mProgressLayout.setVisibility(View.VISIBLE);
        }
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<CollectCategoryResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, CollectCategoryResponse response) {
                mProgressLayout.setVisibility(View.GONE);
                if (CommonUtil.responseSuccess(response)) {
                    // Each entry whose qcsId equals mQcsId replaces the adapter's rows with its
                    // childList, so the last match wins. If nothing matches, the adapter keeps its
                    // previous rows and the no-data layout is still hidden.
                    if (response.data.list != null && response.data.list.size() > 0) {
                        for (int i = 0; i < response.data.list.size(); i++) {
                            if (mQcsId == response.data.list.get(i).qcsId) {
                                categoryAdapter.setData(response.data.list.get(i).childList);
                            }
                        }

                        noDataStatus.setVisibility(View.GONE);
                    } else {
                        // A missing or empty list and an unsuccessful response both show the
                        // no-data layout.
                        noDataStatus.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataStatus.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, CollectCategoryResponse errorResponse) {
                // On failure only the progress indicators are hidden; the list and the no-data
                // state stay as they were.
                hideProgressDialog();
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public CollectCategoryResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, CollectCategoryResponse.class);
            }
        };
        HttpManager.getInstance().singEarCollectCategory(BaseApplication.getInstance().getUserNo(), scene, httpResponseCallBack);
    }
}
