/*
 * Response type whose data is a bare TGroup list with no count.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.TGroup;

public class RecommendGroupListResponse extends BaseResponse{
	
	public List<TGroup> data;
}
