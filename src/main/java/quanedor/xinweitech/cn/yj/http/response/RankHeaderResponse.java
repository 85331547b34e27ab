/*
 * Response type whose data holds two User objects, topUserInfo and loginUserInfo.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.User;

public class RankHeaderResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public User topUserInfo;
		public User loginUserInfo;
		
	}
}
