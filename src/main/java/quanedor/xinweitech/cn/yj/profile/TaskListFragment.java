/*
 * Shows the user's task list under a sign-in header: it fetches the task groups and the sign-in
 * days from the server, hands them to TaskListAdapter, and reacts to taps the adapter reports
 * back. Task taps either claim a finished task's coins, or send the user to a tab, page or dialog
 * where an unfinished task can be done. The shared lists mTaskList and signList, the mIsLoading
 * guard and afterLoading tie the network callbacks together, and every fetch, sign or claim that
 * ends goes through afterLoading. The set-up order is onCreate (handler), then onCreateView (which
 * decides whether this is a first load), then initView (adapter, list, then a delayed first
 * fetch).
 */
package quanedor.xinweitech.cn.yj.profile;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseTransStatusBarFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.IndexChangeEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.honor.MedalFragment;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.TaskIndexResponse;
import quanedor.xinweitech.cn.yj.model.Sign;
import quanedor.xinweitech.cn.yj.model.Task;
import quanedor.xinweitech.cn.yj.model.TaskType;
import quanedor.xinweitech.cn.yj.ui.activity.InviteActivity;
import quanedor.xinweitech.cn.yj.ui.activity.UserInfoActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.CustomDialog;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.task_list)
public class TaskListFragment extends BaseTransStatusBarFragment {
    /**
     * Used as the fragment tag when add() places this fragment in the current activity.
     */
    static final String TAG = "task_list";
    /**
     * Stays true only while onCreateView finds no injected root layout; initView checks it so the
     * adapter, list and first fetch are built once per view hierarchy.
     */
    boolean mIsFirstLoad = true;
    /**
     * Filled from the "is_show_product" argument in initArgs.
     */
    boolean mIsShowDiscuss;
    @ViewById(R.id.task_list_view)
    UltimateRecyclerView mUltimateRecyclerView;
    @ViewById(R.id.task_list_progress)
    RelativeLayout mProgressLayout;
    @ViewById(R.id.task_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.task_list_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.task_list_title_layout)
    RelativeLayout mTitleLayout;
    TaskListAdapter mAdapter;
    /**
     * This same list object is handed to the adapter; each successful fetch clears and refills it
     * in place rather than replacing it.
     */
    List<TaskType> mTaskList = new ArrayList<>();
    /**
     * Replaced by the server's list on each successful fetch; signAction marks entries by
     * position, and the day markers are redrawn from it.
     */
    List<Sign> signList = new ArrayList<>();
    /**
     * These header views are bound only by initHeaderView; the sign flow below works on the
     * adapter's HeaderViewHolder instead.
     */
    RelativeLayout mHeaderLayout;
    CircleImageView mHeaderAvatar;
    ImageView mHeaderBack;
    TextView mHeaderCoin;
    TextView mHeaderDesc;
    TextView mSignAction;
    RelativeLayout mSignActionBg;
    LinearLayout mDayLayout;
    Handler mHandler;
    LayoutInflater mInflater;
    /**
     * The header height in pixels, used as the scroll span over which the title bar fades in.
     */
    float headerHeight = CommonUtil.dip2px(240);
    /**
     * Colors for signed and unsigned day markers in changeDayLayout; white is used for the coin
     * text of signed days.
     */
    int doneColor = BaseApplication.getResColor(R.color.sign_done_color);
    int undoneColor = BaseApplication.getResColor(R.color.sign_undone_color);
    int whiteColor = BaseApplication.getResColor(R.color.white_color);
    LinearLayout mSignLayout;
    /**
     * Kept as fields so the dialogs' own click listeners can dismiss them.
     */
    Dialog evaluateDialog;
    Dialog gzhDialog;

    /**
     * Stores the container id under "fragment_id", which initArgs reads back into mFragmentId,
     * then adds the generated subclass to the current activity, which must be a BaseActivity,
     * under TAG.
     */
    public static void add(int aFragmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", aFragmentId);
        Fragment fragment =
                instantiate(BaseApplication.mContext, TaskListFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(aFragmentId, fragment, TAG);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it exists by the time initView posts the delayed first
        // fetch.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept so initHeaderView can inflate the header layout later.
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // The first time, mRootLayout has not been injected yet, so this returns null and marks a
        // first load; once injected, a later call returns the same root again and initView skips
        // all set-up.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    /**
     * Runs after view injection; all set-up sits behind mIsFirstLoad so a reused view is not
     * rebuilt.
     */
    @AfterViews public void initView() {
        if (mIsFirstLoad) {
            // setOnClickListener makes the view clickable even with a null listener, so touches on
            // the root are consumed here instead of reaching views beneath this fragment.
            mRootLayout.setOnClickListener(null);

            mAdapter = new TaskListAdapter();
            // Routes every adapter event (task taps, sign-in, header updates, coin page, back)
            // into this fragment's methods.
            mAdapter.setActionCallBack(new TaskListAdapter.ActionCallBack() {
                @Override public void onItemClick(int groupPosition, TaskType taskType, Task task) {
                    // A finished task is claimable only while isReceived is 0; a finished and
                    // received task, or any other isFinished value, does nothing on tap.
                    if (task.isFinished == 1) {
                        //领取
                        if (task.isReceived == 0) {
                            getCoin(taskType, task);
                        }
                    } else if (task.isFinished == 0) {
                        // For an unfinished task, each code first returns to the index via
                        // gotoIndex and most then post an IndexChangeEvent with a tab number; a
                        // code not listed here does nothing.
                        if ("yllx".equals(task.code)) {
                            gotoIndex();
                            EventBus.getDefault().post(new IndexChangeEvent(0));
                        } else if ("sclx".equals(task.code)) {
                            gotoIndex();
                            EventBus.getDefault().post(new IndexChangeEvent(0));
                        } else if ("lelx".equals(task.code)) {
                            gotoIndex();
                            EventBus.getDefault().post(new IndexChangeEvent(0));
                        } else if ("tcdz".equals(task.code)) {
                            gotoIndex();
                            EventBus.getDefault().post(new IndexChangeEvent(2));
                        } else if ("fxyqm".equals(task.code)) {
                            // This code opens InviteActivity instead of switching tabs.
                            gotoIndex();
                            InviteActivity.show(getActivity());
                        } else if ("fxry".equals(task.code)) {
                            gotoIndex();
                            EventBus.getDefault().post(new IndexChangeEvent(3));
                        } else if ("fxzs".equals(task.code)) {
                            gotoIndex();
                            EventBus.getDefault().post(new IndexChangeEvent(3));
                            // Besides switching to tab 3, this also pushes MedalFragment into this
                            // fragment's own container id.
                            MedalFragment.add(mFragmentId);
                        } else if ("gksp".equals(task.code)) {
                            gotoIndex();
                            EventBus.getDefault().post(new IndexChangeEvent(1));
                        } else if ("wstx".equals(task.code)) {
                            gotoIndex();
                            EventBus.getDefault().post(new IndexChangeEvent(0));
                            enterActivity(UserInfoActivity.class);
                        } else if ("wxhp".equals(task.code)) {
                            // Confirming this dialog opens the market and then reports the task
                            // finished through taskFinish.
                            showEvaluateDialog(task);
                        } else if ("gzgzh".equals(task.code)) {
                            //显示公众号弹窗
                            showGzhDialog();
                        } else if ("yzyx".equals(task.code)) {
                            // With no email, the user is sent to fill it in; with an email and a
                            // user status of 1, a verification mail is requested; any other status
                            // does nothing.
                            if (TextUtils.isEmpty(BaseApplication.getInstance().getUser().email)) {
                                BaseApplication.showToast("请先完善邮箱资料");
                                enterActivity(UserInfoActivity.class);
                            } else if ((BaseApplication.getInstance().getUser().status == 1)) {
                                checkEmailRequest(task);
                            }
                        } else if ("wszl".equals(task.code)) {
                            gotoIndex();
                            EventBus.getDefault().post(new IndexChangeEvent(0));
                            enterActivity(UserInfoActivity.class);
                        }
                    }
                }

                @Override public void onSignAction(TaskListAdapter.HeaderViewHolder headerViewHolder, int signCount) {
                    // Logs the "sign" analytics event before the sign request is sent.
                    CommonUtil.umengEvent("sign");
                    signAction(headerViewHolder, signCount);
                }

                @Override public void onAfterSign(TaskListAdapter.HeaderViewHolder headerViewHolder, int signCount) {
                    // Lets the adapter reuse this fragment's header drawing when it binds its
                    // header row.
                    afterSign(headerViewHolder, signCount);
                }

                @Override
                public void onChangeDayLayout(TaskListAdapter.HeaderViewHolder headerViewHolder, List<Sign> signs,
                        int action, int signCount, boolean updateCoin) {
                    changeDayLayout(headerViewHolder, signs, action, signCount, updateCoin);
                }

                @Override public void gotoCoinIndex() {
                    // Opens the coin page in the same container as this fragment.
                    CoinFragment.add(mFragmentId);
                }

                @Override public void onBackAction() {
                    backAction(mFragmentId);
                }
            });

            // The adapter must already exist here, because initListView sets it on the recycler
            // view.
            initListView();
            // The progress bar stays up until afterLoading hides it; the fetch is delayed 300 ms
            // after set-up.
            showProgressBar(mProgressLayout);
            mHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    getTaskList();
                }
            }, 300);
        }
    }

    @Override public void onStart() {
        super.onStart();
        // White status bar with light mode; a successful fetch later switches the bar to
        // transparent.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
        StatusBarUtil.StatusBarLightMode(getActivity());
    }

    /**
     * Sends the user number and email; a response is passed to processResult, while a failure is
     * ignored and touches no loading state.
     */
    private void checkEmailRequest(final Task task) {
        HttpResponseCallBack callback = new HttpResponseCallBack<BaseResponse>() {

            @Override public void onSuccess(int statusCode, Headers headers, String rawJsonData,
                    BaseResponse response) {
                processResult(response);
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers,
                    boolean isFromCache) {
                // Parses the raw JSON into a BaseResponse with Gson.
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }

            @Override public void onFailure(int statusCode, Headers headers, String rawJsonData,
                    BaseResponse response) {
            }
        };
        HttpManager.getInstance()
                .checkEmail(BaseApplication.getInstance().getUserNo(),
                        BaseApplication.getInstance().getUser().email, callback);
    }

    public void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mUltimateRecyclerView.setLayoutManager(layoutManager);

        //下拉刷新
        mUltimateRecyclerView.enableDefaultSwipeRefresh(true);
        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                getTaskList();
            }
        });

        mUltimateRecyclerView.setAdapter(mAdapter);
        mUltimateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Example with headerHeight 720 px and titleHeight 150: at distance 500 the gap is
            // 220, above 150, so alpha is 0; at 600 the gap is 120, so alpha is 1 - 120/150 = 0.2;
            // at 720 or more the gap is 0 or less, so alpha is 1.
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // fade the title bar in as the header scrolls under it
                int distance = getScollYDistance();
                if ((headerHeight - distance) > titleHeight) {
                    titleAlpha = 0f;
                } else if ((headerHeight - distance) <= 0) {
                    titleAlpha = 1f;
                } else {
                    titleAlpha = 1f - (headerHeight - distance) / titleHeight;
                }
                LogUtil.d("--onScrolled header::"
                        + headerHeight
                        + ",title::"
                        + titleHeight
                        + ",distancn::"
                        + distance
                        + ",titleAlpha::"
                        + titleAlpha);
                mTitleLayout.setAlpha(titleAlpha);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Counts every item above the first visible one as that item's height, then adds how far it
     * sits above the top; for example, position 2, height 300 and top -120 give 600 + 120 = 720.
     */
    public int getScollYDistance() {
        int position = ((LinearLayoutManager) mUltimateRecyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
        View firstVisiableChildView = ((LinearLayoutManager) mUltimateRecyclerView.getLayoutManager())
                .findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * An err of 0 shows a confirmation dialog saying the verification link was sent; any other err
     * shows the server message and is passed to checkLogout with its code.
     */
    private void processResult(BaseResponse response) {
        int err = response.getErr();
        String errMsg = response.getErrMsg();
        if (err == 0) {
            final CustomDialog customDialog = new CustomDialog(getActivity());
            customDialog.setTitle(
                    BaseApplication.mContext.getResources().getString(R.string.send_success));
            customDialog.setMessage(BaseApplication.mContext.getResources()
                    .getString(R.string.verification_link_has_been_sent_to_your_mailbox));
            customDialog.setYesOnclickListener(
                    BaseApplication.mContext.getResources().getString(R.string.confirm2),
                    new CustomDialog.onYesOnclickListener() {
                        @Override public void onYesClick() {
                            // The dialog is captured as final so its own yes button can dismiss
                            // it.
                            customDialog.dismiss();
                        }
                    });
            customDialog.show();
        } else {
            BaseApplication.showToast(errMsg);
            checkLogout(err, errMsg);
        }
    }

    /**
     * Inflates the header layout without a parent and binds its views to the fields; the back icon
     * leaves this fragment like the title button does.
     */
    public void initHeaderView() {
        mHeaderLayout = (RelativeLayout) mInflater.inflate(R.layout.task_list_header, null);
        mHeaderAvatar = (CircleImageView) mHeaderLayout.findViewById(R.id.task_list_header_avatar);
        mHeaderCoin = (TextView) mHeaderLayout.findViewById(R.id.task_list_header_coin);
        mHeaderDesc = (TextView) mHeaderLayout.findViewById(R.id.task_list_header_desc);
        mSignAction = (TextView) mHeaderLayout.findViewById(R.id.task_list_header_sign_action);
        mSignActionBg = (RelativeLayout) mHeaderLayout.findViewById(R.id.task_list_header_sign_action_bg);
        mDayLayout = (LinearLayout) mHeaderLayout.findViewById(R.id.task_list_header_day_layout);
        mHeaderBack = (ImageView) mHeaderLayout.findViewById(R.id.task_list_header_title_back);
        mSignLayout = (LinearLayout) mHeaderLayout.findViewById(R.id.task_list_header_sign_layout);

        mHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                backAction(mFragmentId);
            }
        });
    }

    /**
     * On success, the task is marked finished and received, and its kNum is added both to its
     * group's revKNum and to the user's total; for example, a 10-coin task lifts a group's 30 to
     * 40. Success and failure both end in afterLoading.
     */
    private void getCoin(final TaskType taskType, final Task task) {
        HttpResponseCallBack callback = new HttpResponseCallBack<BaseResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String rawJsonData,
                    BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    task.isFinished = 1;
                    task.isReceived = 1;
                    taskType.revKNum += task.kNum;//更新已领取积分

                    BaseApplication.getInstance().getUser().kNum += task.kNum;//更新总积分

                    // Both notifyDataSetChanged and the UpdateProfileEvent are needed: the first
                    // redraws this list, the second updates the profile page.
                    mAdapter.notifyDataSetChanged();//更新列表数据

                    EventBus.getDefault().post(new UpdateProfileEvent(false));//更新个人信息页面
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override public void onFailure(int statusCode, Headers headers, String rawJsonData,
                    BaseResponse response) {
                afterLoading();
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers,
                    boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }
        };
        HttpManager.getInstance().getCoin(BaseApplication.getInstance().getUserNo(), task.otId, callback);
    }

    /**
     * On success this only sets isFinished to 1, so the next tap on the item reaches getCoin in
     * the item-click handler, as long as it is not yet received.
     */
    private void taskFinish(final Task task) {
        HttpResponseCallBack callback = new HttpResponseCallBack<BaseResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String rawJsonData,
                    BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    task.isFinished = 1;
                    mAdapter.notifyDataSetChanged();//更新列表数据

                    EventBus.getDefault().post(new UpdateProfileEvent(false));//更新个人信息页面
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override public void onFailure(int statusCode, Headers headers, String rawJsonData,
                    BaseResponse response) {
                afterLoading();
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers,
                    boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }
        };
        HttpManager.getInstance()
                .taskFinish(BaseApplication.getInstance().getUserNo(), task.otId, task.code,
                        callback);
    }

    /**
     * Only one fetch runs at a time; the flag is cleared in afterLoading.
     */
    private void getTaskList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        HttpResponseCallBack callback = new HttpResponseCallBack<TaskIndexResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData,
                    TaskIndexResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    StatusBarUtil.transparencyBar(getActivity());
                    // Clearing and refilling keeps the adapter's list reference; a null
                    // taskTypeList leaves the list empty, which shows the empty layout.
                    mTaskList.clear();
                    List<TaskType> mList = response.data.taskTypeList;
                    signList = response.data.signList;
                    if (mList != null) mTaskList.addAll(mList);

                    // The null checks guard against the views not being injected at the time the
                    // response arrives.
                    if (mEmptyLayout != null && mTaskList.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    } else if (mEmptyLayout != null) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    // The adapter gets the group list and also the whole data object, from which
                    // it can fill its header.
                    mAdapter.setData(mTaskList, response.data);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                // Runs on both branches of a response and on failure, so mIsLoading is always
                // cleared and the next refresh can start.
                afterLoading();
            }

            @Override public void onFailure(int statusCode, Headers headers, String rawJsonData,
                    TaskIndexResponse errorResponse) {
                afterLoading();
            }

            @Override
            public TaskIndexResponse parseResponse(int statusCode, String rawJsonData,
                    Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, TaskIndexResponse.class);
            }
        };
        HttpManager.getInstance().taskList(BaseApplication.getInstance().getUserNo(), callback);
    }

    private void signAction(final TaskListAdapter.HeaderViewHolder headerViewHolder, final int signCount) {
        HttpResponseCallBack callback = new HttpResponseCallBack<BaseResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String rawJsonData,
                    BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    BaseApplication.showToast("签到成功");
                    //----sign data-----
                    int signIndex = signCount;
                    // a full 7-day cycle starts over
                    if (signCount==7){
                        signIndex=0;
                    }
                    afterSign(headerViewHolder, signIndex + 1);
                    // The bounds check keeps a short sign list from throwing; the user's isSign
                    // flag is set only when an entry was marked.
                    if (signIndex >= 0 && signIndex < signList.size()) {
                        signList.get(signIndex).isSign = 1;
                        BaseApplication.getInstance().getUser().isSign = 1;//更新签到状态
                    }
                    // Action 1 with true asks changeDayLayout to mark today's day and update the
                    // coin text.
                    changeDayLayout(headerViewHolder, signList, 1,
                            signIndex + 1, true);
                    EventBus.getDefault().post(new UpdateProfileEvent(false));//更新个人信息页面
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override public void onFailure(int statusCode, Headers headers, String rawJsonData,
                    BaseResponse errorResponse) {
                afterLoading();
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers,
                    boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }
        };
        HttpManager.getInstance().signAction(BaseApplication.getInstance().getUserNo(), callback);
    }

    /**
     * Marks the button background selected, writes the day count into the sign_header string, and
     * removes its icons and click listener so it cannot send a second sign request.
     */
    public void afterSign(TaskListAdapter.HeaderViewHolder mHeaderViewHolder, int signCount) {
        mHeaderViewHolder.mSignActionBg.setSelected(true);
        String signStr = BaseApplication.getResString(R.string.sign_header);
        mHeaderViewHolder.mSignAction.setText(String.format(signStr, signCount));
        mHeaderViewHolder.mSignAction.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
        mHeaderViewHolder.mSignAction.setCompoundDrawables(null, null, null, null);
        mHeaderViewHolder.mSignAction.setOnClickListener(null);
    }

    /**
     * Walks the day views and reads signs at the same index, so signs needs at least as many
     * entries as there are day views. Each day view must hold its index text, line and coin text
     * as children 0, 1 and 2, in that order.
     */
    public void changeDayLayout(TaskListAdapter.HeaderViewHolder mViewHolder, List<Sign> signs, int action,
            int signCount, boolean isChangeCoin) {
        int childSize = mViewHolder.mDayLayout.getChildCount();
        for (int i = 0; i < childSize; i++) {
            Sign sign = signs.get(i);
            RelativeLayout signDay = (RelativeLayout) mViewHolder.mDayLayout.getChildAt(i);

            TextView mSignIndex = (TextView) signDay.getChildAt(0);
            View mSignLine = signDay.getChildAt(1);
            TextView mSignCoin = (TextView) signDay.getChildAt(2);
            mSignCoin.setText("+" + sign.kNum);
            if (sign.isSign == 1) {
                mSignIndex.setTextColor(doneColor);
                mSignLine.setBackgroundColor(doneColor);
                mSignIndex.setBackgroundResource(R.drawable.signin_point_done);
                mSignCoin.setTextColor(whiteColor);
                // Only the day whose 1-based position equals signCount gets the today marker, and
                // only when action is 1.
                if (action == 1 && i + 1 == signCount) {
                    mSignIndex.setText("");
                    mSignIndex.setBackgroundResource(R.drawable.signin_point_today);
                    if (isChangeCoin) {
                        // Shows the user's total plus this day's coins without changing the stored
                        // total; for example, 100 and 5 show "105".
                        mViewHolder.mHeaderCoin.setText(String.valueOf(
                                (BaseApplication.getInstance().getUser().kNum + sign.kNum)));
                    }
                }
            } else {
                mSignLine.setBackgroundColor(undoneColor);
                mSignIndex.setTextColor(undoneColor);
                mSignIndex.setBackgroundResource(R.drawable.signin_point_undone);
                mSignCoin.setTextColor(undoneColor);
            }
        }
    }

    /**
     * Close and cancel only dismiss; confirm dismisses, opens the market and reports the task
     * finished. The window is centered with a transparent background, no decor padding, the screen
     * width less 20 dp, and a height that wraps its content.
     */
    protected void showEvaluateDialog(final Task task) {
        evaluateDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_evaluate, null);
        ImageView mClose = (ImageView) mDialogView.findViewById(R.id.dialog_evaluate_close);
        TextView mCancel = (TextView) mDialogView.findViewById(R.id.dialog_evaluate_cancel);
        TextView mConfirm = (TextView) mDialogView.findViewById(R.id.dialog_evaluate_confirm);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                evaluateDialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                evaluateDialog.dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                evaluateDialog.dismiss();
                CommonUtil.gotoMarket();
                taskFinish(task);
            }
        });
        evaluateDialog.setContentView(mDialogView);
        evaluateDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = evaluateDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(20),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        evaluateDialog.show();
    }

    /**
     * Loads CONSTANT.GZGZH_URL into the dialog's WebView after CommonUtil.initWebView sets it up;
     * the window is centered, the screen width less 100 dp wide and 280 dp high.
     */
    protected void showGzhDialog() {
        gzhDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gzh, null);
        WebView mWebView = (WebView) mDialogView.findViewById(R.id.dialog_gzh_webview);
        TextView mConfirm = (TextView) mDialogView.findViewById(R.id.dialog_gzh_confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gzhDialog.dismiss();
            }
        });

        CommonUtil.initWebView(mWebView);
        mWebView.loadUrl(CONSTANT.GZGZH_URL);
        gzhDialog.setContentView(mDialogView);
        gzhDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = gzhDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(100),
                CommonUtil.dip2px(280));

        gzhDialog.show();
    }

    /**
     * The title button leaves this fragment through the same backAction as the header's back icon.
     */
    @Click(R.id.title_action_button) public void actionClick() {
        backAction(mFragmentId);
    }

    @Override public void clear() {
    }

    /**
     * Ends every fetch, sign and claim: hides the progress bar, stops the pull-to-refresh spinner
     * if the list exists, and clears mIsLoading.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        if (mUltimateRecyclerView != null) {
            mUltimateRecyclerView.setRefreshing(false);
        }
        mIsLoading = false;
    }

    /**
     * Reads back the "fragment_id" written by add(); with null arguments, mFragmentId and
     * mIsShowDiscuss keep their current values.
     */
    @Override public void initArgs(Bundle args) {
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            mIsShowDiscuss = args.getBoolean("is_show_product");
        }
    }
}
