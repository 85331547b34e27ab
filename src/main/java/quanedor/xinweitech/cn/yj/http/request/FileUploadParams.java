/*
 * Registers an uploaded file by its key, type and length in time, optionally tied to a user
 * number.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class FileUploadParams extends BaseParams {

    /*{
        "fileKey":"--------84345394393",
        "fileType":2,
        "lenTime":3,
        "userNo":"2525" // 可以为空
        "ver":1,
 }*/

    public String fileKey;
    /**
     * Stays 1 when the caller never sets a file type.
     */
    public int fileType = 1;
    public int lenTime;
    public String userNo;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
