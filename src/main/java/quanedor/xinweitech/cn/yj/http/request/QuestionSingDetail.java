package quanedor.xinweitech.cn.yj.http.request;

/**
 * Adds sing-specific filters to QuestionDetail.
 */
public class QuestionSingDetail extends QuestionDetail {

    /*{
        "userNo" : "qqqqq",
            "scene" : 0,
            "qccId" : 0,
            "speType" : 1,
            "hasScore" : 1,
            "msqId" : 0,
            "scoreType": 1//0是系统题目，1是个人录音，2是老师点评错题
    }*/

    public int speType; // 题类型 0-普通，1-龙门组队，2-龙门摩唱, 3-心跳解锁, 4-通用考级
//    0表示从一级（json字段为authorLevel） 到六级（json字段为authorLevel） 普通题，都传0即可
    public int hasScore;
    public int msqId;
    //0是系统题目，1是个人录音，2是老师点评错题,3是我的收藏,4是按季节分类选择题目
    public int scoreType;
}
