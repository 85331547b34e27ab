package quanedor.xinweitech.cn.yj.event;

/*
 * Question: Click the music button to get the music information.
 * */
public class ExamMusicEvent {
    private String quid;

    /**
     * Carries the question id whose music is requested.
     */
    public ExamMusicEvent(String quid){
        this.quid = quid;
    }

    public String getQuid() {
        return quid;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }
}
