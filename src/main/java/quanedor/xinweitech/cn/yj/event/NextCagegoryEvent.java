package quanedor.xinweitech.cn.yj.event;

/*
 * The principle of continuity refresh after the end of the study on a variety of exceptions.
 * */
public class NextCagegoryEvent {
    /**
     * process is 0 unless the sender assigns it.
     */
    public int process;
}
