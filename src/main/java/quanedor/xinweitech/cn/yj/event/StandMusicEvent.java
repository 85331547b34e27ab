/*
 * Wraps one string, quid, given at construction and readable or replaceable through its getter and
 * setter.
 */
package quanedor.xinweitech.cn.yj.event;

/**
 * 标准曲谱事件
 */

public class StandMusicEvent {
    private String quid;

    public StandMusicEvent(String quid) {
        this.quid = quid;
    }

    public String getQuid() {
        return quid;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }

}
