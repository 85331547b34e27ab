/*
 * Response type whose data holds a count and Reward entries, each with a time, mobile, float money
 * and summary.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class RewardListResponse extends BaseResponse {

	public Data data;

	public class Data{
		
		public int count;
		public List<Reward> list;
	}
	
	public class Reward{
		
		public String createTime;
		public String mobile;
		public float money;
		public String summary;
	}
	
}
