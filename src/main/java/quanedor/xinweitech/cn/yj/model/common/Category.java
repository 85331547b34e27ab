/*
 * Stores one question category as an ORMLite row keyed by qcsId, tied to its attachment by
 * attachId, placed by position and tabPosition, and ranked by a float difficulty level.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**题目分类
 */
@DatabaseTable
public class Category implements BaseModel {

    @DatabaseField(id = true)
    public int qcsId;// 分类ID

    @DatabaseField
    public String category;// 分类名称

    @DatabaseField
    public int attachId; // 所属附件子ID

    @DatabaseField
    public int position; //所属位置

    @DatabaseField
    public int tabPosition;// 所属Tab位置

    @DatabaseField
    public String filterStr;// 可供筛选的分类标题

    @DatabaseField
    public String filterEarStr;// 可供筛选的视唱听力分类标题

    @DatabaseField
    public float level; // 难度系数

    /**
     * nodes is not a column and no hook converts it, so the questions exist only in memory and are
     * absent after a reload.
     */
    public List<Question> nodes;//题目


    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {
        if(nodes!=null){

        }
    }

    @Override
    public DicMap parseDicMap(String attributeName) {
        return null;
    }
}
