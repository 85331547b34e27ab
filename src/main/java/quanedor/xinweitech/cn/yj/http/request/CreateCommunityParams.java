/*
 * Request body for publishing a post: text, an anonymity flag, attachment ids in qnIds, target
 * group ids and an optional address.
 */
package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.Address;

public class CreateCommunityParams extends BaseParams {

    public String userNo;
    public String content;
    public int isAnous; // 是否匿名发布 1-是，0-不是
    public String[] qnIds;
    public List<String> groupIds;
    public Address address;
}
