/*
 * Standalone update check naming the app, its channel and current version; it inherits no common
 * fields.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class CheckUpdateParams {
    public String appName;
    public String channel;
    public int curVersion;
}
