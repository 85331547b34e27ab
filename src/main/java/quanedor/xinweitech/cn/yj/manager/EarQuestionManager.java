/*
 * Singleton DBManagerImpl for EarQuestion rows. clearInstance optionally empties the table and
 * then nulls the instance, and getInstance lazily builds a new one on the next call.
 */
package quanedor.xinweitech.cn.yj.manager;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;

public class EarQuestionManager extends DBManagerImpl {

    public static EarQuestionManager instance = new EarQuestionManager(EarQuestion.class);

    private EarQuestionManager() {
        super();
    }

    public static void clearInstance(boolean isClear) {
        if (isClear) {
            // The clear is routed through getInstance, so it runs even when the field is already
            // null.
            getInstance().clear(EarQuestion.class);
        }
        instance = null;
    }

    private EarQuestionManager(Class<EarQuestion> c) {
        super(c);
    }

    public static EarQuestionManager getInstance() {
        if (instance == null) {
            instance = new EarQuestionManager(EarQuestion.class);
        }
        return instance;
    }

}
