/*
 * Request body for user feedback: contact info, message content and a numeric feedback type.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class FeedbackParams extends BaseParams{
    /*"userNo":"2525",
            "contact":"",
            "content":"测试内容",
            "type":1,*/

    public String userNo;
    public String contact;
    public String content;
    public int type;
}
