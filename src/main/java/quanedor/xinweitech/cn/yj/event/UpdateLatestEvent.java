/*
 * Carries no data; only an empty constructor is declared.
 */
package quanedor.xinweitech.cn.yj.event;

/**
 * desc: 更新我的最新
 */
public class UpdateLatestEvent {

    public UpdateLatestEvent(){

    }

}
