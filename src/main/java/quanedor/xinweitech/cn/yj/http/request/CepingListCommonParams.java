package quanedor.xinweitech.cn.yj.http.request;

/**
 * List version of the CePing filters, built on BaseListParams paging rather than BaseCePingParams.
 */
public class CepingListCommonParams extends BaseListParams {
    public String schoolid = "";
    public String ksid = "";
    public int bjid = -1;
    public int njid = -1;
    public String xkid = "";
    public String teid = "";
    public String kslx = "";
    /**
     * sjid and stlx have no default, so they start null, unlike the other filters.
     */
    public String sjid;//试卷ID
    public String stlx;//   试题类型，试卷当前阶段试题类型  数据类型  描述
    //array[int]  1:乐理 ,3:听音 , 4:视唱
}
