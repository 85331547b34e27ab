/*
 * Shows a paged, pull-to-refresh list of the members who praised an item, opened with add(), which
 * packs the group id, tcId, praise count and host container id into a Bundle that initArgs reads
 * back. initView runs its setup only when the root view is new: it installs the adapter, a scroll
 * listener that loads the next page, and a refresh listener, then schedules the first request.
 * Every load goes through getPraiseMemberList, which sets mStart from mLoadType, sets mIsLoading
 * and sends the request. The callbacks merge results into mPraiseMembers, and afterLoading clears
 * the flag and settles the list's loading indicators. mLoadType is set before each request and
 * read again in the callbacks, so both listeners check mIsLoading before changing it.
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
import android.widget.TextView;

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
import quanedor.xinweitech.cn.yj.http.response.PraiseMemberListResponse;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.praise_member_list)
public class PraiseMemberListFragment extends BaseWhiteStatusBarFragment {

    /**
     * Tag under which add() places the fragment in the host activity.
     */
    private static final String TAG = "praise_member_list";

    @ViewById(R.id.praise_member_list_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.praise_member_list_title)
    TextView mTitleTxt;
    @ViewById(R.id.praise_member_list_lv)
    PullToRefreshListView mRefreshListView;
    @ViewById (R.id.praise_member_list_progress)
    RelativeLayout mProgress;
    @ViewById (R.id.frame_no_datastatus)
    public RelativeLayout noDataStatus;

    /**
     * Id of the container the fragment is added into; it is reused when opening a member's
     * community page and when going back.
     */
    private int mFragmentId;
    private String mGroupId;
    private int praiseCount;
    private int mTcId;
    /**
     * Set in onCreateView; when false, initView skips all setup so listeners and the first request
     * are not installed twice on a reused root view.
     */
    boolean isFirstLoad = true;
    /**
     * Kind of the request in flight; the callbacks and afterLoading read it to decide whether to
     * replace or append, roll back mStart and end the footer.
     */
    CONSTANT.LoadType mLoadType;
    private PraiseMemberAdapter adapter;
    BaseOnScrollListener mBaseOnScrollListener;
    int mCurrentPosition = 0;
    /**
     * Holds every page loaded so far; this same list is handed to the adapter after each
     * successful page.
     */
    List<PraiseMemberListResponse.Data.PraiseMember> mPraiseMembers = new ArrayList<>();

    public PraiseMemberListFragment() {
    }

    /**
     * Precondition: the current activity from ActivityCollector must be a BaseActivity, or the
     * cast fails. The Bundle keys must match those read in initArgs.
     */
    public static void add(int fragmentId, String groupId, int tcId, int praise_number) {
        Bundle bundleArgs = new Bundle();
        bundleArgs.putInt("fragment_id", fragmentId);
        bundleArgs.putString("group_id", groupId);
        bundleArgs.putInt("praise_number", praise_number);
        bundleArgs.putInt("tcId", tcId);

        // The subclass named with a trailing underscore is created, since it is the class that
        // inflates and binds the views before calling initView.
        Fragment mPraiseMemberListFragment = Fragment.instantiate(BaseApplication.mContext, PraiseMemberListFragment_.class.getName(), bundleArgs);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, mPraiseMemberListFragment, TAG);
    }

    @Override
    public void initArgs(Bundle args) {
        // With no arguments, the ids and counts stay 0 and mGroupId stays null.
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            mGroupId = args.getString("group_id");
            praiseCount = args.getInt("praise_number");
            mTcId = args.getInt("tcId");
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before initView posts the delayed first request on it.
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mRootLayout is null on first creation and again after the subclass's onDestroyView
        // clears it; returning null makes the subclass inflate a fresh layout.
        isFirstLoad = null == mRootLayout;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (isFirstLoad) {
            mRootLayout.setOnClickListener(null);//拦截点击，防止点透到下层
            fitsSystemWindows(mRootLayout);
            // The title puts the praise count passed to add() in front of a fixed suffix, so a
            // count of 12 starts the title with 12.
            mTitleTxt.setText(praiseCount + "人觉得很赞");

            adapter = new PraiseMemberAdapter();
            mRefreshListView.setAdapter(adapter);
            adapter.setAdatperCallBack(new PraiseMemberAdapter.AdapterCallBack() {
                @Override
                public void onViewClick(String data) {
                    // A tapped member opens a MyCommunityFragment in the same container, passing
                    // the string the adapter reports and the current group id.
                    MyCommunityFragment.add(mFragmentId, data, mGroupId);
                }
            });
            mLoadType = CONSTANT.LoadType.load_first;
            // The first request waits 100 ms on mHandler instead of running inside view setup.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPraiseMemberList();
                }
            }, 100);

            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    if (mIsLoading) {
                        return;
                    }
                    // The load-more footer is shown before the request; afterLoading stops or ends
                    // it once the response arrives.
                    mRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getPraiseMemberList();
                }
            });
            mBaseOnScrollListener.setFirstPositionCallBack(new BaseOnScrollListener.FirstPositionCallBack() {
                @Override
                public void firstPosition(int firstPosition) {
                    // Records the first visible position the scroll listener reports.
                    mCurrentPosition = firstPosition;
                }
            });
            mRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            //上拉下拉刷新
            mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (mIsLoading) {
                        return;
                    }
                    // A pull refresh resets paging to the first page and replaces the list on
                    // success.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getPraiseMemberList();
                }
            });

        }

    }

    protected void getPraiseMemberList() {
        // The delayed first call has no guard of its own, so this check stops a second request
        // from overlapping one in flight.
        if (mIsLoading) return;
        // Paging example with pageSize 20: a first load or refresh asks for start 0 and limit 20,
        // and each load_more moves mStart to 20, then 40, while mLimit stays 20.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        mIsLoading = true;
        // Only the first load shows the full-screen progress view; refresh and load-more use the
        // list's own indicators.
        if (mLoadType == CONSTANT.LoadType.load_first) {
            showProgressBar(mProgress);
        }
        HttpResponseCallBack<PraiseMemberListResponse> mHttpResponseCallBack = new HttpResponseCallBack<PraiseMemberListResponse>() {
            @Override
            public PraiseMemberListResponse parseResponse(int statusCode, String response, Headers headers, boolean isJson) {
                // The raw response text is mapped onto PraiseMemberListResponse with Gson.
                return new Gson().fromJson(response, PraiseMemberListResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, PraiseMemberListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // First loads and refreshes replace the accumulated list; load_more appends to
                    // it.
                    if (mLoadType != CONSTANT.LoadType.load_more) {
                        mPraiseMembers.clear();
                    }
                    if (response.getData() != null) {
                        List<PraiseMemberListResponse.Data.PraiseMember> praisemembers = response.getData().getList();
                        if (praisemembers != null) {
                            mPraiseMembers.addAll(praisemembers);
                            adapter.setData(mPraiseMembers);
                        }

                        // The empty-state view shows whenever no members are held after this
                        // response, including when a refresh returns none.
                        if (noDataStatus != null && mPraiseMembers.size() == 0) {
                            noDataStatus.setVisibility(View.VISIBLE);
                        } else if (noDataStatus != null) {
                            noDataStatus.setVisibility(View.GONE);
                        }
                        // Example: with a count of 45 and pages of 20, 20 and 5, the size reaches
                        // 45 after the third page, so mIsEnd turns true and the footer shows its
                        // no-more-data text.
                        mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;
                        if (mPraiseMembers.size() == response.getData().getCount()) {
                            mBaseOnScrollListener.mIsEnd = true;
                        } else {
                            mBaseOnScrollListener.mIsEnd = false;
                        }
                    } else if (noDataStatus != null) {
                        noDataStatus.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Undoing the page step lets the next load_more ask for the same page again,
                    // for example mStart goes 40 back to 20 and then to 40 on retry.
                    if (mLoadType == CONSTANT.LoadType.load_more) {
                        mStart -= pageSize;
                    }
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, PraiseMemberListResponse response) {
                // A transport failure rolls paging back the same way, without changing the list or
                // showing a message.
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    mStart -= pageSize;
                }
                afterLoading();
            }
        };
        // No extra filter conditions are sent; paging, the user number, tcId and group id select
        // the rows.
        List<Conds> conds = new ArrayList<>();
        HttpManager.getInstance().getPraiseList(BaseApplication.getInstance().getUserNo(),
                mTcId, mStart, mLimit, null, conds, mGroupId, mHttpResponseCallBack);
    }

    protected void afterLoading() {
        // Clearing the flag here re-enables both listeners and getPraiseMemberList for the next
        // request.
        mIsLoading = false;
        hideProgressBar(mProgress);
        // After a load_more, the footer either shows the no-more-data text or simply stops,
        // depending on the end flag set in onSuccess.
        if (mLoadType == CONSTANT.LoadType.load_more && mRefreshListView != null) {
            if (mBaseOnScrollListener.mIsEnd) {
                mRefreshListView.endLoadMore(BaseApplication.getResString(R.string.group_member_no_more_data));
            } else {
                mRefreshListView.stopLoadMore();
            }
        }
        if (mRefreshListView != null) {
            // The pull header is closed after one second on a new handler; the view is checked
            // again because it can be destroyed during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshListView != null) {
                        mRefreshListView.onRefreshComplete();
                    }
                }
            }, 1000);
        }
    }

    /**
     * The back button removes this fragment through backAction with its container id.
     */
    @Click(R.id.praise_member_list_title_back)
    public void back() {
        backAction(mFragmentId);
    }

}
