/*
 * Response type that exposes a Live list and its count through getters on the nested Data; it
 * declares no setters.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Live;

public class LiveListResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {
		private int count;

		private List<Live> list;

		public List<Live> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

	}
}
