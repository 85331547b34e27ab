/*
 * Paged question request for one lesson, keyed by lessonSourceId; paging defaults come from
 * BaseListParams.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class LessonQuestionParams extends BaseListParams{
    /**
     * {
     "userNo":"2524",
     "start":1,
     "limit":3,
     "lessonSourceId":1111
     }
     */

    public String userNo;
    public int lessonSourceId;

}
