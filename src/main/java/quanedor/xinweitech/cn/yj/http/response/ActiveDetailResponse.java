/*
 * Response holding one Active object in a private field that is reached through its getter and
 * setter.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Active;

public class ActiveDetailResponse extends BaseResponse {

    private Active data;

    public Active getData() {
        return data;
    }

    public void setData(Active data) {
        this.data = data;
    }


}
