/*
 * Response type whose data holds a count plus a list of User entries.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.User;

public class LevelRankResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public int count;
		public List<User> list;
	}
}
