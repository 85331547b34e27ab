/*
 * Lazily creates a single DataDaoFactory and keeps the DataDBHelper in a static field, so one
 * per-user file stays open until clearInstance. clearInstance drops both along with
 * OpenHelperManager's global helper, so the next getInstance builds a fresh helper named after
 * whoever is then logged in.
 */
package quanedor.xinweitech.cn.yj.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

/**
 * Dao的工厂类。
 */
public class DataDaoFactory {
    private static DataDaoFactory instance = null;
    private static DataDBHelper dataDBHelper = null;

    private DataDaoFactory() {
        getHelper();
    }

    public static DataDaoFactory getInstance() {
        if (instance == null) {
            instance = new DataDaoFactory();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
        dataDBHelper = null;
        // Clearing OpenHelperManager as well stops it handing back the old helper.
        OpenHelperManager.setOpenHelperClass(null);
        OpenHelperManager.setHelper(null);
    }

    public DataDBHelper getHelper() {
        LogUtil.d("gethelper dataDBHelper== " + dataDBHelper + ",mobile==" + "");
        if (dataDBHelper == null) {
            OpenHelperManager.setOpenHelperClass(null);
            OpenHelperManager.setHelper(null);
            dataDBHelper = OpenHelperManager.getHelper(BaseApplication.mContext,
                    DataDBHelper.class);
            LogUtil.d("gethelper init dataDBHelper finish ");
        }
        return dataDBHelper;
    }

    public Dao<?, ?> getDao(Class t) {
        try {
            // Uses the static helper without calling getHelper; any failure returns null.
            return dataDBHelper.getDao(t);
        } catch (Exception e) {
            LogUtil.d("getDao" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

}
