package quanedor.xinweitech.cn.yj.http.request;

/**
 * Each limit caps one section of the index page.
 */
public class FoundIndexParams extends BaseParams {
    public String userNo;
    public String groupId;
    /**
     * The defaults are the upper limits: 4, 3, 3 and 1.
     */
    public int courseLimit= 4; //--直播,课程         限制0～4 视图限制
    public int dmtLimit= 3; // 动态 限制0~3
    public int newsLimit = 3;// 最新资讯           限制0～3
    public int activityLimit = 1; // 最新活动         限制0～1
}
/*{
        "groupId":"222",
        "userNo":"2577",
        "courseLimit":4,
        "dmtLimit":3,
        "newsLimit":3,
        "activityLimit":1
    }*/
