/*
 * Response type whose data field holds one Live object.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Live;

public class LiveDetailResponse extends BaseResponse {

	public Live data;
	
}
