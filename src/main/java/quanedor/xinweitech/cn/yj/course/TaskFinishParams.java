/*
 * Request fields for reporting a finished task, added to BaseParams: otId, code and userNo.
 */
package quanedor.xinweitech.cn.yj.course;

import quanedor.xinweitech.cn.yj.http.request.BaseParams;

/**
 * 用户完成任务
 */
public class TaskFinishParams extends BaseParams {

    public int otId;
    public String code;
    public String userNo;
}
