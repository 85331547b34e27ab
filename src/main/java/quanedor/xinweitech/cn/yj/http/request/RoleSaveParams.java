/*
 * Saves the user's role as an integer code with the user number.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class RoleSaveParams extends UserNoParams {
    /*{
    "userNo":"2525",
    "role":1
        }*/
    public int role;  // 角色，1-老师，2-学生，3-家长'
}
