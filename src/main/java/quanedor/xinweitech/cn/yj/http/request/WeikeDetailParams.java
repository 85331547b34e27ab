/*
 * Request body for one course detail, selected by coseId for a user.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class WeikeDetailParams extends BaseParams {

    public String userNo;
    public int coseId;

}
