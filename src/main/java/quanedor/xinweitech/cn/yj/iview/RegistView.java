/*
 * Callback through which onRegist reports a success flag, a User and a message.
 */
package quanedor.xinweitech.cn.yj.iview;

import quanedor.xinweitech.cn.yj.model.common.User;

public interface RegistView {
    void onRegist(boolean success, User user, String msg);
}
