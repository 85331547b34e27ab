/*
 * Holds the report for one finished task: type and level, submit and start times, class and
 * platform ranks, accuracy, question counts, source, and a per-question result list. rightRate is
 * kept as a String while the counts are ints, so any arithmetic on it needs parsing first. The
 * BaseModel hooks are empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class TaskReport implements BaseModel {

    public int twScsId;
    public String name;
    public DicMap type; // 考核类型
    public int level; // 难度等级
    public String submitTime; // 提交时间
    public String uploadTime; // 开始答题时间
    public int clsId; // 班课id
    public int stuNum; // 班级排名
    public List<Answer> result;
    public int rank; // 全平台排名
    public String rightRate; // 正确率
    public int totalQuNum; // 总题数
    public int rightQuNum; // 正确题数
    public String code;
    public int kcmType; // 来源id  0:人工练习 1:作业钥匙 2:作业自制 3:考级过关
    public Extend extend;
    public int source;

    /**
     * Answer is a non-static inner class, so building one in code needs an enclosing TaskReport
     * instance.
     */
    public class Answer {
        public String quId;
        public int score; // 回答分数
        public int isRight; // 是否回答正确
    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }


    @Override
    public void allDicStr() {

    }

    @Override
    public void parseAllDicMap() {
    }
}
