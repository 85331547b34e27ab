/*
 * Response for collected rhythm items: data wraps a count and Items, and each Item nests a
 * Question as its detail.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Question;

public class CollectRhyListResponse extends BaseResponse {

    /**
     * totalCount : 0
     * code : 200
     * message : OK
     * data : {"count":2,"list":[{"qcsId":8,"bussId":1,"bussType":0,"name":"单小节","cType":0,"detail":{"kmcId":1,"quId":"da1b0f4acc55a5dae429931729eb380b","quTypeId":1,"quType":6,"quCode":""}},{"qcsId":9,"bussId":2,"bussType":0,"name":"休止符","cType":0,"detail":{"kmcId":2,"quId":"1790a5f0020a06a9a75bafbccff7582c","quTypeId":2,"quType":6,"quCode":""}}]}
     */

    public Data data;

    public class Data {
        /**
         * count : 2
         * list : [{"qcsId":8,"bussId":1,"bussType":0,"name":"单小节","cType":0,"detail":{"kmcId":1,"quId":"da1b0f4acc55a5dae429931729eb380b","quTypeId":1,"quType":6,"quCode":""}},{"qcsId":9,"bussId":2,"bussType":0,"name":"休止符","cType":0,"detail":{"kmcId":2,"quId":"1790a5f0020a06a9a75bafbccff7582c","quTypeId":2,"quType":6,"quCode":""}}]
         */

        public int count;
        /**
         * In the sample, count is 2 and the list holds two items, with qcsId 8 and qcsId 9.
         */
        public List<Item> list;

        public class Item {
            /**
             * qcsId : 8
             * bussId : 1
             * bussType : 0
             * name : 单小节
             * cType : 0
             * detail : {"kmcId":1,"quId":"da1b0f4acc55a5dae429931729eb380b","quTypeId":1,"quType":6,"quCode":""}
             */

            public int qcsId;
            /**
             * Stored as text, although the sample sends it as a number (1, 2).
             */
            public String bussId;
            public int bussType;
            public String name;
            /**
             * Each Question in the sample has kmcId, quId, quTypeId, quType and quCode; the item's
             * cType key has no matching field here.
             */
            public Question detail;

        }
    }
}
