/*
 * Response wrapper whose data field holds a single User object.
 */
package quanedor.xinweitech.cn.yj.entity;

import quanedor.xinweitech.cn.yj.model.common.User;

public class UserEntity extends BaseEntity{

    public User data;
}
