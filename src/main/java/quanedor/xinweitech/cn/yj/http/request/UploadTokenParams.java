/*
 * Request body for an upload token: it names an association type and carries a nested callback
 * object of ids.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  获取上传文件token
 */
public class UploadTokenParams extends BaseParams {
    public String userNo;
    public int assoType;
    /**
     * The field is public and also has a getter and setter, so it can be set either way.
     */
    public Callback callbackBody;

    public Callback getCallbackBody() {
        return callbackBody;
    }

    public void setCallbackBody(Callback callbackBody) {
        this.callbackBody = callbackBody;
    }

    /**
     * Holds ids such as twSaId and tlwSaId, which have the same names as the fields returned in
     * AnswerSaveResponse.Data.
     */
    public static class Callback{
        public String userNo;
        public int uaqrId;
        public int tlwSaId;
        public String quId;
        public int twSaId;
        public int saqId;
        public int rdm;

    }



}
