/*
 * Groups one Classes record, a list of ClassTask entries, a list of Attachments and the int
 * finishWorkStuNum into a single data object; none of these values is derived from another here.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Attachments;
import quanedor.xinweitech.cn.yj.model.common.ClassTask;
import quanedor.xinweitech.cn.yj.model.common.Classes;

public class TaskWorkResponse extends BaseResponse {

    public Data data;

    public class Data {

        public Classes classes;
        public List<ClassTask> wks;
        public List<Attachments> attachments;
        public int finishWorkStuNum;

    }
}
