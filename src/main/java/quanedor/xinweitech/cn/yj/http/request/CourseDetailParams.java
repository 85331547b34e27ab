package quanedor.xinweitech.cn.yj.http.request;

/**
 * Fetches one course set by mscId for the given user.
 */
public class CourseDetailParams extends BaseParams {
    public String userNo;
    public int mscId;//ID	int	N
}
