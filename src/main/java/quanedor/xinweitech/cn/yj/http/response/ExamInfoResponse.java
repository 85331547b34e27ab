/*
 * Response for exam content: data groups the question lists, the rules and a count. The outer
 * class and Data both implement Serializable, so a parsed response can be written with Java
 * serialization.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.io.Serializable;
import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.ExamQuestion;
import quanedor.xinweitech.cn.yj.model.ExameExtends;
import quanedor.xinweitech.cn.yj.model.common.NewQuestion;

public class ExamInfoResponse extends BaseResponse implements Serializable {

    /**
     * totalCount : 0
     * code : 200
     * message : OK
     * data : {"tkQuestions":[],"rules":[],"list":[],"count":0}
     */
    public Data data;


    /**
     * As an inner class, Data keeps a hidden reference to its ResponseOuter instance, which is
     * serializable too. Serialization succeeds only if the element types NewQuestion, ExameExtends
     * and ExamQuestion are serializable as well. In the sample, all three lists are empty and
     * count is 0.
     */
    public class Data implements Serializable {
        public List<NewQuestion> tkQuestions;
        public List<ExameExtends> rules;
        public List<ExamQuestion> list;
        public int count;

    }
}
