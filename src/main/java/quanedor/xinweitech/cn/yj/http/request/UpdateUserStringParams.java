/*
 * Request body that updates one user field named by key to a String value.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class UpdateUserStringParams extends BaseParams {

    public String userNo;
    public String key;
    public String value;
}
