/*
 * Response type whose data holds three ints: lock, totalNum and quNum.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class LockDetailResponse extends BaseResponse {

	public Data data;

	public class Data {
		
		public int lock;
		
		public int totalNum;
		
		public int quNum;
		
	}
}
