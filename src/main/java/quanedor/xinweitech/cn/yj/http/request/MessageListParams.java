/*
 * Extends the common list request with the device id equipId.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class MessageListParams extends CommonListParams {
    public String equipId;
}
