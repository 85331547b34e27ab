/*
 * Singleton DBManagerImpl bound to the ActiveCategory table. The instance is created eagerly when
 * the class loads, and getInstance returns the field as it stands, without lazy re-creation.
 */
package quanedor.xinweitech.cn.yj.manager;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.ActiveCategory;

public class ActiveCategoryManager extends DBManagerImpl {

    public static ActiveCategoryManager instance = new ActiveCategoryManager(ActiveCategory.class);

    private ActiveCategoryManager() {
        super();
    }

    private ActiveCategoryManager(Class<ActiveCategory> c) {
        super(c);
    }

    public static ActiveCategoryManager getInstance() {
        return instance;
    }
}
