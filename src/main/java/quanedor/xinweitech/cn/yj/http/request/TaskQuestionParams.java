/*
 * Request body for reporting a task answer: the outer fields locate the task and class, and the
 * nested Answer carries the result for one question.
 */
package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * @Description  天空习题上报结果参数
 */
public class TaskQuestionParams extends BaseParams {
    public int twId;
    public String code;
    public int type;
    public int clsId;
    public int source;
    public int twScsId;
    public int tcId;
    public int twClsId;
    public String userNo;
    public int kcmType;
    public int scoreType;
    public Answer answer;

    public static class Answer {
        /**
         * Defaults to true; the other Answer fields start empty or 0.
         */
        public boolean isupload = true;
        public int quType;//题型
        public String quId;//题目ID
        /**
         * Declared as Object so that one answer can hold results of mixed types.
         */
        public List<Object> result;//结果
        public String filePath;//文件地址
        public String audio;//音频base64
        public int isRight;//是否正确
        public float score;//分数
        /**
         * Reuses SingEarAnswerParams.ComposeScore, so both answer reports share one score shape.
         */
        public SingEarAnswerParams.ComposeScore composeScore;//和数对象
        public int rdm;//是否动态

    }
}
