/*
 * Wraps a Weike list, its count and an Adverts list inside a private Data object, which callers
 * can reach only through getData.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Adverts;
import quanedor.xinweitech.cn.yj.model.Weike;

public class WeikeListResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private int count;
        private List<Weike> list;
        private List<Adverts> adverts;

        public List<Weike> getList() {
            return list;
        }

        public int getCount() {
            return count;
        }

        public List<Adverts> getAdverts() {
            return adverts;
        }

        /**
         * Only adverts has a setter; count and list can be read but not changed through this
         * class.
         */
        public void setAdverts(List<Adverts> adverts) {
            this.adverts = adverts;
        }
    }
}
