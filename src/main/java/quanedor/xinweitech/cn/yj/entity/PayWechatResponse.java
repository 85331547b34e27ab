package quanedor.xinweitech.cn.yj.entity;

import quanedor.xinweitech.cn.yj.model.data.WechatPayInfo;

/**
 * Response wrapper whose data field carries a WechatPayInfo payload.
 */
public class PayWechatResponse extends BaseEntity{

    public WechatPayInfo data;

}
