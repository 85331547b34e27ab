/*
 * Response type that exposes a TGroup list and its count through read-only getters on the nested
 * Data.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.TGroup;

public class GroupListResponse extends BaseResponse{
	
	/**
	 * getData is the only reader of this private field, and nothing in this class assigns it.
	 */
	private Data data;
	
	public Data getData() {
		return data;
	}

	public class Data{
		
		private List<TGroup> list;
				
		private int count;

		public List<TGroup> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}
	}
}
