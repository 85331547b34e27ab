/*
 * Shows the detail screen for one item chosen by bid, with a cover header, three swipeable tabs
 * and a bottom purchase dialog. The static add method packs the arguments, initArgs reads them
 * back, and initView wires the ViewPager to the tab headers once per layout. EventBus events fill
 * the header from a LiveDetailEvent, and a SelectCouponEvent reopens the purchase dialog with the
 * chosen coupons. The dialog loads its price data asynchronously, and its pay button asks the
 * server for payment parameters through getWXPayInfo or getZFBPayInfo, sending the ids from
 * mCouponList. Registration with EventBus in onCreate is matched by unregistering in onDestroy.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.community.CommunityListFragment;
import quanedor.xinweitech.cn.yj.entity.PayZfbResponse;
import quanedor.xinweitech.cn.yj.event.LiveDetailEvent;
import quanedor.xinweitech.cn.yj.event.SelectCouponEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LiveDetailResponse;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.model.Zhifubao;
import quanedor.xinweitech.cn.yj.model.common.Live;
import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.PayResult;
import quanedor.xinweitech.cn.yj.utils.PayUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.live)
@SuppressLint("InflateParams")
public class WeikeDetailFragment extends BaseWhiteStatusBarFragment {
	
	/**
	 * Used as the fragment tag when add inserts the fragment into the current activity.
	 */
	static final String TAG = "live";

	/**
	 * These are page positions: onPageSelected compares against LIVE_TAB_DISCUSS, and changeTypeBg
	 * uses the same index as a child position inside mTabLayout.
	 */
	public static final int LIVE_TAB_CLASS = 0;
	public static final int LIVE_TAB_INTRODUCTION = 1;
	public static final int LIVE_TAB_DISCUSS = 2;

	/**
	 * Requires the activity returned by ActivityCollector.getCurrent to be a BaseActivity, or the
	 * cast throws; the bundle keys must match the ones initArgs reads.
	 */
	public static void add(int fragmentId, boolean isShowDiscuss, int bid) {
		Bundle b = new Bundle();
		b.putInt("fragment_id", fragmentId);
		b.putInt("bid", bid);
		// The flag is stored under "is_show_title" and read back into mIsShowDiscuss, which controls
		// the discuss tab and the play icon.
		b.putBoolean("is_show_title", isShowDiscuss);
		// The generated WeikeDetailFragment_ subclass is instantiated so the AndroidAnnotations
		// injection of views and resources takes place.
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext, WeikeDetailFragment_.class.getName(),b);
		BaseActivity details = (BaseActivity) ActivityCollector.getCurrent();
		details.add(fragmentId, fragment, TAG);
	}

	@ViewById(R.id.live_root)
	RelativeLayout mRootLayout;

	@ViewById(R.id.live_cover)
	ImageView mLiveCover;
	@ViewById(R.id.live_play_icon)
	ImageView mLivePlay;
	@ViewById(R.id.live_tab_discuss_layout)
	RelativeLayout mTabDiscuss;
	@ViewById(R.id.live_apply)
	TextView mLiveApply;
	@ViewById(R.id.live_tab_layout)
	LinearLayout mTabLayout;

	@ViewById(R.id.live_pager)
	ViewPager mViewPager;
	/**
	 * Replaced on every showBuyDialog call; each listener dismisses whichever dialog this field
	 * holds at click time.
	 */
	Dialog buyDialog;
	int mBid ;
	LayoutInflater mInflater;
	boolean mIsShowDiscuss;
	Live mLive;
	LivePagerAdapter mPageAdaper;
	Handler mHandler;

	/**
	 * Passed to PayUtil.payPrice in the ZFB path; no method in this class assigns it.
	 */
	public double mPayPrice = .01;
	/**
	 * mCurrentType is the highlighted tab and mLastType the one before it; -1 tells changeTypeBg
	 * there is no previous tab to clear.
	 */
	public int mCurrentType = 0;
	private int mLastType = -1;
	/**
	 * Set in onCreateView; initView only builds listeners and the adapter when this is true, so a
	 * view built again around an existing layout is not wired twice.
	 */
	boolean mIsFirstLoad = true;
	/**
	 * Replaced by SelectCouponEvent; its size chooses which price text the dialog shows, and its
	 * oucIds become the cids sent with a payment request.
	 */
	public List<Coupon> mCouponList = new ArrayList<>();

	/**
	 * Kept between dialog openings, so a new dialog starts on the last channel picked.
	 */
	boolean defaultWechat = true;
	@ColorRes(R.color.text_blue)
	int selectedTextColor;
	@ColorRes(R.color.text_color_title)
	int unSelectedTextColor;
	@StringRes(R.string.coupon_price)
	public String rmbStr;

	/**
	 * Only messages with what == 1 are handled, where obj is the result map wrapped in PayResult;
	 * any other what value is ignored.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					// Success closes this fragment through backAction before the toast is shown.
					backAction(mFragmentId);
					BaseApplication.showToast(R.string.pay_success);
				} else {
					// On failure the raw status string is added after a colon to the failure
					// message.
					BaseApplication.showToast(BaseApplication.getResString(R.string.pay_failed) + ":" + resultInfo);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before registering, because the SelectCouponEvent branch posts to mHandler and
		// an early event would otherwise hit null.
		mHandler = new Handler();
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.d("--mBaseLayout==" + mRootLayout);
		// mRootLayout is still null when no layout has been bound yet; on a later call it holds
		// the earlier layout, which is returned unchanged.
		mIsFirstLoad = mRootLayout == null;
		return mRootLayout;
	}


	/**
	 * Receives every posted event type and filters with instanceof; EventBus delivers it on the
	 * main thread, so views can be touched directly.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof LiveDetailEvent) {
			LiveDetailEvent e = (LiveDetailEvent) event;
			// mPageAdaper is null if the event arrives before initView has run, in which case only
			// the header and mLive are updated.
			setHeaderView(e.live);
			mLive = e.live;
			if (mPageAdaper != null) {
				mPageAdaper.setmGroupId(mLive.imGroupId);
			}
		}else if (event instanceof SelectCouponEvent){
			SelectCouponEvent e = (SelectCouponEvent)event;
			// A null list keeps the previous selection and does not reopen the dialog.
			if (e.couponList == null){
				return;
			}
			mCouponList = e.couponList;
			// Reopens the purchase dialog 200 ms later so it is rebuilt with the new coupon list.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showBuyDialog();
				}
			},200);
		}
	}

	public void setHeaderView(Live live) {
		HttpManager.getInstance().loadCommonImage(mLiveCover, live.coverImg);
		// Only a value of 1 changes the apply text and colour; any other value leaves the layout
		// defaults.
		if (live.isSign == 1) {
			mLiveApply.setText(R.string.live_has_apply);
			mLiveApply.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
		}
		if (mIsShowDiscuss) {
			mLivePlay.setVisibility(View.VISIBLE);
			mLivePlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			mLivePlay.setVisibility(View.GONE);
		}

	}

	@AfterViews
	public void initView() {
		// All wiring below runs only on the first load, so listeners and the adapter are not
		// created again for the same layout.
		if (mIsFirstLoad) {
			fitsSystemWindows(mRootLayout);
			mRootLayout.setOnClickListener(null);
			if (mIsShowDiscuss) {
				mTabDiscuss.setVisibility(View.VISIBLE);
			} else {
				mTabDiscuss.setVisibility(View.GONE);
			}

			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// The previous index is saved before the switch so changeTypeBg can clear that
					// tab; swipes and tab taps both end up here.
					mLastType = mCurrentType;
					mCurrentType = position;
					changeTypeBg();
					// The apply button is hidden only while the discuss page is showing.
					if (position == LIVE_TAB_DISCUSS) {
						mLiveApply.setVisibility(View.GONE);
					} else {
						mLiveApply.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}

			});

			// The adapter receives the same discuss flag and bid, so its pages line up with the
			// visible tabs.
			mPageAdaper = new LivePagerAdapter(getChildFragmentManager(), mFragmentId, mIsShowDiscuss, mBid);
			mViewPager.setAdapter(mPageAdaper);
			// Highlights tab 0 at start; mLastType is still -1, so nothing is cleared.
			changeTypeBg();
		}
	}

	@Override
	public void clear() {

	}

	@Click({ R.id.live_tab_class_layout, R.id.live_tab_intro_layout, R.id.live_tab_discuss_layout })
	public void typeClickAction(View v) {
		// The clicked view's tag is parsed as the page index; a tag that is not a number throws
		// NumberFormatException.
		int type = Integer.valueOf(v.getTag().toString());
		if (type != mCurrentType) {
			mViewPager.setCurrentItem(type);
			mLastType = mCurrentType;
			mCurrentType = type;
			changeTypeBg();
		}
	}

	/**
	 * Each tab is a RelativeLayout whose child 0 is the label and child 1 the indicator. Moving
	 * from tab 0 to tab 2 gives tab 0 the unselected colour and hides its indicator, then gives
	 * tab 2 the selected colour and shows its indicator.
	 */
	public void changeTypeBg() {
		if (mLastType != -1) {
			RelativeLayout layout = (RelativeLayout) mTabLayout.getChildAt(mLastType);
			TextView tv = (TextView) layout.getChildAt(0);
			tv.setTextColor(unSelectedTextColor);
			layout.getChildAt(1).setVisibility(View.GONE);
		}
		RelativeLayout layout = (RelativeLayout) mTabLayout.getChildAt(mCurrentType);
		TextView tv = (TextView) layout.getChildAt(0);
		tv.setTextColor(selectedTextColor);
		layout.getChildAt(1).setVisibility(View.VISIBLE);
	}

	@Click({ R.id.live_community, R.id.live_title_back, R.id.live_apply })
	public void actionClick(View v) {
		switch (v.getId()) {
		case R.id.live_community:
			// With no current group an empty id is passed.
			String groupId = BaseApplication.mCurrentGroup != null?BaseApplication.mCurrentGroup.groupId:"";
			CommunityListFragment.add(mFragmentId, groupId, "");
			break;
		case R.id.live_title_back:
			backAction(mFragmentId);
			break;
		case R.id.live_apply:
			// Once the item is marked as applied (isSign == 1), the apply button does nothing.
			if (mLive != null && mLive.isSign == 1) {
				return;
			}
			showBuyDialog();
			break;
		}
	}

	protected void showBuyDialog() {
		// A fresh dialog and layout are built each time, so the buy button's format template is
		// never overwritten by an earlier call.
		buyDialog = new Dialog(getActivity(), R.style.Theme_dialog);
		final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.course_pay_dialog, null);
		final TextView titleTxt = (TextView) layout.findViewById(R.id.course_pay_dialog_title);
		final TextView currPriceTxt = (TextView) layout.findViewById(R.id.course_pay_dialog_currprice);
		final TextView oriPriceTxt = (TextView) layout.findViewById(R.id.course_pay_dialog_oriprice);
		final TextView vipPriceTxt = (TextView) layout.findViewById(R.id.course_pay_dialog_vipprice);
		final TextView wechatAction = (TextView) layout.findViewById(R.id.course_pay_dialog_wechat);
		final TextView zfbAction = (TextView) layout.findViewById(R.id.course_pay_dialog_zfb);
		final TextView selectCoupon = (TextView) layout.findViewById(R.id.course_pay_dialog_select_coupon_action);
		final TextView buyAction = (TextView) layout.findViewById(R.id.course_pay_dialog_action);
		ImageView cancelAction = (ImageView) layout.findViewById(R.id.course_pay_dialog_cancel);
		// Shows the channel that defaultWechat remembers.
		wechatAction.setSelected(defaultWechat);
		wechatAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultWechat = true;
				wechatAction.setSelected(true);
				zfbAction.setSelected(false);
			}
		});
		zfbAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultWechat = false;
				wechatAction.setSelected(false);
				zfbAction.setSelected(true);
			}
		});

		buyAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The request starts before the dialog closes; its callbacks do not touch the
				// dialog.
				if (defaultWechat) {
					getWXPayInfo();
				} else {
					getZFBPayInfo();
				}
				buyDialog.dismiss();
			}
		});
		cancelAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buyDialog.dismiss();
			}
		});

		selectCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLive != null) {
					// Passes the current selection to the coupon screen; the choice comes back as
					// a SelectCouponEvent, which reopens this dialog.
					SelectCouponFragment.add(mFragmentId, mLive.bId, mCouponList,mLive.uNum,2,false);
				}
				buyDialog.dismiss();
			}
		});

		buyDialog.setContentView(layout);
		buyDialog.setCanceledOnTouchOutside(true);
		Window window = buyDialog.getWindow();
		// With no padding, a transparent background, bottom gravity and full screen width, the
		// dialog shows as a bottom sheet.
		window.getDecorView().setPadding(0, 0, 0, 0);

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.anim_from_bottom);
		window.setLayout(BaseApplication.mScreenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

		// The dialog is shown before its data arrives, so the views keep their layout text until
		// onSuccess fills them in.
		buyDialog.show();

		// Fills the final views captured above once the price request for mBid succeeds; a failure
		// leaves the dialog unchanged.
		HttpResponseCallBack callBack = new HttpResponseCallBack<LiveDetailResponse>() {
			@Override
			public void onSuccess(int statusCode, Headers headers, String responseString, LiveDetailResponse object) {
				if (object != null) {
					titleTxt.setText(object.data.name);
					currPriceTxt.setText(rmbStr + object.data.price.currPrice);
					oriPriceTxt.setText(CommonUtil.spannableStrike(rmbStr + object.data.price.oriPrice, rmbStr + object.data.price.oriPrice));
					vipPriceTxt.setText(rmbStr + object.data.price.vipPrice);
					// With no coupons, the button's own text is used as a format template and
					// filled with the VIP or current price.
					if (mCouponList.size() == 0){
						if (BaseApplication.checkVip()) {
							buyAction.setText(String.format(buyAction.getText().toString(), object.data.price.vipPrice));
						} else {
							buyAction.setText(String.format(buyAction.getText().toString(), object.data.price.currPrice));
						}
						String selCouponStr = String.format(BaseApplication.getResString(R.string.not_select_coupon), object.data.cNum, object.data.uNum);
						selectCoupon.setText(CommonUtil.spannableColor(R.color.theme_orange,selCouponStr,object.data.cNum + "",object.data.uNum + ""));
					}else{
						String selCouponStr = BaseApplication.getResString(R.string.has_select_coupon);
						float couplePrice = couplePrice();
						// The coupon total is taken from the VIP price for VIP users and from the
						// current price otherwise; for example, a current price of 99 with coupons
						// of 10 and 5 gives 15 off and a charge of 84.
						float price = BaseApplication.checkVip()?object.data.price.vipPrice - couplePrice:object.data.price.currPrice - couplePrice;
						selCouponStr = String.format(selCouponStr,mCouponList.size(),couplePrice);
						selectCoupon.setText(CommonUtil.spannableColor(R.color.theme_orange,selCouponStr,mCouponList.size() + "",couplePrice + ""));
						buyAction.setText(String.format(BaseApplication.getResString(R.string.pay_action), price));
					}

				} else {
					BaseApplication.showToast(R.string.pay_failed);
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, LiveDetailResponse object) {

			}

			@Override
			public LiveDetailResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isAsync) {
				return new Gson().fromJson(responseString, LiveDetailResponse.class);
			}

		};
		HttpManager.getInstance().getLivePayShow(BaseApplication.getInstance().getUserNo(), mBid, callBack);

	}

	/**
	 * Adds up the price of every selected coupon; an empty list gives 0.
	 */
	public float couplePrice(){
		float couplePrice = 0;
		if (mCouponList.size() > 0){
			for (int i = 0; i < mCouponList.size(); i++) {
				couplePrice += mCouponList.get(i).price;
			}
		}
		return couplePrice;
	}


	public void getZFBPayInfo() {
		HttpResponseCallBack callBack = new HttpResponseCallBack<PayZfbResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String responseString, PayZfbResponse object) {
				if (object != null) {
					mZhifubao = object.data;
					// PayUtil reports back through payHandler, which shows the outcome.
					new PayUtil(getActivity(), payHandler, 0).payPrice(mZhifubao.result, mPayPrice);
				} else {
					BaseApplication.showToast(R.string.pay_failed);
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, PayZfbResponse object) {
			}

			@Override
			public PayZfbResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isAsync) {
				return new Gson().fromJson(responseString, PayZfbResponse.class);
			}

		};
		// Channel code 1 is sent here and 2 in getWXPayInfo; without live detail the price falls
		// back to 0.
		float price = mLive != null ? mLive.price.currPrice : 0;
		HttpManager.getInstance().getLivePayInfo(BaseApplication.getInstance().getUserNo(), mBid, 1,buildCids(), price, callBack);
	}

	Zhifubao mZhifubao;

	public void getWXPayInfo() {
		HttpResponseCallBack callBack = new HttpResponseCallBack<PayZfbResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String responseString, PayZfbResponse object) {
				if (object != null) {
					mZhifubao = object.data;
					// For this channel the result string is JSON holding the payment fields, and
					// it is handed to WrapWechat instead of going through payHandler.
					WechatPayInfo info = new Gson().fromJson(mZhifubao.result, WechatPayInfo.class);
					WrapWechat.getInstance().pay(info);
				} else {
					BaseApplication.showToast(R.string.pay_failed);
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, PayZfbResponse object) {
			}

			@Override
			public PayZfbResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isAsync) {
				return new Gson().fromJson(responseString, PayZfbResponse.class);
			}

		};
		float price = mLive != null ? mLive.price.currPrice : 100;
		List<Integer> selectedCoupons = new ArrayList<>();
		HttpManager.getInstance().getLivePayInfo(BaseApplication.getInstance().getUserNo(), mBid, 2,buildCids(), price, callBack);
	}

	/**
	 * Keeps the list order of the selected coupons' oucIds; an empty or null list gives an empty
	 * list.
	 */
	public List<Integer> buildCids(){
		List<Integer> selectedCoupons = new ArrayList<>();
		if (mCouponList != null){
			for (int i = 0; i < mCouponList.size(); i++) {
				selectedCoupons.add(mCouponList.get(i).oucId);
			}
		}
		return selectedCoupons;
	}

	@Override
	public void onDestroy() {
		// Matches the registration in onCreate so the bus stops delivering events to a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void initArgs(Bundle b) {
		// With no bundle the fields keep their defaults: discuss hidden and bid 0.
		if (b != null) {
			mFragmentId = b.getInt("fragment_id");
			mIsShowDiscuss = b.getBoolean("is_show_title");
			mBid = b.getInt("bid");
		}
	}

}
