package quanedor.xinweitech.cn.yj.entity;

/**
 * Response of the user-info check. Only err and errMsg are read.
 */
public class UserInfoIsCheck extends BaseEntity {
}
