package quanedor.xinweitech.cn.yj.http.request;

/**
 * Only flute theory questions need yqId. Others leave it at 0.
 */
public class QuestionTheoryDetail extends QuestionDetail {

 /*{
        "userNo":"2522",
                "scene":1,
                "qccId":23,
                "yqId":22
   }*/
 public int yqId; // 长笛乐理需要该字段(int)
}
