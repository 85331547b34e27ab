package quanedor.xinweitech.cn.yj.player;

/**
 * What SuperVideoPlayer reports once a video has loaded: its address and its length.
 */
public class VodRspData {
    public String url;
    /** Length in milliseconds. */
    public int duration;

    public VodRspData(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }
}
