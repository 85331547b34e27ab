package quanedor.xinweitech.cn.yj.entity;

/**
 * Envelope of the Retrofit responses: {"err":int,"errMsg":string,...}; err 0 is success.
 */
public class BaseEntity {

    public int err;
    public String errMsg;

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
