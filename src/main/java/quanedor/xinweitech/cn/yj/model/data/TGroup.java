/*
 * Group record whose annotated fields are ORMLite columns, with groupId as the primary key. The
 * DicMap status and location fields, the tag strings and the user lists are not columns.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.User;

public class TGroup implements BaseModel{
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public String groupId;
	@DatabaseField
	public String createTime;
	@DatabaseField
	public String description;
	@DatabaseField
	public int isSelect;
	@DatabaseField
	public String name; // 群名称
	@DatabaseField
	public String imgIdxName; // 头像地址
	@DatabaseField
	public String userNo; // 老师账号
	@DatabaseField
	public int memberCn; // 成员个数

	public DicMap status; // 群组状态
	public DicMap isLimit; // 邀请是否受限
	public DicMap province;
	public DicMap city;
	public DicMap county;
	public String code;
	//群组标签
	public String tagName;
	/**
	 * cms and supers stay null until set.
	 */
	public List<User> cms;
	public List<User> supers;
	public String tagNames;

	/**
	 * Sets only groupId and name; every other field keeps its Java default, null or 0.
	 */
	public TGroup(String groupId, String name) {
		this.groupId = groupId;
		this.name = name;
	}

	/**
	 * No-argument form, which ORMLite needs to build the rows it reads.
	 */
	public TGroup() {
		super();
	}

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
}
