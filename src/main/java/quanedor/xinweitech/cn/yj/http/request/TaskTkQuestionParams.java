/*
 * Request body for a TK task answer that pairs the task location fields with a nested answer keyed
 * by bodyId and quId.
 */
package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

public class TaskTkQuestionParams extends BaseParams {

    public String userNo;
    public int twId;
    public String code;
    public int type;
    public int clsId;
    public int kcmType;
    public int tcId;
    public Answer answer;

    /**
     * Unlike TaskQuestionParams.Answer, the result here is a list of strings.
     */
    public static class Answer {
        public int bodyId;//天空ID
        public String quId;//题目ID
        public List<String> result;//结果

    }
}
