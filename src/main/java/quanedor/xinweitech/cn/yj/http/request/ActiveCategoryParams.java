/*
 * Request body carrying only the user number with the inherited common fields.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class ActiveCategoryParams extends BaseParams {

    /*{
        "userNo":"2525",
    }*/
    public String userNo;

}
