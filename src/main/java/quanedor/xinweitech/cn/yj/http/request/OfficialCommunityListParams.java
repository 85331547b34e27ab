/*
 * Lists posts with filter conditions, start/limit paging and a fuzzy search word, without the
 * isTop switch.
 */
package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

public class OfficialCommunityListParams extends BaseParams {
    public String userNo;
    public List<Conds> conds;
    public int limit;
    public int start;
    public String word; //-- 模糊搜索,内容,用户名称
}
