/*
 * Response type for a submit result: the lock value and question counters, an Extend value, an
 * error message, two ids and an int hasNext.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Extend;

public class LockSubmitResponse extends BaseResponse {

	public Data data;

	public class Data {

		public int lock;

		public int quNum;

		public Extend extend;
		
		public String errMsg;
		
		public int qcsId;
		
		public int qccId;
		
		public int totalNum;
		
		public int hasNext;

	}
}
