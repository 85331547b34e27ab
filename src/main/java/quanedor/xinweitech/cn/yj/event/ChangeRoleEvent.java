package quanedor.xinweitech.cn.yj.event;

/*
 * Profile settings: refresh character information.
 * */
public class ChangeRoleEvent {
    public int role;

    /**
     * Carries the newly chosen role as an int.
     */
    public ChangeRoleEvent(int role){
        this.role = role;
    }
}
