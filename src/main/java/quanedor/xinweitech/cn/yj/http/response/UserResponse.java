/*
 * Exposes a User payload only through getData; the class has no setter for it.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.User;

public class UserResponse extends BaseResponse {

    private User data;

    public User getData() {
        return data;
    }

}
