package quanedor.xinweitech.cn.yj.db;

import java.util.List;
import java.util.Map;

/**
 * 数据库操作的统一管理接口类
 */

public interface DBManager {
    /**
     * 插入对象
     */
    boolean insert(Object obj);

    /**
     * 插入集合
     */
    boolean insert(List<?> objs);

    /**
     * 更新对象
     */
    boolean update(Object obj);

    /**
     * 删除对象
     */
    boolean delete(Object obj);

    /**
     * 根据ID查询
     */
    Object queryById(Object obj);

    /**
     * 根据SQL语句查询
     */
    List queryRaw(String rawSql, String... args);

    /**
     * 根据SQL语句查询结果
     */
    int queryRawValue(String rawSql, String... args);

    /**
     * 查询所有
     */
    List queryAll();

    /**
     * 执行SQL语句
     */
    int executeRaw(String rawSql, String... args);

    /**
     * 执行SQL语句更新
     */
    int updateRaw(String rawSql, String... args);

    /**
     * 根据字段查询
     */
    List queryByField(String field, Object value);

    /**
     * 根据字段查询 只返回一条结果
     */
    Object queryByFieldFirst(String field, Object value);

    /**
     * 根据字段查询
     */
    List queryByFields(Map<String, Object> fieldValues);

    /**
     * 根据字段查询 只返回一条结果
     */
    Object queryByFieldsFirst(Map<String, Object> fieldValues);

    /**
     * 根据字段排序查询
     */
    List queryBuilderRaw(String orderField, boolean isOrderAscend, String queryField, String queryFieldValue);
}
