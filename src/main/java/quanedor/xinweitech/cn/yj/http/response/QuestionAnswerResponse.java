/*
 * Response type whose data reuses the Answer type nested in NewQuestion.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.NewQuestion;

public class QuestionAnswerResponse extends BaseResponse{

	public NewQuestion.Answer data;

}
