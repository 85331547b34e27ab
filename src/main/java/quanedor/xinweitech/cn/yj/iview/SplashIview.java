/*
 * Callback through which the splash view receives the result of the login check.
 */
package quanedor.xinweitech.cn.yj.iview;

public interface SplashIview {
    public void onCheckedLogin(boolean isLogin);
}
