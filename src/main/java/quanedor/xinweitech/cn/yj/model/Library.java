/*
 * Holds one document entry: ids, text, icon and image, counts, collection and praise flags, and
 * file size, type and extension strings.
 */
package quanedor.xinweitech.cn.yj.model;

public class Library implements BaseModel{
	private static final long serialVersionUID = 6079788363862247150L;
	public int docId;
	public String title;
	public String summary;
	public String detail;
	public String icoUrl;
	public String imgIdxName;
	public int  praiseNum;
	public int  isCollection;//: 0、是未收藏 1、是已收藏
	public int  isPraise;
	public int dmtId;
	public String fileSize;
	public String fileType;
	public String shareUrl;
	public int accessNum;
	public String createTime;
	public String fileExtName;
	/**
	 * None of the three hooks does anything, and parseDicMap always returns null.
	 */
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
