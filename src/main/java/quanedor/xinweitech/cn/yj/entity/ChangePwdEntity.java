package quanedor.xinweitech.cn.yj.entity;

/**
 * Response of the password change. Only err and errMsg are read.
 */
public class ChangePwdEntity extends BaseEntity {
}
