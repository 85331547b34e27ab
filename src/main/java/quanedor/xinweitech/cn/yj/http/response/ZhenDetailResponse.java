/*
 * Response whose data payload is a single ZhenTi object.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.ZhenTi;

public class ZhenDetailResponse extends BaseResponse {

    public ZhenTi data;
}
