/*
 * Request body for joining a class by classNo, with the user and tcId.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class JoinClassParams extends BaseParams {
    public String userNo;
    public int tcId; // 动态id
    public String classNo;
}
