package quanedor.xinweitech.cn.yj.http.request;

/**
 * Optional filters start as empty strings, or -1 for the int ids.
 */
public class CepingCommonParams extends BaseCePingParams {
    /*   userNo	用户账号	string	N
         schoolid	学校ID	string	N	默认为空
         ksid	考试ID  string  N   默认为空
         bjid	班级ID	int	N	默认为空
         njid	年级id	int	N	默认为空
         xkid	年级ID	string	N	默认为空
         teid	老师ID	string	N	默认为空
    */
    public String schoolid = "";
    public String ksid = "";
    public int bjid = -1;
    public int njid = -1;
    public String xkid = "";
    /**
     * teid starts as the string "-1", unlike the empty default in CepingListCommonParams.
     */
    public String teid = "-1";
}
