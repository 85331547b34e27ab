/*
 * VIP plan option: type, month count, an isTj flag, okerId and ovId, price detail and coupon
 * details.
 */
package quanedor.xinweitech.cn.yj.model.data;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.Price;

/**
 * vip开通详情实体
 * */
public class VipType implements BaseModel {
    private static final long serialVersionUID = 1L;
    public int type;
    public int month;
    public int isTj;
    public int okerId;
    public int ovId;
    public Price priceDetail;
    public CouponDetail couponDetail;

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

    @Override
    public DicMap parseDicMap(String dicStr) {
        return null;
    }

    /**
     * Same shape as VipPrivilege.CouponDetail but a separate inner type, so values do not convert
     * between the two. count is kept apart from the list.
     */
    public class CouponDetail {
        public List<Coupon> list;
        public int count;
    }
}
