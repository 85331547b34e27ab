/*
 * Base for most request bodies here: it adds userNo and a version int, which stays 0 unless it is
 * set.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class UserNoParams extends BaseParams {

    public String userNo;
    public int version;
}
