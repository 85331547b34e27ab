/*
 * Response type whose data holds a count and a list of NewQuestion entries, both as public fields.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.NewQuestion;

public class NewQuestionResponse extends BaseResponse {

	public Data data;

	public class Data {
		public int count;
		public List<NewQuestion> list;
	}

}
