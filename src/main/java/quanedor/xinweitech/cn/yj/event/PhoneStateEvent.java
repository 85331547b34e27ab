package quanedor.xinweitech.cn.yj.event;

/*
 * Phone exception, exit the exam
 * */
public class PhoneStateEvent {
    /**
     * Carries no data; only its arrival matters.
     */
    public PhoneStateEvent(){

    }
}
