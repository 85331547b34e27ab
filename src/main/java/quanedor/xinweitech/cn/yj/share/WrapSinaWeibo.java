/*
 * Builds Weibo share messages and passes them to the Weibo SDK share handler. There are three
 * kinds: a web page with a local image file, plain text, and text with a bitmap. One lazily
 * created instance installs the SDK with its auth info and keeps a share handler. Each send method
 * stores the caller's WbShareCallback in the public callback field, builds a WeiboMultiMessage,
 * rebuilds the handler for the current activity, and then calls shareMessage. The callback is
 * stored but never called within this class.
 */
package quanedor.xinweitech.cn.yj.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.login.ThirdLoginCallBack;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

/**
 * 封装微博的分享
 */
public class WrapSinaWeibo {

    public static final String KEY_SHARE_TYPE = "key_share_type";
    /** 分享了那种方式*/
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;

    private int mShareType = SHARE_CLIENT;
    public final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /** 微博 Web 授权类，提供登陆等功能  */
    private AuthInfo mAuthInfo;

    /** 显示图片*/
    private String mShareImageUrl;
    /**
     * Stays null until the first getInstance call, then holds the one shared instance for the rest
     * of the process.
     */
    private static WrapSinaWeibo mWarpWeibo;

     private SsoHandler mSsoHandler;

    public Oauth2AccessToken mOauth2AccessToken;
    /**
     * Replaced on every send by refreshShareHandler, so any reference to an earlier handler may
     * still be bound to an older activity.
     */
    public WbShareHandler shareHandler;

    boolean mIsBind;
    ThirdLoginCallBack mLoginCallBack;

    /**
     * Runs once per process through getInstance. The share handler is first bound to whichever activity
     * is current at that moment and is rebuilt for the current activity before each share.
     */
    private WrapSinaWeibo() {

        mAuthInfo = new AuthInfo(BaseApplication.mContext, "YOUR_WEIBO_APP_KEY",
                "https://app.example", "");

        WbSdk.install(BaseApplication.mContext, mAuthInfo); //初始化SDK

        shareHandler = new WbShareHandler(ActivityCollector.getCurrent());
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33b5e5);
    }


    /**
     * Only the first call runs the constructor, which installs the SDK and binds a handler to the
     * activity current at that time. Every later call returns the same object.
     */
    public static WrapSinaWeibo getInstance() {
        if (mWarpWeibo == null) {
            mWarpWeibo = new WrapSinaWeibo();
        }
        return mWarpWeibo;
    }

    /**
     * 微博分享网页
     */
    public void sendWebPage(String name, String desc, String webpageUrl, String bitmapUrl, WbShareCallback wbShareCallback) {

        // Each share overwrites the previous callback, so only the callback passed to the most
        // recent send is kept.
        callback = wbShareCallback;

        WeiboMultiMessage weibo = new WeiboMultiMessage();
        weibo.mediaObject = getWebpageObj(name, desc, webpageUrl);

        ImageObject image = new ImageObject();
        if (TextUtils.isEmpty(bitmapUrl) || bitmapUrl.startsWith("http")) {
            bitmapUrl = CommonUtil.getLogoImagePath();
            if (TextUtils.isEmpty(bitmapUrl)) {
                bitmapUrl = CommonUtil.saveLogoImagePath();
            }
        }
        LogUtil.d("weibo share shareImg::" + bitmapUrl);
        // imagePath receives a local file path; web addresses fall back to the logo file.
        image.imagePath = bitmapUrl;
        weibo.imageObject = image;
        // The handler is rebuilt right before sharing so that the SDK works with the activity in
        // front now, not the one current when the singleton was created.
        refreshShareHandler();

        shareHandler.shareMessage(weibo, false);

    }

    /**
     * 微博分享text
     */
    public void sendText(String name, String content, WbShareCallback wbShareCallback) {

        callback = wbShareCallback;

        WeiboMultiMessage weibo = new WeiboMultiMessage();
        weibo.textObject = getTextObj(name, content);
        refreshShareHandler();
        shareHandler.shareMessage(weibo, false);

    }

    /*微博分享图片*/
    public void sendImage(String name, String content, Bitmap bitmap, WbShareCallback wbShareCallback) {
        callback = wbShareCallback;

        WeiboMultiMessage weibo = new WeiboMultiMessage();
        weibo.textObject = getTextObj(name, content);
        // Unlike sendWebPage, the image here is carried as bitmap data rather than as a file path.
        weibo.imageObject = getImageObj(bitmap);
        refreshShareHandler();

        shareHandler.shareMessage(weibo, false);
    }




    /**
     * Repeats the constructor's three steps (create, register, set progress colour) against the
     * current activity, so a send always uses a freshly registered handler.
     */
    private void refreshShareHandler() {
        shareHandler = new WbShareHandler(ActivityCollector.getCurrent());
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33b5e5);
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj(String name, String content) {
        TextObject textObject = new TextObject();
        textObject.text = content;
        textObject.title = name;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(Bitmap bitmap) {

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 分享网页
     */

    private WebpageObject getWebpageObj(String name, String desc, String webpageUrl) {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID is generated for each page object, so repeated shares of the same URL are
        // still distinct objects.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = name;
        mediaObject.description = desc;

        // 设置 Bitmap 类型的缩略图到网页对象里
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.mipmap.logo);
        // The thumbnail is always the app logo resource, whatever image path sendWebPage chose for
        // the attached image.
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = webpageUrl;
        // The page title doubles as the default post text.
        mediaObject.defaultText = name;
        return mediaObject;
    }

    /**
     * 多图分享
     */
    private MultiImageObject getMultiImageObject() {

        return new MultiImageObject();
    }

    /**
     * 分享回调
     */
    public WbShareCallback callback;

}
