/*
 * Contract for registering an account from a login name, password and sex code.
 */
package quanedor.xinweitech.cn.yj.presenter;

public interface RegistPresenter {

    void regist(String loginName,String password,int sex);
}
