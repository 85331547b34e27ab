package quanedor.xinweitech.cn.yj.entity;

import quanedor.xinweitech.cn.yj.model.Zhifubao;

/**
 * Response wrapper whose data field carries a Zhifubao payload object.
 */
public class PayZfbResponse extends BaseEntity{

    public Zhifubao data;

}
