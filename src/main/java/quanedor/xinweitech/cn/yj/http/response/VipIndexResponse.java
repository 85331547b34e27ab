/*
 * Describes VIP state under data: a VipHeader with the end time as text, an int isAuto and a
 * boolean isEnd, a list of VipType options, and an int isVip.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.data.VipType;

public class VipIndexResponse extends BaseResponse {

    public Data data;

    public class Data {
        public VipHeader headerInfo;
        public List<VipType> list;
        public int isVip;

        public class VipHeader {
            public String vipEndTime;
            public int isAuto;
            public boolean isEnd;
        }
    }
}
