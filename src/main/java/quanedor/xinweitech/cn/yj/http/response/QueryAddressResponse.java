/*
 * Response type that exposes a Dictionary list and its count through getters on the nested Data;
 * it declares no setters.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Dictionary;

public class QueryAddressResponse extends BaseResponse{

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		private List<Dictionary> list;

		private int count;

		public List<Dictionary> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}
		
	}
}
