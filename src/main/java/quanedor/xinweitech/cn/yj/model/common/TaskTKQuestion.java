/*
 * Models a question-bank task question as it looks after answering: sub-questions whose options
 * flag the correct choice, and a per-sub-question Answer list of chosen options keyed by quId. It
 * keeps the same type constants and stem fields as NewQuestion, but stores the answers inside each
 * Subs entry. The BaseModel hooks are empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class TaskTKQuestion implements BaseModel {

    public List<Subs> subs;
    /**
     * Starts as an empty list rather than null, so picks can be added without a check.
     */
    public List<String> result = new ArrayList<>(); //用户选择结果
    public int bodyId; // 题目ID: 2990
    public int year; // 年份: 2018
    public int level; // 题目难度
    public int type; // 类型
    public String lgStem; // 大题题干
    public String audio; // 音频合集


    public static final int TYPE_SINGLE_CHOICE = 1; // 单选
    public static final int TYPE_MULTI_CHOICE = 2; // 多选
    public static final int TYPE_BLANK = 3; // 填空
    public static final int TYPE_ANALYSE = 4; // 分析应答
    public static final int TYPE_COMPREHENSIVE = 5; // 综合应答

    public class Subs {
        public int quId; // 方程ID
        public int tkNum; // 填空数目
        public String smStem; // 小题题干
        public List<Items> items;
        public List<Answer> answer; // 作答情况
    }

    public class Items {
        public int qiId; // 基本ID(选项ID)
        public String opStem; // 选项字母
        /**
         * An option is the correct one when isAnswer is 1, and not when it is 0.
         */
        public int isAnswer; // 是否是正确选项 0-不是 1-是
    }

    public class Answer {
        public String[] answer; // 作答选项
        public int quId; // 方程ID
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
