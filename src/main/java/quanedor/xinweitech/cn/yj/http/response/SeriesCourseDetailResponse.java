/*
 * Response that carries a single SeriesCourse object as its data payload.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.SeriesCourse;

public class SeriesCourseDetailResponse extends BaseResponse {
    public SeriesCourse data;
}
