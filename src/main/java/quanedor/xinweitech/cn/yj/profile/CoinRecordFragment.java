/*
 * Fragment screen that lists the user's coin records with pull-to-refresh and paged loading on
 * scroll. The generated CoinRecordFragment_ subclass binds the views, and initView sets things up
 * only the first time the view is built. getCoinRecord turns mLoadType into an offset, requests
 * one page and merges the result into mRecordList, which is handed to CoinRecordAdapter. Every
 * response ends in afterLoading, which stops the indicators and clears mIsLoading. Only one
 * request runs at a time because of that flag.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import quanedor.xinweitech.cn.yj.http.response.CoinRecordResponse;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.coin_record)
public class CoinRecordFragment extends BaseWhiteStatusBarFragment {

	static final String TAG = "coin_record";
	Handler mHandler;
	boolean mIsShowDiscuss;

	@ViewById(R.id.coin_record_root)
	RelativeLayout mRootLayout;

	@ViewById(R.id.coin_record_title)
	TextView mTitleTxt;

	@ViewById(R.id.coin_record_progress)
	RelativeLayout mProgressLayout;
	@ViewById(R.id.coin_record_empty_layout)
	RelativeLayout mEmptyLayout;
	@ViewById(R.id.coin_record_list)
	PullToRefreshListView mPullToRefreshListView;

	BaseOnScrollListener mBaseOnScrollListener;
	boolean mIsFirstLoad = true;

	CONSTANT.LoadType mLoadType;
	LayoutInflater mInflater;
	CoinRecordAdapter mAdapter;

	List<CoinRecordResponse.CoinRecord> mRecordList = new ArrayList<>();
	public CoinRecordFragment(){

	}

	/**
	 * Adds the fragment to the current activity inside the given container under TAG. No
	 * "is_show_product" flag is put, so initArgs reads false for it.
	 */
	public static void add(int containerViewId) {
		Bundle args = new Bundle();
		args.putInt("fragment_id", containerViewId);

		Fragment f = Fragment.instantiate(BaseApplication.mContext,CoinRecordFragment_.class.getName(), args);

		((BaseActivity)ActivityCollector.getCurrent()).add(containerViewId, f, TAG);
	}

	@Override
	public void initArgs(Bundle arguments) {
		if (arguments != null) {
			mFragmentId = arguments.getInt("fragment_id");
			mIsShowDiscuss = arguments.getBoolean("is_show_product");
		}
	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created in onCreate, which runs on the main thread, so posted runnables such as the
		// delayed first load run there too.
		mHandler = new Handler();
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.d("--mBaseLayout==" + mRootLayout);
		// On the first creation the annotated views are not bound yet, so mRootLayout is null and
		// null is returned for the generated subclass to inflate the layout. When the view is
		// built again for the same instance, the existing root is returned and initView skips
		// setup.
		if (mRootLayout == null) {
			mIsFirstLoad = true;
		} else {
			mIsFirstLoad = false;
		}
		return mRootLayout;
	}

	@AfterViews
	public void initView() {
		// 防止view被重新添加到container
		if (mIsFirstLoad) {
			mRootLayout.setOnClickListener(null);
			fitsSystemWindows(mRootLayout);

			mAdapter = new CoinRecordAdapter();

			mPullToRefreshListView.setAdapter(mAdapter);

			// The first page is fetched after a 300 ms delay with the progress layout showing.
			mLoadType = CONSTANT.LoadType.load_first;
			showProgressBar(mProgressLayout);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getCoinRecord();
				}
			}, 300);
			mBaseOnScrollListener = new BaseOnScrollListener(
					new BaseOnScrollListener.LoadMoreCallBack() {

						@Override
						public void loadMore() {
							// Scroll-triggered loads are ignored while a request is in flight.
							// Otherwise mStart would advance twice for one page.
							if (mIsLoading) {
								return;
							}
							mLoadType = CONSTANT.LoadType.load_more;
							mPullToRefreshListView.startLoadMore();
							getCoinRecord();
						}
					});
			mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);

			mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {						
						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							if (mIsLoading) {
								return;
							}
							// A refresh restarts at offset 0 and replaces the list when the
							// response arrives.
							mLoadType = CONSTANT.LoadType.load_refresh;
							getCoinRecord();
						}
					}
			);
		}
	}
	
 
	private void getCoinRecord() {
		if (mIsLoading) {
			return;
		}
		
		// Paging moves the offset one page at a time, while any other load type resets it. With
		// pageSize 20: first load 0, then 20, then 40. mLimit is set only on a reset and keeps
		// that value while paging.
		if (mLoadType == CONSTANT.LoadType.load_more) {
			mStart = mStart + pageSize;
		} else {
			mStart = 0;
			mLimit = pageSize;
		}
		// Set before the request is sent and cleared only in afterLoading, on both success and
		// failure.
		mIsLoading = true;

		HttpResponseCallBack<CoinRecordResponse> callback = new HttpResponseCallBack<CoinRecordResponse>(
				) {
			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawJsonData, CoinRecordResponse response) {
				if (CommonUtil.responseSuccess(response)) {
					// Only load_more appends. The first load and refresh replace everything.
					if (mLoadType != CONSTANT.LoadType.load_more) {
						mRecordList.clear();
					}
					List<CoinRecordResponse.CoinRecord> tempList = response.data.list;
					if (tempList != null) {
						mRecordList.addAll(tempList);
					}
					// 是否还有更多记录
					mBaseOnScrollListener.mIsHasMore = response.data.count > pageSize;
					// The end is reached when the merged list size equals the server's count. With
					// 45 records and pageSize 20, the end is reached after three loads (20 + 20 +
					// 5). mIsHasMore depends only on whether the total exceeds one page.
					if (mRecordList.size() == response.data.count) {
						mBaseOnScrollListener.mIsEnd = true;
					} else {
						mBaseOnScrollListener.mIsEnd = false;
					}
					if (mEmptyLayout != null && mRecordList.size() > 0) {
						mEmptyLayout.setVisibility(View.GONE);
					} else if (mEmptyLayout != null) {
						mEmptyLayout.setVisibility(View.VISIBLE);
					}
					 // The same mRecordList instance is passed each time, so the adapter and the
					 // fragment share one list.
					 mAdapter.setData(mRecordList);
					

				} else {
					// Undoes the offset step from getCoinRecord, so the next scroll asks for the
					// same page again. For example, 40 goes back to 20.
					if (mLoadType == CONSTANT.LoadType.load_more) {
						mStart = mStart - pageSize;
					}
					BaseApplication.showToast(response.getErrMsg());
				}
				
				afterLoading();			
			}

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawJsonData, CoinRecordResponse tResponse) {
				// Same rollback as an error response, so a failed page is retried rather than
				// skipped.
				if (mLoadType == CONSTANT.LoadType.load_more) {
					mStart = mStart - pageSize;
				}
				afterLoading();

			}

			@Override
			public CoinRecordResponse parseResponse(int statusCode,
					String rawJsonData, Headers headers, boolean isCache) {
				// Builds a new Gson for each parse and maps the raw body onto CoinRecordResponse.
				return new Gson().fromJson(rawJsonData, CoinRecordResponse.class);
			}
		};

		// Requests records for the current user number with the offset and limit computed above.
		HttpManager.getInstance().coinRecordList(
				BaseApplication.getInstance().getUserNo(), mStart, mLimit,
				callback);
	}
	
	@Click(R.id.coin_record_title_back)
	public void actionClick() {
		backAction(mFragmentId);
	}

	
	

	/**
	 * Ends a load of any outcome: hides the first-load progress and closes the load-more footer.
	 * The footer shows the no-more-data text when mIsEnd is set, otherwise it just stops.
	 */
	public void afterLoading() {
		hideProgressBar(mProgressLayout);


		if (mLoadType == CONSTANT.LoadType.load_more && mPullToRefreshListView != null) {
			if (mBaseOnScrollListener.mIsEnd){
				mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.common_no_more_data));
			}else {
				mPullToRefreshListView.stopLoadMore();
			}
		}
		if (mPullToRefreshListView != null) {
			// The refresh indicator is closed after 1 s, but mIsLoading is cleared immediately
			// below. A new load can start before the indicator disappears.
			new Handler().postDelayed(new Runnable() {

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

	

	

	@Override
	public void clear() {
	}
}
