/*
 * Request body that reports one theory answer as text, with a correctness flag, for the question
 * id yqId.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  乐理答案参数
 */
public class TheoryAnswerParams extends BaseListParams {

    public String userNo;
    public String answer;
    public int isRight;
    public int yqId;

}
