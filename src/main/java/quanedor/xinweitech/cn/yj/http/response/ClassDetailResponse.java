/*
 * Response whose data field is a single Classes object.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Classes;

/**
 * @Description  课程详情
 */
public class ClassDetailResponse extends BaseResponse {

    public Classes data;
}
