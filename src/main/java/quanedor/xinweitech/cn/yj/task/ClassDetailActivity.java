/*
 * Shows one class's details, fetched from the server by the id in the "tcId" extra, and lets the
 * user join the class or pay for it. After the views are bound, initView requests the details, and
 * setView fills the header texts, the action button and a WebView holding the intro. The action
 * button either joins at once (status 1) or opens a bottom pay dialog (status 3). That dialog
 * fetches a price into payPrice, and its buy button requests pay info for the chosen method using
 * that price. Payment results come back through payHandler, and any PaySuccessEvent on the
 * EventBus, including the one payHandler posts, finishes the activity.
 */
package quanedor.xinweitech.cn.yj.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.entity.PayZfbResponse;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.JoinClassParams;
import quanedor.xinweitech.cn.yj.http.response.ClassDetailResponse;
import quanedor.xinweitech.cn.yj.http.response.JionClassResponse;
import quanedor.xinweitech.cn.yj.model.Zhifubao;
import quanedor.xinweitech.cn.yj.model.common.Classes;
import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.PayResult;
import quanedor.xinweitech.cn.yj.utils.PayUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * The layout is applied by the subclass ClassDetailActivity_, which also binds the views, strings
 * and clicks, so start that subclass rather than this class.
 */
@EActivity(R.layout.class_detail)
public class ClassDetailActivity extends BaseActivity {

	@ViewById(R.id.class_detail_webview)
	WebView classDetailWebview;
	static final String TAG = "class_detail";
	@ViewById(R.id.class_detail_join_action)
	TextView classDetailJoinAction;
	@ViewById(R.id.class_detail_root)
	RelativeLayout mRootLayout;
	@ViewById(R.id.class_detail_name)
	TextView mNameTxt;
	@ViewById(R.id.class_detail_time)
	TextView mTimeTxt;
	@ViewById(R.id.class_detail_price)
	TextView mPriceTxt;
	@ViewById(R.id.class_detail_join_count)
	TextView mJoinCountTxt;
	@ViewById(R.id.class_detail_trail)
	TextView mTrailTxt;
	/**
	 * Last loaded class data; it stays null until the first successful detail response, and until
	 * then actionClick ignores the join button.
	 */
	Classes mClasses;
	/**
	 * Holds the most recently opened pay dialog. The dialog's listeners dismiss through this
	 * field, so each showBuyDialog call replaces what they act on.
	 */
	Dialog buyDialog;
	
	@StringRes(R.string.coupon_price)
	public String rmbStr;
	@StringRes(R.string.create_time)
	String createTimeStr;
	@StringRes(R.string.join_count)
	String joinCountStr;
	
	LayoutInflater mInflater;
	/**
	 * Class id from the launch intent, used for the detail and join requests.
	 */
	int mTcId;
	boolean mIsFirstLoad = true;
	Handler mHandler;
	/**
	 * Chosen pay method, true for the WrapWechat path. It is kept across dialogs, so a reopened
	 * dialog preselects the last choice.
	 */
	boolean defaultWechat = true;
	Zhifubao mZhifubao;
	/**
	 * Amount to charge. Only the pay-show response in showBuyDialog sets it, and both pay-info
	 * requests send it. It is not reset when a new dialog opens.
	 */
	float payPrice;
	/**
	 * Copy of mTcId, sent as the id in the pay-show and pay-info requests.
	 */
	int mBid;
	
	/**
	 * Starts the subclass with the id under the "tcId" key that initArgs reads back.
	 */
	public static void show(Activity activity, int tcId){
		Intent intent = new Intent(activity, ClassDetailActivity_.class);
		intent.putExtra("tcId", tcId);
		activity.startActivity(intent);
	}
	@Override
	protected void initData() {
		
	}
	@Override
	public void initArgs() {
		// A missing extra gives 0 for both ids.
		if (getIntent() != null){
			mTcId = getIntent().getIntExtra("tcId",0);
			mBid = mTcId;
		}
	}
	@Override
	protected void initListener() {
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		StatusBarUtil.transparencyBar(this);
		// Registering here and unregistering in onDestroy limit event delivery to the activity's
		// lifetime.
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Receives every event type on the main thread, but only PaySuccessEvent closes the screen, so
	 * the event payHandler posts also ends this activity.
	 */
	public void onEventMainThread(Object o) {
		if (o instanceof PaySuccessEvent){
			finish();
		}
	}
	@Override
	@AfterViews
	public void initView(){
		// Called once the views are bound; mIsFirstLoad starts as true, so the detail request goes
		// out.
		if (mIsFirstLoad){
			getClassDetail();
		}
	}
	
	/**
	 * Fetches details for mTcId. A success code routes the parsed data to setView, any other code
	 * shows the server's message, and transport failures do nothing.
	 */
	private void getClassDetail(){
		HttpResponseCallBack<ClassDetailResponse> callback = new HttpResponseCallBack<ClassDetailResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawJsonResponse, ClassDetailResponse response) {
				if (CommonUtil.responseSuccess(response)){
					setView(response.data);
				} else {
					BaseApplication.showToast(response.getErrMsg());
				}
			}

			@Override
			public ClassDetailResponse parseResponse(int statusCode,
					String rawJsonData, Headers headers, boolean fromCache) {
				return new Gson().fromJson(rawJsonData, ClassDetailResponse.class);
			}

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawJsonData, ClassDetailResponse errorResponse) {
				
			}
		};
		HttpManager.getInstance().classDetail(BaseApplication.getInstance().getUserNo(), mTcId, callback);
	}
	
	@Click({R.id.class_detail_join_action, R.id.class_detail_title_back})
	public void actionClick(View v){
		// The join button acts only after the details have loaded: status 1 joins at once, status
		// 3 opens the pay dialog, and other statuses do nothing.
		switch (v.getId()){
		case R.id.class_detail_join_action:
			if (mClasses != null){
				if (mClasses.status == 1){
					joinOfficalClass(mTcId);
				} else if (mClasses.status == 3){
					showBuyDialog();
				}
			}
			break;
		case R.id.class_detail_title_back:
			finish();
			break;
		}
	}
	
	/**
	 * Joins the class with no payment. On success it posts a JoinClassParams event and closes;
	 * otherwise it shows the server's message.
	 */
	private void joinOfficalClass(int classId){
		HttpResponseCallBack<BaseResponse> callback = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawJsonResponse, BaseResponse response) {
				if (CommonUtil.responseSuccess(response)){
					BaseApplication.showToast("加入成功");
					// This activity receives the event too but ignores it, since it is not a
					// PaySuccessEvent.
					EventBus.getDefault().post(new JoinClassParams());
					finish();
				} else {
					BaseApplication.showToast(response.getErrMsg());
				}
			}

			@Override
			public BaseResponse parseResponse(int statusCode,
					String rawJsonData, Headers headers, boolean fromCache) {
				return new Gson().fromJson(rawJsonData, BaseResponse.class);
			}

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawJsonData, BaseResponse errorResponse) {
			}
		};
		HttpManager.getInstance().joinOfficalClass(BaseApplication.getInstance().getUserNo(), classId, callback);
	}

	/**
	 * The parameter shadows the field, so the first line stores it for later clicks.
	 */
	public void setView(Classes mClasses){
		this.mClasses = mClasses;
		mNameTxt.setText(mClasses.name);
		// createTimeStr and joinCountStr are resource format strings, filled with the raw
		// createTime and stuNum values.
		mTimeTxt.setText(String.format(createTimeStr, mClasses.createTime));
		String joinCount = String.format(joinCountStr, mClasses.stuNum);
		// Passes both the formatted sentence and the bare count text, e.g. "12" for stuNum 12, to
		// CommonUtil.spannableColor with the light blue color.
		mJoinCountTxt.setText(CommonUtil.spannableColor(R.color.text_light_blue, joinCount, mClasses.stuNum+""));
		mTrailTxt.setText("可免费试用"+mClasses.tryNum+mClasses.tryUnit);
		// Button states: status 1 shows the join label; status 3 shows a renewal label with the
		// price only when priceOpen is 1; every other case hides the button.
		if (mClasses.status == 1){
			classDetailJoinAction.setVisibility(View.VISIBLE);
			classDetailJoinAction.setText("马上加入学习");
		} else if (mClasses.status == 3){
			if (mClasses.priceOpen ==  1){
				classDetailJoinAction.setVisibility(View.VISIBLE);
				classDetailJoinAction.setText("立即续费 ￥"+mClasses.price);
			} else {
				classDetailJoinAction.setVisibility(View.GONE);
			}
		} else {
			classDetailJoinAction.setVisibility(View.GONE);
		}
		// When priceOpen is not 1, the price view keeps its layout text.
		if (mClasses.priceOpen == 1){
			mPriceTxt.setText(CommonUtil.spannableColorAndSize(R.color.text_color_777777, "￥"+mClasses.price + "/期", 9, "/期"));
		}
		
		// The WebView is set up again on every setView call. Its client shows a progress dialog
		// when each page starts loading and hides it when loading finishes.
		CommonUtil.initWebView(classDetailWebview, true);
		classDetailWebview.setWebChromeClient(new WebChromeClient());
		classDetailWebview.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialog();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoadingProgressDialog();
			}
		});
		// The intro is optional. When isUrl is 1, content is loaded as an address; any other value
		// renders content as an HTML string with a null base URL.
		if (mClasses.intro != null){
			if (mClasses.intro.isUrl == 1){
				classDetailWebview.loadUrl(mClasses.intro.content);
			} else {
				classDetailWebview.loadDataWithBaseURL(null, mClasses.intro.content, "text/html", "utf-8", null);
			}
		}
	}
	
	/**
	 * Builds and shows a new bottom dialog on each call, then asks the server for the price. The
	 * buy button does nothing useful until a nonzero price has arrived.
	 */
	protected void showBuyDialog() {
		buyDialog = new Dialog(this, R.style.Theme_dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.course_pay_dialog, null);
		final TextView titleTxt = (TextView) view.findViewById(R.id.course_pay_dialog_title);
		final TextView currPriceTxt = (TextView) view.findViewById(R.id.course_pay_dialog_currprice);
		TextView oriPriceTxt = (TextView) view.findViewById(R.id.course_pay_dialog_oriprice);
		TextView vipPriceTxt = (TextView) view.findViewById(R.id.course_pay_dialog_vipprice);
		TextView vipPricePreTxt = (TextView) view.findViewById(R.id.course_pay_dialog_vipprice_pre);
		final TextView wechatAction = (TextView) view.findViewById(R.id.course_pay_dialog_wechat);
		final TextView zfbAction = (TextView) view.findViewById(R.id.course_pay_dialog_zfb);
		TextView selectCouponAction = (TextView) view.findViewById(R.id.course_pay_dialog_select_coupon_action);
		final TextView buyAction = (TextView) view.findViewById(R.id.course_pay_dialog_action);
		ImageView cancelAction = (ImageView) view.findViewById(R.id.course_pay_dialog_cancel);
		// The two method toggles write the shared defaultWechat field and keep exactly one option
		// selected.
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
			public void onClick(View v) {
				// payPrice stays 0 until the price response sets it. An early tap or a zero price
				// therefore only shows a toast, and the dialog stays open.
				if (payPrice == 0){
					BaseApplication.showToast("支付金额不能为零");
					return;
				}
				// Only the pay-info request is sent here, and the dialog closes right away without
				// waiting for its response.
				if (defaultWechat){
					getWXPayInfo();
				} else {
					getZFBPayInfo();	
				}
				buyDialog.dismiss();
			}
		});
		cancelAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buyDialog.dismiss();
			}
		});
		buyDialog.setContentView(view);
		buyDialog.setCanceledOnTouchOutside(true);
		// The window is anchored at the bottom and spans BaseApplication.mScreenWidth at wrapped
		// height. The default padding and background are removed.
		Window window = buyDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.anim_from_bottom);
		window.setLayout(BaseApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		buyDialog.show();
		
		HttpResponseCallBack<JionClassResponse> callback = new HttpResponseCallBack<JionClassResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawJsonResponse, JionClassResponse response) {
				// A null response or null data leaves the dialog unchanged, and a price of 0
				// closes it. Any other price is stored and used to label the title and the buy
				// button.
				if (response != null && response.data != null) {
					if (response.data.price != 0){
						payPrice =  response.data.price;
						titleTxt.setText(response.data.name);
						// The current-price line appears only for a positive price, e.g. a price
						// of 99.0 shows rmbStr followed by "99.0".
						if (response.data.price > 0){
							currPriceTxt.setVisibility(View.VISIBLE);
							currPriceTxt.setText(rmbStr+response.data.price);
						}
						buyAction.setText(String.format(BaseApplication.getResString(R.string.pay_action), response.data.price+""));
					} else {
						buyDialog.dismiss();
					}
				}
			}

			@Override
			public JionClassResponse parseResponse(int statusCode,
					String rawJsonData, Headers headers, boolean fromCache) {
				// This response is parsed with fastjson, while the other callbacks use Gson.
				return JSON.parseObject(rawJsonData, JionClassResponse.class);
			}

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawJsonData, JionClassResponse errorResponse) {
			}
		};
		// Price request for this class; mBid and the fixed 7 are sent as given.
		HttpManager.getInstance().getjionclassPayShow(BaseApplication.getInstance().getUserNo(), 7, mBid, callback);
	}
	
	/**
	 * Requests pay info with method code 1 and payPrice. It then hands the returned result string
	 * and the price to PayUtil together with payHandler, so results can come back to this
	 * activity.
	 */
	public void getZFBPayInfo(){
		HttpResponseCallBack<PayZfbResponse> callBack = new HttpResponseCallBack<PayZfbResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawJsonResponse, PayZfbResponse response) {
				if (CommonUtil.responseSuccess(response) && response.data != null) {
					mZhifubao = response.data;
					new PayUtil(ClassDetailActivity.this, payHandler, 0).payPrice(mZhifubao.result, payPrice);
				} else if (response != null) {
					BaseApplication.showToast(response.getErrMsg());
				}
			}

			@Override
			public PayZfbResponse parseResponse(int statusCode,
					String rawJsonData, Headers headers, boolean fromCache) {
				return new Gson().fromJson(rawJsonData, PayZfbResponse.class);
			}

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawJsonData, PayZfbResponse errorResponse) {
			}
		};
		HttpManager.getInstance().getJionClassPayInfo(BaseApplication.getInstance().getUserNo(),
				7, mBid, 1, payPrice, callBack);
	}
	
	/**
	 * Same request as getZFBPayInfo but with method code 2. Here the result string is itself JSON,
	 * which is parsed into WechatPayInfo and passed to WrapWechat.getInstance().pay.
	 */
	public void getWXPayInfo(){
		HttpResponseCallBack<PayZfbResponse> callBack = new HttpResponseCallBack<PayZfbResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String rawJsonResponse, PayZfbResponse response) {
				if (CommonUtil.responseSuccess(response) && response.data != null) {
					mZhifubao = response.data;
					WechatPayInfo info = new Gson().fromJson(mZhifubao.result, WechatPayInfo.class);
					WrapWechat.getInstance().pay(info);
				} else if (response != null) {
					BaseApplication.showToast(response.getErrMsg());
				}
			}

			@Override
			public PayZfbResponse parseResponse(int statusCode,
					String rawJsonData, Headers headers, boolean fromCache) {
				return new Gson().fromJson(rawJsonData, PayZfbResponse.class);
			}

			@Override
			public void onFailure(int statusCode, Headers headers,
					String rawJsonData, PayZfbResponse errorResponse) {
			}
		};
		HttpManager.getInstance().getJionClassPayInfo(BaseApplication.getInstance().getUserNo(), 
				7, mBid, 2, payPrice, callBack);
	}
	
	/**
	 * The handler is created while the activity is being constructed, so it runs on that thread's
	 * looper. It handles only what 1, whose obj must be a Map of result fields.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Only the "9000" status posts PaySuccessEvent(1, 4) and shows the success toast;
				// any other status is dropped without feedback. The posted event also reaches
				// onEventMainThread, which finishes this activity.
				if (TextUtils.equals(resultStatus, "9000")) {
					EventBus.getDefault().post(new PaySuccessEvent(1, 4));
					BaseApplication.showToast(R.string.pay_success);
				} 
				break;
			}
		}
	};
	@Override
	public void clear() {
		
	}
}
