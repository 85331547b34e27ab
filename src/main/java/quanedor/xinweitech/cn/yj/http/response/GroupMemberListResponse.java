/*
 * Response type for a member list: Data holds a count and GroupMember entries, each with a user
 * number, image index name, nick, creation time and int role.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class GroupMemberListResponse extends BaseResponse{
	
	private Data data;
	
	public Data getData() {
		return data;
	}

	public class Data{
		
		private int count;
		
		private List<GroupMember> list;

		public int getCount() {
			return count;
		}

		public List<GroupMember> getList() {
			return list;
		}

		/**
		 * GroupMember is an inner class of an inner class, so each instance belongs to a Data
		 * instance.
		 */
		public class GroupMember{
			
			public String userNo;
			public String imgIdxName;
			public String nick;
			public String createTime;
			public int role;
			
		}
	}
}
