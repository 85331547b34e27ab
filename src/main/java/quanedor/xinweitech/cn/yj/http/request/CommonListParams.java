package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

/**
 * A paged list request: the user, a search word, filters and, for group lists, the group.
 */
public class CommonListParams extends BaseListParams {

    public String userNo;
    public String word;
    public List<Conds> conds;
    public String groupId;

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setConds(List<Conds> conds) {
        this.conds = conds;
    }
}
