package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Comment;

/**
 * @Description 评论回复提交返回实体
 */
public class CreateCommentResponse extends BaseResponse {


    /**
     * totalCount : 1
     * code : 200
     * message : OK
     * data : {"parentId":1,"clildReply":[],"parentName":"卖萌的昵称1","assoId":100,"assoType":1,"content":"内容","cmTime":"2016-08-27 10:15","suOnUserNo":"2","suOnHeader":"","chAuther":false,"id":1,"cmTotal":2,"userName":"卖萌的昵称100","userHeader":"","userNo":"1","levelEx":0,"rlName":"","rlNo":""}
     */


    public Comment data;


}
