/*
 * Builds the profile tab. It shows the signed-in user's avatar, nickname, counters, VIP, level,
 * invite, teacher and email-verification state, and sends taps on each row to the matching page,
 * or to mobile login when required. Data flows from BaseApplication's cached User into
 * updateProfileView; profileIndex then fetches fresh user data, and setView copies selected fields
 * back into that cached User, persists it through UserManager and redraws the counters. EventBus
 * events, registered in onCreate and dropped in onDestroy, trigger partial or full refreshes. The
 * first view creation also wires the click listeners, the unread-message badge, the scroll-driven
 * title fade and, while a stored flag allows it, a two-step highlight guide whose last step clears
 * that flag.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.custom.CircleView;
import quanedor.xinweitech.cn.yj.custom.ObservableScrollView;
import quanedor.xinweitech.cn.yj.custom.ScrollViewListener;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.event.CouponStateEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.UpdateNickEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.event.UpdateVoiceEvent;
import quanedor.xinweitech.cn.yj.event.VipStatusEvent;
import quanedor.xinweitech.cn.yj.honor.HonorFragment;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.UserResponse;
import quanedor.xinweitech.cn.yj.manager.CommunityMessageManager;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.model.data.CommunityMessage;
import quanedor.xinweitech.cn.yj.ui.activity.CollectTabActivity;
import quanedor.xinweitech.cn.yj.ui.activity.FeedbackActivity;
import quanedor.xinweitech.cn.yj.ui.activity.InviteActivity;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.OrderListActivity;
import quanedor.xinweitech.cn.yj.ui.activity.SettingsActivity;
import quanedor.xinweitech.cn.yj.ui.activity.UserInfoActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.CustomDialog;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.RectLightShape;

/**
 * 个人中心页
 */
@EFragment(R.layout.index_profile)
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag under which this fragment sits in the host activity's tab container; add() looks it up
     * first so an existing instance is reused instead of a second one being created.
     */
    private static final String TAG_TAB = "tab_profile";

    private static final String TAG = "profile";
    /**
     * Recomputed in onCreateView: true only while mRootLayout has not been bound yet. initView
     * uses it to wire listeners, the scroll fade, the badge and the guide once, while initData
     * still runs on every view setup.
     */
    public boolean isFirstLoad = true;

    /**
     * Guide overlay shared by showNextKnownTipView, clickKnown and remove; it stays null until the
     * guide is first shown, so clickKnown and remove depend on showNextKnownTipView having run.
     */
    HighLight mHighLight;
    @ViewById(R.id.profile_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.profile_avatar)
    CircleImageView avatar;
    @ViewById(R.id.profile_name)
    TextView nameTxt;


    @ViewById(R.id.coin_value_txt)
    TextView coinCount;
    @ViewById(R.id.collection_value_txt)
    TextView collectCount;
    @ViewById(R.id.community_value_txt)
    TextView communityCount;
    @ViewById(R.id.coupon_value_txt)
    TextView couponCount;
    @ViewById(R.id.task_value)
    TextView taskTxt;
    @ViewById(R.id.rank_value)
    TextView rankTxt;

    @ViewById(R.id.coupon_new_icon)
    TextView couponNewIcon;

    @ViewById(R.id.profile_sign_in_layout)
    RelativeLayout signInLayout;
    @ViewById(R.id.profile_sign_in_txt)
    TextView signInTxt;

    @ViewById(R.id.invite_layout)
    RelativeLayout inviteLayout;
    @ViewById(R.id.invite_code_layout)
    RelativeLayout inviteCodeLayout;
    @ViewById(R.id.invite_code_more)
    ImageView mInviteCodeMore;

    @ViewById(R.id.check_email_layout)
    RelativeLayout checkEmailLayout;
    @ViewById(R.id.teacher_layout)
    RelativeLayout teacherLayout;

    @ViewById(R.id.order_list_layout)
    RelativeLayout orderLayout;

    @ViewById(R.id.user_info_layout)
    RelativeLayout userInfoLayout;

    @ViewById(R.id.rank_layout)
    RelativeLayout rankLayout;
    @ViewById(R.id.setting_layout)
    RelativeLayout settingLayout;

    @ViewById(R.id.qq_contact_value)
    TextView qqContact;

    @ViewById(R.id.coin_layout)
    RelativeLayout coinLayout;
    @ViewById(R.id.collection_layout)
    RelativeLayout collectionLayout;
    @ViewById(R.id.coupon_layout)
    RelativeLayout couponLayout;
    @ViewById(R.id.community_layout)
    RelativeLayout communityLayout;
    @ViewById(R.id.vip_layout)
    RelativeLayout vipLayout;


    @ViewById(R.id.feedbak_layout)
    RelativeLayout feedbackLayout;
    /**
     * Bound to the same view id as qqContact, so the group number that ChangeRoleEvent writes here
     * is the text the QQ dialog later reads through qqContact.
     */
    @ViewById(R.id.qq_contact_value)
    TextView qqgroupvalue;
    @ViewById(R.id.qq_contact_title)
    TextView qqgrouptitle;
    @ViewById(R.id.task_layout)
    RelativeLayout taskLayout;
    @ViewById(R.id.teacher_status)
    TextView teacherStatusTxt;
    @ViewById(R.id.invite_code_status)
    TextView mInviteStatus;
    @ViewById(R.id.profile_vip_icon)
    ImageView vipIcon;
    @ViewById(R.id.vip_txt)
    TextView vipTxt;
    @ViewById(R.id.message_icon)
    ImageView mMessageIcon;
    @ViewById(R.id.message_count)
    CircleView mNewMessageIcon;
    @ViewById(R.id.profile_title_layout)
    RelativeLayout mTitleLayout;

    @ViewById(R.id.email_status)
    TextView emailStatus;
    @ViewById(R.id.profile_scrollview)
    ObservableScrollView mScrollView;
    @ViewById(R.id.email_verify_go)
    TextView emailVerifyGo;
    @ViewById(R.id.honor_layout)
    RelativeLayout honorLayout;

    @ViewById(R.id.profile_rank)
    TextView profileRankTxt;

    @ViewById(R.id.email_arrow)
    ImageView emailArrow;

    /**
     * Header height in pixels, converted once at construction; the scroll listener compares it
     * with the scroll offset to decide how opaque the title bar is.
     */
    int headerHeight = CommonUtil.dip2px(145);
    Dialog qqDialog;
    /**
     * Set after the QQ dialog is shown and cleared by its dismiss listener, so repeated taps on
     * the number cannot stack several dialogs.
     */
    boolean isQQShow;
    LayoutInflater mInflater;

    /**
     * tab外部调用
     * 传递tab
     *
     * @param fragmentId
     */
    public static void add(int fragmentId) {
        // The id stored under "fragment_id" is read back by initArgs into mFragmentId, which every
        // child page opened from onClick receives.
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);

        // Only when no fragment is registered under TAG_TAB is a new one built, from the generated
        // ProfileFragment_ class that performs the annotation-driven view binding; a reused
        // instance keeps its earlier arguments and ignores this bundle. The current activity must
        // be a BaseActivity or the cast fails.
        Fragment fragment = ((BaseActivity) ActivityCollector.getCurrent()).getFragmentByTag(TAG_TAB);
        if(fragment==null){
            fragment = Fragment.instantiate(BaseApplication.mContext, ProfileFragment_.class.getName(), bundle);
        }
        ((BaseActivity) ActivityCollector.getCurrent()).addInTab(
                fragment,
                TAG_TAB
        );

        StatusBarUtil.transparencyBar(ActivityCollector.getCurrent());
    }

    @AfterViews
    protected void initView() {
        // Draws the cached user first, so the header is filled before the server reply from
        // initData arrives.
        updateProfileView();

        if (isFirstLoad) {

            //判断是否第一次进入
            if (SharedPreferencesUtil.getProfileGuide(BaseApplication.mContext)) {

                // The guide starts through mHandler 500 ms after view setup, not within it;
                // showNextKnownTipView checks getActivity() because the fragment may be detached
                // by then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNextKnownTipView();
                    }
                }, 500);
            }

            initListener();

            pushAction();


            mScrollView.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // Three bands of scroll offset y: while y is less than headerHeight minus
                    // titleHeight the title is fully transparent, once y reaches headerHeight it
                    // is fully opaque, and in between the fade formula applies. Example with
                    // headerHeight 290 and titleHeight 100: y 150 leaves 140, above 100, so alpha
                    // 0; y 300 leaves -10, so alpha 1.
                    if (headerHeight - y > titleHeight) {
                        titleAlpha = 0f;
                    } else if (headerHeight - y <= 0) {
                        titleAlpha = 1f;
                    } else {
                        titleAlpha = 1f - (headerHeight - y) / titleHeight;
                    }
                    LogUtil.d("--onScrolled header::" + headerHeight + ",title::" + titleHeight + ",scrollY::" + y + ",titleAlpha::" + titleAlpha);
                    mTitleLayout.setAlpha(titleAlpha);

                }
            });

        }
        initData();

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every tappable row, the avatar, the name, the QQ number and the message icon share this
     * fragment as listener, so all routing lives in onClick; called once, on first load.
     */
    protected void initListener() {
        signInLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        checkEmailLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        avatar.setOnClickListener(this);
        qqContact.setOnClickListener(this);
        mMessageIcon.setOnClickListener(this);
        nameTxt.setOnClickListener(this);
        honorLayout.setOnClickListener(this);

    }

    /**
     * A logged-in user triggers a server refresh; a guest instead gets the sign-in row shown, rank
     * and task text hidden, the collection count taken from BaseApplication.collectCount with its
     * unit suffix, and the task text formatted with 0.
     */
    protected void initData() {

        if (BaseApplication.checkLogin()) {
            profileIndex();
        } else {
            signInLayout.setVisibility(View.VISIBLE);
            rankTxt.setVisibility(View.INVISIBLE);
            taskTxt.setVisibility(View.INVISIBLE);

            String format = BaseApplication.getResString(R.string.count_unit);
            collectCount.setText(BaseApplication.collectCount + format);
            String valueFormat = BaseApplication.getResString(R.string.task_unfinished);
            taskTxt.setText(String.format(valueFormat, 0));
        }
    }

    @Override
    public void onClick(View view) {
        // Most branches require checkLogin() and otherwise open LoginMobileActivity; the message
        // icon, settings and QQ number act without a login, and feedback opens with or without
        // one.
        switch (view.getId()) {
            case R.id.check_email_layout:
                if (BaseApplication.checkLogin()) {
                    //邮箱未验证时发送验证邮件
                    if (BaseApplication.getInstance().getUser().status == 1) {
                        if (TextUtils.isEmpty(BaseApplication.getInstance().getUser().email)) {
                            BaseApplication.showToast("请先去个人资料设置邮箱");
                            enterActivity(UserInfoActivity.class);
                        } else {
                            if (checkNetWorkOnClick()) {
                                checkEmailRequest();
                            }
                        }
                    }
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;
            case R.id.coin_layout:

                if(BaseApplication.checkLogin()) {
                    // Child pages get this page's mFragmentId, read in initArgs, through their own
                    // static add methods.
                    CoinFragment.add(mFragmentId);
                }else{
                    LoginMobileActivity.show(getActivity());
                }

                break;

            case R.id.collection_layout:
                if( BaseApplication.checkLogin()) {
                    enterActivity(CollectTabActivity.class);
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;
            case R.id.community_layout:
                if (BaseApplication.checkLogin()) {
                    MyCommunityFragment.add(mFragmentId, BaseApplication.getInstance().getUserNo(), "");
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;
            case R.id.coupon_layout:
                if (BaseApplication.checkLogin()) {
                    MyCouponFragment.add(mFragmentId);
                } else {
                    LoginMobileActivity.show(getActivity());
                }
                break;

            case R.id.feedbak_layout:
                if (BaseApplication.checkLogin()) {
                    String mobile = BaseApplication.getInstance().getUser().mobile;
                    String email = BaseApplication.getInstance().getUser().email;

                    // Feedback gets the mobile number when one is set and the email otherwise; for
                    // example an empty mobile with a stored email passes the email. Guests open
                    // FeedbackActivity with no contact.
                    if (TextUtils.isEmpty(mobile)) {
                        FeedbackActivity.show(getActivity(), email);
                    } else {
                        FeedbackActivity.show(getActivity(), mobile);
                    }

                } else {
                    enterActivity(FeedbackActivity.class);
                }
                CommonUtil.umengEvent("feecback");
                break;
            case R.id.honor_layout:
                if (BaseApplication.checkLogin()) {
                    HonorFragment.add(mFragmentId);
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;
            case R.id.invite_code_layout:
                if (BaseApplication.checkLogin()) {
                    // Only users with isInvited 0 can enter a code; for invited users the tap does
                    // nothing, and setView hides the arrow for them.
                    if (BaseApplication.getInstance().getUser().isInvited == 0) {
                        InviteInputFragment.add(mFragmentId);
                    }
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;
            case R.id.invite_layout:

                if (BaseApplication.checkLogin()) {
                    CommonUtil.umengEvent("invite_friend");
                    InviteActivity.show(getActivity());
                }else{
                    LoginMobileActivity.show(getActivity());
                }

                break;
            case R.id.message_icon:
                // The message list opens without any login check.
                MessageListFragment.add(mFragmentId);
                break;
            case R.id.order_list_layout:

                if( BaseApplication.checkLogin()) {
                    enterActivity(OrderListActivity.class);

                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;

            case R.id.profile_avatar:
                if (BaseApplication.checkLogin()) {
                    enterActivity(UserInfoActivity.class);
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;

            case R.id.profile_name:

                if (BaseApplication.checkLogin()) {
                    enterActivity(UserInfoActivity.class);
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;
            case R.id.profile_sign_in_layout:

                if (BaseApplication.checkLogin()) {
                    TaskListFragment.add(mFragmentId);
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;

            case R.id.qq_contact_value:

                // The toast appears first; the number itself is copied only when the user confirms
                // in the dialog, through gotoQQ.
                BaseApplication.showToast(R.string.has_copy);
                showQQDialog();
                break;
            case R.id.rank_layout:

                if(BaseApplication.checkLogin()){
                    CommonUtil.umengEvent("my_level");
                    LevelDefineFragment.add(mFragmentId);
                }else{
                    LoginMobileActivity.show(getActivity());
                }

                break;

            case R.id.setting_layout:
                enterActivity(SettingsActivity.class);
                break;

            case R.id.task_layout:

                if (BaseApplication.checkLogin()) {
                    CommonUtil.umengEvent("my_task");
                    TaskListFragment.add(mFragmentId);
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;


            case R.id.teacher_layout:
                if (BaseApplication.checkLogin()) {
                    CommonUtil.umengEvent("teacher_auth");
                    int isTeacher = BaseApplication.getInstance().getUser().isTeacher;

                    //审核通过
                    if(isTeacher==2){
                        TeacherIndexFragment.add(mFragmentId);
                    }else if(isTeacher==0){//未申请,打开老师端页面
                        String link = CONSTANT.TEACHER_INDEX_URL+"?userNo="+ BaseApplication.getInstance().getUser().userNo;
                        CommonUtil.openUrl(link);
                    } else {
                        String link = CONSTANT.TEACHER_REDIRECT_URL;

                        String title = BaseApplication.getResString(R.string.profile_teacher);
                        TeacherInviteActivity.show(link,title);
                    }
                } else {
                    LoginMobileActivity.show(getActivity());
                }
                break;
            case R.id.user_info_layout:
                if (BaseApplication.checkLogin()) {
                    enterActivity(UserInfoActivity.class);
                } else {
                    LoginMobileActivity.show(getActivity());
                }

                break;
            case R.id.vip_layout:
                if (BaseApplication.checkLogin()) {
                    CommonUtil.umengEvent("profile_vip");
                    VipFragment.add(mFragmentId, false);
                } else {
                    LoginMobileActivity.show(getActivity());
                }
                break;
            default:

                break;


        }
    }

    /**
     * Reads unread community messages from CommunityMessageManager, parses each, and feeds the
     * badge; an empty or null list leaves the badge untouched.
     */
    public void pushAction() {
        List<CommunityMessage> unReadList = CommunityMessageManager.getInstance().queryUnRead();

        if (unReadList != null && unReadList.size() > 0) {
            int size = unReadList.size();
            for (int i = 0; i < size; i++) {
                CommunityMessage msg = unReadList.get(i);
                msg.parseObject();//json解析,不解析后面拿不到
            }
            // The badge count comes from the first unread message's tcUreadNum alone; the list is
            // not summed.
            CommunityMessage communityMessage = unReadList.get(0);
            showMessageIcon(communityMessage.tcUreadNum);
        }
    }

    /**
     * Visibility flips only between INVISIBLE and VISIBLE: a count above 0 shows an invisible
     * badge, 0 hides a visible one, and a GONE badge stays GONE. The text and red background are
     * set for every count.
     */
    public void showMessageIcon(int num) {
        if (num > 0 && mNewMessageIcon.getVisibility() == View.INVISIBLE) {
            mNewMessageIcon.setVisibility(View.VISIBLE);
        }
        if (num == 0 && mNewMessageIcon.getVisibility() == View.VISIBLE) {
            mNewMessageIcon.setVisibility(View.INVISIBLE);
        }

        mNewMessageIcon.setNotifiText(num);
        mNewMessageIcon.setBackgroundColor(BaseApplication.getResColor(R.color.theme_red));
    }

    public void showQQDialog() {

        if (isQQShow) {
            return;
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.goto_qq_dialog, null);
        TextView okbt = (TextView) view.findViewById(R.id.bt_ok);
        Button nobt = (Button) view.findViewById(R.id.bt_no);
        qqDialog = new Dialog(getActivity(), R.style.dialogstyle);
        qqDialog.setContentView(view);
        Window dialogWindow = qqDialog.getWindow();
        // Width is the screen width minus 100 dp, centred, with the soft keyboard kept hidden.
        dialogWindow.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(100), WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close it, so only the two buttons dismiss the dialog.
        qqDialog.setCanceledOnTouchOutside(false);
        okbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the number shown in qqContact, without the trailing arrow set on that view.
                gotoQQ(qqContact.getText().toString().replace(">", "").trim());
                qqDialog.dismiss();
            }
        });

        nobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqDialog.dismiss();
            }
        });
        qqDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Runs on every dismissal, through either button, so the next tap can show the
                // dialog again.
                isQQShow = false;
            }
        });
        qqDialog.show();
        // The flag is set after show(); any earlier call has already returned at the guard above.
        isQQShow = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.mInflater = inflater;

        // mRootLayout is null until views are bound the first time, so isFirstLoad is true only
        // then; on later calls the already-bound root is returned again.
        isFirstLoad = mRootLayout == null ? true : false;
        return mRootLayout;
    }

    @Override
    public void onResume() {
        // The network check runs before the base onResume.
        checkNetWorkOnResume();
        super.onResume();
    }

    /**
     * Receives every object posted to the default EventBus on the main thread and dispatches on
     * its runtime type; types not listed are ignored.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof UpdateNickEvent) {
            UpdateNickEvent event = (UpdateNickEvent) obj;
            nameTxt.setText(event.nick);
        } else if (obj instanceof UpdateVoiceEvent) {
            UpdateVoiceEvent event = (UpdateVoiceEvent) obj;
            CommonUtil.changeAvatarBorder(avatar, event.voice);
        } else if (obj instanceof UpdateProfileEvent) {
            // The local redraw from the cache runs only when isUpdateProfile is set, but the
            // server refresh through profileIndex runs for every UpdateProfileEvent.
            boolean isRefresh = ((UpdateProfileEvent) obj).isUpdateProfile;
            if (isRefresh)
                updateProfileView();
            profileIndex();

        } else if (obj instanceof CommunityMessage) {
            pushAction();
        } else if (obj instanceof CouponStateEvent) {
            boolean isShowNewCoupon = ((CouponStateEvent) obj).hasNew;

            if (isShowNewCoupon) {
                couponNewIcon.setVisibility(View.VISIBLE);
            } else {
                couponNewIcon.setVisibility(View.GONE);
            }
        } else if (obj instanceof LoginSuccessEvent) {
            // Nothing is refreshed if the login event arrives before a User is cached.
            if (BaseApplication.getInstance().getUser() != null) {
                updateProfileView();
                profileIndex();
            }
        }else if(obj instanceof ChangeRoleEvent){
            // Role 2 switches to the other group title and number; both values end in " >", which
            // the dialog's OK handler strips before copying.
            int role = SharedPreferencesUtil.getRole(BaseApplication.mContext);
            if(role==2){
                qqgrouptitle.setText("考级家长QQ群：");
                qqgroupvalue.setText("100000002 >");

            }else{
                qqgrouptitle.setText("家长QQ群：");
                qqgroupvalue.setText("100000001 >");
            }
        }else if(obj instanceof VipStatusEvent){
            VipStatusEvent event = (VipStatusEvent) obj;
            User user = BaseApplication.getInstance().getUser();
            // setView receives the cached User itself, so its copy-back assigns each field to
            // itself; the effect is a persist and a full redraw from the cache.
            setView(user);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initArgs(Bundle bundle) {
        // getInt returns 0 when the bundle has no "fragment_id".
        mFragmentId = bundle.getInt("fragment_id");

    }


    /**
     * Redraws from the cached User only, with no network call; it is called by initView, setView
     * and the event handler.
     */
    public void updateProfileView() {
        if (BaseApplication.checkLogin()) {

            String url = BaseApplication.getInstance().getUser().headerImgUrl;
            HttpManager.getInstance().loadImageDefault(avatar, url, R.drawable.headimg_default);
            nameTxt.setText(BaseApplication.getInstance().getUser().nick);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emailStatus.getLayoutParams();

            // Status 0 counts as verified: arrow and "go" link hidden, status text right-aligned
            // with an 18 dp margin. Otherwise the text sits left of emailVerifyGo with a 5 dp
            // margin, and ALIGN_PARENT_RIGHT is cleared by passing 0, since both rules cannot hold
            // at once.
            if(BaseApplication.getInstance().getUser().status==0){//已经验证邮箱了
                emailArrow.setVisibility(View.GONE);
                emailStatus.setText(R.string.has_verify);
                params.setMargins(0,0, CommonUtil.dip2px(18),0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                emailVerifyGo.setVisibility(View.GONE);
            }else{
                emailArrow.setVisibility(View.VISIBLE);
                emailStatus.setText(R.string.no_verify);
                emailVerifyGo.setVisibility(View.VISIBLE);
                params.setMargins(0,0, CommonUtil.dip2px(5),0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule( RelativeLayout.LEFT_OF,emailVerifyGo.getId());
            }

            // The avatar border follows the user's voice key, and only when a voice value is
            // present.
            if (BaseApplication.getInstance().getUser() != null && BaseApplication.getInstance().getUser().voice != null)
                CommonUtil.changeAvatarBorder(avatar, BaseApplication.getInstance().getUser().voice.key);

        } else {//未登录默认显示
            nameTxt.setText(R.string.login);
            SharedPreferencesUtil.getRole(BaseApplication.mContext);
        }

    }

    /**
     * A null user changes nothing. Otherwise eight fields are copied into the cached User and
     * persisted before updateProfileView runs, so the email row reflects the new status; then the
     * VIP, counter, level, sign-in, invite and teacher views are filled from the argument.
     */
    public void setView(User user) {

        if(user==null){
            return;
        }
        BaseApplication.getInstance().getUser().isVip = user.isVip;
        BaseApplication.getInstance().getUser().kNum = user.kNum;
        BaseApplication.getInstance().getUser().isSign = user.isSign;
        BaseApplication.getInstance().getUser().signKNum = user.signKNum;
        BaseApplication.getInstance().getUser().level = user.level;
        BaseApplication.getInstance().getUser().isTeacher = user.isTeacher;
        BaseApplication.getInstance().getUser().isInvited = user.isInvited;
        BaseApplication.getInstance().getUser().status = user.status;
        UserManager.getInstance().update(BaseApplication.getInstance().getUser());
        updateProfileView();
        if (user.isVip == 1) {
            vipIcon.setVisibility(View.VISIBLE);
            vipTxt.setText(R.string.profile_vip_center);
        } else {
            vipIcon.setVisibility(View.GONE);
            vipTxt.setText(R.string.profile_vip);
        }

        inviteCodeLayout.setVisibility(View.VISIBLE);

        rankTxt.setVisibility(View.VISIBLE);
        taskTxt.setVisibility(View.VISIBLE);
        communityCount.setText(String.valueOf(user.tucaoNum));
        collectCount.setText(String.valueOf(user.collectNum));
        coinCount.setText(String.valueOf(user.kNum));
        couponCount.setText(String.valueOf(user.cNum));

        // This task format is reused below for the sign-in text when no coins are waiting.
        String format= BaseApplication.getResString(R.string.task_unfinished);
        taskTxt.setText(String.format(format, user.toDoTaskNum));

        if (user.level != null) {
            rankTxt.setText("Lv." + user.level.key + " " + user.level.text);
            profileRankTxt.setText("Lv." + user.level.key + " " + user.level.text);
        }

        // Already signed in (isSign 1): waiting coins take priority, for example waitReKNum 5
        // gives "5K币待领取"; with none, the unfinished-task count is shown. Not signed in shows the
        // sign-in reward from signKNum. The row is visible in every case.
        if (user.isSign == 1) {
            if(user.waitReKNum>0){
                signInTxt.setText(user.waitReKNum + "K币待领取");
            }else{
                signInTxt.setText(String.format(format, user.toDoTaskNum));
            }
            signInLayout.setVisibility(View.VISIBLE);
        } else {
            signInLayout.setVisibility(View.VISIBLE);
            signInTxt.setText("签到 +" + user.signKNum);
        }

        // Invited users see the status text right-aligned with an 18 dp margin and no arrow;
        // others see the arrow with the status text placed left of it at 5 dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInviteStatus.getLayoutParams();
        if (user.isInvited == 1) {
            mInviteStatus.setVisibility(View.VISIBLE);
            mInviteCodeMore.setVisibility(View.GONE);
            params.setMargins(0,0, CommonUtil.dip2px(18),0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            mInviteStatus.setVisibility(View.GONE);
            mInviteCodeMore.setVisibility(View.VISIBLE);
            params.setMargins(0,0, CommonUtil.dip2px(5),0);
            params.addRule(RelativeLayout.LEFT_OF,mInviteCodeMore.getId());
        }

        //老师状态，0：未申请新老师 1：待审核 2：审核通过 3：审核未通过
        int isTeacher = BaseApplication.getInstance().getUser().isTeacher;
        // Read from the cached User, already updated above; value 0 falls through and leaves the
        // current text unchanged.
        if (isTeacher == 2) {
            teacherStatusTxt.setText("认证通过");
        }else if (isTeacher == 1) {
            teacherStatusTxt.setText("审核中");
        }else if(isTeacher==3){
            teacherStatusTxt.setText("审核失败");
        }

    }




    @Override
    public void clear() {

    }

    /**
     * Requests the profile for the current userNo and parses the raw JSON with Gson into
     * UserResponse. On a success code setView applies the data; otherwise the server's message is
     * toasted, and transport failures are ignored.
     */
    private void profileIndex() {
        HttpResponseCallBack mCallBack = new HttpResponseCallBack<UserResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, UserResponse response) {


                if (CommonUtil.responseSuccess(response)) {
                    setView(response.getData());
                } else {

                    BaseApplication.showToast(response.getErrMsg());
                }

            }

            @Override
            public UserResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, UserResponse.class);
            }


            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, UserResponse errorResponse) {

            }
        };
        HttpManager.getInstance().profileIndex(BaseApplication.getInstance().getUserNo(), mCallBack);
    }


    /**
     * 发送邮箱验证
     */
    private void checkEmailRequest() {
        // Sends the cached email with the userNo; the parsed reply goes to processResult, and
        // transport failures are ignored.
        HttpResponseCallBack mCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                processResult(response);
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse errorResponse) {

            }
        };
        HttpManager.getInstance().checkEmail(BaseApplication.getInstance().getUserNo(), BaseApplication.getInstance().getUser().email, mCallBack);
    }

    /**
     * err 0 opens a confirmation dialog that its button closes; any other code is toasted and
     * passed with its message to checkLogout.
     */
    private void processResult(BaseResponse response) {

        int err = response.getErr();
        String errMsg = response.getErrMsg();
        if (err == 0) {
            final CustomDialog dialog = new CustomDialog(getActivity());
            dialog.setTitle(BaseApplication.mContext.getResources().getString(R.string.send_success));
            dialog.setMessage(BaseApplication.mContext.getResources().getString(R.string.verification_link_has_been_sent_to_your_mailbox));
            dialog.setYesOnclickListener(BaseApplication.mContext.getResources().getString(R.string.confirm2), new CustomDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            BaseApplication.showToast(errMsg);

            checkLogout(err, errMsg);
        }

    }

    /**
     * 添加qq好友
     *
     * @param qq
     */
    public void addQQFirend(String qq) {
        // Opens a chat URI built from the given number; if no app handles it, startActivity
        // throws, and the catch shows the install hint instead of crashing.
        String url;
        try {
            url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;// uin是发送过去的qq号码
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            BaseApplication.showToast("请检查是否安装QQ");
        }

    }

    /**
     * 跳转QQ
     *
     * @param qq
     */
    public void gotoQQ(String qq) {
        // The number is copied to the clipboard before launching, so it is there even if the
        // launch fails. When the app is not installed, getLaunchIntentForPackage returns null and
        // the exception from startActivity ends in the catch.
        try {
            CommonUtil.copyString(qq);

            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
        } catch (Exception e) {
            e.printStackTrace();
            BaseApplication.showToast("请检查是否安装QQ");
        }
    }


    /**
     * 显示下一个提示
     */
    public void showNextKnownTipView() {
        // The delayed runnable can fire after the fragment is detached, so the guide is skipped
        // then.
        if (getActivity() == null) {
            return;
        }
        // Two steps: a tip below the profile_role view and one above invite_layout, offset by 10
        // dp, each with side margins zeroed and a rectangular highlight. autoRemove(false) keeps
        // the overlay until remove() is called.
        mHighLight = new HighLight(getActivity())
                .autoRemove(false)//点击遮罩后不自动移除
                .intercept(true)//是否拦截高亮区域点击事件
                .enableNext()
                .addHighLight(R.id.profile_role, R.layout.profile_guide_1, new OnBottomPosCallback() {
                    @Override
                    public void posOffset(float offsetX, float offsetY, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = 0;
                        marginInfo.leftMargin = 0;
                    }
                }, new RectLightShape())
                .addHighLight(R.id.invite_layout, R.layout.profile_guide_2, new OnTopPosCallback(CommonUtil.dip2px(10)) {
                    @Override
                    public void posOffset(float offsetX, float offsetY, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = 0;
                        marginInfo.leftMargin = 0;
                    }
                }, new RectLightShape())
                .setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
                    @Override
                    public void onRemove() {

                    }
                });
        mHighLight.show();

        //第一步的下一步按钮
        if (getActivity().findViewById(R.id.profile_guide1_next) != null) {
            // The step-one "next" button lives in the inflated guide layout and is looked up in
            // the activity; if it is absent, the guide advances at once.
            getActivity().findViewById(R.id.profile_guide1_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickKnown();
                }
            });
        } else {
            clickKnown();
        }


    }

    public void clickKnown() {

        // Flow: step-one button → clickKnown → next() shows step two and hooks its end button →
        // clickKnown again → no further step → remove. A missing end button removes the guide at
        // once.
        if (mHighLight.isShowing() && mHighLight.isNext()) {
            mHighLight.next();
            //最后一步的结束按钮
            View lastIv = getActivity().findViewById(R.id.profile_guide_end);
            if (lastIv != null) {
                lastIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickKnown();
                    }
                });
            } else {
                remove(null);
            }
        } else {
            remove(null);
        }
    }

    /**
     * Clears the stored guide flag so initView will not show the guide again, then removes the
     * overlay; the view argument is unused and callers pass null.
     */
    public void remove(View view) {

        SharedPreferencesUtil.setProfileGuide(BaseApplication.mContext, false);
        mHighLight.remove();

    }
}
