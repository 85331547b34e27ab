/*
 * Song sheet from work analysis, stored by ORMLite under qcsId with a category column. status and
 * items carry no annotation, so ORMLite leaves them unset when it reads rows.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 作品分析中的歌谱实体
 */
@DatabaseTable
public class TabSing implements BaseModel {

	@DatabaseField(id = true)
	public int qcsId;
	@DatabaseField
	public String category;
	public String status;
	public List<TabSingItem> items;//下面的items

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
