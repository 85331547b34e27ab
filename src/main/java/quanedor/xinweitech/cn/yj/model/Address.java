/*
 * Holds a named place as plain public fields: province, city and county names plus a longitude and
 * latitude pair, all passed around through the BaseModel hooks.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Address implements BaseModel{
	private static final long serialVersionUID = 1L;
	public String name;
	public String provinceName;
	public String cityName;
	public String countyName;
	public double longitude;
	public double latitude;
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
