/*
 * Serializable request built in its one constructor from a user number, an attachId, a question id
 * and a status.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.io.Serializable;

public class CollectOptReq implements Serializable {

    public String userNo;
    public int attachId;
    public int msqId;
    public int status;

    public CollectOptReq(String userNo, int attachId, int quProcessId, int status) {
        this.userNo = userNo;
        this.attachId = attachId;
        // The constructor's quProcessId argument is stored in msqId.
        this.msqId = quProcessId;
        this.status = status;
    }
}
