package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * Same as CommunityListParams plus type, where 0 asks for every kind.
 */
public class CommunityListTypeParams extends BaseParams {
    public String userNo;
    public List<Conds> conds;
    public int limit;
    public int start;
    public String word; //-- 模糊搜索,内容,用户名称
    public int isTop; //--请求的动态列表,1: 用户动态,2: 官方动态
    public int type;//0, ...全部|1, 分享|2, 独白|3, 点钢琴|4, 点声乐
}
