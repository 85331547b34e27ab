/*
 * Models one homework or assessment given to a class, with its ids, class data, type, deadline,
 * submission status, completion count, question and right-answer counts, end flag and source.
 * TodayWork is a separate inner status holder that no field here refers to. The BaseModel hooks
 * are empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class TaskWork implements BaseModel {
    private static final long serialVersionUID = 1L;

    public int twId;
    public String clses;
    public Classes classes;
    public String code;
    public DicMap type;
    public int kcmType;
    public int twClsId;
    public int clsId;
    public String subTime;//提交时间
    public String twEndTime;//关闭时间
    public int isSubmit;

    public int finishWorkStuNum;//作业完成人数

    public Extend extend;

    public int quNum;
    public int rightQuNum;

    /**
     * A value of 1 means the assessment has ended; use it as the guard before allowing a new
     * submission.
     */
    public int twIsEnd; // 考核是否结束 0-未结束 1-结束
    public int source; // 来源: 1:钥匙 2:题库

    public class TodayWork {
        public int status;
        public int isFinish;
        public int isExists;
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
