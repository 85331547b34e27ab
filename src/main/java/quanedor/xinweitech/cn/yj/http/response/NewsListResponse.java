/*
 * Response type for a news list: Data holds News entries, a count and Adverts.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Adverts;
import quanedor.xinweitech.cn.yj.model.News;

public class NewsListResponse extends BaseResponse{

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		private List<News> list;

		private int count;

		private List<Adverts> adverts;

		public List<News> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

		public List<Adverts> getAdverts() {
			return adverts;
		}

		/**
		 * Only adverts has a setter; list and count can be read through this class but not
		 * changed.
		 */
		public void setAdverts(List<Adverts> adverts) {
			this.adverts = adverts;
		}

	}
	
	
}
