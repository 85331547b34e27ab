/*
 * Request body for one detail record, selected by dlId, plus the user number and version.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  真题详情参数
 */
public class ZhenTiDetailParams extends UserNoParams {


    public int dlId;
}
