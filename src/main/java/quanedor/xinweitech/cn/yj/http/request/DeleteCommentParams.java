/*
 * Request body naming the user and the comment id tcComId to delete.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class DeleteCommentParams extends BaseParams {

    public String userNo;
    public int tcComId;
}
