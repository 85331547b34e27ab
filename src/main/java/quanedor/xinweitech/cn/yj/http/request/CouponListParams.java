package quanedor.xinweitech.cn.yj.http.request;

/**
 * assoType and assoId go together. With assoType 0 the id is 0; otherwise it names the live
 * session or course.
 */
public class CouponListParams extends BaseParams {
    public String userNo;//	用户账号	string	N
    public int assoType;//	coupon_association_type,关联业务,0系统发放 1直播 2课程
    public int assoId;//	关联ID 0--为非关联优惠券 1--关联直播ID；2--关联课程ID
}
