/*
 * Holds one process-wide CommonDBHelper and hands out its DAOs. getHelper asks OpenHelperManager
 * for the helper only while the cached field is null, and getDao delegates to that helper,
 * returning null when it fails.
 */
package quanedor.xinweitech.cn.yj.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

/**
 * Dao的工厂类。
 */
public class CommonDaoFactory {
    public CommonDBHelper commonDBHelper = null;
    /**
     * Built during class initialization, so BaseApplication.mContext must already be set when this
     * class is first used.
     */
    private static CommonDaoFactory instance = new CommonDaoFactory();

    private CommonDaoFactory() {
        getHelper();
    }

    public static CommonDaoFactory getInstance() {
        return instance;
    }

    public CommonDBHelper getHelper() {
        LogUtil.d("gethelper CommonDBHelper== " + commonDBHelper);
        if (commonDBHelper == null) {
            // OpenHelperManager keeps one helper class and instance globally and DataDaoFactory
            // registers DataDBHelper there, so both are cleared first.
            OpenHelperManager.setOpenHelperClass(null);
            OpenHelperManager.setHelper(null);
            commonDBHelper = OpenHelperManager.getHelper(BaseApplication.mContext, CommonDBHelper.class);
            LogUtil.d("gethelper init CommonDBHelper finish ");
        }
        return commonDBHelper;
    }

    /**
     * 获得Dao对象。
     */
    public Dao<?, ?> getDao(Class t) {
        try {
            return commonDBHelper.getDao(t);
        } catch (Exception e) {
            LogUtil.d("getDao" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

}
