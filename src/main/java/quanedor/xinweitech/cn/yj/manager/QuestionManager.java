/*
 * Builds ORMLite queries over the Question table through one shared instance. Each query starts
 * from fixed conditions such as qcsId or isExpired = 0 and adds optional filter clauses taken from
 * a FilterEvent or from plain arguments. The query methods use the inherited dao, and most of them
 * order by msqid. On a SQLException they print the stack trace and return an empty list. Raw SQL
 * marks rows expired by attachId or deletes them by qcsId, and two methods turn answer flags into
 * a percentage of all stored rows. clearInstance drops the instance and getInstance rebuilds it on
 * next use.
 */
package quanedor.xinweitech.cn.yj.manager;

import android.text.TextUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.db.DBManagerImpl;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class QuestionManager extends DBManagerImpl {

    /**
     * Created eagerly. After clearInstance this field is null until getInstance runs again, so
     * reading it directly can yield null.
     */
    public static QuestionManager instance = new QuestionManager(Question.class);

    /**
     * msqid values that every filter query with qcsId 2 leaves out. Each method copies them into a
     * List<Integer> for a notIn clause.
     */
    public int [] msqIdArray = {18162, 18163, 18204, 18208, 18211, 18217, 18224, 18227, 18233, 18235, 18238, 18241, 18244, 18246, 18249, 18251,
            18252, 18254, 18259, 18267, 18269, 18270, 18272, 18275, 18278, 18281, 18284, 18286, 18289, 18292, 18299, 18301,
            18306, 18309, 18312, 18313, 18315, 18318, 18323, 18326, 18331, 18336, 18339};

    /**
     * Flag column names in order. A pointList value p selects pointArray[p - 1], so valid values
     * run from 1 to 7, and any other value throws ArrayIndexOutOfBoundsException.
     */
    public String pointArray[] = {"basis", "rest", "upbeat", "dottedsixteen", "qianhousixteen", "syncopate", "triplet"};

    private QuestionManager() {
    }

    /**
     * When isDelete is true, the Question rows are cleared through getInstance before the
     * reference is dropped. getInstance builds a new instance first if the field is already null.
     */
    public static void clearInstance(boolean isDelete) {
        if (isDelete)
            getInstance().clear(Question.class);

        instance = null;
    }

    private QuestionManager(Class cls) {
        super(cls);
    }

    public static QuestionManager getInstance() {

        if (instance == null) {
            instance = new QuestionManager(Question.class);
        }
        return instance;
    }

    /**
     * A null map returns every row through queryAll, with no isExpired filter. Otherwise the
     * caller's own map is changed in place to also require isExpired = 0 before queryByFields
     * runs.
     */
    public List<Question> getQuestions(Map<String, Object> fieldValues) {

        if (fieldValues == null) {
            return (List<Question>) queryAll();
        }

        fieldValues.put("isExpired", new Integer(0));
        return queryByFields(fieldValues);
    }

    //视唱练耳
    public List<Question> getSightSingQuestionsFilter(int qcsId, FilterEvent event) {

        // Starts from qcsId and adds one and() clause for each active filter. natureVoice -1 and
        // an isCollect other than 1 mean no filter, and null or empty lists are skipped. Rows must
        // also be unexpired with isSc = 1. Results come back in ascending msqid order, and
        // parseAllDicMap is not run on them.
        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("msqid", true);
        //分类id

        try {
            Where<Question, Integer> where = queryBuilder.where();
            where.eq("qcsId", new Integer(qcsId));

            if (event.natureVoice != -1)
                where.and().eq("isZry", event.natureVoice);
            if (event.isCollect == 1)
                where.and().eq("isCollect", new Integer(event.isCollect));
            if (event.rngIdList != null && event.rngIdList.size() > 0)
                where.and().in("yyfw", event.rngIdList);
            if (event.pptyList != null && event.pptyList.size() > 0)
                where.and().in("hxxz", event.pptyList);
            if (event.inverseList != null && event.inverseList.size() > 0)
                where.and().in("hxzw", event.inverseList);
            if (event.difficuteLevelList != null && event.difficuteLevelList.size() > 0)
                where.and().in("level", event.difficuteLevelList);

            // For category 2, the fixed msqIdArray ids are excluded through notIn.
            if (qcsId == 2) {
                List<Integer> msdIdList = new ArrayList<>();
                for (int i = 0; i < msqIdArray.length; i++) {
                    msdIdList.add(msqIdArray[i]);
                }
                where.and().notIn("msqid", msdIdList);
            }
            where.and().eq("isExpired", new Integer(0));
            where.and().eq("isSc", new Integer(1));
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Same query as getSightSingQuestionsFilter, but the filters come from arguments instead of a
     * FilterEvent, and there is no isCollect or level filter.
     */
    public List<Question> filterNew(int qcsId, int natureVoice, List<String> rngIdList, List<String> pptyList, List<String> inverseList) {
        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("msqid", true);

        try {
            Where<Question, Integer> where = queryBuilder.where();
            where.eq("qcsId", new Integer(qcsId));
            if (natureVoice != -1)
                where.and().eq("isZry", natureVoice);
            if (pptyList != null && pptyList.size() > 0)
                where.and().in("hxxz", pptyList);
            if (rngIdList != null && rngIdList.size() > 0)
                where.and().in("yyfw", rngIdList);
            if (inverseList != null && inverseList.size() > 0)
                where.and().in("hxzw", inverseList);

            if (qcsId == 2) {
                if (qcsId == 2) {
                    List<Integer> msdIdList = new ArrayList<>();
                    for (int i = 0; i < msqIdArray.length; i++) {
                        msdIdList.add(msqIdArray[i]);
                    }
                    where.and().notIn("msqid", msdIdList);
                }
            }
            where.and().eq("isExpired", new Integer(0));
            where.and().eq("isSc", new Integer(1));
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    //其他 各种筛选
    public List<Question> filterQuestions(int qcsId, FilterEvent filterParam) {
        // Unlike the two methods above, isSc filters only when filterParam.isSc is above -1, and
        // each returned Question has parseAllDicMap applied. beatList, sectionNumList,
        // difficuteLevelList, quTypeList, tuneList and clefList are read without a null check, so
        // the FilterEvent must supply them, even if empty.
        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("msqid", true);

        StringBuilder earWhere = new StringBuilder();
        try {
            Where<Question, Integer> where = queryBuilder.where();
            where.eq("qcsId", new Integer(qcsId));

            //自然音过滤
            if (filterParam.natureVoice != -1) {
                where.and().eq("isZry", new Integer(filterParam.natureVoice));
            }
            //音域
            if (filterParam.rngIdList != null && filterParam.rngIdList.size() > 0) {
                where.and().in("yyfw", filterParam.rngIdList);
            }
            //调性
            if (filterParam.pptyList != null && filterParam.pptyList.size() > 0) {
                where.and().in("hxxz", filterParam.pptyList);
            }
            //和弦转换
            if (filterParam.inverseList != null && filterParam.inverseList.size() > 0) {
                where.and().in("hxzw", filterParam.inverseList);
            }
            //题型
            if (filterParam.typeList != null && filterParam.typeList.size() > 0) {
                where.and().in("type", filterParam.typeList);
            }
            if (filterParam.beatList.size() > 0) {
                where.and().in("beatNo", filterParam.beatList);
            }
            //小节数
            if (filterParam.sectionNumList.size() > 0) {
                where.and().in("sectionNum", filterParam.sectionNumList);
            }
            //难度
            if (filterParam.difficuteLevelList.size() > 0) {
                where.and().in("level", filterParam.difficuteLevelList);
            }
            //曲谱类型
            if (filterParam.quTypeList.size() > 0) {
                where.and().in("quType", filterParam.quTypeList);
            }
            //省份
            if (!TextUtils.isEmpty(filterParam.province)) {
                where.and().eq("province", filterParam.province);
            }
            //定调
            if (!TextUtils.isEmpty(filterParam.scType)) {
                where.and().eq("scType", filterParam.scType);
            }
            // isMark, isFixedPatch and isSc treat -1 or lower as no filter. A value of 0 or more
            // is matched exactly.
            if (filterParam.isMark > -1) {
                where.and().eq("isMark", filterParam.isMark);
            }
            //固定音高
            if (filterParam.isFixedPatch > -1) {
                where.and().eq("isFixedPitch", filterParam.isFixedPatch);
            }
            if (filterParam.isSc > -1) {
                where.and().eq("isSc", filterParam.isSc);
            }
            if (filterParam.tuneList.size() > 0) {
                where.and().in("tune", filterParam.tuneList);
            }
            if (filterParam.clefList.size() > 0) {
                where.and().in("clef", filterParam.clefList);
            }

            // Each selected point must have its column set to "1", and max tracks the highest
            // point selected. Example: pointList [1, 3] requires basis and upbeat to be "1". max
            // becomes 3, so the loop below requires indexes 3 to 6 (dottedsixteen through triplet)
            // to be "0". rest is left unconstrained.
            if (filterParam.pointList != null && filterParam.pointList.size() > 0) {
                int max = 0;
                int len = filterParam.pointList.size();
                for (int i = 0; i < len; i++) {
                    int poi = filterParam.pointList.get(i);
                    max = Math.max(max, poi);
                    where.and().eq(pointArray[(poi - 1)], "1");
                }
                // Columns from index max onward must be "0", which rules out any point above the
                // highest one selected. Lower columns that were not selected are left
                // unconstrained.
                for (int i = max; i < pointArray.length; i++) {
                    where.and().eq(pointArray[i], "0");
                }
            }

            if (qcsId == 2) {
                if (qcsId == 2) {
                    List<Integer> msdIdList = new ArrayList<>();
                    for (int i = 0; i < msqIdArray.length; i++) {
                        msdIdList.add(msqIdArray[i]);
                    }
                    where.and().notIn("msqid", msdIdList);
                }
            }
            // Logged before the kpCls, tune and isExpired clauses are added, so those clauses do
            // not appear in the printed query.
            LogUtil.d("question filter where ::" + queryBuilder);

            // kpCls and tune filter only when positive. This tune clause is added on top of any
            // tuneList clause above, so a row must satisfy both.
            if (filterParam.kpCls > 0)
                where.and().eq("kpCls", filterParam.kpCls);
            if (filterParam.tune > 0)
                where.and().eq("tune", filterParam.tune);

            where.and().eq("isExpired", new Integer(0));
            List<Question> questionList = queryBuilder.query();



            // parseAllDicMap runs on each returned row before the list is handed back.
            if (questionList != null && questionList.size() > 0) {
                int size = questionList.size();
                for (int i = 0; i < size; i++) {
                    questionList.get(i).parseAllDicMap();
                }
            }
            return questionList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    //这个是在收藏里点开 用作列表显示
    public List<Question> getCollectQuestion(int qcsId) {
        // A qcsId of -1 returns collected, unexpired questions from all categories, ordered by
        // msqid.
        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("msqid", true);

        try {
            Where<Question, Integer> where = queryBuilder.where();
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

    //全国联考
    public List<Question> getConnectQuestion() {

        // Uses five fixed dchId strings. The result has no ordering, and each row gets
        // parseAllDicMap.
        List<String> dchIds = new ArrayList<>();
        dchIds.add("1073");
        dchIds.add("1093");
        dchIds.add("1078");
        dchIds.add("1088");
        dchIds.add("1102");

        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        try {
            Where<Question, Integer> where = queryBuilder.where();
            where.in("dchId", dchIds).and().eq("isExpired", new Integer(0));
            List<Question> tempList = queryBuilder.query();
            if (tempList != null && tempList.size() > 0) {
                int size = tempList.size();
                for (int i = 0; i < size; i++) {
                    tempList.get(i).parseAllDicMap();
                }
            }
            return tempList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Matches msqId against the given ids and keeps only unexpired rows. No ordering is set, and
     * parseAllDicMap is not run on the results.
     */
    public List<Question> getQuestionsByIds(List<Integer> msqIds) {

        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where().in("msqId", msqIds).and().eq("isExpired", new Integer(0));
            List<Question> tempList = queryBuilder.query();
            if (tempList != null) {
                int size = tempList.size();
            }
            return tempList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 根据dchId来组装题库
     */
    public List<Question> getQuestionsByDchIds(List<String> dchIds) {

        // Matches dchId against the given strings and keeps only unexpired rows. No ordering is
        // set, and parseAllDicMap is not run on the results.
        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where().in("dchId", dchIds).and().eq("isExpired", new Integer(0));
            List<Question> tempList = queryBuilder.query();
            if (tempList != null) {
                int size = tempList.size();
            }
            return tempList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }


    public void updateExpired(int attachId) {
        try {
            // Sets isExpired = 1 on every row with this attachId. This drops those rows from the
            // queries here that require isExpired = 0. The affected row count is only logged.
            int result = dao.executeRaw("update question set isExpired = 1 where attachId = " + attachId);
            LogUtil.d("update expried result ::" + result);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //视唱练耳 水平测量
    public float buildSightSingLevel() {

        // Returns the percentage of all getCount rows whose answerResult is 1, passed to
        // CommonUtil.getFloat with 1. Example: 30 of 120 rows gives 30 * 100 / 120 = 25.0. Expired
        // rows count in both totals. On a SQLException, levelCount stays 0.
        int total = getCount();
        int levelCount = 0;
        try {
            levelCount = dao.queryBuilder().where().eq("answerResult", 1).query().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        LogUtil.d("report sync sightsing total::" + total + ",level" + levelCount);
        return CommonUtil.getFloat((levelCount * 100.0f / total), 1);
    }

    //耳朵水平测量
    public float buildEarLevel() {

        // Same calculation as buildSightSingLevel, but it counts rows whose isEarRight is 1.
        int total = getCount();
        int levelCount = 0;
        try {
            levelCount = dao.queryBuilder().where().eq("isEarRight", 1).query().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        LogUtil.d("report sync ear total::" + total + ",level" + levelCount);
        return CommonUtil.getFloat((levelCount * 100.0f / total), 1);
    }

    /**
     * Returns true only when the raw delete removed at least one row. No matching rows and a
     * SQLException both give false.
     */
    public boolean deleteByQcsId(int qcsId) {
        boolean result = false;
        try {
            LogUtil.d("questio deleteByQcsId::" + qcsId);
            int line = dao.executeRaw("delete from question where qcsId='" + qcsId + "'");
            if (line > 0)
                result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
