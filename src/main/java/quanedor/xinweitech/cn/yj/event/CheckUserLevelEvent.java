package quanedor.xinweitech.cn.yj.event;

/*
 * Verify if user has purchased course.
 * */
public class CheckUserLevelEvent {
    /**
     * position is 0 unless the sender assigns it.
     */
    public int position;
}
