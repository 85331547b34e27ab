/*
 * Registration request: phone number, password, platform mediaSource, verification code and device
 * id, plus an image-code id, a voice choice and an invite or class code.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class RegistParams extends BaseParams {

    /*{
    "mobile":"",
    "password":"",
    "mediaSource":1
}*/

    String mobile;
    String password;
    int mediaSource;
    String validateNo; // 验证码
    String equipId;
    // 验证码版本号 resVer和smsId 图形验证码的id
    public String smsId;
    /** 0男1女- */
    public int voice = -1;

    /**
     * 推荐码或班级码
     *
     */
    public String inCode;

    /**
     * Plain accessors for the package-private fields; they add no checks, so null or empty values
     * pass straight through.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(int mediaSource) {
        this.mediaSource = mediaSource;
    }

    public String getValidateNo() {
        return validateNo;
    }

    public void setValidateNo(String validateNo) {
        this.validateNo = validateNo;
    }

    public String getEquipId() {
        return equipId;
    }

    public void setEquipId(String equipId) {
        this.equipId = equipId;
    }
}
