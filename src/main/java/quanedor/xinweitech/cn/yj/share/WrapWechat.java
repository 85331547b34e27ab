/*
 * Wraps the WeChat OpenSDK for authorization login, fetching the user profile, sharing images,
 * video and web pages, and starting payments, all through one eagerly created instance.
 * registAppId creates mApi. auth checks mApi for null, but the share, version, install and pay
 * methods call it directly, so registAppId has to run first. For login, the caller's callback goes
 * into a static field and a SendAuth request is sent. getUserInfo later loads the profile over
 * HTTP and reports it to that callback. Each share method reports the immediate sendReq result to
 * the ShareResultListener with type 1. handleShareLisenter reports type 0 with a localized
 * message.
 */
package quanedor.xinweitech.cn.yj.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.WechatUserResponse;
import quanedor.xinweitech.cn.yj.login.ThirdLoginCallBack;
import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import okhttp3.Headers;

/**
 * 封装微信的相关功能
 */
public class WrapWechat {

    Activity mActivity;
    /**
     * Created when the class loads, so getInstance never returns null and the private constructor
     * does no work.
     */
    private static WrapWechat instance = new WrapWechat();

    private IWXAPI mApi;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Static and overwritten by each login call. getUserInfo's HTTP callbacks read it whenever the
     * response arrives.
     */
    static ThirdLoginCallBack mCallback;
    ShareResultListener mShareResultListener;

    /**
     * Type 1 marks the result of a sendReq call in this class. Type 0 comes only from
     * handleShareLisenter, which calls onSuccess alone.
     */
    public interface ShareResultListener {

        void onSuccess(int type, String msg, String result);
        void onError(int type, String msg, String result);
    }

    private WrapWechat() {

    }

    public static WrapWechat getInstance() {
        return instance;
    }

    public void registAppId(Activity activity) {
        mActivity = activity;
        mApi = WXAPIFactory.createWXAPI(BaseApplication.mContext, "YOUR_WECHAT_APP_ID", false);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
        // The activity is cast to IWXAPIEventHandler, so it must implement that interface or a
        // ClassCastException is thrown. Any WeChat result already carried in its intent is
        // dispatched here.
        mApi.handleIntent(activity.getIntent(), (IWXAPIEventHandler) activity);
    }

    /**
     * 微信授权
     */
    public void auth(){
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope with a fixed state value of "none".
        req.scope = "snsapi_userinfo";
        req.state = "none" ;

        // Without registAppId having run, the request is silently skipped but the log line below
        // still prints.
        if (null != mApi) {
            mApi.sendReq(req);
        }

        LogUtil.d("--execute wechat login");
    }

    public void login(ThirdLoginCallBack callBack) {
        mCallback = callBack;

        SharedPreferencesUtil.getWechatAuthInfo("refresh_token");

        auth();
    }

    /**
     * Counts a token as expired from one minute before its expiry time. For example, tokenTime =
     * now + 30 000 ms gives now - 30 000 < now, so true. now + 120 000 ms gives now + 60 000,
     * which is not less than now, so false.
     */
    public boolean isTokenExpried(long tokenTime) {
        return tokenTime - (60 * 1000) < System.currentTimeMillis();
    }

    public void getUserInfo(String token, String openId) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<WechatUserResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawResponse, WechatUserResponse entity) {
                // The login callback fires only when the entity parsed with err 0 and a callback is
                // set. Null bodies never reach it; a reply with another err goes to onFailed through
                // onFailure, as failed requests do.
                if (entity != null && entity.err != 0) {
                    onFailure(statusCode, headers, rawResponse, entity);
                } else if (entity != null && mCallback != null) {
                    String openId = entity.openId;
                    String unionID = entity.unionid;
                    String nickname = entity.nickname;
                    int sex = entity.sex;
                    String headimgurl = entity.headimgurl;

                    // The raw JSON is stored before the callback runs, so the callback can already
                    // read the saved profile.
                    SharedPreferencesUtil.saveWechatUseInfo(rawResponse);
                    mCallback.onSuccess(1, openId, nickname, sex, headimgurl);
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawResponse, WechatUserResponse entity) {
                if (mCallback != null) {
                    mCallback.onFailed(entity != null ? entity.errMsg : rawResponse);
                }
            }

            @Override
            public WechatUserResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                // The whole response body is parsed by Gson into WechatUserResponse. The err and
                // errMsg fields then drive the success or failure branch above.
                return new Gson().fromJson(rawJsonData, WechatUserResponse.class);
            }
        };
        HttpManager.getInstance().getWXUserInfo(token, openId, callBack);
    }

    /**
     * 是否支持分享朋友圈
     * @return
     */
    public boolean checkVersion() {

        // 判断当前版本是否支持朋友圈
        int api = mApi.getWXAppSupportAPI();
        // Compares the installed app's supported API level against a fixed threshold. Any value at
        // or above it counts as timeline-capable.
        return (api >= TIMELINE_SUPPORTED_VERSION);
    }

    /**
     * 是否安装了微信
     * @return
     */
    public boolean isInstall() {
        return mApi.isWXAppInstalled();
    }

    /**
     * 分享图片，本地路径为空时先加载网络图片
     *
     * @param title 标题
     * @param imageLocalPath 图片的本地路径
     * @param imageUrl 图片的链接
     */
    public void shareImageToWechat(final String title, final String description, String imageLocalPath, String imageUrl, Boolean circle) {

        LogUtil.e("sharetowechat", "--sharetowechat image url==" + imageUrl);

        // With no local path, the image loads asynchronously and sharing happens in
        // onLoadingComplete. On failure onError is reported; on cancel, no listener is notified.
        if (TextUtils.isEmpty(imageLocalPath)) {

            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (mShareResultListener != null) {
                        mShareResultListener.onError(1, "wechat", "false");
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                    // circle is a Boolean unboxed into shareBitmapToWechat's boolean parameter, so
                    // a null value throws a NullPointerException here or in the else branch.
                    shareBitmapToWechat(title, description, "img", bitmap, circle);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {

            // decodeFile returns null for a missing or undecodable file. createScaledBitmap then
            // throws inside shareBitmapToWechat's try block, which ends in onError.
            shareBitmapToWechat(title, description, "img", BitmapFactory.decodeFile(imageLocalPath), circle);
        }

    }

    /**
     * Any exception while building or sending leaves isSucess false, so the listener receives
     * onError instead of the exception.
     */
    public void shareBitmapToWechat(String title, String description, String extData, Bitmap bitmap, boolean circle) {
        boolean isSucess = false;

        try {
            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // Scales to 110×110 before conversion. bmpToByteArray recycles only this scaled copy;
            // the caller's bitmap is left untouched.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 110, 110, true);
            msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图
            LogUtil.d("sendToWechat", "--msg.thumbData  " + msg.thumbData.length);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // For example, extData "img" gives "img" followed by the current epoch milliseconds.
            req.transaction = buildTransaction(extData);
            req.message = msg;
            msg.title = title;
            msg.description = description;
            req.scene = circle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            // The boolean only tells whether the request was handed to WeChat, and the listener
            // below is notified on that basis alone.
            isSucess = mApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSucess) {
            if (mShareResultListener != null) {
                mShareResultListener.onSuccess(1, "wechat", "true");
            }
        } else {
            if (mShareResultListener != null) {
                mShareResultListener.onError(1, "wechat", "false");
            }
        }
    }

    public void shareVideoToWechat(String videoUrl, boolean circle) {
        boolean isSucess = false;

        WXVideoObject video = new WXVideoObject();
        video.videoLowBandUrl = videoUrl;

        // Title and description are fixed literals, and there is no try block, so exceptions from
        // sendReq propagate to the caller.
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = "Video Title";
        msg.description = "Video Description";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = circle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        isSucess = mApi.sendReq(req);

        if (isSucess) {
            if (mShareResultListener != null) {
                mShareResultListener.onSuccess(1, "wechat", "true");
            }
        } else {
            if (mShareResultListener != null) {
                mShareResultListener.onError(1, "wechat", "false");
            }
        }
    }

    public void shareWebPageToWechat(String title, String description, String extData, String url, Bitmap bitmap, boolean circle) {
        LogUtil.d("wechat share url ::" + url+",name=="+title);

        boolean isSucess = false;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // 这里设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 110, 110, true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(extData);
        req.message = msg;
        req.scene = circle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        isSucess = mApi.sendReq(req);
        if (isSucess) {
            if (mShareResultListener != null) {
                mShareResultListener.onSuccess(1, "wechat", "true");
            }
        } else {
            if (mShareResultListener != null) {
                mShareResultListener.onError(1, "wechat", "false");
            }
        }

        // Logged after the listener has already been notified, whichever way sendReq went.
        LogUtil.d("wechat share finish");
    }

    /**
     * Copies the server-issued payment fields one to one into a PayReq. The sendReq result is
     * ignored, and no listener is notified.
     */
    public void pay(WechatPayInfo payInfo) {
        LogUtil.d("--wxapi pay appId::" + payInfo.appId);
        LogUtil.d("--wxapi pay partnerId::" + payInfo.partnerId);
        LogUtil.d("--wxapi pay prepayId::" + payInfo.prepayId);
        LogUtil.d("--wxapi pay packageValue::" + payInfo.packageValue);
        LogUtil.d("--wxapi pay nonceStr::" + payInfo.nonceStr);
        LogUtil.d("--wxapi pay timeStamp::" + payInfo.timeStamp);
        LogUtil.d("--wxapi pay sign::" + payInfo.sign);

        PayReq request = new PayReq();

        request.appId = payInfo.appId;
        request.partnerId = payInfo.partnerId;
        request.prepayId= payInfo.prepayId;
        request.packageValue = payInfo.packageValue;
        request.nonceStr= payInfo.nonceStr;
        request.timeStamp= payInfo.timeStamp;
        request.sign= payInfo.sign;
        mApi.sendReq(request);
    }

    /**
     * Side = min(width, height). For a 300×200 input, a 200×200 RGB_565 canvas receives the
     * top-left 200×200 region. A 110×110 thumbnail is copied whole. RGB_565 drops alpha, and the
     * copy is JPEG-encoded at quality 100.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        int width = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() : bmp.getHeight();
        int height = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() : bmp.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);

        // The source bitmap is recycled only after it has been drawn, so the draw above must come
        // first. The intermediate square is always recycled after compression.
        if (needRecycle) {
            bmp.recycle();
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        bitmap.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();

        } catch (Exception e) {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
        return result;
    }

    /**
     * A null type yields just the millisecond timestamp. For example, "video" gives "video"
     * followed by the timestamp, which keeps transactions from one millisecond apart distinct.
     */
    private String buildTransaction(final String type) {

        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public ShareResultListener getShareResultListener() {
        return mShareResultListener;
    }

    public void setShareResultListener(ShareResultListener shareResultListener) {
        mShareResultListener = shareResultListener;
    }

    /**
     * Only a successful outcome with a listener set produces a callback. false is ignored, and
     * onError is never sent from here.
     */
    public void handleShareLisenter(boolean success) {

        if (mShareResultListener != null && success) {
            mShareResultListener.onSuccess(0, "", BaseApplication.getResString(R.string.share_success));
        }
    }

}
