/*
 * Response for the collection status of a question, along with its saved audio, voice, answer
 * result and score.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class CollectStatusResponse extends BaseResponse {

    public Data data;

    public class Data {

        public int collectStatus;
        public String audio;
        public int voice;
        public String clientRandomQuId;
        public int msqId;
        public int singHeight;
        public int answerResult;
        public int yqId;
        /**
         * Typed as Object, so the answer keeps whatever JSON shape the server sends.
         */
        public Object answer;
        public ScoreResponse.Score composeScore;
    }
}
