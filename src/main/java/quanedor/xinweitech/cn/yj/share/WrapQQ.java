/*
 * Wraps the Tencent QQ SDK for QQ login, user-info lookup and sharing to QQ friends or Qzone,
 * through one shared instance. Login and each share call first re-run init, which recreates the
 * Tencent object with the activity ActivityCollector reports as current. Each share call then
 * fills a Bundle with share keys and hands it to the SDK with that activity. Share calls keep
 * their listener so that activityResult can later pass returned Intent data to it.
 */
package quanedor.xinweitech.cn.yj.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class WrapQQ {
	public final static int QZONE_TYPE_BIND = 0;
	public final static int QZONE_TYPE_SHARE = 1;
	public final static int QZONE_TYPE_GET_FRIENDS = 2;
	public Tencent mTencent;
	/**
	 * Built when the class loads, so the constructor's init runs once with whatever activity is
	 * current at that moment.
	 */
	private static WrapQQ instance = new WrapQQ();

	/**
	 * Listener of the latest share call; login does not set it, so activityResult uses whichever
	 * share listener was stored last, and the field is null before any share.
	 */
	IUiListener qqShareListener;

	public static WrapQQ getInstance() {
		return instance;
	}

	public WrapQQ() {
		init();
	}

	/**
	 * Called again by login and every share method, so the SDK object is bound to the current
	 * activity rather than the one seen at construction.
	 */
	public void init() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				ActivityCollector.getCurrent());
	}

	public boolean isLogin() {
		// False when no instance exists or the SDK reports the session as invalid.
		return mTencent != null && mTencent.isSessionValid();
	}

	public void login(Fragment fragment, IUiListener uiListener) {
		init();
		mTencent.login(fragment, "all", uiListener);
	}

	public UserInfo getUserInfo(BaseUIListener uiListener) {
		UserInfo info = null;
		// A request is made only with a valid session and a non-empty open ID; otherwise null is
		// returned and the listener is never called. The request uses the application context, not
		// the current activity.
		if (isLogin() && !TextUtils.isEmpty(mTencent.getQQToken().getOpenId())) {
			info = new UserInfo(BaseApplication.mContext,
					mTencent.getQQToken());
			info.getUserInfo(uiListener);
		}
		return info;
	}

	/**
	 * 分享给QQ好友
	 * 
	 * @param title
	 *            跳转链接的标题，最长30个字符。
	 * @param summary
	 *            跳转链接的内容，建议20字以内。
	 * @param targetUrl
	 *            点击该消息后跳转的链接。
	 * @param imageUrl
	 *            跳转链接的图片，加载时可能有延迟。
	 * @param uiListener
	 */
	public void shareToQQ(String title, String summary, String targetUrl,
			String imageUrl, IUiListener uiListener) {

		this.qqShareListener = uiListener;
		final Bundle params = new Bundle();
		init();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, CommonUtil.subStr(title, 30));// 必填
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, CommonUtil.subStr(summary, 40));// 选填
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);// 必填
		String imgUrl = imageUrl;
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = CommonUtil.getLogoImagePath();
			if (TextUtils.isEmpty(imgUrl)) {
				imgUrl = "file://" + CommonUtil.saveLogoImagePath();
			}
		}
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME,BaseApplication.getResString(R.string.app_name));// 选填
		mTencent.shareToQQ(ActivityCollector.getCurrent(), params, uiListener);
	}

	/**
	 * 分享给QQ好友 Type_imageUrl。
	 * 
	 * @param title
	 *            跳转链接的标题，最长30个字符。
	 * @param summary
	 *            跳转链接的内容，建议20字以内。
	 * @param imageLocalUrl
	 *            分享的本地图片路径。
	 * @param uiListener
	 */
	public void shareLocalImageToQQ(String title, String summary, String imageLocalUrl,
			IUiListener uiListener) {
		
		this.qqShareListener = uiListener;
		Bundle params = new Bundle();
		init();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		// The image type sends a local image path instead of a target URL.
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageLocalUrl);// 选填
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, BaseApplication.getResString(R.string.app_name));// 选填
		mTencent.shareToQQ(ActivityCollector.getCurrent(), params, uiListener);
	}
	
	/**
	 * 分享到Q空间 Type_imageUrl。
	 * 
	 * @param title 标题
	 * @param summary 概述 
	 * @param imageLocalUrl 本地图片路径
	 * @param uiListener
	 */
	public void shareLocalImageToQzone(String title, String summary, String imageLocalUrl,
			IUiListener uiListener) {
		this.qqShareListener = uiListener;
		init();
		final Bundle params = new Bundle();
		// 5: 纯图片分享
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 5);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, CommonUtil.subStr(title, 30));// 标题，最多30个字符。
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, CommonUtil.subStr(summary, 40));// 摘要，最多40个字符。
		params.putString(QzoneShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageLocalUrl);
		params.putString(QzoneShare.SHARE_TO_QQ_APP_NAME, BaseApplication.getResString(R.string.app_name));// 选填
		mTencent.shareToQzone(ActivityCollector.getCurrent(), params, uiListener);
	}

	/**
	 * 分享到Q空间
	 * 
	 * @param title
	 *            标题
	 * @param summary
	 *            概述
	 * @param targetUrl
	 *            链接
	 * @param imageUrls
	 *            图片列表
	 * @param uiListener
	 */
	public void shareToQzone(String title, String summary, String targetUrl,
			ArrayList<String> imageUrls, IUiListener uiListener) {
		this.qqShareListener = uiListener;
		init();
		final Bundle params = new Bundle();
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
				QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, CommonUtil.subStr(title, 30));// 标题，最多30个字符。
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, CommonUtil.subStr(summary, 40));// 摘要，最多40个字符。
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);// 必填
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
		mTencent.shareToQzone(ActivityCollector.getCurrent(), params, uiListener);
	}

	public void activityResult(Intent data) {
		Tencent.handleResultData(data, qqShareListener);
	}

}
