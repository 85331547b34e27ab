/*
 * Shows a pull-to-refresh list of live discussion entries inside a container of the current
 * activity. The static add method attaches the fragment with its container id, which initArgs
 * reads back. Once views are bound, initView wires the adapter, a delayed first load, load-more on
 * scroll and pull-to-refresh, each setting mLoadType before calling getMessageList. afterLoading
 * closes any load: it reads that shared mLoadType and the scroll listener's end flag to settle the
 * footer, then clears mIsLoading.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.model.common.LiveDiscuss;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.live_discuss)
public class LiveDiscussFragment extends BaseFragment {

    @ViewById(R.id.live_discuss_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.live_discuss_empty_layout)
    RelativeLayout mEmptyLayout;

    @ViewById(R.id.live_discuss_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.live_discuss_list)
    PullToRefreshListView mPullToRefreshListView;

    static final String TAG = "live_discuss";

    boolean mIsFirstLoad = true;

    BaseOnScrollListener mBaseOnScrollListener;

    CONSTANT.LoadType mLoadType;

    LiveDiscussAdapter mAdapter;

    LayoutInflater mInflater;

    Handler mHandler;

    /**
     * Instantiates the LiveDiscussFragment_ subclass by name so its view binding runs. fragment_id
     * serves both as the argument and as the container passed to add. The current activity must be
     * a BaseActivity, or the cast throws.
     */
    public static void add(int fragment_id){
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id",fragment_id);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext,LiveDiscussFragment_.class.getName(),bundle);
        ((BaseActivity)ActivityCollector.getCurrent()).add(fragment_id,fragment,LiveDiscussFragment.TAG);
    }

    @Override
    public void initArgs(Bundle bundle) {
        if(bundle!=null){
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, and well before initView posts the first load with it.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater,container,savedInstanceState);
        LogUtil.d("--mBaseLayout=="+ mRootLayout);
        // mRootLayout is null until views are bound, so a fresh fragment returns null here and the
        // subclass inflates the layout. If a root is still held, it is reused and initView skips
        // all setup.
        mIsFirstLoad = mRootLayout==null;
        return mRootLayout;
    }

    List<LiveDiscuss> mLiveDiscussList = new ArrayList<>();
    int photoMargin = CommonUtil.dip2px(1);
    int nameTextColor = BaseApplication.getResColor(R.color.text_color_black);

    /**
     * Three columns share the screen width minus two gaps: with a 1080 px screen and photoMargin
     * 3, (1080 - 6) / 3 = 358 px. This runs at construction, so mScreenWidth must already be set.
     */
    int mImageWidth = (BaseApplication.mScreenWidth-photoMargin*2)/3;
    int mImageHeight = mImageWidth;
    int column = 3;
    int mIconMarginTop = CommonUtil.dip2px(30);
    int mNameMarginTop = CommonUtil.dip2px(10);

    @AfterViews
    public void initView() {
        if(mIsFirstLoad){
            mAdapter = new LiveDiscussAdapter();
            mPullToRefreshListView.setAdapter(mAdapter);
            mAdapter.setActionCallBack(new LiveDiscussAdapter.ActionCallBack() {
                @Override
                public void onItemClick(int pos, LiveDiscuss liveDiscuss) {

                }
            });
            mLoadType = CONSTANT.LoadType.load_first;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMessageList();
                }
            },300);
            //设置滑动监听
            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    mPullToRefreshListView.startLoadMore();
                    // All three triggers share mLoadType, and afterLoading reads it later, so it
                    // is set before getMessageList.
                    mLoadType = CONSTANT.LoadType.load_more;
                    getMessageList();
                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getMessageList();
                }
            });
        }
    }

    private void getMessageList(){
        // Requests arriving during a load are dropped; only afterLoading clears mIsLoading.
        if(mIsLoading){
            return;
        }
    }

    @Override
    public void clear() {

    }

    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        // Only load-more touches the footer. The scroll listener exists here, because load_more is
        // set only from its callback. At the end, the footer shows the no-more-data text.
        if(mLoadType==CONSTANT.LoadType.load_more){
            if(mBaseOnScrollListener.mIsEnd){
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.message_no_more_data));
            }else{
                mPullToRefreshListView.stopLoadMore();
            }
        }
        if(mPullToRefreshListView!=null){
            // The header closes one second later. The inner null check matters because
            // onDestroyView may null the list within that delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mPullToRefreshListView!=null){
                        mPullToRefreshListView.onRefreshComplete();
                        LogUtil.d("--onRefreshComplete afterloading");
                    }
                }
            },1000);
        }
        mIsLoading = false;
    }
}
