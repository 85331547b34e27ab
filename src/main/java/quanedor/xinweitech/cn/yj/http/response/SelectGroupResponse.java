/*
 * Carries a server reply whose data payload splits TGroup entries into three separate lists: gf,
 * joins and tjs.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.TGroup;

public class SelectGroupResponse extends BaseResponse {

    public Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        public List<TGroup> gf;
        public List<TGroup> joins;
        public List<TGroup> tjs;
    }
}
