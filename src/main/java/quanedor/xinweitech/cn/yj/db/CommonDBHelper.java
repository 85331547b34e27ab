/*
 * Defines the schema of the shared singtsing.db SQLite database through ORMLite: onCreate builds
 * all common-model tables at once, and onUpgrade brings an older file up to DATABASE_VERSION
 * through steps keyed on oldVersion. Each step either creates tables from the entity classes or
 * adds columns with raw ALTER TABLE statements, so those column names and types have to match the
 * entity fields. CommonDaoFactory obtains this helper through OpenHelperManager, and DBManagerImpl
 * takes its DAOs from it for classes in the model.common package. SQL failures in either callback
 * are logged and not rethrown.
 */
package quanedor.xinweitech.cn.yj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import quanedor.xinweitech.cn.yj.model.common.ActiveCategory;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Category;
import quanedor.xinweitech.cn.yj.model.common.City;
import quanedor.xinweitech.cn.yj.model.common.Dictionary;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.model.common.SingEarSubCategory;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevelCache;
import quanedor.xinweitech.cn.yj.model.common.TheoryQuestion;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

/**
 * 数据库库对象
 */
public class CommonDBHelper extends OrmLiteSqliteOpenHelper {

    //数据库版本
    private static final int DATABASE_VERSION = 9;
    /**
     * File name passed by the one-argument constructor.
     */
    private static final String DATABASE_NAME = "singtsing.db"; // database name
    public static String userDataBaseName;

    public CommonDBHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Whatever databaseVersion is passed, the superclass receives DATABASE_VERSION, so raising
     * that constant is what makes SQLite call onUpgrade on an existing file.
     */
    public CommonDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, DATABASE_VERSION);
        LogUtil.d(databaseName + "::" + "CommonDBHelper database");
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.d(DATABASE_NAME + "::" + "oncreate database");
        // Called for a database with no schema version yet, so all twelve tables are created at
        // the current schema; if one createTable throws, the tables after it in this list are not
        // created and the error is only logged.
        try {
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, City.class);
            TableUtils.createTable(connectionSource, ActiveCategory.class);
            TableUtils.createTable(connectionSource, Dictionary.class);
            TableUtils.createTable(connectionSource, Attach.class);
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, Question.class);
            TableUtils.createTable(connectionSource, TheoryQuestion.class);
            TableUtils.createTable(connectionSource, EarQuestion.class);
            TableUtils.createTable(connectionSource, SingEarCategory.class);
            TableUtils.createTable(connectionSource, SingEarSubCategory.class);
            TableUtils.createTable(connectionSource, TheoryLevelCache.class);
        } catch (SQLException e) {
            LogUtil.e(CommonDBHelper.class.getName() + " 创建数据库失败");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        try {
            LogUtil.d(DATABASE_NAME + "CommonDBHelper onupgrade database new version = " + newVersion + "old version=" + oldVersion);
            // Files older than version 2 lack these three tables; oldVersion 1 then also passes
            // the <3, <4 and <6 checks and ends up rebuilt by the <6 block.
            if (oldVersion < 2) {
                TableUtils.createTable(connectionSource, City.class);
                TableUtils.createTable(connectionSource, ActiveCategory.class);
                TableUtils.createTable(connectionSource, Dictionary.class);
            }
            if (oldVersion < 3) {
                // A file at version 2 runs this step and the <4 step, and then the <6 block drops
                // and recreates User anyway.
                database.execSQL("alter table User add roleStr Varchar(128)");
            }
            if (oldVersion < 4) {
                database.execSQL("alter table User add sId Varchar(128)");
            }
            if (oldVersion < 6) {
                // Passing true as the last argument makes dropTable ignore errors, so a missing
                // table does not abort the rebuild; every row in User and Question is lost here.
                TableUtils.dropTable(connectionSource, User.class, true);
                TableUtils.dropTable(connectionSource, Question.class, true);

                TableUtils.createTable(connectionSource, User.class);
                TableUtils.createTable(connectionSource, Question.class);
                // TheoryLevelCache is created here as well, and the <9 step also creates it, so
                // only files already at version 6 or later reach that second create.
                TableUtils.createTable(connectionSource, TheoryQuestion.class);
                TableUtils.createTable(connectionSource, EarQuestion.class);
                TableUtils.createTable(connectionSource, Attach.class);
                TableUtils.createTable(connectionSource, Category.class);
                TableUtils.createTable(connectionSource, SingEarCategory.class);
                TableUtils.createTable(connectionSource, SingEarSubCategory.class);
                TableUtils.createTable(connectionSource, TheoryLevelCache.class);
                // User and Question were rebuilt at the current schema, so the later steps are skipped.
                return;
            }
            // Steps are independent ifs keyed on oldVersion, so a file at version 6 or later runs
            // every later step in order. For example oldVersion 7 runs the <8 and <9 steps, and oldVersion 8
            // runs only the <9 step.
            if (oldVersion < 7) {
                database.execSQL("alter table User add role1Str Varchar(128)");
            }
            if (oldVersion < 8) {
                // Each ALTER adds one column to Question, fourteen in all; existing rows get NULL
                // in every new column, and ORMLite maps them only if the names match the Question
                // fields.
                database.execSQL("alter table Question add beatNo Integer");
                database.execSQL("alter table Question add sectionNum Integer");
                database.execSQL("alter table Question add kpCls Integer");
                database.execSQL("alter table Question add isSc Integer");
                database.execSQL("alter table Question add isFixedPitch Integer");
                database.execSQL("alter table Question add level Integer");
                database.execSQL("alter table Question add isMark Integer");
                database.execSQL("alter table Question add quType Integer");
                database.execSQL("alter table Question add soundfont Integer");
                database.execSQL("alter table Question add source Varchar(128)");
                database.execSQL("alter table Question add newQuNo Varchar(128)");
                database.execSQL("alter table Question add clsSeqNo Varchar(128)");
                database.execSQL("alter table Question add clsCode Varchar(128)");
                database.execSQL("alter table Question add province Varchar(64)");
            }
            if(oldVersion < 9){
                // Reached only by files at version 6, 7 or 8; the new table starts empty and
                // scType is NULL on existing Question rows.
                TableUtils.createTable(connectionSource, TheoryLevelCache.class);
                database.execSQL("alter table Question add scType Varchar(64)");
            }
        } catch (Exception exception) {
            LogUtil.e(CommonDBHelper.class.getName() + "更新数据库失败");
            exception.printStackTrace();
        }
    }
}
