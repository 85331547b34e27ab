/*
 * Response type whose data holds qaId, quId and an analysis text.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class QuestionAnalysisResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public int qaId;
		
		public int quId;
		
		public String analysis;
	}
}
