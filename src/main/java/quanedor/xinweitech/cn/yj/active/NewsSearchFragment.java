/*
 * Searches news: the pull-to-refresh list first shows saved search history for the consult
 * category, and after a search the same list switches to a news adapter. A search starts from the
 * soft keyboard action or from a history row. It records the word, marks a first load and calls
 * getNewsList, which pages through mStart and pageSize. That call shares the mIsLoading flag with
 * the scroll listener's load-more, so only one list request is pending at a time. Like taps send a
 * request and undo the local change if it fails, while EventBus events update the praise and view
 * counts of rows by position.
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
import quanedor.xinweitech.cn.yj.event.NewsLoveEvent;
import quanedor.xinweitech.cn.yj.event.NewsViewEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.NewsListResponse;
import quanedor.xinweitech.cn.yj.manager.SearchHistoryManager;
import quanedor.xinweitech.cn.yj.model.News;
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

@SuppressLint("InflateParams")
@EFragment(R.layout.active_search)
public class NewsSearchFragment extends BaseFragment {

    LayoutInflater mInflater;

    @ViewById(R.id.active_search_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.active_search_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.active_search_empty_layout)
    RelativeLayout mEmptyLayout;

    @ViewById(R.id.active_search_list)
    PullToRefreshListView mPullToRefreshListView;

    @ViewById(R.id.active_search_ext)
    EditText mSearchExt;

    int mIndexMargin = CommonUtil.dip2px(6);

    BaseOnScrollListener mBaseOnScrollListener;

    boolean isSearch;

    /**
     * True when onCreateView finds no root layout held yet; initView attaches adapters and
     * listeners only in that case, so they are not attached a second time while the root layout is
     * still held.
     */
    boolean mIsFirstLoad = true;

    @StringRes(R.string.search_history_clear)
    String clearStr;

    /**
     * Rows shown before a search; when the query returns entries, setSearchHistoryData appends one
     * extra row labelled with clearStr at the end.
     */
    List<SearchHistory> mSearchHistory = new ArrayList<>();

    SearchHistoryAdapter mSearchHistorydapter;
    /**
     * Last submitted query, kept so that load-more and refresh request the same word rather than
     * whatever is now typed in the box.
     */
    String mWord;

    /**
     * Results gathered across pages: cleared on a first load or refresh and extended on load-more;
     * the event handlers index into it by list position.
     */
    List<News> mActives = new ArrayList<>();
    NewsListAdapter mNewsListAdapter;

    /**
     * Set before each getNewsList call and read again in the callbacks when the response arrives,
     * so it decides whether results replace or extend mActives and whether a failure rolls mStart
     * back.
     */
    CONSTANT.LoadType mLoadType;

    Handler mHandler;

    static String TAG = "active_search";

    /**
     * Passes fragmentId in the arguments bundle, which initArgs reads back, and instantiates
     * NewsSearchFragment_ by name because that subclass binds the views and calls initView; the
     * current activity must be a BaseActivity or the cast throws.
     */
    public static void add(int fragmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        Fragment fg = Fragment.instantiate(BaseApplication.mContext, NewsSearchFragment_.class.getName(), bundle);
        BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
        activity.add(fragmentId, fg, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is balanced by the unregister in onDestroy, which keeps events from
        // reaching the fragment after it is gone.
        mHandler = new Handler();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        mSearchExt.setHint("资讯");
        if (mIsFirstLoad) {
            mRootLayout.setOnClickListener(null);
            mNewsListAdapter = new NewsListAdapter();
            mNewsListAdapter.setAdatperCallBack(new NewsListAdapter.AdapterCallBack() {
                @Override
                public void onAvatorClick(int newsId, int position) {
                    NewsDetailFragment.add(mFragmentId, newsId, position);
                }

                @Override
                public void onLoveClick(News model, int position, TextView likeView) {
                    if (BaseApplication.checkLogin()) {
                        // Type 4 and the row's isPraise value at click time are sent; revertPraise
                        // later compares the row against that same value.
                        loveAction(model, 4, model.isPraise, likeView);
                    }
                }
            });

            // Pull-down is turned off; more rows arrive only through the scroll listener's
            // load-more callback.
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

            mSearchHistorydapter = new SearchHistoryAdapter();
            mSearchHistorydapter.setAdatperCallBack(new SearchHistoryAdapter.AdapterCallBack() {
                @Override
                public void onViewClick(String word) {
                    // Tapping a history row puts its word in the box and runs the same search path
                    // as the keyboard action.
                    mSearchExt.setText(word);
                    searchAction();
                }
            });

            mSearchExt.setFocusable(true);
            mSearchExt.setFocusableInTouchMode(true);
            mSearchExt.requestFocus();

            // History is shown first; the list keeps this adapter until a successful search swaps
            // in the news adapter.
            setSearchHistoryData();
            mSearchExt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the box goes back to history: load-more is switched off and its
                    // footer hidden, so scrolling the history list cannot fetch news pages.
                    mBaseOnScrollListener.mIsHasMore = false;
                    mPullToRefreshListView.dissmissLoadMore();
                    mSearchExt.setFocusable(true);
                    setSearchHistoryData();
                }
            });

            mSearchExt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // An IME action arrives with a null KeyEvent while a hardware key press
                    // carries one, so only the soft keyboard's action button starts a search;
                    // returning false keeps the default handling.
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
                    // Skips while a request is pending so scrolling cannot stack a second page
                    // request; getNewsList repeats the same guard.
                    if (mIsLoading) {
                        return;
                    }
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getNewsList();
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);

            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Refresh resets paging to the first page and keeps the stored mWord.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getNewsList();
                }
            });
        }
    }

    //=================================== 历史搜索  start  ==============================================
    @Click(R.id.active_search_back)
    public void back() {
        backAction(mFragmentId);
        showSoftKeyBoard(mSearchExt, false);
    }

    public void setSearchHistoryData() {
        // Loads only entries whose mClsType is consult, which keeps this screen's history apart
        // from other search categories.
        mSearchHistory = SearchHistoryManager.getInstance().queryByField("mClsType", "consult");
        SearchHistory search;
        if (mSearchHistory != null) {
            // The clear row is added only when at least one real entry exists, so an empty history
            // shows no lone clear row; it carries time 0 and the same category.
            if (mSearchHistory.size() > 0) {
                search = new SearchHistory(clearStr, 0, "consult");
                mSearchHistory.add(search);
            }
        }
        // Swapping the adapter replaces any news results on screen with the history list.
        mPullToRefreshListView.setAdapter(mSearchHistorydapter);
        mSearchHistorydapter.setData(mSearchHistory);
    }

    //=================================== 搜索后记录  start  ==============================================
    private void getNewsList() {
        // Shared busy flag: a call made while a request is pending returns before mStart is
        // touched.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Only a first search hides the empty view and shows the full progress layer; load-more
        // uses the list footer instead.
        if (mLoadType == CONSTANT.LoadType.load_first) {
            mEmptyLayout.setVisibility(View.GONE);
            showProgressBar(mProgressLayout);
        }

        HttpResponseCallBack<NewsListResponse> callBack = new HttpResponseCallBack<NewsListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, NewsListResponse
                    responseBean) {
                if (CommonUtil.responseSuccess(responseBean)) {
                    if (responseBean.getData() != null) {
                        // A first load or refresh drops the old rows and switches the list from
                        // the history adapter to the news adapter; load-more appends to the rows
                        // already shown.
                        if (mLoadType != CONSTANT.LoadType.load_more) {
                            mActives.clear();
                            mPullToRefreshListView.setAdapter(mNewsListAdapter);
                        }
                        // More pages exist when the server's total exceeds one page, e.g. a count
                        // of 25 with pageSize 10 gives true.
                        mBaseOnScrollListener.mIsHasMore = responseBean.getData().getCount() > pageSize;
                        List<News> infos = responseBean.getData().getList();
                        if (infos != null) {
                            mActives.addAll(infos);
                        }
                        mNewsListAdapter.setData(mActives);

                        mBaseOnScrollListener.mIsHasMore = responseBean.getData().getCount() > pageSize;
                        // The end is reached once every counted row has arrived: with a count of
                        // 25 and pages of 10, 10 and 5, sizes 10, 20 and 25 set mIsEnd only after
                        // the third page.
                        if (mActives.size() == responseBean.getData().getCount()) {
                            mBaseOnScrollListener.mIsEnd = true;
                        } else {
                            mBaseOnScrollListener.mIsEnd = false;
                        }
                        if (mActives.size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    BaseApplication.showToast(responseBean.getErrMsg());
                }
                // Runs on every success path, including a missing data body, so the busy flag and
                // progress layer are released.
                afterLoading();

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, NewsListResponse
                    responseBean) {
                // Undoes the advance made before the request, e.g. mStart 10 goes back to 0, so
                // the next load-more asks for the same page again.
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    mStart = mStart - pageSize;
                }
                afterLoading();

            }

            @Override
            public NewsListResponse parseResponse(int statusCode, String responseString, Headers header, boolean
                    isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseString, NewsListResponse.class);
            }
        };
        // mStart moves before the request is sent: load-more adds one page (0, 10, 20 with
        // pageSize 10), while a first load or refresh resets it to 0 with a one-page limit.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart = mStart + pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        HttpManager.getInstance().getNewsList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, mWord, null, 0
                , callBack);
    }

    /**
     * Sends the like request for one row; flag is the isPraise value captured at click time, and a
     * failure or an unsuccessful response hands it to revertPraise.
     */
    private void loveAction(final News model, int type, final int flag, final TextView loveView) {
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse responseBean) {
                if (!CommonUtil.responseSuccess(responseBean)) {
                    revertPraise(model, flag);
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse responseBean) {
                revertPraise(model, flag);
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean
                    isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseString, BaseResponse.class);
            }
        };
        HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(), type, model.newsId, flag, null,
                callBack);
    }

    private void revertPraise(News model, int flag) {
        // Undoes the row's local toggle only while it still shows the state this request tried to set.
        if (model.isPraise != flag) return;
        // Flips the state and moves the count with it, e.g. isPraise 1 and praiseNum 5 become 0
        // and 4; the adapter then redraws from mActives.
        model.isPraise = model.isPraise == 1 ? 0 : 1;
        model.praiseNum = model.isPraise == 1 ? model.praiseNum + 1 : model.praiseNum - 1;
        mNewsListAdapter.setData(mActives);
    }

    //加载后 解除标志
    public void afterLoading() {
        // Both request callbacks call this, so clearing the flag here is what lets the next search
        // or page load run.
        mIsLoading = false;
        hideProgressBar(mProgressLayout);

        if (mLoadType == CONSTANT.LoadType.load_more) {
            // After a load-more the footer either shows the no-more-data message when mIsEnd was
            // set or returns to its idle state.
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.active_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }
        }
        if (mPullToRefreshListView != null) {
            // Refresh completion is posted one second later and checks the list again, because the
            // view can be destroyed in between and its field set to null.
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

    //================================ 搜索  start ===================================
    public void searchAction() {
        // The keyboard is hidden even when a request is pending and the search is then skipped.
        mSearchExt.clearFocus();
        mSearchExt.requestFocus();
        showSoftKeyBoard(mSearchExt, false);
        if (mIsLoading) {
            return;
        }
        mWord = mSearchExt.getText().toString();
        // Only a non-empty word is saved to history, stamped with the current time; an empty box
        // still runs a search with an empty word.
        if (!TextUtils.isEmpty(mWord)) {
            SearchHistory search = new SearchHistory(mWord, System.currentTimeMillis(), "consult");
            SearchHistoryManager.getInstance().insertOrUpdate(search);
        }
        // Marks a first load so getNewsList resets paging and the success callback replaces the
        // history list with results.
        mLoadType = CONSTANT.LoadType.load_first;
        getNewsList();
    }

    //===============================  接收event  start  ===================================
    public void onEventMainThread(Object event) {
        // EventBus delivers events here on the main thread; only like and view events are handled,
        // each applied to the row at the event's position in mActives.
        if (event instanceof NewsLoveEvent) {
            NewsLoveEvent eventDB = (NewsLoveEvent) event;
            mActives.get(eventDB.position).isPraise = eventDB.isPrised;
            // The count moves by one toward the new state: isPrised 1 adds one, any other value
            // subtracts one.
            if (eventDB.isPrised == 1) {
                mActives.get(eventDB.position).praiseNum++;
            } else {
                mActives.get(eventDB.position).praiseNum--;
            }
            mNewsListAdapter.setData(mActives);
        } else if (event instanceof NewsViewEvent) {
            NewsViewEvent eventDB = (NewsViewEvent) event;
            mActives.get(eventDB.position).accessNum++;
            mNewsListAdapter.setData(mActives);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void clear() {
        // Hides the keyboard when the fragment is cleared, as the back action does.
        showSoftKeyBoard(mSearchExt, false);
    }

    @Override
    public void initArgs(Bundle bundle) {
        // Reads the fragment_id that add put into the bundle.
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

}
