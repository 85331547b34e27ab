/*
 * Singleton DBManagerImpl for TGroup rows, created eagerly when the class loads and returned as is
 * by getInstance, which never re-creates it.
 */
package quanedor.xinweitech.cn.yj.manager;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.data.TGroup;

public class GroupManager extends DBManagerImpl {

    public static GroupManager instance = new GroupManager(TGroup.class);

    private GroupManager() {
        super();
    }

    private GroupManager(Class<TGroup> c) {
        super(c);
    }

    public static GroupManager getInstance() {
        return instance;
    }
}
