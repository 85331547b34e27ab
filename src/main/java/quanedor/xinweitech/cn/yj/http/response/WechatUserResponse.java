/*
 * Flat WeChat user profile made of openId, an int sex, nickname, headimgurl and unionid.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class WechatUserResponse extends BaseResponse {

    public String openId;
    public int sex;
    public String nickname;
    public String headimgurl;
    public String unionid;
}
