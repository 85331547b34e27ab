/*
 * Request body for a video address, identified by association id, association type and pId.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  获取视频地址参数
 */
public class VideoUrlParams extends UserNoParams {
    /**
     * Two int constants, 0 and 1, are declared here for callers to use.
     */
    public static final int VIDEO_TYPE_LIVE = 0;
    public static final int VIDEO_TYPE_SERIES = 1;

    public int assoId;
    public int assoType;
    public int pId;
}
