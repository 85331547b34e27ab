package quanedor.xinweitech.cn.yj.entity;

/**
 * Entity of mobile.user.music.lesson.list: one page of the lessons of course type cType.
 */
public class LessonListReq {

    public String userNo;
    public int start;
    public int limit;
    public int cType;

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
