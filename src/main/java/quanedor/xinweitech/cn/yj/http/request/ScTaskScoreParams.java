/*
 * Request body for scoring a sung task: pitch, speed, range and timing settings, the score XML
 * path and recorded audio, task ids and a minimum score, plus a nested answer.
 */
package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

public class ScTaskScoreParams extends BaseParams {
    public String userNo;
    public String decFreq;
    public String speed;
    public int singHeight;
    public String timeInterval;
    public int qccId;
    public int qcsId;
    public int msqId;
    public String sexType;
    public String xmlPath; // xmlPath
    public String audio;
    public int type;
    public int source;
    public int minScore;//minScore

    public int tcId; //tcId
    public int twId;//twId
    public String code;
    public int clsId;//clsId


    public ScoreAnswer answer;
    /**
     * Static nested class, so an answer object can be created on its own without an outer
     * instance.
     */
    static public class ScoreAnswer{
        public String quId;//": "",
        public int quType;// short选项内容，可多个
        public int rdm;// 练习由原来的四张卡片变为单张卡片，已把这个字段去掉
        public String audio;//": "",
        public float score;//": 0,
        public int isRight;//": 0,
        public List<Object> result;// 选择题答案，数组
    }
}
