package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

/**
 * Only sucesMsg is mapped, and it is read from the top-level object.
 */
public class BindMobileResponse extends BaseResponse {

    /**
     * totalCount : 0
     * code : 200
     * message : OK
     * data : bindSuc
     */

    public String sucesMsg;
}
