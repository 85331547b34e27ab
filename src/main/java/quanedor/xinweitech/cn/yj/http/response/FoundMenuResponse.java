/*
 * Response type whose data field carries a list of FoundMenu entries on top of what BaseResponse
 * holds.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.FoundMenu;

public class FoundMenuResponse extends BaseResponse{

	public List<FoundMenu> data;
}
