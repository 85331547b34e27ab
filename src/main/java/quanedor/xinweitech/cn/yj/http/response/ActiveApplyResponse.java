package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class ActiveApplyResponse extends BaseResponse {

    /**
     * totalCount : 1
     * code : 200
     * message : OK
     * data : {"sucesMsg":"报名成功"}
     */


    public Data data;

    /**
     * The sucesMsg spelling must match the sample's JSON key for Gson to fill it.
     */
    public class Data {
        /**
         * sucesMsg : 报名成功
         */
        public String sucesMsg;

    }
}
