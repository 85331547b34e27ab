/*
 * Adds otId, the kind of action earning coins, to the user number.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class GetCoinParams extends UserNoParams {
    public int otId; // 打赏、点赞、游戏
    /*{
     "userNo":"2524",
     "otId":1
    }*/
}
