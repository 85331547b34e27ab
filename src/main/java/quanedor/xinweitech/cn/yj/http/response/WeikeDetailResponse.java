/*
 * Wraps a single Weike as private data, which is read through getData and written through setData.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Weike;

public class WeikeDetailResponse extends BaseResponse {

    private Weike data;

    public Weike getData() {
        return data;
    }

    public void setData(Weike data) {
        this.data = data;
    }
}
