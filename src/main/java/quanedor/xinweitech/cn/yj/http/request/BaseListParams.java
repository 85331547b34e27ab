/*
 * Adds paging fields; a list request starts at 0 and asks for 100 items unless changed.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class BaseListParams extends BaseParams {
    public int start = 0;
    public int limit = 100;
}
