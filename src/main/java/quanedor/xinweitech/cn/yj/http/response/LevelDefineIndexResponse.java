/*
 * Response type that pairs a header, holding a DicMap level and the ints curDotNum and upPoint,
 * with a list of LevelTrace entries.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.LevelTrace;

public class LevelDefineIndexResponse extends BaseResponse {

	public Data data;

	public class Data{
		
		public CoinHeader headerInfo;
		public List<LevelTrace> list;
		
		/**
		 * This CoinHeader is distinct from the one in InviteUserResponse; the two share only the
		 * name.
		 */
		public class CoinHeader{
			
			public DicMap level;
			public int curDotNum;
			public int upPoint;
		}
	}
}
