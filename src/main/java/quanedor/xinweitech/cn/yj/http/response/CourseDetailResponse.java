/*
 * Response whose data field is one SeriesCourse, not a list; the nested objects in the sample,
 * such as courseLabe, coseCac and atu, are mapped only as far as SeriesCourse declares them.
 */
package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.SeriesCourse;

public class CourseDetailResponse extends BaseResponse {

    /**
     * list = [{"coseId":"1","name":"男中音唱法教程（上）","coseIcon":"1","faIcon":"1","coseUserNum":"1","createTime":"1","cac":"1","userName":"1","stimtimeLen":"10","difficult":"1","aline":"教材","dataNum":"1","introduce":"教材","abc":"1","courseLabe1":{"atu":{"author":"1","atu":"1","name":"1","title":"1","pos":"1"},"name":"1"},"courseLabe":{"atu":{"author":"1","atu":"1","name":"1","title":"1","pos":"1"},"name":"1"},"coseCac":{"audio":"1","clId":"1","coseCId":"1","dataUrl":"1","fId":"1","forAudio":"1","name":"1","newIcon":"1","times":"1"}}]
     */
    public SeriesCourse data;

}
