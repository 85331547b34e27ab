/*
 * Response whose data is a flat list of TGroup entries, with no wrapper object around it.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.TGroup;

public class TabGroupResponse extends BaseResponse {

    public List<TGroup> data;
}
