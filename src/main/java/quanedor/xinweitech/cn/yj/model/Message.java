/*
 * Holds one system message: a DicMap type, its title and content, a group id, a url, a time string
 * and a read flag.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Message implements BaseModel{
	private static final long serialVersionUID = 1L;
	public int sysMesId;
	public DicMap  type;//: 1、普通消息,2、直播邀请, 3、坚持行 4、新闻 5、公告 6、提醒 7、升学度 8、练一练
	public String title;
	public String content;
	public String groupId;
	public String url;//: 跳转h5站点
	public String createTime  ;//: 消息时间格式化字符串（yyyy-MM-dd HH:mm:ss）
	public int isRead;//: 显示消息是否已读：0、未读 1、已读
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
