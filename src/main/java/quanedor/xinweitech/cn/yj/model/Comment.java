/*
 * Holds one comment: its sender and target users, its text and creation time, its file attachments
 * and one audio file, and an isDel flag.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.model.data.FileAttach;

@DatabaseTable
public class Comment implements BaseModel{
	private static final long serialVersionUID = 6079788363862247150L;
	public int tcComId;
	public User fromUser;
	public User toUser;//回复用户为空
	public String content;
	public String createTime;
	public List<FileAttach> attachList;
	public FileAttach audio;
	public int isDel;
	
	/**
	 * The hooks carry no logic here, and parseDicMap answers null to every caller.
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
