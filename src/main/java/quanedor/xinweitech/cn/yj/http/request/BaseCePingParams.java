/*
 * Base for ceping requests; each instance starts with fixed secret and appCode values that
 * subclasses inherit.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class BaseCePingParams {

    public String secret = "MDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDA=";
    public String appCode = "123456";
}
