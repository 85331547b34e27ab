/*
 * Holds one entry of the level ranking list: user id, avatar, name, level score and rank position.
 * It declares no database columns and its BaseModel hooks do nothing.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 等级排名
 */
@DatabaseTable
public class LevelRank implements BaseModel {

    private static final long serialVersionUID = 1L;

    public int id;

    public String avatar;

    public String name;

    public int score; //等级值

    public int rank; //排名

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
