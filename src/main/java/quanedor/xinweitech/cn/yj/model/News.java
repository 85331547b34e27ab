/*
 * Holds one news item's id, text, image and counts as public fields; it implements neither
 * BaseModel nor Serializable.
 */
package quanedor.xinweitech.cn.yj.model;

/**
 * 新闻
 *
 */
public class News {
	private static final long serialVersionUID = 6079788363862247150L;
	public int newsId;
	
	public String title;
	
	public String summary;
	
	/**浏览量*/
	public int accessNum;
	/**点赞数*/
	public int praiseNum;
	
	/**封面图*/
	public String imgIdxName;
	
	public String imgUrl;
	
	public int isPraise;
	
	public int isCollection;
}
