/*
 * Shows a paged, swipe-refreshable list of classes from the server and lets the user join a listed
 * class or one entered by code. AndroidAnnotations injects the views; on a first load initView
 * builds the recycler view with its adapter and listeners and schedules the first fetch.
 * getClassRecommandList derives the page offset from mLoadType and sends the request. Its
 * callbacks update mClassList, the adapter and the empty view, then afterLoading clears mIsLoading
 * and the spinners. Both join calls show a toast and call backAction with mFragmentId on a
 * successful response.
 */
package quanedor.xinweitech.cn.yj.task;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import quanedor.xinweitech.cn.yj.base.CONSTANT.LoadType;
import quanedor.xinweitech.cn.yj.custom.VerificationCodeView;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.ClassListResponse;
import quanedor.xinweitech.cn.yj.model.common.Classes;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.class_list)
public class TaskRankFragment extends BaseFragment {
    /**
     * onCreateView sets this from whether mRootLayout is still null, and initView does its setup
     * and first fetch only while it is true.
     */
    boolean mIsFirstLoad = true;
    static final String TAG = "class_recommand_list";
    @ViewById(R.id.class_list_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.class_list_empty_layout)
    RelativeLayout mEmptyLayout;

    @ViewById(R.id.class_list_title_layout)
    RelativeLayout mTitleLayout;

    @ViewById(R.id.class_list_view)
    UltimateRecyclerView mUltimateRecyclerView;

    @ViewById(R.id.class_list_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.class_list_join)
    ImageView mJoinAction;

    @ViewById(R.id.class_list_title)
    TextView mTitleTxt;

    @ViewById(R.id.class_list_sub_title)
    TextView mSubTitleTxt;

    Handler mHandler;
    ClassListAdapter mAdapter;
    /**
     * Rows gathered across pages: cleared by a first load or a refresh, appended to by a load
     * more, and always handed to the adapter whole.
     */
    List<Classes> mClassList = new ArrayList<>();

    /**
     * Kind of fetch in progress; getClassRecommandList uses it to pick the offset, and the success
     * callback uses it to decide whether to clear the list first.
     */
    LoadType mLoadType;
    LayoutInflater mInflater;

    /**
     * Puts fragmentId under "fragment_id" in the arguments and adds the new fragment to the
     * current activity under TAG; the current activity must be a BaseActivity or the cast throws.
     */
    public static void add(int fragmentId) {
        Bundle params = new Bundle();
        params.putInt("fragment_id", fragmentId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ClassListFragment_.class.getName(), params);
        BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
        activity.add(fragmentId, fragment, TAG);
    }

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs on the main thread, so this Handler posts the delayed fetch and
        // progress-hiding runnables to the UI thread.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The parent's return value is ignored and mRootLayout is returned instead; before
        // injection that is null, so TaskRankFragment_ sees null and inflates class_list itself.
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // A null root here means no view has been injected yet, so the next initView does the full
        // setup and fetch.
        mIsFirstLoad = (mRootLayout == null);
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            mJoinAction.setImageResource(R.drawable.join_class_input_press);
            mTitleTxt.setText(R.string.class_join_title);
            mSubTitleTxt.setText(R.string.class_recommand);

            // The list is set up before the first fetch so the success callback has an adapter to
            // fill.
            initListView();
            mLoadType = LoadType.load_first;
            showProgressBar(mProgressLayout);
            // The first request goes out 300 ms after the progress bar is shown; because mLoadType
            // is load_first, it starts at offset 0.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getClassRecommandList();
                }
            }, 300);
        }
    }

    public void initListView() {
        mAdapter = new ClassListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Joining a listed class uses its tcId; tapping a row opens the class detail screen for
        // the same id.
        mAdapter.setActionCallBack(new ClassListAdapter.ActionCallBack() {
            @Override
            public void onActionJoin(int position, Classes classInfo) {
                joinOfficalClass(classInfo.tcId);
            }

            @Override
            public void onItemClick(Classes classInfo) {
                ClassDetailActivity.show(getActivity(), classInfo.tcId);
            }
        });

        mUltimateRecyclerView.setLayoutManager(layoutManager);
        mUltimateRecyclerView.setAdapter(mAdapter);

        mUltimateRecyclerView.enableDefaultSwipeRefresh(true);
        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a fetch is running, mLoadType is left unchanged and the call below returns
                // at once because mIsLoading is set, so the running fetch keeps its own type.
                if (!mIsLoading)
                    mLoadType = LoadType.load_refresh;
                getClassRecommandList();

            }
        });

        mUltimateRecyclerView.reenableLoadmore();
        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Requests another page only while the loaded count has not passed the total from
                // the last response and no load is in flight.
                if (itemsCount <= totalCount && !mIsLoading) {
                    mLoadType = LoadType.load_more;
                    getClassRecommandList();
                }
                LogUtil.d("--loadmore::" + itemsCount + ",maxLastVisiblePosition::" + maxLastVisiblePosition);
            }
        });
    }

    private void getClassRecommandList() {
        // Blocks overlapping requests; only afterLoading clears this flag.
        if (mIsLoading) {
            return;
        }
        // A load more advances the offset by one page, while any other type restarts at 0 with a
        // one-page limit. With a page size of 10, the first load asks from 0, two load-mores ask
        // from 10 and then 20, and a refresh goes back to 0.
        if (mLoadType == LoadType.load_more) {
            mStart = mStart + pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        mIsLoading = true;
        HttpResponseCallBack<ClassListResponse> responseCallback = new HttpResponseCallBack<ClassListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, ClassListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // The server's total is stored for the load-more listener's bound check.
                    totalCount = response.data.count;
                    // Only a load more appends; a first load or a refresh replaces the whole list.
                    if (mLoadType != LoadType.load_more) {
                        mClassList.clear();
                    }
                    List<Classes> dataList = response.data.list;

                    if (dataList != null) {
                        mClassList.addAll(dataList);
                    }
                    // The adapter gets the full accumulated list and the server total, not just
                    // the new page.
                    mAdapter.setData(mClassList, response.data.count);
                    // After this response the empty view shows when the list has no rows and hides
                    // otherwise; both checks skip it once its view field has been cleared.
                    if (mEmptyLayout != null && mClassList.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    } else if (mEmptyLayout != null) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                    // A failed page is rolled back so the next load more asks for the same offset
                    // again, for example 20 back to 10.
                    if (mLoadType == LoadType.load_more) {
                        mStart = mStart - pageSize;
                    }
                }
                // Both branches reach this, so mIsLoading and the spinners are reset after every
                // parsed response.
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonResponse, ClassListResponse
                    response) {
                // Same rollback as for an error response, since the offset was advanced before the
                // request was sent.
                if (mLoadType == LoadType.load_more) {
                    mStart = mStart - pageSize;
                }
                afterLoading();
            }

            @Override
            public ClassListResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean
                    isRawResponseSame) {

                // Gson maps the raw body onto ClassListResponse; onSuccess then reads
                // response.data from this object.
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, ClassListResponse.class);
            }
        };
        // The application's user number is sent along with the offset and limit worked out above.
        String userNo = BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().getClassList(userNo, mStart, mLimit, responseCallback);
    }

    private void joinOfficalClass(int classId) {
        HttpResponseCallBack<BaseResponse> responseCallback = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                // A successful join shows a toast and calls backAction with this fragment's id;
                // otherwise the server's error message is shown.
                if (CommonUtil.responseSuccess(response)) {
                    BaseApplication.showToast("join success");
                    backAction(mFragmentId);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonResponse, BaseResponse
                    response) {
                if (mLoadType == LoadType.load_more) {
                    afterLoading();
                }
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean
                    isRawResponseSame) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, BaseResponse.class);
            }
        };
        String userNo = BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().joinOfficalClass(userNo, classId, responseCallback);

    }

    /**
     * Works like joinOfficalClass but identifies the class by the code typed into the dialog
     * instead of a numeric id.
     */
    private void joinClass(String classNo) {
        HttpResponseCallBack<BaseResponse> responseCallback = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    BaseApplication.showToast("join success by classNo");
                    backAction(mFragmentId);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonResponse, BaseResponse
                    response) {
                if (mLoadType == LoadType.load_more) {
                    afterLoading();
                }
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean
                    isRawResponseSame) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, BaseResponse.class);
            }
        };
        String userNo = BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().joinClass(userNo, classNo, responseCallback);
    }

    Dialog inputCodeDialog;

    @Click({R.id.class_list_title_back, R.id.class_list_join})
    public void actionClick(View v) {
        // Both ids are wired to this method: the back button calls backAction, and the join icon
        // opens the code dialog.
        switch (v.getId()) {
            case R.id.class_list_title_back:
                backAction(mFragmentId);
                break;

            case R.id.class_list_join:
                showInputCodeDialog();
                break;
        }
    }

    protected void showInputCodeDialog() {
        // Returns early while a dialog is already on screen, so repeated taps don't stack several
        // dialogs.
        if (inputCodeDialog != null && inputCodeDialog.isShowing()) {
            return;
        }
        inputCodeDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_input_code, null);
        final VerificationCodeView codeView = (VerificationCodeView) view.findViewById(R.id.dialog_input_code_ext);

        TextView action = (TextView) view.findViewById(R.id.dialog_input_code_action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the value from getmEtNumber into the
                // String that joinClass takes.
                joinClass("" + codeView.getmEtNumber());
            }
        });

        inputCodeDialog.setContentView(view);
        inputCodeDialog.setCanceledOnTouchOutside(true);
        Window dlgWindow = inputCodeDialog.getWindow();
        // With the padding removed and a transparent background, the dialog's own layout sets its
        // look. The width is the screen width minus 30 dp, which gives 15 dp of margin on each
        // side when centred.
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        dlgWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlgWindow.setGravity(Gravity.CENTER);
        dlgWindow.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(30), ViewGroup.LayoutParams.WRAP_CONTENT);
        inputCodeDialog.show();
    }

    /**
     * Stops the pull-to-refresh spinner at once, hides the progress overlay after 100 ms, and
     * clears mIsLoading so the next fetch can start.
     */
    public void afterLoading() {
        if (mUltimateRecyclerView != null) {
            mUltimateRecyclerView.setRefreshing(false);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar(mProgressLayout);
            }
        }, 100);
        // Cleared right away, before the delayed hide runs, so a new fetch can begin while the
        // overlay is still visible.
        mIsLoading = false;
    }

    @Override
    public void clear() {
    }
}
