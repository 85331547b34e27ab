/*
 * Response type that holds a CoinRule list and a header of three ints: kNum, accKNum and rank.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.CoinRule;

public class InviteUserResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public List<CoinRule> list;
		public CoinHeader headerInfo;
		
		public class CoinHeader{
			
			public int kNum;
			public int accKNum;
			public int rank;
		}
	}
}
