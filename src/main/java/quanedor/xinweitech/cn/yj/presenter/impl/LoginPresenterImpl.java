/*
 * Sends a login request and reports the outcome to a LoginView. login hashes the password with
 * Md5Utils and puts the name and hash into a JSON body. It calls the login service on an IO
 * thread. The parsed UserEntity is handled on the Android main thread, where processResult checks
 * the error code and calls onLogin.
 */
package quanedor.xinweitech.cn.yj.presenter.impl;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.iview.LoginView;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.presenter.LoginPresenter;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Md5Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenterImpl implements LoginPresenter {

    public LoginView mLoginView;

    private String errMsg;
    private String userNo;
    private String loginName;

    public LoginPresenterImpl(LoginView loginView){
        mLoginView = loginView;
    }

    @Override
    public void login(String loginName, String password) {
        // Only this hash goes into the request body; the plain password is not placed in the map.
        String encrptyPwd = Md5Utils.encrypt(password);
        Gson gson = new Gson();
        Map<String,String> map = new HashMap<>();
        map.put("loginName",loginName);
        map.put("password",encrptyPwd);
        String body = gson.toJson(map);
        // The service method name, the "V4" string, the current language, the device IMEI and the
        // constant 2 are passed as separate arguments next to the JSON body.
        RetrofitManager.getInstance().getService().login("mobile.user.login", body, "V4",
                BaseApplication.getInstance().currentLang,
                CommonUtil.getIMEI(),
                2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onNext(UserEntity userEntity) {
                        processResult(userEntity);
                    }
                });
    }

    private void processResult(UserEntity response){
        int errCode = response.getErr();
        errMsg = response.getErrMsg();
        // Error code 0 means success: loginName and userNo are kept on this presenter and the view
        // gets an empty message. Any other code passes the server's errMsg and whatever data came
        // back.
        if(0 == errCode){
            loginName = response.data.loginName;
            userNo = response.data.userNo;
            mLoginView.onLogin(true,response.data,"");
        }else{
            mLoginView.onLogin(false,response.data,response.getErrMsg());
        }
    }
}
