/*
 * Contract for deciding at startup whether a stored token counts as logged in.
 */
package quanedor.xinweitech.cn.yj.presenter;

public interface SplashPresenter {

    void checkLogined(String token);
}
