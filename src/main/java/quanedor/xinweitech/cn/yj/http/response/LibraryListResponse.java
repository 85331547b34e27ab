/*
 * Response type for a library list: Data holds Library entries, a count and Adverts, each read
 * through a getter.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Adverts;
import quanedor.xinweitech.cn.yj.model.Library;

public class LibraryListResponse extends BaseResponse{

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		private List<Library> list;

		private int count;

		private List<Adverts> adverts;

		public List<Library> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

		public List<Adverts> getAdverts() {
			return adverts;
		}

		/**
		 * This is the only setter, so adverts can be replaced after the response is built while
		 * list and count have no setter in this class.
		 */
		public void setAdverts(List<Adverts> adverts) {
			this.adverts = adverts;
		}

	}
}
