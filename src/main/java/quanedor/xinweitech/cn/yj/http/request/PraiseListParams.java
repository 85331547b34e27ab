/*
 * Lists praises on post tcId with filter conditions, start/limit paging and a search word.
 */
package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

public class PraiseListParams extends BaseParams {

    public String userNo;
    public int tcId;
    public List<Conds> conds;
    public int limit;
    public int start;
    public String word; //-- 模糊搜索,内容,用户名称
}
