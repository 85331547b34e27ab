/*
 * Holds a count and a list of ZhenTiCategory items under data; the count is stored and not taken
 * from the list.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.ZhenTiCategory;

public class ZhenTiListResponse extends BaseResponse {

    public Data data;

    public class Data {

        public int count;
        public List<ZhenTiCategory> list;
    }
}
