/*
 * Request body that sends a user number and an int status for a teacher invitation.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description 老师邀请用户参数
 */
public class TeacherInviteParams extends BaseParams {

    public String userNo;//用户ID
    public int status;
}
