/*
 * Extends the common list request with the tcId the comments belong to.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class CommentListParams extends CommonListParams {
    public int tcId; // 头部信息的id
}
