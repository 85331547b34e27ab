/*
 * Groups users into two lists, supers and cms, each of which may be null until filled.
 */
package quanedor.xinweitech.cn.yj.model;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.common.User;

public class Member implements BaseModel{
	private static final long serialVersionUID = 6079788363862247150L;
	public List<User> supers;
	public List<User> cms;
	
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
