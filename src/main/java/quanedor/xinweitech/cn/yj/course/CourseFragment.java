/*
 * Builds the home screen, which is a pull-to-refresh list of course categories under a header
 * carousel of adverts that advances on its own. initView wires the adapters and, after a short
 * delay, requestData fires two independent requests: one fills mWeikes for CourseAdapter, and the
 * other fills mAdverts, which fillAdverts turns into pager pages and indicator dots.
 * changeHeaderTask, addCallBacks and onPageSelected share mCurrentPosition, so automatic and
 * manual paging stay in step. A ChangeRoleEvent repeats both requests, and onDestroy stops the
 * timer and unregisters from EventBus, undoing what onCreate set up.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.AdvertListResponse;
import quanedor.xinweitech.cn.yj.http.response.CourseCateResponse;
import quanedor.xinweitech.cn.yj.model.Adverts;
import quanedor.xinweitech.cn.yj.model.CourseCategory;
import quanedor.xinweitech.cn.yj.model.Weike;
import quanedor.xinweitech.cn.yj.model.data.Course;
import quanedor.xinweitech.cn.yj.profile.TeacherIndexFragment;
import quanedor.xinweitech.cn.yj.profile.TeacherInviteActivity;
import quanedor.xinweitech.cn.yj.profile.VipFragment;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.task.ClassListFragment;
import quanedor.xinweitech.cn.yj.task.MyClassListFragment;
import quanedor.xinweitech.cn.yj.ui.activity.InviteActivity;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RegistMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.WebViewActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 首页
 */
@SuppressLint("InflateParams")
@EFragment(R.layout.course)
public class CourseFragment extends BaseFragment {

    /**
     * Interval in milliseconds between automatic banner page changes, so 5000 means one page every
     * 5 seconds.
     */
    public static final int BANNER_DURATION = 5000;//首页banner自动切换时间
    final static String TAG = "course";
    /**
     * True until this instance's view hierarchy has been built once; initView does its one-time
     * setup only while it is true.
     */
    boolean mIsFirstLoad;
    @ViewById(R.id.course_list)
    PullToRefreshListView mPullToRefreshListView;
    @ViewById(R.id.course_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.course_progress)
    RelativeLayout mProgressLayout;
    int levelkey;
    int subjectkey;
    BaseOnScrollListener mBaseOnScrollListener;
    String keyWordString = null;
    /**
     * 视图
     */
    EditText inputKey;
    ImageView mEmptyView;
    CONSTANT.LoadType mLoadType;
    RelativeLayout mHeaderLayout;
    LinearLayout mViewPagerSelectLayout;
    ViewPager mViewPager;
    RelativeLayout mSubjectLayout;
    RelativeLayout mLevelLayout;
    Handler mHandler;
    int mPopMarginLeft = CommonUtil.dip2px(35);
    LayoutInflater mInflater;
    CourseAdapter mCourseAdapter;
    ListItemPageAdapter mPageAdapter;
    public List<Adverts> mAdverts = new ArrayList<>();
    int mCurrentPosition = 0;
    List<View> mViewList = new ArrayList<>();
    List<CourseCategory> mWeikes = new ArrayList<>();
    int mIndexMargin = CommonUtil.dip2px(4);
    /**
     * Banner height is 45.3% of the screen width, so a 1080 px wide screen gives (int) 489.24 =
     * 489 px; it sizes the pager, the empty image and the crop requested for advert images.
     */
    int mHeaderHeight = (int) (BaseApplication.mScreenWidth * 0.453f);
    private PopupWindow mFilterPop;
    //首页轮播
    Runnable changeHeaderTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps to the first: with 3 pages, position 2 becomes 3, which
            // equals the size and resets to 0. It then reposts itself, so one posted instance
            // keeps the carousel running until removeCallbacks.
            int size = mViewList.size();
            mCurrentPosition++;
            if (mCurrentPosition == size) {
                mCurrentPosition = 0;
            }
            mViewPager.setCurrentItem(mCurrentPosition);
            mHandler.postDelayed(changeHeaderTask, BANNER_DURATION);
        }
    };

    /**
     * Starts as true so a fresh instance performs its setup; onCreateView then recomputes it from
     * whether the root has been bound.
     */
    public CourseFragment() {
        mIsFirstLoad = true;
    }

    public static void add(int id) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", id);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, CourseFragment_.class.getName(), args);
        ((BaseActivity) (ActivityCollector.getCurrent())).add(id, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler serves the banner timer and the delayed first request; onDestroy undoes both
        // the timer and this EventBus registration.
        mHandler = new Handler();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // mRootLayout is only set once views have been bound, so it is null on the first creation
        // of this instance and non-null when the view is recreated; the next assignment uses that
        // to decide whether initView rebuilds everything.
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        //根布局尚未创建时才需要初始化视图
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    /**
     * 身份变更时重新加载课程信息
     *
     * @param event 身份变更的消息
     */
    public void onEventMainThread(Object event) {
        // With an Object parameter this receives every event posted to the default bus, so only
        // ChangeRoleEvent is acted on. Both requests are repeated so the lists reflect the changed
        // role.
        if (event instanceof ChangeRoleEvent) {
            getAdvertList();
            getCourseCate();
        }
    }

    /**
     * 初始化视图
     */
    @AfterViews
    public void initView() {
        // Skipped on later view recreations, so adapters, listeners and the header are not added
        // twice and the loaded data stays in place.
        if (mIsFirstLoad) {
            //顶部pager
            initHeaderView();
            mPageAdapter = new ListItemPageAdapter();
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.setOnPageChangeListener(mPageAdapter);
            //课列表
            mCourseAdapter = new CourseAdapter();
            // Each callback maps a course kind to its destination. Weike and live courses open
            // activities by assoId, and web items open a WebView with the item's title and imgUrl
            // as given.
            mCourseAdapter.setAdatperCallBack(new CourseAdapter.AdapterCallBack() {


                @Override
                public void onWeikeClick(Course weike) {
                    SeriesCourseActivity.show(getActivity(), false, weike.assoId);
                }

                @Override
                public void onLiveClick(Course live) {
                    LiveActivity.show(getActivity(), false, live.assoId);
                }

                @Override
                public void onWordClick(Course wordCourse) {
                    // Pushes the theory page for the course's assoType into this fragment's
                    // container, then reports the play for assoId.
                    CourseTheoryFragment.add(mFragmentId, wordCourse.assoType);
                    playAction(wordCourse.assoId);
                }

                @Override
                public void onWebviewClick(Course course) {
                    WebViewActivity.show(getActivity(), course.title, course.imgUrl);
                }

                @Override
                public void onWeTrainClick(Course weTrainCourse) {
                    // Joining a class needs a signed-in user; otherwise the login screen opens
                    // instead. Advert type 8 adds the same two fragments in the same order.
                    if (BaseApplication.checkLogin()) {
                        MyClassListFragment.add(mFragmentId);
                        ClassListFragment.add(mFragmentId);
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                }
            });
            mPullToRefreshListView.addFoot(false);
            mPullToRefreshListView.setAdapter(mCourseAdapter);
            mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderLayout);
            // Marks the first load so getCourseCate shows the full progress layout; the request
            // itself is posted 300 ms later rather than run inside view setup.
            mLoadType = CONSTANT.LoadType.load_first;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestData();
                }
            }, 300);
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull refresh switches the load type so the list is replaced without the
                    // progress layout; afterLoading later ends the refresh animation.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    requestData();
                }
            });
        }
    }

    /**
     * 请求数据
     */
    public void requestData() {
        // The course request is skipped while one is in flight, but the advert request has no such
        // guard and always goes out.
        getCourseCate();
        getAdvertList();
    }

    private void playAction(int assoId) {
        // The response is only checked through CommonUtil.responseSuccess; failures are ignored
        // and no UI changes here.
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int code, Headers headers, String rawData, BaseResponse response) {
                CommonUtil.responseSuccess(response);
            }

            @Override
            public BaseResponse parseResponse(int code, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, BaseResponse.class);
            }

            @Override
            public void onFailure(int code, Headers headers, String rawData, BaseResponse error) {

            }
        };
        // Reports an action for the signed-in user's number with the fixed action value 2, the
        // given assoId and an empty string.
        HttpManager.getInstance().playAction(BaseApplication.getInstance().getUserNo(), 2, assoId, "", callBack);
    }

    /**
     * 获取课列表
     */
    private void getCourseCate() {
        // mIsLoading serialises course requests: a second call while one is pending returns at
        // once. afterLoading clears the flag on both success and failure, so each accepted request
        // releases it.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Only the first load shows the progress layout; refreshes rely on the pull-to-refresh
        // indicator.
        if (mLoadType == CONSTANT.LoadType.load_first) {
            showProgressBar(mProgressLayout);
        }
        HttpResponseCallBack<CourseCateResponse> callBack = new HttpResponseCallBack<CourseCateResponse>() {
            @Override
            public void onSuccess(int code, Headers headers, String rawData, CourseCateResponse courseCateResponse) {
                if (CommonUtil.responseSuccess(courseCateResponse)) {
                    if (courseCateResponse.data != null) {
                        // For load_more the new categories are appended; for a first load or
                        // refresh the old list is dropped first, so a refresh that returns 3
                        // categories leaves exactly 3.
                        if (mLoadType != CONSTANT.LoadType.load_more) {
                            mWeikes.clear();
                        }
                        List<CourseCategory> data = courseCateResponse.data;
                        if (data != null) {
                            mWeikes.addAll(data);
                        }
                        // The adapter receives the same mWeikes list instance on every success.
                        mCourseAdapter.setData(mWeikes);
                    }
                } else {
                    // A failed business code shows the server's message but still falls through to
                    // afterLoading.
                    BaseApplication.showToast(courseCateResponse.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public CourseCateResponse parseResponse(int code, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, CourseCateResponse.class);
            }

            @Override
            public void onFailure(int code, Headers headers, String rawData, CourseCateResponse error) {
                // Transport failures leave the current list untouched and only end the loading
                // state.
                afterLoading();
            }
        };
        HttpManager.getInstance().getCourseList(BaseApplication.getInstance().getUserNo(), callBack);
    }

    /**
     * 获取HEAD PAGER的广告
     */
    private void getAdvertList() {
        // Unlike the course request, this has no in-flight guard and no failure handling; a
        // successful response replaces mAdverts entirely and rebuilds the banner.
        HttpResponseCallBack<AdvertListResponse> callBack = new HttpResponseCallBack<AdvertListResponse>() {
            @Override
            public void onSuccess(int code, Headers headers, String rawData, AdvertListResponse advertListResponse) {
                if (CommonUtil.responseSuccess(advertListResponse)) {
                    if (advertListResponse.data != null) {
                        // Assigns the response's list itself, which fillAdverts then reads.
                        mAdverts = advertListResponse.data;
                        fillAdverts();
                    }
                } else {
                    BaseApplication.showToast(advertListResponse.getErrMsg());
                }
            }

            @Override
            public AdvertListResponse parseResponse(int code, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, AdvertListResponse.class);
            }

            @Override
            public void onFailure(int code, Headers headers, String rawData, AdvertListResponse error) {

            }
        };
        // Requests adverts for the current user number with the fixed arguments 5 and null.
        HttpManager.getInstance().getAdvertList(BaseApplication.getInstance().getUserNo(), 5, null, callBack);
    }

    /**
     * 填充ADVERTS
     */
    public void fillAdverts() {
        // Rebuilds all banner pages from mAdverts. Old pages and indicator dots are discarded, one
        // page and one dot are created per advert in order, then the adapter gets the list and the
        // timer restarts from the first page.
        mViewList.clear();
        if (mAdverts != null) {
            int size = mAdverts.size();
            if (size > 0) {
                // The pager is made visible once there is at least one advert; with an empty list
                // it keeps whatever visibility it had.
                mViewPager.setVisibility(View.VISIBLE);
            }
            mViewPagerSelectLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                final Adverts each = mAdverts.get(i);
                RelativeLayout inflate = (RelativeLayout) mInflater.inflate(R.layout.list_header_pager, null);
                ImageView pagerImg = (ImageView) inflate.findViewById(R.id.list_header_pager_img);
                ImageView videCourseIcon = (ImageView) inflate.findViewById(R.id.list_header_pager_video_icon);
                TextView pagerTitle = (TextView) inflate.findViewById(R.id.list_header_pager_title);
                ImageView bottomImageView = (ImageView) inflate.findViewById(R.id.list_header_pager_shadow);

                // Type 1 hides the video badge and type 2 shows it; any other type keeps the
                // layout's default.
                if (each.type == 1) {

                    videCourseIcon.setVisibility(View.GONE);
                } else if (each.type == 2) {
                    videCourseIcon.setVisibility(View.VISIBLE);
                }
                // The image URL is imgIdxName plus a crop suffix for the full screen width and
                // banner height, so images match the pager's size.
                HttpManager.getInstance().loadCommonImage(pagerImg, mAdverts.get(i).imgIdxName + CommonUtil.buildCropUrl(BaseApplication.mScreenWidth, mHeaderHeight));
                mViewList.add(inflate);

                // Only adverts with click equal to 1 react to taps; the listener captures the
                // final each, so every page keeps its own advert.
                if (each.click == 1) {
                    pagerImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The internal target in and the external target out are checked
                            // independently, so an advert carrying both runs the in action and
                            // also opens OrganizationActivity.
                            if (each.in != null) {
                                switch (each.in.assoType) {
                                    case 0://直播
                                        CommonUtil.umengEvent("index_live");
                                        LiveActivity.show(getActivity(), false, each.in.assoId);
                                        break;
                                    case 1://微课
                                        SeriesCourseActivity.show(getActivity(), false, each.in.assoId);
                                        break;
                                    case 2://乐理
                                        CommonUtil.umengEvent("index_theory");
                                        if (each.in.extend != null) {
                                            // Theory pages need extend for the vType; without it
                                            // nothing opens and no play is reported.
                                            CourseTheoryFragment.add(mFragmentId, each.in.extend.vType);
                                            playAction(each.in.assoId);
                                        }
                                        break;
                                    case 3://教师
                                        CommonUtil.umengEvent("index_teacher");
                                        if (BaseApplication.checkLogin()) {
                                            if (each.in.extend != null) {
                                                // isAuth 2 opens the teacher homepage, and 0 opens
                                                // the become-a-teacher page with the user's number
                                                // appended as userNo. Any other value opens the
                                                // application-status page.
                                                if (each.in.extend.isAuth == 2) {
                                                    //教师主页
                                                    TeacherIndexFragment.add(mFragmentId);
                                                } else if (each.in.extend.isAuth == 0) {
                                                    //成为教师
                                                    CommonUtil.openUrl(CONSTANT.TEACHER_INDEX_URL + "?userNo=" + BaseApplication.getInstance().getUser().userNo);
                                                } else {
                                                    //申请中/开通中
                                                    TeacherInviteActivity.show(CONSTANT.TEACHER_REDIRECT_URL, BaseApplication.getResString(R.string.profile_teacher));
                                                }
                                            }
                                        } else {
                                            LoginMobileActivity.show(getActivity());
                                        }
                                        break;
                                    case 4://vip
                                        CommonUtil.umengEvent("index_vip");
                                        // Signed-in users get VipFragment and others get the
                                        // privilege page, both in this fragment's container.
                                        if (BaseApplication.checkLogin()) {
                                            VipFragment.add(mFragmentId, true);
                                        } else {
                                            VipPrivilegeFragment.add(mFragmentId, false);
                                        }
                                        break;
                                    case 5://邀请
                                        CommonUtil.umengEvent("index_invite");
                                        if (BaseApplication.checkLogin()) {
                                            InviteActivity.show(getActivity());
                                        } else {
                                            LoginMobileActivity.show(getActivity());
                                        }
                                        break;
                                    case 6://注册/登录
                                        // Registration opens only for signed-out users; a
                                        // signed-in tap does nothing.
                                        if (!BaseApplication.checkLogin()) {
                                            RegistMobileActivity.show(getActivity(), false);
                                        }
                                        break;
                                    case 8://加入课程
                                        if (BaseApplication.checkLogin()) {
                                            MyClassListFragment.add(mFragmentId);
                                            ClassListFragment.add(mFragmentId);
                                        } else {
                                            LoginMobileActivity.show(getActivity());
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // External links need a non-empty url and open with the advert's
                            // title.
                            if (each.out != null && !TextUtils.isEmpty(each.out.url)) {
                                OrganizationActivity.show(getActivity(), each.title, each.out.url);
                            }
                        }
                    });
                }
                // Adds one dot per page; index 0 starts selected, matching the page the timer
                // restarts from.
                fillSelectLayout(mViewPagerSelectLayout, i);
            }
            // Passes the fragment's own mViewList, so the adapter and this method share one list
            // instance and the next clear() empties both.
            mPageAdapter.setData(mViewList);
            // Resets the position to 0 and replaces any pending tick, so repeated fills never run
            // two timers.
            addCallBacks();
        }
    }

    /**
     * 初始化首页的HeaderView
     */
    @SuppressLint("InflateParams")
    public void initHeaderView() {
        // Inflated without a parent because initView adds it as the ListView header; the pager,
        // empty image and dot row are looked up from it.
        mHeaderLayout = (RelativeLayout) mInflater.inflate(R.layout.weike_list_header, null);
        mViewPager = (ViewPager) mHeaderLayout.findViewById(R.id.weike_list_header_viewpage);
        mEmptyView = (ImageView) mHeaderLayout.findViewById(R.id.weike_list_header_empty_view);
        mViewPagerSelectLayout = (LinearLayout) mHeaderLayout.findViewById(R.id.weike_list_header_select_layout);
        // Both the empty image and the pager are forced to the computed banner height.
        mEmptyView.getLayoutParams().height = mHeaderHeight;
        mViewPager.getLayoutParams().height = mHeaderHeight;
    }

    /**
     * @param layout       填充 SELECT_LAYOUT
     * @param currPosition 默认第一个是选中状态
     */

    public void fillSelectLayout(LinearLayout layout, int currPosition) {
        // Each dot uses a selector drawable, so setSelected switches its look; margins of
        // mIndexMargin on both sides leave 8 dp between neighbouring dots.
        ImageView select = new ImageView(BaseApplication.mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(mIndexMargin, 0, mIndexMargin, 0);
        select.setImageResource(R.drawable.homepage_pager_selector);
        if (currPosition == 0) {
            select.setSelected(true);
        }
        layout.addView(select, params);
    }

    //轮播滚动
    public void changeSelectBg(int currPostion) {
        // Called from onPageSelected for both timer and swipe changes. Storing the index in
        // mCurrentPosition makes the next timer tick continue from a page the user swiped to, and
        // the loop leaves only the current dot selected.
        if (mViewPagerSelectLayout != null) {
            mViewPagerSelectLayout.getChildAt(currPostion).setSelected(true);
            mCurrentPosition = currPostion;
            int childCount = mViewPagerSelectLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                mViewPagerSelectLayout.getChildAt(i).setSelected(i == currPostion);
            }
        }
    }

    public void removeCallbacks() {
        mHandler.removeCallbacks(changeHeaderTask);
    }

    /**
     * Must run after mViewList is filled, since each tick wraps by the list size.
     */
    public void addCallBacks() {
        mCurrentPosition = 0;
        removeCallbacks();
        mHandler.postDelayed(changeHeaderTask, BANNER_DURATION);
    }

    /**
     * Sends a like action with the given type and value for courseModel.coseId; the response is
     * parsed but no result is applied, and zan is not touched.
     */
    private void loveAction(final Weike courseModel, int actionType, int courseZanValue, final TextView zan) {
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int code, Headers headers, String rawData, BaseResponse response) {
            }

            @Override
            public BaseResponse parseResponse(int code, String rawData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawData, BaseResponse.class);
            }

            @Override
            public void onFailure(int code, Headers headers, String rawData, BaseResponse error) {

            }
        };
        HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(), actionType, courseModel.coseId, courseZanValue, null, callBack);
    }

    /**
     * Shared end of every course request: it clears the in-flight flag, hides the progress layout
     * and, one second later, ends the pull-to-refresh animation.
     */
    public void afterLoading() {
        mIsLoading = false;
        hideProgressBar(mProgressLayout);
        if (mPullToRefreshListView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the view may have been released during the one-second
                    // delay.
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        LogUtil.d("--onRefreshComplete afterloading");
                    }
                }
            }, 1000);
        }

    }

    @Override
    public void onDestroy() {
        // Stops the self-reposting banner task so it no longer fires after destruction, and
        // balances the registration from onCreate.
        removeCallbacks();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initArgs(Bundle bundle) {
        // fragment_id, set by add or CourseFragmentFactory, becomes mFragmentId, the container id
        // used when opening fragments from this page; without arguments it keeps its previous
        // value.
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    @Override
    public void clear() {

    }

    /**
     * Serves prebuilt page views: each page's key object is its own view, and the same adapter
     * listens for page changes to move the indicator.
     */
    class ListItemPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        List<View> mViewList = new ArrayList<>();

        public void setData(List<View> pagerData) {
            // Replaces the list reference and notifies; the pager then asks getItemPosition about
            // existing pages.
            mViewList = pagerData;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager drop and re-create all pages after
            // setData, because the view objects are replaced wholesale.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The passed object is the page view itself, so it is removed directly whatever the
            // page count.
            if (mViewList.size() > 1) {
                container.removeView((View) object);
            } else {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for position to the container and returns that same view as
            // the key checked by isViewFromObject.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Forwards to the fragment so the indicator and the timer position follow the visible
            // page.
            changeSelectBg(position);
        }
    }


}
