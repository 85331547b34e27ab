/*
 * Response type whose data field holds a single Message.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Message;

public class MessageDetailResponse extends BaseResponse {

	public Message data;
}
