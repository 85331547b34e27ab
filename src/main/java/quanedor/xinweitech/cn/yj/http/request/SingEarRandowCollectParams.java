/*
 * Request body for collecting a random question: it is keyed by the client-side random id and
 * extend strings, not by a numeric question id.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  听听唱唱随机题收藏参数
 */
public class SingEarRandowCollectParams extends UserNoParams {

    public String clientRandomQuId;
    public String clientRandomQuExtend;
    public int qccId;
    public int scene;
    public int type;
}
