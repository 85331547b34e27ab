/*
 * Response type whose data field holds a single Sms object.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Sms;

public class GetValidateNoResponse extends BaseResponse {

	public Sms data;
}
