/*
 * Shows lessons grouped into sections for one course type, fetched from the server and rendered by
 * HomeEntityAdapter. add() creates the fragment with a container id and type, which initArgs reads
 * back. onCreateView inflates the layout once and reuses it on later calls, and only that first
 * inflation runs initData. initData builds a JSON request and, when a network is open, fetches the
 * list on an IO thread and shows it on the main thread. EventBus events either update one lesson's
 * status or reload the list. Item clicks open the detail screen, or route VIP lessons through
 * login and membership checks.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.HomeEntityAdapter;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.entity.LessonListEntity;
import quanedor.xinweitech.cn.yj.entity.LessonListReq;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.event.TheoryUpdateEvent;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseTheoryFragment extends BaseFragment {
    private static final String TAG = "CourseTheoryFragment";
    /**
     * Sent to the server as cType. It also decides hasDot: type 3 turns the dot off.
     */
    public int mType;
    /*
     * 主题
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView_list;
    @BindView(R.id.back)
    LinearLayout llBack;
    @BindView(R.id.home_progress)
    RelativeLayout mProgressLayout;
    @BindView(R.id.home_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetstatus;
    @BindView(R.id.frame_no_datastatus)
    public RelativeLayout noDatastatus;

    /**
     * Sent as start and limit in the request. Nothing here changes them, so each load asks for up
     * to 1000 lessons from offset 0.
     */
    private int mCount = 0; //第几页
    private int Limit = 1000; //每页多少条数据

    private String jsonHome;
    private LessonListEntity.DataBean list = new LessonListEntity().getData();
    private HomeEntityAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Passed to CourseTheoryDetailActivity.actionStart. It stays false when no arguments were
     * given.
     */
    boolean hasDot;
    /**
     * True only when this onCreateView call had to inflate the root. initView uses it so data
     * loads once per fragment instance, not each time the view is recreated.
     */
    boolean mIsFirstLoad;
    /**
     * Scroll anchor: the adapter position of the first attached child and its top in pixels. It is
     * recorded on scroll state changes and restored after each successful load.
     */
    private int lastPosition = 0;
    private int lastOffset = 0;

    /**
     * The is_show_title argument set to false hides the title bar, on the first load only.
     */
    boolean mShowTitle = true;

    /**
     * When the fragment sits inside a tab, the status bar styling and top padding are skipped.
     */
    public boolean mIsTab = false;

    /**
     * Retained across view destruction so that the same view tree, with its scroll state and
     * adapter, is returned again.
     */
    private RelativeLayout mRootLayout;


    /**
     * Stores the container id and type under the keys initArgs reads, then adds the fragment to
     * the current activity. The cast throws ClassCastException if that activity is not a
     * BaseActivity.
     */
    public static void add(int containerId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", containerId);
        bundle.putInt("type", type);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, CourseTheoryFragment.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(containerId, fragment, CourseTheoryFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);

        // Must be computed before inflating, since the inflation below makes mRootLayout non-null.
        mIsFirstLoad = (mRootLayout == null);

        if(mRootLayout == null) {
            mRootLayout = (RelativeLayout) inflater.inflate(R.layout.course_theory, container, false);
        } else {
            // A reused root may still be attached to the old container. A view that has a parent
            // cannot be added to another, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootLayout.getParent();
            if(parent != null) {
                parent.removeView(mRootLayout);
            }
        }
        // Rebinds on every call so the fields point at the views of mRootLayout.
        ButterKnife.bind(this, mRootLayout);
        if(!mIsTab) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
            StatusBarUtil.StatusBarLightMode(getActivity());
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, shifts the content down by the status bar height.
                mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
            }
        }
        initView();
        return mRootLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for events delivered to onEventMainThread. The registration is undone in
        // onDestroy, so it covers the whole life of the instance.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * EventBus calls this on the main thread for each posted event. The Object parameter receives
     * every event type, so the handler filters with instanceof.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof TheoryUpdateEvent) {
            // item状态改变后更新item
            if(mAdapter != null && mAdapter.getData() != null) {
                TheoryUpdateEvent theoryUpdateEvent = (TheoryUpdateEvent) event;
                // Negative indices are ignored. Status 0 means mastered and 1 means not mastered.
                // Example: section 1, position 2, isMaster true sets the third lesson of the
                // second section to 0. Indices beyond the list sizes throw
                // IndexOutOfBoundsException.
                if(theoryUpdateEvent.section >= 0 && theoryUpdateEvent.position >= 0) {
                    mAdapter.getData().getList().get(theoryUpdateEvent.section).getDList().get(theoryUpdateEvent.position)
                            .setStatus(theoryUpdateEvent.isMaster ? 0 : 1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (event instanceof ChangeRoleEvent) {
            // Re-requests the full list, reading the user number afresh.
            initData();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void initView() {
        if(mIsFirstLoad) {
            initData();
            if(!mShowTitle) {
                mTitleLayout.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.back)
    public void backClick() {
        backAction(mFragmentId);
    }

    @OnClick(R.id.back)
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initArgs(Bundle bundle) {
        // With a null bundle the defaults stay: type 0, title shown, not in a tab.
        if(bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mType = bundle.getInt("type");
            mShowTitle = bundle.getBoolean("is_show_title", true);
            hasDot = mType != 3;
            mIsTab = bundle.getBoolean("is_in_tab");
        }
    }

    /**
     * 获取主题
     */
    protected void initData() {

        // A fresh manager is created on each load, but it is attached to the list only in data(),
        // after a successful response.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Before the first successful load the list has no layout manager.
                // getPositionAndOffset would then fail on a null manager, so this check is
                // required.
                if(recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });

        Gson gson = new Gson();
        LessonListReq req = new LessonListReq();
        req.setUserNo(BaseApplication.getInstance().getUserNo());
        req.setStart(mCount);
        req.setLimit(Limit);
        req.cType = mType;
        jsonHome = gson.toJson(req);
        // A connection over either mobile or Wi-Fi counts as online.
        if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
            recyclerView_list.setVisibility(View.VISIBLE);
            noNetstatus.setVisibility(View.GONE);
            // The progress view stays visible until onNext or onError hides it.
            showProgressBar(mProgressLayout);
            requestData(jsonHome);
        } else {
            // Offline: the list is hidden, the no-network frame is shown, and no request is sent.
            recyclerView_list.setVisibility(View.GONE);
            noNetstatus.setVisibility(View.VISIBLE);
            hideProgressBar(mProgressLayout);
            Log.d(TAG, "no net");
        }
    }

    /**
     * 记录位置
     */
    private void getPositionAndOffset() {
        // The cast relies on data() having set a LinearLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView_list.getLayoutManager();

        // getChildAt(0) is the first attached child, and its top can be negative when it is partly
        // scrolled off. Example: item 5 scrolled 40px past the top gives lastPosition 5 and
        // lastOffset -40.
        View view = manager.getChildAt(0);

        if(view != null) {
            //获取当前View顶部距离父View顶部的距离
            lastOffset = view.getTop();
            lastPosition = manager.getPosition(view);
        }
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToPosition() {
        // lastPosition starts at 0, so the first load scrolls to the top.
        if(recyclerView_list.getLayoutManager() != null && lastPosition >= 0) {
            LinearLayoutManager manager = ((LinearLayoutManager) recyclerView_list.getLayoutManager());

            //将保存到位置展示在起始位置
            manager.scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
    /**
     * 设置请求网络参数
     * @param json 请求参数
     */
    private void requestData(String json) {
        // The request runs on the IO scheduler, and the callbacks run on the main thread so they
        // can touch views.
        RetrofitManager.getInstance().getService().lessonList("mobile.user.music.lesson.list", json, "V4", lang, CommonUtil.getIMEI(), 2)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MySubscriber<LessonListEntity>() {
            @Override
            public void onNext(LessonListEntity lessonListEntities) {
                int err = lessonListEntities.getErr();
                // Success requires both non-null data and err equal to 0.
                if (lessonListEntities.getData() != null && err == 0) {
                    recyclerView_list.setVisibility( View.VISIBLE);
                    noDatastatus.setVisibility(View.GONE);
                    data(lessonListEntities);
                    // Restores the saved anchor after data() replaces the adapter, which would
                    // otherwise leave the list at its start.
                    scrollToPosition();
                } else {
                    // The error code and message go to checkLogout, and then the empty-state frame
                    // is shown.
                    checkLogout(err, lessonListEntities.getErrMsg());

                    noDatastatus.setVisibility(View.VISIBLE);
                }

                // The progress view is hidden on both branches.
                hideProgressBar(mProgressLayout);
            }

            @Override
            public void onError(Throwable e) {
                e.getMessage();
                // A failed request shows the no-data frame, not the no-network frame.
                noDatastatus.setVisibility(View.VISIBLE);
                hideProgressBar(mProgressLayout);
            }
        });
    }

    /**
     * 检查是是vip可免费的
     */
    public boolean checkFree(LessonListEntity entity, int section, int position, int limit) {
        // Returns true when the lesson's index, counted across all sections in order, is below
        // limit. It rejects early if section or position alone reaches limit.
        if(section > limit - 1 || position > limit - 1) {
            return false;
        }

        int total = 0;

        int size = entity.getData().getList().size();

        // Adds the full sizes of earlier sections plus position, and stops at the target section.
        // Example: limit 3 and section sizes [2,4]. Section 1, position 0 gives total 2, which
        // returns true. Position 1 gives total 3, which returns false.
        for(int i = 0; i < size; i++) {
            if(i < section) {
                total += entity.getData().getList().get(i).getDList().size();
            } else if(i == section) {
                total += position;
            } else {
                break;
            }
        }

        if(total > limit - 1) {
            return false;
        }
        return true;
    }

    private void data(final LessonListEntity lessonListEntities) {
        // A new adapter is built for each response. The click callback closes over
        // lessonListEntities, so its indices refer to the same data the adapter shows.
        mAdapter = new HomeEntityAdapter(getActivity());
        mAdapter.setData(lessonListEntities.getData(), mType);
        recyclerView_list.setLayoutManager(layoutManager);
        recyclerView_list.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setAdatperCallBack(new HomeEntityAdapter.AdapterCallBack() {
            @Override
            public void onItemClick(int section, int position, int id, int courseId) {
                String title = lessonListEntities.getData().getList().get(section).getDList().get(position).getTitle();
                // isVip 1 marks a VIP lesson. A user who is not logged in goes to the login
                // screen. A logged-in non-VIP user gets VipPrivilegeFragment in this fragment's
                // container. A VIP user opens the detail screen.
                if (lessonListEntities.getData().getList().get(section).getDList().get(position).isVip == 1) {
                    if (BaseApplication.checkLogin()) {
                        if (BaseApplication.getInstance().getUser().isVip == 1) {
                            CourseTheoryDetailActivity.actionStart(false, getActivity(), id, section, position, courseId, hasDot);
                        } else {
                            VipPrivilegeFragment.add(mFragmentId, false);
                        }
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                } else {
                    // Free lessons open directly and log two analytics events, the second carrying
                    // the lesson title.
                    CourseTheoryDetailActivity.actionStart(false, getActivity(), id, section, position, courseId, hasDot);
                    MobclickAgent.onEvent(getActivity(), "music_detail");

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("music_detail", title);
                    MobclickAgent.onEvent(getActivity(), "music_gedetail", map);
                }
            }
        });
    }

    @Override
    public void clear() {

    }
}
