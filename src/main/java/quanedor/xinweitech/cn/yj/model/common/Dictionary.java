/*
 * Caches code-name pairs for provinces, cities, counties, subjects, schools and other lookup lists
 * in one ORMLite table, with the type column holding one of the TYPE_ constants to tell the lists
 * apart. Unlike the other models here it does not implement BaseModel.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 字典表，缓存城市专业等信息
 */
@DatabaseTable
public class Dictionary {
    /**
     * The row key is generated by the database and code has no unique constraint, so a province
     * and a subject can both use code 1.
     */
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public int code;
    @DatabaseField
    public String name;
    @DatabaseField
    public String type; // 类型
    /**
     * Not a column, so it is false again on every row read back.
     */
    public boolean isSelected;

    public static final String TYPE_PROVINCE = "province"; // 省份
    public static final String TYPE_CITY = "city"; // 城市
    public static final String TYPE_COUNTY = "county"; // 县区
    public static final String TYPE_SUBJECT = "subject"; // 专业
    public static final String TYPE_LEVEL = "level"; // 学历
    public static final String TYPE_CATEGORY = "category"; // 考试类型
    public static final String TYPE_PRICE = "price"; // 缴费方式
    public static final String TYPE_SCHOOL = "school"; // 学校
    public static final String TYPE_WKMK = "Wkmk";//题库

    public Dictionary(int code, String name, String type) {
        super();
        this.code = code;
        this.name = name;
        this.type = type;
    }

    public Dictionary() {

    }

}
