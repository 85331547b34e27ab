package quanedor.xinweitech.cn.yj.constants;

import java.io.Serializable;

/**
 * Entity of the header image upload: the user whose image changes.
 */
public class ChangeImageRq implements Serializable {

    public String userNo;

    public ChangeImageRq(String userNo) {
        this.userNo = userNo;
    }
}
