/*
 * Shows the signed-in user's courses in a pull-to-refresh list, with an empty-state view and a
 * progress view. initView runs once the views are bound. It wires the adapter, item-click routing,
 * scroll-driven load-more and pull-to-refresh, then starts the first fetch 300 ms later. Every
 * trigger ends in getLiveList, which records the kind of load in mLoadType and refuses overlapping
 * requests through mIsLoading. The HTTP callback replaces or extends mCourseList, toggles the
 * empty view and updates the scroll listener's end flags, and afterLoading resets the list's
 * loading UI. Login and payment events from EventBus also trigger reloads, so the fragment
 * registers in onCreate and unregisters in onDestroy.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.ChangeTabEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.MyCourseResponse;
import quanedor.xinweitech.cn.yj.model.common.MyCourse;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * The layout id named here is the one MyCourseFragment_ inflates when onCreateView below returns
 * no view.
 */
@EFragment(R.layout.my_course)
@SuppressLint("InflateParams")
public class MyCourseFragment extends BaseFragment {

    static final String TAG = "my_course";
    @ViewById(R.id.my_course_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.my_course_list)
    PullToRefreshListView mPullToRefreshListView;
    @ViewById(R.id.my_course_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.my_course_empty_action)
    TextView mEmptyAction;
    @ViewById(R.id.my_course_progress)
    RelativeLayout mProgressLayout;
    /**
     * Recomputed in onCreateView: true when no root view is bound yet, and only then does initView
     * attach listeners and schedule the first fetch.
     */
    boolean mIsFirstLoad = true;

    /**
     * The same list is handed to the adapter through setData and indexed by position in the
     * item-click callback. It is cleared on first and refresh loads and appended to on load_more.
     */
    List<MyCourse> mCourseList = new ArrayList<>();
    LayoutInflater mInflater;
    @StringRes(R.string.header_apply_count)
    public String applyCountStr;

    String mGroupId;

    MyCourseAdapter mLiveListAdapter;

    BaseOnScrollListener mBaseOnScrollListener;

    /**
     * Kind of the request in flight. It is set before each getLiveList call and read again in the
     * HTTP callback and in afterLoading, so it decides both how results merge and which footer
     * state is shown.
     */
    CONSTANT.LoadType mLoadType;

    /**
     * Created in onCreate and used only to delay the first fetch.
     */
    Handler mHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        // Registering here pairs with the unregister in onDestroy, so events are received for the
        // whole fragment lifetime, not just while a view exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // mRootLayout is still null on a fresh view, so null is returned and the subclass inflates
        // the layout itself; the same null check marks this as a first load.
        if (mRootLayout == null) {
            mIsFirstLoad = true;
        } else {
            mIsFirstLoad = false;
        }

        return mRootLayout;
    }

    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
        }
    }
    /**
     * Called on the main thread for every posted event. A login reloads only if a user object is
     * present, keeping whatever mLoadType was last set. A payment with bussType 2 or 3 forces
     * load_refresh, so the list is replaced rather than appended.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof LoginSuccessEvent ) {
            if (BaseApplication.getInstance().getUser()!=null){
                getLiveList();
            }
        } else if (event instanceof PaySuccessEvent) {
            PaySuccessEvent paySuccessEvent = (PaySuccessEvent) event;
            if (paySuccessEvent.bussType==2||paySuccessEvent.bussType==3){
                mLoadType = CONSTANT.LoadType.load_refresh;
                getLiveList();
            }

        }
    }


    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            // Setting any click listener, even null, makes the root clickable, so taps on its
            // blank area do not pass to views beneath it.
            this.mRootLayout.setOnClickListener(null);

            // A signed-out user sees the empty layout at once; its action opens the login screen
            // (see actionClick).
            if (!BaseApplication.checkLogin()) {
                this.mEmptyLayout.setVisibility(View.VISIBLE);
            }
            mLiveListAdapter = new MyCourseAdapter();
            mPullToRefreshListView.setAdapter(mLiveListAdapter);

            mLiveListAdapter.setAdatperCallBack(new MyCourseAdapter.AdapterCallBack() {
                @Override
                public void onItemClick(int categoryID, int position) {
                    // position indexes mCourseList. assoType 1 opens the live screen, 3 opens the
                    // series screen, and any other value does nothing.
                    if (mCourseList.get(position).assoType ==1){
                        LiveActivity.show(getActivity(), true, categoryID);
                    }else  if (mCourseList.get(position).assoType ==3){
                        SeriesCourseActivity.show(getActivity(), false, categoryID);
                    }
                }
            });
            mLoadType = CONSTANT.LoadType.load_first;
            // mLoadType is load_first at this point, so getLiveList shows the progress overlay for
            // this fetch only.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLiveList();
                }
            },300);
            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    // Shows the footer spinner and marks the load as load_more, so the callback
                    // appends instead of clearing.
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getLiveList();
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    mLoadType = CONSTANT.LoadType.load_refresh;

                    getLiveList();
                }
            });
        }
    }
    @Override
    public void clear() {

    }

    /**
     * Entry point for all loads. When signed out, afterLoading still runs so any spinner or
     * refresh header is reset. While a request is pending, a second call is dropped, not queued.
     */
    private void getLiveList() {
        if (!BaseApplication.checkLogin()) {
            afterLoading();
            return;
        }
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (mLoadType == CONSTANT.LoadType.load_first) {
            showProgressBar(mProgressLayout);
        }
        HttpResponseCallBack<MyCourseResponse> callback = new HttpResponseCallBack<MyCourseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, MyCourseResponse getInfoResponse) {
                if (CommonUtil.responseSuccess(getInfoResponse)) {
                    if (getInfoResponse.getData() != null) {
                        // Only load_more keeps the existing items; first and refresh loads start
                        // from an empty list.
                        if (mLoadType != CONSTANT.LoadType.load_more) {
                            mCourseList.clear();
                        }


                        List<MyCourse> l = getInfoResponse.getData().getList();
                        if (l != null) {
                            mCourseList.addAll(l);

                        }
                        // The empty view follows the merged list. For example, a refresh that
                        // returns zero items shows it again.
                        if (mCourseList.size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mLiveListAdapter.setData(mCourseList);

                        // mIsHasMore is true only when the server's total exceeds one page. mIsEnd
                        // is set once the held items match the total: with count 12 and 12 items,
                        // it is true and afterLoading shows the no-more-data footer.
                        mBaseOnScrollListener.mIsHasMore = getInfoResponse.getData().getCount() > pageSize;
                        if (mCourseList.size() == getInfoResponse.getData().getCount()) {
                            mBaseOnScrollListener.mIsEnd = true;
                        } else {
                            mBaseOnScrollListener.mIsEnd = false;
                        }
                    }
                } else {
                    // A non-success response shows the server's message; afterLoading below runs
                    // for both branches.
                    BaseApplication.showToast(getInfoResponse.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, MyCourseResponse getInfoResponse) {
                afterLoading();
            }

            // Maps the raw JSON body onto MyCourseResponse with Gson.
            @Override
            public MyCourseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean fromLocal) {
                Gson gson = new Gson();
                return gson.fromJson(responseString, MyCourseResponse.class);
            }
        };

        // Paging state: load_more advances mStart by one page, and every other kind resets mStart
        // to 0 and mLimit to one page.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart = mStart + pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        HttpManager.getInstance().myLiveList(BaseApplication.getInstance().getUserNo(), 0, 1000, callback);
    }







    /**
     * Ends every load path. It clears the in-flight flag, hides the progress view, then sets the
     * load-more footer: no-more text when mIsEnd, stopped otherwise, dismissed for non-more loads.
     */
    public void afterLoading() {
        mIsLoading = false;
        hideProgressBar(mProgressLayout);
        if (mPullToRefreshListView != null) {
            if (mLoadType == CONSTANT.LoadType.load_more) {
                if (mBaseOnScrollListener.mIsEnd) {
                    mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.weike_no_more_data));
                } else {
                    mPullToRefreshListView.stopLoadMore();
                }
            } else {
                mPullToRefreshListView.dissmissLoadMore();
            }
            // The pull header is closed a second later on a fresh main-thread handler. The null
            // check is repeated because the view can be destroyed during that delay.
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

    /**
     * Signed in, it posts ChangeTabEvent(0) so another tab can react. Signed out, it opens login,
     * whose LoginSuccessEvent later reloads this list through onEventMainThread.
     */
    @Click(R.id.my_course_empty_action)
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.my_course_empty_action:
                if (BaseApplication.checkLogin()) {
                    EventBus.getDefault().post(new ChangeTabEvent(0));
                } else {
                    LoginMobileActivity.show(getActivity());
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
