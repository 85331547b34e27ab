/*
 * Shows a paged list of official community posts with pull-to-refresh and load-more. initView sets
 * up the adapter, the scroll listener that triggers load-more and the refresh listener, then posts
 * the first load 100 ms later. Every load goes through getOfficialCommunityList: mLoadType picks
 * the offset and decides whether the response replaces or extends mOfficalCommunity. Every
 * response path ends in afterLoading, which clears mIsLoading and settles the list's loading UI.
 * Tapping a row opens CommunityDetailActivity with the post id and position.
 */
package quanedor.xinweitech.cn.yj.community;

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
import quanedor.xinweitech.cn.yj.http.request.Conds;
import quanedor.xinweitech.cn.yj.http.response.OfficialCommunityListResponse;
import quanedor.xinweitech.cn.yj.model.data.CommunitySub;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.community_official_list)
public class OfficialCommunityListFragment extends BaseWhiteStatusBarFragment {

    private static final String TAG = "official_community_list";

    @ViewById(R.id.community_official_list_progress)
    RelativeLayout mProgress;

    @ViewById(R.id.community_official_list_list)
    PullToRefreshListView mRefreshListView;

    private OfficialCommunityListAdapter adapter;

    /**
     * True when no root layout is held yet, which tells initView to do the one-time setup.
     */
    private boolean mIsFirstLoad = true;

    @ViewById(R.id.community_official_list_root)
    RelativeLayout mRootLayout;

    BaseOnScrollListener mBaseOnScrollListener;

    /**
     * Read again when the response arrives, so it must not change while a request is running;
     * every listener checks mIsLoading before setting it.
     */
    CONSTANT.LoadType mLoadType;
    /**
     * Updated by the scroll listener with the first visible row.
     */
    int mCurrentPosition = 0;

    private List<CommunitySub> mOfficalCommunity = new ArrayList<>();

    private int mFragmentId;

    /**
     * The container id is both where the fragment is added and the "fragment_id" argument that
     * initArgs stores and backAction later uses.
     */
    public static void add(int fragment_id){
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragment_id);

        Fragment f = Fragment.instantiate(BaseApplication.mContext,
                OfficialCommunityListFragment_.class.getName(),bundle);
        ((BaseActivity)ActivityCollector.getCurrent()).add(fragment_id, f, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used to post the delayed first load from initView.
        mHandler = new Handler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // If a root layout is still held it is returned as is and initView skips setup; if it is
        // null, the subclass inflates a new one and setup runs again.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @AfterViews
    public void initView(){
        if(mIsFirstLoad) {
            mRootLayout.setOnClickListener(null);
            fitsSystemWindows(mRootLayout);

            adapter = new OfficialCommunityListAdapter();
            mRefreshListView.setAdapter(adapter);
            adapter.setAdatperCallBack(new OfficialCommunityListAdapter.AdapterCallBack() {
                @Override
                public void onItemClick(int id, int position) {
                    CommunityDetailActivity.show(true, id, BaseApplication.getInstance().getUserNo(), true, position);
                }
            });

            mLoadType = CONSTANT.LoadType.load_first;
            // The first load is posted 100 ms later rather than run inside initView.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOfficialCommunityList();
                }
            }, 100);

            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    // Ignored while a request is running, so a scroll cannot change mLoadType or
                    // the offset under it.
                    if (mIsLoading) {
                        return;
                    }
                    // Shows the load-more footer before the request; afterLoading later stops it
                    // or turns it into the no-more-data state.
                    mRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getOfficialCommunityList();
                }
            });
            mBaseOnScrollListener.setFirstPositionCallBack(new BaseOnScrollListener.FirstPositionCallBack() {
                @Override
                public void firstPosition(int firstVisibleItem) {
                    mCurrentPosition = firstVisibleItem;
                }
            });

            mRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull while a load is running does not start a second request.
                    if (mIsLoading) {
                        return;
                    }
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getOfficialCommunityList();
                }
            });
        }
    }

    @Click({R.id.community_official_list_back})
    public void actionClick(View view){
        switch (view.getId()){
            case R.id.community_official_list_back:
                backAction(mFragmentId);
                break;
        }
    }

    @Override
    public void initArgs(Bundle bundle) {
        if(bundle != null){
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    @Override
    public void clear() {

    }

    /**
     * 获取官方文章list
     */
    protected void getOfficialCommunityList(){
        // Re-entrancy guard: only one request runs at a time.
        if(mIsLoading) {
            return;
        }
        // Example with a pageSize of 10: first load and refresh use mStart 0 and mLimit 10; each
        // load_more moves mStart to 10, then 20, and a failed one moves it back. mLimit is only
        // set on the non-load_more path.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        // Set before the request so that every listener's guard blocks overlapping loads until
        // afterLoading clears it.
        this.mIsLoading = true;
        // Only the first load shows the full progress overlay; a refresh uses the pull header
        // instead.
        if(mLoadType == CONSTANT.LoadType.load_first)
            showProgressBar(mProgress);

        HttpResponseCallBack<OfficialCommunityListResponse> httpResponseCallBack =  new HttpResponseCallBack<OfficialCommunityListResponse>(){
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseBody, OfficialCommunityListResponse response) {
                if(CommonUtil.responseSuccess(response)){
                    // First loads and refreshes replace the data, while load_more appends to it.
                    if(mLoadType != CONSTANT.LoadType.load_more){
                        mOfficalCommunity.clear();
                    }
                    if(response.getData() != null){
                        List<CommunitySub> list = response.getData().getList();
                        if(list != null){
                            mOfficalCommunity.addAll(list);
                            // The adapter receives this same list, so later clear and addAll calls
                            // change its data directly; setData also notifies the view.
                            adapter.setData(mOfficalCommunity);
                        }
                        // mIsHasMore is true when the server's total count exceeds one page.
                        // mIsEnd is true once the rows collected so far equal that total, for
                        // example 10 + 10 + 5 rows with a count of 25.
                        mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;
                        if(mOfficalCommunity.size() == response.getData().getCount())
                            mBaseOnScrollListener.mIsEnd = true;
                        else
                            mBaseOnScrollListener.mIsEnd = false;
                    }
                } else {
                    // A response that is not a success code leaves the list as it was, rewinds a
                    // load_more offset and shows the server message.
                    if (mLoadType == CONSTANT.LoadType.load_more) {
                        mStart -= pageSize;
                    }
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseBody, OfficialCommunityListResponse response) {
                // A failed load_more rewinds the offset so the next try asks for the same page
                // again.
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    mStart -= pageSize;
                }
                afterLoading();
            }

            @Override
            public OfficialCommunityListResponse parseResponse(int statusCode, String responseString, Headers headers, boolean inBgThread) {
                // The body is parsed with Gson whatever the thread flag says.
                return new Gson().fromJson(responseString, OfficialCommunityListResponse.class);
            }
        };

        // The condition list is sent empty.
        ArrayList<Conds> conds = new ArrayList<>();

        HttpManager.getInstance().getOfficialCommunityList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, null, conds,httpResponseCallBack);
    }

    /**
     * The null checks cover a response that arrives after the subclass has cleared the view fields
     * in onDestroyView.
     */
    protected void afterLoading(){
        mIsLoading = false;
        hideProgressBar(mProgress);
        if (mLoadType == CONSTANT.LoadType.load_more && null != mRefreshListView) {
            // At the end of the data the footer shows the no-more-data text; otherwise it just
            // stops loading.
            if (mBaseOnScrollListener.mIsEnd) {
                mRefreshListView.endLoadMore(BaseApplication.getResString(R.string.group_no_more_data));
            } else {
                mRefreshListView.stopLoadMore();
            }
        }
        if (null != mRefreshListView) {
            // The refresh header is closed one second later, and the view is checked again because
            // it may be gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mRefreshListView)
                        mRefreshListView.onRefreshComplete();
                };
            }, 1000);
        }
    }

}
