/*
 * Response listing, for each qcsId, an int isBuy flag inside data.list.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class CheckPackageBuyResponse extends BaseResponse {

    /**
     * totalCount : 1
     * code : 200
     * message : OK
     * data : {"list":[{"qcsId":3,"isBuy":1}]}
     */

    public Data data;

    public class Data {

        public List<BuyPackaage> list;

        /**
         * Each entry pairs one qcsId with its flag; the sample has qcsId 3 with isBuy 1.
         */
        public class BuyPackaage {
            /**
             * qcsId : 3
             * isBuy : 1
             */

            public int qcsId;
            public int isBuy;

        }
    }
}
