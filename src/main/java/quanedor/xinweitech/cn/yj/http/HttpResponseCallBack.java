/*
 * Turns the raw result handed to parse into one of three outcomes: a forced logout, onSuccess or
 * onFailure. The subclass's parseResponse supplies the typed value T passed to either callback. A
 * 200 response is first checked for an err/errMsg pair that CommonUtil.checkUser flags; such a
 * pair ends the session instead of calling back. Any other status code, including the -1 that
 * OkHttpClientManager uses for network errors, goes to onFailure. Exceptions raised inside the
 * try, from parsing or from the callbacks, are caught and logged.
 */
package quanedor.xinweitech.cn.yj.http;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.json.JSONObject;

public abstract class HttpResponseCallBack<T> implements BaseResponseCallBack {

    String networkErr = BaseApplication.getResString(R.string.internet_conn_erro);
    String timeoutErr = BaseApplication.getResString(R.string.timeout_error);
    /**
     * Reads the err/errMsg envelope of non-200 bodies.
     */
    Gson mGson = new Gson();

    @Override
    public void parse(int code, String response, Headers headers, boolean isJust) {
        boolean inSuccess = false;
        try {
            if (code == 200) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = new JSONObject(response);
                    // optInt and optString fall back to defaults instead of throwing when err or
                    // errMsg is missing. A body that is not a JSON object still throws and ends in
                    // the catch block.
                    int err = object.optInt("err");
                    String errMsg = object.optString("errMsg");
                    if (CommonUtil.checkUser(err, errMsg)) {
                        //用户退出或被踢，跳到登录页面
                        BaseApplication.getInstance().afterLogout();
                        // On logout the login screen starts from the current activity with
                        // NEW_TASK and CLEAR_TASK, so the old back stack is dropped. Neither
                        // onSuccess nor onFailure runs on this path.
                        Intent intent = new Intent(ActivityCollector.getCurrent(), LoginMobileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);// 置空任务栈
                        ActivityCollector.getCurrent().startActivity(intent);
                        BaseApplication.showToast(errMsg);
                    } else {
                        T paResponse = parseResponse(code, response, headers, isJust);
                        // inSuccess is set before onSuccess runs, so an exception thrown inside
                        // onSuccess does not also trigger onFailure.
                        inSuccess = true;
                        onSuccess(code, headers, response, paResponse);
                    }

                } else {
                    // An empty 200 body skips the logout check and is still treated as success.
                    T paResponse = parseResponse(code, response, headers, isJust);
                    inSuccess = true;
                    onSuccess(code, headers, response, paResponse);
                }

            } else {
                T paResponse = parseResponse(code, response, headers, isJust);
                if (response != null) {
                    // Worked case: OkHttpClientManager reports a timeout as code -1 with a JSON
                    // body whose err is -1 and whose errMsg is the timeout text. This branch
                    // therefore shows that text as a toast and then calls onFailure.
                    BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
                    if (baseResponse.getErr() == -1) {
                        BaseApplication.showToast(baseResponse.getErrMsg());
                    }
                    onFailure(code, headers, response, paResponse);


                }
            }
        } catch (Exception e) {
            // Any exception ends here, including JSON or Gson errors and exceptions thrown from
            // onSuccess. Exceptions from onSuccess are only logged; otherwise onFailure then gets a
            // null parsed result.
            e.printStackTrace();
            LogUtil.e("数据解析异常");
            if (!inSuccess) {
                onFailure(code, headers, response, null);
            }
        }

    }

    /**
     * 请求成功
     */
    public abstract void onSuccess(int code, Headers headers, String response, T paResponse);

    /**
     * 请求失败
     */
    public abstract void onFailure(int code, Headers headers, String errResponse, T paResponse);

    /**
     * Builds the typed result from the raw body. The isJust flag given to parse arrives here as
     * isJson, and every call from OkHttpClientManager passes false.
     */
    public abstract T parseResponse(int code, String response, Headers headers, boolean isJson);
}
