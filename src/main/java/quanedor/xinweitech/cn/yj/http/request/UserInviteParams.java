/*
 * Request body that sends an invitation code together with the user number and version from
 * UserNoParams.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  用户邀请码参数
 */
public class UserInviteParams extends UserNoParams {

    public String inCode;//邀请码
}
