/*
 * Search screen for activities. One pull-to-refresh list first shows the saved search history and
 * is switched to an adapter of matching activities once a search runs. searchAction saves the
 * typed word and starts a first load; getActiveList pages through results with mStart and
 * pageSize, appending on load more and replacing otherwise, and afterLoading resets the loading
 * flag and the list footer. Love taps are sent to the server and reverted locally if the call
 * fails, while EventBus events from other screens update counts on rows found by their position in
 * mActives.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.ActiveLoveEvent;
import quanedor.xinweitech.cn.yj.event.ActiveViewEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.ActiveListResponse;
import quanedor.xinweitech.cn.yj.manager.SearchHistoryManager;
import quanedor.xinweitech.cn.yj.model.Active;
import quanedor.xinweitech.cn.yj.model.data.SearchHistory;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.weike.SearchHistoryAdapter;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 活动搜索Fragment
 *
 */
@SuppressLint("InflateParams")
@EFragment(R.layout.active_search)
public class ActiveSearchFragment extends BaseFragment {

    /**
     * Tag under which the fragment is added to the activity.
     */
    static String TAG = "active_search";

    @ViewById(R.id.active_search_root)
    RelativeLayout mRootLayout;
    LayoutInflater mInflater;

    @ViewById(R.id.active_search_list)
    PullToRefreshListView mPullToRefreshListView;

    @ViewById(R.id.active_search_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.active_search_ext)
    EditText mSearchExt;

    @ViewById(R.id.active_search_empty_layout)
    RelativeLayout mEmptyLayout;

    /**
     * The history adapter and the results adapter take turns on the same list view;
     * setSearchHistoryData and the first page of results each set their own adapter.
     */
    SearchHistoryAdapter mSearchHistorydapter;
    ActiveListAdapter mActiveListAdapter;

    int mIndexMargin = CommonUtil.dip2px(6);

    /* 页面判断 */
    boolean mIsFirstLoad = true;

    /**
     * Set before every getActiveList call; it decides whether the progress bar shows, how mStart
     * moves, whether results are replaced or appended and which footer afterLoading leaves.
     */
    CONSTANT.LoadType mLoadType;
    /**
     * Holds mIsHasMore and mIsEnd, which the result callback writes and afterLoading reads; it is
     * created in initView.
     */
    BaseOnScrollListener mBaseOnScrollListener;

    /* 搜索页面数据 */
    boolean isSearch;
    /**
     * Word of the last search, kept so that load-more pages query the same word even if the box
     * has been edited since.
     */
    String mWord;

    /**
     * Label of the extra row appended after the saved history entries.
     */
    @StringRes(R.string.search_history_clear)
    String clearStr;

    List<SearchHistory> mSearchHistory = new ArrayList<>();

    /**
     * Results accumulated across pages; event positions index into this list.
     */
    List<Active> mActives = new ArrayList<>();

    Handler mHandler;

    public static void add(int fragmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);

        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ActiveSearchFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }

    /**
     * Registered with EventBus here and unregistered in onDestroy, so onEventMainThread receives
     * events for the whole life of the fragment.
     */
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        super.onCreateView(inflater, container, savedInstanceState);

        LogUtil.d("--mBaseLayout==" + mRootLayout);

        // True when no root layout is held yet, which lets initView set up the list, adapters and
        // listeners.
        mIsFirstLoad = mRootLayout == null;

        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            // setOnClickListener makes the root clickable even with a null listener, so taps on it
            // are consumed instead of passing through.
            mRootLayout.setOnClickListener(null);

            mActiveListAdapter = new ActiveListAdapter();
            mActiveListAdapter.setAdatperCallBack(new ActiveListAdapter.AdapterCallBack() {
                @Override
                public void onAvatorClick(int actId, int position) {
                    ActiveDetailFragment.add(mFragmentId, actId, position);
                }

                @Override
                public void onLoveClick(Active active, int position, TextView loveView) {
                    // Love taps need a logged-in user; loveAction gets type 0 and the row's
                    // current isPraise as the requested state.
                    if (BaseApplication.checkLogin()) {
                        loveAction(active, 0, active.isPraise, loveView);
                    }
                }
            });

            // Pull gestures are disabled, so paging depends on the scroll listener set below.
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

            mSearchHistorydapter = new SearchHistoryAdapter();
            mSearchHistorydapter.setAdatperCallBack(new SearchHistoryAdapter.AdapterCallBack() {
                @Override
                public void onViewClick(String word) {
                    // Tapping a history word puts it in the box and runs the search at once.
                    mSearchExt.setText(word);
                    searchAction();
                }
            });

            // 获取焦点以及弹出键盘
            mSearchExt.setFocusable(true);
            mSearchExt.setFocusableInTouchMode(true);
            mSearchExt.requestFocus();

            setSearchHistoryData();

            mSearchExt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the box switches off load more and hides the footer before the
                    // history list replaces any results.
                    mBaseOnScrollListener.mIsHasMore = false;
                    mPullToRefreshListView.dissmissLoadMore();

                    mSearchExt.setFocusable(true);
                    setSearchHistoryData();
                }
            });

            mSearchExt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // The soft keyboard's action button delivers a null KeyEvent while a hardware
                    // key delivers one, so only the keyboard action starts a search; returning
                    // false leaves the default handling in place.
                    if (event == null) {
                        searchAction();
                    }
                    return false;
                }
            });

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftKeyBoard(mSearchExt, true);
                }
            }, 300);

            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    // Ignored while a request is running; otherwise it shows the footer spinner
                    // and asks for the next page.
                    if (mIsLoading) {
                        return;
                    }
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getActiveList();
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);

            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A refresh asks for the first page again, replacing the current results.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getActiveList();
                }


            });
        }
    }

    @Click(R.id.active_search_back)
    public void back() {
        // Closes this fragment and also hides the keyboard, which would otherwise stay open.
        backAction(mFragmentId);
        showSoftKeyBoard(mSearchExt, false);
    }

    /**
     * 给搜索历史框添加内容
     */
    public void setSearchHistoryData() {
        // Loads the history rows stored with mClsType "active". When there are any, a clear row
        // labelled clearStr with time 0 is appended, so three saved words give four rows, while no
        // saved words give an empty list with no clear row.
        mSearchHistory = SearchHistoryManager.getInstance().queryByField("mClsType", "active");
        if (mSearchHistory != null && mSearchHistory.size() > 0) {
            SearchHistory clear = new SearchHistory(clearStr, 0, "active");
            mSearchHistory.add(clear);
        }

        // Setting the history adapter here replaces any search results on screen.
        mPullToRefreshListView.setAdapter(mSearchHistorydapter);
        mSearchHistorydapter.setData(mSearchHistory);
    }


    /**
     * 获取活动信息
     */
    private void getActiveList() {
        // Only one request at a time; mIsLoading is cleared in afterLoading on both success and
        // failure.
        if (mIsLoading) {
            return;
        }
        // Only a first load hides the empty view and shows the full progress bar; refresh and load
        // more keep the current list visible.
        if (mLoadType == CONSTANT.LoadType.load_first) {
            mEmptyLayout.setVisibility(View.GONE);
            showProgressBar(mProgressLayout);
        }
        mIsLoading = true;

        HttpResponseCallBack callBack = new HttpResponseCallBack<ActiveListResponse>() {

            @Override
            public ActiveListResponse parseResponse(int httpCode, String res, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(res, ActiveListResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String res, ActiveListResponse errorResponse) {
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    // Rolls back the offset advanced before the request, so a retry asks for the
                    // same page; with a page size of 10, mStart goes 0 to 10, fails, and returns
                    // to 0.
                    mStart -= pageSize;
                }
                afterLoading();
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String res, ActiveListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.getData() != null) {
                        // Any load other than load more replaces the list and swaps the history
                        // adapter for the results adapter.
                        if (mLoadType != CONSTANT.LoadType.load_more) {
                            mActives.clear();
                            mPullToRefreshListView.setAdapter(mActiveListAdapter);
                        }
                        // More pages are reported only when the server's total count is larger
                        // than one page.
                        mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;
                        List<Active> actives = response.getData().getList();
                        if (actives != null) {
                            mActives.addAll(actives);
                        }
                        mActiveListAdapter.setData(mActives);

                        if (mActives.size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }

                        mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;

                        // The end is reached when every counted item has arrived; with a count of
                        // 25 and pages of 10, the third page brings mActives to 25 and sets
                        // mIsEnd.
                        if (mActives.size() == response.getData().getCount()) {
                            mBaseOnScrollListener.mIsEnd = true;
                        } else {
                            mBaseOnScrollListener.mIsEnd = false;
                        }
                    }

                } else {
                    // On an unsuccessful response only the server message is shown; afterLoading
                    // still runs below.
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }
        };


        if (mLoadType == CONSTANT.LoadType.load_more) {
            // The offset moves only after the callback is built and before the request is sent;
            // mLimit is only reset on other load types and stays at pageSize.
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        HttpManager.getInstance().getActiveList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, mWord, null, 0, callBack);
    }


    /**
     * Love操作
     *
     * @param active   活动
     * @param isPraise 赞标志：0取消赞;1赞
     */
    private void loveAction(final Active active, int type, final int isPraise, final TextView view) {
        // Success leaves the row as it is; a failed call or an unsuccessful response both undo the
        // local change through revertPraise.
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public BaseResponse parseResponse(int httpCode, String res, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(res, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String res, BaseResponse errorResponse) {
                revertPraise(active, isPraise);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String res, BaseResponse response) {
                if (!CommonUtil.responseSuccess(response)) {
                    revertPraise(active, isPraise);
                }
            }


        };
        HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(), type, active.actId, isPraise, null, callBack);
    }

    private void revertPraise(Active active, int isPraise) {
        // Undoes the row's local toggle only while it still shows the state this request tried to set.
        if (active.isPraise != isPraise) return;
        // Flips the flag and moves the count with it; a row with isPraise 1 and praiseNum 5
        // becomes isPraise 0 and praiseNum 4.
        active.isPraise = active.isPraise == 1 ? 0 : 1;
        active.praiseNum = active.isPraise == 1 ? active.praiseNum + 1 : active.praiseNum - 1;
        mActiveListAdapter.setData(mActives);
    }

    /**
     * Resets the loading state after every list request. A load more that reached the end shows
     * the no-more-data footer and one with pages left stops the spinner, while other load types
     * hide the footer.
     */
    public void afterLoading() {
        mIsLoading = false;

        hideProgressBar(mProgressLayout);

        if (mLoadType == CONSTANT.LoadType.load_more) {
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.active_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }

        } else {
            mPullToRefreshListView.dissmissLoadMore();
        }

        if (mPullToRefreshListView != null) {
            // The refresh indicator is completed one second later, and the list is checked again
            // for null when the delayed task runs.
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
    }

    public void searchAction() {
        // Focus is reset and the keyboard hidden before the mIsLoading check, so the keyboard
        // closes even when the search is ignored.
        mSearchExt.clearFocus();
        mSearchExt.requestFocus();
        showSoftKeyBoard(mSearchExt, false);
        if (mIsLoading) {
            return;
        }

        mWord = mSearchExt.getText().toString();

        // Only non-empty words are saved to history with the current time, but an empty word still
        // runs a search.
        if (!TextUtils.isEmpty(mWord)) {
            SearchHistory sh = new SearchHistory(mWord, System.currentTimeMillis(), "active");
            SearchHistoryManager.getInstance().insertOrUpdate(sh);
        }

        // Each search starts again from the first page.
        mLoadType = CONSTANT.LoadType.load_first;
        getActiveList();
    }

    public void onEventMainThread(Object event) {
        if (event instanceof ActiveLoveEvent) {
            ActiveLoveEvent loveEvent = (ActiveLoveEvent) event;
            // The event's position indexes mActives, and the praise count moves with the new flag,
            // up for 1 and down otherwise.
            mActives.get(loveEvent.position).isPraise = loveEvent.isPrised;
            if (loveEvent.isPrised == 1) {
                mActives.get(loveEvent.position).praiseNum++;
            } else {
                mActives.get(loveEvent.position).praiseNum--;
            }
            mActiveListAdapter.setData(mActives);
        } else if (event instanceof ActiveViewEvent) {
            ActiveViewEvent viewEvent = (ActiveViewEvent) event;
            // A view event raises the row's access count by one.
            mActives.get(viewEvent.position).accessNum++;
            mActiveListAdapter.setData(mActives);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void clear() {
        // Hides the keyboard when the fragment is cleared.
        showSoftKeyBoard(mSearchExt, false);
    }

    @Override
    public void initArgs(Bundle args) {
        // A missing fragment_id key leaves mFragmentId at 0.
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
        }
    }
}
