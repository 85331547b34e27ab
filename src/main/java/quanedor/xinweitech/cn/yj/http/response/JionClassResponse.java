/*
 * Response type whose data field holds one JionClass value.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class JionClassResponse extends BaseResponse{
	
	public JionClass data;

	
}
