/*
 * Base for list requests: it adds a userNo string to the fields of BaseListParams.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class UserNoListParams extends BaseListParams {

    public String userNo;
}
