/*
 * Response for a paged activity list: data wraps a count, the Active items and a separate Adverts
 * list. The fields are private, and callers read them through getters.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Active;
import quanedor.xinweitech.cn.yj.model.Adverts;

public class ActiveListResponse extends BaseResponse {


    /**
     * totalCount : 1
     * code : 200
     * message : OK
     * data : {"count":1,"list":[{"actId":10,"title":"乐能量活动","assId":1,"assTye":1,"actBanner":"a","activityResult":"b","actIntro":"c","actIsTop":0,"cweId":0,"createTime":"","cweTitle":"","cweAnswer":""}]}
     */

    private Data data;

    /**
     * No setter exists for data, so only the parser fills it.
     */
    public Data getData() {
        return data;
    }

    /**
     * count is read separately from list; in the sample it is 1 and the list holds one entry.
     */
    public class Data {
        /**
         * count : 1
         * list : [{"actId":10,"title":"乐能量活动","assId":1,"assTye":1,"actBanner":"a","activityResult":"b","actIntro":"c","actIsTop":0,"cweId":0,"createTime":"","cweTitle":"","cweAnswer":""}]
         */

        private int count;
        /**
         * The list has a getter but no setter, so callers cannot replace it.
         */
        private List<Active> list;
        /**
         * The sample JSON has no adverts key; when it is absent, the getter returns null.
         */
        private List<Adverts> adverts;

        public List<Active> getList() {
            return list;
        }

        public int getCount() {
            return count;
        }

        public List<Adverts> getAdverts() {
            return adverts;
        }

        /**
         * adverts is the only field in Data that callers can replace.
         */
        public void setAdverts(List<Adverts> adverts) {
            this.adverts = adverts;
        }
    }
}
