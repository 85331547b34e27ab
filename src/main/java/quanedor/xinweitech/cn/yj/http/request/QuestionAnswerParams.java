package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * Submits a user's answer to one question quId, carrying the chosen options in result plus
 * textbook context such as class, grade range, press, subject, type and version.
 */
public class QuestionAnswerParams extends SingCategoryParams{/*

    {
        “userNo”:"2522",
        "quId":111,
        "type":1,
        "clsId":2,
        "bodyId":1,
        "answers":[]

    }*/

    public int clsId;// 章节Id(暂时不需要，有扩展接口可添加上传)
    public int quId;//25134
    public List<String> result;
    public int bodyId;
    public String clsCode;
    public int clsType;
    public int gradeRangeId;
    public int pressId;
    public int subjectId;
    public int type;
    public int version;
}
