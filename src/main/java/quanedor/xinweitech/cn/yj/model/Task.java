/*
 * Describes one task with its name, code, icon, tRate and cRate values, received and finished
 * flags and a kNum count, and TaskType holds these in its dList.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 任务
 */
@DatabaseTable
public class Task implements BaseModel {

    private static final long serialVersionUID = 1L;

    public String name;
    public int otId;
    public String code;
    public int tRate;
    public int cRate;
    public String ico;
    public int isReceived;
    public int isFinished;
    public int kNum;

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
