package quanedor.xinweitech.cn.yj.http.request;

/**
 * A list request that also asks for the adverts (isAdt 1, sent on the first page).
 */
public class CommonAdsListParams extends CommonListParams {
    public int isAdt;
}
