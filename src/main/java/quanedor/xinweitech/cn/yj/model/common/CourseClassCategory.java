/*
 * Groups CourseClass entries under a named module identified by mbogId, with outline listing the
 * courses. No field is a column and the hooks do nothing.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 课程分组
 */
@DatabaseTable
public class CourseClassCategory implements BaseModel {

    private static final long serialVersionUID = 1L;

    public String name;

    public List<CourseClass> outline;

    /**
     * Starts true, so a new group is expanded unless something sets it false.
     */
    public boolean isExpand=true;

    public int mbogId;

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
