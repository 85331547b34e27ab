/*
 * Response whose data field is one CoinRule object; CoinIndexResponse reuses the same type for its
 * list rows.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.CoinRule;

/**
 * @Description  升级规则
 */
public class CoinDetailResponse extends BaseResponse {


    public CoinRule data;
}
