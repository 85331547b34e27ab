/*
 * Response type for a community list: Data holds a public User field plus a MyCommunity list and
 * count, which have setters, unlike most list responses in this package.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.MyCommunity;
import quanedor.xinweitech.cn.yj.model.common.User;

public class MyCommunityListResponse extends BaseResponse{

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {
		
		public User user;

		private List<MyCommunity> list;

		private int count;

		public List<MyCommunity> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

		/**
		 * The list and count have separate setters, so count is not kept in step with the list
		 * size.
		 */
		public void setList(List<MyCommunity> list) {
			this.list = list;
		}

		public void setCount(int count) {
			this.count = count;
		}

	}
}
