/*
 * Shared manager for SingEarCategory rows. It looks rows up by qcsId and scene and deletes them by
 * scene. downloadStatus folds the download and update state of every row with one qcsId into a
 * single code, stored on the first such row. clearInstance drops the instance, and getInstance
 * rebuilds it on next use.
 */
package quanedor.xinweitech.cn.yj.manager;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class SingEarCategoryManager extends DBManagerImpl {

    public static SingEarCategoryManager instance = new SingEarCategoryManager(SingEarCategory.class);

    private SingEarCategoryManager() {
    }

    public static void clearInstance(boolean isDelete) {
        if (isDelete)
            getInstance().clear(SingEarCategory.class);

        instance = null;
    }

    private SingEarCategoryManager(Class cls) {
        super(cls);
    }

    public static SingEarCategoryManager getInstance() {

        if (instance == null) {
            instance = new SingEarCategoryManager(SingEarCategory.class);
        }
        return instance;
    }


    //下载状态 0 未下载 1 已下载 2 有更新
    public SingEarCategory downloadStatus(int qcsId) {

        // With no matching rows, a new SingEarCategory is returned and downloadStatus is not set
        // here. Otherwise status starts at 0. It becomes 2 for a downloaded row whose times
        // CommonUtil.isUpdate flags. It becomes 1, and the scan stops, at the first downloaded row
        // that is not flagged. Example: rows [downloaded and flagged, downloaded and not flagged]
        // give 2, then 1. Rows that are not downloaded leave status unchanged.
        SingEarCategory singEarCategory = new SingEarCategory();
        int status = 0;
        List<SingEarCategory> singEarCategoryList = queryByField("qcsId", qcsId);
        if (singEarCategoryList != null && singEarCategoryList.size() > 0) {
            int size = singEarCategoryList.size();
            for (int i = 0; i < size; i++) {
                SingEarCategory temp = singEarCategoryList.get(i);
                if (temp.isDownLoad) {
                    if (!CommonUtil.isUpdate(temp.attachUpTime, temp.attachLastTime)) {
                        status = 1;
                        break;
                    } else
                        status = 2;
                }
            }
            // The code is stored on the first row, not on the row that produced it.
            singEarCategory = singEarCategoryList.get(0);
            singEarCategory.downloadStatus = status;
        }
        return singEarCategory;
    }

    public SingEarCategory getByQcsIdAndScene(int qcsId, int scene) {

        QueryBuilder<SingEarCategory, Integer> queryBuilder = dao.queryBuilder();
        SingEarCategory category = null;
        try {
            // Returns the first row matching both qcsId and scene, or null when none matches or
            // the query fails.
            queryBuilder.where().eq("qcsId", qcsId).and().eq("scene", scene);

            List<SingEarCategory> categoryList = queryBuilder.query();
            if (categoryList != null && categoryList.size() > 0)
                category = categoryList.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return category;
    }

    public Boolean isExit(int scene) {

        QueryBuilder<SingEarCategory, Integer> queryBuilder = dao.queryBuilder();
        boolean isExit = false;
        try {
            // True when any row has this scene, and false when there are none or on a
            // SQLException.
            queryBuilder.where().eq("scene", scene);

            List<SingEarCategory> categoryList = queryBuilder.query();
            if (categoryList != null && categoryList.size() > 0)
                isExit = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isExit;
    }

    public boolean clearByScene(int scene) {

        QueryBuilder<SingEarCategory, Integer> queryBuilder = dao.queryBuilder();
        boolean result = false;
        try {
            // Returns true only if the raw delete removed at least one row with this scene.
            int effectRow = dao.executeRaw("delete from SingEarCategory where scene = " + scene);
            if (effectRow > 0)
                result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
