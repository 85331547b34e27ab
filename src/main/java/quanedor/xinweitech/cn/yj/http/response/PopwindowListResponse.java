/*
 * Response type whose nested Data exposes a LibSearch list through a getter and has no count
 * field.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.LibSearch;

public class PopwindowListResponse extends BaseResponse{

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		private List<LibSearch> list;

		public List<LibSearch> getList() {
			return list;
		}

	}
}
