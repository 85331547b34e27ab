/*
 * Lists classes for one date string; it declares its own start and limit, so both default to 0,
 * not BaseListParams values.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class ClassListByDateParams extends BaseParams {
    /**
     *  "userNo":"2525",
     "time":"2019-01-08",
     "tcId":2525,
     "start":2,
     "limit":23
     */

    public String userNo;
    public String time;
    public int tcId;
    public int start;
    public int limit;
}
