/*
 * Serves as the base for fragments hosted by a BaseActivity, adding lifecycle logging, page
 * analytics, dialog and progress helpers, navigation, network checks and two server calls.
 * onCreate caches the host activity, passes the fragment arguments to the subclass's initArgs, and
 * then builds the shared Gson and Handler that later helpers use. The fragment id and the host's
 * root tab id are written in onSaveInstanceState and read back in onCreateView, which also copies
 * the tab id back into the host activity. onDestroy calls the subclass's clear and then tears down
 * both dialogs. The paging fields are state shared with subclasses, and only mIsLoading is reset
 * here.
 */
package quanedor.xinweitech.cn.yj.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.view.CustomProgressDialog;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;

import okhttp3.Headers;

/**
 * Subclasses must implement initArgs, which reads the arguments during onCreate, and clear, which
 * releases their resources during onDestroy.
 */
public abstract class BaseFragment extends Fragment {
    public Gson mGson;
    public String lang;
    /**
     * Assigned in onCreate by casting the host, so a host that is not a BaseActivity fails there
     * with a ClassCastException.
     */
    public BaseActivity mBaseActivity;
    /**
     * Survives recreation through the "fragment_id" key, and gotoIndex passes it as the root id
     * for every pop.
     */
    public int mFragmentId;

    public Handler mHandler;

    /**
     * Paging state for subclasses; here only mIsLoading is touched, set to false whenever a view
     * is created.
     */
    public int mStart;
    public boolean mIsLoading;
    public int pageSize = 20;
    public int totalCount = 0;
    /**
     * Field initializers run in order, so mLimit starts at the pageSize value of 20.
     */
    public int mLimit = pageSize;
    /**
     * Converted from 75 dp once, when the fragment is constructed.
     */
    public float titleHeight = CommonUtil.dip2px(75);
    public float titleAlpha = 0f;

    /**
     * Holds the notify dialog currently in use; showNotifyDialog replaces it and hideNotifyDialog
     * clears it.
     */
    private Dialog dialog;

    /**
     * Created lazily and then reused by every showProgressDialog call, and dropped in onDestroy.
     */
    private CustomProgressDialog mProgressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.d("--onActivityCreated::" + this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtil.d("--onAttach::" + this +
                ",Activity==" +
                getActivity());
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("--onCreate::" + this);
        mBaseActivity = (BaseActivity) getActivity();
        // Runs before mGson and mHandler are assigned, so an initArgs implementation must not use
        // either of them.
        initArgs(getArguments());
        mGson = new Gson();
        mHandler = new Handler();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A non-null bundle means the fragment is being recreated; the ids come back under the
        // same keys that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            ((BaseActivity) getActivity()).mRootFragmentId = savedInstanceState.getInt("tab_fragment_id");
            mFragmentId = savedInstanceState.getInt("fragment_id");
        }
        LogUtil.d("--onCreateView::" + this);
        // Every new view starts with the loading flag cleared.
        mIsLoading = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onStart() {
        LogUtil.d("--onStart::" + this);
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.d("--base onResume::" + getTag());
        super.onResume();
        // Paired with onPageEnd in onPause under the same tag, so analytics records each page from
        // resume to pause.
        MobclickAgent.onPageStart(getTag());

    }

    @Override
    public void onPause() {
        LogUtil.d("--onPause::" + getTag());
        super.onPause();
        MobclickAgent.onPageEnd(getTag());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("-----------execute BaseFragment onSaveInstanceState::" + this);
        // Stores the host's root tab id together with this fragment's id so both can be restored
        // in onCreateView.
        outState.putInt("tab_fragment_id", ((BaseActivity) getActivity()).mRootFragmentId);
        outState.putInt("fragment_id", mFragmentId);
        LogUtil.d("--onSaveInstanceState::" + this);
    }

    abstract public void initArgs(Bundle bundle);

    @Override
    public void onStop() {
        LogUtil.d("--onStop::" + this);
        super.onStop();
    }

    /**
     * Empty hook that subclasses can override to show or hide the index tab.
     */
    public void showIndexTab(boolean show) {

    }

    public void backAction(int rootId) {
        // Hands removal to the host activity, which owns the fragment stack.
        mBaseActivity.remove(rootId, this);
    }

    public void backAction(int rootId, Fragment fragment) {
        mBaseActivity.remove(rootId, fragment);
    }

    public void gotoIndex() {
        // The loop stops only when mFragmentStack is empty, so each backAction call is expected to
        // take the top fragment off it.
        while (mBaseActivity.mFragmentStack.size() > 0) {
            backAction(mFragmentId, mBaseActivity.getTopFragment());
        }
    }


    public void showSoftKeyBoard(EditText editText, boolean show) {
        // Uses the application context from BaseApplication, so this works even when the fragment
        // is detached.
        InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (show) {
            if (editText != null) {
                // With show true, the method asks for input from the field's window and then
                // toggles the keyboard with HIDE_NOT_ALWAYS. A null EditText does nothing in
                // either branch.
                inputMethodManager.showSoftInputFromInputMethod(editText.getWindowToken(), 0);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            if (editText != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                        0);
            }
        }
    }

    /***
     * 显示自定义dialog
     *
     * @param type          2时显示确定按钮，其它只显示取消按钮
     * @param content       提示内容
     * @param btnConfirm    确定按钮显示内容
     * @param btnCancel     取消按钮显示内容
     */
    public void showNotifyDialog(int type, String content, String btnConfirm, String btnCancel) {

        // A detached fragment has no context to inflate or host a dialog, so the call does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        LayoutInflater inflaterDl = LayoutInflater.from(getActivity());
        View layout = inflaterDl.inflate(R.layout.common_alert_dialog, null);
        // Each call builds a new dialog for the new layout, closing any earlier one. Its width is
        // the screen width minus dip2px(80), e.g. 1080 - 160 = 920 px when dip2px(80) gives 160.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = buildAlertDialog(layout, CommonUtil.dip2px(80));
        TextView tvContent = (TextView) layout.findViewById(R.id.common_alert_dialog_content);
        TextView confirm = (TextView) layout.findViewById(R.id.common_alert_dialog_confirm);
        TextView cancel = (TextView) layout.findViewById(R.id.common_alert_dialog_cancel);

        tvContent.setText(content);
        // Only type 2 shows the confirm button. Both buttons simply close the dialog and run no
        // other action.
        if (type == 2) {
            confirm.setVisibility(View.VISIBLE);
            confirm.setText(btnConfirm);
            confirm.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideNotifyDialog();
                }
            });
        } else {
            confirm.setVisibility(View.GONE);
        }
        cancel.setText(btnCancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideNotifyDialog();
            }
        });
        // Overrides the true set by buildAlertDialog, so the user can close this dialog only with
        // a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    /**
     * 关闭dialog
     */
    public void hideNotifyDialog() {
        // A dialog that exists but is not showing is left in the field; the next showNotifyDialog
        // call dismisses it anyway.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 自定义ProgressDialog, title默认为空，message为空
     */
    public void showProgressDialog() {
        // An empty title skips setTitle, and the empty message is still passed on.
        showProgressDialog("", "", 0);
    }


    /**
     * 自定义ProgressDialog(无标题，默认title为空）
     *
     * @param message 显示的文字
     */
    public void showProgressDialog(String message) {
        showProgressDialog("", message, 0);
    }


    /**
     * 显示ProgressDialog
     *
     * @param title
     * @param message
     * @param type
     */
    public CustomProgressDialog showProgressDialog(String title, String message,
                                                   int type) {
        // The dialog is built only while attached; if it is still null after this, nothing is
        // shown and null is returned.
        if (mProgressDialog == null && getActivity() != null) {
            mProgressDialog = CustomProgressDialog.createDialog(getActivity());
        }
        if (mProgressDialog != null) {
            if (!TextUtils.isEmpty(title)) {
                mProgressDialog.setTitle(title);
            }
            // The message is set on every call, even when empty, so text from an earlier call does
            // not remain.
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    /**
     * 隐藏ProgressDialog
     */
    public void hideLoadingProgressDialog() {
        // Only dismisses the dialog; the instance is kept so later show calls can reuse it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * 显示进度条
     */
    public void showProgressBar(RelativeLayout progressLayout) {
        // Acts only on a GONE layout, so an INVISIBLE layout stays hidden.
        if (progressLayout != null && progressLayout.getVisibility() == View.GONE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressBar(final RelativeLayout progressLayout) {
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            // The layout is hidden 10 ms later through mHandler instead of right away; the layout
            // is captured as final for the Runnable.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                }
            }, 10);
        }
    }


    /**
     * 退出登录
     */
    public void logout() {
        // The dialog stays up until the push-unbind request reaches one of the callbacks below.
        showProgressDialog("", "注销...", 0);
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse response) {
                // Local logout only runs when the server confirms and the fragment is still
                // attached. When the server refuses, its message is shown. The progress dialog is
                // closed on every path.
                if (CommonUtil.responseSuccess(response)) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).logout();
                    }
                } else if (response != null) {
                    BaseApplication.showToast(response.getErrMsg());
                }
                hideLoadingProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse response) {
                hideLoadingProgressDialog();
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isSucces) {
                // Parses with the shared mGson that was created in onCreate.
                return mGson.fromJson(responseString, BaseResponse.class);
            }
        };
        //通知服务器 注销push
        HttpManager.getInstance().bindPush(false, callBack);
    }

    /**
     * Called from onDestroy after the framework's own teardown.
     */
    abstract public void clear();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclass cleanup runs first, then the progress dialog is dismissed and released, then
        // any notify dialog is closed.
        clear();
        hideLoadingProgressDialog();
        mProgressDialog = null;
        hideNotifyDialog();

    }


    @Override
    public void onDetach() {

        super.onDetach();
    }

    public Dialog buildAlertDialog(View layout, int paddingWith) {
        // Each call builds a new Dialog with the fullscreendialog style; the caller keeps the
        // returned reference.
        Dialog dialog = new Dialog(getActivity(), R.style.fullscreendialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is the screen width minus paddingWith, and the height wraps the content.
        dialogWindow.setLayout(BaseApplication.mScreenWidth - paddingWith, LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Keeps the keyboard hidden when the dialog opens and pans the window instead of resizing
        // it when the keyboard does appear.
        dialogWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }


    /**
     * 进入页面
     *
     * @param cls 跳转的目标activity
     */
    public void enterActivity(Class<?> cls) {
        // Starts through the host activity, so it needs the fragment to be attached.
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
    }


    /**
     * 进入页面
     *
     * @param bundle 跳转时携带的参数
     * @param cls    跳转的目标activity
     */
    public void enterActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // Copies all extras from the bundle into the intent.
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    public boolean checkLogout(int code, String message) {
        // Codes 42 and 10042 mean the session has ended. For example, code 10042 clears the local
        // login, opens LoginMobileActivity as a new task with the old stack cleared, shows the
        // message and returns true, while any other code returns false and does nothing.
        if (code == 42 || code == 10042) {
            BaseApplication.getInstance().afterLogout();
            Intent intent = new Intent(getActivity(), LoginMobileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            BaseApplication.showToast(message);
            return true;
        }
        return false;
    }

    public boolean checkNetWorkOnResume() {
        // Waits one second before any settings dialog appears, which gives a resuming screen time
        // to settle.
        return checkNetWork(1000);
    }

    public boolean checkNetWorkOnClick() {
        // A zero delay shows the settings dialog as soon as the handler runs.
        return checkNetWork(0);
    }

    public boolean checkNetWork(int time) {

        // The device counts as offline only when both checks fail. False is returned at once, and
        // the settings dialog follows after the delay unless the fragment has detached by then.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    ((BaseActivity) getActivity()).showSettingDialog();
                }
            }, time);
            return false;
        }
        return true;
    }


    /**
     * 上报错误日志
     */
    public void uploadError(int clientType, int level, int source, int type, String versionId, int deviceType, int userId, String describe, String reason, String ips) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse response) {
                // Each result is reported to the user as a toast, with the success text or the
                // server's errMsg.
                if (CommonUtil.responseSuccess(response)) {
                    BaseApplication.showToast("提交成功");
                } else {
                    BaseApplication.showToast(response.errMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse response) {
                BaseApplication.showToast(response.errMsg);
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isSucces) {
                // Builds a new Gson for each parse instead of using mGson.
                return new Gson().fromJson(responseString, BaseResponse.class);
            }
        };
        // The current user's number from BaseApplication goes first, followed by the caller's
        // fields in order.
        HttpManager.getInstance().uploadError(BaseApplication.getInstance().getUserNo(), clientType, level, source, type, versionId, deviceType, userId, describe, reason, ips, callBack);
    }

}
