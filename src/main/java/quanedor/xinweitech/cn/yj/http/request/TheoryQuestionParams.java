/*
 * Request body for fetching theory questions by yqcId, with list fields inherited from
 * BaseListParams.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description 乐理题目参数
 */
public class TheoryQuestionParams extends BaseListParams {

    public int yqcId;
    public String userNo;
}
