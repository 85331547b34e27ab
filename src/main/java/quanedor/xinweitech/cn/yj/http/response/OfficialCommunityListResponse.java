/*
 * Response type that carries a CommunitySub list and its count.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.CommunitySub;

public class OfficialCommunityListResponse extends BaseResponse{

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		/**
		 * These fields are public and also have getters, so direct access and getter access read
		 * the same values.
		 */
		public List<CommunitySub> list;

		public int count;

		public int getCount() {
			return count;
		}

		public List<CommunitySub> getList() {
			return list;
		}

	}
}
