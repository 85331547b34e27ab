package quanedor.xinweitech.cn.yj.event;

/*
 * Progress change event, including progress change event, continuous lock
 * change event, study progress change event.
 * */
public class ProcessChangeEvent {
    public int totalNum;
    public int quNum;
    public int lock;
    public int process;
    public int scene;
    public boolean unLocked;

    /**
     * Only the counts are set; lock, process and scene stay 0 and unLocked stays false.
     */
    public ProcessChangeEvent(int quNum, int totalNum){
        this.quNum = quNum;
        this.totalNum = totalNum;
    }


}
