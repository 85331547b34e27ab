/*
 * Shows a paged list of recommended classes and lets the user join one, either through an item's
 * join button or through a code entered in a dialog. On first view creation initView configures
 * the list and, 300 ms later, calls getClassRecommandList; mLoadType decides whether that request
 * restarts at offset 0 or fetches the next page, and afterLoading always resets the refresh,
 * progress and mIsLoading state. A successful join posts JoinClassParams on EventBus, which this
 * fragment also receives and answers with a fresh first-page load before navigating back. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import de.greenrobot.event.EventBus;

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
import quanedor.xinweitech.cn.yj.http.request.JoinClassParams;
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
public class ClassListFragment extends BaseFragment {
	@ViewById(R.id.class_list_empty_action)
	TextView emptyaction;
	@ViewById(R.id.class_list_empty_desc)
	TextView emptydesc;
	@ViewById(R.id.class_list_empty_title)
	TextView emptytitle;
	@ViewById(R.id.class_list_empty_layout)
	RelativeLayout mEmptyLayout;
	List<Classes> mClassList = new ArrayList<>();

	static final String TAG = "class_recommand_list";

	@ViewById(R.id.class_list_title_layout)
	RelativeLayout mTitleLayout;

	@ViewById(R.id.class_list_root)
	RelativeLayout mRootLayout;

	@ViewById(R.id.class_list_title)
	TextView mTitleTxt;

	@ViewById(R.id.class_list_sub_title)
	TextView mSubTitleTxt;

	@ViewById(R.id.class_list_join)
	TextView mJoinAction;

	@ViewById(R.id.class_list_view)
	UltimateRecyclerView mUltimateRecyclerView;

	@ViewById(R.id.class_list_progress)
	RelativeLayout mProgressLayout;

	boolean mIsFirstLoad = true;
	ClassListAdapter mAdapter;

	LayoutInflater mInflater;

	Dialog inputCodeDialog;
	public String mJoinCode;

	LoadType mLoadType;

	Handler mHandler;


	/**
	 * Instantiates the generated ClassListFragment_ subclass, whose view injection the annotations
	 * depend on, and stores the container id as "fragment_id" so initArgs can read it back for
	 * backAction.
	 */
	public static void add(int containerId) {
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_id", containerId);
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ClassListFragment_.class.getName(), bundle);
		BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
		activity.add(containerId, fragment, TAG);
	}

	/**
	 * EventBus delivers every posted object here on the main thread; only JoinClassParams causes a
	 * reload, and it restarts from the first page.
	 */
	public void onEventMainThread(Object obj) {
		if(obj instanceof JoinClassParams){
			mLoadType = LoadType.load_first;
			getClassRecommandList();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created in onCreate on the main thread, so the delayed runnables in initView and
		// afterLoading run on the UI thread.
		mHandler = new Handler();
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.d("--mBaseLayout==" + mRootLayout);
		// mRootLayout is still null on the first creation, so mIsFirstLoad is true only then; when
		// the view is created again the existing root is returned and initView skips its setup.
		mIsFirstLoad = (null == mRootLayout);
		return mRootLayout;
	}

	// 初始化view
	@AfterViews
	public void initView() {
		// The first request is posted 300 ms later rather than run inline, after the progress
		// layout has been shown.
		if (mIsFirstLoad) {
			mJoinAction.setVisibility(View.INVISIBLE);
			mTitleTxt.setText(R.string.class_recommand);
			mSubTitleTxt.setText(R.string.class_recommand);
			initListView();
			mLoadType = LoadType.load_first;
			showProgressBar(mProgressLayout);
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
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mAdapter.setActionCallBack(new ClassListAdapter.ActionCallBack() {

			@Override
			public void onItemClick(Classes classes) {
				ClassDetailActivity.show(getActivity(),classes.tcId);
			}

			@Override
			public void onActionJoin(int position, Classes classes) {
				joinOfficalClass(classes.tcId);
			}
		});
		mUltimateRecyclerView.setLayoutManager(linearLayoutManager);
		mUltimateRecyclerView.setAdapter(mAdapter);
		mUltimateRecyclerView.enableDefaultSwipeRefresh(true);
		mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mLoadType = LoadType.load_first;
				getClassRecommandList();
			}
		});
		// Load more fires when the list scrolls to its end; the request is sent only while
		// itemsCount is not above the server total from the last response.
		mUltimateRecyclerView.reenableLoadmore();
		mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				if (itemsCount <= totalCount) {
					mLoadType = LoadType.load_more;
					getClassRecommandList();
				}
				LogUtil.d("--loadmore::" + itemsCount+",maxLastVisiblePosition::" + maxLastVisiblePosition);
			}
		});
	}


	/**
	 * 获取推荐班级列表
	 */
	private void getClassRecommandList() {
		// Drops a request while another is in flight, so a swipe refresh and a load-more cannot
		// overlap; afterLoading clears the flag.
		if (mIsLoading) return;

		// With a pageSize of 10, a first load requests offset 0, and each load-more then moves to
		// 10, 20 and so on. mLimit is set only on the first-load path, and load-more reuses it.
		if (mLoadType == LoadType.load_more) {
			mStart = mStart + pageSize;
		} else {
			mStart = 0;
			mLimit = pageSize;
		}
		mIsLoading = true;
		HttpResponseCallBack callBack = new HttpResponseCallBack<ClassListResponse>() {
			@Override
			public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, ClassListResponse response) {
				if (CommonUtil.responseSuccess(response)) {
					if(response.data != null) {
						totalCount = response.data.count;
						// A first load or refresh replaces the list, while load-more appends to
						// it.
						if (mLoadType != LoadType.load_more) {
							mClassList.clear();
						}
						List<Classes> tasks = response.data.list;
						if(tasks != null){
							mClassList.addAll(tasks);
						}

						// Passing response.data.count lets the adapter's footer tell whether more
						// pages remain.
						mAdapter.setData(mClassList, response.data.count);
					}else{
						mAdapter.setData(mClassList, 0);
					}

					// The empty layout shows, with the "暂无推荐" text, only when no classes are held
					// after this response.
					if(mEmptyLayout != null && mClassList.size() > 0){
						mEmptyLayout.setVisibility(View.GONE);
					}else if(mEmptyLayout != null){
						emptytitle.setVisibility(View.INVISIBLE);
						emptyaction.setVisibility(View.INVISIBLE);
						mEmptyLayout.setVisibility(View.VISIBLE);
						emptydesc.setText("暂无推荐");
					}
				}else{
					BaseApplication.showToast(response.getErrMsg());
				}
				// Runs after both a successful and an unsuccessful server reply, so mIsLoading is
				// always reset.
				afterLoading();
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String rawJsonData, ClassListResponse errorResponse) {
				if (mLoadType == LoadType.load_more) {
					// Rolls the offset back so the next load-more asks for the same page again.
					mStart = mStart - pageSize;
				}
				afterLoading();
			}

			@Override
			public ClassListResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFailure) {
				// The list response is parsed with fastjson, while the join calls below use Gson.
				return JSON.parseObject(rawJsonData, ClassListResponse.class);
			}
		};
		HttpManager.getInstance().getClassList(BaseApplication.getInstance().getUserNo(),mStart,mLimit,callBack);
	}


	/**
	 * Joins by class id from a list item's button. On any server reply the code dialog, if one
	 * exists, is dismissed; on success it toasts, posts JoinClassParams and leaves via backAction.
	 */
	private void joinOfficalClass(int classId) {
		HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
			@Override
			public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
				if (inputCodeDialog != null)
					inputCodeDialog.dismiss();
				if (CommonUtil.responseSuccess(response)) {
					BaseApplication.showToast("加入成功");
					EventBus.getDefault().post(new JoinClassParams());
					backAction(mFragmentId);
				}else{
					BaseApplication.showToast(response.getErrMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse errorResponse) {
				if(inputCodeDialog != null)
					inputCodeDialog.dismiss();
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFailure) {
				return new Gson().fromJson(rawJsonData, BaseResponse.class);
			}
		};
		HttpManager.getInstance().joinOfficalClass(BaseApplication.getInstance().getUserNo(),classId,callBack);
	}

	/**
	 * Joins using the code typed into the dialog and follows the same success path as
	 * joinOfficalClass.
	 */
	private void joinClass(String code) {
		HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
			@Override
			public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
				// On a server reply the dialog closes only on success, so after an error the user
				// can fix the code and retry.
				if (CommonUtil.responseSuccess(response)) {
					if(inputCodeDialog != null)
						inputCodeDialog.dismiss();
					BaseApplication.showToast("加入成功");
					EventBus.getDefault().post(new JoinClassParams());
					backAction(mFragmentId);
				}else{
					BaseApplication.showToast(response.getErrMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse errorResponse) {
				if (inputCodeDialog != null) {
					inputCodeDialog.dismiss();
				}
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFailure) {
				return new Gson().fromJson(rawJsonData, BaseResponse.class);
			}
		};
		HttpManager.getInstance().joinClass(BaseApplication.getInstance().getUserNo(),code,callBack);
	}

	/**
	 * Handles both the join-by-code button and the title back button; back returns to the screen
	 * identified by mFragmentId.
	 */
	@Click({R.id.class_list_join, R.id.class_list_title_back})
	public void actionClick(View view) {
		switch (view.getId()) {
		case R.id.class_list_join:
			showInputCodeDialog();
			break;
		case R.id.class_list_title_back:
			backAction(mFragmentId);
			break;
		}
	}

	protected void showInputCodeDialog() {
		// Returning early while a dialog is showing keeps repeated taps from stacking dialogs.
		if (null != inputCodeDialog && inputCodeDialog.isShowing()) {
			return;
		}

		// mJoinCode is reset so an earlier code is not reused; it is set only when the code view
		// reports completion, so until then joinClass receives null.
		mJoinCode = null;
		inputCodeDialog = new Dialog(getActivity(), R.style.Theme_dialog);
		View inputCodeview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_code, null);
		VerificationCodeView inputView = (VerificationCodeView) inputCodeview.findViewById(R.id.dialog_input_code_ext);

		TextView actionTxt = (TextView) inputCodeview.findViewById(R.id.dialog_input_code_action);
		actionTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				joinClass(mJoinCode);
			}
		});

		inputView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {

			@Override
			public void onComplete(String content) {
				mJoinCode = content;
			}
		});

		inputCodeDialog.setContentView(inputCodeview);
		inputCodeDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = inputCodeDialog.getWindow();
		// Zero padding and a transparent background let the inflated layout define the dialog's
		// look.
		inputCodeDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogWindow.setGravity(Gravity.CENTER);
		// The width is screen width minus 30 dp, which leaves equal margins when centered; e.g. at
		// 3 px per dp, 1080 − 90 = 990 px.
		dialogWindow.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(30), ViewGroup.LayoutParams.WRAP_CONTENT);
		inputCodeDialog.show();
	}

	public void afterLoading() {
		if (mUltimateRecyclerView != null) {
			mUltimateRecyclerView.setRefreshing(false);
		}

		// The progress layout is hidden after 100 ms rather than at once, while the swipe refresh
		// stops immediately.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgressBar(mProgressLayout);
			}
		}, 100);
		mIsLoading = false;
	}

	@Override
	public void initArgs(Bundle arg) {
		if (null != arg) {
			mFragmentId = arg.getInt("fragment_id");
		}
	}

	@Override
	public void clear() {
	}

	@Override
	public void onDestroy() {
		// Unregistering pairs with the register call in onCreate, so events stop reaching this
		// fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
