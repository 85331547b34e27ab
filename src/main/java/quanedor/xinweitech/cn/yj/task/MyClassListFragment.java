/*
 * Shows the user's classes in a paged list with pull-to-refresh, load-more and an empty state. The
 * user number comes from the application. Every load goes through getClassList, which computes the
 * page offset from mLoadType, sets mIsLoading and sends one request. Its callback fills
 * mClassList, updates the adapter and the empty layout, and ends in afterLoading, which clears
 * mIsLoading again. Swipe refresh, load-more, EventBus events for joined classes or payments, and
 * the delayed first load in initView all start a load this way. The join button and the
 * empty-state action open ClassListFragment in the same container.
 */
package quanedor.xinweitech.cn.yj.task;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.JoinClassParams;
import quanedor.xinweitech.cn.yj.http.response.ClassListResponse;
import quanedor.xinweitech.cn.yj.model.common.Classes;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.class_list)
public class MyClassListFragment extends BaseFragment {
    static final String TAG = "class_list";
    LayoutInflater mInflater;
    /**
     * Set in onCreateView and read by initView, which builds the list and starts the first load
     * only when this is true.
     */
    boolean mIsFirstLoad = true;
    @ViewById(R.id.class_list_root)
    RelativeLayout mRootLayout;


    MyClassListAdapter mAdapter;
    @ViewById(R.id.class_list_empty_layout)
    RelativeLayout mEmptyLayout;

    @ViewById(R.id.class_list_empty_action)
    TextView mEmptyAction;

    @ViewById(R.id.class_list_empty_icon)
    ImageView mEmptyicon;

    @ViewById(R.id.class_list_join)
    TextView mJoinAction;

    @ViewById(R.id.class_list_empty_tip)
    TextView mEmptyTip;

    @ViewById(R.id.class_list_sub_title)
    TextView mSubTitle;

    @ViewById(R.id.class_list_title_layout)
    RelativeLayout mTitleLayout;

    @ViewById(R.id.class_list_view)
    UltimateRecyclerView mUltimateRecyclerView;


    @ViewById(R.id.class_list_progress)
    RelativeLayout mProgressLayout;

    /**
     * Holds every page loaded so far. It is cleared only when a response arrives for a first load
     * or refresh. The same list object is handed to the adapter on each response.
     */
    List<Classes> mClassList = new ArrayList<>();
    /**
     * Decides two things: whether getClassList advances the offset or restarts at zero, and
     * whether a successful response appends to mClassList or replaces it. Callers set it before
     * calling getClassList.
     */
    CONSTANT.LoadType mLoadType;

    /**
     * Created in onCreate, so it exists before initView or afterLoading post to it.
     */
    Handler mHandler;

    /**
     * Builds a MyClassListFragment_ whose arguments carry the container id under "fragment_id",
     * the key initArgs reads. The fragment is added to the current activity's container under TAG.
     */
    public static void add(int fragmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        Fragment frag = Fragment.instantiate(BaseApplication.mContext, MyClassListFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, frag, TAG);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        mHandler = new Handler();
        // Registration comes first here and is undone in onDestroy, so events reach this fragment
        // for its whole lifetime, even while no view exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void clear() {
    }

    /**
     * Every posted event arrives here, but only JoinClassParams and PaySuccessEvent cause a
     * reload. While a load is running, mLoadType is left unchanged and getClassList returns at
     * once, so the event causes no second request.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof JoinClassParams) {
            if (!mIsLoading)
                mLoadType = CONSTANT.LoadType.load_refresh;
            getClassList();
        }
        if (event instanceof PaySuccessEvent) {
            if (!mIsLoading)
                mLoadType = CONSTANT.LoadType.load_refresh;
            getClassList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept across view recreation; only the first creation loads data
        mIsFirstLoad = (mRootLayout == null);
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        // On later view creations that are not the first load, the adapter, listeners and data
        // request are not set up again.
        if (mIsFirstLoad) {
            initListView();
            mLoadType = CONSTANT.LoadType.load_first;
            showProgressBar(mProgressLayout);
            mSubTitle.setVisibility(View.GONE);
            // The first request starts 300 ms after the views are bound. The progress overlay is
            // shown and the subtitle hidden in the meantime.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getClassList();
                }
            }, 300);
        }
    }

    public void initListView() {
        mAdapter = new MyClassListAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(BaseApplication.mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // Two actions lead to different places. "Do" opens TaskDateFragment in this fragment's
        // container for the class's tcId. "Buy" and a tap on the row both open ClassDetailActivity
        // for the same id.
        mAdapter.setActionCallBack(new MyClassListAdapter.ActionCallBack() {
            @Override
            public void onActionReport(int position, Classes classes) {

            }

            @Override
            public void onActionDo(int position, Classes classes) {
                TaskDateFragment.add(mFragmentId, classes.tcId);
            }

            @Override
            public void onActionBuy(int position, Classes classes) {
                ClassDetailActivity.show(getActivity(), classes.tcId);
            }

            @Override
            public void onItemClick(Classes classes) {
                ClassDetailActivity.show(getActivity(), classes.tcId);
            }
        });
        mUltimateRecyclerView.setLayoutManager(llm);
        mUltimateRecyclerView.setAdapter(mAdapter);
        mUltimateRecyclerView.enableDefaultSwipeRefresh(true);
        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load is already running, getClassList ignores this refresh, and that load's
                // afterLoading still stops the refresh spinner.
                if (!mIsLoading)
                    mLoadType = CONSTANT.LoadType.load_refresh;
                getClassList();
            }
        });
        // Load-more is requested only while the item count reported by the list has not passed the
        // total count from the last successful response and no load is in flight.
        mUltimateRecyclerView.reenableLoadmore();
        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // totalCount is the count from the last successful response. For example, with
                // totalCount 25 and 20 items shown, a load-more request is made; a request for 30
                // items is not.
                if (itemsCount <= totalCount && !mIsLoading) {
                    mLoadType = CONSTANT.LoadType.load_more;
                    getClassList();
                }
                LogUtil.d("--loadmore::" + itemsCount + ",maxLastVisiblePosition::" + maxLastVisiblePosition);
            }
        });
    }

    /**
     * Offset paging, worked with a pageSize of 10: a first load or refresh sends start 0 and limit
     * 10. Each load-more adds 10 to start (10, 20, …) but leaves mLimit as set by the last
     * refresh. If a load-more fails or returns an error, start is moved back by 10, so the next
     * try asks for the same page again.
     */
    private void getClassList() {
        // Keeps one request in flight at a time. mIsLoading is set just below and cleared only in
        // afterLoading.
        if (mIsLoading) return;
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        mIsLoading = true;

        HttpResponseCallBack<ClassListResponse> httpResponseCallBack = new HttpResponseCallBack<ClassListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, ClassListResponse response) {
                // This call must return for afterLoading to clear mIsLoading; otherwise later
                // loads are skipped.
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data != null) {
                        // Stored before the list is changed, so the load-more guard uses the
                        // server's total even when the page is empty.
                        totalCount = response.data.count;
                        if (mLoadType != CONSTANT.LoadType.load_more)
                            mClassList.clear();
                        List<Classes> list = response.data.list;
                        if (list != null)
                            mClassList.addAll(list);
                        mAdapter.setData(mClassList, response.data.count);
                        // The null checks on mEmptyLayout cover responses that arrive after the
                        // view references were cleared. The join button shows only when at least
                        // one class is listed; otherwise the empty layout offers to open
                        // ClassListFragment.
                        if (mEmptyLayout != null && mClassList.size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                            mJoinAction.setVisibility(View.VISIBLE);
                        } else if (mEmptyLayout != null) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyicon.setImageResource(R.drawable.class_null_bg2);
                            mJoinAction.setVisibility(View.GONE);
                            mEmptyAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClassListFragment.add(mFragmentId);
                                }
                            });
                            mEmptyTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    } else if (mEmptyLayout != null && mClassList.size() == 0) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mJoinAction.setVisibility(View.GONE);
                        mEmptyicon.setImageResource(R.drawable.class_null_bg2);
                        mEmptyAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClassListFragment.add(mFragmentId);
                            }
                        });
                        mEmptyTip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                    if (mLoadType == CONSTANT.LoadType.load_more) {
                        mStart -= pageSize;
                    }
                }
                // Runs after every branch, including error responses, so mIsLoading is released
                // either way.
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, ClassListResponse response) {
                // Moves the offset back so a failed page is not skipped. Refreshes need nothing
                // here because they always restart at zero.
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    mStart -= pageSize;
                }
                afterLoading();
            }

            @Override
            public ClassListResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isOnline) {
                // Builds a new Gson instance for each response. Malformed JSON makes Gson throw
                // here instead of returning null.
                return new Gson().fromJson(rawJsonData, ClassListResponse.class);
            }
        };
        // mStart and mLimit are read at call time, after the branch above has set them.
        HttpManager.getInstance().getMyClass(BaseApplication.getInstance().getUserNo(), mStart, mLimit, httpResponseCallBack);
    }


    @Click({R.id.class_list_join, R.id.class_list_title_back})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.class_list_title_back:
                backAction(mFragmentId);
                break;
            case R.id.class_list_join:
                ClassListFragment.add(mFragmentId);
                break;
        }
    }

    /**
     * Stops the swipe spinner right away. The progress overlay hides 100 ms later, but mIsLoading
     * is cleared at once, so a new load can start before the overlay disappears.
     */
    public void afterLoading() {
        if (mUltimateRecyclerView != null) {
            mUltimateRecyclerView.setRefreshing(false);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar(mProgressLayout);
            }
        }, 100);
        mIsLoading = false;
    }

    @Override
    public void initArgs(Bundle arguments) {
        // Bundle.getInt returns 0 when "fragment_id" is missing. Null arguments leave mFragmentId
        // unchanged.
        if (arguments != null) {
            mFragmentId = arguments.getInt("fragment_id");
        }
    }
}
