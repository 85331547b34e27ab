/*
 * Shows one news item's detail page. When its view is first bound, the fragment waits briefly,
 * then fetches the detail and records a view. A successful fetch fills the image, title, counts,
 * like and collect states and the HTML body. The like and collect buttons change the local state
 * and UI at once and then send a request; a failed like is rolled back by revertPraise. A
 * successful view or like posts an EventBus event carrying the list position, so another screen
 * can update its own copy. add() supplies the arguments that initArgs reads.
 */
package quanedor.xinweitech.cn.yj.active;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.NewsViewEvent;
import quanedor.xinweitech.cn.yj.event.NewsLoveEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.InformationDetailResponse;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.news_detail)
public class NewsDetailFragment extends BaseFragment {

	@ViewById(R.id.news_detail_root)
	RelativeLayout mRootLayout;

	@ViewById(R.id.news_detail_ads)
	ImageView mIconAds;

	@ViewById(R.id.news_detail_icon_title)
	TextView mIconTitle;

	@ViewById(R.id.news_detail_info)
	WebView mInfo;

	@ViewById(R.id.news_detail_view_count)
	TextView mCount;

	@ViewById(R.id.news_detail_love_count)
	TextView mLoveCount;

	@ViewById(R.id.news_detail_progress)
	RelativeLayout mProgress;

	@ViewById(R.id.news_detail_love_action)
	ImageView mLoveAction;

	@ViewById(R.id.news_detail_collect_action)
	ImageView mCollectAction;

	@ViewById(R.id.news_detail_love_icon)
	ImageView mLoveIcon;
	
	@ViewById(R.id.news_detail_shadow)
	ImageView mShadow;

	/**
	 * Set in onCreateView to true when no root view is bound. NewsDetailFragment_.onDestroyView
	 * clears mRootLayout, so a recreated view counts as a first load again.
	 */
	boolean mIsFirstLoad = true;
	/**
	 * Last detail loaded; null until a fetch succeeds, and both click handlers do nothing while it
	 * is null.
	 */
	private InformationDetailResponse.Data data;
	private final static String TAG = "news_detail";

	/**
	 * Container id used to add this fragment; backAction receives it when the back button is
	 * pressed.
	 */
	private int mFragmentId;
	private int mActNewsId;
	/**
	 * Index of the item in the calling list, read from the "categoryIndex" key; events are posted
	 * only when it is 0 or more.
	 */
	private int mPosition;
	/**
	 * Null when the three-argument add is used, and then passed as null to the view and like
	 * requests.
	 */
	private String mGroupId;
	
	int redTextColor = BaseApplication.getResColor(R.color.theme_red);
	int grayTextColor = BaseApplication.getResColor(R.color.text_color_gray);

	public static void add(int id, int newsId, int position) {
		add(id, newsId, position, null);
	}

	/**
	 * Packs the arguments under the keys initArgs reads. It instantiates NewsDetailFragment_, the
	 * subclass that binds the views, and adds it to container id through the current activity.
	 * That activity must be a BaseActivity or the cast throws. A negative position turns off the
	 * list-update events.
	 */
	public static void add(int id, int newsId, int position, String groupId) {
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_id", id);
		bundle.putInt("act_news_id", newsId);
		bundle.putInt("categoryIndex", position);
		bundle.putString("group_id", groupId);
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext, NewsDetailFragment_.class.getName(),
				bundle);
		((BaseActivity) ActivityCollector.getCurrent()).add(id, fragment, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread in onCreate, so the delayed load posted in initView runs on
		// that thread.
		mHandler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Returns the bound root, which is null on a fresh creation; NewsDetailFragment_ inflates
		// the layout in that case.
		mIsFirstLoad = mRootLayout == null;
		return this.mRootLayout;
	}

	@AfterViews
	public void initView() {
		if (mIsFirstLoad) {
			// Setting a click listener, even null, makes the root clickable, so touches on the
			// page are consumed instead of reaching views behind it.
			mRootLayout.setOnClickListener(null);
			// After a 100 ms delay, fetches the detail and records a view of type 3 for this news
			// id.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getInformationDetail();
					viewAction(mActNewsId, 3);
				}
			}, 100);
		}
	}

	/**
	 * Failures are ignored. On a successful response, a NewsViewEvent with mPosition tells
	 * listeners that the item at that index was viewed.
	 */
	private void viewAction(int actNewsId, int actType) {
		HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<BaseResponse>() {
			@Override
			public BaseResponse parseResponse(int statusCode, String resultString, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(resultString, BaseResponse.class);
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String resultString, BaseResponse baseResponse) {
			}

			@Override
			public void onSuccess(int statusCode, Headers headers, String resultString, BaseResponse baseResponse) {
				if (CommonUtil.responseSuccess(baseResponse)) {
					if (mPosition >= 0) {
						NewsViewEvent event = new NewsViewEvent();
						event.position = mPosition;
						EventBus.getDefault().post(event);
					}
				}
			}
		};

		HttpManager.getInstance().viewAction(BaseApplication.getInstance().getUserNo(), actType, actNewsId, mGroupId,
				httpResponseCallBack);
	}

	protected void getInformationDetail() {
		// Prevents overlapping detail requests; afterLoading clears the flag on both success and
		// failure.
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		showProgressBar(mProgress);
		HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<InformationDetailResponse>() {
			@Override
			public InformationDetailResponse parseResponse(int statusCode, String resultString, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(resultString, InformationDetailResponse.class);
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String resultString, InformationDetailResponse response) {
				afterLoading();
			}

			@Override
			public void onSuccess(int statusCode, Headers headers, String resultString, InformationDetailResponse response) {
				if (CommonUtil.responseSuccess(response)) {
					if (response.getData() != null) {
						data = response.getData();
						if (data != null) {
							setView();
						}
					}
				} else {
					// A response that arrives but reports an error shows the server's message; the
					// page keeps whatever it showed before.
					BaseApplication.showToast(response.getErrMsg());
				}
				afterLoading();
			}
		};

		HttpManager.getInstance().getNewsDetail(BaseApplication.getInstance().getUserNo(), mActNewsId,
				httpResponseCallBack);
	}

	/**
	 * Needs data to be non-null and the views to be bound. An empty title hides the shadow and
	 * leaves the title text unchanged. A value of 1 in isPraise or isCollection means liked or
	 * collected.
	 */
	protected void setView() {
		if (!TextUtils.isEmpty(data.imgIdxName)) {
			HttpManager.getInstance().loadCommonImage(mIconAds, data.imgIdxName);
		}
		if (!TextUtils.isEmpty(data.title)) {
			mIconTitle.setText(data.title);
			mShadow.setVisibility(View.VISIBLE);
		} else {
			mShadow.setVisibility(View.GONE);
		}
		// For example, accessNum 12 shows 浏览12次.
		mCount.setText("浏览" + data.accessNum + "次");
		mLoveIcon.setSelected(data.isPraise == 1);
		mLoveAction.setSelected(data.isPraise == 1);
		mCollectAction.setSelected(data.isCollection == 1);
		mLoveCount.setText("" + data.praiseNum);
		// The HTML detail is loaded as plain UTF-8 text with no base URL.
		mInfo.loadDataWithBaseURL(null, data.detail, "text/html", "UTF-8", null);
	}

	/**
	 * Like and collect need a logged-in user; otherwise the login screen opens and nothing
	 * changes.
	 */
	@Click({ R.id.news_detail_back, R.id.news_detail_collect_action, R.id.news_detail_love_icon,
			R.id.news_detail_love_action })
	public void actionClick(View v) {

		switch (v.getId()) {
		case R.id.news_detail_back:
			backAction(mFragmentId);
			break;
		case R.id.news_detail_love_action:
			if (BaseApplication.checkLogin()) {
				if (data == null) {
					break;
				}
				CommonUtil.loveAnimator(v);
				// State and UI toggle at once, before the request. loveAction undoes them if the
				// request fails.
				data.isPraise = data.isPraise == 1 ? 0 : 1;
				
				// The like icon and button are selected only when the new value equals
				// CONSTANT.LOVE_ACTION.
				mLoveAction.setSelected(data.isPraise == CONSTANT.LOVE_ACTION);
				mLoveIcon.setSelected(data.isPraise == CONSTANT.LOVE_ACTION);
				
				// Because of the pre-increment and the assignment, praiseNum ends one higher after
				// a like and one lower after an unlike. For example, isPraise 0 with praiseNum 7
				// becomes isPraise 1 with praiseNum 8, and the count turns red.
				data.praiseNum = data.isPraise == 1 ? ++data.praiseNum : --data.praiseNum;

				if (data.isPraise == 1) {
					mLoveCount.setTextColor(redTextColor);
				} else {
					mLoveCount.setTextColor(grayTextColor);
				}
				
				mLoveCount.setText("" + data.praiseNum);
				// Sends action type 4 with LOVE_ACTION after a like or UNLOVE_ACTION after an
				// unlike.
				loveAction(data.newsId, 4,
						data.isPraise == 1 ? CONSTANT.LOVE_ACTION : CONSTANT.UNLOVE_ACTION);
			} else {
				LoginMobileActivity.show(getActivity());
			}
			break;
		case R.id.news_detail_collect_action:
			if (BaseApplication.checkLogin()) {
				if (data == null) {
					break;
				}
				// The collection flag flips and the button updates; collectAction does not look at
				// the result, so the local toggle stays whatever the server returns.
				data.isCollection = data.isCollection == 1 ? 0 : 1;
				mCollectAction.setSelected(data.isCollection == CONSTANT.COLLECT_ACTION);
				collectAction(data.newsId, 3,
						data.isCollection == 1 ? CONSTANT.COLLECT_ACTION : CONSTANT.UNCOLLECT_ACTION);
			} else {
				LoginMobileActivity.show(getActivity());
			}
			break;
		}
	}

	/**
	 * isPraise is the value that was sent. A transport failure or an unsuccessful response reverts
	 * the local toggle. Success posts a NewsLoveEvent with that value and mPosition when the
	 * position is 0 or more.
	 */
	private void loveAction(int actNewsId, int actType, final int isPraise ) {
		HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<BaseResponse>() {
			@Override
			public BaseResponse parseResponse(int statusCode, String resultString, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(resultString, BaseResponse.class);
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String resultString, BaseResponse baseResponse) {
				revertPraise(isPraise);
			}

			@Override
			public void onSuccess(int statusCode, Headers headers, String resultString, BaseResponse baseResponse) {
				if (!CommonUtil.responseSuccess(baseResponse)) {
					revertPraise(isPraise);
				} else {
					if (mPosition >= 0) {
						NewsLoveEvent event = new NewsLoveEvent();
						event.isPrised = isPraise;
						event.position = mPosition;
						EventBus.getDefault().post(event);
					}
				}
			}
		};

		// The group id is the one passed in the arguments, as for viewAction.
		HttpManager
				.getInstance()
				.loveAction(BaseApplication.getInstance().getUserNo(), actType, actNewsId, isPraise, mGroupId, httpResponseCallBack);
	}
	
	private void revertPraise(int isPraise) {
		// Undoes the local toggle only while it still shows the state this request tried to set.
		if (data == null || data.isPraise != (isPraise == CONSTANT.LOVE_ACTION ? 1 : 0)) return;
		// For example, a like moved 0/7 to 1/8 and its request failed. isPraise is still 1, so it
		// flips back to 0 and the count drops to 7. If the user had tapped again in the meantime,
		// isPraise would already be 0, the guard above would return, and nothing would be undone
		// twice.
		data.isPraise = data.isPraise == 1 ? 0 : 1;
		data.praiseNum = data.isPraise == 1 ? data.praiseNum + 1 : data.praiseNum - 1;
		mLoveAction.setSelected(data.isPraise == 1);
		mLoveIcon.setSelected(data.isPraise == 1);
		mLoveCount.setTextColor(data.isPraise == 1 ? redTextColor : grayTextColor);
		mLoveCount.setText("" + data.praiseNum);
	}

	/**
	 * Both outcomes are ignored; only the parse step is defined, with type 3 and COLLECT_ACTION or
	 * UNCOLLECT_ACTION as the flag.
	 */
	private void collectAction(int actNewsId, int actType, int collect) {
		HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String resultString, BaseResponse baseResponse) {
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String resultString, BaseResponse baseResponse) {
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String resultString, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(resultString, BaseResponse.class);
			}
		};

		HttpManager.getInstance().collectionAction(BaseApplication.getInstance().getUserNo(), actType, actNewsId,
				collect, httpResponseCallBack);
	}

	/**
	 * Runs after every detail response, successful or not, so the loading guard and the progress
	 * overlay are always released.
	 */
	protected void afterLoading() {
		mIsLoading = false;
		hideProgressBar(mProgress);
	}

	/**
	 * A missing key gives 0 for the ints and null for the group id; a null bundle leaves every
	 * field at its default.
	 */
	@Override
	public void initArgs(Bundle bundle) {
		if (bundle != null) {
			mFragmentId = bundle.getInt("fragment_id");
			mActNewsId = bundle.getInt("act_news_id");
			mPosition = bundle.getInt("categoryIndex");
			mGroupId = bundle.getString("group_id");
		}
	}

	@Override
	public void clear() {

	}
}
