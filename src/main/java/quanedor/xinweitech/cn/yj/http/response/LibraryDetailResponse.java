/*
 * Response type for one library document: Data holds the id, title, summary, image index name,
 * creation time, file type and size as strings, praise, collection and access values, and a share
 * URL.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class LibraryDetailResponse extends BaseResponse{

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data { 
		
		public int docId;
		public String title;
		public String summary;
		public String imgIdxName;
		public String createTime;
		public String fileType;
		public String fileSize;
		public int isPraise;
		public int praiseNum;
		public int isCollection;
		public int accessNum;
		public String shareUrl;
	}
}
