/*
 * Reports an error found on a question: the user, the scene it happened in, the course, paper and
 * question ids, plus an error code, note and extra text.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class ErrorDiscoverParams extends BaseParams {
    public String userNo;
    public int scene; //情景：1.课程模式，2.评测模式，3.UBS乐理模块，4.声乐练习馆题目列表（主要对应曲目评测模块），5.声乐录制练习，6.声乐考级模块，7.我的错题本，8.课堂专项模块,9.课堂直播
    public int qccId; //关联课程中心ID，题目所属视唱基础模式的视唱模式   课程模式笛子 qccId = 1
    public int qcsId; // 试卷ID
    public String msqId;
    public int rdm;
    public int kcmType; //  练习类型 songPractice=1,自由练唱=2
    public String desc; //备注
    public String code; // 错误码
    public String extend;// 多余参数
    public int source;
}
