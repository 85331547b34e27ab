package quanedor.xinweitech.cn.yj.event;

/**
 * Description: 更新勋章
 */
public class UpdateHonorEvent {
}
