/*
 * Shows a teacher's invitation page: name, avatar, invite statistics, invite code and a rules web
 * page. It also offers a link share, a cash-withdrawal info dialog and a poster dialog that can be
 * shared to several social platforms. add() pushes the annotated subclass onto the current
 * activity with its fragment id. onCreateView and initView make the first view setup and the index
 * request happen only when no root layout was already bound. The request's reply flows through
 * setView, which stores the share URL, invite code and poster lines that the click handlers and
 * dialogs read later.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseTransStatusBarFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.TeacherIndexResponse;
import quanedor.xinweitech.cn.yj.share.WrapQQ;
import quanedor.xinweitech.cn.yj.share.WrapSinaWeibo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.QRCode;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.teacher_invite)
public class TeacherIndexFragment extends BaseTransStatusBarFragment {
    /**
     * Tag under which add registers the fragment with the activity.
     */
    static final String TAG = "teacher_invite";

    @ViewById(R.id.teacher_invite_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.teacher_invite_header_avatar)
    ImageView mHeaderAvatar;

    @ViewById(R.id.teacher_invite_header_name)
    TextView mHeaderName;

    @ViewById(R.id.teacher_invite_user_count_value)
    TextView mInviteCount;

    @ViewById(R.id.teacher_invite_user_cash_value)
    TextView mInviteCash;

    @ViewById(R.id.teacher_invite_user_reward_value)
    TextView getmInviteReward;

    @ViewById(R.id.teacher_invite_code_value)
    TextView mCodeValue;

    @ViewById(R.id.teacher_invite_rule_webview)
    WebView mWebView;

    /**
     * Created anew on each showCashDialog call; the confirm button dismisses whichever dialog was
     * last stored here.
     */
    Dialog getCashDialog;

    /**
     * True when onCreateView found no bound root layout; initView loads data and fills the header
     * only in that case.
     */
    boolean mIsFirstLoad = true;

    /**
     * Null until an index reply has been applied; used for the link share and the poster's QR
     * code.
     */
    String mShareUrl;

    String mInviteCode;

    Handler mHandler;

    Dialog mShareDialog;

    Dialog mShareActionDialog;

    /**
     * Poster description lines from the index reply; while null, the poster button does nothing.
     */
    List<String> descList;
    /**
     * Content view of the link-share dialog, inflated once together with that dialog and handed to
     * CommonUtil.showShareDialog on every share.
     */
    LinearLayout dialogView;
    /**
     * Inflater saved in onCreateView and reused for the share layout and the poster rows, so both
     * need onCreateView to have run.
     */
    LayoutInflater mInflater;
    /**
     * Read from the "count" argument. add never puts that key, so Bundle.getInt yields 0 for
     * fragments launched through add.
     */
    int mUnum;

    public static void add(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", id);
        // The annotated subclass is instantiated by name, which gives the fragment its view
        // binding and click wiring. The current activity must be a BaseActivity, otherwise the
        // cast throws ClassCastException.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext,TeacherIndexFragment_.class.getName(),bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(id,fragment,TAG);
    }

    @Override
    public void initArgs(Bundle bundle) {
        // A null bundle leaves the fragment id and count at their prior values.
        if(bundle != null){
            mFragmentId = bundle.getInt("fragment_id");
            mUnum = bundle.getInt("count");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler is created before super.onCreate, on the thread running onCreate, and is
        // bound to that thread's looper.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The superclass result is discarded. The returned view is mRootLayout, which is still
        // null on the first creation, so null is returned then.
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout=="+mRootLayout);
        // A root layout kept from an earlier creation is reused as is, and initView then skips
        // reloading.
        mIsFirstLoad =  mRootLayout == null ? true : false;
        return mRootLayout;
    }

    @AfterViews
    public void initView(){
        if(mIsFirstLoad){
            // Setting even a null listener makes the root clickable. Taps on empty areas are then
            // consumed here instead of reaching views behind this layout.
            mRootLayout.setOnClickListener(null);
            mHeaderName.setText(BaseApplication.getInstance().getUser().nick);
            HttpManager.getInstance().loadCommonImage(mHeaderAvatar, BaseApplication.getInstance().getUser().headerImgUrl);
            teacherIndex();
            mWebView.loadUrl(CONSTANT.TEACHER_INVITE_RULE);
        }
    }

    private void teacherIndex(){
        // A pending request makes further calls return at once.
        if(mIsLoading){
            return;
        }
        mIsLoading = true;

        HttpResponseCallBack<TeacherIndexResponse> callBack = new HttpResponseCallBack<TeacherIndexResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String response, TeacherIndexResponse responseData) {
                // A parsed reply that CommonUtil.responseSuccess rejects shows its error message.
                // In both branches the loading dialog is hidden.
                if(CommonUtil.responseSuccess(responseData)){
                    setView(responseData.data);
                }else{
                    BaseApplication.showToast(responseData.getErrMsg());
                }
                afterLoading();
            }
            @Override
            public void onFailure(int statusCode, Headers headers, String response, TeacherIndexResponse responseData) {
                // Failures show nothing apart from hiding the loading dialog.
                afterLoading();
            }

            @Override
            public TeacherIndexResponse parseResponse(int statusCode, String response, Headers headers, boolean isFromCache) {
                // The raw body is mapped to TeacherIndexResponse with Gson. isFromCache is not
                // consulted, so cached and fresh bodies parse the same way.
                return new Gson().fromJson(response, TeacherIndexResponse.class);
            }
        };
        HttpManager.getInstance().teacherIndex(BaseApplication.getInstance().getUserNo(), callBack);
    }

    public void setView(TeacherIndexResponse.Data data){
        // Nothing is updated unless both data and reportInfo are present and the view is still
        // bound (a reply can arrive after the user left). The share URL, invite code and poster
        // lines then stay as they were.
        if(null != data && null != data.reportInfo && null != mRootLayout){
            mShareUrl = data.shareUrl;

            // Each value gets its unit appended, so an inVipUserNum of 12 gives "12人".
            // spannableSize receives the unit separately, along with the size 10.
            String inviteCount = data.reportInfo.inVipUserNum + "人";
            mInviteCount.setText(CommonUtil.spannableSize(10, inviteCount, "人"));

            String inviteCash = data.reportInfo.canPutMoney + "元";
            mInviteCash.setText(CommonUtil.spannableSize(10, inviteCash, "元"));

            String inviteReward = data.reportInfo.accIncomeMoney + "元";
            getmInviteReward.setText(CommonUtil.spannableSize(10, inviteReward, "元"));

            mCodeValue.setText(data.inCode);
            // Kept for the poster dialog, which prints it under the QR code.
            mInviteCode = data.inCode;

            // Setting descList is what enables the poster button in actionClick.
            descList = data.teaCertMsg.share;
        }
    }

    public void afterLoading(){
        hideLoadingProgressDialog();
    }

    @Click({
            R.id.teacher_invite_title_back,
            R.id.teacher_invite_code_link,
            R.id.teacher_invite_code_value,
            R.id.teacher_invite_reward_list,
            R.id.teacher_invite_get_cash,
            R.id.teacher_invite_action
    })
    public void actionClick(View view){
        // Only the six ids in the annotation are wired to this method; an id outside the switch
        // would do nothing.
        switch (view.getId()){
            case R.id.teacher_invite_title_back:
                backAction(mFragmentId);
                break;
            case R.id.teacher_invite_code_link:
                // mShareUrl stays null here until an index reply has been applied.
                share(mShareUrl);
                break;
            case R.id.teacher_invite_code_value:
                // Copies whatever the code view shows, which is data.inCode after a successful
                // load.
                CommonUtil.copyString(mCodeValue.getText().toString());
                BaseApplication.showToast(R.string.has_copy);
                break;
            case R.id.teacher_invite_reward_list:
                RewardListFragment.add(mFragmentId);
                break;
            case R.id.teacher_invite_get_cash:
                showCashDialog();
                break;
            case R.id.teacher_invite_action:
                if(descList != null){
                    showShareDialog(descList);
                }
                break;
        }
    }

    public void share(String url){
        CommonUtil.umengEvent("teacher_invite");
        String imgUrl = BaseApplication.getInstance().getUser().headerImgUrl;
        // The share dialog and its content view are built on the first call and reused on later
        // ones.
        if (null == mShareDialog){
            dialogView = (LinearLayout) mInflater.inflate(R.layout.share_pop, null);
            mShareDialog = buildAlertDialog(dialogView, CommonUtil.dip2px(20));
        }
        // A second tap while the dialog is visible returns before the dialog is set up again.
        if(mShareDialog.isShowing()){
            return;
        }
        String title = BaseApplication.getResString(R.string.invite_share_title);
        String content = BaseApplication.getResString(R.string.invite_share_content);

        // Only a logged-in user's nick with "老师" is formatted into the title; otherwise the title
        // resource is passed unchanged.
        if(BaseApplication.checkLogin()){
            title = String.format(title, BaseApplication.getInstance().getUser().nick + "老师");
        }

        CommonUtil.showShareDialog(2, dialogView, mShareDialog, mInflater, imgUrl, title, content, url, "invite");
    }

    protected void showCashDialog() {
        // Each call builds a fresh dialog and web view and reloads GET_CASH_URL.
        getCashDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.get_cash_dialog, null);

        WebView webView = (WebView) view.findViewById(R.id.get_cash_dialog_webview);
        TextView confirm = (TextView) view.findViewById(R.id.get_cash_dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCashDialog.dismiss();
            }
        });

        CommonUtil.initWebView(webView);
        webView.loadUrl(CONSTANT.GET_CASH_URL);

        getCashDialog.setContentView(view);
        getCashDialog.setCanceledOnTouchOutside(true);
        Window window = getCashDialog.getWindow();
        // Removing the decor padding and the window background lets the dialog's own layout define
        // its visible edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // The dialog is 100dp narrower than the screen and 280dp tall. If dip2px(100) is 300 px, a
        // 1080 px screen gives a width of 780 px.
        window.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(100), CommonUtil.dip2px(280));
        getCashDialog.show();
    }

    protected void showShareDialog(List<String> descList) {

        // A new poster dialog is built on every call, replacing the stored reference to the
        // previous one.
        mShareActionDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.invite_share, null);

        final RelativeLayout shareLayout = (RelativeLayout) view.findViewById(R.id.invite_share_layout);
        TextView userName = (TextView) view.findViewById(R.id.invite_share_user_name);
        TextView codeValue = (TextView) view.findViewById(R.id.invite_share_code_value);
        LinearLayout descSubLayout = (LinearLayout) view.findViewById(R.id.invite_share_desc_sub_layout);
        ImageView qrCode = (ImageView) view.findViewById(R.id.invite_share_link_code_img);

        ImageView logoImg = (ImageView) view.findViewById(R.id.invite_share_teacher);
        ImageView tipImg = (ImageView) view.findViewById(R.id.invite_share_pop_tip);
        HorizontalScrollView share_bottom = (HorizontalScrollView) view.findViewById(R.id.share_bottom);

        final CircleImageView header = (CircleImageView) view.findViewById(R.id.invite_share_header);


        // One row is added per description line; an empty list leaves the description area without
        // rows.
        int num = descList.size();

        // QR code of the share link with the app logo in the middle
        qrCode.setImageBitmap(QRCode.createQRCodeWithLogo(mShareUrl, 500, BitmapFactory.decodeResource(getResources(), R.mipmap.logo)));

        // The caller only gets here with a non-null descList, which setView assigns in the same
        // block as mInviteCode, so the code is set too.
        codeValue.setText(mInviteCode);
        for(int i = 0; i< num; i++){
            RelativeLayout needView = (RelativeLayout) mInflater.inflate(R.layout.item_share, null);
            TextView needText = (TextView) needView.findViewById(R.id.item_share_txt);
            TextView needIcon = (TextView) needView.findViewById(R.id.item_share_icon);
            needIcon.setBackgroundResource(R.drawable.red_circle);
            needText.setText(descList.get(i));
            needText.setTextColor(BaseApplication.getResColor(R.color.text_color_555555));
            needText.setTextSize(11);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row sits 13dp below the one before it.
            params.setMargins(0, CommonUtil.dip2px(13), 0, 0);
            descSubLayout.addView(needView, params);
        }
        logoImg.setVisibility(View.VISIBLE);
        tipImg.setImageResource(R.drawable.sharepop_tit_jsyq);
        // spannableColor receives the nick as the part to colour within the full "我是音乐教师"
        // sentence.
        userName.setText(CommonUtil.spannableColor(R.color.theme_orange ,"我是音乐教师 " + BaseApplication.getInstance().getUser().nick,BaseApplication.getInstance().getUser().nick));
        shareLayout.setBackgroundResource(R.drawable.sharepop_bg_jsyq);


        if (null != BaseApplication.getInstance().getUser()) {
            HttpManager.getInstance().loadImageDefault(header, BaseApplication.getInstance().getUser().headerImgUrl, R.drawable.headimg_default);
        }

        //绑定控件ID
        ImageView backBtn = (ImageView) view.findViewById(R.id.invite_share_title_back);
        TextView medalShareWechat = (TextView) view.findViewById(R.id.medal_share_wechat);
        TextView medalShareTimeline = (TextView) view.findViewById(R.id.medal_share_timeline);
        TextView medalShareQQ = (TextView) view.findViewById(R.id.medal_share_qq);
        TextView medalShareQzone = (TextView) view.findViewById(R.id.medal_share_qzone);
        TextView medalShareWeibo = (TextView) view.findViewById(R.id.medal_share_weibo);

        //button监听
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareActionDialog.dismiss();
            }
        });


        View.OnClickListener shareListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String desc = BaseApplication.getResString(R.string.rank_share_desc);
                // The poster is captured at tap time from the dialog's layout, so it shows the
                // avatar only if it has loaded by then. A null cache shows an error toast and
                // leaves the dialog open.
                shareLayout.buildDrawingCache();
                Bitmap shareBitmap =shareLayout.getDrawingCache();
                String url;
                if(shareBitmap == null){
                    BaseApplication.showToast("分享海报错误");
                    return;
                }

                switch (v.getId()){

                    case R.id.medal_share_wechat:
                        // The two WeChat buttons differ only in the final boolean, and the dialog
                        // closes right after the call.
                        WrapWechat.getInstance().shareBitmapToWechat(
                                "邀请海报分享", desc,
                                "invite", shareBitmap, false);
                        mShareActionDialog.dismiss();
                        break;

                    case R.id.medal_share_timeline:
                        WrapWechat.getInstance().shareBitmapToWechat(
                                "邀请海报分享", desc,
                                "invite", shareBitmap, true);
                        mShareActionDialog.dismiss();
                        break;

                    case R.id.medal_share_qq:
                        // The bitmap is first saved under the photo save path, and the returned
                        // path is what gets shared to QQ.
                        url = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), shareBitmap);
                        WrapQQ.getInstance().shareLocalImageToQQ("邀请海报分享", desc, url, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                mShareActionDialog.dismiss();
                                BaseApplication.showToast(R.string.share_success);
                                // Only a completed QQ share closes the dialog from the callback
                                // and marks the task finished; errors and cancels are ignored.
                                BaseApplication.getInstance().taskFinish("fxyqm");
                            }
                            @Override
                            public void onError(UiError uiError) {
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                        // The dialog is also dismissed right after the call, not only in
                        // onComplete.
                        mShareActionDialog.dismiss();
                        break;

                    case R.id.medal_share_qzone:
                        // The Qzone button makes the same save-and-share call as the QQ button.
                        url = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), shareBitmap);
                        WrapQQ.getInstance().shareLocalImageToQQ("邀请海报分享", desc, url, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                mShareActionDialog.dismiss();
                                BaseApplication.showToast(R.string.share_success);
                                BaseApplication.getInstance().taskFinish("fxyqm");
                            }
                            @Override
                            public void onError(UiError uiError) {
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                        mShareActionDialog.dismiss();
                        break;

                    case R.id.medal_share_weibo:
                        // Weibo takes the bitmap directly. Success shows a toast and marks the
                        // task finished, failure shows a toast, and the dialog closes right after
                        // the call either way.
                        WrapSinaWeibo.getInstance().sendImage("邀请海报分享", desc, shareBitmap, new WbShareCallback() {
                            @Override
                            public void onWbShareSuccess() {
                                BaseApplication.showToast(R.string.share_success);
                                BaseApplication.getInstance().taskFinish("fxyqm");
                            }

                            @Override
                            public void onWbShareCancel() {

                            }

                            @Override
                            public void onWbShareFail() {
                                BaseApplication.showToast(R.string.share_failed);
                            }
                        });
                        mShareActionDialog.dismiss();

                        break;
                }
            }
        };

        medalShareWechat.setOnClickListener(shareListener);
        medalShareTimeline.setOnClickListener(shareListener);
        medalShareQQ.setOnClickListener(shareListener);
        medalShareQzone.setOnClickListener(shareListener);
        medalShareWeibo.setOnClickListener(shareListener);

        mShareActionDialog.setContentView(view);
        mShareActionDialog.setCanceledOnTouchOutside(true);
        Window window = mShareActionDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With no padding and no background, the window is anchored at the bottom and sized to
        // match its parent in both directions, so the poster layout fills it.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        mShareActionDialog.show();
    }

    @Override
    public void clear() {

    }

    @Override
    public void onStop() {
        // The transparent status bar is applied to the activity again before super.onStop runs.
        StatusBarUtil.transparencyBar(getActivity());
        super.onStop();
    }
}
