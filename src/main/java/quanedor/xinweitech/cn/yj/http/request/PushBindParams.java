/*
 * Binds a user to a push identity: platform mediaSource plus the push user id and channel id.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class PushBindParams extends BaseParams {
    /*"userNo":"2525",
        "mediaSource":1,
        "tsUserId":"3443443",
        "tsChannelId":"2525kjk"*/

    public String userNo;
    public int mediaSource;
    public String tsUserId;
    public String tsChannelId;
}
