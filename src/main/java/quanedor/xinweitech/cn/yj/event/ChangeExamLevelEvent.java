package quanedor.xinweitech.cn.yj.event;

/*
 * The school list content is updated, and the filtration mode options
 * needs to be refreshed.
 * */
public class ChangeExamLevelEvent {
    /**
     * Carries no data; only its arrival matters.
     */
    public ChangeExamLevelEvent(){

    }
}
