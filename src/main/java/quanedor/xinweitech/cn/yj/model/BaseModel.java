/*
 * Sets the contract every model shares: it is serializable, and it has two no-argument hooks and
 * one lookup that returns a DicMap for a string code.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

public interface BaseModel extends Serializable{
	public void allDicStr();
	
	public void parseAllDicMap();
	
	public DicMap parseDicMap(String code);
}
