/*
 * Shows a pull-to-refresh, paged list of exam paper categories fetched from the server, and routes
 * item taps to a PDF viewer, a login screen or a VIP page. add() puts an instance of the
 * ZhenTiListFragment_ subclass into the current BaseActivity. Once views are bound, initView sets
 * up the adapter, the click gating and the listeners, and schedules the first load 300 ms later.
 * The first load, pull-to-refresh and scroll-to-end all go through getZhentiList, which pages by
 * mLoadType and is guarded by mIsLoading; its callback merges results into mMessages, and
 * afterLoading resets the list widget and clears the flag. mLoadType is shared state: each trigger
 * sets it just before calling getZhentiList, and the callback reads it again when the reply
 * arrives.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import quanedor.xinweitech.cn.yj.http.response.ZhenTiListResponse;
import quanedor.xinweitech.cn.yj.model.data.ZhenTi;
import quanedor.xinweitech.cn.yj.model.data.ZhenTiCategory;
import quanedor.xinweitech.cn.yj.profile.VipFragment;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.zhenti_list)
public class ZhenTiListFragment extends BaseWhiteStatusBarFragment {
    static final String TAG = "zhenti_list";

    LayoutInflater mInflater;
    Handler mHandler;

    /**
     * Set in onCreateView from whether mRootLayout is still null, and initView does its setup only
     * when it is true.
     */
    boolean mIsFirstLoad = true;

    @ViewById(R.id.zhenti_list_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.zhenti_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.zhenti_list_progress)
    RelativeLayout mProgressLayout;
    @ViewById(R.id.zhenti_list_list)
    PullToRefreshListView mPullToRefreshListView;

    BaseOnScrollListener mBaseOnScrollListener;
    CONSTANT.LoadType mLoadType;
    ZhenTiListAdapter mAdapter;

    /**
     * Categories gathered across pages: cleared on first load and refresh, appended on load-more,
     * and always handed whole to the adapter.
     */
    List<ZhenTiCategory> mMessages = new ArrayList<>();

    /**
     * Adds a new list screen into container resId of the current activity under TAG. resId also
     * goes in as the fragment_id argument, which initArgs copies into mFragmentId so later screens
     * open in the same container. The current activity must be a BaseActivity or the cast throws
     * ClassCastException.
     */
    public static void add(int resId) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", resId);

        // Instantiates ZhenTiListFragment_ rather than this class, because that subclass binds the
        // @ViewById fields and calls initView.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ZhenTiListFragment_.class.getName(), args);
        BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
        activity.add(resId, fragment, TAG);
    }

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

        // A null root means views are not bound yet, so the coming initView must do the full
        // setup; returning null here lets ZhenTiListFragment_ inflate the layout itself.
        mIsFirstLoad = mRootLayout == null;

        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (!mIsFirstLoad) {
        } else {
            fitsSystemWindows(mRootLayout);

            mAdapter = new ZhenTiListAdapter();
            mPullToRefreshListView.setAdapter(mAdapter);
            mAdapter.setActionCallBack(new ZhenTiListAdapter.ActionCallBack() {
                @Override
                public void onItemClick(int position, ZhenTi zhenTi) {
                    // A paper with isVip other than 1 opens directly. A paper with isVip 1 needs a
                    // logged-in user whose own isVip is 1; otherwise the login screen or the VIP
                    // privilege page opens instead.
                    if(zhenTi.isVip == 1) {
                        if(BaseApplication.checkLogin()) {
                            if(BaseApplication.getInstance().getUser().isVip == 1) {
                                PdfViewerFragment.add(mFragmentId, zhenTi.url, zhenTi.title);

                            } else {
                                VipPrivilegeFragment.add(mFragmentId, true);
                            }

                        } else {
                            LoginMobileActivity.show(getActivity());

                        }

                    } else {
                        PdfViewerFragment.add(mFragmentId, zhenTi.url, zhenTi.title);

                    }
                }
            });

            // mLoadType is set before the delayed call because getZhentiList reads it to choose
            // the offset and whether to show the progress overlay.
            mLoadType = CONSTANT.LoadType.load_first;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getZhentiList();
                }
            }, 300);

            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    // Returns early while a request is pending, so the footer and mLoadType are
                    // not changed under a reply whose callback still reads mLoadType.
                    if (mIsLoading) {
                        return;
                    }
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getZhentiList();
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getZhentiList();
                }
            });

        }
    }

    Dialog vipDialog;

    protected void showVipDialog() {
        vipDialog = new Dialog(getActivity(), R.style.Theme_dialog);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.vip_dialog, null);

        TextView cancelView = view.findViewById(R.id.vip_dialog_cancel);
        TextView vipActionView = view.findViewById(R.id.vip_dialog_action);

        vipActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipFragment.add(mFragmentId, true);
                vipDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vipDialog.dismiss();
            }
        });

        vipDialog.setContentView(view);
        vipDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = vipDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(100), ViewGroup.LayoutParams.WRAP_CONTENT);
        vipDialog.show();

    }

    @Click({R.id.zhenti_list_back})
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.zhenti_list_back:
                backAction(mFragmentId);
                break;
        }
    }

    /**
     * Works out the page window from mLoadType and sends one request. load_more moves mStart
     * forward by pageSize and keeps the previous mLimit; any other type restarts at 0 with mLimit
     * = pageSize, and only load_first shows the progress overlay. For example, with pageSize 10
     * the first load asks for start 0 and limit 10, two scrolls ask from 10 and then 20, and a
     * refresh goes back to 0.
     */
    private void getZhentiList() {
        // A call made while a request is pending is dropped; mIsLoading is set before sending and
        // cleared only in afterLoading, which both callbacks reach.
        if (mIsLoading) {
            return;
        }

        mAdapter.setData(mMessages);
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
        } else {
            if (mLoadType == CONSTANT.LoadType.load_first) {
                showProgressBar(mProgressLayout);
            }
            mStart = 0;
            mLimit = pageSize;
        }

        mIsLoading = true;

        HttpResponseCallBack<ZhenTiListResponse> handler = new HttpResponseCallBack<ZhenTiListResponse>() {
            @Override
            public ZhenTiListResponse parseResponse(int statusCode, String res, Headers headers, boolean isJSONArray) {
                ZhenTiListResponse zhenTiListResponse = new Gson().fromJson(res, ZhenTiListResponse.class);

                return zhenTiListResponse;
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String response, ZhenTiListResponse data) {
                if (CommonUtil.responseSuccess(data)) {
                    // First load and refresh replace the list and only load_more appends;
                    // mLoadType is read when the reply arrives, so it reflects whichever trigger
                    // set it last.
                    if (mLoadType != CONSTANT.LoadType.load_more) {
                        mMessages.clear();
                    }

                    List<ZhenTiCategory> list = data.data.list;
                    // A null list leaves existing items in place; the empty layout depends on the
                    // total size after merging, not on this page alone.
                    if(list != null) {
                        mMessages.addAll(list);
                    }

                    if (mMessages.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);

                    } else {
                        mEmptyLayout.setVisibility(View.VISIBLE);

                    }
                    mAdapter.setData(mMessages);

                    // count is the server's total. mIsHasMore is true only when the total is
                    // larger than one page. mIsEnd turns true once every item is held: with
                    // pageSize 10 and count 25, mMessages holds 20 after two pages (not the end)
                    // and 25 after three (end).
                    mBaseOnScrollListener.mIsHasMore = (data.data.count > pageSize);
                    if (mMessages.size() == data.data.count) {
                        mBaseOnScrollListener.mIsEnd = true;
                    } else {
                        mBaseOnScrollListener.mIsEnd = false;
                    }
                } else {
                    BaseApplication.showToast(data.getErrMsg());
                }

                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String s, ZhenTiListResponse data) {
                // A failed request leaves mMessages and the view unchanged but still resets the
                // loading state.
                afterLoading();
            }
        };
        HttpManager.getInstance().getZhenTiList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, handler);
    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            // Without arguments, mFragmentId keeps its previous value.
            mFragmentId = args.getInt("fragment_id");
        }
    }

    /**
     * Ends any load: hides the progress overlay and, for load_more, closes the footer, with the
     * no-more-data text when mIsEnd is set and plainly otherwise. It then clears mIsLoading so the
     * next trigger can run.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);

        if (mLoadType == CONSTANT.LoadType.load_more) {
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.message_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }
        }
        // onRefreshComplete runs one second later. The field is checked again inside because
        // ZhenTiListFragment_.onDestroyView nulls it if the view is torn down in the meantime.
        if (mPullToRefreshListView != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        LogUtil.d("--onRefreshComplete afterloading");
                    }
                }
            }, 1000);
        }
        mIsLoading = false;
    }
}
