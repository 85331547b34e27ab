/*
 * Response type whose data is a list of tag id and tag name pairs, read through getters only.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class GroupTagListResponse extends BaseResponse{
	
	private List<Data> data;
	
	public List<Data> getData() {
		return data;
	}

	/**
	 * Data is a non-static inner class, so each instance needs an enclosing response.
	 */
	public class Data{
		
		private String tagId;
		
		private String tagName;

		public String getTagId() {
			return tagId;
		}

		public String getTagName() {
			return tagName;
		}
	}
}
