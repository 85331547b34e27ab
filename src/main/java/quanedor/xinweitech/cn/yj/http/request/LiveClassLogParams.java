package quanedor.xinweitech.cn.yj.http.request;

public class LiveClassLogParams  extends UserNoParams {
    public int bId;// 学习记录Id(关联章信息Id,作为唯一标识)
    public int boId;//  baseOrderId 订单id 可为空 记录订单所关联播放记录
    /**
     * Per the sample, 0 is a plain play, 1 a coupon, 2 a weekly card and 3 a monthly card.
     */
    public int type;// 子类型 配合base_order_id状态积极使用(默认全部为普通唯一播放记录,可选优惠券,周卡,月卡等子付费类型)
}
 /*"userNo":"2522",
        "bId":12,
        "boId":12,//base_order_id
        "type":1   //确认大小写  子类型（0普通播放，1优惠券，2周卡，3月卡）*/
