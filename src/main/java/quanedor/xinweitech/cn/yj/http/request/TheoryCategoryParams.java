/*
 * Request body for theory categories; it reuses SingCategoryParams.TK for its nested filter
 * object.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description 乐理分类参数
 */
public class TheoryCategoryParams extends UserNoParams {

    public int scene;
    /**
     * Starts null; TK's defaults (type 1, pressId 0) apply only once an instance is set here.
     */
    public SingCategoryParams.TK tk;
}
