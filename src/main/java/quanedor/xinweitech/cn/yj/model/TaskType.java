/*
 * Groups Task objects in dList under a type held as a DicMap, with three kNum totals alongside;
 * the DicMap is kept as given, since parseAllDicMap does nothing.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 任务类型
 */
@DatabaseTable
public class TaskType implements BaseModel {

    private static final long serialVersionUID = 1L;

    public DicMap type;
    public int revKNum;
    public int typeKNum;
    public int waitKNum;
    public List<Task> dList;

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String field) {
        return null;
    }

    @Override
    public void allDicStr() {

    }

}
