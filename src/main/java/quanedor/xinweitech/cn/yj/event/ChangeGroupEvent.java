package quanedor.xinweitech.cn.yj.event;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.data.TGroup;

/*
 * Role selection changes: group labels change.
 * */
public class ChangeGroupEvent {
    /**
     * Carries the selected group id together with the new group list.
     */
    public String groupId;
    public List<TGroup> groupList;
}
