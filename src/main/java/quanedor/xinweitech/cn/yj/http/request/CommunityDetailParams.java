/*
 * Request body for one community post, named by user number and post id tcId.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class CommunityDetailParams extends BaseParams {
    public String userNo;
    public int tcId; // 动态id
}
