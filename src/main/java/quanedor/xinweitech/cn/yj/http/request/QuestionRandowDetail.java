/*
 * Extends the question request with a clientRandomQuId string.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class QuestionRandowDetail extends QuestionDetail {


/*{
        "userNo":"2522",
                "scene":1,
                "qccId":23,
    "clientRandomQuId":1
}*/
    public String clientRandomQuId;
}
