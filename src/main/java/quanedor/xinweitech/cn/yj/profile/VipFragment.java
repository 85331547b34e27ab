/*
 * Shows the VIP membership page and runs its purchase flow. On the first view build it requests
 * the user's VIP index, and setView then either swaps the banner for a member header or keeps it.
 * setView also rebuilds one row per package, skipping list entry 0, and rebuilds an eight-cell
 * privilege grid. A row's pay button opens a dialog that sends a vipBuy request with channel 1
 * (finished through PayUtil and payHandler) or channel 2 (parsed into WechatPayInfo for
 * WrapWechat). A chosen coupon arrives as a SelectCouponEvent and is stored in mCoupon, mVipIndex
 * and mDiscountPrice, which the pay buttons read. A confirmed payment runs afterPay.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.WebViewFragment;
import quanedor.xinweitech.cn.yj.entity.PayZfbResponse;
import quanedor.xinweitech.cn.yj.event.PaySuccessEvent;
import quanedor.xinweitech.cn.yj.event.SelectCouponEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.event.VipStatusEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.VipIndexResponse;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.model.Zhifubao;
import quanedor.xinweitech.cn.yj.model.data.VipPrivilege;
import quanedor.xinweitech.cn.yj.model.data.VipType;
import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.PayResult;
import quanedor.xinweitech.cn.yj.utils.PayUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.vip)
public class VipFragment extends BaseFragment {


    /**
     * Tag under which add() places the fragment.
     */
    static final String TAG = "vip";

    @ViewById(R.id.vip_banner_layout)
    RelativeLayout mBannerLayout;
    @ViewById(R.id.vip_dayi_desc)
    TextView mDayiDescTxt;
    @ViewById(R.id.vip_opened_layout)
    RelativeLayout mOpenedLayout;
    @ViewById(R.id.vip_header_avatar)
    CircleImageView mHeaderAvatar;
    @ViewById(R.id.vip_header_name)
    TextView mHeaderName;
    @ViewById(R.id.vip_header_status)
    ImageView mVipStatus;
    @ViewById(R.id.vip_header_role)
    TextView mHeaderRole;
    @ViewById(R.id.vip_header_endtime)
    TextView mHeaderTime;
    @ViewById(R.id.vip_header_goon)
    TextView mHeaderAction;
    @ViewById(R.id.vip_taocan)
    TextView mTaocanTxt;
    @ViewById(R.id.vip_taocan_layout)
    RelativeLayout mTaocanLayout;
    @ViewById(R.id.vip_privilege_layout)
    RelativeLayout mPrivilegeLayout;
    @ViewById(R.id.vip_privilege)
    ImageView mVipPrivilege;
    @ViewById(R.id.vip_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.vip_progress)
    RelativeLayout mProgressLayout;
    /**
     * Subtitles and titles for the privilege grid. buildPrivilegeList reads indexes 0 to 7, so
     * each array needs at least eight entries.
     */
    @StringArrayRes(R.array.vip_subtitle)
    String[] subTitleArr;
    @StringArrayRes(R.array.vip_title)
    String[] titleArr;
    /**
     * Kept from onCreateView and reused by both row builders.
     */
    LayoutInflater mInflater;

    /**
     * Latest payment dialog. showBuyDialog replaces it on each call, and its buttons dismiss it.
     */
    Dialog buyDialog;
    /**
     * Coupon last picked through SelectCouponEvent. It is null until one is picked and is sent
     * with every vipBuy request.
     */
    Coupon mCoupon;
    /**
     * Full package list from the last load, including entry 0, which gets no row.
     * onEventMainThread indexes it with mVipIndex.
     */
    List<VipType> vipTypeList;
    /**
     * List index of the package the coupon was picked for. The default 0 matches no row, because
     * row building skips index 0.
     */
    int mVipIndex;
    /**
     * Coupon-adjusted price for package mVipIndex. A pay button uses it only when it is above zero
     * and the button's row index equals mVipIndex.
     */
    float mDiscountPrice;
    float mPayPrice;
    /**
     * Set by initArgs. When true, onStop restores a white, light status bar.
     */
    boolean mIsFromWhite;
    /**
     * True only while the views are built for the first time; initView does its setup only then.
     */
    boolean mIsFirstLoad = true;
    /**
     * Role label shown in the member header and prefixed to the package heading.
     */
    String mRoleTxt = "";
    /**
     * Order data from the last vipBuy response. Its payResult feeds the payment call.
     */
    Zhifubao mZhifubao;

    Map<Integer, Float> priceMap = new HashMap<>();


    /**
     * Goes through the generated VipFragment_ class so that injection runs. It stores the
     * container id and the white-bar flag under the keys initArgs reads back. The current activity
     * must be a BaseActivity, or the cast throws.
     */
    public static void add(int containerId, boolean isFromWhite) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", containerId);
        bundle.putBoolean("is_from_white", isFromWhite);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, VipFragment_.class.getName(), bundle);
        BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
        activity.add(containerId, fragment, VipFragment.TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; without that, the default bus would keep a
        // reference to the destroyed fragment and keep calling it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Because the parameter is Object, the bus delivers every posted event here on the main
     * thread. Only SelectCouponEvent and PaySuccessEvent are acted on; all others fall through.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof SelectCouponEvent) {
            SelectCouponEvent event = (SelectCouponEvent) object;
            if (event.coupon != null) {
                mCoupon = event.coupon;
                mVipIndex = event.vipIndex;
                // Type 0 subtracts a fixed amount and type 1 multiplies by a rate. For a current
                // price of 30, a coupon price of 5 gives 25, and a discountNum of 0.8 gives 24.
                // Any other type leaves the previous mDiscountPrice in place.
                if (mCoupon.assoType == 0) {
                    mDiscountPrice = vipTypeList.get(mVipIndex).priceDetail.curr - mCoupon.price;
                } else if (mCoupon.assoType == 1) {
                    mDiscountPrice = vipTypeList.get(mVipIndex).priceDetail.curr * mCoupon.discountNum;
                }
                // Rows exist only for list indexes 1 and up and are added in order, so list index
                // i is child i - 1. The row layout's child at index 2 is taken to be its coupon
                // label.
                RelativeLayout vipTypeItemView = (RelativeLayout) mTaocanLayout.getChildAt(mVipIndex - 1);
                TextView couponTextView = (TextView) vipTypeItemView.getChildAt(2);
                couponTextView.setText("优惠券 " + mCoupon.title + ">");
                // Reduces the stored discount to two decimal places by formatting it through
                // CommonUtil.formatDouble and parsing the text back.
                mDiscountPrice = (float) Double.parseDouble(CommonUtil.formatDouble(mDiscountPrice, 2));
            }
        } else if (object instanceof PaySuccessEvent) {

            // Records the "vip_repay" event, then runs the same post-payment steps as payHandler's
            // success case.
            CommonUtil.umengEvent("vip_repay");
            afterPay();
        }
    }

    /**
     * Reloads the VIP index so the page switches to the member layout with renew buttons, then
     * asks for a profile refresh. The cached user is marked as VIP before VipStatusEvent is
     * posted. The reload is skipped if a load is already in flight, because getVipIndex returns
     * while mIsLoading is set.
     */
    public void afterPay() {
        //更新用户isvip
        getVipIndex();

        //修改用户信息
        EventBus.getDefault().post(new UpdateProfileEvent(false));

        BaseApplication.getInstance().getUser().isVip = 1;
        EventBus.getDefault().post(new VipStatusEvent(true));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Saved here because the row builders inflate with it after the network response arrives.
        this.mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // A non-null root means the views from an earlier pass are still held. That root is
        // returned as is, and mIsFirstLoad turns false so initView does not set the page up again.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            // Setting even a null listener makes the root clickable, so touches on empty areas are
            // consumed here instead of reaching views beneath it in the container.
            mRootLayout.setOnClickListener(null);
            // Computed before the load starts, because setView reads mRoleTxt when the response
            // arrives.
            mRoleTxt = CommonUtil.buildRoleDic(SharedPreferencesUtil.getRole(BaseApplication.mContext)).text;
            getVipIndex();

            int role = SharedPreferencesUtil.getRole(BaseApplication.mContext);
            // With a role text list, the first entry whose key equals the role fills in and shows
            // the description. Entries checked before that match hide it, and for roles other than
            // 1 and 2 they also move the privilege image below the package list. Without a list,
            // roles 1 and 2 show the layout's own description text, and any other role hides it
            // and moves the image.
            if (CONSTANT.vipInfoList != null && CONSTANT.vipInfoList.size() > 0) {
                for (int i = 0; i < CONSTANT.vipInfoList.size(); i++) {
                    if (role == CONSTANT.vipInfoList.get(i).key) {
                        mDayiDescTxt.setVisibility(View.VISIBLE);
                        mDayiDescTxt.setText(CONSTANT.vipInfoList.get(i).text);
                        break;
                    } else if (role == 1 || role == 2) {
                        mDayiDescTxt.setVisibility(View.GONE);
                    } else {
                        mDayiDescTxt.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams laotiParams = (RelativeLayout.LayoutParams) mVipPrivilege.getLayoutParams();
                        laotiParams.addRule(RelativeLayout.BELOW, mTaocanLayout.getId());
                    }
                }
            } else {
                if (role == 1 || role == 2) {
                    mDayiDescTxt.setVisibility(View.VISIBLE);
                } else {
                    mDayiDescTxt.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams laotiParams = (RelativeLayout.LayoutParams) mVipPrivilege.getLayoutParams();
                    laotiParams.addRule(RelativeLayout.BELOW, mTaocanLayout.getId());
                }
            }

        }
    }

    private void getVipIndex() {
        // mIsLoading is inherited state. A second call while a request is pending returns at once,
        // and afterLoading clears the flag on both success and failure.
        if (mIsLoading) {
            return;
        }
        showProgressBar(mProgressLayout);
        mIsLoading = true;
        HttpResponseCallBack<VipIndexResponse> httpResponseCallBack = new HttpResponseCallBack<VipIndexResponse>() {

            @Override
            public void onSuccess(int i, Headers headers, String s, VipIndexResponse vipIndexResponse) {
                // An error code still ends the load: the server's message is toasted, and the page
                // keeps what it showed before.
                if (CommonUtil.responseSuccess(vipIndexResponse)) {
                    setView(vipIndexResponse);
                } else {
                    BaseApplication.showToast(vipIndexResponse.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int i, Headers headers, String s, VipIndexResponse vipIndexResponse) {
                afterLoading();
            }

            @Override
            public VipIndexResponse parseResponse(int i, String response, Headers headers, boolean b) {
                Gson gson = new Gson();
                return gson.fromJson(response, VipIndexResponse.class);
            }
        };
        HttpManager.getInstance().vipIndex(BaseApplication.getInstance().getUserNo(), httpResponseCallBack);
    }

    public void setView(VipIndexResponse vipIndexResponse) {
        // Returns without touching any view when no root view has been injected.
        if (mRootLayout == null) {
            return;
        }
        // Sets the pay-button caption. It stays true for members, so their buttons read 续费, and is
        // cleared for non-members, whose buttons keep the layout's caption. A member response
        // without headerInfo still gets renew buttons.
        boolean needRenew = true;
        if (vipIndexResponse.data != null) {
            if (vipIndexResponse.data.isVip == 1) {
                if (vipIndexResponse.data.headerInfo != null) {
                    // The member header replaces the banner. The package heading is re-anchored
                    // below the header with 15dp left and 10dp top margins, and the package list
                    // gets 15dp side margins.
                    mOpenedLayout.setVisibility(View.VISIBLE);
                    mBannerLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams taocanDescParams = (RelativeLayout.LayoutParams) mTaocanTxt.getLayoutParams();
                    taocanDescParams.addRule(RelativeLayout.BELOW, mOpenedLayout.getId());
                    taocanDescParams.setMargins(CommonUtil.dip2px(15f), CommonUtil.dip2px(10f), 0, 0);
                    RelativeLayout.LayoutParams taocanLayoutParams = (RelativeLayout.LayoutParams) mTaocanLayout.getLayoutParams();
                    taocanLayoutParams.setMargins(CommonUtil.dip2px(15f), CommonUtil.dip2px(10f), CommonUtil.dip2px(15f), 0);
                    mTaocanTxt.setText("续费" + mRoleTxt + "VIP会员");

                    mHeaderName.setText(BaseApplication.getInstance().getUser().nick);
                    mHeaderTime.setText(vipIndexResponse.data.headerInfo.vipEndTime + "到期");
                    mHeaderRole.setText(mRoleTxt);
                    // The status image is shown only when headerInfo.isEnd is true.
                    if (vipIndexResponse.data.headerInfo.isEnd) {
                        mVipStatus.setVisibility(View.VISIBLE);
                    } else {
                        mVipStatus.setVisibility(View.GONE);
                    }
                    HttpManager.getInstance().loadCircleImage(mHeaderAvatar, BaseApplication.getInstance().getUser().headerImgUrl, CommonUtil.dip2px(45));
                }

            } else {
                // The startsWith check keeps repeated loads, such as the one after a payment, from
                // adding the role label twice.
                if (!mTaocanTxt.getText().toString().startsWith(mRoleTxt)) {
                    mTaocanTxt.setText(mRoleTxt + mTaocanTxt.getText());
                }
                needRenew = false;
            }

            // The list is replaced only when the response carries one. The privilege grid is
            // rebuilt on every call, even when data is null.
            if (vipIndexResponse.data.list != null) {
                vipTypeList = vipIndexResponse.data.list;
                fillItemLayout(vipIndexResponse.data.list, mTaocanLayout, needRenew);
            }
        }
        buildPrivilegeList();
    }


    /**
     * Clears the rows and rebuilds them from scratch, one full-width row per package, skipping
     * list entry 0. Each row shows the struck-out original price, the current price, a coupon line
     * and a pay button. Type 1 appears as a monthly renewal with a fixed note and no coupon
     * picker. Rows are added in list order, which onEventMainThread relies on when it finds a row
     * by child position.
     */
    public void fillItemLayout(List<VipType> dataList, RelativeLayout parentLayout, final boolean isRenew) {
        if (dataList == null) {
            return;
        }
        final int COLUMN_COUNT = 1;
        //一行一个
        int rowSpace = BaseApplication.mScreenWidth - CommonUtil.dip2px(30);
        //分割线(item间距)
        int dividerSpace = CommonUtil.dip2px(10);
        //计算美宫格布局item的大小
        int itemWidth = rowSpace / COLUMN_COUNT;
        //删除所有item
        parentLayout.removeAllViews();
        int itemCount = dataList.size();

        for (int i = 0; i < itemCount; i++) {
            if (i == 0) {
                continue;
            }
            final VipType vipType = dataList.get(i);
            RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.vip_type_item, null);
            TextView typeTxt = itemLayout.findViewById(R.id.vip_type_item_name);
            TextView oriPrice = itemLayout.findViewById(R.id.vip_type_item_oriprice);
            final ImageView isTj = itemLayout.findViewById(R.id.vip_type_item_tj);
            TextView couponTxt = itemLayout.findViewById(R.id.vip_type_item_coupon);
            TextView payAction = itemLayout.findViewById(R.id.vip_type_item_action);
            String strOri = vipType.priceDetail.ori + "";

            oriPrice.setText(CommonUtil.spannableStrike(strOri, strOri));

            // The isTj image is shown only when isTj is 1; otherwise it keeps the layout's
            // visibility.
            if (vipType.isTj == 1) {
                isTj.setVisibility(View.VISIBLE);
            }

            final String vipName;
            if (vipType.type == 1) {
                vipName = "开通连续包月会员";
                typeTxt.setText(CommonUtil.spannableColor(R.color.vip_price, "连续包月 " + vipType.priceDetail.curr + " 元/月", vipType.priceDetail.curr + ""));
                couponTxt.setText("尊享15元每月自动续费，可以随时取消");
                couponTxt.setTextColor(BaseApplication.getResColor(R.color.white_color));
            } else {
                vipName = "开通 " + vipType.month + " 个月会员";
                typeTxt.setText(CommonUtil.spannableColor(R.color.vip_price, vipType.month + "个月 " + vipType.priceDetail.curr + " 元", vipType.priceDetail.curr + ""));

                final int couponIndex = i;
                // The coupon picker is wired only when couponDetail reports a non-zero count. It
                // receives the package's ovId, the list index it must send back, and the coupon
                // already chosen.
                if (vipType.couponDetail != null && vipType.couponDetail.count != 0) {
                    couponTxt.setText(vipType.couponDetail.count + "张优惠券可用>");
                    couponTxt.setTextColor(BaseApplication.getResColor(R.color.vip_desc));
                    couponTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipCouponFragment.add(mFragmentId, vipType.ovId, couponIndex, mCoupon);
                        }
                    });
                } else {
                    couponTxt.setText("暂无可用的优惠券");
                    couponTxt.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                }
            }
            if (isRenew) {
                payAction.setText("续费");
            }
            final int index = i;

            payAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.umengEvent("vip_pay_click");
                    float price = vipType.priceDetail.curr;
                    // The price is read at click time, so a coupon picked after the rows were
                    // built still applies, but only on its own row. With mVipIndex 2 and
                    // mDiscountPrice 24, row 2 pays 24, while row 1 pays its own curr.
                    if (index == mVipIndex && mDiscountPrice > 0) {
                        price = mDiscountPrice;
                    }
                    showBuyDialog(vipType.ovId, vipName, price);
                }
            });

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            int row = i / COLUMN_COUNT;
            int column = i % COLUMN_COUNT;
            // With one column, every row has column 0 and a non-zero row index. Each row therefore
            // gets a 10dp top margin and is placed below view id i, the id set on the row for list
            // index i - 1.
            if (row != 0) {
                lp.addRule(RelativeLayout.BELOW, (i - 1 + 1));
            }
            if (column != 0) {
                lp.setMargins(dividerSpace, dividerSpace, 0, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.setMargins(0, dividerSpace, 0, 0);
            }
            //设置唯一ID
            itemLayout.setId(i + 1);
            parentLayout.addView(itemLayout, lp);
        }
    }

    /**
     * Builds eight privilege cells, pairing titleArr[i] and subTitleArr[i] with the i-th icon. The
     * loop count, the icon array and both string arrays must stay the same length.
     */
    public void buildPrivilegeList() {
        int[] iconArr = new int[]{
                R.drawable.vip_detail_right01,
                R.drawable.vip_detail_right02,
                R.drawable.vip_detail_right03,
                R.drawable.vip_detail_right04,
                R.drawable.vip_detail_right05,
                R.drawable.vip_detail_right06,
                R.drawable.vip_detail_right07,
                R.drawable.vip_right_09
        };
        List<VipPrivilege> privilegeList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            VipPrivilege item = new VipPrivilege();
            item.title = titleArr[i];
            item.subTitle = subTitleArr[i];
            item.iconRes = iconArr[i];
            privilegeList.add(item);
        }
        fillPrivilegeLayout(privilegeList, mPrivilegeLayout);
    }

    //构建特权 item
    public void fillPrivilegeLayout(List<VipPrivilege> dataList, RelativeLayout parentLayout) {
        // Lays the privileges out four per row. The usable width is the screen minus 75dp, split
        // evenly, with 15dp gaps. Every cell opens VipPrivilegeFragment.
        if (dataList == null) {
            return;
        }
        final int COLUMN_COUNT = 4;
        //一行四个
        int rowSpace = BaseApplication.mScreenWidth - CommonUtil.dip2px(75);
        //分割线(item间距)
        int dividerSpace = CommonUtil.dip2px(15);
        //计算美宫格布局item的大小
        int itemWidth = rowSpace / COLUMN_COUNT;
        //删除所有item
        parentLayout.removeAllViews();
        int itemCount = dataList.size();

        for (int i = 0; i < itemCount; i++) {
            VipPrivilege privilege = dataList.get(i);
            RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.vip_privilege_item, null);
            TextView title = itemLayout.findViewById(R.id.vip_privilege_item_title);
            TextView subtitle = itemLayout.findViewById(R.id.vip_privilege_item_subtitle);
            ImageView ivIcon = itemLayout.findViewById(R.id.vip_privilege_item_icon);
            title.setText(privilege.title);
            subtitle.setText(privilege.subTitle);
            ivIcon.setImageResource(privilege.iconRes);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivilegeFragment.add(mFragmentId, true);
                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Cell i gets id i + 1. Cells after the first row sit below id i - 3, the cell four
            // places earlier. Cells after the first column sit right of id i, the previous cell,
            // with a 15dp left gap. For example, cell 5 is in row 1, column 1, below cell 1 and
            // right of cell 4.
            int row = i / COLUMN_COUNT;
            int column = i % COLUMN_COUNT;
            if (row != 0) {
                lp.addRule(RelativeLayout.BELOW, (i - 4 + 1));
            }
            if (column != 0) {
                lp.setMargins(dividerSpace, dividerSpace, 0, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.setMargins(0, dividerSpace, 0, 0);
            }
            //设置唯一ID
            itemLayout.setId(i + 1);
            parentLayout.addView(itemLayout, lp);
        }
    }

    /**
     * Called by both load callbacks; clearing mIsLoading lets the next getVipIndex call go
     * through.
     */
    public void afterLoading() {
        hideProgressBar(mProgressLayout);
        mIsLoading = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the status bar transparent each time the fragment becomes visible.
        StatusBarUtil.transparencyBar(getActivity());
    }

    @Override
    public void onStop() {
        // Only screens entered from a white status bar get that bar restored on leaving; otherwise
        // the transparent bar stays.
        if (mIsFromWhite) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
            StatusBarUtil.StatusBarLightMode(getActivity());
        }
        super.onStop();
    }

    @Click({R.id.vip_service_agreement, R.id.vip_title_back})
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.vip_title_back:
                VipFragment.this.backAction(mFragmentId);
                break;
            // This case falls through into default, which only breaks.
            case R.id.vip_service_agreement:
                String title = BaseApplication.getResString(R.string.vip_service_agreement);
                WebViewFragment.add(mFragmentId, CONSTANT.VIP_AGREEMENT_URL, title);
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on each tap. Both payment buttons send the order for ovId at PayPrice
     * and then close the dialog; the cancel icon closes it without a request. The window is
     * centered, as wide as the screen minus 100dp, with a transparent background and no decor
     * padding.
     */
    protected void showBuyDialog(final int ovId, String name, float PayPrice) {
        buyDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View mMenuView = inflater.inflate(R.layout.vip_pay_dialog, null);
        final TextView priceTxt = mMenuView.findViewById(R.id.vip_pay_dialog_price);
        final TextView descTxt = mMenuView.findViewById(R.id.vip_pay_dialog_desc);
        final TextView wxAction = mMenuView.findViewById(R.id.vip_pay_dialog_wechat);
        final TextView zfbAction = mMenuView.findViewById(R.id.vip_pay_dialog_zfb);
        descTxt.setText(name);
        priceTxt.setText("￥" + PayPrice);
        ImageView dialogCancel = mMenuView.findViewById(R.id.vip_pay_dialog_cancel);

        zfbAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getZFBPayInfo(ovId, PayPrice);
                buyDialog.dismiss();
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyDialog.dismiss();
            }
        });


        wxAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWXPayInfo(ovId, PayPrice);
                buyDialog.dismiss();
            }
        });

        buyDialog.setContentView(mMenuView);
        buyDialog.setCanceledOnTouchOutside(true);// 点击Dialog外部时关闭
        Window dialogWindow = buyDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度
        lp.width = BaseApplication.mScreenWidth - CommonUtil.dip2px(100); // 宽度
        // 高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // 显示对话框
        buyDialog.show();

    }

    /**
     * Requests an order with channel 1, sending mCoupon as it stands. On a non-null response, the
     * order's payResult goes to PayUtil together with payHandler. A null response shows the
     * network-error toast, and a failed request does nothing.
     */
    public void getZFBPayInfo(final int ovId, float PayPrice) {

        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<PayZfbResponse>() {

            @Override
            public void onSuccess(int i, Headers headers, String s, PayZfbResponse payZfbResponse) {

                if (payZfbResponse != null) {
                    mZhifubao = payZfbResponse.data;
                    PayUtil payUtil = new PayUtil(getActivity(), payHandler, 0);
                    payUtil.payPrice(mZhifubao.payResult, (float) mPayPrice);
                } else {
                    BaseApplication.showToast(R.string.network_error);
                }
            }

            @Override
            public PayZfbResponse parseResponse(int i, String response, Headers headers, boolean b) {
                Gson gson = new Gson();
                return gson.fromJson(response, PayZfbResponse.class);
            }

            @Override
            public void onFailure(int i, Headers headers, String s, PayZfbResponse payZfbResponse) {

            }
        };
        HttpManager.getInstance().vipBuy(BaseApplication.getInstance().getUserNo(), ovId, PayPrice, mCoupon, 1, httpResponseCallBack);
    }


    /**
     * Sends the same order request with channel 2. Here payResult is itself JSON, which is parsed
     * into WechatPayInfo and handed to WrapWechat. No handler is passed, so within this class
     * afterPay runs for this path only when a PaySuccessEvent arrives.
     */
    public void getWXPayInfo(final int ovId, float PayPrice) {

        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<PayZfbResponse>() {

            @Override
            public void onSuccess(int i, Headers headers, String s, PayZfbResponse payZfbResponse) {

                if (payZfbResponse != null) {
                    mZhifubao = payZfbResponse.data;
                    Gson gson = new Gson();
                    WechatPayInfo payInfo = gson.fromJson(mZhifubao.payResult, WechatPayInfo.class);
                    WrapWechat.getInstance().pay(payInfo);
                } else {
                    BaseApplication.showToast(R.string.network_error);
                }
            }

            @Override
            public PayZfbResponse parseResponse(int i, String response, Headers headers, boolean b) {
                Gson gson = new Gson();
                return gson.fromJson(response, PayZfbResponse.class);
            }

            @Override
            public void onFailure(int i, Headers headers, String s, PayZfbResponse payZfbResponse) {

            }
        };
        HttpManager.getInstance().vipBuy(BaseApplication.getInstance().getUserNo(), ovId, PayPrice, mCoupon, 2, httpResponseCallBack);
    }


    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mIsFromWhite = bundle.getBoolean("is_from_white");
        }
    }


    @Override
    public void clear() {

    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the fragment. Only
     * messages with what 1 are handled; their obj is a Map wrapped by PayResult. A status of
     * "9000" runs afterPay and the success toast, and any other status shows the failure toast.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        afterPay();
                        BaseApplication.showToast(R.string.pay_success);
                    } else {
                        BaseApplication.showToast(R.string.pay_failed);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
}
