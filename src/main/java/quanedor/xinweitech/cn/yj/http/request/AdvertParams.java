package quanedor.xinweitech.cn.yj.http.request;

/**
 * busType 1 asks for launch adverts and 2 for home-page tags. Paging comes from BaseListParams.
 */
public class AdvertParams extends BaseListParams{
    /**
     * busType  1-启动广告， 2-首页便签
     * string  Y   userNo
     integer Y   busType
     string  Y   ratio
     */
    public String userNo;
    public int busType;
    public String ratio;
}
