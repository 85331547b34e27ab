/*
 * Event carrying a single boolean, isSHow, set once at construction.
 */
package quanedor.xinweitech.cn.yj.event;

public class CommunityMessageShowEvent {
    public boolean isSHow;

    public CommunityMessageShowEvent(boolean isSHow){
        this.isSHow = isSHow;
    }
}
