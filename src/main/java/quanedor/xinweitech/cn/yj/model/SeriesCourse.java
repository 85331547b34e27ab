/*
 * Holds a series course in two groups of fields: summary data, teacher, price and counters first,
 * then the grouping, progress and outline fields after the detail marker. @DatabaseTable marks it
 * for ORMLite table mapping, and of the BaseModel overrides, two do nothing and one returns null.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.common.CourseClass;
import quanedor.xinweitech.cn.yj.model.common.CourseClassCategory;
import quanedor.xinweitech.cn.yj.model.common.Price;
import quanedor.xinweitech.cn.yj.model.common.Teacher;

/**
 * 系列课程
 */
@DatabaseTable
public class SeriesCourse implements BaseModel {

    private static final long serialVersionUID = 6079788363862247150L;

    /**
     * 标题
     */
    public String title;
    /**
     * 简介
     */
    public String summary;
    /**
     * 封面图片
     */
    public String imgIdxName;
    /**
     * groupId is a String, while the other id-like fields such as mscId and currMscvId are ints.
     */
    public  String groupId;
    public String name;
    //-----------------------------------------



    /**
     * 讲师信息
     */
    public Teacher teacher;
    /**
     * 课节
     */
    public int classHour;
    /**
     * 交流数
     */
    public int cNum;
    /**
     * 横、竖屏
     */
    public int vType;
    /**
     * 是否vip课程
     */
    public int isVip;
    /**
     * 关联的类型
     */
    public int assoType;
    /**
     * 学习人数
     */
    public int uNum;
    /**
     * 点赞数
     */
    public int praiseNum;
    /**
     * 系列标识
     */
    public int mscId;

    /**
     * isBuy, like isVip and isGroup, is an int rather than a boolean, so the values it can hold
     * are set by whatever data fills it.
     */
    public int isBuy;
   //-----------------------------------------

    /**
     * 价格
     */
    public Price price;



    /*******************系列课程详细*************/
    /**
     * 是否是课程分组类型
     */
    public int isGroup;

    /**
     * 课程分组列表
     */
    public List<CourseClassCategory> groups;

    /**
     * 最新的记录的进度
     */
    public int currTime;

    /**
     * 最新的记录的视频Id
     */
    public int currMscvId;

    /**
     * 总共的点播数
     */
    public int playNum;

    /**
     * 课程大纲
     */
    public List<CourseClass> outline;

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String field) {
        // Returns null for any field name.
        return null;
    }

    @Override
    public void allDicStr() {

    }

}
