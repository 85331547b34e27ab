package quanedor.xinweitech.cn.yj.entity;

/**
 * Entity of mobile.user.music.lesson.detail: the user and the lesson.
 */
public class LessonDetailReq {

    public String userNo;
    public int lessonId;

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }
}
