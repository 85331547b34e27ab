/*
 * Response whose data field is a plain list of Category items rather than a wrapper holding a
 * count.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Category;

public class ActiveCategoryResponse extends BaseResponse {

    public List<Category> data;
}
