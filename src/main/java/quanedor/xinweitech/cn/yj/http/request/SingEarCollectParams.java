package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  听听唱唱收藏参数
 */
public class SingEarCollectParams extends UserNoParams {

    /**
     * userNo and version are inherited from UserNoParams.
     */
    public int msqId;
    public int qccId;
    public int scene;
    public int type;//操作类型 1=收藏; 2=取消收藏
}
