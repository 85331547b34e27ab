/*
 * Holds the three int identifiers returned for a single upload, all inside data.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class studentsclxResponse extends BaseResponse {

    public Data data;

    public class Data{

        public int saqId;//题目Id
        public int uaqrId;//上传结果id
        public int rdm;//数据标识符

    }
}
