/*
 * Shared manager bound to the TheoryLevelCache model that adds nothing beyond the inherited
 * DBManagerImpl operations. getInstance returns the eagerly created instance.
 */
package quanedor.xinweitech.cn.yj.manager;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevelCache;

public class TheoryLevelCacheManager extends DBManagerImpl {

    public static TheoryLevelCacheManager instance = new TheoryLevelCacheManager(TheoryLevelCache.class);

    private TheoryLevelCacheManager() {
    }

    private TheoryLevelCacheManager(Class cls) {
        super(cls);
    }

    public static TheoryLevelCacheManager getInstance() {

        return instance;
    }

}
