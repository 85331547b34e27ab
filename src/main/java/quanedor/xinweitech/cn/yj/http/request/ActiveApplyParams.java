/*
 * Request body for applying to an activity, naming the user and activity id plus contact details.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class ActiveApplyParams extends BaseParams {
    /*"userNo":"2525",
         "actId":33,
         "userName" : "",
         "mobile " : "",
         "email" : "",*/

    public String userNo;
    public int actId;
    public String userName;
    public String mobile;
    public String email;
}
