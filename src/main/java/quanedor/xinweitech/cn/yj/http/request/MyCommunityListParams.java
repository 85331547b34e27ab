package quanedor.xinweitech.cn.yj.http.request;

/**
 * Use isUser 1 for your own posts. With 0, toUserNo names the other user.
 */
public class MyCommunityListParams extends CommonListParams {
    public String toUserNo; // 他人的动态 userNo
    public int isUser; // 是否为自身的动态 1-是，0-不是（他人的动态）
}
