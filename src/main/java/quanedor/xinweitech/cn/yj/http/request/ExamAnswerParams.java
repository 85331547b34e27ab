package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * Locates the answered question by epId, epcId and epcqId.
 */
public class ExamAnswerParams extends UserNoParams {
    /*{
        "userNo":"2522",
        "info":{
        "epId":2,
        "epcId":14,
        "epcqId":2099,
        "quId":"sdfsdfsdf",
        "answer":{
        "quId":"sdfsdfsdf",
        "score":0,
        "isRight":1,
        "audio":"",
        "composeScore":"", // 合奏分数
        "scoreXml":"",//分数xml
        "result":[]
        }
        }
}*/
    public int source;
    public int epId;
    public int epcId;
    public int epcqId;
    public String quId;
    public Answer answer;
    /**
     * Also used as the answer type of ExamScoreAnswerParams. Changing these fields changes both
     * requests.
     */
    static public class Answer{
        public String quId;//": "",
        /**
         * A float, so fractional scores are sent without rounding.
         */
        public float score;//": 0,
        public int isRight;//": 0,
        public String audio;//": "",
        public SingEarAnswerParams.ComposeScore composeScore;//": "", // 合奏分数
        public List<Object> result;// 选择题答案，数组
    }

}
