/*
 * Saved position in a question practice session, stored by ORMLite with scene as the primary key.
 * It records the question set, a filter string, the question and sub-category indexes and a
 * display flag.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 做题记录 题目数据
 */
@DatabaseTable
public class LastView implements BaseModel {

    /**
     * Two records with the same scene map to the same row.
     */
    @DatabaseField(id = true)
    public int scene;
    @DatabaseField
    public int qcsId;
    @DatabaseField
    public int qcsName;
    @DatabaseField
    public String title;
    @DatabaseField
    public String rdmUrl;
    @DatabaseField
    public String filterStr;
    @DatabaseField
    public String parentCode;
    @DatabaseField
    public int qId;
    @DatabaseField
    public int yqcId;
    /**
     * Indexes are plain ints, and nothing here checks their bounds.
     */
    @DatabaseField
    public int questionIndex;
    @DatabaseField
    public int subCategoryIndex;
    @DatabaseField
    public boolean isDisPlay;
    @DatabaseField
    public String code;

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
}
