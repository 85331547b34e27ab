/*
 * Implements DBManager on one ORMLite Dao chosen by the entity class's package: model.common
 * classes get a DAO from CommonDaoFactory, model.data classes one from DataDaoFactory. Almost
 * every method wraps a single Dao call, catches the exception and reports failure as false, 0 or
 * null instead of throwing. Write methods first call allDicStr on the object, so entities passed
 * in must be BaseModel subclasses. Raw-SQL helpers take table names from the simple class name,
 * and insertOrUpdate for a list runs its writes in one transaction on the data database.
 */
package quanedor.xinweitech.cn.yj.db;

import android.annotation.SuppressLint;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

/**
 * 数据库操作统一管理实现类
 */
@SuppressLint("DefaultLocale")
public class DBManagerImpl implements DBManager {
    /**
     * Stays null after the no-argument constructor or for a class outside the two model packages;
     * every operation goes through it.
     */
    protected Dao dao;
    /**
     * Entity class given to the constructor; getCount, deleteByCurrentUserId and the log lines
     * take the table name from it.
     */
    Class clazz;

    public DBManagerImpl() {
    }

    public DBManagerImpl(Class clazz) {
        this.clazz = clazz;
        // The package name must match exactly, so classes in subpackages of model.common or
        // model.data get no DAO.
        if (clazz.getPackage().getName().equals("quanedor.xinweitech.cn.yj.model.common")) {
            dao = CommonDaoFactory.getInstance().getDao(clazz);
        } else if (clazz.getPackage().getName().equals("quanedor.xinweitech.cn.yj.model.data")) {
            LogUtil.d("dataDBHelper DBManagerImpl");
            dao = DataDaoFactory.getInstance().getDao(clazz);
        }
    }

    /**
     * 插入对象
     */
    @Override
    public boolean insert(Object obj) {
        boolean success = false;
        try {
            ((BaseModel) obj).allDicStr();
            // A non-BaseModel argument throws ClassCastException in the line above, which the
            // catch turns into false; create returns the rows inserted, so 1 means success.
            if (dao.create(obj) > 0) {
                success = true;
            }
            LogUtil.e("insert object:" + clazz.getName() + ",result:" + success);
        } catch (Exception e) {
            LogUtil.e("insert exception " + e.getMessage());
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 插入集合
     */
    @Override
    public boolean insert(List<?> objs) {
        boolean success = false;
        LogUtil.d("insertcreate size == " + objs.size() + ",class::" + clazz);
        try {
            for (int i = 0, size = objs.size(); i < size; i++) {
                ((BaseModel) objs.get(i)).allDicStr();
                int created = dao.create(objs.get(i));
                LogUtil.d("insertcreate result == " + created + ",class::" + objs.get(i).getClass());
                // success is overwritten on each pass, so it reflects only the last object:
                // results 1, 0, 1 give true, and an empty list gives false. An exception ends the
                // loop, keeps the rows already inserted and returns the value from the last
                // completed create.
                success = created > 0 ? true : false;
            }
        } catch (Exception e) {
            LogUtil.e("insertinsert exception " + e.getMessage());
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 插入集合(批量插入、更新操作)，出错时回滚并返回false
     */
    public boolean insertOrUpdate(List<?> objs) {
        boolean success = false;
        AndroidDatabaseConnection db = null;
        Savepoint savepoint = null;
        int size = objs.size();

        try {
            // The connection is built on the data database's writable handle; the second argument
            // opens it read-write.
            DataDBHelper dbHelper = DataDaoFactory.getInstance().getHelper();
            //创建连接
            db = new AndroidDatabaseConnection(dbHelper.getWritableDatabase(), true);
            //开启事务
            dao.setAutoCommit(db, false);
            //创建事物保存点
            savepoint = db.setSavePoint("pointName");

            // Stops at the first object whose createOrUpdate changes no rows and returns false,
            // yet the commit below still runs: with three objects and a zero on the second, the
            // first is committed and the third is never tried.
            for (int i = 0; i < size; i++) {
                ((BaseModel) objs.get(i)).allDicStr();
                success = false;
                int linesChanged = dao.createOrUpdate(objs.get(i)).getNumLinesChanged();
                if (linesChanged > 0) {
                    success = true;
                } else {
                    break;
                }
            }

            db.commit(savepoint);
        } catch (SQLException e) {
            success = false;
            LogUtil.e("--database create or update exception", e);
            e.printStackTrace();
            try {
                db.rollback(savepoint);
            } catch (SQLException e1) {
            }
        } finally {
            if (db != null) {
                try {
                    // Restores autocommit on every path so the connection does not stay in
                    // transaction mode.
                    db.setAutoCommit(true);
                    LogUtil.e("--database finally execute ");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return success;
    }

    @SuppressLint("DefaultLocale")
    public boolean clear(Class<?> clazz) {
        boolean success = false;
        try {
            // The table name comes from the argument, not the field, but the statement runs
            // through this instance's dao and its database; an already empty table deletes no
            // rows, so the result is false though nothing failed.
            String sql = String.format("delete from " + clazz.getSimpleName());
            if (dao.executeRaw(sql) > 0) {
                success = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * 返回dao对应表中的数据条数(其它项目勿用，clazz为共有参数)
     */
    public int getCount() {
        int count = 0;
        try {
            String sql = String.format("select count(*) from " + clazz.getSimpleName());
            // count(*) yields one row whose first column is read as a string and parsed; on an
            // error the method returns 0.
            GenericRawResults<String[]> results = dao.queryRaw(sql);
            for (String[] result : results) {
                LogUtil.d(clazz.getSimpleName() + " count==" + result[0]);
                count = Integer.parseInt(result[0]);
            }
            results.close();
        } catch (SQLException | java.io.IOException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 清空表数据(其它项目勿用，clazz为共有参数)
     */
    public void clearTable(Class<?> c) {
        try {
            String sql = String.format("delete from " + c.getSimpleName());
            // Same statement as clear, but neither the affected-row count nor a failure is
            // reported.
            dao.executeRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入或更新对象
     */
    public boolean insertOrUpdate(Object obj) {
        boolean success = false;
        try {
            ((BaseModel) obj).allDicStr();
            // createOrUpdate inserts when no row has the object's id and updates otherwise; the
            // change count from either path decides the result.
            if (dao.createOrUpdate(obj).getNumLinesChanged() > 0) {
                success = true;
            }
            LogUtil.e("insertOrUpdate result::" + success + ",obj::" + obj.getClass());
        } catch (Exception e) {
            LogUtil.e("insertOrUpdate exception " + e.getMessage());
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 删除对象
     */
    @Override
    public boolean delete(Object obj) {
        boolean success = false;
        try {
            if (dao.delete(obj) > 0) {
                success = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 根据ID删除对象
     */
    public boolean deleteById(Object obj) {
        boolean success = false;
        try {
            // The argument is the id value itself, not an entity.
            if (dao.deleteById(obj) > 0) {
                success = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    @SuppressLint("DefaultLocale")
    public boolean deleteByCurrentUserId(String currentUserId) {
        boolean success = false;
        try {
            LogUtil.d("deleteByCurrentUserId::delete table name ==" + clazz.getSimpleName().toLowerCase() + "--currentUserId==" + currentUserId);
            // SQLite table names are case-insensitive, so the lowercased simple class name still
            // matches; the id is bound as a parameter, and a null id becomes the string null
            // through String.valueOf.
            String sql = "delete from " + clazz.getSimpleName().toLowerCase() + " where currentUserId=?";
            if (dao.executeRaw(sql, String.valueOf(currentUserId)) > 0) {
                success = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 更新对象
     */
    @Override
    public boolean update(Object obj) {
        boolean success = false;
        try {
            ((BaseModel) obj).allDicStr();
            // update writes the row with the object's id; 0 rows means no such row.
            if (dao.update(obj) > 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(obj + "update " + success);
        return success;
    }

    /**
     * 根据ID查询数据
     */
    @Override
    public Object queryById(Object id) {
        Object obj = null;
        try {
            // queryForId gives null when no row has that id, the same value returned on an error.
            obj = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 根据sql语句查询结果
     */
    @Override
    public List<?> queryRaw(String sql, String... args) {
        List<?> queryResult = null;
        try {
            // getResults reads every row as an array of column strings.
            queryResult = dao.queryRaw(sql, args).getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return queryResult;
    }

    @Override
    public int queryRawValue(String sql, String... args) {
        int queryResult = 0;
        try {
            // queryRawValue reads the first column of the first row as a long; the cast keeps only
            // its low 32 bits, so values beyond the int range wrap.
            queryResult = (int) dao.queryRawValue(sql, args);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return queryResult;
    }

    /**
     * 查询所有数据
     */
    @Override
    public List<?> queryAll() {
        List<?> queryResult = null;
        try {
            // An empty table gives an empty list, while a failure gives null.
            queryResult = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return queryResult;
    }

    /**
     * 执行sql语句
     */
    @Override
    public int executeRaw(String sql, String... args) {
        int count = 0;
        try {
            count = dao.executeRaw(sql, args);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 对sql字段进行更新
     */
    @Override
    public int updateRaw(String sql, String... args) {
        int count = 0;
        try {
            // Runs the same executeRaw call as executeRaw, so both return the number of affected
            // rows.
            count = dao.executeRaw(sql, args);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 按字段查询
     */
    @Override
    public List queryByField(String field, Object value) {
        List result = null;
        try {
            // field is a column name, and rows must equal value exactly.
            result = dao.queryForEq(field, value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按字段查询，返回第一条
     */
    @Override
    public Object queryByFieldFirst(String field, Object value) {
        try {
            List result = dao.queryForEq(field, value);
            // No match and a query error both return null.
            if (result != null && result.size() > 0) {
                return result.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按字段查询
     */
    @Override
    public List queryByFields(Map<String, Object> fieldValues) {
        List result = null;
        try {
            // Every entry of the map must match, the pairs joined with AND.
            result = dao.queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按字段查询，返回第一条
     */
    @Override
    public Object queryByFieldsFirst(Map<String, Object> fieldValues) {
        try {
            List result = dao.queryForFieldValues(fieldValues);
            if (result != null && result.size() > 0) {
                return result.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param orderField      排序字段
     * @param isOrderAscend   排序方向(当前始终按正序)
     * @param queryField      查询字段
     * @param queryFieldValue 查询字段值
     */
    @Override
    public List queryBuilderRaw(String orderField, boolean isOrderAscend, String queryField, String queryFieldValue) {
        List result = null;
        try {
            // Keeps rows where queryField equals queryFieldValue and sorts them by orderField.
            result = dao.queryBuilder().orderBy(orderField, true).where().eq(queryField, queryFieldValue).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
