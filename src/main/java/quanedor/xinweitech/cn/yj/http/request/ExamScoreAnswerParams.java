package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * Scoring request for a sung answer, sent with pitch, speed and timing details.
 */
public class ExamScoreAnswerParams extends UserNoParams {

    /*{
        "userNo":"2522",
        "xmlPath":"libmis/xml/b29a7a0b-50ec-4f12-bbb8-4581c14551d9.xml",
        "source":1,
        "epId":2,
        "epcId":14,
        "epcqId":2099,
        "sexType":0,
        "singHeight":4,
        "timeInterval":1000,
        "decFreq":403.02,
        "speed":80,
        "audio":"d0df9601-5676-4281-9c0a-bea83c713909-1.0.wav.mp3",
        "miniScore":60,
        "qcsId":13,
        "answer":{
        "quId":"b29a7a0b-50ec-4f12-bbb8-4581c14551d9",
        "result":[ ]
        }
    }*/

    public String xmlPath;//xmlPath
    public int source;
    public int epId;//epId
    public int epcId;//epcId
    public int epcqId;//id
    /**
     * sexType, timeInterval, decFreq and speed are Strings here, so they are sent quoted even
     * though the sample shows numbers.
     */
    public String sexType; // sexType
    public int singHeight;//singHeight
    public String timeInterval;//timeInterval
    public String decFreq; //decFreq
    public String speed;//速度
    public String audio;//音频
    public int miniScore;//及格分数
    public int qcsId;//课程ID
    /**
     * Typed as ExamAnswerParams.Answer, so it also carries score and composeScore.
     */
    public ExamAnswerParams.Answer answer; // answer
    public String quId;

    static public class Answer{
        public String quId;
        public int isRight;//": 0,
        public String audio;//": "",
        public List<Object> result;// 选择题答案，数组
    }
}
