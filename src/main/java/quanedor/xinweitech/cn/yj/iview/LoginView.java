/*
 * Callback through which onLogin reports a success flag, a User and a message.
 */
package quanedor.xinweitech.cn.yj.iview;

import quanedor.xinweitech.cn.yj.model.common.User;

public interface LoginView {
    void onLogin(boolean success, User user, String msg);
}
