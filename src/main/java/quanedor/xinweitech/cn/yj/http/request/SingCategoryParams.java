/*
 * Request body for fetching singing categories: it adds nested level and TK objects and two
 * version numbers to the user number that UserNoListParams supplies.
 */
package quanedor.xinweitech.cn.yj.http.request;

/**
 * @Description  唱一唱分类参数
 */
public class SingCategoryParams extends UserNoListParams{

    public ScLevel scLevel;
    public int scene;
    public TK tk;
    /**
     * Both version fields start at fixed defaults (102 and 101), so they are sent even when the
     * caller never sets them.
     */
    public int aVersion = 102;
    public int cVersion = 101;

    public static class ScLevel{
        public int gradeRangeId;
        public String code;
    }

    /**
     * TheoryCategoryParams reuses this nested type, so a change to its fields affects both
     * requests.
     */
    public static class TK{
        /**
         * type starts at 1 and pressId at 0; every other int here stays 0 until set.
         */
        public int type = 1;
        public int subjectId;
        public int gradeRangeId;
        public int pressId = 0;
    }
}
