/*
 * Pairs an int key with a text string. The title given to the two-argument constructor is stored
 * in text.
 */
package quanedor.xinweitech.cn.yj.model;

public class LibSearch implements BaseModel{
	private static final long serialVersionUID = 6079788363862247150L;
	public LibSearch(){}
	/**
	 * For example, new LibSearch(3, "x") gives key 3 and text "x".
	 */
	public LibSearch(int key,String title){
		this.key = key;
		this.text = title;
	}
	public int key;
	public String text;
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
