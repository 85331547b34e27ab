package quanedor.xinweitech.cn.yj.event;

/**
 * Description: 作业上传事件
 */
public class TaskUploadEvent {
}
