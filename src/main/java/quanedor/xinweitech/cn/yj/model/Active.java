/*
 * Holds one activity record as plain public fields: its ids, text, images, time, contact and
 * sign-up strings, and its collection, praise, charge and view-count values. The class also
 * exposes the three BaseModel hooks, so it can be passed wherever a BaseModel is expected.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 活动
 *
 */
@DatabaseTable
public class Active implements BaseModel{
	private static final long serialVersionUID = 6079788363862247150L;
	public int actId;
	public int activityId;
	public String title;
	public String summary;
	public String imgUrl;
	public String imgIdxName;
	public String imgIdxNames;
	public String  actTime;
	public String  linkPerson;
	public String  linkPhone;
	public String  bmTime;
	public String  classifys;
	public String  shareUrl;
	public int  hzType;
	public int  isCollection ;//: 0、是未收藏 1、是已收藏
	public int isPraise ;//我的点赞 0：为点赞  1 ：已点赞 ;
	public Unit unit ;//: 集团赋值
	public String  detail;
	public String bmUrl ;
	public int isCharge ;//是否收费 0：不收  1：收费
	public double price ;
	public int accessNum ;//浏览数
	public int praiseNum ;//: 点赞数
	public int isBaoming;
	/**
	 * All three BaseModel hooks are empty here, and parseDicMap returns null for any input, so a
	 * caller must handle a null DicMap.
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
