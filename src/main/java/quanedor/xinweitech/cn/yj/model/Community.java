package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.common.User;

/**
 * 社区
 *
 */
@DatabaseTable
public class Community implements BaseModel{
	private static final long serialVersionUID = 6079788363862247150L;
	public int tcId;
	public String title;
	public String summary;
	public String content;
	public List<Idxe> idxes;//可能没
	public Idxe audio;//可能没
	public String groupId;
	public String provinceName;
	public String cityName;
	public String shareUrl;
	public User user;
	public int praiseNum;//点赞数
	public int isPraise;//是否点赞  0、未点赞 1、已点赞
	public int evalNum;//评论数
	public String createTime;
	/**
	 * isAnous arrives as a DicMap. isAnousStr is separate, and neither allDicStr nor
	 * parseAllDicMap here fills it.
	 */
	public DicMap isAnous;//是否匿名 0-否 1-是
	public String isAnousStr;
	public List<Comment> comments;//评论
	public List<Praise> praises;//点赞详情
	public DicMap type;//内容类型 1-课程 2-教案 3-作业 4-点评 5-其他
	public int isDel;//删除操作下架文档 0-否 1-下架
	/**
	 * Praise is an inner class, not a static one, so creating it needs an enclosing Community
	 * instance.
	 */
	public class Praise implements java.io.Serializable{
		public String userNo;
		public String nick;
	}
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
