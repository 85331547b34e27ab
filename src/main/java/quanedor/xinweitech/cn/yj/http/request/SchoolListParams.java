/*
 * Paged school list filters; -1 and the empty string are the unset defaults.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class SchoolListParams extends BaseListParams {
    public int xzid = -1;
    public String xxlxid = "";

}
