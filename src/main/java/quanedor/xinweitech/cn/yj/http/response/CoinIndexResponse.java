/*
 * Response for a coin overview: data pairs a header of totals with a list of CoinRule rows.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.CoinRule;

public class CoinIndexResponse extends BaseResponse {

    /**
     * totalCount : 1
     * code : 200
     * message : OK
     * data : {"headerInfo":{"kNum":0,"accKNum":0,"rank":0},"list":[{"dlId":0,"pId":0,"userNo":"","kNum":2,"operTime":""}]}
     */
    public Data data;

    public class Data {
        /**
         * headerInfo : {"kNum":0,"accKNum":0,"rank":0}
         * list : [{"dlId":0,"pId":0,"userNo":"","kNum":2,"operTime":""}]
         */

        public CoinHeader headerInfo;
        /**
         * In the sample, each row has dlId, pId, userNo, kNum and operTime, with kNum set to 2.
         */
        public List<CoinRule> list;

        /**
         * Holds three ints, kNum, accKNum and rank, all 0 in the sample.
         */
        public class CoinHeader {
            /**
             * kNum : 0
             * accKNum : 0
             * rank : 0
             */

            public int kNum;
            public int accKNum;
            public int rank;

        }
    }
}
