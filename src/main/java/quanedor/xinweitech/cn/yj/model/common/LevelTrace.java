/*
 * Records one level-point event: achievement type and kind as DicMap values, points earned between
 * the lowest and highest possible, the time obtained and the exam count.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 等级点记录
 */
@DatabaseTable
public class LevelTrace implements BaseModel {

    private static final long serialVersionUID = 1L;

    public DicMap achievType; //成就类型

    public DicMap type;//类型

    public int dotNum;//得分

    public int maxDotNum; //最高可得分

    public int minDotNum; //最低可得分

    public String getTime;//获得时间

    /**
     * Three states rather than a boolean: 0 not obtained, 1 obtained, 2 waiting to be claimed.
     */
    public int isGet;//是否获取了等级点，0 否 1 是 2 待领取

    public int kNum; //考试次数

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
