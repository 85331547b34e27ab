/*
 * Response type that holds a private list of DicMap entries in its data field.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.DicMap;

public class RoleListResponse extends BaseResponse{

	private List<DicMap> data;
	
}
