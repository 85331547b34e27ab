/*
 * Request body that updates one user field named by key to an int value.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class UpdateUserIntegerParams extends BaseParams {

    public String userNo;
    public String key;
    public int value;
}
