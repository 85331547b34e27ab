/*
 * Search history entry stored by ORMLite, keyed by the name joined with a type such as TYPE_WEIKE,
 * with its time held in updateTime.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 搜索历史记录实体
 * */
@DatabaseTable
public class SearchHistory implements BaseModel{
	private static final long serialVersionUID = 1L;
	
	public final static String TYPE_ACTIVE = "active";//活力乐盟
	public final static String TYPE_WEIKE = "weike";//微课
	public final static String TYPE_LIBRARY = "library";//琴房
	public final static String TYPE_CONSULT = "consult";//资讯
	
	@DatabaseField(id = true)
	public String key;//name+type
	@DatabaseField
    public String name;
    @DatabaseField
    public long updateTime;
	/**
	 * Stored in the column mClsType, not type.
	 */
	@DatabaseField(columnName = "mClsType")
    public String type;

    public SearchHistory(String name, long updateTime, String type){
        this.name = name;
        this.updateTime = updateTime;
        this.type = type;
        // The key is plain concatenation: name "piano" with TYPE_WEIKE gives "pianoweike". A null
        // name becomes "null" inside the key.
        this.key = name +type;
    }

	/**
	 * Leaves key and every other field unset; ORMLite needs a no-argument constructor to build the
	 * rows it reads.
	 */
	public SearchHistory() {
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
