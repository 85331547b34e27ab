/*
 * Response type that exposes a MyCourse list and its count through getters on the nested Data;
 * nothing in this class sets them.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.MyCourse;

public class MyCourseResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		private List<MyCourse> list;

		private int count;

		public List<MyCourse> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

	}
}
