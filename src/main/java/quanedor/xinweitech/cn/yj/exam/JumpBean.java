/*
 * Carries an event name plus a Data object with an integer epId. Both classes implement
 * Serializable because serializing JumpBean also serializes its params.
 */
package quanedor.xinweitech.cn.yj.exam;

import java.io.Serializable;

public class JumpBean implements Serializable{
    public String event;
    public Data params;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Data getParams() {
        return params;
    }

    public void setParams(Data params) {
        this.params = params;
    }

    public static class Data implements Serializable {
        /**
         * Left at 0 when setEpId is never called.
         */
        public int epId;

        public int getEpId() {
            return epId;
        }

        public void setEpId(int epId) {
            this.epId = epId;
        }
    }
}
