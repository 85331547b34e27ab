/*
 * Response to a file upload; data holds the stored picture id, the file key and an int fileType.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class FileUploadResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String qnPicId;
        public String fileKey;
        public int fileType;
    }
}
