/*
 * VIP benefit card with an icon resource id, titles, a description and coupon details. The
 * BaseModel hooks are empty.
 */
package quanedor.xinweitech.cn.yj.model.data;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 二级页面VIP权益实体
 */
public class VipPrivilege implements BaseModel {
    private static final long serialVersionUID = 1L;

    public int iconRes;
    public String title;
    public String subTitle;
    public CouponDetail couponDetail;
    public String desc;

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
     * count is stored apart from list, so it need not match list.size(). This type is distinct
     * from VipType.CouponDetail.
     */
    public class CouponDetail {
        public List<Coupon> list;
        public int count;
    }
}
