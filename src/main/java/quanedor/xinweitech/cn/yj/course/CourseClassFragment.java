/*
 * Shows a course's class list under a header of prices and course info. add() builds the fragment
 * with a fragment id and course id. Once views are bound, a delayed first request and
 * pull-to-refresh both call getClassList, which fetches course detail over HTTP. A successful
 * response picks a grouped or flat adapter, fills the header and is rebroadcast on EventBus, and
 * afterLoading then resets the list state and the shared mIsLoading flag. Pay and login events
 * refetch, and item clicks go through afterClick, which either posts a PlayVideoEvent or sends the
 * user to a VIP or purchase prompt.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.event.PlayVideoEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CourseDetailResponse;
import quanedor.xinweitech.cn.yj.model.SeriesCourse;
import quanedor.xinweitech.cn.yj.model.common.CourseClass;
import quanedor.xinweitech.cn.yj.model.common.CourseClassCategory;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/*
* 课程章节
*
* */
@EFragment(R.layout.course_class)
public class CourseClassFragment extends BaseFragment {
    static final String TAG = "course_class";

    /**
     * Stores both ids under the keys initArgs reads back, then adds the fragment to the current
     * activity under TAG; a current activity that is not a BaseActivity causes a
     * ClassCastException.
     */
    public static void add(int fragmentId,int mscId){
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id",fragmentId);
        bundle.putInt("msc_id",mscId);
        // Instantiates the CourseClassFragment_ subclass so that the annotated view fields and
        // rmbStr get filled.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, CourseClassFragment_.class.getName(),bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }

    @StringRes(R.string.coupon_price)
    String rmbStr;
    @ViewById(R.id.course_class_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.course_class_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.course_class_progress)
    RelativeLayout mProgressLayout;
    @ViewById(R.id.course_class_list)
    PullToRefreshListView mPullToRefreshListView;//课程表pull-to-refresh列表

    /**
     * Set in onCreateView and used by initHeaderView, so the header can only be inflated after
     * onCreateView has run.
     */
    LayoutInflater mInflater;//用于获取相应的layout view
    /**
     * True when onCreateView found no bound root view, so initView runs its one-time setup only
     * then.
     */
    boolean mIsFirstLoad = true;//判断是否首次加载
    boolean mIsShowDiscuss;

    CONSTANT.LoadType mLoadType;//上拉、下拉、第一次加载
    List<CourseClass> mClassList = new ArrayList<>();; //课程表的诸多章节数据
    List<CourseClassCategory> mClassCategoryList = new ArrayList<>();;
    /**
     * Set from the latest response's isGroup, and decides which adapter onDestroy clears.
     */
    boolean isCatagory;
    /**
     * Read from the arguments and sent with every detail request.
     */
    int mMscId;//课程Id
    Handler mHandler;

    CourseClassCategoryAdapter mCategoryAdapter;
    CourseClassAdapter mAdapter;
    BaseOnScrollListener mBaseOnScrollListener;

    RelativeLayout mHeaderLayout;
    TextView mHeaderName;//课程表名称
    TextView mHeaderTeacher;//老师姓名
    TextView mHeaderCurrPrice;//现价
    TextView mHeaderVipPrice;//vip专享价
    TextView mHeaderVipPre;//vip价格前缀
    TextView mHeaderOriPrice;//原价
    TextView mHeaderCount;//课次数量
    TextView mHeaderViewCount;//已学人数
    ImageView mStatusImg;//已购点亮状态图标

    /**
     * Null until the first successful response; setHeaderView and afterClick read it.
     */
    SeriesCourse mSeriesCourse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        // Paired with the unregister in onDestroy; events arrive through onEventMainThread on the
        // main thread.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Receives every posted object, but only pay and login success trigger a refetch, because
     * purchase and VIP status change what afterClick allows; the SeriesCourse this fragment posts
     * itself matches neither branch.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof PaySuccessEvent){
            CommonUtil.umengEvent("series_pay");
            getClassList();
        }else if(event instanceof LoginSuccessEvent){
            getClassList();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Only the adapter for the mode of the last load is cleared.
        if (isCatagory && mCategoryAdapter!=null)
            mCategoryAdapter.clearTask();
        else if(mAdapter!=null)
            mAdapter.clearTask();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout=="+mRootLayout);
        // mRootLayout is still null before the views are bound, so returning it here gives null
        // the first time and the subclass inflates the layout.
        mIsFirstLoad = (mRootLayout==null);
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            initHeaderView();

            mLoadType = CONSTANT.LoadType.load_first;
            // The first fetch runs 300 ms later on mHandler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getClassList();
                }
            },300);
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Marks the load type so afterLoading treats this request as a refresh.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getClassList();
                }
            });
        }
    }

    /**
     * Creates the adapter for the chosen mode once, hooks its clicks to afterClick and pushes the
     * current list into it. A currMscId of 0 marks no current class.
     */
    public void initAdapter(boolean isCatagary, int currMscId, int isBuy) {
        if(isCatagary) {
            if (mCategoryAdapter == null) {
                mCategoryAdapter = new CourseClassCategoryAdapter(false,currMscId,mSeriesCourse);
                mCategoryAdapter.setActionCallBack(new CourseClassCategoryAdapter.ActionCallBack() {
                    @Override
                    public void onItemClick(CourseClass item, int position, int subPosition) {
                        afterClick(position, item);
                    }
                });
            }
            // An adapter is attached only if the list has none, so later calls just replace the
            // data.
            if (mPullToRefreshListView.getRefreshableView().getAdapter() == null)
                mPullToRefreshListView.setAdapter(mCategoryAdapter);
            mCategoryAdapter.setData(mClassCategoryList);
        }else {
            if (mAdapter == null) {
                mAdapter = new CourseClassAdapter(mIsShowDiscuss,currMscId,mSeriesCourse);
                mAdapter.setActionCallBack(new CourseClassAdapter.ActionCallBack() {
                    @Override
                    public void onItemClick(int position,CourseClass item) {
                        afterClick(position, item);
                    }
                });
            }
            if (mPullToRefreshListView.getRefreshableView().getAdapter() == null)
                mPullToRefreshListView.setAdapter(mAdapter);
            mAdapter.setData(mClassList);
        }
        // Removing before adding keeps exactly one header, however many times fetches call this
        // method.
        mPullToRefreshListView.getRefreshableView().removeHeaderView(mHeaderLayout);
        mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderLayout);
    }

    /**
     * Checks run in order: free items play at once; VIP courses (vType 1) need login and VIP; any
     * other course needs isBuy 1. For example, vType 2 with isBuy 0 and a non-free item shows a
     * toast.
     */
    public void afterClick(int position, CourseClass item) {
        if (item.isFree!=null && item.isFree.key==1) {//先判断是否是免费视频
            EventBus.getDefault().post(new PlayVideoEvent(position,R.layout.index,item));
            return;
        }
        // mSeriesCourse is set before any adapter exists, so a click always finds it.
        if (mSeriesCourse.vType == 1){ //VIP课程
            if (BaseApplication.checkLogin()){ //已登录
                if(BaseApplication.checkVip()){ //已开通vip
                    EventBus.getDefault().post(new PlayVideoEvent(position,R.layout.index,item));
                }else { //未开通vip
                    // true means logged in but not VIP, and the false below means not logged in.
                    VipPrivilegeFragment.add(mFragmentId,true);
                }
            }else { //未登录
                VipPrivilegeFragment.add(mFragmentId,false);
            }
        }else {
            if (mSeriesCourse.isBuy == 1) //已购
                EventBus.getDefault().post(new PlayVideoEvent(position,R.layout.index,item));
            else
                BaseApplication.showToast("\u8d2d\u4e70\u540e\u624d\u80fd\u89c2\u770b");
        }
    }

    public void initHeaderView() {
        // Inflated with no parent, since it is added later as a list header view.
        mHeaderLayout = (RelativeLayout) mInflater.inflate(R.layout.course_class_header, null);
        mHeaderName = (TextView) mHeaderLayout.findViewById(R.id.course_class_header_name);
        mHeaderTeacher = (TextView) mHeaderLayout.findViewById(R.id.course_class_header_teacher);
        mHeaderCurrPrice = (TextView) mHeaderLayout.findViewById(R.id.course_class_header_currprice);
        mHeaderOriPrice = (TextView) mHeaderLayout.findViewById(R.id.course_class_header_oriprice);
        mHeaderVipPrice = (TextView) mHeaderLayout.findViewById(R.id.course_class_header_vipprice);
        mHeaderVipPre = (TextView) mHeaderLayout.findViewById(R.id.course_class_header_vipprice_pre);
        mHeaderCount = (TextView) mHeaderLayout.findViewById(R.id.course_class_header_count);
        mHeaderViewCount = (TextView) mHeaderLayout.findViewById(R.id.course_class_header_view_count);
        mHeaderViewCount = (TextView) mHeaderLayout.findViewById(R.id.course_class_header_view_count);
        mStatusImg = (ImageView) mHeaderLayout.findViewById(R.id.course_class_header_status);
    }

    public void setHeaderView(SeriesCourse item) {
        mHeaderName.setText(item.title);
        if (item.teacher!=null)
            mHeaderTeacher.setText(item.teacher.academy +" "+ item.teacher.office +" "+ item.teacher.userName);

        // The purchased icon shows only for a bought course with vType 2.
        if (mSeriesCourse.isBuy == 1 && mSeriesCourse.vType == 2){
            mStatusImg.setVisibility(View.VISIBLE);
        }else {
            mStatusImg.setVisibility(View.GONE);
        }

        // Current and original prices appear only when above 0, and the original is struck
        // through. A vipPrice of 0 or less shows the free string, so vipPrice 0 displays
        // R.string.free.
        if (item.price != null) {
            mHeaderVipPrice.setVisibility(View.VISIBLE);
            mHeaderVipPre.setVisibility(View.VISIBLE);
            if (item.price.currPrice > 0)
                mHeaderCurrPrice.setText(rmbStr + CommonUtil.formatPriceToString(item.price.currPrice));
            if (item.price.oriPrice > 0) {
                mHeaderOriPrice.setText(CommonUtil.spannableStrike(rmbStr + CommonUtil.formatPriceToString(item.price.oriPrice),rmbStr + CommonUtil.formatPriceToString(item.price.oriPrice)));
            }

            if (item.price.vipPrice > 0) {
                mHeaderVipPrice.setText(rmbStr + CommonUtil.formatPriceToString(item.price.vipPrice));
            }else {
                mHeaderVipPrice.setText(R.string.free);
            }
        } else {
            // With no price object the label depends on vType 1 or 0, and other vType values leave
            // the current text in place; the VIP and original prices are hidden in every case.
            if (item.vType == 1){
                mHeaderCurrPrice.setText("VIP\u8bfe\u7a0b");
                mHeaderCurrPrice.setVisibility(View.VISIBLE);
            }else if (item.vType == 0){
                mHeaderCurrPrice.setText("\u514d\u8d39\u8bfe\u7a0b");
                mHeaderCurrPrice.setTextColor(BaseApplication.getResColor(R.color.free_color));
                mHeaderCurrPrice.setVisibility(View.VISIBLE);
            }
            mHeaderCurrPrice.setTextSize(12);
            mHeaderVipPrice.setVisibility(View.INVISIBLE);
            mHeaderVipPre.setVisibility(View.INVISIBLE);
            mHeaderOriPrice.setVisibility(View.INVISIBLE);
        }

        // The class-hour count is followed by the count suffix string.
        mHeaderCount.setText(item.classHour + BaseApplication.getResString(R.string.live_item_count));

        mHeaderViewCount.setText(String.format(String.valueOf(item.playNum)));
    }

    private void getClassList(){
        // Blocks overlapping requests from the delayed first load, refresh and events; each
        // callback path below clears the flag again.
        if (mIsLoading)
            return;
        mIsLoading = true;

        HttpResponseCallBack<CourseDetailResponse> callBack = new HttpResponseCallBack<CourseDetailResponse>(){
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, CourseDetailResponse response) {
                // The list is null after onDestroyView, so the UI is left alone and only the flag
                // is cleared.
                if (mPullToRefreshListView == null) {
                    mIsLoading = false;
                    return;
                }
                if (response == null) {
                    afterLoading();
                    return;
                }
                if (CommonUtil.responseSuccess(response)){
                    mSeriesCourse = response.data;
                    // isGroup 1 uses groups and anything else uses the flat outline.
                    if (response.data.isGroup == 1){//有分组
                        mClassCategoryList = response.data.groups;
                        isCatagory = true;
                    }else {
                        isCatagory = false;
                        mClassList = response.data.outline;
                    }
                    // An unpaid vType 2 course or a vType 1 course for a non-VIP user passes 0.
                    // For example vType 1 with isVip 0 gives 0, while vType 2 with isBuy 1 passes
                    // currMscvId.
                    if (mSeriesCourse.vType ==2 && mSeriesCourse.isBuy==0 || mSeriesCourse.vType ==1 && mSeriesCourse.isVip==0){//系列课程未购买或vip课程非vip时，不传当前课次
                        initAdapter(isCatagory, 0, response.data.isBuy);
                    }else {
                        initAdapter(isCatagory, response.data.currMscvId, response.data.isBuy);
                    }
                    setHeaderView(response.data);
                    // Shares the loaded course with other subscribers.
                    EventBus.getDefault().post(response.data);
                }else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonResponse, CourseDetailResponse response) {
                afterLoading();
            }

            @Override
            public CourseDetailResponse parseResponse(int statusCode, String rawJsonResponse, Headers headers, boolean isOnSuccess) {
                // Gson turns the raw JSON into the response object given to onSuccess and
                // onFailure.
                return new Gson().fromJson(rawJsonResponse, CourseDetailResponse.class);
            }
        };
        // The request is keyed by the current user number and mMscId.
        HttpManager.getInstance().getCourseDetail(BaseApplication.getInstance().getUserNo(), mMscId, callBack);
    }

    /**
     * Hides the progress view, settles load-more state, ends the pull-to-refresh animation after a
     * 1000 ms delay and clears mIsLoading.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        if (mLoadType == CONSTANT.LoadType.load_more) {
            if (mBaseOnScrollListener.mIsEnd) {//加载结束
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.common_no_more_data));
            }else
                mPullToRefreshListView.stopLoadMore();
        }

        if (mPullToRefreshListView != null) {
            new Handler().postDelayed(new Runnable() {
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
        mIsLoading = false;
    }

    @Override
    public void initArgs(Bundle bundle) {
        // These are the keys add() writes; "is_show_product" is not written there, so it reads
        // false unless some other caller sets it.
        if (bundle!=null){
            mFragmentId = bundle.getInt("fragment_id");
            mMscId = bundle.getInt("msc_id");
            mIsShowDiscuss = bundle.getBoolean("is_show_product");
        }
    }

    @Override
    public void clear() {
    }
}
