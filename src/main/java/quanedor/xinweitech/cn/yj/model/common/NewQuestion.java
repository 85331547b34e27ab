/*
 * Models one question-bank item: a main stem with audio, sub-questions that each hold their
 * options, the user's picks in result, the correct answers per sub-question in tkAnswer, and a
 * graded Answer that can carry a lock state for the next step. Every nested class is Serializable
 * along with the outer class, so the whole tree can pass through Java serialization. The BaseModel
 * hooks are empty, so nothing is parsed from or written to strings.
 */
package quanedor.xinweitech.cn.yj.model.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

public class NewQuestion implements BaseModel, Serializable {
    public List<Sub> subs; // {"quId":方程ID: 5791, "qiId":基本ID: 3431, "qcnm": 单选题, "qcen": Single Choice, "qcNo": 07, "smStem": 大华上海印染厂1928年8月15日 ... 是（ ）发表，小题题干,"level": 2, 题目难度
    /**
     * Starts as an empty list rather than null, so picks can be added without a null check.
     */
    public List<String> result = new ArrayList<>(); //用户选择结果
    public List<TKAnswer> tkAnswer; // {"quId":方程ID: 5791, "result":["A"，"B"]], 答案
    public int bodyId; // 题目ID: 2990
    public int year; // 年份: 2018
    public String analysis; // 题干小题目
    public int level; // 题目难度
    public int type; // 类型
    public String lgStem; // 大题题干
    public String audio; // 音频合集
    public Answer answer; // 答案

    /**
     * These five values are the ones type takes, from 1 for single choice up to 5 for the
     * comprehensive kind.
     */
    public static final int TYPE_SINGLE_CHOICE = 1; // 单选
    public static final int TYPE_MULTI_CHOICE = 2; // 多选
    public static final int TYPE_BLANK = 3; // 填空
    public static final int TYPE_ANALYSE = 4; // 分析应答
    public static final int TYPE_COMPREHENSIVE = 5; // 综合应答

    /**
     * Sub is a non-static inner class, as are Item, Answer and LockData, so building one in code
     * needs an enclosing NewQuestion instance.
     */
    public class Sub implements Serializable {
        public int quId; // 方程ID
        public String smStem; // 小题题干
        public int hasAnalysis; // 是否有解析
        public int tkNum; // 填空数目
        public List<Item> items;

    }

    public class Item implements Serializable {
        public int qiId; // 基本ID(选项ID)
        public String opStem; // 选项字母
    }

    /**
     * TKAnswer is static, unlike the other nested types, so it can be created alone; its result
     * array holds the answers for the sub-question with the same quId.
     */
    public static class TKAnswer implements Serializable {
        public String[] result; // 答案
        public int quId;
    }

    public class Answer implements Serializable {
        public String answer; // 正确答案
        public String msg; // 错题解析
        public int isRight = -1; // 是否完全正确
        public LockData cg; // 锁定答案
    }

    public class LockData implements Serializable {
        public int code;
        public String msg;

        public Lock data;

        /**
         * Lock is an inner class of LockData, so creating one by hand needs a LockData instance.
         */
        public class Lock implements Serializable {
            public String code;
            public String title;
            public int qccId;
            public int hasNext;
            public int lock;

            public int totalNum;
            public int quNum;
        }
    }

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }

    @Override
    public void allDicStr() {

    }
}
