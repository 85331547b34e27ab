/*
 * Holds one course entry with its number, cover, class hours, start time, summary, status and
 * teacher list, and is marked as an ORMLite table; its three BaseModel hooks do nothing, so no
 * field is converted to or from a string.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class MyCourse implements BaseModel {
    private static final long serialVersionUID = 1L;

    public int assoId;//关联id
    public int assoType;//关联类型
    public int no;//编号
    public String name;//名称
    public String coverImg;//封面
    public String classHour;//课时
    public List<Teacher> teachers;//老师
    public String classStartTime;//开课时间
    public String summary;//简介
    public int status;//是否可学习

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String str) {
        // Always returns null, so any caller asking this model for a DicMap must handle null.
        return null;
    }

    @Override
    public void allDicStr() {

    }
}
