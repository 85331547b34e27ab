package quanedor.xinweitech.cn.yj.http.request;

/**
 * areaCode follows the header's levels, with 0 being the country.
 */
public class QuerySchoolParams {
    /**
     请求体
     POST
     参数名	示例值	参数类型	是否必填	说明
     userNo	2522	string   Y
     type  2,3   1查老师 2查学校，查老师需要type不传
     示例
     areaCode: 0         查询地方.参照百度地址, 地区权重顺：0国家，1省，2市，3区，4县，5村
     */

    public String userNo;
    public int type;
    public int areaCode;

}
