/*
 * Response to saving an answer; it returns three ids, all 0 in the sample.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class AnswerSaveResponse extends BaseResponse {

    /**
     * totalCount : 1
     * code : 200
     * message : OK
     * data : {"twScsId":0,"twSaId":0,"tlwSaId":0}
     */

    public Data data;

    /**
     * twScsId is typed as a String, while twSaId and tlwSaId are ints, even though the sample
     * sends all three as numbers.
     */
    public class Data {
        /**
         * twScsId : 0
         * twSaId : 0
         * tlwSaId : 0
         */

        public String twScsId;
        /**
         * These two names match fields of UploadTokenParams.Callback.
         */
        public int twSaId;
        public int tlwSaId;

    }
}
