/*
 * Runs the invite-friends screen. It requests an invite summary and a list of reward messages
 * through HttpManager, fills counters, the invited-user list and numbered rule lines from the
 * summary, feeds the messages to a marquee, and fades the title bar in as the page scrolls. Values
 * kept from the summary (share URL, invite code, poster lines) are read later by the click
 * handlers, so link sharing and the poster depend on the summary request having succeeded. One
 * click path opens a reusable link-share dialog. Another builds a full-screen poster dialog with a
 * QR code and sends a snapshot of it to Weibo, WeChat, QQ or Qzone.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.custom.MarqueeTextView;
import quanedor.xinweitech.cn.yj.custom.ObservableScrollView;
import quanedor.xinweitech.cn.yj.custom.ScrollViewListener;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.InviteIndexResponse;
import quanedor.xinweitech.cn.yj.http.response.InviteScrollResponse;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.share.WrapQQ;
import quanedor.xinweitech.cn.yj.share.WrapSinaWeibo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.QRCode;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

/**
 * 邀请好友
 */

public class InviteActivity extends BaseActivity {

    /**
     * The intent is built from the application context but started from the passed context; a null
     * context means nothing is started.
     */
    public static void show(Context activity) {
        Intent intent = new Intent(BaseApplication.mContext, InviteActivity.class);
        if (activity != null) activity.startActivity(intent);
    }

    int index = 0;

    /**
     * Root view of the link-share dialog; share inflates it once and hands it, with mShareDialog,
     * to CommonUtil.showShareDialog on every call.
     */
    LinearLayout dialogView;

    @BindView(R.id.root)
    RelativeLayout mRootLayout;
    @BindView(R.id.invite_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.invite_condition_layout)
    RelativeLayout inviteConditionLayout;
    @BindView(R.id.invite_userlist_layout)
    RelativeLayout inviteUserLayout;
    @BindView(R.id.invite_condition_sub_layout)
    LinearLayout mSubLayout;
    @BindView(R.id.invite_userlist_empty)
    TextView inviteUserEmpty;
    @BindView(R.id.invite_scrollview)
    ObservableScrollView mScrollView;


    @BindView(R.id.invite_code_value)
    TextView inviteCode;
    @BindView(R.id.invite_user_regist)
    TextView inviteRegistTxt;
    @BindView(R.id.invite_user_vip)
    TextView inviteVipTxt;
    @BindView(R.id.invite_result_reward)
    TextView inviteRewardTxt;


    /**
     * Share URL from the last successful summary; null until then, in which case share passes null
     * and the poster is built without a QR image.
     */
    String mShareUrl;
    /**
     * Invite code from the summary, written into the poster's code field; null before the summary
     * arrives.
     */
    String mInviteCode;
    LayoutInflater mInflater;

    /**
     * Poster bullet lines taken from ivtgFedMsg.share; showShareDialog treats null as zero lines.
     */
    List<String> descList;
    /**
     * Link-share dialog, created lazily on the first share call and reused afterwards.
     */
    Dialog mShareDialog;
    /**
     * Poster dialog, replaced by a new instance on every showShareDialog call; the back button and
     * share listener dismiss whichever instance the field holds.
     */
    Dialog mShareActionDialog;
    /**
     * Title bar opacity last computed by the scroll listener.
     */
    float titleAlpha;
    /**
     * Scroll distance in pixels (75dp) that the title stays hidden for; the fade is measured in
     * steps of this same distance.
     */
    float titleHeight = CommonUtil.dip2px(75);

    @Override
    protected void initView() {
        // The content view must be set before ButterKnife.bind, because bind resolves every
        // @BindView field from it.
        setContentView(R.layout.invite);
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(this);
        mRootId = mRootLayout.getId();
        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // fade the title bar in once the scroll passes the title height
                if (y < titleHeight) {
                    titleAlpha = 0;
                } else if (y >= titleHeight) {
                    // Worked example: with titleHeight at 200 px, y = 250 gives 0.25, y = 300
                    // gives 0.5 and y = 400 gives 1; scrolling further yields values above 1.
                    titleAlpha = (y - titleHeight) / titleHeight;
                }
                LogUtil.d("--onScrolled title::" + titleHeight + ",scrollY::" + y + ",titleAlpha::" + titleAlpha);
                mTitleLayout.setAlpha(titleAlpha);
            }
        });
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public void initArgs() {

    }

    @Override
    protected void initData() {

        // The two requests are started independently, so their callbacks can arrive in either
        // order; each one updates only its own views.
        getInviteIndex();
        getInviteScorllList();
    }

    @Override
    protected void initListener() {

    }

    private void getInviteIndex() {
        // The inherited mIsLoading flag stops a second summary request from starting while the
        // flag is set.
        if (mIsLoading) return;
        mIsLoading = true;
        HttpResponseCallBack<InviteIndexResponse> subCallBack = new HttpResponseCallBack<InviteIndexResponse>() {

            @Override
            public InviteIndexResponse parseResponse(int code, String result, Headers headers, boolean isCache) {
                // The raw body is deserialized with Gson into InviteIndexResponse, and that object
                // is what onSuccess receives.
                Gson gson = new Gson();
                return gson.fromJson(result, InviteIndexResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, InviteIndexResponse errorResponse) {

            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, InviteIndexResponse response) {
                // Only responses accepted by CommonUtil.responseSuccess reach setView; any other
                // response shows its error message as a toast.
                if (CommonUtil.responseSuccess(response)) {
                    setView(response.data);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }
        };
        HttpManager.getInstance().inviteIndex(BaseApplication.getInstance().getUserNo(), subCallBack);
    }

    private void getInviteScorllList() {
        final HttpResponseCallBack<InviteScrollResponse> subCallBack = new HttpResponseCallBack<InviteScrollResponse>() {

            @Override
            public InviteScrollResponse parseResponse(int code, String result, Headers headers, boolean isCache) {
                Gson gson = new Gson();
                return gson.fromJson(result, InviteScrollResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, InviteScrollResponse errorResponse) {

            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, InviteScrollResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data == null || response.data == null) {
                        return;
                    }
                    // One marquee line per entry, joining the entry's mobile and giveNum with
                    // fixed text; two entries give a two-element array in response order.
                    String[] scrollData = new String[response.data.size()];
                    for (int i = 0; i < response.data.size(); i++) {
                        scrollData[i] = response.data.get(i).mobile + "获得了" + response.data.get(i).giveNum + "个月VIP会员";
                    }

                    // The marquee is looked up by id here, not bound through ButterKnife, and
                    // receives the whole array at once.
                    MarqueeTextView marqueeTextView = (MarqueeTextView) findViewById(R.id.rollTextView);
                    marqueeTextView.setData(scrollData);

                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }
        };
        HttpManager.getInstance().getInviteScrollList(BaseApplication.getInstance().getUserNo(), subCallBack);
    }

    /**
     * Returns early on null data. Otherwise it expects reportInfo, inUserDetail and ivtgFedMsg to
     * be present, because they are read without checks.
     */
    public void setView(InviteIndexResponse.Data data) {
        if (data == null) return;
        inviteCode.setText(data.inCode);
        mInviteCode = data.inCode;
        // Counts go through String.valueOf because TextView.setText with an int argument would
        // treat it as a string resource id.
        inviteRegistTxt.setText(String.valueOf(data.reportInfo.inUserNum));
        inviteVipTxt.setText(String.valueOf(data.reportInfo.inVipUserNum));
        inviteRewardTxt.setText(String.valueOf(data.reportInfo.giveVipNum));
        // A null or empty invited-user list shows the empty text and hides the list layout;
        // otherwise the reverse happens and the rows are rebuilt.
        if (data.inUserDetail.list == null || data.inUserDetail.list.size() == 0) {
            inviteUserEmpty.setVisibility(View.VISIBLE);
            inviteUserLayout.setVisibility(View.GONE);
        } else {
            inviteUserEmpty.setVisibility(View.GONE);
            inviteUserLayout.setVisibility(View.VISIBLE);
            fillItemLayout(data.inUserDetail.list, inviteUserLayout);
        }
        // Stored for later clicks: mShareUrl feeds the link share and the poster QR code, and
        // descList feeds the poster lines.
        mShareUrl = data.shareUrl;
        descList = data.ivtgFedMsg.share;

        // Each rule becomes a TextView reading its 1-based number, a dot and its msg, so the third
        // rule with msg "abc" reads "3.abc". The rule's style strings go with the theme red colour
        // to CommonUtil.spannableColorArray, and the base text is set to #bd7e44 at size 11.
        for (int i = 0, len = data.ivtgFedMsg.rule.size(); i < len; i++) {
            TextView des = new TextView(BaseApplication.mContext);
            String desText = (i + 1) + "." + data.ivtgFedMsg.rule.get(i).msg;
            String[] styles = new String[data.ivtgFedMsg.rule.get(i).style.size()];
            data.ivtgFedMsg.rule.get(i).style.toArray(styles);
            des.setText(CommonUtil.spannableColorArray(R.color.theme_red, desText, styles));
            des.setTextColor(Color.parseColor("#bd7e44"));
            des.setTextSize(11);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each rule line is centred horizontally, with a 10dp gap above it, in the vertical
            // sub-layout.
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, CommonUtil.dip2px(10), 0, 0);
            mSubLayout.addView(des, params);
        }
    }

    /**
     * Clears the layout and rebuilds the invited-user list as one column of 54dp-high rows, each
     * as wide as the screen, chained by view ids inside the RelativeLayout.
     */
    public void fillItemLayout(List<User> datas, RelativeLayout layout) {
        layout.removeAllViews();
        // A null list leaves the layout empty after the clear above.
        if (datas == null) return;
        int parentWidth = BaseApplication.mScreenWidth / 1;
        final int childWidth = parentWidth;
        final int childHeight = CommonUtil.dip2px(54);
        int childMargin = CommonUtil.dip2px(0);
        layout.removeAllViews();
        for (int w = 0, len = datas.size(); w < len; w++) {
            User model = datas.get(w);
            RelativeLayout upper_child_layout = (RelativeLayout) mInflater.inflate(R.layout.invite_user_item, null);
            TextView nick = (TextView) upper_child_layout.findViewById(R.id.invite_user_item_nick);
            TextView date = (TextView) upper_child_layout.findViewById(R.id.invite_user_item_time);
            ImageView offlineStatus = (ImageView) upper_child_layout.findViewById(R.id.invite_user_item_login_status);

            date.setText(model.createTime);
            nick.setText(model.mobile);
            // isLogin equal to 1 hides the offline marker; any other value shows it.
            if (model.isLogin == 1) {
                offlineStatus.setVisibility(View.GONE);
            } else {
                offlineStatus.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams child_layout_params = new RelativeLayout.LayoutParams(childWidth,
                    childHeight);
            // Dividing by 1 makes rows equal w, so each item after the first gets a BELOW rule
            // pointing at id w, the previous item. For example, item w = 2 gets id 3 and sits
            // below id 2.
            int rows = w / 1;
            int columns = w % 1;
            if (rows != 0) {
                child_layout_params.addRule(RelativeLayout.BELOW, w - 1 + 1);
            }

            if (columns != 0) {
                child_layout_params.setMargins(childMargin, childMargin, 0, 0);
                child_layout_params.addRule(RelativeLayout.RIGHT_OF, w);
            } else {
                child_layout_params.setMargins(0, childMargin, 0, 0);
            }

            // Ids run from 1 to n in list order, so each row can name the row before it in its
            // BELOW rule.
            upper_child_layout.setId(w + 1);
            layout.addView(upper_child_layout, child_layout_params);
        }
    }

    @Override
    public void clear() {

    }

    /**
     * One handler covers every bound click: both back buttons finish the screen, the link button
     * opens the link-share dialog, the share action opens the poster dialog, and tapping the code
     * copies it and shows a toast.
     */
    @OnClick({R.id.invite_title_back, R.id.invite_code_link, R.id.invite_header_back,
            R.id.invite_code_value, R.id.invite_code_share_action})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.invite_title_back:
                finish();
                break;
            case R.id.invite_header_back:
                finish();
                break;
            case R.id.invite_code_link:
                share(mShareUrl);
                break;
            case R.id.invite_code_share_action:
                showShareDialog(descList);
                break;
            case R.id.invite_code_value:
                CommonUtil.copyString(inviteCode.getText().toString());
                BaseApplication.showToast(R.string.has_copy);
                break;
        }
    }

    /**
     * 邀请
     */
    public void share(String url) {
        // The current user's header image URL becomes the share icon.
        String iconUrl = BaseApplication.getInstance().getUser().headerImgUrl;

        // The dialog and its view are built once. A tap while the dialog is already showing
        // returns without refilling it.
        if (mShareDialog == null) {
            dialogView = (LinearLayout) mInflater.inflate(R.layout.share_pop, null);
            mShareDialog = buildAlertDialog(dialogView, CommonUtil.dip2px(20));
        }
        if (mShareDialog.isShowing()) {
            return;
        }
        String title = BaseApplication.getResString(R.string.invite_share_title);
        String desc = BaseApplication.getResString(R.string.invite_share_content);
        // When logged in, the user's nick is formatted into the title string; otherwise the title
        // resource is passed as it stands.
        if (BaseApplication.checkLogin()) {
            title = String.format(title, BaseApplication.getInstance().getUser().nick);
        }
        CommonUtil.umengEvent("invite_share");
        CommonUtil.showShareDialog(100, dialogView, mShareDialog, mInflater,
                iconUrl, title, desc, url, "invite");
    }

    /**
     * Builds a new full-screen poster dialog on each call. It shows the user's name and avatar,
     * the invite code, a QR code of the share URL and one bullet line per mdescList entry, and its
     * share buttons send a snapshot of the poster.
     */
    protected void showShareDialog(List<String> mdescList) {
        mShareActionDialog = new Dialog(this, R.style.Theme_dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.invite_share, null);

        RelativeLayout shareLayout = (RelativeLayout) dialogView.findViewById(R.id.invite_share_layout);
        TextView userName = (TextView) dialogView.findViewById(R.id.invite_share_user_name);
        TextView codeValue = (TextView) dialogView.findViewById(R.id.invite_share_code_value);
        LinearLayout descLayout = (LinearLayout) dialogView.findViewById(R.id.invite_share_desc_sub_layout);
        ImageView qrImg = (ImageView) dialogView.findViewById(R.id.invite_share_link_code_img);
        ImageView teacher = (ImageView) dialogView.findViewById(R.id.invite_share_teacher);
        ImageView tip_icon = (ImageView) dialogView.findViewById(R.id.invite_share_pop_tip);
        HorizontalScrollView share_bottom = (HorizontalScrollView) dialogView.findViewById(R.id.share_bottom);
        CircleImageView header = (CircleImageView) dialogView.findViewById(R.id.invite_share_header);
        // A null list counts as zero lines, so the loop below adds none.
        int descSize = mdescList == null ? 0 : mdescList.size();

        // The QR image is generated from mShareUrl with the app logo bitmap through
        // QRCode.createQRCodeWithLogo; without a URL, the image view keeps what the layout gives
        // it.
        if (mShareUrl != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            Bitmap mBitmap = QRCode.createQRCodeWithLogo(mShareUrl, 500, bitmap);
            qrImg.setImageBitmap(mBitmap);
        }
        codeValue.setText(mInviteCode);
        for (int i = 0; i < descSize; i++) {
            RelativeLayout upper_child_layout = (RelativeLayout) mInflater.inflate(R.layout.item_share, null);

            TextView des = (TextView) upper_child_layout.findViewById(R.id.item_share_txt);
            // Users whose isTeacher equals 2 get a red circle bullet icon; for others, the item
            // layout's own icon stays.
            if (BaseApplication.getInstance().getUser().isTeacher == 2) {
                TextView icon = (TextView) upper_child_layout.findViewById(R.id.item_share_icon);
                icon.setBackgroundResource(R.drawable.red_circle);
            }
            des.setText(mdescList.get(i));
            des.setTextColor(BaseApplication.getResColor(R.color.text_color_555555));
            des.setTextSize(11);
            LinearLayout.LayoutParams child_layout_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            child_layout_params.setMargins(0, CommonUtil.dip2px(13), 0, 0);
            descLayout.addView(upper_child_layout, child_layout_params);
        }

        // isTeacher equal to 2 selects the teacher poster: it has a visible teacher image, its own
        // title and background, and a name line with a fixed prefix in which the nick is coloured
        // theme orange. Other users get the standard title, a fixed bottom bar colour and the
        // plain nick.
        if (BaseApplication.getInstance().getUser().isTeacher == 2) {
            teacher.setVisibility(View.VISIBLE);
            tip_icon.setImageResource(R.drawable.sharepop_tit_jsyq);
            shareLayout.setBackgroundResource(R.drawable.sharepop_bg_jsyq);
            String nick_user = "我是音乐教师 " + BaseApplication.getInstance().getUser().nick;
            userName.setText(CommonUtil.spannableColor(R.color.theme_orange, nick_user, BaseApplication.getInstance().getUser().nick));
        } else {
            share_bottom.setBackgroundColor(Color.parseColor("#2d0f5c"));
            teacher.setVisibility(View.GONE);
            tip_icon.setImageResource(R.drawable.sharepop_tit_yq);
            userName.setText(BaseApplication.getInstance().getUser().nick);
        }
        // The avatar is requested only when a user object exists, with a default head image as the
        // fallback.
        if (BaseApplication.getInstance().getUser() != null) {
            HttpManager.getInstance().loadImageDefault(header, BaseApplication.getInstance().getUser().headerImgUrl, R.drawable.headimg_default);
        }

        // Tapping the title back arrow dismisses the poster dialog without sharing.
        ImageView mTitleBack = (ImageView) dialogView.findViewById(R.id.invite_share_title_back);
        final TextView wechatTxt = (TextView) dialogView.findViewById(R.id.medal_share_wechat);
        final TextView timelineTxt = (TextView) dialogView.findViewById(R.id.medal_share_timeline);
        final TextView qqTxt = (TextView) dialogView.findViewById(R.id.medal_share_qq);
        final TextView qzoneTxt = (TextView) dialogView.findViewById(R.id.medal_share_qzone);
        final TextView weiboTxt = (TextView) dialogView.findViewById(R.id.medal_share_weibo);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareActionDialog.dismiss();
            }
        });

        // One listener class serves all five share buttons and switches on the clicked view's id.
        // It captures the local shareLayout, so each dialog shares its own poster.
        class ShareLisenter implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String desc = BaseApplication.getResString(R.string.rank_share_desc);
                String title = "邀请海报分享";

                // The poster is captured from shareLayout's drawing cache at click time; if no
                // bitmap is produced, a toast is shown and nothing is shared.
                shareLayout.buildDrawingCache();
                Bitmap bm = shareLayout.getDrawingCache();
                if (bm == null) {
                    BaseApplication.showToast("分享海报错误");
                    return;
                }
                switch (v.getId()) {
                    case R.id.medal_share_weibo:
                        // Weibo receives the bitmap directly. A reported success shows a toast and
                        // completes the "fxyqm" task, a failure shows a failure toast, and a
                        // cancel does nothing.
                        WrapSinaWeibo.getInstance().sendImage(title, desc, bm, new WbShareCallback() {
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
                    case R.id.medal_share_wechat:
                        // WeChat friends and timeline use the same call and differ only in the
                        // last flag, which is false here and true for the timeline.
                        WrapWechat.getInstance().shareBitmapToWechat("邀请海报分享", desc, "invite", bm, false);
                        mShareActionDialog.dismiss();
                        break;
                    case R.id.medal_share_qq:
                        // The QQ call takes a file path, so the poster is first saved under the
                        // photo save path. On completion, the callback toasts and completes the
                        // "fxyqm" task.
                        String localPath = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), bm);
                        WrapQQ.getInstance().shareLocalImageToQQ("邀请海报分享", desc, localPath, new IUiListener() {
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
                        // The dialog is closed as soon as the share is handed off, without waiting
                        // for the QQ callback.
                        mShareActionDialog.dismiss();
                        break;
                    case R.id.medal_share_timeline:
                        WrapWechat.getInstance().shareBitmapToWechat("邀请海报分享", desc, "invite", bm, true);
                        mShareActionDialog.dismiss();
                        break;
                    case R.id.medal_share_qzone:
                        // Qzone takes the same save-then-share path as QQ, through the same
                        // shareLocalImageToQQ call with a separately saved file.
                        String localPath1 = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), bm);
                        WrapQQ.getInstance().shareLocalImageToQQ("邀请海报分享", desc, localPath1, new IUiListener() {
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
                }
            }
        }

        // One listener instance is attached to all five share buttons.
        ShareLisenter shareLisenter = new ShareLisenter();
        wechatTxt.setOnClickListener(shareLisenter);
        timelineTxt.setOnClickListener(shareLisenter);
        qqTxt.setOnClickListener(shareLisenter);
        qzoneTxt.setOnClickListener(shareLisenter);
        weiboTxt.setOnClickListener(shareLisenter);

        mShareActionDialog.setContentView(dialogView);
        // Touching outside the content cancels the poster dialog.
        mShareActionDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = mShareActionDialog.getWindow();
        View decorView = dialogWindow.getDecorView();
        // The decor padding is removed and the background made fully transparent, so the poster
        // layout fills the window edge to edge.
        decorView.setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Bottom gravity combined with a MATCH_PARENT width and height makes the dialog window
        // cover the whole screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mShareActionDialog.show();
    }

}
