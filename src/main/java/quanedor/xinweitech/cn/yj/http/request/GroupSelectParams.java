/*
 * Request body carrying only the user number for group selection.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class GroupSelectParams extends BaseParams {
    public String userNo;
    //   "userNo":"2525"
}
