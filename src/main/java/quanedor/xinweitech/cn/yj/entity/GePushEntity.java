package quanedor.xinweitech.cn.yj.entity;

/**
 * Response of mobile.user.ts.bind. Only err and errMsg are read.
 */
public class GePushEntity extends BaseEntity {
}
