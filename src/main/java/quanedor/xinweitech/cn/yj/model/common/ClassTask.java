/*
 * Describes a course task sheet: its id, start and end time strings, 0/1 flags for whether it has
 * started or ended, and its course and homework entries in clses. Although marked as a table, it
 * declares no columns, and its hooks do nothing.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 课程任务单
 */
@DatabaseTable
public class ClassTask implements BaseModel {

    private static final long serialVersionUID = 1L;

    public int twIsEnd; //是否结束0否1是

    public int twIsStart; //是否开始0否1是

    public int twId; //任务单id

    public String twEndTime; //任务单结束时间

    public String twStartTime; //任务单开始时间

    public List<ClassTaskCategory> clses; //任务单分类（课程、作业）


    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

    @Override
    public DicMap parseDicMap(String attributeName) {
        return null;
    }
}
