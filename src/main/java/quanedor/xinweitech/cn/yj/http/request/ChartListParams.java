package quanedor.xinweitech.cn.yj.http.request;

/**
 * Requests a chart for one grade, school and exam of type eType.
 */
public class ChartListParams extends BaseParams {
    /*{
    "userNo":"2522",
    "njId":197,
    "schId":2071,
    "eType":1,
    "examId":269,


}*/
    public String userNo;
    public int njId;
    public String schId;
    public int eType;//考级考试类型(1，乐理；3，听音；4，视唱)
    public String examId;//examId

}
