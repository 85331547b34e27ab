package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 班级
 */
@DatabaseTable
public class Classes implements BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * Values for status; 2 and 3 are both bookings, and 3 also offers a free trial.
     */
    public static final int STATUS_1=1; //在线学习

    public static final int STATUS_2=2; //预约

    public static final int STATUS_3=3; //预约包含可免费试听

    public int status;//1.在线提问；2.班级预约且无开课，3班级预约有可免费试听，

    public int tcId; //班级ID

    public int stuNum; //学员数量

    public String name; //班级名称

    public String startTime; //开课时间
    public String createTime;//创建时间（适用于班级预约没有开课时间）

    public Teacher teacher;//老师信息

    public Introduce intro; //课程简介

    public int isPreSign; //是否预报名，1是 0否

    public int isJoin;//是否加入，1是0未加

    public int ranking;//排名

    public TodayWork todayWork; //老师设定的今日作业

    /**
     * tryNum is text; together with tryUnit it gives the trial length, e.g. "3" and 天 for three
     * days.
     */
    public String tryUnit; //免费试听时间单位 小时 天 月 季 年

    public String tryNum; //试听时长

    public int isTry; //是否可免费试听 1是 0否

    public String renew;

    public int days;

    public String endTime;

    public int priceOpen;

    public float price; //班级价格

    public int userType;

    public int workNum;//已做作业数量

    /**
     * totalWorkNum is a String while workNum is an int; parse it before comparing the two.
     */
    public String totalWorkNum;//作业总数量

    /**
     * Non-static inner class, so code constructing one directly needs a Classes instance, as in
     * classes.new Teacher().
     */
    public class Teacher{
        public String name;
        public String profession;
        public String avatar;
    }

    public class Introduce{
        public int isUrl;// 0 常规显示 1 跳转url
        public String content;
    }

    public class TodayWork{
        public int isFinish; //今日作业是否完成

        public int isExists;//老师是否有设置今日作业
    }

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
