package quanedor.xinweitech.cn.yj.entity;

/**
 * Entity of the lesson status check; the lesson screen only declares a field of this type.
 */
public class CheckStatusRequest {
}
