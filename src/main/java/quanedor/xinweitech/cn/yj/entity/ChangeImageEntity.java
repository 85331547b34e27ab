package quanedor.xinweitech.cn.yj.entity;

/**
 * Response of the header image upload (mobile.user.header.img.edit). Only err and errMsg are read.
 */
public class ChangeImageEntity extends BaseEntity {
}
