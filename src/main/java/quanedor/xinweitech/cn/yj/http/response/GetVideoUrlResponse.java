/*
 * Response type whose nested Data pairs a video URL string with an int timeLen.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class GetVideoUrlResponse extends BaseResponse {

	public Data data;
	
	public class Data{
		
		public String videoUrl;
		
		public int timeLen;
	}
}
