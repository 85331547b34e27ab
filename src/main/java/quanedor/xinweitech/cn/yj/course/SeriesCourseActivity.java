/*
 * Hosts a series course: a 16:9 header showing the cover, a native video player or a web view, tab
 * headers over a ViewPager of pages, and a buy flow. The pages report through EventBus. A loaded
 * SeriesCourse fills the header and hands the group id to the pager adapter, a PlayVideoEvent
 * plays a lesson, and a SelectCouponEvent stores the chosen coupons and reopens the buy dialog.
 * Playing a lesson first fetches its address from the server. Buying fetches prices, applies the
 * VIP price and coupons, creates an order and then runs the chosen payment. Watch time is logged
 * when a playing lesson is replaced or closed, or when the activity is destroyed.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.community.CommunityListFragment;
import quanedor.xinweitech.cn.yj.entity.PayZfbResponse;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.event.PlayVideoEvent;
import quanedor.xinweitech.cn.yj.event.SelectCouponEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.VideoUrlParams;
import quanedor.xinweitech.cn.yj.http.response.GetVideoUrlResponse;
import quanedor.xinweitech.cn.yj.http.response.SeriesCourseDetailResponse;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.model.SeriesCourse;
import quanedor.xinweitech.cn.yj.model.common.CourseClass;
import quanedor.xinweitech.cn.yj.model.common.CourseClassCategory;
import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;
import quanedor.xinweitech.cn.yj.player.MediaController;
import quanedor.xinweitech.cn.yj.player.SuperVideoPlayer;
import quanedor.xinweitech.cn.yj.player.VodRspData;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.PayResult;
import quanedor.xinweitech.cn.yj.utils.PayUtil;

/*
 * 系列课程：课程表、简介、讨论三页，顶部播放课次视频，未购买的收费课程可购买。
 * Series course: outline, introduction and (optional) discussion pages; the header plays a lesson;
 * a paid course that is not bought shows the buy button.
 */
@EActivity(R.layout.series_course)
@SuppressLint("InflateParams") public class SeriesCourseActivity extends BaseActivity {

    @ViewById(R.id.series_course_root) RelativeLayout mRootLayout;
    @ViewById(R.id.series_course_pager) ViewPager mViewPager;
    @ViewById(R.id.series_course_header_layout) RelativeLayout mHeaderLayout;
    @ViewById(R.id.series_course_tab_layout) LinearLayout mTabLayout;
    @ViewById(R.id.series_course_tab_discuss_layout) RelativeLayout mTabDiscuss;
    @ViewById(R.id.series_course_play_icon) ImageView playIcon;
    @ViewById(R.id.series_course_title_layout) RelativeLayout mTitleLayout;
    @ViewById(R.id.series_course_apply) TextView mBuyAction;
    @ViewById(R.id.series_course_progress) RelativeLayout mProgressLayout;
    @ViewById(R.id.series_course_video_player) SuperVideoPlayer mSuperVideoPlayer;
    @ViewById(R.id.series_course_cover) ImageView mCoverImg;
    @ViewById(R.id.series_course_video_web_player) WebView mWebView;

    /**
     * Tab text colours that changeTypeBg applies.
     */
    @ColorRes(R.color.text_blue) int selectedTextColor;
    @ColorRes(R.color.text_color_content) int unSelectedTextColor;
    @StringRes(R.string.coupon_price) public String rmbStr;

    /**
     * Series id from the intent, 0 when absent; it is sent with every price, order and address
     * request.
     */
    int mMscId;
    boolean mIsShowDiscuss;
    /**
     * Lets afterView run its setup only once.
     */
    boolean mIsFirstLoad = true;
    /**
     * mCurrentType is the selected page index and also the index of its tab inside mTabLayout.
     * mLastType is -1 until the first page change, so changeTypeBg has no earlier tab to reset.
     */
    public int mCurrentType = 0;
    private int mLastType = -1;
    SeriesPagerAdapter mPageAdapter;
    SeriesCourse mSeriesCourse;
    CourseClass mCurrentClass;
    /**
     * True while the native player holds a lesson, and cleared when a web lesson replaces it. It
     * gates watch-time logging and keeps the play icon hidden when the course reloads.
     */
    boolean mIsPlaying;

    Dialog buyDialog;
    /**
     * Payment choice kept across dialogs: true means WeChat (order type 2), false means Alipay
     * (type 1).
     */
    boolean defaultWechat = true;
    /**
     * The amount computed by the dialog and sent with the order. It starts at 0, so tapping pay
     * before any price response is refused by the zero check.
     */
    float payPrice;
    /**
     * Coupons chosen in the coupon picker; replaced by each SelectCouponEvent and emptied after an
     * Alipay success.
     */
    public List<Coupon> mCouponList = new ArrayList<>();

    public static void show(Activity activity, boolean isShowDiscuss, int mscId) {
        Intent intent = new Intent(activity, SeriesCourseActivity_.class);
        intent.putExtra("msc_id", mscId);
        intent.putExtra("is_show_discuss", isShowDiscuss);
        activity.startActivity(intent);
    }

    /**
     * The handler and the EventBus registration exist before super.onCreate, so events posted
     * during the base onCreate are delivered.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override public void initArgs() {
        if (getIntent() != null) {
            mMscId = getIntent().getIntExtra("msc_id", 0);
            mIsShowDiscuss = getIntent().getBooleanExtra("is_show_discuss", false);
        }
    }

    @Override protected void initView() {
    }

    @Override protected void initListener() {
    }

    @Override protected void initData() {
    }

    @AfterViews public void afterView() {
        if (!mIsFirstLoad) {
            return;
        }
        mIsFirstLoad = false;
        showProgressBar(mProgressLayout);
        mRootLayout.setOnClickListener(null);
        // Container id that is later passed to the pager adapter and to the VIP, coupon and
        // community fragments this activity adds.
        mRootId = mRootLayout.getId();
        mTabDiscuss.setVisibility(mIsShowDiscuss ? View.VISIBLE : View.GONE);
        initHeight();
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The tab highlight and the buy button follow the page, whether it changes by swipe or
        // through typeClickAction's setCurrentItem.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                mLastType = mCurrentType;
                mCurrentType = position;
                changeTypeBg();
                updateBuyAction();
            }
        });
        mPageAdapter = new SeriesPagerAdapter(getSupportFragmentManager(), mRootId, mIsShowDiscuss, mMscId);
        mViewPager.setAdapter(mPageAdapter);
        // First highlight: mLastType is still -1, so only tab 0 is coloured.
        changeTypeBg();
    }

    /** Events from the pages: the loaded course (CourseClassFragment), a lesson to play, coupons. */
    public void onEventMainThread(Object obj) {
        if (obj instanceof SeriesCourse) {
            hideProgressBar(mProgressLayout);
            // Each course load refreshes the header and the buy button; a later load replaces
            // mSeriesCourse.
            mSeriesCourse = (SeriesCourse) obj;
            setHeaderView(mSeriesCourse);
            if (mPageAdapter != null) {
                mPageAdapter.setmGroupId(mSeriesCourse.groupId);
            }
        } else if (obj instanceof PlayVideoEvent) {
            PlayVideoEvent videoEvent = (PlayVideoEvent) obj;
            if (videoEvent.courseClass != null) {
                playClass(videoEvent.courseClass);
            }
        } else if (obj instanceof SelectCouponEvent) {
            SelectCouponEvent selectCouponEvent = (SelectCouponEvent) obj;
            if (selectCouponEvent.couponList != null) {
                mCouponList = selectCouponEvent.couponList;
                // The dialog is rebuilt from scratch 200 ms after the event, so its prices are
                // fetched again with the new coupons.
                mHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        showBuyDialog();
                    }
                }, 200);
            }
        }
    }

    public void setHeaderView(SeriesCourse course) {
        HttpManager.getInstance().loadCommonImage(mCoverImg, course.imgIdxName);
        // While a lesson plays the icon stays hidden; otherwise it shows only when the outline has
        // a lesson to start.
        if (!mIsPlaying) {
            playIcon.setVisibility(findStartClass(course) != null ? View.VISIBLE : View.GONE);
        }
        updateBuyAction();
    }

    /** The buy button shows on the outline page of a paid course (vType 2) that is not bought. */
    void updateBuyAction() {
        boolean canBuy = mSeriesCourse != null && mSeriesCourse.vType == 2 && mSeriesCourse.isBuy != 1;
        // The button is also hidden in landscape, where the header fills the screen.
        boolean fullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mBuyAction.setVisibility(canBuy && mCurrentType == 0 && !fullScreen ? View.VISIBLE : View.GONE);
    }

    /** The lesson watched last (currMscvId), else the first lesson of the outline. */
    CourseClass findStartClass(SeriesCourse course) {
        // Grouped courses (isGroup 1) flatten their categories' outlines in order, and others use
        // the flat outline. For example, groups A with lessons 1 and 2 and B with lesson 3 give
        // lesson 3 when currMscvId is 3, and lesson 1 when currMscvId is 9.
        List<CourseClass> all = new ArrayList<>();
        if (course.isGroup == 1 && course.groups != null) {
            for (CourseClassCategory category : course.groups) {
                if (category.outline != null) {
                    all.addAll(category.outline);
                }
            }
        } else if (course.outline != null) {
            all.addAll(course.outline);
        }
        for (CourseClass item : all) {
            if (item.mscvId == course.currMscvId) {
                return item;
            }
        }
        // Null only when no outline has any lesson.
        return all.isEmpty() ? null : all.get(0);
    }

    /** The same checks as a tap in the outline (CourseClassFragment.afterClick). */
    void playStartClass() {
        CourseClass item = findStartClass(mSeriesCourse);
        if (item == null) {
            return;
        }
        // Order of checks: a free lesson plays; a VIP course (vType 1) needs login and VIP;
        // otherwise the course must be bought, and anything else gets a toast.
        if (item.isFree != null && item.isFree.key == 1) {
            playClass(item);
        } else if (mSeriesCourse.vType == 1) {
            if (BaseApplication.checkLogin() && BaseApplication.checkVip()) {
                playClass(item);
            } else {
                // The VIP page is told whether the user is logged in.
                VipPrivilegeFragment.add(mRootId, BaseApplication.checkLogin());
            }
        } else if (mSeriesCourse.isBuy == 1) {
            playClass(item);
        } else {
            BaseApplication.showToast("\u8d2d\u4e70\u540e\u624d\u80fd\u89c2\u770b");
        }
    }

    /** Asks the server for the lesson's address; an H5 lesson opens in the web view. */
    void playClass(final CourseClass item) {
        HttpResponseCallBack<GetVideoUrlResponse> callBack = new HttpResponseCallBack<GetVideoUrlResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                GetVideoUrlResponse response) {
                // An answer that fails or has no address shows the server's message and leaves the
                // current playback untouched.
                if (!CommonUtil.responseSuccess(response) || response.data == null
                    || TextUtils.isEmpty(response.data.videoUrl)) {
                    BaseApplication.showToast(response != null ? response.getErrMsg() : "");
                    return;
                }
                // The lesson being replaced is logged before mCurrentClass moves on, since
                // videoPlayLog reads both the player time and mCurrentClass.
                if (mIsPlaying && BaseApplication.checkLogin()) {
                    videoPlayLog();
                }
                mCurrentClass = item;
                // isH5 1 marks a lesson that plays as a web page in mWebView; any other value uses
                // the native player.
                if (item.isH5 == 1) {
                    playWithWeb(response.data.videoUrl);
                } else {
                    playVideoWithUrl(response.data.videoUrl, item.name);
                }
            }

            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                GetVideoUrlResponse response) {
            }

            @Override public GetVideoUrlResponse parseResponse(int statusCode, String responseString,
                Headers headers, boolean checkForErrors) {
                return new Gson().fromJson(responseString, GetVideoUrlResponse.class);
            }
        };
        // The request carries the user number, the series id, the series video type and the lesson
        // id.
        HttpManager.getInstance().getVideoUrl(BaseApplication.getInstance().getUserNo(), mMscId,
            VideoUrlParams.VIDEO_TYPE_SERIES, item.mscvId, callBack);
    }

    private void playVideoWithUrl(String url, String title) {
        LogUtil.d("series play url::" + url);
        mIsPlaying = true;
        playIcon.setVisibility(View.GONE);
        mCoverImg.setVisibility(View.GONE);
        // Loading about:blank stops any web lesson still running before the web view is hidden.
        mWebView.loadUrl("about:blank");
        mWebView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.showProgressView(true);
        mSuperVideoPlayer.setPlayUrl(url);
        mSuperVideoPlayer.loadVideo();
        mSuperVideoPlayer.updateUI(title);
    }

    private void playWithWeb(String url) {
        // The native player is torn down when switching to a web lesson; its watch time was
        // already logged in playClass.
        if (mIsPlaying) {
            mSuperVideoPlayer.onDestroy();
            mIsPlaying = false;
        }
        playIcon.setVisibility(View.GONE);
        mCoverImg.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }

    @Click({ R.id.series_course_tab_class_layout, R.id.series_course_tab_introduction_layout,
        R.id.series_course_tab_discuss_layout })
    public void typeClickAction(View v) {
        // Tab views carry their page index as a tag, so tag 1 selects page 1; tapping the tab that
        // is already selected does nothing.
        int tag = Integer.valueOf(v.getTag().toString());
        if (tag == mCurrentType) {
            return;
        }
        mViewPager.setCurrentItem(tag);
    }

    /**
     * Requires each tab to be a RelativeLayout whose first child is the label and whose second
     * child is the indicator. The previous tab is reset, then the current one is coloured and its
     * indicator shown.
     */
    public void changeTypeBg() {
        if (mLastType != -1) {
            RelativeLayout last = (RelativeLayout) mTabLayout.getChildAt(mLastType);
            ((TextView) last.getChildAt(0)).setTextColor(unSelectedTextColor);
            last.getChildAt(1).setVisibility(View.GONE);
        }
        RelativeLayout current = (RelativeLayout) mTabLayout.getChildAt(mCurrentType);
        ((TextView) current.getChildAt(0)).setTextColor(selectedTextColor);
        current.getChildAt(1).setVisibility(View.VISIBLE);
    }

    @Click({ R.id.series_course_title_back, R.id.series_course_apply, R.id.series_course_community,
        R.id.series_course_play_icon })
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.series_course_title_back:
                onBackAction();
                break;
            case R.id.series_course_community:
                if (mSeriesCourse != null) {
                    CommunityListFragment.add(mRootId, mSeriesCourse.groupId, mSeriesCourse.title);
                }
                break;
            case R.id.series_course_play_icon:
                if (mSeriesCourse != null) {
                    playStartClass();
                }
                break;
            case R.id.series_course_apply:
                // A guest is sent to login; a course that is already bought never opens the
                // dialog.
                if (!BaseApplication.checkLogin()) {
                    LoginMobileActivity.show(this);
                } else if (mSeriesCourse != null && mSeriesCourse.isBuy != 1) {
                    showBuyDialog();
                }
                break;
        }
    }

    private void onBackAction() {
        // In landscape, back returns to portrait and shrinks the player instead of leaving.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        } else {
            finish();
        }
    }

    protected void showBuyDialog() {
        // Each call builds a new dialog and overwrites buyDialog. The prices fill in when
        // getSeriesPrePay answers, and a failed answer closes the dialog.
        buyDialog = new Dialog(this, R.style.Theme_dialog);
        final View mContentView = LayoutInflater.from(this).inflate(R.layout.course_pay_dialog, null);
        final TextView titleTxt = (TextView) mContentView.findViewById(R.id.course_pay_dialog_title);
        final TextView currPriceTxt = (TextView) mContentView.findViewById(R.id.course_pay_dialog_currprice);
        final TextView oriPriceTxt = (TextView) mContentView.findViewById(R.id.course_pay_dialog_oriprice);
        final TextView vipPriceTxt = (TextView) mContentView.findViewById(R.id.course_pay_dialog_vipprice);
        final TextView vipPricePreTxt = (TextView) mContentView.findViewById(R.id.course_pay_dialog_vipprice_pre);
        final TextView wechatAction = (TextView) mContentView.findViewById(R.id.course_pay_dialog_wechat);
        final TextView zfbAction = (TextView) mContentView.findViewById(R.id.course_pay_dialog_zfb);
        final TextView selectCoupon = (TextView) mContentView.findViewById(R.id.course_pay_dialog_select_coupon_action);
        final TextView buyAction = (TextView) mContentView.findViewById(R.id.course_pay_dialog_action);
        ImageView cancelAction = (ImageView) mContentView.findViewById(R.id.course_pay_dialog_cancel);
        // The previous payment choice is preselected.
        wechatAction.setSelected(defaultWechat);
        zfbAction.setSelected(!defaultWechat);
        wechatAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                defaultWechat = true;
                wechatAction.setSelected(true);
                zfbAction.setSelected(false);
            }
        });
        zfbAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                defaultWechat = false;
                wechatAction.setSelected(false);
                zfbAction.setSelected(true);
            }
        });
        buyAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Refuses an amount of exactly 0, which includes coupons worth at least the price,
                // since the total is clamped at 0 below.
                if (payPrice == 0) {
                    BaseApplication.showToast("\u652f\u4ed8\u91d1\u989d\u4e0d\u80fd\u4e3a\u96f6");
                    return;
                }
                // 2 is WeChat and 1 is Alipay, matching submitOrder.
                submitOrder(defaultWechat ? 2 : 1);
                buyDialog.dismiss();
            }
        });
        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                buyDialog.dismiss();
            }
        });
        buyDialog.setContentView(mContentView);
        buyDialog.setCanceledOnTouchOutside(true);
        Window mWindow = buyDialog.getWindow();
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.anim_from_bottom);
        mWindow.setLayout(BaseApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        buyDialog.show();
        HttpResponseCallBack<SeriesCourseDetailResponse> callBack = new HttpResponseCallBack<SeriesCourseDetailResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                final SeriesCourseDetailResponse response) {
                if (!CommonUtil.responseSuccess(response) || response.data.price == null) {
                    buyDialog.dismiss();
                    return;
                }
                titleTxt.setText(response.data.title);
                // Each price line shows only when its price is above 0; the original price is
                // struck through.
                if (response.data.price.currPrice > 0) {
                    currPriceTxt.setVisibility(View.VISIBLE);
                    currPriceTxt.setText(rmbStr + CommonUtil.formatPriceToString(response.data.price.currPrice));
                }
                if (response.data.price.oriPrice > 0) {
                    String ori = rmbStr + CommonUtil.formatPriceToString(response.data.price.oriPrice);
                    oriPriceTxt.setVisibility(View.VISIBLE);
                    oriPriceTxt.setText(CommonUtil.spannableStrike(ori, ori));
                }
                if (response.data.price.vipPrice > 0) {
                    vipPricePreTxt.setVisibility(View.VISIBLE);
                    vipPriceTxt.setVisibility(View.VISIBLE);
                    vipPriceTxt.setText(rmbStr + CommonUtil.formatPriceToString(response.data.price.vipPrice));
                }
                // VIP users pay the VIP price when one exists, and everyone else pays the current
                // price. For example, current 99 and VIP 79 give 79 for a VIP user and 99
                // otherwise.
                if (BaseApplication.checkVip() && response.data.price.vipPrice > 0) {
                    payPrice = response.data.price.vipPrice;
                } else {
                    payPrice = response.data.price.currPrice;
                }
                // Without coupons, the line shows the server's counts cNum and uNum. With coupons,
                // their total is taken off and the result is clamped at 0; for example, 79 minus
                // coupons of 50 and 40 gives 0.
                if (mCouponList.size() == 0) {
                    String strTemp = String.format(BaseApplication.getResString(R.string.not_select_coupon),
                        response.data.cNum, response.data.uNum);
                    selectCoupon.setText(CommonUtil.spannableColor(R.color.theme_orange, strTemp,
                        "" + response.data.cNum, "" + response.data.uNum));
                } else {
                    float couponMoney = couponPrice();
                    payPrice = Math.max(payPrice - couponMoney, 0);
                    String strTemp = String.format(BaseApplication.getResString(R.string.has_select_coupon),
                        mCouponList.size(), CommonUtil.formatPriceToString(couponMoney));
                    selectCoupon.setText(CommonUtil.spannableColor(R.color.theme_orange, strTemp,
                        "" + mCouponList.size(), CommonUtil.formatPriceToString(couponMoney)));
                }
                selectCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Opens the picker with the current selection and uNum and closes this
                        // dialog; a SelectCouponEvent with a list later reopens it through
                        // onEventMainThread.
                        SelectCouponFragment.add(mRootId, mMscId, mCouponList, response.data.uNum, 2, true);
                        buyDialog.dismiss();
                    }
                });
                // The pay button shows the final amount after the VIP price and coupons.
                buyAction.setText(String.format(BaseApplication.getResString(R.string.pay_action),
                    CommonUtil.formatPriceToString(payPrice)));
            }

            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                SeriesCourseDetailResponse response) {
                buyDialog.dismiss();
            }

            @Override public SeriesCourseDetailResponse parseResponse(int statusCode, String responseString,
                Headers headers, boolean checkForErrors) {
                return new Gson().fromJson(responseString, SeriesCourseDetailResponse.class);
            }
        };
        HttpManager.getInstance().getSeriesPrePay(BaseApplication.getInstance().getUserNo(), mMscId, callBack);
    }

    /**
     * A plain float sum of the coupon prices, 0 for an empty list.
     */
    public float couponPrice() {
        float couponMoney = 0;
        for (Coupon coupon : mCouponList) {
            couponMoney = couponMoney + coupon.price;
        }
        return couponMoney;
    }

    /** type 1 = Alipay, 2 = WeChat, as for live courses. */
    public void submitOrder(final int type) {
        HttpResponseCallBack<PayZfbResponse> callBack = new HttpResponseCallBack<PayZfbResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                PayZfbResponse response) {
                if (!CommonUtil.responseSuccess(response) || response.data == null) {
                    BaseApplication.showToast(response != null ? response.getErrMsg() : "");
                    return;
                }
                // For WeChat, the server's result string is itself JSON holding the payment
                // fields; for Alipay it is handed to PayUtil together with the amount.
                if (type == 2) {
                    WechatPayInfo payInfo = new Gson().fromJson(response.data.result, WechatPayInfo.class);
                    WrapWechat.getInstance().pay(payInfo);
                } else {
                    new PayUtil(SeriesCourseActivity.this, payHandler, 0).payPrice(response.data.result, payPrice);
                }
            }

            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                PayZfbResponse response) {
                BaseApplication.showToast(R.string.pay_failed);
            }

            @Override public PayZfbResponse parseResponse(int statusCode, String responseString,
                Headers headers, boolean checkForErrors) {
                return new Gson().fromJson(responseString, PayZfbResponse.class);
            }
        };
        // The order sends the amount computed in the dialog and the chosen coupons.
        HttpManager.getInstance().seriesCourseBuy(BaseApplication.getInstance().getUserNo(), mMscId, payPrice,
            mCouponList, type, callBack);
    }

    /**
     * Created on the main thread with the activity, so the Alipay results that PayUtil sends are
     * handled there.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == PayUtil.SDK_PAY_FLAG) {
                String resultStatus = new PayResult((Map<String, String>) msg.obj).getResultStatus();
                // Only the status 9000 counts as success: the coupons are cleared and a
                // PaySuccessEvent is posted. Any other status is shown after the failure text.
                if (TextUtils.equals(resultStatus, "9000")) {
                    mCouponList = new ArrayList<>();
                    EventBus.getDefault().post(new PaySuccessEvent(1, 3));
                    BaseApplication.showToast(R.string.pay_success);
                } else {
                    BaseApplication.showToast(BaseApplication.getResString(R.string.pay_failed) + ":" + resultStatus);
                }
            }
        }
    };

    /** Seconds watched of the current lesson (assoType 3, as the live replays report). */
    public void videoPlayLog() {
        // The player's current time is sent as the duration; nothing is logged when it is 0 or
        // below, or when no lesson is current.
        int duration = mSuperVideoPlayer.getCurrentTime();
        if (duration <= 0 || mCurrentClass == null) {
            return;
        }
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override public void onSuccess(int statusCode, Headers headers, String responseStr,
                BaseResponse response) {
            }

            @Override public void onFailure(int statusCode, Headers headers, String responseStr,
                BaseResponse response) {
            }

            @Override public BaseResponse parseResponse(int statusCode, String responseString,
                Headers headers, boolean checkForErrors) {
                return new Gson().fromJson(responseString, BaseResponse.class);
            }
        };
        // Both outcomes are ignored, so a failed log is simply lost.
        HttpManager.getInstance().videoPlayLog(BaseApplication.getInstance().getUserNo(), mCurrentClass.mscvId, 3,
            duration, callBack);
    }

    public void initHeight() {
        int screenWidth = BaseApplication.mScreenWidth;
        mHeaderLayout.getLayoutParams().width = screenWidth;
        // The height is 9/16 of the screen width using integer division; for example, 1080 wide
        // gives 607 high.
        mHeaderLayout.getLayoutParams().height = screenWidth * 9 / 16;
        mHeaderLayout.requestLayout();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title, tabs and pages and lets the header fill the screen; portrait
        // restores them along with the 16:9 height.
        boolean fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int visibility = fullScreen ? View.GONE : View.VISIBLE;
        mTitleLayout.setVisibility(visibility);
        mTabLayout.setVisibility(visibility);
        mViewPager.setVisibility(visibility);
        updateBuyAction();
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mHeaderLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mHeaderLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mHeaderLayout.requestLayout();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            initHeight();
        }
    }

    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        // Watch time is logged before the player is destroyed. Then the cover and play icon return
        // and landscape is left.
        @Override public void onCloseVideo() {
            if (mIsPlaying && BaseApplication.checkLogin()) {
                videoPlayLog();
            }
            mSuperVideoPlayer.onDestroy();
            mIsPlaying = false;
            mSuperVideoPlayer.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            mCoverImg.setVisibility(View.VISIBLE);
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                onBackAction();
            }
        }

        // Toggles full screen: from landscape it goes back through onBackAction, and from portrait
        // it switches to landscape with the expanded player.
        @Override public void onSwitchPageType() {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                onBackAction();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        // Finishing only shows the play icon; the player stays visible and mIsPlaying stays true.
        @Override public void onPlayFinish() {
            playIcon.setVisibility(View.VISIBLE);
        }

        @Override public void onBack() {
            onBackAction();
        }

        @Override public void onLoadVideoInfo(VodRspData info) {
            LogUtil.d("series play url::" + info.url);
        }
    };

    /**
     * The player follows the activity's resume and pause.
     */
    @Override public void onResume() {
        super.onResume();
        mSuperVideoPlayer.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        mSuperVideoPlayer.onPause();
    }

    @Override public void onDestroy() {
        // Watch time is logged before the player is torn down; the web view is destroyed and the
        // EventBus registration made in onCreate is removed.
        if (mIsPlaying && BaseApplication.checkLogin()) {
            videoPlayLog();
        }
        mSuperVideoPlayer.onDestroy();
        mWebView.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override public void clear() {
    }
}
