package quanedor.xinweitech.cn.yj.http.request;

/**
 * Identifies a textbook chapter by clsId, subject, stage and publisher.
 */
public class NewQuestionParams extends BaseParams {
    /*{
        “userNo”:"2522",
         "clsId":6,
         "subjectId":1,
        "gradeRangeId":2,
        "pressId":1,
        "clsCode":"CCC"

    }*/
    public String userNo;
    public int clsId;//教材ID
    /**
     * clsType, type and version are not in the sample. When unset they go as 0.
     */
    public int clsType;
    public int subjectId;//科目Id
    public int gradeRangeId;  //阶段Id
    public int pressId; //出版社Id
    public String clsCode;
    public int type;
    public int version;
}
