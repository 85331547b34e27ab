/*
 * Request body for reporting one singing answer: the caller fills the category and series ids, the
 * recorded audio, a correctness flag and an optional nested score.
 */
package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * @Description  听听唱唱结果上报参数
 */
public class SingEarAnswerParams extends UserNoParams {

    public int qccId;
    public String xmlPath;
    public String audio;
    public int msqId;//系列ID
    public int voice;
    public int isRight;
    public int qcsId;
    public int scene;
    /**
     * Left null when no compose score is reported.
     */
    public ComposeScore composeScore;
    public String clientRandomQuId;
    public String clientRandomQuExtend;

    /**
     * TaskQuestionParams.Answer reuses this type, so its three fields travel in both answer
     * reports.
     */
    public static class ComposeScore{

        public List<Integer> codelist;
        public int star;
        public int score;

    }
}
