/*
 * Response type for one news item: Data holds the id, text fields, image index name, access and
 * praise counts, the int isPraise and isCollection values, and a share URL.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class InformationDetailResponse extends BaseResponse{

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data{
		
		public int newsId;
		public String title;
		public String summary;
		public String imgIdxName;
		public String detail;
		public int accessNum;
		public int praiseNum;
		public int isPraise;
		public int isCollection;
		public String shareUrl;
	}
}
