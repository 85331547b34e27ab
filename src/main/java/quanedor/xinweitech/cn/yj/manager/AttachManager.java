/*
 * Singleton DBManagerImpl for Attach rows that can be dropped and rebuilt. clearInstance
 * optionally empties the table and then nulls the instance; the next getInstance call creates a
 * fresh one.
 */
package quanedor.xinweitech.cn.yj.manager;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.Attach;

public class AttachManager extends DBManagerImpl {

    public static AttachManager instance = new AttachManager(Attach.class);

    private AttachManager() {
        super();
    }

    public static void clearInstance(boolean isClear) {
        if (isClear) {
            // The clear goes through getInstance rather than the field, so it still runs when the
            // instance is already null.
            getInstance().clear(Attach.class);
        }
        instance = null;
    }

    private AttachManager(Class<Attach> c) {
        super(c);
    }

    public static AttachManager getInstance() {
        if (instance == null) {
            instance = new AttachManager(Attach.class);
        }
        return instance;
    }
}
