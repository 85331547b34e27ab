/*
 * Registers a user and reports the result to a RegistView. regist stores the sex code, hashes the
 * password with Md5Utils and serialises a RegisterReq to JSON. It then calls the register service
 * on an IO thread. On the main thread, the UserEntity's error code decides whether onRegist
 * reports success or the server message.
 */
package quanedor.xinweitech.cn.yj.presenter.impl;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.entity.RegisterReq;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.iview.RegistView;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.presenter.RegistPresenter;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.Md5Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegistPresenterImpl implements RegistPresenter {

    private RegistView registView;
    private int sexNum;
    private String reUserNo,reEmail;

    public RegistPresenterImpl(RegistView registView){
        this.registView = registView;
    }

    @Override
    public void regist(String email, String password, int sex) {
        // sexNum keeps the most recent requested sex code, and that same value goes into the
        // request.
        this.sexNum = sex;
        String encrpyPwd = Md5Utils.encrypt(password);
        String body = JsonUtil.encode(new RegisterReq(email,encrpyPwd,sexNum));
        RetrofitManager.getInstance().getService().register("mobile.user.register", body, "V4",
                BaseApplication.getInstance().currentLang,
                CommonUtil.getIMEI(),
                2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onNext(UserEntity userEntity) {
                        int errCode = userEntity.getErr();
                        processResult(userEntity,errCode);

                    }

                    // This override only delegates to MySubscriber, so a failed request produces
                    // no onRegist call from this class.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void processResult(UserEntity userEntity,int errCode){
        userEntity.getErrMsg();
        // Code 0 is success with an empty message; any other code sends the server's errMsg and
        // whatever data was returned.
        if(userEntity!=null&&0==errCode){
        registView.onRegist(true,userEntity.data,"");
    }else{
        registView.onRegist(false,userEntity.data,userEntity.getErrMsg());
    }
    }
}
