/*
 * Request body for a user's collected singing items, filtered by scene and by the qcsId and qccId
 * category ids used in CollectCategoryResponse.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  听听唱唱用户收藏列表参数
 */
public class SingEarCollectListParams extends UserNoListParams {

    public int scene;
    public int qcsId;
    public int qccId;

}
