/*
 * Manages a per-user SQLite file through ORMLite, named from the logged-in user's nick when the
 * helper is built. onCreate creates the four data-model tables, and onUpgrade adds tables and a
 * column in steps keyed on oldVersion up to DATABASE_VERSION. DataDaoFactory builds and caches
 * this helper, and DBManagerImpl uses it for model.data classes and for list transactions.
 */
package quanedor.xinweitech.cn.yj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Category;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.data.CommunityMessage;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.model.data.SearchHistory;
import quanedor.xinweitech.cn.yj.model.data.TGroup;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

/**
 * 数据库库对象
 */
public class DataDBHelper extends OrmLiteSqliteOpenHelper {


    public static final String DATABASE_NAME = "data.db"; // database name
    //数据库版本
    private static final int DATABASE_VERSION = 15;
    /**
     * Name of the file actually opened, used here only in log lines.
     */
    public String userDataBaseName;

    public DataDBHelper(Context context) {
        // With no user the file is scle_data.db; a user whose nick is abc gets abc_data.db, and a
        // null nick gives null_data.db. The name is fixed once built, so
        // DataDaoFactory.clearInstance is what lets another user's file be opened.
        this(context, BaseApplication.getInstance().getUser()==null ?"scle_"+DATABASE_NAME: BaseApplication.getInstance().getUser().nick+"_"+DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DataDBHelper(Context context, String userDataBaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        // The superclass gets DATABASE_VERSION regardless of the databaseVersion argument.
        super(context, userDataBaseName, factory, DATABASE_VERSION);
        this.userDataBaseName = userDataBaseName;
        LogUtil.d(userDataBaseName + "::" + "DataDBHelper database");
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            LogUtil.d(userDataBaseName + "oncreate database");
            TableUtils.createTable(connectionSource, SearchHistory.class);
            TableUtils.createTable(connectionSource, TGroup.class);
            TableUtils.createTable(connectionSource, CommunityMessage.class);
            TableUtils.createTable(connectionSource, LastView.class);
        } catch (Exception e) {
            LogUtil.e(DataDBHelper.class.getName() + " oncreate exception::" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The first two steps each have their own catch, so a failure there does not stop
            // later steps; a file at version 10 runs the <13 and <15 steps, one at version 14 only
            // the ALTER.
            if (oldVersion < 7) {
                try {
                    TableUtils.createTable(connectionSource, SearchHistory.class);
                    TableUtils.createTable(connectionSource, TGroup.class);
                    TableUtils.createTable(connectionSource, CommunityMessage.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion < 13) {
                try {
                    TableUtils.createTable(connectionSource, LastView.class);
                    // Attach, Category and Question come from the common model package and are
                    // created in this file only on upgrade, not in onCreate.
                    TableUtils.createTable(connectionSource, Attach.class);
                    TableUtils.createTable(connectionSource, Category.class);
                    TableUtils.createTable(connectionSource, Question.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if(oldVersion < 15){
                // Has no catch of its own, so a failure here lands in the outer catch and skips
                // the log line.
                database.execSQL("alter table LastView add qcsName Varchar(32)");
            }
            LogUtil.d(DataDBHelper.class.getName() + " data database onUpgrade::" + newVersion);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
