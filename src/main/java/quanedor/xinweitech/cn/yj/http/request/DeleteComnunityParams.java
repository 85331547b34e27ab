/*
 * Request body naming the user and the post id tcId to delete.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class DeleteComnunityParams extends BaseParams {
    public String userNo;
    public int tcId; // 动态id
}
