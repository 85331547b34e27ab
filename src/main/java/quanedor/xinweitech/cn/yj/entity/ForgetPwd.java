package quanedor.xinweitech.cn.yj.entity;

/**
 * Response of the forgotten-password call. Only err and errMsg are read.
 */
public class ForgetPwd extends BaseEntity {
}
