/*
 * Request body for one exam page: user, maId, exam id epId, page id and type, paging, and
 * totalTime.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class ExamParams extends BaseParams {
   /* {
        "userNo":"2540",
                "maId":"B58E7EF56DDB40DABFB852BB4591F537",
                "epId":1122,
                "pageId":1,
                "type":1,
                "limit":5,
                "start":0,
                "totalTime":0
    }*/

    public String userNo;
    public String maId;
    public int epId;
    public int pageId;
    public int type;
    /**
     * Declared here, not taken from BaseListParams, so limit and start both default to 0 rather
     * than 100 and 0.
     */
    public int limit;
    public int start;
    public int totalTime;
}
