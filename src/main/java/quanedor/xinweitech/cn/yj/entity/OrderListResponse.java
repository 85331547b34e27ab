/*
 * Order list response that extends BaseResponse, not BaseEntity; its data holds a count and a list
 * of Order items.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Order;

public class OrderListResponse extends BaseResponse{

    public Data data;

    public class Data {

        public int count;
        public List<Order> list;

    }
}
