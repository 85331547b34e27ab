/*
 * Provides an abstract base activity whose onCreate sets up shared state, applies the stored
 * language, then calls the subclass hooks initArgs, initView, initListener and initData in that
 * order. Fragments pushed with add are recorded in mFragmentStack and popped with remove;
 * getTopFragment and changeStatusBar read that list to style the status bar for the fragment on
 * top. addInTab instead switches tab fragments inside mRootFragmentId by showing one and hiding
 * the previous one. The class also offers a reusable progress dialog, a delayed network check that
 * opens a settings dialog, language switching backed by a stored preference, logout and forced
 * re-login, medal and level share dialogs, and a role change request whose success is broadcast
 * through EventBus.
 */
package quanedor.xinweitech.cn.yj.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.course.CourseTheoryDetailActivity;
import quanedor.xinweitech.cn.yj.course.LiveActivity;
import quanedor.xinweitech.cn.yj.course.SeriesCourseActivity;
import quanedor.xinweitech.cn.yj.entity.ChangeRoleRq;
import quanedor.xinweitech.cn.yj.entity.ChangeUserEntity;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.event.RoleChangeEvent;
import quanedor.xinweitech.cn.yj.event.StatusbarEvent;
import quanedor.xinweitech.cn.yj.event.VipStatusEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.response.CheckLevelResponse;
import quanedor.xinweitech.cn.yj.login.NeedLoginFragment;
import quanedor.xinweitech.cn.yj.manager.GroupManager;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.model.data.Medal;
import quanedor.xinweitech.cn.yj.model.data.TGroup;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.share.WrapQQ;
import quanedor.xinweitech.cn.yj.share.WrapSinaWeibo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.ui.activity.CollectTabActivity;
import quanedor.xinweitech.cn.yj.ui.activity.LoginEmailActivity;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.SplashActivity;
import quanedor.xinweitech.cn.yj.ui.view.CustomProgressDialog;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.AndroidWorkaround;
import quanedor.xinweitech.cn.yj.utils.AppShortCutUtil;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.PreferenceUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import org.androidannotations.api.ViewServer;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses implement the five abstract hooks; onCreate calls four of them, and clear is left for
 * subclasses to call.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Null until onCreate runs, so every fragment helper below needs onCreate to have run first.
	 */
	FragmentManager mFragmentManager;
	private Context mContext;
	protected boolean mIsLoading;
	public int mRootId;
	/**
	 * Container id used by addInTab; it stays 0 unless a subclass assigns it, so it must be set
	 * before the first addInTab call.
	 */
	public int mRootFragmentId;
	/**
	 * The tab fragment that addInTab last showed; the next addInTab call hides it when a different
	 * fragment is shown.
	 */
	Fragment mTabCurrentFragment;
	/**
	 * Created on first use by showProgressDialog and then reused for every later call; onDestroy
	 * dismisses it.
	 */
	private CustomProgressDialog mProgressDialog;
	/**
	 * Main-thread handler for delayed work such as the network dialog and hiding progress bars;
	 * onDestroy drops all of its pending callbacks.
	 */
	public Handler mHandler;
	LayoutInflater mInflater;
	public int pageSize = 20;
	/**
	 * limit copies pageSize when the object is built, so it starts at 20 and does not follow later
	 * changes to pageSize; start starts at 0.
	 */
	public int start, limit = pageSize;
	/**
	 * Fragments in the order add pushed them, so the last element is the top one; addInTab does
	 * not record its fragments here.
	 */
	public ArrayList<Fragment> mFragmentStack = new ArrayList<Fragment>();
	/**
	 * Holds the network settings dialog so its button listeners can dismiss it; each
	 * showSettingDialog call replaces it.
	 */
	Dialog dialog;

	/**
	 * 提供给子类清理资源
	 */
	public abstract void clear();

	/**
	 * 提供给子类初始化一些参数
	 */
	public abstract void initArgs();

	/**
	 * 初始化视图
	 */
	protected abstract void initView();

	/**
	 * 初始化监听器
	 */
	protected abstract void initListener();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 实例化时进行一些初始化，具体的参数、视图、监听器和数据由子类实现，
	 * 依次调用 initArgs、initView、initListener、initData。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, and initView, which sets
		// content, only runs later in this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		mFragmentManager = getSupportFragmentManager();
		mContext = this;
		mHandler = new Handler();
		// Registers this window with ViewServer; onDestroy removes it again.
		ViewServer.get(this).addWindow(this);

		// Registers the activity in ActivityCollector; onDestroy removes it with RemoveActivity.
		ActivityCollector.addActivity(this);
		// Must run before getLang, because getLang reads and writes the language preference
		// through PreferenceUtil.
		PreferenceUtil.init(mContext); //初始化sp
		// getLang also updates the resource configuration, so running it before initView makes the
		// inflated views use the chosen language.
		lang = getLang();
		BaseApplication.getInstance().currentLang = lang;

		mInflater = LayoutInflater.from(mContext);


		// Hook order: arguments first, then views, then listeners that attach to those views, then
		// data that fills them.
		initArgs();
		initView();
		initListener();
		initData();
		// Runs after initView so the content view it adjusts already holds the subclass layout.
		if(AndroidWorkaround.checkDeviceHasNavigationBar(this)){
			AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
		}
	}

	/**
	 * Returns null when no fragment with this tag is attached to the fragment manager.
	 */
	public Fragment getFragmentByTag(String tag) {
		return mFragmentManager.findFragmentByTag(tag);
	}


	public void add(int containerId, Fragment newFragment, String tag) {
		// Shorthand that passes true for addToStack.
		add(containerId, newFragment, tag, true);
	}

	public void add(int containerId, Fragment newFragment, String tag,
					boolean addToStack) {
		LogUtil.d("addInTab Activity==" + this + "fragment==" + newFragment);
		// If the login check below returns early, this transaction is left uncommitted and nothing
		// changes.
		FragmentTransaction ft = mFragmentManager.beginTransaction();

		// A NeedLoginFragment is not added while the user is logged out; LoginMobileActivity is
		// opened instead.
		if (newFragment instanceof NeedLoginFragment) {
			if (!BaseApplication.checkLogin()) {// Login
				LoginMobileActivity.show(this);
				return;
			}
		}

		ft.add(containerId, newFragment, tag);
		// Each fragment added here is also recorded in mFragmentStack, which keeps that list in
		// step with the back stack for remove and getTopFragment.
		ft.addToBackStack(null);

		mFragmentStack.add(newFragment);
		// Allowing state loss means a commit after the state was saved does not throw, but this
		// change may be missing when the activity is restored.
		ft.commitAllowingStateLoss();
	}



	/**
	 * 添加新的fragment在tab的标签中
	 *
	 * @param newFragment
	 *            目的fragment
	 * @param tag
	 *            fragment的标签
	 */
	public void addInTab(Fragment newFragment, String tag) {
		// Logged-out users are sent to LoginEmailActivity here, while add sends them to
		// LoginMobileActivity.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		LogUtil.d("addInTab newFragment==" + newFragment);
		if (newFragment instanceof NeedLoginFragment) {
			if (!BaseApplication.checkLogin()) {// Login
				LoginEmailActivity.show(this);
				return;
			}
		}
		LogUtil.d("addInTab isDetached==" + newFragment.isDetached());
		LogUtil.d("addInTab isRemoving==" + newFragment.isRemoving());
		LogUtil.d("addInTab isAdded==" + newFragment.isAdded());

		// A fragment that is already attached is only made visible, so switching back to a tab
		// keeps its state. Example: showing A, then B, then A adds A, adds B and hides A, then
		// shows A and hides B.
		if (newFragment.isAdded()) {
			ft.show(newFragment);
		} else {
			ft.add(mRootFragmentId, newFragment, tag);
		}

		// The identity check keeps a reselected tab from hiding itself right after being shown.
		if (mTabCurrentFragment != null && mTabCurrentFragment != newFragment) {
			ft.hide(mTabCurrentFragment);
		}
		mTabCurrentFragment = newFragment;

		ft.commitAllowingStateLoss();
		LogUtil.d("addInTab commit isAdded==" + newFragment.isAdded());
	}

	/**
	 * popBackStack pops the most recent transaction whatever fragment is passed, so mFragmentStack
	 * stays in step only when the top fragment is passed.
	 */
	public void remove(int containerId, Fragment fragment) {
		//如果是index 重置状态栏
		if(this instanceof IndexActivity){
			// In IndexActivity a StatusbarEvent is posted when only one fragment is left, before
			// that fragment is popped.
			if(mFragmentStack.size() == 1){
				EventBus.getDefault().post(new StatusbarEvent());
			}
		}
		//其他Activity中如果是最后一个则finish
		if(this instanceof IndexActivity || this instanceof SeriesCourseActivity || this instanceof LiveActivity
				|| this instanceof CollectTabActivity || this instanceof CourseTheoryDetailActivity){
			// These activities pop even their last fragment and stay open.
			mFragmentManager.popBackStack();
			mFragmentStack.remove(fragment);
			// Runs after the list shrinks, so the style comes from the fragment now on top.
			changeStatusBar();
		}else{
			// Other activities finish instead of popping their last fragment. Example: with one
			// fragment in the list, remove calls finish and leaves the list as it is.
			if(mFragmentStack.size() > 1){
				mFragmentManager.popBackStack();
				mFragmentStack.remove(fragment);
				changeStatusBar();
			}else{
				finish();
			}
		}
	}

	public void changeStatusBar(){
		// If the stack is empty or the top fragment is of neither type, getTopFragment gives null
		// or an unmatched type and the status bar is left unchanged.
		if(getTopFragment() instanceof BaseTransStatusBarFragment){
			StatusBarUtil.transparencyBar(this);
		}else if(getTopFragment() instanceof BaseWhiteStatusBarFragment){
			StatusBarUtil.setStatusBarColor(this,R.color.white_color);
			StatusBarUtil.StatusBarLightMode(this);
		}
	}


    /*
    * 获取显示在最顶层的fragment
    * */


	public BaseFragment getTopFragment(){
		if(mFragmentStack != null && mFragmentStack.size() > 0){
			// Each entry is cast to BaseFragment, so a fragment of another type in the list would
			// throw ClassCastException here.
			return (BaseFragment) mFragmentStack.get(mFragmentStack.size() - 1);
		}
		return null;
	}

	/**
	 * Does nothing when no user number is stored; otherwise it runs the logout action on
	 * UserManager, clears cached groups, removes the shortcut, calls timLogout, finishes, clears
	 * cached account data and then shows IndexActivity.
	 */
	public void logout() {
		if (TextUtils.isEmpty(BaseApplication.getInstance().getUserNo())) {
			return;
		}
		UserManager.getInstance().logoutAction(
				BaseApplication.getInstance().getUserNo());
		// 清空缓存
		GroupManager.getInstance().clear(
				TGroup.class);

		AppShortCutUtil.deleteShortCut(BaseApplication.mContext,
				SplashActivity.class);
		BaseApplication.getInstance().timLogout();
		finish();
		clearCache();

		IndexActivity.show(false, false);
	}

	/**
	 * 通过requestCode请求码来存取activity回传的数据,自己fragment内的逻辑自己处理
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		LogUtil.d("--BaseActivity requestCode==" + requestCode + "--resultCode=="
				+ resultCode + "this::" + this);

		// super passes the result on to fragments of this activity before the share callback check
		// below.
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("--BaseActivity after super requestCode==" + requestCode + "--resultCode=="
				+ resultCode + "this::" + this);
		// QQ分享的回调
		switch (requestCode) {
			// Both request codes go to WrapQQ, and only when resultCode is RESULT_OK. A
			// cancelled result is ignored.
			case 10103:
			case 10104:
				if (resultCode == RESULT_OK) {
					WrapQQ.getInstance().activityResult(data);
				}
				break;
		}
	}

	/**
	 * Clears BaseApplication state and the stored account through SharedPreferencesUtil; logout
	 * calls it after finish.
	 */
	public void clearCache() {
		// 清空相关缓存
		BaseApplication.clear();
		SharedPreferencesUtil.clearAccount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		ActivityCollector.RemoveActivity(this);
		// Passing null removes every pending runnable and message, so delayed hideProgressBar and
		// network dialog posts do not run after destruction.
		mHandler.removeCallbacksAndMessages(null);
		ViewServer.get(this).removeWindow(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause: the simple class name starts an analytics page here and onPause ends
		// it.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	/**
	 * 网络设置对话框
	 */
	boolean isShow;



	/**
	 * 检查网络设置
	 *
	 */
	public void showSettingDialog() {
		if (isShow) {
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.net_setting_dialog,
				null);
		TextView okButton = (TextView) view.findViewById(R.id.bt_ok);
		Button noButton = (Button) view.findViewById(R.id.bt_no);
		dialog = new Dialog(this, R.style.dialogstyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// The width leaves 100 dp of margin in total. Example: if dp2px(100) gives 300 on a
		// 1080-pixel-wide screen, the dialog is 780 pixels wide.
		int width = BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(100);
		window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(dw);

		// Touching outside does not close it; only the two buttons dismiss it, and each dismiss
		// resets isShow.
		dialog.setCanceledOnTouchOutside(false);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SDK_INT > GINGERBREAD_MR1 means API 11 (3.0) and up get the general settings screen, and
				// older ones get wireless settings.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { // 3.0以上打开设置界面
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				} else {
					startActivity(new Intent(
							Settings.ACTION_WIRELESS_SETTINGS));
				}
				// Dismissing after starting settings fires the dismiss listener, so a later check
				// can show the dialog again.
				dialog.dismiss();
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShow = false;

			}
		});
		dialog.show();
		isShow = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	/**
	 * 打开一个新的activity，没有传递参数
	 *
	 * @param clazz
	 *            需要打开的activity
	 */
	public void enterActivity(Class<?> clazz) {
		Intent intent = new Intent(BaseActivity.this, clazz);
		startActivity(intent);
	}

	/**
	 * 打开一个新的activity，传递bundle参数
	 *
	 */
	public void enterActivity(Bundle bundle, Class<?> clazz) {
		Intent intent = new Intent(BaseActivity.this, clazz);
		// The bundle's extras are copied into the intent before it starts.
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Only delegates to the framework method.
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * 获取文本框内容
	 *
	 * @param textView
	 * @return
	 */
	public String getText(TextView textView) {
		return textView.getText().toString();
	}

	/**
	 * 比较两个字符串是否相同
	 *
	 * @param a
	 * @param b
	 * @return
	 */
	public boolean equals(CharSequence a, CharSequence b) {
		return TextUtils.equals(a, b);
	}

	/**
	 * 判断字符串是否为空
	 *
	 * @param a
	 * @return
	 */
	public boolean isEmpty(CharSequence a) {
		return TextUtils.isEmpty(a);
	}

	/**
	 * 显示一个短时间的Snackbar提示
	 *
	 * @param view
	 *            显示位置
	 * @param text
	 *            提示内容
	 */
	public void showSnackbar(View view, CharSequence text) {
		Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
	}


	public void startActivity(Class clazzName, boolean isFinish) {
		startActivity(clazzName, isFinish, null);
	}

	/**
	 * A non-null name is passed under the extra key "username"; if isFinish is true, this activity
	 * finishes after the new one starts.
	 */
	public void startActivity(Class clazzName, boolean isFinish, String name) {
		Intent intent = new Intent(BaseActivity.this, clazzName);
		if (name != null) {
			intent.putExtra("username", name);
		}
		startActivity(intent);
		if (isFinish) {
			BaseActivity.this.finish();
		}
	}

	public void startActivity(Class<?> target, Bundle extras) {
		Intent intent = new Intent(this.mContext, target);
		// A null extras bundle is skipped, so the target starts with no extras.
		if (extras != null)
			intent.putExtras(extras);
		startActivity(intent);
	}

	public void showProgressDialog() {
		// Both shorthands pass an empty title, which leaves any earlier title as it was, and
		// cancel mode 0.
		showProgressDialog("", "", 0);
	}

	public void showProgressDialog(String errorDes) {
		showProgressDialog("", errorDes, 0);
	}

	/**
	 * 显示进度条对话框
	 *
	 */
	public CustomProgressDialog showProgressDialog(String title,
												   String errorDes, int cancelMode) {
		// Made once and reused, so repeated calls update one dialog rather than making new ones.
		if (mProgressDialog == null) {
			mProgressDialog = CustomProgressDialog.createDialog(this);
		}

		if (mProgressDialog != null) {
			// An empty title does not overwrite the earlier one, but the message is set on each
			// call, even to an empty string.
			if (!TextUtils.isEmpty(title)) {
				mProgressDialog.setTitle(title);
			}
			mProgressDialog.setMessage(errorDes);

			// The dialog is not shown while the activity is finishing; the dialog object is still
			// returned.
			if (!getActivity(this).isFinishing()){
				mProgressDialog.show();
			}

		}

		return mProgressDialog;
	}

	private Activity getActivity(Context context) {
		// Unwraps ContextWrapper layers until it reaches an Activity; returns null if the chain
		// holds none. For this activity it returns at once.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity) {
			return (Activity) context;
		}
		return null;
	}

	/**
	 * 隐藏进度条
	 */
	public void hideLoadingProgressDialog() {
		// Dismisses only a dialog that is showing, so calling it with no dialog or a hidden one is
		// harmless.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}


	/**
	 * 显示正在加载
	 *
	 * @param progressRelativeLayout
	 */
	public void showProgressBar(final RelativeLayout progressRelativeLayout) {
		if (progressRelativeLayout != null) {
			// Only a GONE layout is made visible; an INVISIBLE one stays as it is.
			if (progressRelativeLayout.getVisibility() == View.GONE) {
				progressRelativeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏正在加载
	 *
	 * @param progressRelativeLayout
	 */
	public void hideProgressBar(final RelativeLayout progressRelativeLayout) {
		if (progressRelativeLayout != null) {
			if (progressRelativeLayout.getVisibility() == View.VISIBLE) {
				// Hiding waits 10 ms on mHandler; the visibility check happens at call time, not
				// when the runnable runs.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						progressRelativeLayout.setVisibility(View.GONE);
					}
				}, 10);
			}
		}
	}

	/**
	 * 检查是否需要重新登录，需要时跳转登录页并提示信息
	 *
	 *
	 */
	public boolean checkLogout(int code, String msg) {

		// For these two codes the session is ended and login is shown, and true tells the caller
		// that the response was handled; any other code returns false.
		if (code == 42 || code == 10042) {

			BaseApplication.getInstance().afterLogout();

			Intent intent = new Intent(this, LoginMobileActivity.class);
			// NEW_TASK together with CLEAR_TASK clears the current task, so the login screen
			// replaces every open activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			BaseApplication.showToast(msg);
			return true;
		}
		return false;
	}

	/**
	 * Set in onCreate from getLang, copied to BaseApplication.currentLang and sent with the
	 * saveRole request.
	 */
	public String lang;

	/**
	 * 切换语言
	 * @param language
	 * @return
	 */
	public String switchLanguage(String language){
		LogUtil.d("switch language::"+language);
		// The raw argument is stored, so "sys" stays stored and is resolved again from the system
		// language on each launch.
		PreferenceUtil.commitString("language", language);
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		String resultLang = "zh";
		if(language.equals("sys")){
			language = getSysLang();
		}
		// Only "zh" and "zh_CN" select simplified Chinese and return that value; any other value,
		// including an unknown system language, becomes English with "en". Example: "sys" on a
		// French system resolves to "fr" and returns "en".
		if(language.equals("zh")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
			resultLang = "zh";
		}else if(language.equals("zh_CN")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
			resultLang = "zh_CN";
		}else if(language.equals("en")) {
			config.locale = Locale.ENGLISH;
			resultLang = "en";
		}else{
			config.locale = Locale.ENGLISH;
			resultLang = "en";
		}
		// Applies the locale to this activity's resources; views inflated after this use the new
		// language.
		resources.updateConfiguration(config, dm);
		return resultLang;
	}

	/**
	 * 获取当前语言
	 * @return
	 */
	public String getLang(){
		String sysLanguage = getSysLang();
		// With nothing stored, the system language is the default. switchLanguage then stores it,
		// so later launches read that stored value.
		String language = PreferenceUtil.getString("language", sysLanguage);
		return switchLanguage(language);
	}


	/**
	 * 获取系统语言
	 * @return
	 */
	public String getSysLang(){
		// Returns the language code only, such as "zh" or "en", with no country part.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * OnResume检查网络，并弹出解决方案
	 */
	public boolean checkNetWorkOnResume() {
		// The 1000 ms delay gives the screen time to appear before the settings dialog opens.
		return checkNetWork(1000);
	}

	public boolean checkNetWorkOnClick() {
		// A delay of 0 still goes through the handler, so the dialog opens after the current click
		// handling finishes.
		return checkNetWork(0);
	}

	public boolean checkNetWork(int delayMillis) {
		// Returns false only when both the network and wifi checks fail; the dialog is posted, and
		// isShow keeps repeated checks from opening it twice.
		if (!NetManager.getInstance().isOpenNetwork()
				&& !NetManager.getInstance().isOpenWifi()) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showSettingDialog();

				}
			}, delayMillis);
			return false;
		}
		return true;
	}

	/**
	 * 勋章获取分享
	 * @param medal
	 * @return
	 */
	public Dialog showShareMedalDialog(Medal medal) {
		final Dialog mShareDialog = new Dialog(BaseActivity.this, R.style.Theme_dialog);
		View view = LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.medal_get_share, null);
		final RelativeLayout shareLayout = (RelativeLayout) view.findViewById(R.id.medal_get_share_layout);
		final TextView nameTxt = (TextView) view.findViewById(R.id.medal_get_share_name);
		ImageView backButton = (ImageView) view.findViewById(R.id.medal_get_share_title_back);
		final TextView wechatButton = (TextView) view.findViewById(R.id.medal_share_wechat);
		final TextView timelineButton = (TextView) view.findViewById(R.id.medal_share_timeline);
		final TextView qqButton = (TextView) view.findViewById(R.id.medal_share_qq);
		final TextView qzoneButton = (TextView) view.findViewById(R.id.medal_share_qzone);
		final TextView weiboButton = (TextView) view.findViewById(R.id.medal_share_weibo);
		final ImageView iconView = (ImageView) view.findViewById(R.id.medal_item_icon);
		final TextView titleView = (TextView) view.findViewById(R.id.medal_item_title);
		final TextView contentTxt = (TextView) view.findViewById(R.id.medal_item_content);

		// The medal fields are read without a null check, so medal must not be null.
		HttpManager.getInstance().loadCommonImage(iconView, medal.bgImg);
		titleView.setText(medal.name);
		// With level info the text shows the new level key and text after "Lv."; without it, the
		// medal summary is shown.
		if(medal.levelInfo != null){
			contentTxt.setText("成就等级达到了Lv."+medal.levelInfo.newLevel.key+medal.levelInfo.newLevel.text);
		}else{
			contentTxt.setText(medal.summary);
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
			}
		});


		// Each share button uses this one listener; it tells them apart by view id.
		class ShareLisenter implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				String title = "勋章分享";
				String description = nameTxt.getText().toString();
				// The shared image is a snapshot of the share layout as drawn on screen; if no
				// bitmap is produced, a toast is shown and the dialog stays open.
				shareLayout.buildDrawingCache();
				Bitmap bitmap = shareLayout.getDrawingCache();
				if(bitmap ==  null){
					BaseApplication.showToast("分享图片错误");
					return;
				}
				switch (v.getId()) {
					case R.id.medal_share_wechat:
						// The last argument is false for the chat share here and true for the
						// timeline share below.
						WrapWechat.getInstance().shareBitmapToWechat(title, description, "medal",bitmap,false);
						mShareDialog.dismiss();
						break;
					case R.id.medal_share_timeline:
						WrapWechat.getInstance().shareBitmapToWechat(title, description, "level",bitmap,true);
						mShareDialog.dismiss();
						break;
					case R.id.medal_share_qq:
						// Without an installed QQ client the dialog closes with a toast and
						// nothing is shared.
						if(!CommonUtil.isQQClientAvailable(BaseActivity.this)){
							BaseApplication.showToast(R.string.qq_not_install);
							mShareDialog.dismiss();
							return;
						}
						// The QQ share takes a file path, so the snapshot is first written to the
						// photo save folder.
						String savePath = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(),bitmap);
						WrapQQ.getInstance().shareLocalImageToQQ(title, description, savePath, new IUiListener() {
							@Override
							public void onComplete(Object o) {
								BaseApplication.showToast(R.string.share_success);
								// A successful share also reports the "fxzs" task through
								// taskFinish; cancel and error callbacks do nothing.
								BaseApplication.getInstance().taskFinish("fxzs");
							}

							@Override
							public void onError(UiError uiError) {

							}

							@Override
							public void onCancel() {

							}
						});
						// The dialog closes as soon as the share starts, before any callback
						// arrives.
						mShareDialog.dismiss();
						break;
					case R.id.medal_share_qzone:
						if(!CommonUtil.isQQClientAvailable(BaseActivity.this)){
							BaseApplication.showToast(R.string.qq_not_install);
							mShareDialog.dismiss();
							return;
						}
						String savePath1 = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(),bitmap);
						WrapQQ.getInstance().shareLocalImageToQQ(title, description, savePath1, new IUiListener() {
							@Override
							public void onComplete(Object o) {
								BaseApplication.showToast(R.string.share_success);
								BaseApplication.getInstance().taskFinish("fxzs");
							}

							@Override
							public void onError(UiError uiError) {

							}

							@Override
							public void onCancel() {

							}
						});
						mShareDialog.dismiss();
						break;
					case R.id.medal_share_weibo:
						WrapSinaWeibo.getInstance().sendImage(title,description,bitmap, new WbShareCallback() {
							@Override
							public void onWbShareSuccess() {
								BaseApplication.showToast(R.string.share_success);
								BaseApplication.getInstance().taskFinish("fxzs");
							}

							@Override
							public void onWbShareCancel() {

							}

							@Override
							public void onWbShareFail() {

							}
						});
						mShareDialog.dismiss();
						break;
				}
			}
		}
		ShareLisenter shareLisenter = new ShareLisenter();
		wechatButton.setOnClickListener(shareLisenter);
		timelineButton.setOnClickListener(shareLisenter);
		qqButton.setOnClickListener(shareLisenter);
		qzoneButton.setOnClickListener(shareLisenter);
		weiboButton.setOnClickListener(shareLisenter);

		mShareDialog.setContentView(view);
		// Touching outside cancels it; the window fills the screen with a transparent background,
		// anchored to the bottom.
		mShareDialog.setCanceledOnTouchOutside(true);
		Window window = mShareDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		mShareDialog.show();
		return mShareDialog;
	}

	/**
	 *等级分享
	 * @param data
	 * @param medal 赠送的勋章；如果没有则勋章相关的view不显示
	 * @return
	 */
	public Dialog showShareLevelDialog(final CheckLevelResponse.Data data, Medal medal) {
		final Dialog mShareLevelDialog = new Dialog(BaseActivity.this, R.style.Theme_dialog);
		View view = LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.level_grade_share, null);
		final RelativeLayout shareLayout = (RelativeLayout) view.findViewById(R.id.level_grade_share_layout);
		final TextView nameTxt = (TextView) view.findViewById(R.id.level_grade_share_name);
		final TextView rewardValueTxt = (TextView) view.findViewById(R.id.level_grade_share_rewrad_value);
		final TextView rewardMedalTxt = (TextView) view.findViewById(R.id.level_grade_share_rewrad_medal);
		final TextView medalLineTxt = (TextView) view.findViewById(R.id.level_grade_share_medal_line);
		final TextView medalDescTxt = (TextView) view.findViewById(R.id.level_grade_share_medal_desc);
		final TextView levelTxt = (TextView) view.findViewById(R.id.level_grade_share_level);
		final TextView levelKeyTxt = (TextView) view.findViewById(R.id.level_grade_share_level_key);
		ImageView backButton = (ImageView) view.findViewById(R.id.level_grade_share_title_back);
		final TextView wechatButton = (TextView) view.findViewById(R.id.medal_share_wechat);
		final TextView timelineButton = (TextView) view.findViewById(R.id.medal_share_timeline);
		final TextView qqButton = (TextView) view.findViewById(R.id.medal_share_qq);
		final TextView qzoneButton = (TextView) view.findViewById(R.id.medal_share_qzone);
		final TextView weiboButton = (TextView) view.findViewById(R.id.medal_share_weibo);
		final ImageView iconView = (ImageView) view.findViewById(R.id.medal_item_icon);
		final TextView titleView = (TextView) view.findViewById(R.id.medal_item_title);
		final TextView contentTxt = (TextView) view.findViewById(R.id.medal_item_content);

		// Without a reward medal the medal views are INVISIBLE rather than GONE, so the layout
		// keeps their space.
		if(medal == null){
			rewardMedalTxt.setVisibility(View.INVISIBLE);
			medalLineTxt.setVisibility(View.INVISIBLE);
			medalDescTxt.setVisibility(View.INVISIBLE);
		}else{
			rewardMedalTxt.setText(medal.name);
		}

		// data and data.newLevel are read without null checks, so callers must pass both.
		nameTxt.setText(String.format(BaseApplication.getResString(R.string.level_grade_share_title), "Lv."+
				data.newLevel.key));
		rewardValueTxt.setText("+"+ data.kNum);
		levelTxt.setText("Lv."+ data.newLevel.key + data.newLevel.getText());
		levelKeyTxt.setText(String.valueOf(data.newLevel.key));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareLevelDialog.dismiss();
			}
		});


		class ShareLisenter implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				String title = "等级分享";
				String description = nameTxt.getText().toString();
				shareLayout.buildDrawingCache();
				Bitmap bitmap = shareLayout.getDrawingCache();
				if(bitmap ==  null){
					BaseApplication.showToast("分享图片错误");
					return;
				}
				switch (v.getId()) {
					case R.id.medal_share_wechat:
						WrapWechat.getInstance().shareBitmapToWechat(title, description, "level",bitmap,false);
						mShareLevelDialog.dismiss();
						break;
					case R.id.medal_share_timeline:
						WrapWechat.getInstance().shareBitmapToWechat(title, description, "level",bitmap,true);
						mShareLevelDialog.dismiss();
						break;
					case R.id.medal_share_qq:
						if(!CommonUtil.isQQClientAvailable(BaseActivity.this)){
							BaseApplication.showToast(R.string.qq_not_install);
							mShareLevelDialog.dismiss();
							return;
						}
						String savePath = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(),bitmap);
						WrapQQ.getInstance().shareLocalImageToQQ(title, description, savePath, new IUiListener() {
							@Override
							public void onComplete(Object o) {
								// Unlike the medal dialog, a successful level share only shows a
								// toast and does not call taskFinish.
								BaseApplication.showToast(R.string.share_success);

							}

							@Override
							public void onError(UiError uiError) {

							}

							@Override
							public void onCancel() {

							}
						});
						mShareLevelDialog.dismiss();
						break;
					case R.id.medal_share_qzone:
						if(!CommonUtil.isQQClientAvailable(BaseActivity.this)){
							BaseApplication.showToast(R.string.qq_not_install);
							mShareLevelDialog.dismiss();
							return;
						}
						String savePath1 = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(),bitmap);
						WrapQQ.getInstance().shareLocalImageToQQ(title, description, savePath1, new IUiListener() {
							@Override
							public void onComplete(Object o) {
								BaseApplication.showToast(R.string.share_success);
							}

							@Override
							public void onError(UiError uiError) {

							}

							@Override
							public void onCancel() {

							}
						});
						mShareLevelDialog.dismiss();
						break;
					case R.id.medal_share_weibo:
						WrapSinaWeibo.getInstance().sendImage(title,description,bitmap, new WbShareCallback() {
							@Override
							public void onWbShareSuccess() {
								BaseApplication.showToast(R.string.share_success);
							}
							@Override
							public void onWbShareCancel() {

							}

							@Override
							public void onWbShareFail() {

							}
						});
						mShareLevelDialog.dismiss();
						break;
				}
			}
		}
		ShareLisenter shareLisenter = new ShareLisenter();
		wechatButton.setOnClickListener(shareLisenter);
		timelineButton.setOnClickListener(shareLisenter);
		qqButton.setOnClickListener(shareLisenter);
		qzoneButton.setOnClickListener(shareLisenter);
		weiboButton.setOnClickListener(shareLisenter);

		mShareLevelDialog.setContentView(view);
		mShareLevelDialog.setCanceledOnTouchOutside(true);
		Window window = mShareLevelDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		mShareLevelDialog.show();
		return mShareLevelDialog;
	}


	/**
	 * Builds the dialog but does not show it; the caller calls show. Width is the screen width
	 * minus widthMargin pixels, for example 1080 - 200 = 880.
	 */
	public Dialog buildAlertDialog(View view, int widthMargin) {
		Dialog dialog = new Dialog(this, R.style.fullscreendialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(BaseApplication.mScreenWidth - widthMargin,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return dialog;
	}


	//隐藏底部按键
	protected void hideBottomUIMenu() {
		// API 12 to 18 use the older decor view call; API 19 and up set immersive flags that hide
		// the navigation bar and make it translucent; API 11 and below are left unchanged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
			// api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE;
			decorView.setSystemUiVisibility(uiOptions);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	public static boolean hasNavBar(Context context)
	{
		Resources res = context.getResources();
		// A resource id of 0 means the platform has no config_showNavigationBar value, so the
		// permanent menu key check is used instead.
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0)
		{
			boolean hasNav = res.getBoolean(resourceId);
			// check override flag
			String sNavBarOverride = getNavBarOverride();
			// The system property overrides the resource: "1" forces no navigation bar, "0" forces
			// one, and any other value keeps the resource value.
			if ("1".equals(sNavBarOverride))
			{
				hasNav = false;
			}
			else if ("0".equals(sNavBarOverride))
			{
				hasNav = true;
			}
			return hasNav;
		}
		else
		{ // fallback
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}

	private static String getNavBarOverride() {
		String sNavBarOverride = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				// SystemProperties is a hidden class, so it is reached by reflection; any failure
				// is swallowed and null is returned, as on API levels below 19.
				Class c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
			}
		}
		return sNavBarOverride;
	}

	//7.0及以上打开相机或者相册时放宽文件Uri的检查
	protected void initPhotoError(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			// On API 24 and up, a policy built from a fresh builder is installed, replacing the VM
			// policy that was in force.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		}

	}



    /**
    * 修改角色
    * @param   role 新的角色
    **/
	public void saveRole(final int role) {
		// The request is built from the current user's number, so getUser must not return null.
		ChangeRoleRq changeRoleRq = new ChangeRoleRq(BaseApplication.getInstance().getUser().userNo, role);
		String JSONContainer = JsonUtil.encode(changeRoleRq);

		// The progress dialog is hidden on each path of the response: error code, success and
		// failure.
		showProgressDialog();
		// The call runs on the io scheduler and its results come back on the main thread, so the
		// callbacks can touch views and the dialog.
		RetrofitManager.getInstance().getService().changeInfo("mobile.user.info.edit",JSONContainer,"V4",lang,CommonUtil.getIMEI(),2)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MySubscriber<ChangeUserEntity>() {
					@Override
					public void onNext(ChangeUserEntity changeUserEntity) {
						String msg = changeUserEntity.getErrMsg();
						int code = changeUserEntity.getErr();
						// A nonzero err shows the server message and leaves the local user
						// unchanged.
						if (code != 0) {
							BaseApplication.showToast(msg);
							hideLoadingProgressDialog();
							return;
						}

						//更新信息
						BaseApplication.getInstance().getUser().role1 = CommonUtil.buildRoleDic(role);
						BaseApplication.getInstance().getUser().isVip = changeUserEntity.data.isVip;
						//本地发送给UserManager更新
						UserManager.getInstance().updateUserInfo(BaseApplication.getInstance().getUser());
						//发送角色变化事件
						EventBus.getDefault().post(new RoleChangeEvent());
						EventBus.getDefault().post(new ChangeRoleEvent(role));
						//发广播通知vip变化
						EventBus.getDefault().post(
								new VipStatusEvent(BaseApplication.getInstance().getUser().isVip == 1));
						if (code != 0) {
							BaseApplication.showToast(msg);
						}
						hideLoadingProgressDialog();
					}

					@Override
					public void onError(Throwable e) {
						// A failed request only hides the dialog; no message is shown and the user
						// is unchanged.
						hideLoadingProgressDialog();
					}
				});
	}
}
