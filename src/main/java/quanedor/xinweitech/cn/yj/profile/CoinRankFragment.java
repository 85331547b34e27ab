/*
 * Shows a paged K-coin ranking list with a header for the top user and the logged-in user's own
 * rank, in an UltimateRecyclerView that supports pull-to-refresh and load-more. Once views are
 * bound, initView builds the list and, 300 ms later, calls getCoinRank for the first page.
 * getCoinRank pages through the list with mStart and mLimit; for first loads and refreshes it
 * clears mRankList and then calls getRankHeader, whose callbacks push list, header and total to
 * the adapter and end the loading state. mIsLoading is shared by every entry point, so only one
 * list request runs at a time. Scrolling fades the title bar in as the header leaves the screen.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LevelRankResponse;
import quanedor.xinweitech.cn.yj.http.response.RankHeaderResponse;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The coin_rank layout is inflated and bound by the subclass CoinRankFragment_, which is the class
 * add() instantiates; this class's own onCreateView returns no view until binding has happened.
 */
@EFragment(R.layout.coin_rank)
public class CoinRankFragment extends BaseFragment{
    static final String TAG = "coin_rank";


    Handler mHandler;
    BaseOnScrollListener mBaseOnScrollListener;
    /**
     * Set in onCreateView; initView builds the list and starts the first request only while this
     * is true.
     */
    boolean mIsFirstLoad = true;
    /**
     * Read in getCoinRank's callbacks to decide whether the list is replaced (load_first,
     * load_refresh) or appended to (load_more), and which callback ends the loading state.
     */
    CONSTANT.LoadType mLoadType;
    LayoutInflater mInflater;
    /**
     * Accumulates every loaded page; it is cleared only when a non-load_more response succeeds,
     * and it is handed whole to the adapter each time.
     */
    List<User> mRankList = new ArrayList<>();

    @ViewById(R.id.coin_rank_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.coin_rank_empty_layout)
    RelativeLayout mEmptyLayout;

    @ViewById(R.id.coin_rank_title_layout)
    RelativeLayout mTitleLayout;
    //最新状态下头部的高度
    float headerHeight;
    //headerLayout
    RelativeLayout mHeaderLayout;
    ImageView mHeaderBack;
    ImageView mHeaderAvatar;
    ImageView mHeaderVipIcon;
    TextView mHeaderName;
    TextView mHeaderScore;

    ImageView mMyAvatar;
    ImageView mMyVipIcon;
    TextView mMyName;
    TextView mMyScore;
    TextView mGetCoin;

    @ViewById(R.id.coin_rank_progress)
    RelativeLayout mProgressLayout;
    @ViewById(R.id.coin_rank_list)
    UltimateRecyclerView mUltimateRecyclerView;
    CoinRankNewAdapter mAdapter;

    /**
     * Last successful header response, kept so load_more pages reach the adapter together with the
     * same header.
     */
    RankHeaderResponse.Data headerData;


    /**
     * The host container id goes into the arguments as fragment_id, which initArgs reads back into
     * mFragmentId. CoinRankFragment_ is instantiated by class name, so the view-binding subclass
     * is created, and it is added to whatever activity ActivityCollector reports as current, which
     * must be a BaseActivity.
     */
    public static void add(int fragmentId){
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, CoinRankFragment_.class.getName(), bundle);
        ((BaseActivity)ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }


    @Override
    public void clear(){

    }

    @Override
    public void initArgs(Bundle bundle) {
        // Without arguments, mFragmentId keeps its existing value.
        if(bundle != null){
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler is created on the thread running onCreate, so the delayed first request in
        // initView runs on that thread too.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout=="+mRootLayout);
        // Before any view has been bound, mRootLayout is null, so returning null lets
        // CoinRankFragment_ inflate the layout and marks this as a first load; a non-null root is
        // returned as is, and initView then skips setup.
        mIsFirstLoad = (mRootLayout == null);
        return mRootLayout;
    }

    @Override
    public void onStart() {
        //设置状态栏透明
        StatusBarUtil.transparencyBar(getActivity());
        super.onStart();
    }

    @AfterViews
    public void initView(){
        if(mIsFirstLoad){
            // Setting even a null listener makes the root clickable, so taps on empty areas are
            // consumed here instead of reaching views beneath this fragment.
            mRootLayout.setOnClickListener(null);
            initListView();
            showProgressBar(mProgressLayout);
            mLoadType = CONSTANT.LoadType.load_first;
            // The first request runs 300 ms later rather than at once, starting from offset 0 with
            // one page of pageSize items.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStart = 0;
                    mLimit = pageSize;
                    getCoinRank();
                }
            },300);
        }
    }

    public void initListView(){
        mAdapter = new CoinRankNewAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(BaseApplication.mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Back and "get coins" actions from the adapter go through the same container id as the
        // header buttons; item clicks do nothing.
        mAdapter.setActionCallBack(new CoinRankNewAdapter.ActionCallBack() {
            @Override
            public void onBackAction() {
                backAction(mFragmentId);
            }

            @Override
            public void onGotoIndex() {
                TaskListFragment.add(mFragmentId);
            }

            @Override
            public void onItemClick(int postion, User user) {

            }
        });

        mUltimateRecyclerView.setLayoutManager(mLayoutManager);
        mUltimateRecyclerView.enableDefaultSwipeRefresh(true);
        mUltimateRecyclerView.setAdapter(mAdapter);
        //默认可上接也可下拉
        mUltimateRecyclerView.reenableLoadmore();
        //上拉监听
        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // A page is requested only while itemsCount does not exceed totalCount and no
                // request is running. mStart advances one page before the call, e.g. from 0 to 20
                // with mLimit 20, and the failure paths in getCoinRank subtract it again.
                if (itemsCount <= totalCount && !mIsLoading){
                    mStart += mLimit;
                    mLoadType = CONSTANT.LoadType.load_more;
                    getCoinRank();
                }
                LogUtil.d("--loadmore::"+itemsCount+",maxLastVisiblePosition::"+maxLastVisiblePosition);
            }
        });
        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running request is dropped and its spinner stopped; otherwise
                // paging restarts at offset 0 and the list is replaced on success.
                if (mIsLoading) {
                    mUltimateRecyclerView.setRefreshing(false);
                    return;
                }
                mStart = 0;
                mLimit = pageSize;
                mLoadType = CONSTANT.LoadType.load_refresh;
                getCoinRank();
            }
        });
        mUltimateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // headerHeight minus the distance is how much header is still visible; the title
                // stays transparent until that falls within titleHeight, then fades linearly to
                // opaque. With headerHeight 600 and titleHeight 150: distance 300 leaves 300,
                // alpha 0; distance 500 leaves 100, alpha 1 - 100/150 ≈ 0.33; distance 600 leaves
                // 0, alpha 1.
                int distance =  getScollYDistance();
                if (headerHeight-distance>titleHeight){
                    titleAlpha = 0f;
                } else if (headerHeight-distance<=0){
                    titleAlpha = 1f;
                } else {
                    titleAlpha = 1f-((headerHeight-distance)/titleHeight);
                }
                LogUtil.d("--onScrolled header::"+headerHeight+",title::"+titleHeight+",distancn::"+distance+",titleAlpha::"+titleAlpha);
                mTitleLayout.setAlpha(titleAlpha);
                super.onScrolled(recyclerView, dx, dy);
            }
        });




    }

    /**
     * Inflates coin_rank_header without a parent and caches its views; setHeaderView uses them
     * without null checks, so this must run before it. The back and get-coin taps do the same as
     * the adapter's ActionCallBack actions.
     */
    public void initHeaderView(){
        mHeaderLayout = (RelativeLayout) mInflater.inflate(R.layout.coin_rank_header, null);
        mHeaderAvatar = (ImageView) mHeaderLayout.findViewById(R.id.coin_rank_header_avatar);
        mHeaderVipIcon = (ImageView) mHeaderLayout.findViewById(R.id.coin_rank_header_vip_icon);
        mHeaderName = (TextView) mHeaderLayout.findViewById(R.id.coin_rank_header_name);
        mHeaderScore = (TextView) mHeaderLayout.findViewById(R.id.coin_rank_header_score);

        mMyAvatar = (ImageView) mHeaderLayout.findViewById(R.id.coin_rank_my_avatar);
        mMyVipIcon = (ImageView) mHeaderLayout.findViewById(R.id.coin_rank_my_vip_icon);
        mMyName = (TextView) mHeaderLayout.findViewById(R.id.coin_rank_my_name);
        mMyScore = (TextView) mHeaderLayout.findViewById(R.id.coin_rank_my_score);
        mGetCoin = (TextView) mHeaderLayout.findViewById(R.id.coin_rank_my_get_coin);

        mHeaderBack = (ImageView) mHeaderLayout.findViewById(R.id.coin_rank_title_back);
        mHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAction(mFragmentId);
            }
        });
        mGetCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskListFragment.add(mFragmentId);
            }
        });
    }

    /**
     * The two halves are filled independently: a missing topUserInfo or loginUserInfo leaves that
     * part's previous content. A VIP badge shows only when isVip equals 1.
     */
    public void setHeaderView(RankHeaderResponse.Data data){
        if (data==null) return;
        User topUserInfo = data.topUserInfo;
        if(topUserInfo!=null){
            mHeaderName.setText(data.topUserInfo.nick);
            mHeaderScore.setText("累计获得K币"+String.valueOf(data.topUserInfo.accKNum));
            BaseApplication.getResDimen(R.dimen.rank_header_champion);
            HttpManager.getInstance().loadImageDefault(mHeaderAvatar, data.topUserInfo.headerImgUrl, R.drawable.headimg_default);
            mHeaderVipIcon.setVisibility(data.topUserInfo.isVip == 1? View.VISIBLE : View.GONE);
        }
        User loginUserInfo = data.loginUserInfo;
        if (loginUserInfo!=null){
            mMyName.setText(data.loginUserInfo.nick);
            // For rank 3 and 120 coins this gives 第3名,累计获得120K币; spannableColor gets the orange
            // color, this full text and the "120K币" part.
            String rank = "第" + data.loginUserInfo.rank + "名,累计获得" + data.loginUserInfo.accKNum + "K币";
            mMyScore.setText(CommonUtil.spannableColor(R.color.coin_rank_orange,
                    rank , data.loginUserInfo.accKNum + "K币"));
            BaseApplication.getResDimen(R.dimen.rank_list_header);
            HttpManager.getInstance().loadImageDefault(mMyAvatar, data.loginUserInfo.headerImgUrl, R.drawable.headimg_default);
            mMyVipIcon.setVisibility(data.loginUserInfo.isVip == 1? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This request is what ends first loads and refreshes, so both its success and failure paths
     * call afterLoading. On success the adapter gets the current mRankList with the new header and
     * totalCount, which is how a replaced list reaches the screen.
     */
    private void getRankHeader(){
        HttpResponseCallBack<RankHeaderResponse> callBack = new HttpResponseCallBack<RankHeaderResponse>() {

            @Override
            public RankHeaderResponse parseResponse(int statusCode, String content, Headers headers, boolean fromCache) {
                return new Gson().fromJson(content, RankHeaderResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String content, RankHeaderResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    headerData = response.data;
                    mAdapter.setData(mRankList, headerData, totalCount);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String errorResponse, RankHeaderResponse response) {
                afterLoading();
            }
        };

        HttpManager.getInstance().coinRankHeader(BaseApplication.getInstance().getUserNo(), callBack);
    }

    private void getCoinRank(){
        // Repeated triggers are no-ops. mIsLoading stays true until afterLoading, which for first
        // loads and refreshes comes only after the follow-up header request, so load-more and
        // refresh stay blocked during that time as well.
        if (mIsLoading) return;
        mIsLoading = true;
        HttpResponseCallBack<LevelRankResponse> callBack = new HttpResponseCallBack<LevelRankResponse>() {

            @Override
            public LevelRankResponse parseResponse(int statusCode, String content, Headers headers, boolean fromCache) {
                return new Gson().fromJson(content, LevelRankResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String content, LevelRankResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // totalCount is updated before the list, so the bound check in loadMore uses
                    // the server's latest count.
                    totalCount = response.data.count;
                    if (mLoadType != CONSTANT.LoadType.load_more) {
                        // A replaced list is cleared here, but the adapter is not updated until
                        // the success callback of getRankHeader.
                        mRankList.clear();
                        //获取刷新头部数据
                        getRankHeader();

                    }
                    List<User> data = response.data.list;
                    if (data != null) mRankList.addAll(data);
                    // Visibility follows the whole accumulated list, so an empty later page does
                    // not show the empty layout over earlier rows.
                    if (mEmptyLayout != null && mRankList.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }else if (mEmptyLayout != null) mEmptyLayout.setVisibility(View.VISIBLE);
                    if(mLoadType == CONSTANT.LoadType.load_more){
                        mAdapter.setData(mRankList, headerData, totalCount);
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                    // On an error response, a load_more moves mStart back one page, e.g. 20 back
                    // to 0, so the next loadMore asks for offset 20 again. Other load types end
                    // loading here because no header request was made.
                    if(mLoadType == CONSTANT.LoadType.load_more) mStart -= mLimit;
                    else afterLoading();
                }

                // load_more always finishes here. Other load types finish in the header request's
                // callbacks, or above on an error response.
                if(mLoadType == CONSTANT.LoadType.load_more) afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String errorResponse, LevelRankResponse response) {
                // A transport failure rolls back load_more paging as an error response does, but
                // afterLoading runs here for every load type.
                if(mLoadType == CONSTANT.LoadType.load_more) mStart -= mLimit;
                afterLoading();
            }
        };

        HttpManager.getInstance().coinRankList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, callBack);
    }


    @Click(R.id.coin_rank_title_back)
    public void actionClick(){
        backAction(mFragmentId);
    }

    public void afterLoading(){
        // A response can arrive after CoinRankFragment_.onDestroyView has nulled the bound views,
        // hence the check.
        if(mUltimateRecyclerView != null) {
            mUltimateRecyclerView.setRefreshing(false);
        }
        hideProgressBar(mProgressLayout);
        // Cleared last; this re-enables getCoinRank, loadMore and onRefresh.
        mIsLoading = false;
    }

    /**
     * Returns how far the list has scrolled, counting only the first row. While position 0 is the
     * first visible item, its height is saved into headerHeight and the distance is minus its top,
     * e.g. height 600 with top -250 gives 250. Further down, the saved height is returned, which
     * keeps the title in onScrolled fully opaque.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mUltimateRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        if (position == 0){
            headerHeight = itemHeight;
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
        // once the header has scrolled away, report the full header height
        return (int) headerHeight;
    }
}
