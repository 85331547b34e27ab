/*
 * Base request for fetching a question by user number, scene and qccId.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class QuestionDetail extends UserNoParams {
   /* {
        "userNo":"2522",
                "scene":1,
                "qccId":23
    }*/
   public int scene;
   public int qccId;
}
