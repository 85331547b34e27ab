/*
 * Response type whose data wraps a Coupon list and has no count field.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Coupon;

public class MyCouponListResponse extends BaseResponse {

	public Data data;

	public class Data {
		public List<Coupon> list;
	}
}
