/*
 * Page of Community records with a creation time. records stays null until assigned, the BaseModel
 * hooks are empty and parseDicMap returns null.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.Community;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class MyCommunity implements BaseModel {
	private static final long serialVersionUID = 6079788363862247150L;

	public List<Community> records;

	public String createTime;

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
