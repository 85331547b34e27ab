/*
 * Decides at startup whether the user counts as logged in. Any non-empty token reports true to the
 * SplashIview, and a null or empty token reports false. No server check is made; only the token's
 * presence matters.
 */
package quanedor.xinweitech.cn.yj.presenter.impl;

import android.text.TextUtils;

import quanedor.xinweitech.cn.yj.iview.SplashIview;
import quanedor.xinweitech.cn.yj.presenter.SplashPresenter;

public class SplashPresenterImpl implements SplashPresenter {

    public SplashIview splashIview;
    public  SplashPresenterImpl(SplashIview splashIview){
        this.splashIview  = splashIview;
    }
    @Override
    public void checkLogined(String token) {
        if(!TextUtils.isEmpty(token)){
            splashIview.onCheckedLogin(true);
        }else{
            splashIview.onCheckedLogin(false);
        }
    }
}
