/*
 * Singleton DBManagerImpl for Category rows with the same drop-and-rebuild lifecycle:
 * clearInstance nulls the instance and getInstance rebuilds it lazily. getMainItem reads the whole
 * table sorted by qcsid.
 */
package quanedor.xinweitech.cn.yj.manager;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.Category;

public class CategoryManager extends DBManagerImpl {

    public static CategoryManager instance = new CategoryManager(Category.class);

    private CategoryManager() {
        super();
    }

    public static void clearInstance(boolean isClear) {
        if (isClear) {
            // Goes through getInstance, so the clear works even after an earlier clearInstance
            // left the field null.
            getInstance().clear(Category.class);
        }
        instance = null;
    }

    private CategoryManager(Class<Category> c) {
        super(c);
    }

    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager(Category.class);
        }
        return instance;
    }

    /**
     * Returns every Category row in ascending qcsid order through the inherited dao. On
     * SQLException it prints the trace and returns an immutable empty list, so callers never
     * receive null.
     */
    public List<Category> getMainItem() {
        QueryBuilder builder = dao.queryBuilder();
        builder.orderBy("qcsid", true);
        try {
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }
}
