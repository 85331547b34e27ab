/*
 * Response type whose data is a list of items, each holding a mobile string and a giveNum, which
 * is typed as a String rather than a number.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class InviteScrollResponse extends BaseResponse {

	public List<Item> data;
	
	public class Item{
		
		public String mobile;
		public String giveNum;
	}
}
