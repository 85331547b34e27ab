/*
 * Response for a comment list; data is private and holds count and a list of Comment objects, each
 * of which can nest its replies. In the sample, count is 1 while the list holds two entries and
 * totalCount is 2, so the code should not take count to equal the size of the list. The second
 * sample entry nests one reply in clildReply, which has the same shape as a top-level comment.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Comment;

public class CommentListResponse extends BaseResponse {


    /**
     * totalCount : 2
     * code : 200
     * message : OK
     * data : {"count":1,"list":[{"parentId":1,"clildReply":[],"parentName":"卖萌的昵称1","assoId":100,"assoType":1,"content":"内容","cmTime":"2016-08-27 10:15","suOnUserNo":"2","suOnHeader":"","chAuther":false,"id":1,"cmTotal":2,"userName":"卖萌的昵称100","userHeader":"","userNo":"1","levelEx":0,"rlName":"","rlNo":""},{"parentId":4,"clildReply":[{"parentId":3,"parentName":"卖萌的昵称1","assoId":100,"assoType":1,"content":"内容1","cmTime":"2016-08-27 10:15","suOnUserNo":"2","suOnHeader":"","chAuther":false,"id":1,"cmTotal":2,"userName":"卖萌的昵称1","userHeader":"","userNo":"1","levelEx":0,"rlName":"","rlNo":""}],"parentName":"卖萌的昵称1","assoId":100,"assoType":1,"content":"内容","cmTime":"2016-08-27 10:15","suOnUserNo":"2","suOnHeader":"","chAuther":false,"id":2,"cmTotal":2,"userName":"卖萌的昵称100","userHeader":"","userNo":"1","levelEx":0,"rlName":"","rlNo":""}]}
     */

    private Data data;

    /**
     * The only way to reach data; nothing here sets it, so it stays null if the response carries
     * no data.
     */
    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * count : 1
         * list : [{"parentId":1,"clildReply":[],"parentName":"卖萌的昵称1","assoId":100,"assoType":1,"content":"内容","cmTime":"2016-08-27 10:15","suOnUserNo":"2","suOnHeader":"","chAuther":false,"id":1,"cmTotal":2,"userName":"卖萌的昵称100","userHeader":"","userNo":"1","levelEx":0,"rlName":"","rlNo":""},{"parentId":4,"clildReply":[{"parentId":3,"parentName":"卖萌的昵称1","assoId":100,"assoType":1,"content":"内容1","cmTime":"2016-08-27 10:15","suOnUserNo":"2","suOnHeader":"","chAuther":false,"id":1,"cmTotal":2,"userName":"卖萌的昵称1","userHeader":"","userNo":"1","levelEx":0,"rlName":"","rlNo":""}],"parentName":"卖萌的昵称1","assoId":100,"assoType":1,"content":"内容","cmTime":"2016-08-27 10:15","suOnUserNo":"2","suOnHeader":"","chAuther":false,"id":2,"cmTotal":2,"userName":"卖萌的昵称100","userHeader":"","userNo":"1","levelEx":0,"rlName":"","rlNo":""}]
         */

        private int count;
        /**
         * Has a getter but no setter; an entry with no replies carries an empty clildReply array,
         * as the first sample entry does.
         */
        private List<Comment> list;



        public List<Comment> getList() {
            return list;
        }

        /**
         * Returns the server's count, not the size of the list.
         */
        public int getCount() {
            return count;
        }
    }
}
