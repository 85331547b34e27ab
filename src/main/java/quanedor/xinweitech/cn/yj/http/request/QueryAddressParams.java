package quanedor.xinweitech.cn.yj.http.request;

/**
 * Any empty field lifts that filter, and all empty queries everything.
 */
public class QueryAddressParams {

    /**
     *
     请求方法
     POST
     请求参数 任何字段只要传空则为不限制，全传空则查全部
     参数名	示例值	参数类型	是否必填	说明
     area	22	string	Y	查询地方.百度地址地区权重顺：0国家，1省，2市，3区，4县，5村
     userNo	2524	string	Y
     lastCode 111	int string  N
     */
    public String area;
    public String userNo;
    /**
     * An int, so it cannot be empty and goes as 0 when unset.
     */
    public int lastCode;
}
