/*
 * Request body pairing a user number with one activity id for its details.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class ActiveDetailParams extends BaseParams {

    /*{
        "userNo":"2525",
        "actId":33
    }*/

    public String userNo;
    public int actId;

}
