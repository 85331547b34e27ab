/*
 * Carries one int, voice, given to its only constructor.
 */
package quanedor.xinweitech.cn.yj.event;

/**
 * 更新声音事件
 */

public class UpdateVoiceEvent {

    public int voice;

    public UpdateVoiceEvent(int voice){
        this.voice = voice;
    }
}
