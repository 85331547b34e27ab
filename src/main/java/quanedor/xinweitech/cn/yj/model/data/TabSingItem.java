/*
 * Item of a song sheet, stored by ORMLite with itemId as the primary key and a name column. It
 * holds no link back to its TabSing.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 作品分析中的歌谱实体的item实体
 */
@DatabaseTable
public class TabSingItem implements BaseModel {

	@DatabaseField(id = true)
	public int itemId;
	@DatabaseField
	public String name;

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
