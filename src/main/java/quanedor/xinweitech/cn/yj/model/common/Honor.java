/*
 * Carries a user's honor summary: level points, today's and yesterday's rank, medal count, total
 * questions done and study days. It is marked as a table but declares no columns, and its hooks do
 * nothing.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 荣誉信息
 */
@DatabaseTable
public class Honor implements BaseModel {

    private static final long serialVersionUID = 1L;

    public int levelPoint;//等级点

    public int todayRank;//今日排名

    public int yestodayRank;//昨日排名

    public int medalNum; //勋章数量

    public int doQuNum;//做题总量

    public int studyDays; //学习天数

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
