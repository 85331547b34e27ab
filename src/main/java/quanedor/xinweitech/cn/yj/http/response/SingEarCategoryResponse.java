/*
 * Under data, holds a count next to a list of SingEarCategory items; the count is stored and not
 * computed from the list.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;

public class SingEarCategoryResponse extends BaseResponse {

    public Data data;

    public class Data {

        public int count;
        public List<SingEarCategory> list;
    }
}
