/*
 * Stores one theory question keyed by yqId, with its answer result and number. A detail object
 * sits beside the detailStr column, but the empty hooks here never convert between the two, so
 * detail holds a value only where code assigns it.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class TheoryQuestion implements BaseModel {
    @DatabaseField(id = true)
    public int yqId;
    /**
     * Defaults to -1, so a new row reads as not yet answered until a result is written.
     */
    @DatabaseField
    public int answerResult = -1; // 答案结果 -1:未答题 1:正确 0:错误 2:部分正确
    @DatabaseField
    public String quNo; // 题目编号
    @DatabaseField
    public String detailStr;
    public Item detail;
    public int collectStatus;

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

    /**
     * Item and its nested Answer are non-static inner classes, so building them by hand needs
     * enclosing instances.
     */
    public class Item {
        public int level;
        public String image;
        public Answer answer;
        public List<Integer> correct;
        public String title;

        public class Answer {
            public int type;
            public List<String> data;
        }
    }
}
