/*
 * Response whose data payload is a single TaskReport object.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.TaskReport;

public class TaskReportResponse extends BaseResponse {

    public TaskReport data;
}
