/*
 * Holds one sing-and-listen question type as an ORMLite row keyed by its code string, with a
 * display name; both constructors leave isSelected false.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 视唱听力题目类型表
 */

@DatabaseTable
public class ActiveCategory implements BaseModel {
    private static final long serialVersionUID = 6079788363862247150L;
    @DatabaseField(id = true)
    public String code;
    @DatabaseField
    public String name;

    /**
     * Not a column, so the selection is lost whenever the row is read back from the database.
     */
    public boolean isSelected;


    public ActiveCategory() {
    }

    public ActiveCategory(String code, String name) {
        this.code = code;
        this.name = name;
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
