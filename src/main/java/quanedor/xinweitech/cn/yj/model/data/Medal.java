/*
 * Reward-list entry: type, status, level info, image, count, unit and text.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 二级页面奖励列表实体
 */
@DatabaseTable
public class Medal implements BaseModel {
    private static final long serialVersionUID = 1L;

    public DicMap type;
    public int status;
    public LevelInfo levelInfo;
    /**
     * Text twin of levelInfo; nothing here converts between the two, so each is set on its own.
     */
    public String levelInfoStr;
    public String bgImg;
    public String num;
    public String unit;
    public String summary;
    public String name;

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

    /**
     * Non-static inner class, so building one in code needs a Medal, as in medal.new LevelInfo().
     */
    public class LevelInfo {
        public DicMap achievType;
        public DicMap newLevel;
    }
}
