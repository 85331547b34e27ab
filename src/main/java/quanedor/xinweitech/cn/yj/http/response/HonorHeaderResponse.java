/*
 * Response type for a header: data pairs a HonorUser, which holds an image URL and DicMap level
 * and VIP values, with a Honor report object.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.Honor;

public class HonorHeaderResponse extends BaseResponse {

	public Data data;

	public class Data{
		
		public HonorUser userInfo;
		
		public Honor basicReportInfo;
	}
	
	public class HonorUser{
		
		public String headerImgUrl;	
		public DicMap levelInfo;
		public DicMap isVip;
	}
	
}
