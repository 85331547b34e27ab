/*
 * Carries a yqcId and a user number; it extends no base class, so no BaseParams fields come with
 * it.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * <p>描述：乐理答案列表参数</p>
 */
public class UserNoYqc {

    public int yqcId;
    public String userNo;

}
