package quanedor.xinweitech.cn.yj.http.request;

/**
 * Request to score a sung answer.
 */
public class ScScoreParams extends BaseParams {

    /*{
        "userNo":"2522",
        "decFreq":425.48,
        "speed":100,
        "singHeight":4,
        "timeInterval":1112,
        "qccId":221,
        "qcsId":22,
        "msqId":33,
        "sexType":1,
        "xmlPath":"libmis/xml/20161102/ABC15567-B42D-8FCE-D538-51A948E6378F.xml",
        "audio":"fsdfsdfds.mp3",
        "speType":1
    } */

    public String userNo;
    /**
     * decFreq, speed, timeInterval and sexType are Strings, so they are sent quoted although the
     * sample shows numbers.
     */
    public String decFreq;
    public String speed;
    public int singHeight;
    public String timeInterval;
    public int qccId;
    public int qcsId;
    public int msqId;
    public String sexType;
    public String xmlPath;
    public String audio;
    public int speType; // // 题类型 0-普通，1-龙门组队，2-龙门摩唱, 3-心跳解锁
}
