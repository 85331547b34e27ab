package quanedor.xinweitech.cn.yj.event;

import quanedor.xinweitech.cn.yj.model.common.Live;

/*
 * Live broadcast information callback event, which is used
 * for data transfer by asynchronous mechanism.
 * */
public class LiveDetailEvent {
    public Live live;
    public boolean isSuccess;

    /**
     * live is carried as given, whether or not success is true.
     */
    public LiveDetailEvent(Live live, boolean success){
        this.live = live;
        isSuccess = success;
    }
}
