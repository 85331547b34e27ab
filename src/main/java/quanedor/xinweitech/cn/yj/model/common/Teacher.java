/*
 * Holds one teacher's id, name, avatar, academy, introduction and a discount figure, as listed in
 * a MyCourse; every BaseModel hook is empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class Teacher implements BaseModel {
    public int tId;
    public String userName; // 老师名字
    public String imgIdxName; // 老师头像
    public String academy; // 学院
    public String office; // 官方介绍
    /**
     * Stored as a float like the amounts in Price, so compare it with a tolerance.
     */
    public float discount; // 折扣价格

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }

    @Override
    public void allDicStr() {

    }
}
