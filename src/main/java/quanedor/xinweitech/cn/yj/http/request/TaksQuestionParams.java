/*
 * Request body for a task question list; it extends BaseParams directly and so declares its own
 * userNo.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  获取天空习题列表参数
 */
public class TaksQuestionParams extends BaseParams {
    public String userNo;
    public int twId;
    public String code;
    /**
     * tcId is a String here, while TaskQuestionParams and TaskTkQuestionParams declare it as int.
     */
    public String tcId;
    public int type;
    public int clsId;
    public int kcmType;
}
