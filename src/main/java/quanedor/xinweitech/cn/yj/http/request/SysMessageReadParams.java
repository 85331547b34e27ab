package quanedor.xinweitech.cn.yj.http.request;

/**
 * Names one system message (sysMId) of the user.
 */
public class SysMessageReadParams extends BaseParams {

    String userNo;
    int sysMId;
    public String equipId;

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setSysMId(int sysMId) {
        this.sysMId = sysMId;
    }
}
