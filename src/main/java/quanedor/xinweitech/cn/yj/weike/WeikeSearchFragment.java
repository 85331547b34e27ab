/*
 * Searches weike videos using one PullToRefreshListView. The list first shows the stored "weike"
 * search history, and a search (an IME action or a history tap) swaps in a paged result list.
 * searchAction saves the word, sets load_first and calls getWeikeList. That request's callback
 * fills mWeikes and sets the paging flags on mBaseOnScrollListener, which afterLoading and the
 * scroll load-more read back. mStart, mLimit, mIsLoading and mLoadType are shared by every
 * request, and mRequestSeq makes the callbacks of superseded requests return early. EventBus
 * events adjust the counts of listed items by their position.
 */
package quanedor.xinweitech.cn.yj.weike;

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
import quanedor.xinweitech.cn.yj.event.LookCountEvent;
import quanedor.xinweitech.cn.yj.event.WeikeLoveEvent;
import quanedor.xinweitech.cn.yj.event.WeikePlayEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.WeikeListResponse;
import quanedor.xinweitech.cn.yj.manager.SearchHistoryManager;
import quanedor.xinweitech.cn.yj.model.Weike;
import quanedor.xinweitech.cn.yj.model.data.SearchHistory;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@SuppressLint("InflateParams")
@EFragment(R.layout.weike_search)
public class WeikeSearchFragment extends BaseFragment {

    static String TAG = "weike_search";
    @ViewById(R.id.weike_search_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.weike_search_progress)
    RelativeLayout mProgressLayout;
    @ViewById(R.id.weike_search_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.weike_search_list)
    PullToRefreshListView mPullToRefreshListView;
    @ViewById(R.id.weike_search_ext)
    EditText mSearchExt;

    @StringRes(R.string.search_history_clear)
    String clearStr;

    /**
     * Not read or written anywhere in this class.
     */
    boolean isSearch;
    /**
     * Rebuilt by setSearchHistoryData; when non-empty, it holds the stored entries plus one
     * trailing clear entry.
     */
    List<SearchHistory> mSearchHistory = new ArrayList<SearchHistory>();
    LayoutInflater mInflater;
    int mIndexMargin = CommonUtil.dip2px(6);
    public int borerColor = BaseApplication.getResColor(R.color.title_sp_line);
    boolean mIsFirstLoad = true;

    SearchHistoryAdapter mSearchHistorydapter;
    WeikeListAdapter mWeikeListAdapter;
    /**
     * One list shared with mWeikeListAdapter. New searches clear it, load-more appends to it, and
     * onEventMainThread mutates its items by position.
     */
    List<Weike> mWeikes = new ArrayList<Weike>();

    String mWord;
    Handler mHandler;
    BaseOnScrollListener mBaseOnScrollListener;
    /**
     * The callbacks read this field when the response arrives, not a captured copy, so it tells
     * them which kind of request is in flight.
     */
    CONSTANT.LoadType mLoadType;
    /**
     * Incremented for each request sent; a response is applied only if its captured number still
     * equals this.
     */
    int mRequestSeq;

    private List<String> labelData;
    private int column_size = 3;
    int layoutPadding = CommonUtil.dip2px(40);
    int layoutMargin = CommonUtil.dip2px(10);
    /**
     * The screen width less the 40dp padding, split into 3 columns. For example, a 1080 px screen
     * at 3x density gives (1080 - 120) / 3 = 320 px.
     */
    int mLaybelWidth = (BaseApplication.mScreenWidth - layoutPadding) / column_size;

    /**
     * Passes the container id in the arguments, where initArgs reads it back as mFragmentId.
     * Instantiates the WeikeSearchFragment_ subclass by name and adds it to the current activity
     * under TAG.
     */
    public static void add(int fragmentId) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        Fragment f = Fragment.instantiate(BaseApplication.mContext, WeikeSearchFragment_.class.getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, f, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the handler exists before any base setup runs; it is
        // used for the delayed keyboard call in initView.
        mHandler = new Handler();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout=="+mRootLayout);
        // A root layout that is still bound is returned for reuse, and initView then skips all
        // setup. Otherwise null is returned, and WeikeSearchFragment_ inflates the layout itself.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    /**
     * Runs once the view fields are bound, after onCreateView. Listeners and adapters are set up
     * only when the layout was freshly inflated.
     */
    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            mSearchExt.setHint("微课视频");
            // setOnClickListener makes the root clickable even with a null listener, so taps on
            // empty areas stop at the root.
            mRootLayout.setOnClickListener(null);

            mWeikeListAdapter = new WeikeListAdapter();
            mWeikeListAdapter.setAdatperCallBack(new WeikeListAdapter.AdapterCallBack() {
                @Override
                public void onAvatorClick(int weikeId, int position) {
                    WeikeDetailPlayerFragment.add(mFragmentId, weikeId, position);
                }

                @Override
                public void onLoveClick(Weike weike, int position, TextView lovText) {
                    if (BaseApplication.checkLogin()) {
                        loveAction(weike, 1, weike.isPraise, lovText);
                    }
                }
            });
            // Pull-to-refresh is turned off, so the onRefresh listener below fires only if the
            // mode is changed elsewhere.
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

            mSearchHistorydapter = new SearchHistoryAdapter();
            mSearchHistorydapter.setAdatperCallBack(new SearchHistoryAdapter.AdapterCallBack() {
                @Override
                public void onViewClick(String name) {
                    // A history tap fills the box with that entry's text and runs it as a new
                    // search.
                    mSearchExt.setText(name);
                    searchAction();
                }
            });

            mSearchExt.setFocusable(true);
            mSearchExt.setFocusableInTouchMode(true);
            mSearchExt.requestFocus();

            // Restores the last searched word; on first creation mWord is still null, which leaves
            // the box empty.
            mSearchExt.setText(mWord);
            setSearchHistoryData();
            mSearchExt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the box returns to history mode: load-more is disabled, its footer
                    // is hidden and the history adapter replaces the results. mWeikes itself is
                    // kept.
                    mSearchExt.setFocusable(true);
                    mBaseOnScrollListener.mIsHasMore = false;
                    mPullToRefreshListView.dissmissLoadMore();
                    setSearchHistoryData();
                }
            });
            mSearchExt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // IME actions such as the search key arrive with a null KeyEvent, while
                    // hardware key presses carry one; only the former trigger a search. Returning
                    // false leaves default handling in place.
                    if (event == null) {
                        searchAction();
                    }
                    return false;
                }
            });

            // Opens the soft keyboard 300 ms after setup rather than immediately.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftKeyBoard(mSearchExt, true);
                }
            }, 300);
            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    // The footer is shown before the loading check, so it appears even while a
                    // request is still running.
                    mPullToRefreshListView.startLoadMore();
                    if (!mIsLoading) {
                        mLoadType = CONSTANT.LoadType.load_more;
                        getWeikeList();
                    }
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getWeikeList();
                }
            });
        }
    }

    @Click(R.id.weike_search_back)
    public void back() {
        backAction(mFragmentId);
        showSoftKeyBoard(mSearchExt, false);
    }

    public void setSearchHistoryData() {
        // Reads only the entries stored with type "weike". The clear entry (timestamp 0) is
        // appended only when at least one entry exists, so an empty history shows an empty list.
        mSearchHistory = SearchHistoryManager.getInstance().queryByField("mClsType", "weike");
        if (mSearchHistory != null && mSearchHistory.size() > 0) {
            SearchHistory clearItem = new SearchHistory(clearStr, 0, "weike");
            mSearchHistory.add(clearItem);
        }
        mPullToRefreshListView.setAdapter(mSearchHistorydapter);
        mSearchHistorydapter.setData(mSearchHistory);
    }

    private void getWeikeList() {
        // Overlapping requests are dropped, except a new search, which supersedes the pending
        // one. afterLoading resets the flag on both success and failure.
        if (mIsLoading)
            return;

        // Load-more moves the offset by one page, while any other load restarts at 0. With
        // pageSize 10, a search requests 0, the first load-more 10 and the next 20; onFailure
        // takes a failed page back off.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        mIsLoading = true;
        // The sequence number is captured here, so a callback from an older request sees a
        // mismatch and returns without touching the list or the loading flag.
        final int requestSeq = ++mRequestSeq;
        // Only a fresh search hides the empty view and shows the progress overlay; refresh and
        // load-more rely on the list's own indicators.
        if (mLoadType == CONSTANT.LoadType.load_first) {
            mEmptyLayout.setVisibility(View.GONE);
            showProgressBar(mProgressLayout);
        }
        HttpResponseCallBack<WeikeListResponse> responseCallBack = new HttpResponseCallBack<WeikeListResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, WeikeListResponse bean) {
                if (requestSeq != mRequestSeq)
                    return;
                if (CommonUtil.responseSuccess(bean)) {
                    if (bean.getData() != null) {
                        // A first load or refresh replaces the results and swaps the list's
                        // adapter from search history to results. Load-more keeps the existing
                        // items and appends the new ones.
                        if (mLoadType != CONSTANT.LoadType.load_more) {
                            mWeikes.clear();
                            mPullToRefreshListView.setAdapter(mWeikeListAdapter);
                        } else {
                            mBaseOnScrollListener.mIsHasMore = false;
                        }
                        List<Weike> weikes = bean.getData().getList();
                        if (weikes != null) {
                            mWeikes.addAll(weikes);
                        }
                        if (mWeikes.size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mWeikeListAdapter.setData(mWeikes);
                        // count is the server's total. For example, with count 25 and pageSize 10
                        // load-more stays enabled, and after pages of 10, 10 and 5 the sizes match
                        // (25 == 25) and mIsEnd becomes true.
                        mBaseOnScrollListener.mIsHasMore = bean.getData().getCount() > pageSize;
                        if (mWeikes.size() == bean.getData().getCount()) {
                            mBaseOnScrollListener.mIsEnd = true;
                        } else {
                            mBaseOnScrollListener.mIsEnd = false;
                        }
                    }
                } else {
                    // A response without success status leaves the list as it was and only shows
                    // the server's message.
                    BaseApplication.showToast(bean.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String body, WeikeListResponse bean) {
                if (requestSeq != mRequestSeq)
                    return;
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    mStart -= pageSize;
                }
                afterLoading();
            }

            @Override
            public WeikeListResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseString, WeikeListResponse.class);
            }
        };
        // A null group id is sent when no current group is set.
        String groupId = null;
        if (BaseApplication.mCurrentGroup != null) {
            groupId = BaseApplication.mCurrentGroup.groupId;
        }
        // mWord is sent as typed, so an empty box still issues a search with an empty word.
        HttpManager.getInstance().getWeikeList(BaseApplication.getInstance().getUserNo(), groupId, mStart, mLimit, mWord, null, 0, responseCallBack);
    }

    /**
     * Sends the weike's coseId with its current isPraise state and the given type. Both callbacks
     * are empty, so the list changes only through a WeikeLoveEvent in onEventMainThread.
     */
    private void loveAction(final Weike weike, final int type, final int isPraise, final TextView lovText) {
        HttpResponseCallBack<BaseResponse> responseCallBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse bean) {
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse bean) {
            }
            @Override
            public BaseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseString, BaseResponse.class);
            }
        };
        HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(), type, weike.coseId, isPraise, null, responseCallBack);
    }

    /**
     * Resets the loading flag before anything else, so the next request is allowed even if the
     * view is gone. The early return covers a view destroyed while the request was in flight.
     */
    public void afterLoading() {
        mIsLoading = false;
        hideProgressBar(mProgressLayout);
        if (mPullToRefreshListView == null)
            return;
        // After load-more, the footer shows the no-more-data text once mIsEnd is set; otherwise it
        // just stops. Other load types hide the footer.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.weike_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }
        } else {
            mPullToRefreshListView.dissmissLoadMore();
        }
        if (mPullToRefreshListView != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the view may be destroyed during the 1000 ms delay.
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        LogUtil.d("--onRefreshComplete afterloading");
                    }
                }
            }, 1000);
        }
    }

    /**
     * Clears mIsLoading so a new search is not blocked by a pending one; the pending one's result
     * is then dropped by the sequence check.
     */
    public void searchAction() {
        mSearchExt.clearFocus();
        mSearchExt.requestFocus();
        showSoftKeyBoard(mSearchExt, false);
        mIsLoading = false;
        mWord = mSearchExt.getText().toString();
        // Only non-empty words are saved to history, stamped with the current time; the search
        // itself runs either way.
        if (!TextUtils.isEmpty(mWord)) {
            SearchHistory searchHistory = new SearchHistory(mWord, System.currentTimeMillis(), "weike");
            SearchHistoryManager.getInstance().insertOrUpdate(searchHistory);
        }
        mLoadType = CONSTANT.LoadType.load_first;
        getWeikeList();
    }

    /**
     * With greenrobot EventBus, a method of this name is called on the main thread, and the Object
     * parameter receives every event type posted. Each event's position indexes mWeikes directly.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof WeikeLoveEvent) {
            WeikeLoveEvent loveEvent = (WeikeLoveEvent) event;
            mWeikes.get(loveEvent.position).isPraise = loveEvent.isPrised;
            // isPrised 1 counts as a new like and adds one to praiseNum; any other value removes
            // one.
            if (loveEvent.isPrised == 1) {
                mWeikes.get(loveEvent.position).praiseNum++;
            } else {
                mWeikes.get(loveEvent.position).praiseNum--;
            }
            mWeikeListAdapter.setData(mWeikes);
        } else if (event instanceof LookCountEvent) {
            LookCountEvent countEvent = (LookCountEvent) event;
            mWeikes.get(countEvent.position).accessNum += 1;
            mWeikeListAdapter.setData(mWeikes);
        } else if (event instanceof WeikePlayEvent) {
            WeikePlayEvent playEvent = (WeikePlayEvent) event;
            mWeikes.get(playEvent.position).playNum += 1;
            mWeikeListAdapter.setData(mWeikes);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void clear() {
        // Only hides the soft keyboard; the list and the stored word are kept.
        showSoftKeyBoard(mSearchExt, false);
    }

    @Override
    public void initArgs(Bundle bundle) {
        // Reads the container id that add stored under "fragment_id"; with no bundle, mFragmentId
        // keeps its prior value.
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
        }
    }
}
