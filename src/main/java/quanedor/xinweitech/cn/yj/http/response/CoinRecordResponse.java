/*
 * Response for coin records: data wraps a count and a list of CoinRecord rows.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

/**
 * @Description  升级记录
 */
public class CoinRecordResponse extends BaseResponse {

    public Data data;

    /**
     * One row holds a description, a kNum amount, an int type and createTime as a string.
     */
    public class CoinRecord {
        public String des;
        public int kNum;
        public int type;
        public String createTime;
    }

    public class Data {

        public int count;
        public List<CoinRecord> list;
    }
}
