/*
 * Updates school fields as parallel arrays: key[i] names a field and value[i] holds its new value,
 * so both must match in length.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class SchoolUpdateParams extends BaseParams {
    /*{"userNo":"",
            "key":["xxzzid","hjlb","xxhzsl","xsrys","bz","xxjcqk","xxgxwxx"],
            "value":["201","TODO","TODO","TODO","TODO","TODO","cx"]
            }*/
    public String userNo;
    public String[] key;
    public Object[] value;
}
