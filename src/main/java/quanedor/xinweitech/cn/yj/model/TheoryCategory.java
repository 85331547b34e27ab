/*
 * Describes a theory category with its names, content, icon, price and ids, and holds its
 * sub-categories as a list of TheorySubCategory in detail.
 */
package quanedor.xinweitech.cn.yj.model;

import java.util.List;

/**
 * 乐理归类
 */
public class TheoryCategory implements BaseModel {

    public int type;
    public int kpcType;
    public String name;
    public String enName;
    public int parentYqcNum;
    public String content;
    public String ico;
    public float price;
    public int yqcId;
    public float ret;
    public List<TheorySubCategory> detail;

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
