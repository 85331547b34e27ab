/*
 * Request body pairing a user number with an email address to check.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class CheckEmailParams extends BaseParams {

    public String userNo;
    public String email;
    /*{
        "userNo":"2524",
        "email":""
    }*/
}
