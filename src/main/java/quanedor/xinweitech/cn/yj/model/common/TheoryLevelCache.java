/*
 * Caches the saved theory-level choice for one role, with ORMLite using role as the key, so there
 * is at most one row per role. It stores the list positions, the type and levelStr.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class TheoryLevelCache implements BaseModel {

    @DatabaseField(id = true)
    public int role;
    @DatabaseField
    public int position;
    /**
     * Defaults to 2, the level test, which matches TheoryLevel.TYPE_2.
     */
    @DatabaseField
    public int type = 2; // 1 ： 认证， 2：水平测试
    @DatabaseField
    public int subPosition;
    @DatabaseField
    public String levelStr;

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
