/*
 * Response for collected categories: each parent entry, keyed by qcsId, holds a list of child
 * categories keyed by qccId.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class CollectCategoryResponse extends BaseResponse {

    /**
     * totalCount : 1
     * code : 200
     * message : OK
     * data : {"count":1,"list":[{"parentCategory":"休止附点","qcsId":1,"childList":[{"qccId":2,"category":"大三","minScore":0}]}]}
     */

    public Data data;

    public class Data {
        /**
         * count : 1
         * list : [{"parentCategory":"休止附点","qcsId":1,"childList":[{"qccId":2,"category":"大三","minScore":0}]}]
         */

        public int count;
        /**
         * Top level of the two-level tree; in the sample, parent "休止附点" with qcsId 1 holds one
         * child.
         */
        public List<CollectCategory> list;

        /**
         * A child category with its qccId, a name and an int minScore; the sample child has qccId
         * 2 and minScore 0.
         */
        public class SubCollectCategory {
            /**
             * qccId : 2
             * category : 大三
             * minScore : 0
             */

            public int qccId;
            public String category;
            public int minScore;

        }

        /**
         * parentCategory is the display name, and childList holds the children of this qcsId.
         */
        public class CollectCategory {
            /**
             * parentCategory : 休止附点
             * qcsId : 1
             * childList : [{"qccId":2,"category":"大三","minScore":0}]
             */

            public String parentCategory;
            public int qcsId;
            public List<SubCollectCategory> childList;
        }
    }
}
