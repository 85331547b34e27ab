/*
 * Fragment that lists the current user's community messages in a pull-to-refresh list backed by
 * CommunityMessageListAdapter. add passes the user number, unread flag and container id as
 * arguments, which initArgs reads back. Once per built view, initView wires the adapter and the
 * refresh and load-more listeners. After 300 ms it shows either locally stored unread messages or
 * the first page from the server, then tells the server the messages were read.
 * getCommunityMessageList pages through mStart and pageSize according to mLoadType, with
 * mIsLoading keeping one request in flight at a time. Each list response ends in afterLoading,
 * which clears that flag and the indicators; showSearchDialog opens a full-screen search dialog.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import quanedor.xinweitech.cn.yj.http.request.Conds;
import quanedor.xinweitech.cn.yj.http.response.CommunityMessageResponse;
import quanedor.xinweitech.cn.yj.manager.CommunityMessageManager;
import quanedor.xinweitech.cn.yj.model.data.CommunityMessage;
import quanedor.xinweitech.cn.yj.ui.activity.SplashActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.AppShortCutUtil;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@SuppressLint("InflateParams")
@EFragment(R.layout.community_message_list)
public class CommunityMessageListFragment extends BaseWhiteStatusBarFragment {
    /**
     * Used as the fragment tag when add places this fragment.
     */
    static final String TAG = "community_message_list";

    @ViewById(R.id.community_message_list_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.community_message_list_list)
    PullToRefreshListView mPullToRefreshListView;

    @ViewById(R.id.community_message_list_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.community_message_list_empty_layout)
    RelativeLayout mEmptyLayout;

    @StringRes(R.string.select_all)
    String mSelectAllStr;

    CommunityMessageListAdapter mCommunityMessageListAdapter;

    BaseOnScrollListener mBaseOnScrollListener;

    /**
     * Gates the one-time setup in initView; set in onCreateView.
     */
    boolean mIsFirstLoad = true;


    Handler mHandler;
    /**
     * From the has_unread argument; true shows locally stored unread messages instead of fetching
     * the first page.
     */
    boolean mHasUnRead;

    int mCurrentPosition = 0;

    LayoutInflater mInflater;


    List<View> mViewList = new ArrayList<View>();

    /**
     * The same list object is given to the adapter, so adapter row positions index straight into
     * it for click lookups.
     */
    List<CommunityMessage> mCommunityMessages = new ArrayList<>();

    /**
     * Chooses paging and merging in getCommunityMessageList and the footer handling in
     * afterLoading.
     */
    CONSTANT.LoadType mLoadType;

    int mSelectAllKey = -1;

    Dialog mSearchDialog;

    EditText mSearchExt;

    /**
     * mWord prefills the search box; mUserNo comes from the user_id argument and is passed to the
     * detail screen.
     */
    String mWord, mUserNo;

    public static void add(String userNo, boolean hasUnRead, int parentId) {
        // The keys here must match those read in initArgs.
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", parentId);
        bundle.putString("user_id", userNo);
        bundle.putBoolean("has_unread", hasUnRead);
        // The current activity must be a BaseActivity, or the cast throws ClassCastException.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, CommunityMessageListFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(parentId, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it exists by the time initView posts the delayed first
        // load.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);

        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // mRootLayout is still null when no view has been bound yet, so only then is this a first
        // load; later the existing root is returned and initView skips the setup.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @Click(R.id.bar_left)
    public void back() {
        backAction(mFragmentId);
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            mRootLayout.setOnClickListener(null);
            fitsSystemWindows(mRootLayout);
            mCommunityMessageListAdapter = new CommunityMessageListAdapter();
            mPullToRefreshListView.setAdapter(mCommunityMessageListAdapter);
            mCommunityMessageListAdapter.setAdatperCallBack(new CommunityMessageListAdapter.AdapterCallBack() {
                @Override
                public void onCommunityClick(int type,int id,int position) {
                    // position indexes mCommunityMessages, the adapter's own list; a type of 1
                    // becomes true in the first argument.
                    CommunityDetailActivity.show( type == 1,id, mUserNo,false,-1,mCommunityMessages.get(position).groupId);
                }

                @Override
                public void onAvatorClick(String userNO) {
                }
            });
            // Set before the delayed task so that a network first load shows the progress bar.
            mLoadType = CONSTANT.LoadType.load_first;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mHasUnRead) {
                        List<CommunityMessage> messages = CommunityMessageManager.getInstance().queryUnRead();
                        if (messages != null && messages.size() > 0) {
                            int size = messages.size();
                            for(int i=0;i<size;i++){
                                CommunityMessage communityMessage = messages.get(i);
                                communityMessage.parseObject();
                            }
                            // Unread records are appended to whatever the list holds, not swapped
                            // in.
                            mCommunityMessages.addAll(messages);
                            mCommunityMessageListAdapter.setData(mCommunityMessages);
                        }
                    } else {
                        getCommunityMessageList();
                    }
                    // Runs in both branches as soon as the list fetch is sent, without waiting for
                    // it to finish.
                    readCommunityMessage();
                }
            }, 300);

            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    // Skips load-more while any request is running, so two pages are never fetched
                    // at once.
                    if (mIsLoading) {
                        return;
                    }
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getCommunityMessageList();
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (mIsLoading) {
                        return;
                    }
                    // A refresh resets paging to the first page, and its result replaces the list.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getCommunityMessageList();
                }
            });
        }
    }

    /**
     * 获取圈子消息列表
     */
    private void getCommunityMessageList() {

        if (mIsLoading) {
            return;
        }
        if (mLoadType == CONSTANT.LoadType.load_more) {
            // With a pageSize of 20, a first or refresh load asks from 0, the next load-more from
            // 20, then 40; a failed load-more steps mStart back by pageSize.
            mStart = mStart + pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        // Set before the request so the scroll and refresh listeners ignore triggers until
        // afterLoading clears it.
        mIsLoading = true;

        if (mLoadType == CONSTANT.LoadType.load_first) {
            showProgressBar(mProgressLayout);
        }
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<CommunityMessageResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String jsonBody, CommunityMessageResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.getData() != null) {
                        // A load-more result is appended; first and refresh results replace the
                        // list.
                        if (mLoadType != CONSTANT.LoadType.load_more) {
                            mCommunityMessages.clear();
                        }
                        List<CommunityMessage> list = response.getData().getList();
                        if (list != null) {
                            mCommunityMessages.addAll(list);
                        }
                        if (mCommunityMessages.size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }

                        // The end is reached once the loaded count equals the server total, e.g. a
                        // total of 45 with pageSize 20 ends after the third page of 5.
                        if (mCommunityMessages.size() == response.getData().getCount()) {
                            mBaseOnScrollListener.mIsEnd = true;
                        } else {
                            mBaseOnScrollListener.mIsEnd = false;
                        }
                        // More pages exist only when the server total exceeds one page.
                        mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;
                        mCommunityMessageListAdapter.setData(mCommunityMessages);
                    }
                } else {
                    // The failed page is undone so the next load-more asks for the same offset
                    // again.
                    if (mLoadType == CONSTANT.LoadType.load_more) {
                        mStart -= pageSize;
                    }
                    BaseApplication.showToast(response.getErrMsg());
                }
                // Reached for a good response, an error response, and a good response with no data
                // alike, so mIsLoading is always cleared.
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String jsonBody, CommunityMessageResponse response) {
                // A network failure undoes the page step as well and still calls afterLoading.
                hideLoadingProgressDialog();
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    mStart -= pageSize;
                }
                afterLoading();
            }

            @Override
            public CommunityMessageResponse parseResponse(int statusCode, String jsonBody, Headers headers, boolean isFromCache) {
                return mGson.fromJson(jsonBody, CommunityMessageResponse.class);
            }
        };

        List<Conds> conds = new ArrayList<Conds>();
        HttpManager.getInstance().getCommunityMessageList(BaseApplication.getInstance().getUserNo(),mStart,mLimit,
                null,conds,httpResponseCallBack);
    }


    /**
     * 已读了圈子消息
     */
    private void readCommunityMessage() {
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<CommunityMessageResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String jsonBody, CommunityMessageResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // On success the launcher badge is reset to "0" and the locally stored unread
                    // messages are cleared.
                    AppShortCutUtil.addNumShortCut(BaseApplication.mContext,SplashActivity.class,true,"0",true);
                    CommunityMessageManager.getInstance().clear( CommunityMessage.class);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                // Skipped while a list request is in flight, so that request's own afterLoading
                // runs against its finished state.
                if (!mIsLoading) {
                    afterLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String jsonBody, CommunityMessageResponse response) {
                // Only hides the dialog; mIsLoading and the indicators are left unchanged.
                hideLoadingProgressDialog();
            }

            @Override
            public CommunityMessageResponse parseResponse(int statusCode, String jsonBody, Headers headers, boolean isFromCache) {
                return mGson.fromJson(jsonBody, CommunityMessageResponse.class);
            }
        };
        HttpManager.getInstance().readCommunityMessage(BaseApplication.getInstance().getUserNo(),
                httpResponseCallBack);
    }

    public void afterLoading() {
        mIsLoading = false;
        hideProgressBar(mProgressLayout);
        // For load-more the footer either shows the no-more-data text, when mIsEnd is set, or just
        // stops its spinner.
        if (mLoadType == CONSTANT.LoadType.load_more && mPullToRefreshListView != null) {
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.message_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }
        }
        //在延迟1秒后，结束刷新
        if (mPullToRefreshListView != null) {
            // The pull-to-refresh header is closed after 1 second; the null checks cover a view
            // that is gone by then.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        LogUtil.d("--onRefreshComplete afterloading");
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs(Bundle args) {
        // With no arguments the defaults stay: mHasUnRead false, mUserNo null.
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            mUserNo = args.getString("user_id");
            mHasUnRead = args.getBoolean("has_unread");
        }
    }

    public void showSearchDialog() {
        RelativeLayout rootView = (RelativeLayout) mInflater.inflate(R.layout.search_pop, null);

        //一直返回，瞬间点击多次搜索会弹出最少2次搜索dialog
        if (mSearchDialog != null && mSearchDialog.isShowing()) {
            return;
        }
        // A new dialog is built on each call that passes the guard, using the current activity as
        // its context.
        mSearchDialog = new Dialog(ActivityCollector.getCurrent(), R.style.fullscreendialog);
        mSearchDialog.setCanceledOnTouchOutside(true);
        mSearchDialog.setContentView(rootView);
        ImageView back = (ImageView) rootView.findViewById(R.id.search_pop_back);
        mSearchExt = (EditText) rootView.findViewById(R.id.search_pop_ext);
        mSearchExt.setText(mWord);
        mSearchExt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning false leaves editor actions to the default handling.
                return false;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchDialog.dismiss();
            }
        });
        Window window = mSearchDialog.getWindow();
        // A fully transparent background with a window sized to the whole screen and anchored to
        // the top.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(BaseApplication.mScreenWidth, BaseApplication.mScreenHeight);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.anim_from_bottom);
        // The keyboard is set hidden while the dialog is shown, and only after show() is the mode
        // switched to ALWAYS_VISIBLE.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mSearchDialog.show();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
