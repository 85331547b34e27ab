/*
 * Holds one sign-in entry, with a title, a day, an isSign flag and a kNum count, and
 * @DatabaseTable marks it for ORMLite table mapping.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 签到
 */
@DatabaseTable
public class Sign implements BaseModel {

    private static final long serialVersionUID = 1L;

    public String title;
    public int day;
    public int isSign;
    public int kNum;

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String field) {
        // Returns null for any field name.
        return null;
    }

    @Override
    public void allDicStr() {

    }

}
