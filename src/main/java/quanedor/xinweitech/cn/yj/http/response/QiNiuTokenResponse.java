/*
 * Response type whose data is a Token holding a key and a token string.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class QiNiuTokenResponse extends BaseResponse{

	public Token data;
	
	public class Token {
		
		public String key;
		
		public String token;
	}
}
