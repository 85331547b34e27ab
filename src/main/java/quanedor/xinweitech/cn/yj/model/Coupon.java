package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Coupon
 */
@DatabaseTable
public class Coupon implements BaseModel {
	private static final long serialVersionUID = 1l;

	public int oucId;// 公式课包编码
	public String title;
	public String summary;// 描述
	public String  desc;// 优惠券优惠描述
	public float price;
	public String discount;
	public int assoId;			//{assoId:"卡id", assoType:"卡类型"}
	public int assoType;
	public float discountNum;
	public boolean selected;//标记是否选中了(自定义的状态字段，不是真实返回的接口字段)
	public int type;//: 0-单课程 1-多课程
	public int isUse;//: 使用条件：0：无条件使用 1：购买指定课包使用
	public int isCanUse;//: 可否在使用 0-否 1-是
	public int expire;//是否过期 0-否 1-是
	public String cashMsg ;//: 优惠券文案
	public UseCondition useCondition;
	public String startTime ;//: 开始时间
	public String endTime ;//: 结束时间
	/**
	 * UseCondition is an inner class, not a static one. Building it needs an enclosing Coupon.
	 */
	public class UseCondition implements java.io.Serializable {
		public float maxCash;//: 最高花费
		public float minCash;//: 最低花费
	}
	/**
	 * All three hooks are empty and parseDicMap returns null, so no Coupon field is derived from a
	 * dictionary.
	 */
	@Override
	public void allDicStr() {

	}

	@Override
	public void parseAllDicMap() {

	}

	@Override
	public DicMap parseDicMap(String jsonStr) {
		return null;
	}
}
