/*
 * Plain data holder for a course: title, image, schedule, teachers, price, enrollment counts, an
 * outline of CourseClass items and an optional grouping into CourseClassCategory lists. No logic
 * runs here: the BaseModel hooks are empty and parseDicMap returns null.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.CourseClass;
import quanedor.xinweitech.cn.yj.model.common.CourseClassCategory;
import quanedor.xinweitech.cn.yj.model.common.Price;
import quanedor.xinweitech.cn.yj.model.common.Teacher;

@DatabaseTable
public class Course implements BaseModel {

    private static final long serialVersionUID = 6079788363862247150L;
    /**
     * Named codes 0, 1 and 2 for free, VIP and charged courses, so code can test vType by name
     * instead of by bare numbers.
     */
    public static final int V_TYPE_FREE = 0;
    public static final int V_TYPE_VIP = 1;
    public static final int V_TYPE_CHARGE = 2;

    public String groupId;
    public String title;
    public String imgIdxName;
    public String imgUrl;
    /**
     * Times are kept as raw strings, so this class does no parsing or time-zone handling.
     */
    public String startTime;
    public String endTime;
    public String summary;
    public Teacher teacher; // 主讲老师
    public List<Teacher> teachers; // 助教老师
    public Price price;
    public int limBmNum;
    public int signNum;
    public int isSign; // 是否报名
    public int currTime;
    public int isVip;
    public List<CourseClass> outline;
    public String classStartTime;
    public int currMscvId;
    public int playNum;// 视频播放次数
    public int isEnd;// 是否上完最后一节课
    public int praiseNum;// 好评数
    public String limWord;
    public int classHour;// 课时
    public String deadLine;
    public int isGroup;
    public List<CourseClassCategory> groups;
    public int assoId;
    public int assoType;
    public int vType;
    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

    @Override
    public DicMap parseDicMap(String dicStr) {
        return null;
    }
}
