/*
 * Lists community posts with filter conditions, start/limit paging, a fuzzy search word, and isTop
 * choosing user or official posts.
 */
package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

public class CommunityListParams extends BaseParams {

    public String userNo;
    public List<Conds> conds;
    public int limit;
    public int start;
    public String word; //-- 模糊搜索,内容,用户名称
    public int isTop; //--请求的动态列表,1: 用户动态,2: 官方动态
}
