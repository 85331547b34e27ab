/*
 * Paged exam list request; each filter starts as an empty string, or -1 for njid, until set.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class ExamListParams extends BaseListParams {

    public String schoolid = "";
    public String ksrqb = "";
    public String ksrqe = "";
    public String xkid = "";
    public int njid = -1;
    public String teid = "";
    public String mobile = "";
}
