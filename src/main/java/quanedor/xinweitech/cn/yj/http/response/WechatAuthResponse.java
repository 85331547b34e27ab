/*
 * Each token field starts out holding its own name as text, so a field that is never set reads as
 * that name rather than null.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class WechatAuthResponse extends BaseResponse {
    public String access_token = "access_token";
    public String openid = "openid";
    public String unionid = "unionid";
    public String expires_in = "expires_in";
    public String refresh_token = "refresh_token";
}
