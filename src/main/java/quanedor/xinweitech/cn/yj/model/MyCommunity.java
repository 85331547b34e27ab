/*
 * Wraps a list of Community records together with one createTime string.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable
public class MyCommunity implements BaseModel{

	private static final long serialVersionUID = 6079788363862247150L;
	public List<Community> records;
	public String createTime;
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
