/*
 * Common response envelope with a numeric err code and errMsg text, filled either by Gson or by
 * the two-argument constructor.
 */
package quanedor.xinweitech.cn.yj.http;

public class BaseResponse {
    public String errMsg;
    public int err;

    public BaseResponse() {
    }

    public BaseResponse(int err, String errMsg) {
        this.errMsg = errMsg;
        this.err = err;
    }

    public int getErr() {
        return err;
    }

    public String getErrMsg() {
        return errMsg;

    }

}
