/*
 * Response whose data field is a plain list of Adverts items.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Adverts;

/**
 * @Description  广告列表页
 */
public class AdvertListResponse extends BaseResponse {

    public List<Adverts> data;
}
