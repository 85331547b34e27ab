package quanedor.xinweitech.cn.yj.entity;

/**
 * Response of the status check. Only err and errMsg are read.
 */
public class CheckStatusEntity extends BaseEntity {
}
