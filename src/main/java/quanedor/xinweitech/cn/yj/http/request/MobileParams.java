/*
 * Device report request: the mobile number set by the caller, plus app version, OS version, device
 * brand and model, and browser user agent, gathered automatically.
 */
package quanedor.xinweitech.cn.yj.http.request;

import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.SystemUtil;

public class MobileParams extends BaseParams {
    /*
    {
        "userNo":"",
        "mobile":"99999999999999111111",
        "version":"1.0.0",
        "channelId":"3",
        "phoneFactory":"HUAWEI",
        "phoneModel":"G750-T011",
        "sysVersion":"4.4.2",
        "screenSize":"720*1280",
        "carrierId":"中国移动",
        "langeId":"1",
        "webView":"我是浏览器",
        "mediaSource":"钢琴"
        }
     */
    public String mobile;
    /**
     * These utility calls run once per instance, at construction, so the values reflect the device
     * when the object was built.
     */
    public String version = CommonUtil.getVersion();
    public String sysVersion = SystemUtil.getSystemVersion();
    /**
     * Brand and model joined by a colon; a brand of A and model of B give "A:B".
     */
    public String phoneModel = SystemUtil.getDeviceBrand() + ":" + SystemUtil.getSystemModel();
    public String webView = CommonUtil.getUserAgent();//浏览器

}
