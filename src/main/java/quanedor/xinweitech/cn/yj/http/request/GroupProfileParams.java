/*
 * Request body for applying to a group; the nested applyInfo holds location codes and contact
 * details, filled in by bindApplyInfo before sending.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class GroupProfileParams extends BaseParams {

    public String userNo;
    public String groupId;
    public ApplyInfo applyInfo;

    /**
     * Replaces any earlier applyInfo with a new one built from the arguments and returns it, so a
     * second call discards the first set.
     */
    public ApplyInfo bindApplyInfo(int province, int city, String userName, String mobile, String email, String remark) {
        applyInfo = new ApplyInfo();
        applyInfo.province = province;
        applyInfo.city = city;
        applyInfo.userName = userName;
        applyInfo.mobile = mobile;
        applyInfo.email = email;
        applyInfo.remark = remark;
        return applyInfo;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing GroupProfileParams, which
     * bindApplyInfo supplies.
     */
    public class ApplyInfo {
        public int province;
        public int city;
        public String userName;
        public String mobile;
        public String email;
        public String remark;
    }
}
/*{
        "userNo":"2525",
        "groupId":"E3AD4C7D596940C7A2FEEF1E98D3F1A6",
        "applyInfo":{
        "province":22,
        "city":222,
        "userName":"",
        "mobile":"",
        "email":"",
        "remark":"fdsadsdssdvdfvd"
        }*/
