/*
 * Bundles task-home data into one reply: the HonorHeaderResponse.HonorUser header, task types with
 * their own stored count, and sign entries with an int signedDay.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.Sign;
import quanedor.xinweitech.cn.yj.model.TaskType;

public class TaskIndexResponse extends BaseResponse {

    public Data data;

    public class Data {
        public HonorHeaderResponse.HonorUser userInfo;
        public int taskTypeCount;
        public List<TaskType> taskTypeList;
        public List<Sign> signList;
        public int signedDay;
    }
}
