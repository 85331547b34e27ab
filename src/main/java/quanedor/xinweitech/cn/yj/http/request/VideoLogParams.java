/*
 * Request body that reports a video association and an int time for the user.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  视频上报参数
 */
public class VideoLogParams extends UserNoParams {

    public int assoId;
    public int assoType;
    public int time;
}
