/*
 * Carries a count and a list of SingEarCategory items under data, the same shape as
 * SingEarCategoryResponse.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;

public class TabSingListResponse extends BaseResponse {

    public Data data;

    public class Data {

        public int count;
        public List<SingEarCategory> list;
    }
}
