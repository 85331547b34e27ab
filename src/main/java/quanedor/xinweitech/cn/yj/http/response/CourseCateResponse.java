/*
 * Response whose data field is a plain list of CourseCategory items.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.CourseCategory;

/**
 * @Description 课程分类
 */
public class CourseCateResponse extends BaseResponse {

    public List<CourseCategory> data;
}
