/*
 * Groups LiveClass lessons under a named module with id mbogId, listed in outline.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 直播课程分组
 */
@DatabaseTable
public class LiveClassCategory implements BaseModel {

    private static final long serialVersionUID = 1L;

    public String name;

    public List<LiveClass> outline;

    /**
     * Defaults to false, so a live group starts collapsed, unlike CourseClassCategory which starts
     * expanded.
     */
    public boolean isExpand;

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
