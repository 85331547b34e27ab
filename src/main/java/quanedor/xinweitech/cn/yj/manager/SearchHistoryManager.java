/*
 * Shared manager for SearchHistory rows. It deletes the entries of one type from a table named
 * after a given class.
 */
package quanedor.xinweitech.cn.yj.manager;

import android.annotation.SuppressLint;

import java.sql.SQLException;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.data.SearchHistory;

public class SearchHistoryManager extends DBManagerImpl {

    public static SearchHistoryManager instance = new SearchHistoryManager(SearchHistory.class);

    private SearchHistoryManager() {
    }

    private SearchHistoryManager(Class cls) {
        super(cls);
    }

    /**
     * Returns the eagerly built instance as is, with no null check.
     */
    public static SearchHistoryManager getInstance() {

        return instance;
    }

    @SuppressLint("DefaultLocale")
    public boolean clearByType(Class<?> cls, String type) {
        boolean result = false;
        try {
            // The table name comes from cls.getSimpleName(), while type is bound as a query
            // parameter. Returns true only if at least one row was deleted, and false otherwise or
            // on a SQLException.
            String whereClause = String.format("delete from %s where mClsType = ?", cls.getSimpleName());
            int line = dao.executeRaw(whereClause, type);
            if (line > 0)
                result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
