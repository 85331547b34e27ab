package quanedor.xinweitech.cn.yj.entity;

/**
 * Response of mobile.user.info.edit: data carries the user's VIP flag after the change.
 */
public class ChangeUserEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public int isVip;
    }
}
