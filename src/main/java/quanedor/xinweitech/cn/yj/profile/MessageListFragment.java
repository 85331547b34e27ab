/*
 * Shows the user's message list with paging, pull-to-refresh and links to message details.
 * initView builds the adapter and requests the first page 300 ms later. Scrolling to the end asks
 * for more and pulling down refreshes; each sets mLoadType before calling getMessageList.
 * getMessageList moves the paging offset according to mLoadType and sends the request. Its
 * callback merges the results into mMessages and updates the empty state and end-of-list flags,
 * and afterLoading then resets the widgets and the mIsLoading flag. Tapping a row opens
 * MessageDetailFragment, whose read callback marks that row as read.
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
import quanedor.xinweitech.cn.yj.http.response.MessageListResponse;
import quanedor.xinweitech.cn.yj.model.Message;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.message_list)
public class MessageListFragment extends BaseWhiteStatusBarFragment {

    /**
     * Tag under which this fragment is added to the activity.
     */
    static final String TAG = "message_list";

    public static void add(int fragmentId) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        // The view-binding subclass is instantiated so its views get injected. The fragment id
        // tells it which container it is added into and backs out of.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, MessageListFragment_.class.getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    /**
     * False when a root view still exists, in which case initView does no setup.
     */
    boolean mIsFirstLoad = true;

    Handler mHandler;
    LayoutInflater mInflater;
    MessageListAdapter mAdapter;
    BaseOnScrollListener mBaseOnScrollListener;
    /**
     * The single list shown by the adapter; it is cleared and refilled in place, never replaced.
     */
    List<Message> mMessages = new ArrayList<Message>();

    @ViewById(R.id.message_list_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.message_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.message_list_list)
    PullToRefreshListView mPullToRefreshListView;
    @ViewById(R.id.message_list_progress)
    RelativeLayout mProgressLayout;

    int photoMargin = CommonUtil.dip2px(1);
    int nameTextColor = BaseApplication.getResColor(R.color.text_color_black);
    int mImageWidth = (BaseApplication.mScreenWidth - photoMargin * 2) / 3;
    int mImageHeight = mImageWidth;
    int column = 3;
    int mIconMarginTop = CommonUtil.dip2px(30);
    int mNameMarginTop = CommonUtil.dip2px(10);

    CONSTANT.LoadType mLoadType;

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
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @Override
    public void onStop() {
        // Changes the activity's status bar through StatusBarUtil before this fragment stops.
        StatusBarUtil.transparencyBar(getActivity());
        super.onStop();
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            mAdapter = new MessageListAdapter();
            fitsSystemWindows(mRootLayout);
            mPullToRefreshListView.setAdapter(mAdapter);
            mAdapter.setActionCallBack(new MessageListAdapter.ActionCallBack() {
                @Override
                public void onItemClick(int position,Message message) {
                    // Passes the row's message id, URL and group id; the same position comes back
                    // in readSuccess.
                    MessageDetailFragment.add(mFragmentId,message.sysMesId,position,message.url, message.groupId, new MessageDetailFragment.ReadCallBack() {
                        @Override
                        public void readSuccess(int position) {
                            // Marks the tapped row read and hands the same list back, so the
                            // adapter redraws and hides the unread icon.
                            mMessages.get(position).isRead = 1;
                            mAdapter.setData(mMessages);
                        }
                    });
                }

                @Override
                public void onAvatorClick(long userNo) {

                }
            });
            // The first request uses load_first, so getMessageList starts from offset 0.
            mLoadType = CONSTANT.LoadType.load_first;
            // first loading
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMessageList();
                }
            }, 300);

            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {

                @Override
                public void loadMore() {
                    // Ignored while a request is running, so mStart is not advanced twice.
                    if (mIsLoading) {
                        return;
                    }
                    // Shows the load-more footer before the request starts.
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getMessageList();
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);

            // 下拉刷新
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (mIsLoading) {
                        return;
                    }
                    // A refresh resets the offset to 0 and clears the list when the response
                    // succeeds.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getMessageList();
                }
            });
        }
    }

// ***************************触发方法****************************/

    @Click(R.id.message_list_back)
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.message_list_back:
                backAction(mFragmentId);
                break;
        }
    }

    @Override
    public void clear() {

    }

// ****************************网络请求***************************/

    /**
     * 获取通知列表
     */
    private void getMessageList() {
        // Only one request runs at a time. mLoadType cannot change until afterLoading clears
        // mIsLoading, so the callback reads the type that started the request.
        if (mIsLoading) {
            return;
        }
        // Load more moves the offset one page ahead; every other type restarts at 0 with a limit
        // of one page. For example, with 10 per page, mStart goes from 0 to 10 to 20 over two
        // load-mores, and a failed load-more steps it back.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        mIsLoading = true;
        HttpResponseCallBack<MessageListResponse> responseCallBack = new HttpResponseCallBack<MessageListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, MessageListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (mLoadType != CONSTANT.LoadType.load_more) { // 不是加载更多,刷新第一页,因此把数据全部清空
                        mMessages.clear();
                    }
                    // A null page list adds nothing but still updates the empty state and the
                    // flags.
                    List<Message> list = response.getData().getList();
                    if (list != null) {
                        mMessages.addAll(list);
                    }
                    // The empty layout is shown only when no messages remain after merging.
                    if (mEmptyLayout != null && mMessages.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    } else if (mEmptyLayout != null) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setData(mMessages);
                    // mIsHasMore is true only when the server total exceeds one page, and mIsEnd
                    // becomes true once the loaded count equals that total. For example, with a
                    // total of 25 and 10 per page, after three pages mMessages holds 25 items and
                    // mIsEnd becomes true.
                    mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize ? true : false;
                    if (mMessages.size() == response.getData().getCount()) {
                        mBaseOnScrollListener.mIsEnd = true;
                    } else {
                        mBaseOnScrollListener.mIsEnd = false;
                    }
                } else {
                    // Undoes the offset advance so the same page is requested again next time.
                    if (mLoadType == CONSTANT.LoadType.load_more) {
                        mStart -= pageSize;
                    }
                    // Shows the error message returned by the server.
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonResponse, MessageListResponse response) {
                // Same undo as for an unsuccessful response, so a failed load-more can be retried
                // from the same offset.
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    mStart -= pageSize;
                }
                afterLoading();
            }

            @Override
            public MessageListResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                // Parses the raw body straight into MessageListResponse for the success check.
                Gson mGson = new Gson();
                return mGson.fromJson(rawJsonData, MessageListResponse.class);
            }
        };
        HttpManager.getInstance().getMessageList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, null, null, responseCallBack);
    }

    /**
     * 回调
     */
    public void afterLoading() {
        // Runs after every request outcome, whether success, unsuccessful response or failure.
        hideProgressBar(mProgressLayout);
        if (mLoadType == CONSTANT.LoadType.load_more && mPullToRefreshListView != null) {
            // At the end of the list the footer shows the no-more-data text; otherwise the footer
            // simply stops loading.
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.message_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }
        }

        if (mPullToRefreshListView != null) {
            // Refresh completion is posted one second later on a new Handler. The view is checked
            // again inside because it may have been cleared by then.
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
        // Cleared last; until this point loadMore, onRefresh and getMessageList all return early.
        mIsLoading = false;
    }

}
