/*
 * Response type for praise members: Data holds a count and PraiseMember entries, each with a user
 * number, image index name, nick, age as a string, a DicMap sex and a creation time.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.DicMap;

public class PraiseMemberListResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		private int count;

		private List<PraiseMember> list;

		public int getCount() {
			return count;
		}

		public List<PraiseMember> getList() {
			return list;
		}

		public class PraiseMember {

			public String userNo;
			public String imgIdxName;
			public String nick;
			public String age;
			public DicMap sex;
			public String createTime;

		}
	}
}
