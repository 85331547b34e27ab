/*
 * Holds one lesson within a live broadcast: order number no within its module, name, watch status
 * as a DicMap, start and end times, channel, trial flag, and both a vUrl address and a separate
 * replay address in video. It declares no database columns and its BaseModel hooks do nothing.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 直播课程
 */
@DatabaseTable
public class LiveClass implements BaseModel {
    private static final long serialVersionUID = 1L;

    public int no; //课程顺序序号,同一个模块下生效

    public String name; //课程名称

    public DicMap status; //观看状态 1 未开始 2 正在直播 3 结束回放

    public int boId;

    public String endTime; //结束时间

    public String channelId;//频道号

    public String startTime; //开始时间

    public String currDate; //请求时当前时间

    public boolean isExpand;//是否展开

    public int isTry;//是否可试听

    public String vUrl;

    public String video;//视频回放地址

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
