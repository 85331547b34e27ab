/*
 * Response for community messages: data is private and holds count and a list of CommunityMessage
 * entries. In the sample, count is 1 while the list holds two entries, so count and the size of
 * the list are read separately.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.CommunityMessage;

public class CommunityMessageResponse extends BaseResponse {


    /**
     * totalCount : 1
     * code : 200
     * message : OK
     * data : {"count":1,"list":[{"assoId":1,"assoType":1,"praiseUserNo":"1","aftTime":"","msName":"喜欢你的名字","msContont":""},{"assoId":1,"assoType":1,"praiseUserNo":"1","aftTime":"","msName":"喜欢你的名字","msContont":""}]}
     */

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * count : 1
         * list : [{"assoId":1,"assoType":1,"praiseUserNo":"1","aftTime":"","msName":"喜欢你的名字","msContont":""},{"assoId":1,"assoType":1,"praiseUserNo":"1","aftTime":"","msName":"喜欢你的名字","msContont":""}]
         */

        private int count;
        private List<CommunityMessage> list;

        public List<CommunityMessage> getList() {
            return list;
        }

        /**
         * Returns the count as parsed or as last set through setCount.
         */
        public int getCount() {
            return count;
        }

        /**
         * Both setters change the parsed Data in place; nothing keeps count and list in step.
         */
        public void setList(List<CommunityMessage> list) {
            this.list = list;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
