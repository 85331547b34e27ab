/*
 * Response type built from nested Data, Golbe, ClientScore and VipInfo classes; data leads to
 * gblConf, which holds the scoring rule, a list of VIP entries and int settings.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class GlobalParamsResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public int hasPraised;//全局是否已点赞
		
		public Golbe gblConf;//全局配置
	}
	
	public class Golbe{
		
		public ClientScore clientScoreRule; //客户端评分规则
		public int vjzxl;
		public List<VipInfo> vipBotInfo;
		public int vipDaysOfPraise;
	}
	
	public class ClientScore{
		public int contFreNum;
		public int minDecibel;
		public int minErrFreValue;
	}
	
	/**
	 * Key and text pair, listed in vipBotInfo.
	 */
	public class VipInfo{
		public int key;
		public String text;
	}
}
