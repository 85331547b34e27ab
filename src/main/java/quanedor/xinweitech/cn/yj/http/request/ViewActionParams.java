/*
 * Request body that logs a view with the device id, user id, association and media source.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class ViewActionParams extends BaseParams {

    public String equipId; //设备id
    public String userNo; //用户id
    public int assoId;
    public int assoType;
    public int mediaSource;
}
