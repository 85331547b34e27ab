/*
 * Holds one course entry within a module: order number no, title, times, courseware size, channel
 * and display state, with type, watch status and free flag kept as DicMap values. No field carries
 * a column annotation and every BaseModel hook is empty, so nothing here is stored or converted
 * through ORMLite.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 课程
 */
@DatabaseTable
public class CourseClass implements BaseModel {

    private static final long serialVersionUID = 1L;

    public int no; //课程顺序序号,同一个模块下生效

    public String name; //课程名称

    public DicMap type; //类型

    public DicMap status; //观看状态

    public int mscvId;

    public String endTime; //结束时间

    public String title; //课程标题

    public String channelId;//频道号

    public String startTime; //开始时间

    public String size; //课件大小

    public DicMap isFree; //是否免费

    public String currDate; //请求时当前时间

    public String vUrl;

    public boolean isExpand;//是否展开

    public String typeIdxName;//type中index对应的name

    public String imgIdxName;

    public int isH5;//是否是h5路径

    public String extend;

    public int twFileType;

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
