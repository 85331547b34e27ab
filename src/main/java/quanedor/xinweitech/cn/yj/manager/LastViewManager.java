/*
 * Singleton DBManagerImpl for LastView rows. clearInstance optionally empties the table and then
 * drops the instance, and the next getInstance call creates a fresh one.
 */
package quanedor.xinweitech.cn.yj.manager;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.data.LastView;

public class LastViewManager extends DBManagerImpl {

    public static LastViewManager instance = new LastViewManager(LastView.class);

    private LastViewManager() {
        super();
    }

    public static void clearInstance(boolean isClear) {
        if (isClear) {
            // Goes through getInstance, so the table is cleared even if an earlier clearInstance
            // already nulled the field.
            getInstance().clear(LastView.class);
        }
        instance = null;
    }

    private LastViewManager(Class<LastView> c) {
        super(c);
    }

    public static LastViewManager getInstance() {
        if (instance == null) {
            instance = new LastViewManager(LastView.class);
        }
        return instance;
    }

}
