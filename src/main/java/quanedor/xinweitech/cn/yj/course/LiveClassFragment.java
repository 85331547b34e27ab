/*
 * Shows the outline of one live course as a pull-to-refresh list headed by a summary panel with
 * the name, teacher, prices, lesson count and sign-up count. Once the views are bound, the first
 * load is posted 300 ms later, and pull-to-refresh, pay-success and login-success events load
 * again through getClassList, which skips the call while mIsLoading is set. A successful response
 * is broadcast as a LiveDetailEvent, fills either a grouped or a flat adapter depending on
 * isGroup, and rebuilds the header from the same data. Item clicks leave the fragment as
 * PlayVideoEvent posts, and both the success and the failure callbacks end in afterLoading, which
 * clears the loading state.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import quanedor.xinweitech.cn.yj.event.LiveDetailEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.event.PlayVideoEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LiveDetailResponse;
import quanedor.xinweitech.cn.yj.model.common.Live;
import quanedor.xinweitech.cn.yj.model.common.LiveClass;
import quanedor.xinweitech.cn.yj.model.common.LiveClassCategory;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.course_class)
public class LiveClassFragment extends BaseFragment {

	/**
	 * Tag under which add registers the fragment with the current activity.
	 */
	final static String TAG = "course_class";
	@ViewById(R.id.course_class_root)
	RelativeLayout mRootLayout;
	@ViewById(R.id.course_class_empty_layout)
	RelativeLayout mEmptyLayout;
	@ViewById(R.id.course_class_progress)
	RelativeLayout mProgressLayout;
	@ViewById(R.id.course_class_list)
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * Set in onCreateView from whether mRootLayout is still unbound; initView does its header,
	 * first-request and listener setup only while this is true.
	 */
	boolean mIsFirstLoad = true;
	BaseOnScrollListener mBaseOnScrollListener;
	/**
	 * Each successful load replaces the whole list object with the one from the response rather
	 * than appending to it; the same holds for the grouped list below.
	 */
	List<LiveClass> mClassList = new ArrayList<>();
	List<LiveClassCategory> mClassCategoryList = new ArrayList<>();
	LiveClassAdapter mAdapter;
	LiveClassCategoryAdapter mCategoryAdapter;
	/**
	 * 课程Id
	 */
	int mBid;
	/**
	 * 讨论列表标识
	 */
	boolean mIsShowDiscuss;
	TextView mHeaderName;//标题
	TextView mHeaderTeacher;//老师
	RelativeLayout mHeaderLayout;
	TextView mHeaderCurrPrice;//价格
	TextView mHeaderOriPrice;//原价
	TextView mHeaderVipPre;
	TextView mHeaderVipPrice;//会员价
	TextView mHeaderCount;//共多少课
	TextView mHeaderLimitTime, mHeaderLimitCount;
	TextView mHeaderApply;//报名人数
	TextView mHeaderApplyDesc;
	ImageView mStatusImg;
	LayoutInflater mInflater;
	/**
	 * load_first for the initial delayed request and load_refresh for a pull-down; afterLoading
	 * does its load-more handling only when this equals load_more.
	 */
	CONSTANT.LoadType mLoadType;
	Handler mHandler;
	/**
	 * Currency prefix put before every price in the header, assigned from the coupon_price string
	 * resource while the fragment is being created.
	 */
	@StringRes(R.string.coupon_price)
	public String rmbStr;
	/**
	 * Format string that takes the sign-up count, resolved when the instance is constructed.
	 */
	String applyStr = BaseApplication.getResString(R.string.header_apply_count);
	/**
	 * Only ever set to true, by initAdapter on a grouped response, so from then on onDestroy
	 * clears the category adapter's tasks.
	 */
	boolean mIsCategory;

	/**
	 * Creates the fragment through LiveClassFragment_ with the container id and course id under
	 * fragment_id and bid, which initArgs reads back, and adds it to the activity that
	 * ActivityCollector reports as current, which must be a BaseActivity. is_show_product is not
	 * set, so fragments made here read mIsShowDiscuss as false.
	 */
	public static void add(int containLayoutId, int bid) {
		Bundle b = new Bundle();
		b.putInt("fragment_id", containLayoutId);
		b.putInt("bid", bid);
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext,
				LiveClassFragment_.class.getName(), b);
		((BaseActivity) ActivityCollector.getCurrent()).add(containLayoutId, fragment,
				TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The handler has to exist before the views are bound because initView posts the delayed
		// first load on it; the EventBus registration pairs with the unregister in onDestroy.
		mHandler = new Handler();
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * EventBus calls this on the main thread for every posted event type because the parameter is
	 * Object. Only pay success and login success reload, and pay success is also recorded as
	 * live_pay through CommonUtil.umengEvent.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof PaySuccessEvent) {
			CommonUtil.umengEvent("live_pay");
			getClassList();
		}
		if (event instanceof LoginSuccessEvent) {
			getClassList();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// clearTask is called only on the adapter for the last layout mode, as chosen by
		// mIsCategory.
		if (mIsCategory){
			if (mCategoryAdapter!=null) mCategoryAdapter.clearTask();
		}else{
			if (mAdapter!=null) mAdapter.clearTask();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.d("--mBaseLayout==" + mRootLayout);
		//根布局尚未创建时才是首次加载
		mIsFirstLoad = (mRootLayout == null);
		// This is null for a fresh view, and LiveClassFragment_ then inflates the layout itself.
		return mRootLayout;
	}


	@AfterViews
	public void initView() {
		if (mIsFirstLoad) {
			initHeaderView();
			mLoadType = CONSTANT.LoadType.load_first;
			// The delayed first request runs with the load type already set to load_first.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getClassList();
				}
			}, 300);
			mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
			mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// If a request is already in flight, getClassList returns at once, and only
					// that earlier request's afterLoading ends the refresh spinner.
					mLoadType = CONSTANT.LoadType.load_refresh;
					getClassList();
				}
			});
		}
	}


	/**
	 * 初始化列表或分组的adapter
	 */
	public void initAdapter(boolean isCategory, int isSign) {
		// Called on every successful load, so a new adapter replaces the old one each time; isSign
		// is the response's isSign value.
		if (isCategory) {
			mIsCategory = isCategory;
			mCategoryAdapter = new LiveClassCategoryAdapter(mIsShowDiscuss, isSign);
			mPullToRefreshListView.setAdapter(mCategoryAdapter);
			mCategoryAdapter.setActionCallBack(new LiveClassCategoryAdapter.ActionCallBack() {
				@Override
				public void onItemClick(int topPosition, int childPosition, LiveClass lc) {
					// In the grouped list a click is forwarded only in discussion mode or for a
					// trial lesson (isTry == 1), while the flat list forwards every click with
					// topPosition -1.
					if (mIsShowDiscuss || lc.isTry == 1) {
						afterClick(topPosition, childPosition, lc);
					}
				}
			});
			mCategoryAdapter.setData(mClassCategoryList);
		} else {
			mAdapter = new LiveClassAdapter(mIsShowDiscuss, isSign);
			mPullToRefreshListView.setAdapter(mAdapter);
			mAdapter.setActionCallBack(new LiveClassAdapter.ActionCallBack() {
				@Override
				public void onItemClick(int position, LiveClass lc) {
					afterClick(-1, position, lc);
				}
			});
			mAdapter.setData(mClassList);
		}
		// The same mHeaderLayout instance is reused for every new adapter, so removing it before
		// adding it keeps a single copy of the header across repeated loads.
		mPullToRefreshListView.getRefreshableView().removeHeaderView(mHeaderLayout);
		mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderLayout);
	}

	/**
	 * topPosition is the group index, or -1 from the flat list; the playing itself is done by
	 * whoever receives PlayVideoEvent.
	 */
	public void afterClick(int topPosition, int position, LiveClass lc) {
		EventBus.getDefault().post(new PlayVideoEvent(topPosition, position, lc));
	}

	public void initHeaderView() {
		// Inflated once without a parent so it can be attached as a list header. It needs
		// mInflater, which onCreateView stores before initView runs.
		mHeaderLayout = (RelativeLayout) mInflater.inflate(R.layout.live_class_header, null);
		mHeaderName = (TextView) mHeaderLayout.findViewById(R.id.live_class_header_name);
		mHeaderTeacher = (TextView) mHeaderLayout.findViewById(R.id.live_class_header_teacher);
		mHeaderCurrPrice = (TextView) mHeaderLayout.findViewById(R.id.live_class_header_currprice);
		mHeaderOriPrice = (TextView) mHeaderLayout.findViewById(R.id.live_class_header_oriprice);
		mHeaderVipPrice = (TextView) mHeaderLayout.findViewById(R.id.live_class_header_vipprice);
		mHeaderVipPre = (TextView) mHeaderLayout.findViewById(R.id.live_class_header_vipprice_pre);
		mHeaderCount = (TextView) mHeaderLayout.findViewById(R.id.live_class_header_count);
		mHeaderLimitTime = (TextView) mHeaderLayout.findViewById(R.id.live_class_header_limit_time);
		mHeaderApply = (TextView) mHeaderLayout.findViewById(R.id.live_class_header_apply_count);
		mStatusImg = (ImageView) mHeaderLayout.findViewById(R.id.live_class_header_status);

	}

	/**
	 * Must follow initHeaderView, because every header view is null before it. The teacher line
	 * joins the first teacher's academy, office and name with hyphens, so A, B and C give A-B-C;
	 * with no teachers the previous text stays.
	 */
	public void setHeaderView(Live live) {
		mHeaderName.setText(live.name);
		if (live.teachers != null && live.teachers.size() > 0) {
			mHeaderTeacher.setText(live.teachers.get(0).academy + "-" + live.teachers.get(0).office + "-" + live.teachers.get(0).userName);
		}
		if (live.isSign == 1) {
			mStatusImg.setVisibility(View.VISIBLE);
		} else {
			mStatusImg.setVisibility(View.GONE);
		}
		//讨论列表不显示报名人数
		if (mIsShowDiscuss) {
			mHeaderApply.setVisibility(View.INVISIBLE);
		} else {
			mHeaderApply.setVisibility(View.VISIBLE);
			//如果有限制人数
			if (live.limBmNum != 0 && !TextUtils.isEmpty(live.limWord)) {
				mHeaderLimitTime.setText(live.limWord);
				mHeaderLimitTime.setVisibility(View.VISIBLE);
				// With signNum 12 and limBmNum 50, the text is applyStr formatted with 12,
				// followed by /限50人.
				String str = String.format(applyStr, live.signNum);
				mHeaderApply.setText(str + "/限" + live.limBmNum + "人");
				//已报名 总报名人数与限制人数错开 避免遮住文字
				if (live.isSign == 1) {
					((RelativeLayout.LayoutParams) mHeaderCurrPrice.getLayoutParams()).setMargins(CommonUtil.dip2px(15), CommonUtil.dip2px(25), 0, 0);
				}
			} else {
				// Without a limit, the sign-up text is aligned to the bottom of the current price
				// and gets a 12dp right margin.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeaderApply.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mHeaderCurrPrice.getId());
				layoutParams.setMargins(0, 0, CommonUtil.dip2px(12), 0);
				mHeaderApply.setText(String.format(applyStr, live.signNum));
			}
		}
		// Prices appear only when vType is non-zero and a price object exists. Each price is
		// written only when above 0, so a zero current or original price leaves the view's earlier
		// text, and a zero vipPrice hides both the VIP label and its value.
		if (live.vType != 0 && live.price != null) {
			mHeaderVipPrice.setVisibility(View.VISIBLE);
			mHeaderVipPre.setVisibility(View.VISIBLE);
			if (live.price.currPrice > 0) {
				mHeaderCurrPrice.setText(rmbStr + CommonUtil.formatPriceToString(live.price.currPrice));
			}
			if (live.price.oriPrice > 0) {
				// The full text is a slash followed by the currency and price, and the same text
				// without the slash is passed as the second argument to spannableStrike.
				mHeaderOriPrice.setText(CommonUtil.spannableStrike("/" + rmbStr + CommonUtil.formatPriceToString(live.price.oriPrice), rmbStr + CommonUtil.formatPriceToString(live.price.oriPrice)));
			}
			if (live.price.vipPrice > 0) {
				mHeaderVipPrice.setText(rmbStr + CommonUtil.formatPriceToString(live.price.vipPrice));
			} else {
				mHeaderVipPrice.setVisibility(View.INVISIBLE);
				mHeaderVipPre.setVisibility(View.INVISIBLE);
			}
		} else {
			// Free or untyped courses hide the VIP and original prices; the current price shows
			// the free label, or nothing in discussion mode.
			mHeaderVipPre.setVisibility(View.INVISIBLE);
			mHeaderVipPrice.setVisibility(View.INVISIBLE);
			if (!mIsShowDiscuss) {
				mHeaderCurrPrice.setText(R.string.free);
			} else {
				mHeaderCurrPrice.setText("");
			}
			mHeaderOriPrice.setVisibility(View.INVISIBLE);
		}
		// classHour is joined directly in front of the lesson-count suffix resource.
		mHeaderCount.setText(live.classHour + BaseApplication.getResString(R.string.live_item_count));
	}

	/**
	 * mIsLoading is cleared only in afterLoading, which both callbacks reach. Discussion mode
	 * calls getMyLiveClassList instead of getLiveClassList, and both are keyed by the user number
	 * and mBid.
	 */
	private void getClassList() {
		if (mIsLoading) {
			return;
		} else {
			mIsLoading = true;
		}

		HttpResponseCallBack<LiveDetailResponse> callBack = new HttpResponseCallBack<LiveDetailResponse>() {
			@Override
			public void onSuccess(int statusCode, Headers headers, String rawResponse, LiveDetailResponse response) {
				if (CommonUtil.responseSuccess(response)) {
					//通知详情页课程数据
					EventBus.getDefault().post(new LiveDetailEvent(response.data, true));
					// isGroup == 1 selects the grouped adapter. Adapters are rebuilt only while
					// the list view is bound, since onDestroyView nulls it, but the header is
					// refreshed either way.
					if (response.data.isGroup == 1) {
						mClassCategoryList = response.data.groups;
						if (mPullToRefreshListView != null) initAdapter(true, response.data.isSign);
					} else {
						mClassList = response.data.outline;
						if (mPullToRefreshListView != null) initAdapter(false, response.data.isSign);
					}
					setHeaderView(response.data);
				} else {
					// On an error reported in the response body, the toast shows the server
					// message and listeners get a LiveDetailEvent flagged false with whatever data
					// came back.
					BaseApplication.showToast(response.getErrMsg());
					EventBus.getDefault().post(new LiveDetailEvent(response.data, false));
				}
				afterLoading();
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String rawResponse, LiveDetailResponse errorResponse) {
				afterLoading();
				// A failure without a parsed body posts no LiveDetailEvent.
				if (errorResponse != null) {
					EventBus.getDefault().post(new LiveDetailEvent(errorResponse.data, false));
				}
			}

			@Override
			public LiveDetailResponse parseResponse(int statusCode, String rawData, Headers headers, boolean isFailure) {
				// Success and failure bodies alike are parsed with Gson into LiveDetailResponse.
				return new Gson().fromJson(rawData, LiveDetailResponse.class);
			}
		};
		if (mIsShowDiscuss) {
			HttpManager.getInstance().getMyLiveClassList(BaseApplication.getInstance().getUserNo(), mBid, callBack);
		} else {
			HttpManager.getInstance().getLiveClassList(BaseApplication.getInstance().getUserNo(), mBid, callBack);
		}
	}

	public void afterLoading() {
		hideProgressBar(mProgressLayout);
		if (mLoadType == CONSTANT.LoadType.load_more) {
			if (mBaseOnScrollListener.mIsEnd) {
				mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.common_no_more_data));
			} else {
				mPullToRefreshListView.stopLoadMore();
			}
		}


		// onRefreshComplete waits 1 s and checks the list again, because the view may have been
		// destroyed in the meantime.
		if (mPullToRefreshListView != null) {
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
		// Cleared before the delayed refresh completion fires, so a new request can start right
		// away.
		mIsLoading = false;
	}

	@Override
	public void clear() {

	}

	@Override
	public void initArgs(Bundle args) {
		// The keys match those written in add. A true is_show_product switches to discussion mode,
		// which changes the endpoint, the click filter and the header texts.
		if (args != null) {
			mFragmentId = args.getInt("fragment_id");
			mBid = args.getInt("bid");
			mIsShowDiscuss = args.getBoolean("is_show_product");
		}
	}
}
