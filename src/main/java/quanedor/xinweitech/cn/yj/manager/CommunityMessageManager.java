/*
 * Singleton DBManagerImpl for CommunityMessage rows, with a query for unread messages and an
 * insert that first calls objectToString on the message.
 */
package quanedor.xinweitech.cn.yj.manager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.data.CommunityMessage;

public class CommunityMessageManager extends DBManagerImpl {

    public static CommunityMessageManager instance = new CommunityMessageManager(CommunityMessage.class);

    private CommunityMessageManager() {
        super();
    }

    private CommunityMessageManager(Class<CommunityMessage> c) {
        super(c);
    }

    public static CommunityMessageManager getInstance() {
        return instance;
    }

    /**
     * Returns rows whose hasRead is 0, newest createTime first. On SQLException it returns null,
     * not an empty list, so callers must check for null.
     */
    public List<CommunityMessage> queryUnRead() {
        List<CommunityMessage> messages = null;
        try {
            QueryBuilder builder = dao.queryBuilder();
            builder.orderBy("createTime", false);
            Where where = builder.where();
            where.eq("hasRead", 0);
            messages = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messages;
    }

    public boolean insertObject(CommunityMessage message) {
        // Called before insert, so any change it makes to the message is already in place when the
        // row is written; the method returns insert's result.
        message.objectToString();
        return insert(message);
    }
}
