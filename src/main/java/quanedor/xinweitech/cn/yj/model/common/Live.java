/*
 * Describes one live broadcast: its state, visitor and sign-up counts, times, teachers, price,
 * marketing items, chat group ids and the lessons it contains. Lessons appear two ways, grouped
 * under LiveClassCategory in groups and as a flat LiveClass list in outline, while currOnline and
 * currentBoid identify the lesson now playing. PlayUrl and CurrOnline are inner, not static,
 * classes, so each instance is tied to an enclosing Live.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 直播
 */
@DatabaseTable
public class Live implements BaseModel {
    private static final long serialVersionUID = 1L;

    public int vType; //直播状态 1未开播 2进行中 3已结束

    public int uNum;//访问人数

    public int cNum;

    public String endTime; //结束时间

    public PlayUrl playUrl; //播放地址

    public int bId; //直播id

    public int signNum; //报名人数

    public List<Teacher> teachers; //老师信息

    public int classHour; //课时

    public boolean isEnd; //当前时间超过结束时间true 否则false

    public int isSign; //是否已报名 1 是 0否

    /**
     * Uses 1 for paid and 2 for free, unlike the 0/1 flags such as isSign and isGroup.
     */
    public DicMap isFree; //视频是否免费 1 收费 2 免费

    public String startTime;

    public List<LiveClassCategory> groups;

    public CurrOnline currOnline;//当前正在直播的课程

    public List<LiveClass> outline;

    public List<Market> markets;

    public Price price;

    public String content;//直播介绍

    public String name;

    public String deadLine; //直播未开始，截止报名时间（如果可报名）

    public String latelyTime; //最近开播时间，isEnd==true时显示

    public int isGroup;//是否加入聊天组，0否1是

    public String groupId;//聊天组id

    public String coverImg;//课程封面图

    public String imGroupId;//im聊天组id

    public int currentBoid;//当前正在/播放的课程的boid

    public String limWord;//用途（适用于班级预约报名）

    public int limBmNum;//限制报名人数

    public class PlayUrl {
        public String txPlayUrl;

        public String pmPlayUrl;

        public int boId;//课程id

        public String mixUrl;

    }

    public class CurrOnline {
        public int boId;

        public DicMap status;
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
