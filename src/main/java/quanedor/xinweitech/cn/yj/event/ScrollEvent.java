/*
 * Carries one public int, scrollY, supplied by its only constructor.
 */
package quanedor.xinweitech.cn.yj.event;

public class ScrollEvent {
    public int scrollY;

    public ScrollEvent (int scrollY){
        this.scrollY = scrollY;
    }

}
