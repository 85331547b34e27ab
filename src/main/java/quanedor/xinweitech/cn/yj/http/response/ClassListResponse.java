/*
 * Response for the user's classes: data wraps a count and a list of Classes.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Classes;

/**
 * @Description 我的课程
 */
public class ClassListResponse extends BaseResponse {

    public Data data;

    /**
     * count is a separate field and is not derived from the list's size.
     */
    public class Data {
        public int count;
        public List<Classes> list;
    }
}
