/*
 * Shared manager for TheoryQuestion rows. It offers map-based lookups and the collected-question
 * list in the same way QuestionManager does for Question. clearInstance can empty the table and
 * drop the instance, and getInstance rebuilds it on next use.
 */
package quanedor.xinweitech.cn.yj.manager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.TheoryQuestion;

public class TheoryQuestionManager extends DBManagerImpl {

    public static TheoryQuestionManager instance = new TheoryQuestionManager(TheoryQuestion.class);

    private TheoryQuestionManager() {
    }

    public static void clearInstance(boolean isDelete) {
        if (isDelete)
            getInstance().clear(TheoryQuestion.class);

        instance = null;
    }

    private TheoryQuestionManager(Class cls) {
        super(cls);
    }

    public static TheoryQuestionManager getInstance() {

        if (instance == null) {
            instance = new TheoryQuestionManager(TheoryQuestion.class);
        }
        return instance;
    }

    /**
     * A null map returns all rows, expired ones included. Otherwise the caller's map gains
     * isExpired = 0 before queryByFields runs.
     */
    public List<TheoryQuestion> getQuestions(Map<String, Object> fieldValues) {

        if (fieldValues == null) {
            return (List<TheoryQuestion>) queryAll();
        }

        fieldValues.put("isExpired", new Integer(0));
        return queryByFields(fieldValues);
    }

    //这个是在收藏里点开 用作列表显示
    public List<TheoryQuestion> getCollectQuestion(int qcsId) {
        // Returns collected, unexpired rows ordered by msqid. A qcsId of -1 skips the category
        // filter, and a SQLException gives an empty list.
        QueryBuilder<TheoryQuestion, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("msqid", true);

        try {
            Where<TheoryQuestion, Integer> where = queryBuilder.where();
            where.eq("isCollect", new Integer(1));
            if (qcsId != -1) {
                where.and().eq("qcsId", new Integer(qcsId));
            }
            where.and().eq("isExpired", new Integer(0));
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

}
