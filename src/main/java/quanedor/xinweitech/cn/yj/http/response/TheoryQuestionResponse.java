/*
 * Holds a count and a list of TheoryQuestion items under data; the count is a stored field and not
 * the list size.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.TheoryQuestion;

public class TheoryQuestionResponse extends BaseResponse {

    public Data data;

    public class Data {

        public int count;
        public List<TheoryQuestion> list;
    }

}
