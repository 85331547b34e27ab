/*
 * Fragment that shows the current user's level timeline in a pull-to-refresh list. add() builds
 * the LevelTraceFragment_ subclass with arguments and adds it to the current BaseActivity. When
 * mIsFirstLoad is set, initView creates the adapter, turns pulling off and schedules
 * getLevelTraceList 300 ms later on the handler. The request is made for the user number held by
 * BaseApplication. A successful response broadcasts the header level data as a LevelDefineEvent,
 * fills the shared mLevelTraceList, toggles the empty view and hands the list to the adapter.
 * afterLoading clears mIsLoading whatever the outcome.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import quanedor.xinweitech.cn.yj.event.LevelDefineEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LevelDefineIndexResponse;
import quanedor.xinweitech.cn.yj.model.common.LevelTrace;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 等级轨迹
 */
@EFragment(R.layout.level_trace)
public class LevelTraceFragment extends BaseFragment {

	/**
	 * Fragment tag used when add() places this fragment in the activity.
	 */
	static final String TAG = "level_trace";

	@ViewById(R.id.level_trace_root)
	RelativeLayout mRootLayout;

	@ViewById(R.id.level_trace_empty_layout)
	RelativeLayout mEmptyLayout;

	@ViewById(R.id.level_trace_progress)
	RelativeLayout mProgressLayout;

	@ViewById(R.id.level_trace_list)
	PullToRefreshListView mPullToRefreshListView;

	/**
	 * destId is both the container id and the stored fragment_id; the current activity from
	 * ActivityCollector must be a BaseActivity or the cast throws.
	 */
	public static void add(int destId, int bid) {
		Bundle args = new Bundle();
		args.putInt("fragment_id", destId);
		args.putInt("bid", bid);
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext,
				LevelTraceFragment_.class.getName(), args);
		((BaseActivity) ActivityCollector.getCurrent()).add(destId, fragment,
				TAG);
	}

	LevelTraceAdapter mAdapter;

	BaseOnScrollListener mBaseOnScrollListener;

	CONSTANT.LoadType mLoadType;

	Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-argument Handler binds to the thread calling onCreate, so the delayed first
		// request runs on that same thread.
		mHandler = new Handler();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void clear() {

	}

	@Override
	public void initArgs(Bundle args) {
		// Null arguments leave mFragmentId unchanged.
		if (args != null) {
			mFragmentId = args.getInt("fragment_id");
		}
	}

	LayoutInflater mInflater;

	boolean mIsFirstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);

		LogUtil.d("--mBaseLayout==" + mRootLayout);

		// mIsFirstLoad is true whenever mRootLayout is still null after the superclass call, and
		// initView does its setup only in that case.
		mIsFirstLoad = (mRootLayout == null);

		// A null return here makes LevelTraceFragment_ inflate the level_trace layout itself.
		return mRootLayout;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@AfterViews
	public void initView() {

		if (mIsFirstLoad) {

			mAdapter = new LevelTraceAdapter();

			mPullToRefreshListView.addFoot(false);

			mPullToRefreshListView.setAdapter(mAdapter);
			// With pulling disabled, only the load scheduled below fills the list.
			mPullToRefreshListView
					.setMode(PullToRefreshBase.Mode.DISABLED);

			// load_first makes getLevelTraceList restart paging and replace the list contents.
			mLoadType = CONSTANT.LoadType.load_first;
			// The first request is delayed by 300 ms through mHandler rather than made
			// immediately.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getLevelTraceList();
				}
			}, 300);

			mPullToRefreshListView
					.setOnScrollListener(mBaseOnScrollListener);

		}

	}

	/**
	 * Holds items across pages; it is cleared only for load types other than load_more.
	 */
	List<LevelTrace> mLevelTraceList = new ArrayList<LevelTrace>();

	/**
	 * 获取等级轨迹
	 */
	private void getLevelTraceList() {
		// mIsLoading blocks overlapping requests, and only afterLoading resets it, so both
		// callbacks must reach afterLoading.
		if (mIsLoading) {
			return;
		}

		// load_more advances the offset by one page, for example with a pageSize of 10 mStart goes
		// from 0 to 10; any other type resets to the first page.
		if (mLoadType == CONSTANT.LoadType.load_more) {
			mStart += pageSize;
		} else {
			mStart = 0;
			mLimit = pageSize;
		}

		mIsLoading = true;

		HttpResponseCallBack<LevelDefineIndexResponse> mCallBack = new HttpResponseCallBack<LevelDefineIndexResponse>() {

			@Override
			public void onSuccess(int statusCode, okhttp3.Headers headers,
					String rawJsonResponse, LevelDefineIndexResponse response) {
				// Only a response that passes responseSuccess changes the list; any other response
				// shows its error message instead.
				if (CommonUtil.responseSuccess(response)) {

					if (mLoadType != CONSTANT.LoadType.load_more) {
						mLevelTraceList.clear();
					}

					// headerInfo is optional; when it is present, the level key, upPoint and
					// curDotNum are posted to EventBus subscribers.
					if (response.data.headerInfo != null) {
						LevelDefineEvent event = new LevelDefineEvent(
								response.data.headerInfo.level.key,
								response.data.headerInfo.upPoint,
								response.data.headerInfo.curDotNum);

						EventBus.getDefault().post(event);

					}

					List<LevelTrace> items = response.data.list;
					if (items != null) {
						mLevelTraceList.addAll(items);
					}

					// The empty layout depends on the accumulated list, not on this page alone.
					if (mLevelTraceList.size() > 0) {
						mEmptyLayout.setVisibility(View.GONE);
					} else {
						mEmptyLayout.setVisibility(View.VISIBLE);
					}

					// setData with a single argument also calls notifyDataSetChanged.
					mAdapter.setData(mLevelTraceList);
				} else {
					BaseApplication.showToast(response.getErrMsg());
				}
				afterLoading();
			}

			@Override
			public void onFailure(int statusCode, okhttp3.Headers headers,
					String rawJsonData, LevelDefineIndexResponse errorResponse) {
				afterLoading();
			}

			@Override
			public LevelDefineIndexResponse parseResponse(int statusCode,
					String rawJsonData, okhttp3.Headers headers, boolean isOnSuccess) {
				// The raw body is parsed with Gson whatever the value of isOnSuccess.
				return new Gson().fromJson(rawJsonData,
						LevelDefineIndexResponse.class);
			}

		};

		HttpManager
				.getInstance()
				.levelTraceList(BaseApplication.getInstance().getUserNo(),
						mCallBack);
	}

	public void afterLoading() {
		hideProgressBar(mProgressLayout);
		// The list footer is touched only during load_more; for other load types only the progress
		// view is hidden.
		if (mLoadType == CONSTANT.LoadType.load_more) {
			if (mBaseOnScrollListener.mIsEnd) {
				mPullToRefreshListView.endLoadMore(BaseApplication
						.getResString(R.string.common_no_more_data));
			} else {
				mPullToRefreshListView.stopLoadMore();
			}
		}

		mIsLoading = false;
	}

}
