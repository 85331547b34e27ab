package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class CheckUpdateResponse extends BaseResponse {


    /**
     * data : {"curVersion":"1.2.1.2","upContent":"1.2.1.1—>1.2.1.2\r\n 新增 XXXXXXXXXXXXXXXXXXXX\r\n 优化 XXXXXXXXXXXXXXXXXXX\r\n 修复 XXXXXXXXXXXXXXXXXX\r\n","downloadUrl":"www.baidu.com","ifManUp":true,"size":"10M"}
     */

    public Data data;

    public class Data {
        /**
         * curVersion : 1.2.1.2
         * upContent : 1.2.1.1—>1.2.1.2
        新增 XXXXXXXXXXXXXXXXXXXX
        优化 XXXXXXXXXXXXXXXXXXX
        修复 XXXXXXXXXXXXXXXXXX

         * downloadUrl : www.baidu.com
         * ifManUp : true
         * size : 10M
         */

        public String curVersion;
        /**
         * May contain line breaks, as in the sample text.
         */
        public String upContent;
        public String downloadUrl;
        /**
         * Maps a JSON boolean; the sample sends true.
         */
        public boolean ifManUp;
        /**
         * Kept as text such as 10M and never parsed as a number.
         */
        public String size;

    }
}
