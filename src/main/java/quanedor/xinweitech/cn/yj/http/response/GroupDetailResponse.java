/*
 * Response type whose data field holds one TGroup.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.TGroup;

public class GroupDetailResponse extends BaseResponse {

	public TGroup data;
	
}
