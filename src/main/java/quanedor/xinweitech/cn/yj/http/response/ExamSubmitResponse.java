/*
 * Response to an exam submission; data holds a single url string.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class ExamSubmitResponse extends BaseResponse {

    public Data data;

    public class Data {
        /**
         * url : string
         */

        public String url;

    }
}
