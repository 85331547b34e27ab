package quanedor.xinweitech.cn.yj.http.request;

/**
 * Submits an unlock attempt. msqId is a String here but an int in ScScoreParams.
 */
public class LockSubmitParams extends UserNoParams{
    public int scene; //情景：0:未定义，1.解锁钢琴
    public int qccId; //关联课程中心Id
    public int isRight;
    public int qcsId;//上传听音试卷
    public String msqId;
    public int rdm;
}
/*    "userNo":"2522",
        "scene":1,
        "qccId":23,
        "isRight":1,
        "qcsId":11,
        "msqId":"xxxx",
        "rdm":45*/
