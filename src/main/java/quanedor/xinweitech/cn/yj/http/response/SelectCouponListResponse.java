/*
 * Response type whose Coupon list sits in a field named list rather than data.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Coupon;

public class SelectCouponListResponse extends BaseResponse {

	public List<Coupon> list;
}
