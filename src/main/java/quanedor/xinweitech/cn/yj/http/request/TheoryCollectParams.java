/*
 * Request body that sends a theory question id yqId and an int operation type.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  乐理题收藏参数
 */
public class TheoryCollectParams extends UserNoParams {

    public int yqId;
    public int type;
}
