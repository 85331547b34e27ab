package quanedor.xinweitech.cn.yj.entity;

/**
 * Response of the email check. Only err and errMsg are read.
 */
public class CheckEmailEntity extends BaseEntity {
}
