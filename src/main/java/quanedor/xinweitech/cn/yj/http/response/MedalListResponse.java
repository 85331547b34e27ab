/*
 * Response type whose data holds a count, a separate medalNum and a list of Medal entries.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.Medal;

public class MedalListResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public int count;
		public int medalNum;
		public List<Medal> list;
	}
}
