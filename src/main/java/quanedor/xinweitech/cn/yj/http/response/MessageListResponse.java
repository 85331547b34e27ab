/*
 * Response type that exposes a Message list and its count through getters on the nested Data.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Message;

public class MessageListResponse extends BaseResponse {
	
	/**
	 * This field is private and has no setter here, so getData is the only way to read it.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		private List<Message> list;

		private int count;

		public List<Message> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

	}
	
	
}
