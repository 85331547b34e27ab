/*
 * Carries one public boolean, isAuto, supplied by its only constructor.
 */
package quanedor.xinweitech.cn.yj.event;

public class ScreenRotationEvent {
    public boolean isAuto;

    public ScreenRotationEvent(boolean isAuto){
        this.isAuto = isAuto;
    }
}
