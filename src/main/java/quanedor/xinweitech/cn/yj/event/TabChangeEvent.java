/*
 * Carries a tab index; the no-argument constructor leaves it at 0.
 */
package quanedor.xinweitech.cn.yj.event;

public class TabChangeEvent {
    public int index;

    public TabChangeEvent(){

    }

    public TabChangeEvent(int index){
        this.index = index;
    }
}
