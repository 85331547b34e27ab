/*
 * Response for a community feed: data is private and holds count, the list of posts and a separate
 * top list of Community items. In the sample, count is 2 with two posts, while totalCount is 8.
 * Unlike most responses here, Data has setters for all three fields, so a caller can replace or
 * adjust them after parsing.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Community;

public class CommunityListResponse extends BaseResponse {


    /**
     * totalCount : 8
     * code : 200
     * message : OK
     * data : {"count":2,"list":[{"cfType":2,"cfTypeName":"转发","cfId":1,"cfName":"转发主题","cfIdea":"转发想法","cfData":"8月18日","ifPrais":0,"praisNum":20,"text":"发表","forType":0,"forData":"转发时间","forClass":"转发所属类别","forName":"转发人","forContont":"转发内容","forText":"转发发表","forTypeName":""},{"cfType":3,"cfTypeName":"愚人节","cfId":1,"cfName":"转发主题","cfIdea":"转发想法","cfData":"8月18日","ifPrais":0,"praisNum":20,"text":"发表","forType":0,"forData":"转发时间","forClass":"转发所属类别","forName":"转发人","forContont":"转发内容","forText":"转发发表","forTypeName":""}]}
     */

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * count : 2
         * list : [{"cfType":2,"cfTypeName":"转发","cfId":1,"cfName":"转发主题","cfIdea":"转发想法","cfData":"8月18日","ifPrais":0,"praisNum":20,"text":"发表","forType":0,"forData":"转发时间","forClass":"转发所属类别","forName":"转发人","forContont":"转发内容","forText":"转发发表","forTypeName":""},{"cfType":3,"cfTypeName":"愚人节","cfId":1,"cfName":"转发主题","cfIdea":"转发想法","cfData":"8月18日","ifPrais":0,"praisNum":20,"text":"发表","forType":0,"forData":"转发时间","forClass":"转发所属类别","forName":"转发人","forContont":"转发内容","forText":"转发发表","forTypeName":""}]
         */

        private int count;
        private List<Community> list;
        /**
         * The sample JSON has no top key, so this list is null unless the server sends one or a
         * caller sets it.
         */
        private List<Community> top;

        public List<Community> getList() {
            return list;
        }

        /**
         * Returns the stored count; setCount can change it without touching the list.
         */
        public int getCount() {
            return count;
        }

        public List<Community> getTop() {
            return top;
        }

        /**
         * Together with setList and setCount, this lets a caller rewrite the parsed Data in place.
         */
        public void setTop(List<Community> top) {
            this.top = top;
        }

        public void setList(List<Community> list) {
            this.list = list;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
