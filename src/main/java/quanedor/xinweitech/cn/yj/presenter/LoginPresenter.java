/*
 * Contract for starting a login from a login name and plain password.
 */
package quanedor.xinweitech.cn.yj.presenter;

public interface LoginPresenter {
    void login(String loginName, String password);
}
